package era.safetynet.payment.apps.view.welcome_pages.remittance

import android.graphics.Color

import b.h.a.a.j_2

import era.safetynet.payment.apps.R

object RemittanceLoadingProgress : (j_2) -> Unit {
    /**
     * Same settings as RechargeLoadingProgress, written with apply.
     */
    override fun invoke(options: j_2) {
        options.apply {
            a = R.string.loading
            f = Color.WHITE
        }
    }
}
