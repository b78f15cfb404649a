package app.balance.click

import android.view.View
import android.widget.Button
import app.ViewIds
import app.dialog.ParamEncoder
import buttonstate.ButtonStateHelper
import connectivity.Alerts
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.FundTransferMenu
import loading.LoadingParams

class FundTransferMenuBalanceClick(private val menu: FundTransferMenu) : View.OnClickListener {
    override fun onClick(v:View?){
        // When Alerts.isReady fails, only the error is shown and no fetch starts.
        if(Alerts.isReady(menu)) {
            // This screen has a single style and no language check, so the plain loading text
            // always shows.
            ButtonStateHelper.applyStyle(menu.findViewById<Button>(ViewIds.btnBalance), FundTransferMenuLoadingStyleSetter)
            // The button is disabled so repeated taps cannot start a second fetch while one is
            // pending.
            menu.findViewById<Button>(ViewIds.btnBalance).isEnabled = false
            val balanceModel = Balance_Model()
            balanceModel.request_code = ParamEncoder.encode("1")
            balanceModel.deviceid = ParamEncoder.encode(menu.globalVariable.deviceId)
            balanceModel.session_id = ParamEncoder.encode(menu.globalVariable.sessionId)
            balanceModel.account_no = ParamEncoder.encode(menu.globalVariable.accountNo)
            menu.balanceViewModel.fetchBalance(balanceModel, menu)
        }
        else Alerts.showError(menu)
    }
    private object FundTransferMenuLoadingStyleSetter : (LoadingParams) -> Unit {
        override fun invoke(params: LoadingParams) {
            params.textRes = R.string.loading
            params.progressColor = -1
        }
    }
}
