/*
 * Runnable that puts model.accountBalance on the btnBalance button of host.activity, enables it,
 * and after five seconds replaces that text with the R.string.tab label.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceButtonUpdaterChangePassword(
    val model: Balance_Data_Model,
    val host: ChangePasswordBalanceObserver<*>
) : Runnable {

    override fun run() {
        val btnBalance = host.activity.findViewById<Button>(R.id.btnBalance)

        btnBalance.isEnabled = true
        btnBalance.text = model.accountBalance + ""
        // The font comes from host itself rather than from its activity, and it is applied again
        // inside the delayed block before the label swap.
        btnBalance.typeface = host.typeface

        // Restore the button label after five seconds
        Handler().postDelayed({
            btnBalance.typeface = host.typeface
            btnBalance.hideProgress(R.string.tab)
        }, 5000)
    }
}
