package era.safetynet.payment.apps.view.welcome_pages.fund_transfer

import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R

// Progress button settings shown while the balance is loading
object CashWithdrawProgress : (ProgressParams) -> Unit {
    override fun invoke(party: ProgressParams) {
        // Same settings as AccountBalanceProgress, applied to the withdraw balance button.
        party.buttonTextRes = R.string.loading
        party.progressColor = -1
    }
}
