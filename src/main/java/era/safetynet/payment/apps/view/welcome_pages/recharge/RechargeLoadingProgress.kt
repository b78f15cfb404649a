/*
 * Progress settings for a button's loading state: the loading string becomes the button text and
 * the spinner is drawn white.
 */
package era.safetynet.payment.apps.view.welcome_pages.recharge

import android.graphics.Color

import com.github.razir.progressbutton.ProgressParams

import era.safetynet.payment.apps.R

//for English loading configuration
object RechargeLoadingProgress : (ProgressParams) -> Unit {
    override fun invoke(options: ProgressParams) {
        options.buttonTextRes = R.string.loading
        options.progressColor = Color.WHITE
    }

}
