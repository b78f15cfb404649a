package era.safetynet.payment.apps.view.welcome_pages.account_balance

import b.h.a.a.j_2
import era.safetynet.payment.apps.R

// Progress button settings shown while the balance is loading
object AccountBalanceProgress : (j_2) -> Unit {
    override fun invoke(party: j_2) {
       // Same settings as CashWithdrawProgress, with the default loading string.
       party.a = R.string.loading
       party.f = -1
    }
}
