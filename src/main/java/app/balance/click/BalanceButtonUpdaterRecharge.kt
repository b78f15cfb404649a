/*
 * Runnable that shows model.accountBalance on the enabled btnBalance of host.activity in its bold
 * typeface, then swaps in the R.string.tab label after five seconds.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceButtonUpdaterRecharge(
    val model: Balance_Data_Model,
    val host: RechargeBalanceCallback<*>
) : Runnable {

    override fun run() {
        val btnBalance = host.activity.findViewById<Button>(R.id.btnBalance)

        // Nothing in this class disables the button again; the delayed block only changes its font
        // and text.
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
