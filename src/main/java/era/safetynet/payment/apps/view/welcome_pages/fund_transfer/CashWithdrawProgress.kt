package era.safetynet.payment.apps.view.welcome_pages.fund_transfer

import b.h.a.a.j_2
import era.safetynet.payment.apps.R

// Progress button settings shown while the balance is loading
object CashWithdrawProgress : (j_2) -> Unit {
    override fun invoke(party: j_2) {
        // Same settings as AccountBalanceProgress, applied to the withdraw balance button.
        party.a = R.string.loading
        party.f = -1
    }
}
