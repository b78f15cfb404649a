/*
 * Handles a click on the balance button of the Account_Balance screen by starting a balance fetch.
 * When the network check passes, it puts btnBalance into a progress state and disables it. It then
 * builds a Balance_Model from values held in the screen's globalVariable and hands it to
 * balanceViewModel.fetchBalance. The loading text depends on the language setting and is chosen
 * through one of the two shared instances of the nested setter. This class never re-enables the
 * button.
 */
package app.balance.click

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import app.util.Alerts
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.Account_Balance
import com.github.razir.progressbutton.ProgressParams
import com.github.razir.progressbutton.showProgress

class AccountBalanceClick(private val balance: Account_Balance) : View.OnClickListener {
    override fun onClick(v:View?){
        // When Alerts.isNetworkAvailable fails, only the no-internet message is shown. The button keeps its state and no
        // fetch starts.
        if(Alerts.isNetworkAvailable(balance)) {
            // Only an exact, case-sensitive match with "BAN" selects the bannedStyle text. Any
            // other value, null included, gets the plain loading text.
            if ("BAN"==balance.globalVariable.language)
                balance.findViewById<Button>(R.id.btnBalance).showProgress(AccountBalanceLoadingStyleSetter.bannedStyle)
            else
                balance.findViewById<Button>(R.id.btnBalance).showProgress(AccountBalanceLoadingStyleSetter.loadingStyle)
            // Disabling the button right after the progress starts blocks further taps until other
            // code re-enables it. Repeated clicks therefore start no extra fetches.
            balance.findViewById<Button>(R.id.btnBalance).isEnabled = false
            // Every request field goes through ParamEncoder.encode. request_code is always the
            // literal "1", encoded the same way.
            val balanceModel = Balance_Model()
            balanceModel.request_code = ParamEncoder.encode("1")
            balanceModel.deviceid = ParamEncoder.encode(balance.globalVariable.deviceId)
            balanceModel.session_id = ParamEncoder.encode(balance.globalVariable.sessionId)
            balanceModel.account_no = ParamEncoder.encode(balance.globalVariable.accountNo)
            balance.balanceViewModel.fetchBalance(balanceModel, balance)
        }
        else Alerts.showNoInternet(balance)
    }
    // Two shared instances; the instance itself selects which loading text is shown.
    private class AccountBalanceLoadingStyleSetter : (ProgressParams) -> Unit {
        companion object {
            val bannedStyle = AccountBalanceLoadingStyleSetter()
            val loadingStyle = AccountBalanceLoadingStyleSetter()
        }
        /**
         * The text is picked by identity, because the class has no equals override. bannedStyle
         * gets R.string.loading_ban and loadingStyle gets R.string.loading, and both set the same
         * progressColor. Any other instance leaves params unchanged.
         */
        override fun invoke(params: ProgressParams) {
            when (this) {
                bannedStyle -> {
                    params.buttonTextRes = R.string.loading_ban
                    params.progressColor = -1
                }
                loadingStyle -> {
                    params.buttonTextRes = R.string.loading
                    params.progressColor = -1
                }
            }
        }
    }
}
