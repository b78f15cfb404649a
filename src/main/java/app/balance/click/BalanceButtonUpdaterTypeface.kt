/*
 * Runnable that enables btnBalance found in host.purchase, shows model.accountBalance on it in
 * bold, and after 5000 ms restores the R.string.tab label via hideProgress.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceButtonUpdaterTypeface(
    val model: Balance_Data_Model,
    val host: PurchaseBalanceCallback<*>
) : Runnable {

    override fun run() {
        // The button is looked up again on every call to run rather than held by this class.
        val btnBalance = host.purchase.findViewById<Button>(R.id.btnBalance)

        btnBalance.isEnabled = true
        btnBalance.text = model.accountBalance + ""
        btnBalance.typeface = host.purchase.typefaceBold

        // Restore the button label after five seconds
        Handler().postDelayed({
            btnBalance.typeface = host.purchase.typefaceBold
            btnBalance.hideProgress(R.string.tab)
        }, 5000)
    }
}
