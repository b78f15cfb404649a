package app.balance.click

import android.view.View
import android.widget.Button
import app.ViewIds
import app.dialog.ParamEncoder
import buttonstate.ButtonStateHelper
import connectivity.Alerts
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement
import loading.LoadingParams

class AccountStatementBalanceClick2(private val statement: AccountStatement) : View.OnClickListener {
    override fun onClick(v:View?){
        // When Alerts.isReady fails, only the error is shown and no fetch starts.
        if(Alerts.isReady(statement)) {
            // There is one style and no language check, so the plain loading text always shows.
            ButtonStateHelper.applyStyle(statement.findViewById<Button>(ViewIds.btnBalance), AccountStatementLoadingStyleSetter)
            // The button is disabled so repeated taps cannot start a second fetch while one is
            // pending.
            statement.findViewById<Button>(ViewIds.btnBalance).isEnabled = false
            val balanceModel = Balance_Model()
            // The constant request code "1" is encoded the same way as the session fields.
            balanceModel.request_code = ParamEncoder.encode("1")
            balanceModel.deviceid = ParamEncoder.encode(statement.globalVariable.deviceId)
            balanceModel.session_id = ParamEncoder.encode(statement.globalVariable.sessionId)
            balanceModel.account_no = ParamEncoder.encode(statement.globalVariable.accountNo)
            statement.balanceViewModel.fetchBalance(balanceModel, statement)
        }
        else Alerts.showError(statement)
    }
    private object AccountStatementLoadingStyleSetter : (LoadingParams) -> Unit {
        override fun invoke(params: LoadingParams) {
            params.textRes = R.string.loading
            params.progressColor = -1
        }
    }
}
