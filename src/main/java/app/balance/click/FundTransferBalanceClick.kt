/*
 * Starts a balance fetch when the fund transfer screen's balance button is tapped. If the network
 * is available, it shows a loading spinner, disables the button, builds a Balance_Model from the
 * global device, session and account values, and calls balanceViewModel.fetchBalance. If it is
 * not, it only shows the no-internet alert.
 */
package app.balance.click

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.FundTransfer
import app.util.Alerts
import com.github.razir.progressbutton.showProgress

class FundTransferBalanceClick(private val transfer: FundTransfer) : View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class FundTransferLoadingText : (ProgressParams) -> Unit {
            /**
             * There is only one state here, so the label is always R.string.loading whatever
             * language is stored. The spinner colour is fixed at -1.
             */
            override fun invoke(builder: ProgressParams) {
                builder.buttonTextRes = R.string.loading
                builder.progressColor = -1
            }

            object LoadingState : FundTransferLoadingText()
        }
    }

    /**
     * The button is disabled before the request so that repeated taps cannot send duplicate
     * fetches. The reply is handled outside this listener.
     */
    override fun onClick(v: View) {
        if (Alerts.isNetworkAvailable(transfer)) {
            (transfer.findCachedViewById(R.id.btnBalance) as Button).showProgress(FundTransferLoadingText.LoadingState)

            (transfer.findCachedViewById(R.id.btnBalance) as Button).isEnabled = false

            val balanceRequest = Balance_Model()
            // Each field is passed through ParamEncoder.encode, and the request code is always
            // "1".
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid = ParamEncoder.encode(FundTransfer.getGlobalVariable(transfer).deviceId)
            balanceRequest.session_id = ParamEncoder.encode(FundTransfer.getGlobalVariable(transfer).sessionId)
            balanceRequest.account_no = ParamEncoder.encode(FundTransfer.getGlobalVariable(transfer).accountNo)
            transfer.balanceViewModel.fetchBalance(balanceRequest, transfer)
        } else {
            Alerts.showNoInternet(transfer)
        }
    }
}
