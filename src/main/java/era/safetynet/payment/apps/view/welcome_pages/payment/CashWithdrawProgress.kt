/*
 * Function object writing R.string.loading into c.a and -1 into c.f.
 */
package era.safetynet.payment.apps.view.welcome_pages.payment

import b.h.a.a.j_2
import era.safetynet.payment.apps.R

object CashWithdrawProgress: (j_2) -> Unit {
    override fun invoke(c: j_2) {
        c.a = R.string.loading
        c.f = -1
    }
}
