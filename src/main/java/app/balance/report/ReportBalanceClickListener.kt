package app.balance.report

import android.view.View
import app.balance.billpay.fetchMerchantBalance
import era.safetynet.payment.apps.view.welcome_pages.report.ReportDashboard

/**
 * Handles taps on the report dashboard's balance button: shows the loading text, disables the
 * button and asks for the merchant's balance. ReportBalanceObserver shows the reply.
 */
class ReportBalanceClickListener(private val dashboard: ReportDashboard) : View.OnClickListener {
    override fun onClick(v: View?) {
        fetchMerchantBalance(dashboard, dashboard.balanceViewModel)
    }
}
