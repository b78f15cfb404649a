package era.safetynet.payment.apps.view.welcome_pages.utility_bill.palliBidyut

import android.view.View
import android.widget.AdapterView

/**
 * Records the month chosen in the bill status dialog. Position 0 is the prompt entry and leaves
 * billMonth as it is; any other entry ("01 - January" ...) sets billMonth to its first two
 * characters.
 */
class MonthSelectedListener(private val status: PallibidyutBillPaymentStatus) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position != 0 && parent != null) {
            status.billMonth = parent.selectedItem.toString().substring(0, 2)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
