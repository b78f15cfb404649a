package app.balance.report

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.view.welcome_pages.report.ReportDashboard
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutPaymentHistoryActivity

/**
 * Handles taps on the report dashboard's menu grid. The row's soft code picks the screen:
 * PALLI_BIDYUT_REPORT opens the Palli Bidyut payment history; rows with any other code do nothing.
 */
class ReportMenuItemClickListener(private val dashboard: ReportDashboard) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, v: View, position: Int, id: Long) {
        // The row layout (row_menu_child_list) carries the soft code in menu_soft_code.
        val softCode = v.findViewById<View>(R.id.menu_soft_code) as TextView
        if ("PALLI_BIDYUT_REPORT" == softCode.text.toString()) {
            dashboard.startActivity(Intent(dashboard, PalliBidyutPaymentHistoryActivity::class.java))
        }
    }
}
