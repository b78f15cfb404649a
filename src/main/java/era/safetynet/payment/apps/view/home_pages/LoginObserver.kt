package era.safetynet.payment.apps.view.home_pages

import android.content.Intent
import androidx.lifecycle.Observer
import app.dialog.LocaleSettings
import app.util.Alerts
import era.safetynet.payment.apps.model.Login_Reg_Data_Model
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity

/**
 * Login's result observer. kind 0 watches homeViewModel.loginResult: errorFlag "N" means the login
 * succeeded, so the session is kept in GlobalVariable for the welcome side and Welcome_Activity
 * opens; any other flag shows the server's errorMessage. kind 1 watches loginError and only shows
 * the message. A null result is dropped.
 */
class LoginObserver(private val kind: Int, private val login: Login) : Observer<Login_Reg_Data_Model> {
    override fun onChanged(model: Login_Reg_Data_Model?) {
        if (model == null) return
        when (kind) {
            0 -> if ("N" == model.errorFlag) openWelcome(model) else showError(model)
            1 -> showError(model)
            else -> throw NullPointerException()
        }
    }

    private fun openWelcome(model: Login_Reg_Data_Model) {
        val globalVariable = login.globalVariable
        val userId = login.userNameField.text.toString()
        globalVariable.sessionId = model.sessionId
        globalVariable.userId = userId
        globalVariable.agentId = model.userName ?: userId
        globalVariable.agentName = model.agentName
        globalVariable.agentPhoto = model.userImage?.takeIf { it.isNotBlank() }
        globalVariable.accountNo = model.merchantAccountNo ?: model.accountNo
        globalVariable.customerCode = model.customerCode
        globalVariable.loginStatus = "Y"
        login.startActivity(Intent(login, Welcome_Activity::class.java))
        // Welcome leads back to a new Login (logout, back dialog), so this one is closed.
        login.finish()
    }

    private fun showError(model: Login_Reg_Data_Model) {
        if (LocaleSettings.BAN == login.globalVariable.language) {
            Alerts.showBanglaMessage(login, model.errorMessage)
        } else {
            Alerts.showMessage(login, model.errorMessage)
        }
    }
}
