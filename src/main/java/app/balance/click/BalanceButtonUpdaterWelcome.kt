/*
 * Runnable that writes model.accountBalance onto the enabled btnBalance of host.activity and, five
 * seconds later, replaces it with the R.string.tab label.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceButtonUpdaterWelcome(
    val model: Balance_Data_Model,
    val host: WelcomeBalanceObserver
) : Runnable {

    override fun run() {
        val btnBalance = host.activity.findViewById<Button>(R.id.btnBalance)

        btnBalance.isEnabled = true
        btnBalance.text = model.accountBalance + ""
        btnBalance.typeface = host.activity.typefaceBold

        // Restore the button label after five seconds
        Handler().postDelayed({
            btnBalance.typeface = host.activity.typefaceBold
            btnBalance.hideProgress(R.string.tab)
        }, 5000)
    }
}
