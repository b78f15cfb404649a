package app.balance.click

import android.view.View
import android.widget.Button
import app.ViewIds
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.MerchantCommission

/**
 * Handles taps on the MerchantCommission balance button. It disables the button and asks for the
 * balance.
 */
class MerchantCommissionBalanceClick(private val commission: MerchantCommission) :
    View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class MerchantCommissionLoadingText(val loadingStringId: Int) :
            (b0.d.a.a.j) -> Unit {
            override fun invoke(builder: b0.d.a.a.j) {
                builder.a = loadingStringId
                builder.f = -1
            }

            /**
             * A singleton state, shared by every click.
             */
            object LoadingState : MerchantCommissionLoadingText(R.string.loading)
            object BanState : MerchantCommissionLoadingText(R.string.loading_ban)
        }
    }

    override fun onClick(v: View) {
        if (b0.e.d.r.e.a(commission)) {
            // Only an exact, case-sensitive "BAN" shows the ban text. A null or differently cased
            // value shows the normal loading text.
            if (MerchantCommission.getGlobalVariable(commission).banStatus == "BAN") {
                z.a.a.a.a.a(
                    commission.findCachedViewById(ViewIds.btnBalance) as Button,
                    MerchantCommissionLoadingText.BanState
                )
            } else {
                z.a.a.a.a.a(
                    commission.findCachedViewById(ViewIds.btnBalance) as Button,
                    MerchantCommissionLoadingText.LoadingState
                )
            }

            (commission.findCachedViewById(ViewIds.btnBalance) as Button).isEnabled = false

            // A new request is built on every tap, after the button has been disabled to block
            // duplicate taps.
            val balanceRequest = Balance_Model()
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid = ParamEncoder.encode(MerchantCommission.getGlobalVariable(commission).deviceId)
            balanceRequest.session_id = ParamEncoder.encode(MerchantCommission.getGlobalVariable(commission).sessionId)
            balanceRequest.account_no = ParamEncoder.encode(MerchantCommission.getGlobalVariable(commission).accountNo)
            commission.balanceViewModel.fetchBalance(balanceRequest, commission)
        } else {
            // A failed check leaves the button enabled, so the user can tap again.
            b0.e.d.r.e.b(commission)
        }
    }
}
