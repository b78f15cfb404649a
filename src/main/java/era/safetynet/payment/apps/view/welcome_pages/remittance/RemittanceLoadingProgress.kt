/*
 * Progress settings passed to showProgress on the balance button: the loading string replaces the
 * label and the spinner is drawn white.
 */
package era.safetynet.payment.apps.view.welcome_pages.remittance

import android.graphics.Color

import com.github.razir.progressbutton.ProgressParams

import era.safetynet.payment.apps.R

object RemittanceLoadingProgress : (ProgressParams) -> Unit {
    override fun invoke(options: ProgressParams) {
        options.apply {
            buttonTextRes = R.string.loading
            progressColor = Color.WHITE
        }
    }
}
