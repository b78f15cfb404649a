package era.safetynet.payment.apps.view.welcome_pages.recharge

import android.graphics.Color

import b.h.a.a.j_2

import era.safetynet.payment.apps.R

//for English loading configuration
object RechargeLoadingProgress : (j_2) -> Unit {
    /**
     * Same as RechargeBanLoadingProgress except it uses R.string.loading.
     */
    override fun invoke(options: j_2) {
        options.a = R.string.loading
        options.f = Color.WHITE
    }

}
