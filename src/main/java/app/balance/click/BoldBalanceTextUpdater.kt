/*
 * Shows a fetched balance on the fund transfer host's btnBalance, with the suffix " tk" and
 * typeface_bold. The button is re-enabled at once. Five seconds later the progress is hidden and
 * the label is reset to R.string.tab.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BoldBalanceTextUpdater(
    private val model: Balance_Data_Model,
    private val host: FundTransferBalanceObserver<*>
) : Runnable {
    /**
     * For example, an accountBalance of "2500" appears as "2500 tk". The typeface is set again
     * inside the delayed block so that the restored R.string.tab label is also bold. The Handler
     * needs a looper on the calling thread.
     */
    override fun run() {
        (host.transfer.findCachedViewById(R.id.btnBalance) as Button).isEnabled = true
        (host.transfer.findCachedViewById(R.id.btnBalance) as Button).text =
            model.accountBalance + " tk"
        (host.transfer.findCachedViewById(R.id.btnBalance) as Button).typeface =
            host.transfer.typeface_bold

        // After a delay, hide the progress and restore the button label
        Handler().postDelayed({
            (host.transfer.findCachedViewById(R.id.btnBalance) as Button).typeface =
                host.transfer.typeface_bold
            (host.transfer.findCachedViewById(R.id.btnBalance) as Button).hideProgress(R.string.tab)
        }, 5000L)
    }
}
