package app.balance.billpay

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.BillPayDashboard
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutBillPayment

/**
 * Handles taps on the bill-pay dashboard's menu grid. The row's soft code picks the screen:
 * PALLI_BIDYUT opens the Palli Bidyut bill payment; rows with any other code do nothing.
 */
class BillPayMenuItemClickListener(private val dashboard: BillPayDashboard) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, v: View, position: Int, id: Long) {
        // The row layout (row_menu_child_list) carries the soft code in menu_soft_code.
        val softCode = v.findViewById<View>(R.id.menu_soft_code) as TextView
        if ("PALLI_BIDYUT" == softCode.text.toString()) {
            dashboard.startActivity(Intent(dashboard, PalliBidyutBillPayment::class.java))
        }
    }
}
