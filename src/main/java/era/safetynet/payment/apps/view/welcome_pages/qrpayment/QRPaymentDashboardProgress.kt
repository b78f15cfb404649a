package era.safetynet.payment.apps.view.welcome_pages.qrpayment

import com.github.razir.progressbutton.ProgressParams
import era.safetynet.payment.apps.R

/**
 * Sets c.buttonTextRes to the default loading string resource and c.progressColor to -1.
 */
object QRPaymentDashboardProgress: (ProgressParams) -> Unit {
    override fun invoke(c: ProgressParams) {
        c.buttonTextRes = R.string.loading
        c.progressColor = -1
    }
}
