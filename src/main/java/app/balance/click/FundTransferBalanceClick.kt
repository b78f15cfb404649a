package app.balance.click

import android.view.View
import android.widget.Button
import app.ViewIds
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.FundTransfer

/**
 * This is the fund-transfer variant. It skips the ban-status branch entirely.
 */
class FundTransferBalanceClick(private val transfer: FundTransfer) : View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class FundTransferLoadingText : (b0.d.a.a.j) -> Unit {
            override fun invoke(builder: b0.d.a.a.j) {
                builder.a = R.string.loading
                builder.f = -1
            }

            /**
             * This is the only state. A banned account still sees R.string.loading here.
             */
            object LoadingState : FundTransferLoadingText()
        }
    }

    override fun onClick(v: View) {
        if (b0.e.d.r.e.a(transfer)) {
            z.a.a.a.a.a(
                transfer.findCachedViewById(ViewIds.btnBalance) as Button,
                FundTransferLoadingText.LoadingState
            )

            (transfer.findCachedViewById(ViewIds.btnBalance) as Button).isEnabled = false

            // The button was disabled just above, so repeated taps cannot start a second request
            // while this one runs.
            val balanceRequest = Balance_Model()
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid = ParamEncoder.encode(FundTransfer.getGlobalVariable(transfer).deviceId)
            balanceRequest.session_id = ParamEncoder.encode(FundTransfer.getGlobalVariable(transfer).sessionId)
            balanceRequest.account_no = ParamEncoder.encode(FundTransfer.getGlobalVariable(transfer).accountNo)
            transfer.balanceViewModel.fetchBalance(balanceRequest, transfer)
        } else {
            // No request is made and the button is left enabled.
            b0.e.d.r.e.b(transfer)
        }
    }
}
