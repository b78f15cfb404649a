/*
 * Filters the adapter's contacts by name or number: performFiltering builds the matching list and
 * publishResults stores it in contactFilterList and refreshes the adapter. Android's Filter runs
 * performFiltering on a worker thread and publishResults on the UI thread.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.widget.Filter
import java.util.ArrayList
import java.util.Locale

class ContactFilter(val adapter: RechargeActivity.ContactAdapter) : Filter() {
    override fun performFiltering(constraint: CharSequence?): FilterResults {
        // A null constraint becomes the text "null" through toString, so only an empty string
        // returns everything, and that result is the adapter's own contactList rather than a copy.
        val filtered = if (constraint.toString().isEmpty()) {
            adapter.contactList
        } else {
            val filteredList = ArrayList<RechargeActivity.ContactItem>()
            for (contact in adapter.contactList) {
                val name = contact.contactName.lowercase(Locale.getDefault())
                val constraintLower = constraint.toString().lowercase(Locale.getDefault())
                // Matching is a case-insensitive substring test on either field, with both sides
                // lowercased using the default locale; for example "ah" matches the name "Rahim".
                val nameMatches = name.contains(constraintLower, false)
                
                val number = contact.contactNumber.lowercase(Locale.getDefault())
                val numberConstraint = constraint.toString().lowercase(Locale.getDefault())
                val numberMatches = number.contains(numberConstraint, false)
                
                if (nameMatches || numberMatches) {
                    filteredList.add(contact)
                }
            }
            filteredList
        }
        
        val results = FilterResults()
        results.values = filtered
        return results
    }

    /**
     * The unchecked cast expects values to be an ArrayList of ContactItem, and for an empty
     * constraint that is contactList itself.
     */
    override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
        @Suppress("UNCHECKED_CAST")
        adapter.contactFilterList = filterResults?.values as ArrayList<RechargeActivity.ContactItem>
        adapter.notifyDataSetChanged()
    }
}
