package app.balance.click

import android.view.View
import android.widget.Button
import app.ViewIds
import app.dialog.ParamEncoder
import buttonstate.ButtonStateHelper
import connectivity.Alerts
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.Purchase
import loading.LoadingParams

class PurchaseBalanceClick(private val purchase: Purchase) : View.OnClickListener {
    override fun onClick(v:View?){
        // When Alerts.isReady fails, only the error is shown. The button keeps its state and no
        // fetch starts.
        if(Alerts.isReady(purchase)) {
            // A language of exactly "BAN" selects the loading_ban text. Any other value, null
            // included, gets the plain loading text.
            if ("BAN"==purchase.globalVariable.language)
                ButtonStateHelper.applyStyle(purchase.findViewById<Button>(ViewIds.btnBalance), PurchaseLoadingStyleSetter.bannedStyle)
            else
                ButtonStateHelper.applyStyle(purchase.findViewById<Button>(ViewIds.btnBalance), PurchaseLoadingStyleSetter.loadingStyle)
            // The button is disabled after styling, so repeated taps cannot start a second fetch
            // while one is pending.
            purchase.findViewById<Button>(ViewIds.btnBalance).isEnabled = false
            val balanceModel = Balance_Model()
            balanceModel.request_code = ParamEncoder.encode("1")
            balanceModel.deviceid = ParamEncoder.encode(purchase.globalVariable.deviceId)
            balanceModel.session_id = ParamEncoder.encode(purchase.globalVariable.sessionId)
            balanceModel.account_no = ParamEncoder.encode(purchase.globalVariable.accountNo)
            purchase.balanceViewModel.fetchBalance(balanceModel, purchase)
        }
        else Alerts.showError(purchase)
    }
    // Two shared instances; the instance itself selects which loading text is shown.
    private class PurchaseLoadingStyleSetter : (LoadingParams) -> Unit {
        companion object {
            val bannedStyle = PurchaseLoadingStyleSetter()
            val loadingStyle = PurchaseLoadingStyleSetter()
        }
        override fun invoke(params: LoadingParams) {
            // Matches by identity against the two companion instances. There is no else branch, so
            // any other instance leaves params untouched.
            when (this) {
                bannedStyle -> {
                    params.textRes = R.string.loading_ban
                    params.progressColor = -1
                }
                loadingStyle -> {
                    params.textRes = R.string.loading
                    params.progressColor = -1
                }
            }
        }
    }
}
