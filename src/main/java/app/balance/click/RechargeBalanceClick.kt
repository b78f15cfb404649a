package app.balance.click

import android.view.View
import android.widget.Button
import app.ViewIds
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity

/**
 * Handles taps on the RechargeActivity balance button. It follows the same steps as the other
 * balance clicks.
 */
class RechargeBalanceClick(private val activity: RechargeActivity) : View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class RechargeLoadingText(private val loadingStringId: Int) : (b0.d.a.a.j) -> Unit {
            override fun invoke(builder: b0.d.a.a.j) {
                builder.a = loadingStringId
                builder.f = -1
            }

            object LoadingState : RechargeLoadingText(R.string.loading)
            /**
             * The state used when the ban status equals "BAN" exactly.
             */
            object BanState : RechargeLoadingText(R.string.loading_ban)
        }
    }

    override fun onClick(v: View) {
        if (b0.e.d.r.e.a(activity)) {
            // The match is case-sensitive. Null or any other text selects LoadingState.
            if (RechargeActivity.getGlobalVariable(activity).banStatus == "BAN") {
                z.a.a.a.a.a(activity.findCachedViewById(ViewIds.btnBalance) as Button, RechargeLoadingText.BanState)
            } else {
                z.a.a.a.a.a(activity.findCachedViewById(ViewIds.btnBalance) as Button, RechargeLoadingText.LoadingState)
            }

            (activity.findCachedViewById(ViewIds.btnBalance) as Button).isEnabled = false

            // The button is disabled before this point, blocking duplicate requests from repeated
            // taps.
            val balanceRequest = Balance_Model()
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid = ParamEncoder.encode(RechargeActivity.getGlobalVariable(activity).deviceId)
            balanceRequest.session_id = ParamEncoder.encode(RechargeActivity.getGlobalVariable(activity).sessionId)
            balanceRequest.account_no = ParamEncoder.encode(RechargeActivity.getGlobalVariable(activity).accountNo)
            activity.balanceViewModel.fetchBalance(balanceRequest, activity)
        } else {
            // With a failed check, no request goes out and the button stays enabled.
            b0.e.d.r.e.b(activity)
        }
    }
}
