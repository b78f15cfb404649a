package app.balance.billpay

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import app.util.Alerts
import com.github.razir.progressbutton.showProgress
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import app.viewmodel.BalanceViewModel
import android.app.Activity
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.BillPayDashboard

/**
 * Handles taps on the bill-pay dashboard's balance button: shows the loading text, disables the
 * button and asks for the merchant's balance. BillPayBalanceObserver shows the reply.
 */
class BillPayBalanceClickListener(private val dashboard: BillPayDashboard) : View.OnClickListener {
    override fun onClick(v: View?) {
        fetchMerchantBalance(dashboard, dashboard.balanceViewModel)
    }
}

/**
 * The balance button's tap on the bill-pay and report screens: shows the loading text, disables the button and asks
 * for the merchant's balance; the screen's balance observer shows the reply.
 */
fun fetchMerchantBalance(screen: Activity, balanceViewModel: BalanceViewModel) {
    if (Alerts.isNetworkAvailable(screen)) {
        val globalVariable = screen.applicationContext as GlobalVariable
        val btnBalance = screen.findViewById<Button>(R.id.btnBalance)
        val loadingText = if ("BAN" == globalVariable.language) R.string.loading_ban else R.string.loading
        btnBalance.showProgress {
            buttonTextRes = loadingText
            progressColor = -1
        }
        btnBalance.isEnabled = false
        val balanceModel = Balance_Model()
        balanceModel.request_code = ParamEncoder.encode("1")
        balanceModel.deviceid = ParamEncoder.encode(globalVariable.deviceId)
        balanceModel.session_id = ParamEncoder.encode(globalVariable.sessionId)
        balanceModel.account_no = ParamEncoder.encode(globalVariable.accountNo)
        balanceViewModel.fetchBalance(balanceModel, screen)
    } else {
        Alerts.showNoInternet(screen)
    }
}
