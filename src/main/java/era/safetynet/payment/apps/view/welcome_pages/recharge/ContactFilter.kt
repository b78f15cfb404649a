/*
 * Filters the recharge contact list by a typed query: performFiltering builds the matching list
 * from adapter.contacts, and publishResults hands that list to the adapter and asks its notifier
 * to redraw.
 */
package era.safetynet.payment.apps.view.welcome_pages.recharge

import android.widget.Filter

/**
 * Shared by both filter phases; the adapter's filteredContacts is written only in
 * publishResults.
 */
class ContactFilter(private val adapter: RechargeActivity.ContactAdapter): Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val filteredList: ArrayList<RechargeActivity.ContactItem> = if (constraint.toString().isEmpty()){
            // An empty query returns the adapter's own contacts list itself, not a new list, so
            // every contact is shown.
            adapter.contacts
        } else {
            ArrayList<RechargeActivity.ContactItem>().also { list ->
                adapter.contacts.forEach { p ->
                    if (p.name.toLowerCase().contains(constraint.toString().toLowerCase()) || p.number.toLowerCase().contains(constraint.toString().toLowerCase())){
                        list.add(p)
                    }
                }
            }
        }

        return Filter.FilterResults().also { result ->
            result.values = filteredList
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        adapter.filteredContacts = results?.values as ArrayList<RechargeActivity.ContactItem>
        adapter.notifier.refresh()
    }
}
