/*
 * Runnable that shows model.accountBalance in bold on btnBalance inside host.payment and, five
 * seconds later, returns the button to its R.string.tab label.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceButtonUpdaterPayment(
    val model: Balance_Data_Model,
    val host: PaymentBalanceObserver
) : Runnable {

    override fun run() {
        val btnBalance = host.payment.findViewById<Button>(R.id.btnBalance)

        btnBalance.isEnabled = true
        // Appending an empty string turns the balance value into the button's text.
        btnBalance.text = model.accountBalance + ""
        btnBalance.typeface = host.payment.typefaceBold

        // Restore the button label after five seconds
        Handler().postDelayed({
            btnBalance.typeface = host.payment.typefaceBold
            btnBalance.hideProgress(R.string.tab)
        }, 5000)
    }
}
