/*
 * Handles taps on the account statement screen's balance button. With a network connection it puts
 * btnBalance into a loading state in the user's language, disables it, and builds a Balance_Model
 * from the global session values. It then passes the request and the screen to
 * balanceViewModel.fetchBalance. Without a connection it only shows the no-internet alert and
 * leaves the button untouched.
 */
package app.balance.click

import android.view.View
import android.widget.Button
import app.dialog.ParamEncoder
import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement2
import app.util.Alerts
import com.github.razir.progressbutton.showProgress

class AccountStatementBalanceClick(private val statement: AccountStatement2) : View.OnClickListener {
    companion object {
        // Sets the loading text of the progress shown on the balance button
        private sealed class AccountStatementLoadingText(val loadingStringId: Int) : (ProgressParams) -> Unit {
            /**
             * showProgress calls this with its parameter builder. The button text becomes the
             * state's string resource, and the spinner colour is always set to the same fixed
             * value, -1.
             */
            override fun invoke(builder: ProgressParams) {
                builder.buttonTextRes = loadingStringId
                builder.progressColor = -1
            }

            /**
             * Each state is a singleton object, so every tap passes the same configuration
             * instance to showProgress.
             */
            object LoadingState : AccountStatementLoadingText(R.string.loading)
            object BanState : AccountStatementLoadingText(R.string.loading_ban)
        }
    }

    /**
     * The button is disabled before the fetch so that further taps cannot start duplicate requests
     * while one is pending. It stays disabled until other code re-enables it.
     */
    override fun onClick(v: View) {
        if (Alerts.isNetworkAvailable(statement)) {
            // Only the exact value "BAN" selects loading_ban. Any other language value falls back
            // to R.string.loading.
            if (AccountStatement2.getGlobalVariable(statement).language == "BAN") {
                (statement.findCachedViewById(R.id.btnBalance) as Button).showProgress(AccountStatementLoadingText.BanState)
            } else {
                (statement.findCachedViewById(R.id.btnBalance) as Button).showProgress(AccountStatementLoadingText.LoadingState)
            }

            (statement.findCachedViewById(R.id.btnBalance) as Button).isEnabled = false

            val balanceRequest = Balance_Model()
            // Every request field, including the constant code "1", goes through
            // ParamEncoder.encode before it is set.
            balanceRequest.request_code = ParamEncoder.encode("1")
            balanceRequest.deviceid = ParamEncoder.encode(AccountStatement2.getGlobalVariable(statement).deviceId)
            balanceRequest.session_id = ParamEncoder.encode(AccountStatement2.getGlobalVariable(statement).sessionId)
            balanceRequest.account_no = ParamEncoder.encode(AccountStatement2.getGlobalVariable(statement).accountNo)
            statement.balanceViewModel.fetchBalance(balanceRequest, statement)
        } else {
            Alerts.showNoInternet(statement)
        }
    }
}
