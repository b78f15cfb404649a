package era.safetynet.payment.apps.view.welcome_pages.recharge

import android.graphics.Color

import b.h.a.a.j_2

import era.safetynet.payment.apps.R

//for Bengali loading configuration
object RechargeBanLoadingProgress : (j_2) -> Unit {
    /**
     * Differs from RechargeLoadingProgress only in its string resource.
     */
    override fun invoke(options: j_2) {
        options.a = R.string.loading_ban
        options.f = Color.WHITE
    }

}
