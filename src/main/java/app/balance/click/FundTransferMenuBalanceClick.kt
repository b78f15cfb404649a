/*
 * Handles a click on the balance button of the FundTransferMenu screen. After the network check,
 * it shows the plain loading progress on btnBalance and disables it. It then passes a
 * Balance_Model built from globalVariable to the screen's balanceViewModel.fetchBalance. No
 * language check is made here.
 */
package app.balance.click

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import app.util.Alerts
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.FundTransferMenu
import com.github.razir.progressbutton.ProgressParams
import com.github.razir.progressbutton.showProgress

class FundTransferMenuBalanceClick(private val menu: FundTransferMenu) : View.OnClickListener {
    override fun onClick(v:View?){
        // When Alerts.isNetworkAvailable fails, only the no-internet message is shown and no fetch starts.
        if(Alerts.isNetworkAvailable(menu)) {
            menu.findViewById<Button>(R.id.btnBalance).showProgress(FundTransferMenuLoadingStyleSetter)
            // Disabled until other code turns it back on, so further taps cannot start more
            // requests.
            menu.findViewById<Button>(R.id.btnBalance).isEnabled = false
            // All four fields are run through ParamEncoder.encode, with request_code fixed at "1".
            val balanceModel = Balance_Model()
            balanceModel.request_code = ParamEncoder.encode("1")
            balanceModel.deviceid = ParamEncoder.encode(menu.globalVariable.deviceId)
            balanceModel.session_id = ParamEncoder.encode(menu.globalVariable.sessionId)
            balanceModel.account_no = ParamEncoder.encode(menu.globalVariable.accountNo)
            menu.balanceViewModel.fetchBalance(balanceModel, menu)
        }
        else Alerts.showNoInternet(menu)
    }
    /**
     * One stateless object is reused on every click, and it always sets R.string.loading.
     */
    private object FundTransferMenuLoadingStyleSetter : (ProgressParams) -> Unit {
        override fun invoke(params: ProgressParams) {
            params.buttonTextRes = R.string.loading
            params.progressColor = -1
        }
    }
}
