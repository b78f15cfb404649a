package app.balance.billpay

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import app.util.Alerts
import com.github.razir.progressbutton.showProgress
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutBillPayment

/**
 * Handles taps on the Palli Bidyut bill payment balance button: shows the loading text, disables the
 * button and asks for the merchant's balance. PalliBidyutBalanceObserver shows the reply.
 */
class PalliBidyutBillPayClickListener(private val payment: PalliBidyutBillPayment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (Alerts.isNetworkAvailable(payment)) {
            val globalVariable = payment.applicationContext as GlobalVariable
            val btnBalance = payment.findViewById<Button>(R.id.btnBalance)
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
            payment.balanceViewModel.fetchBalance(balanceModel, payment)
        } else {
            Alerts.showNoInternet(payment)
        }
    }
}
