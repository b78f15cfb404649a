/*
 * Runnable that re-enables btnBalance found through host.balance, shows model.accountBalance on it
 * in bold, then after 5000 ms swaps the text for the R.string.tab label.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceButtonUpdaterAccount(
    val model: Balance_Data_Model,
    val host: AccountBalanceCallback<*>
) : Runnable {

    /**
     * Handler() binds to the calling thread's Looper, so run must execute on a thread that has
     * one, such as the main thread.
     */
    override fun run() {
        val btnBalance = host.balance.findViewById<Button>(R.id.btnBalance)

        btnBalance.isEnabled = true
        btnBalance.text = model.accountBalance + ""
        btnBalance.typeface = host.balance.typefaceBold

        // Restore the button label after five seconds
        Handler().postDelayed({
            btnBalance.typeface = host.balance.typefaceBold
            btnBalance.hideProgress(R.string.tab)
        }, 5000)
    }
}
