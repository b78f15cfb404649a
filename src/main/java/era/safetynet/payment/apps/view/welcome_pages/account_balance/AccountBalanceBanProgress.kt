package era.safetynet.payment.apps.view.welcome_pages.account_balance

import b.h.a.a.j_2
import era.safetynet.payment.apps.R

// Progress button settings shown while the balance is loading
object AccountBalanceBanProgress : (j_2) -> Unit {
    override fun invoke(party: j_2) {
       // Uses the Bengali loading string; otherwise matches AccountBalanceProgress.
       party.a = R.string.loading_ban
       party.f = -1
    }
}
