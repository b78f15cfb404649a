/*
 * Turns a tap on the payment screen's balance button into a balance request. If the network is up,
 * it puts the button into a language-specific loading state and disables it. It then fills a
 * Balance_Model with encoded device, session and account values taken from the global variables
 * and hands it to balanceViewModel.fetchBalance. The delayed text update in this package later
 * re-enables the button and shows the balance.
 */
package app.balance.click

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.Payment
import app.util.Alerts
import com.github.razir.progressbutton.showProgress

class PaymentBalanceClick(private val payment: Payment) : View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class PaymentLoadingText(val loadingStringId: Int) : (ProgressParams) -> Unit {
            /**
             * Sets the button text to the state's string resource and fixes the spinner colour at
             * -1 for both states.
             */
            override fun invoke(builder: ProgressParams) {
                builder.buttonTextRes = loadingStringId
                builder.progressColor = -1
            }

            /**
             * Each state is an object, so every call reuses the same configuration instance.
             */
            object LoadingState : PaymentLoadingText(R.string.loading)
            object BanState : PaymentLoadingText(R.string.loading_ban)
        }
    }

    /**
     * If the network check fails, only the no-internet alert is shown. The button keeps its
     * current label and stays enabled.
     */
    override fun onClick(v: View) {
        if (Alerts.isNetworkAvailable(payment)) {
            // A stored language of "BAN" gives loading_ban, and every other value gives
            // R.string.loading.
            if (Payment.getGlobalVariable(payment).language == "BAN") {
                (payment.findCachedViewById(R.id.btnBalance) as Button).showProgress(PaymentLoadingText.BanState)
            } else {
                (payment.findCachedViewById(R.id.btnBalance) as Button).showProgress(PaymentLoadingText.LoadingState)
            }

            (payment.findCachedViewById(R.id.btnBalance) as Button).isEnabled = false

            val balanceRequest = Balance_Model()
            // All four fields go through ParamEncoder.encode, including the fixed request code
            // "1".
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid = ParamEncoder.encode(Payment.getGlobalVariable(payment).deviceId)
            balanceRequest.session_id = ParamEncoder.encode(Payment.getGlobalVariable(payment).sessionId)
            balanceRequest.account_no = ParamEncoder.encode(Payment.getGlobalVariable(payment).accountNo)
            payment.balanceViewModel.fetchBalance(balanceRequest, payment)
        } else {
            Alerts.showNoInternet(payment)
        }
    }
}
