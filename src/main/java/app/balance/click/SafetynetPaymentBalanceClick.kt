/*
 * Handles taps on the Safetynet_Payment screen's balance button. If the network check passes, it
 * shows a progress label chosen by the stored language and disables the button. It then builds a
 * Balance_Model whose fields are each encoded by ParamEncoder. Unlike the other listeners, it
 * sends the request through accounting_binder.fetchBalance rather than balanceViewModel. With no
 * network it only shows the no-internet alert and leaves the button untouched.
 */
package app.balance.click

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.Safetynet_Payment
import app.util.Alerts
import com.github.razir.progressbutton.showProgress

class SafetynetPaymentBalanceClick(private val safetynetPayment: Safetynet_Payment) :
    View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class SafetynetPaymentLoadingText(private val loadingStringId: Int) :
            (ProgressParams) -> Unit {
            /**
             * Called by showProgress. It sets the button text from the private resource id and
             * applies the same fixed spinner colour to both states.
             */
            override fun invoke(builder: ProgressParams) {
                builder.buttonTextRes = loadingStringId
                builder.progressColor = -1
            }

            /**
             * These are singleton objects, so the same configuration is reused on every tap.
             */
            object LoadingState : SafetynetPaymentLoadingText(R.string.loading)
            object BanState : SafetynetPaymentLoadingText(R.string.loading_ban)
        }
    }

    /**
     * Disabling the button before the fetch stops extra taps from sending more requests while the
     * first is pending. It stays disabled until other code re-enables it.
     */
    override fun onClick(v: View) {
        if (Alerts.isNetworkAvailable(safetynetPayment)) {
            // The language value "BAN" selects loading_ban. Any other value, including an empty
            // one, uses R.string.loading.
            if (Safetynet_Payment.getGlobalVariable(safetynetPayment).language == "BAN") {
                (safetynetPayment.findCachedViewById(R.id.btnBalance) as Button).showProgress(SafetynetPaymentLoadingText.BanState)
            } else {
                (safetynetPayment.findCachedViewById(R.id.btnBalance) as Button).showProgress(SafetynetPaymentLoadingText.LoadingState)
            }

            (safetynetPayment.findCachedViewById(R.id.btnBalance) as Button).isEnabled =
                false

            val balanceRequest = Balance_Model()
            // Every field passes through ParamEncoder.encode, and the request code is the constant
            // "1".
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid =
                ParamEncoder.encode(Safetynet_Payment.getGlobalVariable(safetynetPayment).deviceId)
            balanceRequest.session_id =
                ParamEncoder.encode(Safetynet_Payment.getGlobalVariable(safetynetPayment).sessionId)
            balanceRequest.account_no =
                ParamEncoder.encode(Safetynet_Payment.getGlobalVariable(safetynetPayment).accountNo)
            // The request and the screen are handed to accounting_binder. The reply is handled
            // outside this listener.
            safetynetPayment.accounting_binder.fetchBalance(balanceRequest, safetynetPayment)
        } else {
            Alerts.showNoInternet(safetynetPayment)
        }
    }
}
