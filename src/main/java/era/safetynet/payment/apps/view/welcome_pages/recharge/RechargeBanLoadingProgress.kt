/*
 * Progress settings for a button's loading state: the loading_ban string becomes the button text
 * and the spinner is drawn white.
 */
package era.safetynet.payment.apps.view.welcome_pages.recharge

import android.graphics.Color

import com.github.razir.progressbutton.ProgressParams

import era.safetynet.payment.apps.R

//for Bengali loading configuration
object RechargeBanLoadingProgress : (ProgressParams) -> Unit {
    override fun invoke(options: ProgressParams) {
        options.buttonTextRes = R.string.loading_ban
        options.progressColor = Color.WHITE
    }

}
