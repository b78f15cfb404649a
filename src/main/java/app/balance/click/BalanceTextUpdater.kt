/*
 * Shows a fetched balance on the btnBalance of the host's payment screen once a balance reply
 * arrives. It re-enables the button and writes the balance in bold. After 5000 ms it hides the
 * progress and sets the label back to R.string.tab, so the figure is visible only for about five
 * seconds.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceTextUpdater(
    private val model: Balance_Data_Model,
    private val host: SafetynetBalanceObserver<*>
) : Runnable {
    /**
     * Handler() uses the looper of the thread that runs this, so run must execute on a looper
     * thread such as the main thread. For example, a balance of "250.50" is shown as "250.50".
     */
    override fun run() {
        (host.payment.findCachedViewById(R.id.btnBalance) as Button).isEnabled = true
        (host.payment.findCachedViewById(R.id.btnBalance) as Button).text =
            model.accountBalance + ""
        (host.payment.findCachedViewById(R.id.btnBalance) as Button).typeface =
            host.payment.getBoldTypeface()

        // After a delay, hide the progress and restore the button label
        Handler().postDelayed({
            (host.payment.findCachedViewById(R.id.btnBalance) as Button).typeface =
                host.payment.getBoldTypeface()
            (host.payment.findCachedViewById(R.id.btnBalance) as Button).hideProgress(R.string.tab)
        }, 5000L)
    }
}
