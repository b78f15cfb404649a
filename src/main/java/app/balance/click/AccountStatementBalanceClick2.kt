/*
 * Handles a click on the balance button of the AccountStatement screen. After the network check,
 * it shows the plain loading progress on btnBalance and disables it. It then calls the screen's
 * balanceViewModel.fetchBalance with a Balance_Model filled from globalVariable. Unlike the
 * language-aware handlers in this package, it always uses the same loading text.
 */
package app.balance.click

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import app.util.Alerts
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement
import com.github.razir.progressbutton.ProgressParams
import com.github.razir.progressbutton.showProgress

class AccountStatementBalanceClick2(private val statement: AccountStatement) : View.OnClickListener {
    override fun onClick(v:View?){
        // When Alerts.isNetworkAvailable fails, only the no-internet message is shown and no fetch starts.
        if(Alerts.isNetworkAvailable(statement)) {
            statement.findViewById<Button>(R.id.btnBalance).showProgress(AccountStatementLoadingStyleSetter)
            // The button stays disabled until some other code re-enables it, so extra taps send no
            // more requests.
            statement.findViewById<Button>(R.id.btnBalance).isEnabled = false
            // Each field is encoded with ParamEncoder.encode, and request_code is the fixed "1".
            val balanceModel = Balance_Model()
            balanceModel.request_code = ParamEncoder.encode("1")
            balanceModel.deviceid = ParamEncoder.encode(statement.globalVariable.deviceId)
            balanceModel.session_id = ParamEncoder.encode(statement.globalVariable.sessionId)
            balanceModel.account_no = ParamEncoder.encode(statement.globalVariable.accountNo)
            statement.balanceViewModel.fetchBalance(balanceModel, statement)
        }
        else Alerts.showNoInternet(statement)
    }
    /**
     * One stateless object serves every click and always sets R.string.loading.
     */
    private object AccountStatementLoadingStyleSetter : (ProgressParams) -> Unit {
        override fun invoke(params: ProgressParams) {
            params.buttonTextRes = R.string.loading
            params.progressColor = -1
        }
    }
}
