/*
 * Responds to taps on the recharge screen's balance button. When a network is available, it shows
 * a spinner labelled in the stored language and disables the button so the request cannot be
 * repeated. It then reads the device, session and account values from the global variables,
 * encodes each one into a Balance_Model, and calls balanceViewModel.fetchBalance with the request
 * and the activity. When there is no network it only calls Alerts.showNoInternet.
 */
package app.balance.click

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity
import app.util.Alerts
import com.github.razir.progressbutton.showProgress

class RechargeBalanceClick(private val activity: RechargeActivity) : View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class RechargeLoadingText(private val loadingStringId: Int) : (ProgressParams) -> Unit {
            /**
             * showProgress invokes this with its builder. The text comes from the state's private
             * loadingStringId, and the spinner colour is always -1.
             */
            override fun invoke(builder: ProgressParams) {
                builder.buttonTextRes = loadingStringId
                builder.progressColor = -1
            }

            /**
             * These singleton states are the only two values, so every tap picks one of these two
             * configurations.
             */
            object LoadingState : RechargeLoadingText(R.string.loading)
            object BanState : RechargeLoadingText(R.string.loading_ban)
        }
    }

    /**
     * The network is checked first, so the button is changed and the request is sent only while a
     * connection exists.
     */
    override fun onClick(v: View) {
        if (Alerts.isNetworkAvailable(activity)) {
            // Only an exact "BAN" match selects loading_ban. Any other language value shows
            // R.string.loading.
            if (RechargeActivity.getGlobalVariable(activity).language == "BAN") {
                (activity.findCachedViewById(R.id.btnBalance) as Button).showProgress(RechargeLoadingText.BanState)
            } else {
                (activity.findCachedViewById(R.id.btnBalance) as Button).showProgress(RechargeLoadingText.LoadingState)
            }

            (activity.findCachedViewById(R.id.btnBalance) as Button).isEnabled = false

            val balanceRequest = Balance_Model()
            // The fixed request code "1" is encoded by ParamEncoder in the same way as the session
            // values that follow.
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid = ParamEncoder.encode(RechargeActivity.getGlobalVariable(activity).deviceId)
            balanceRequest.session_id = ParamEncoder.encode(RechargeActivity.getGlobalVariable(activity).sessionId)
            balanceRequest.account_no = ParamEncoder.encode(RechargeActivity.getGlobalVariable(activity).accountNo)
            activity.balanceViewModel.fetchBalance(balanceRequest, activity)
        } else {
            Alerts.showNoInternet(activity)
        }
    }
}
