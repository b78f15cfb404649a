/*
 * Runnable that enables btnBalance in host.statement, writes model.accountBalance on it, and after
 * 5000 ms sets the R.string.tab label back through hideProgress.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceButtonUpdaterPlain(
    val model: Balance_Data_Model,
    val host: StatementBalanceCallback<*>
) : Runnable {

    override fun run() {
        val btnBalance = host.statement.findViewById<Button>(R.id.btnBalance)

        btnBalance.isEnabled = true
        btnBalance.text = model.accountBalance + ""
        // typeface() is called here and again when the delayed block runs, so the font is looked
        // up twice per run.
        btnBalance.typeface = host.statement.typeface()

        // Restore the button label after five seconds
        Handler().postDelayed({
            btnBalance.typeface = host.statement.typeface()
            btnBalance.hideProgress(R.string.tab)
        }, 5000)
    }
}
