package era.safetynet.payment.apps.view.welcome_pages.account_balance

import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R

// Progress button settings shown while the balance is loading
object AccountBalanceProgress : (ProgressParams) -> Unit {
    override fun invoke(party: ProgressParams) {
       // Same settings as CashWithdrawProgress, with the default loading string.
       party.buttonTextRes = R.string.loading
       party.progressColor = -1
    }
}
