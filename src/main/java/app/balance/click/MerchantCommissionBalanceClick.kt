/*
 * Handles taps on the merchant commission screen's balance button. When the network check passes,
 * it shows a loading label chosen by the stored language. It then disables the button, encodes the
 * device, session and account values into a Balance_Model, and asks balanceViewModel to fetch the
 * balance. Without a network it only shows the no-internet alert. The button stays disabled until
 * other code enables it again.
 */
package app.balance.click

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.MerchantCommission
import app.util.Alerts
import com.github.razir.progressbutton.showProgress

class MerchantCommissionBalanceClick(private val commission: MerchantCommission) :
    View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class MerchantCommissionLoadingText(val loadingStringId: Int) :
            (ProgressParams) -> Unit {
            /**
             * showProgress calls this to configure the progress. It writes the state's string
             * resource as the button text, and the spinner colour is set to the same constant for
             * both states.
             */
            override fun invoke(builder: ProgressParams) {
                builder.buttonTextRes = loadingStringId
                builder.progressColor = -1
            }

            /**
             * These are singleton instances, so no new configuration object is created on each
             * tap.
             */
            object LoadingState : MerchantCommissionLoadingText(R.string.loading)
            object BanState : MerchantCommissionLoadingText(R.string.loading_ban)
        }
    }

    /**
     * The order matters: the button is switched to loading and disabled before fetchBalance, so a
     * second tap cannot queue another request.
     */
    override fun onClick(v: View) {
        if (Alerts.isNetworkAvailable(commission)) {
            // The language must equal "BAN" exactly to get loading_ban. Anything else, including
            // an unset value, falls back to R.string.loading.
            if (MerchantCommission.getGlobalVariable(commission).language == "BAN") {
                (commission.findCachedViewById(R.id.btnBalance) as Button).showProgress(MerchantCommissionLoadingText.BanState)
            } else {
                (commission.findCachedViewById(R.id.btnBalance) as Button).showProgress(MerchantCommissionLoadingText.LoadingState)
            }

            (commission.findCachedViewById(R.id.btnBalance) as Button).isEnabled = false

            val balanceRequest = Balance_Model()
            // The constant request code "1" goes through ParamEncoder.encode in the same way as
            // the other fields.
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid = ParamEncoder.encode(MerchantCommission.getGlobalVariable(commission).deviceId)
            balanceRequest.session_id = ParamEncoder.encode(MerchantCommission.getGlobalVariable(commission).sessionId)
            balanceRequest.account_no = ParamEncoder.encode(MerchantCommission.getGlobalVariable(commission).accountNo)
            commission.balanceViewModel.fetchBalance(balanceRequest, commission)
        } else {
            Alerts.showNoInternet(commission)
        }
    }
}
