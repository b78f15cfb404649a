package era.safetynet.payment.apps.view.welcome_pages.payment

import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R

/**
 * Sets c.buttonTextRes to the Bangla loading string resource and c.progressColor to -1.
 */
object PurchaseBanProgress: (ProgressParams) -> Unit {
    override fun invoke(c: ProgressParams) {
        c.buttonTextRes = R.string.loading_ban
        c.progressColor = -1
    }
}
