package era.safetynet.payment.apps.view.welcome_pages.account_balance

import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R

// Progress button settings shown while the balance is loading
object AccountBalanceBanProgress : (ProgressParams) -> Unit {
    override fun invoke(party: ProgressParams) {
       // Uses the Bengali loading string; otherwise matches AccountBalanceProgress.
       party.buttonTextRes = R.string.loading_ban
       party.progressColor = -1
    }
}
