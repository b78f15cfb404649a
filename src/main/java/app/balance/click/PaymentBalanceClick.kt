package app.balance.click

import android.view.View
import android.widget.Button
import app.ViewIds
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.Payment

/**
 * Handles taps on the Payment balance button. Each tap that passes the check builds a fresh
 * request.
 */
class PaymentBalanceClick(private val payment: Payment) : View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class PaymentLoadingText(val loadingStringId: Int) : (b0.d.a.a.j) -> Unit {
            override fun invoke(builder: b0.d.a.a.j) {
                builder.a = loadingStringId
                builder.f = -1
            }

            object LoadingState : PaymentLoadingText(R.string.loading)
            object BanState : PaymentLoadingText(R.string.loading_ban)
        }
    }

    override fun onClick(v: View) {
        if (b0.e.d.r.e.a(payment)) {
            // The match against "BAN" is exact and case-sensitive. Any other value, null included,
            // gets the ordinary loading text.
            if (Payment.getGlobalVariable(payment).banStatus == "BAN") {
                z.a.a.a.a.a(payment.findCachedViewById(ViewIds.btnBalance) as Button, PaymentLoadingText.BanState)
            } else {
                z.a.a.a.a.a(payment.findCachedViewById(ViewIds.btnBalance) as Button, PaymentLoadingText.LoadingState)
            }

            (payment.findCachedViewById(ViewIds.btnBalance) as Button).isEnabled = false

            // The button is already disabled at this point, so further taps send no duplicate
            // request while this one is pending.
            val balanceRequest = Balance_Model()
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid = ParamEncoder.encode(Payment.getGlobalVariable(payment).deviceId)
            balanceRequest.session_id = ParamEncoder.encode(Payment.getGlobalVariable(payment).sessionId)
            balanceRequest.account_no = ParamEncoder.encode(Payment.getGlobalVariable(payment).accountNo)
            payment.balanceViewModel.fetchBalance(balanceRequest, payment)
        } else {
            // When the check fails, nothing is sent and the button stays enabled.
            b0.e.d.r.e.b(payment)
        }
    }
}
