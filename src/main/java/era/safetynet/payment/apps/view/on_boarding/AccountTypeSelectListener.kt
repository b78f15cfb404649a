package era.safetynet.payment.apps.view.on_boarding

import android.widget.AutoCompleteTextView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.adapter.AccountTypeAdapter
import era.safetynet.payment.apps.model.DropDownAccountType

/** A picked account type: shown in its field, its code kept, and the products of that type loaded. */
class AccountTypeSelectListener(val activity: AccountTypeActivity) : AccountTypeAdapter.AccountTypeListener {
    override fun onAccountTypeSelected(accountType: DropDownAccountType?) {
        if (accountType == null) return
        activity.findViewById<AutoCompleteTextView>(R.id.spAccountType).setText(accountType.name)
        activity.globalVariable.accountTypeCode = accountType.code
        activity.dialog.dismiss()
        activity.fetchAccountTypes()
    }
}
