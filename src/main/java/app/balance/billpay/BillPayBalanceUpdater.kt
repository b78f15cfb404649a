package app.balance.billpay

import com.haqueit.question.app.util.GlobalVariable
import android.os.Handler
import android.widget.Button
import com.github.razir.progressbutton.hideProgress
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.util.AppConfig

/**
 * Shows the fetched balance on the bill-pay dashboard's balance button and enables it again; after
 * BALANCE_BTN_DELAY_TIME the button label comes back. Handler() needs a thread with a Looper.
 */
class BillPayBalanceUpdater(
    private val model: Balance_Data_Model,
    private val host: BillPayBalanceObserver
) : Runnable {
    override fun run() {
        val btnBalance = host.dashboard.findViewById<Button>(R.id.btnBalance)
        btnBalance.isEnabled = true
        btnBalance.text = model.accountBalance + ""
        btnBalance.typeface = host.dashboard.boldTypeface

        Handler().postDelayed({
            btnBalance.typeface = host.dashboard.boldTypeface
            btnBalance.hideProgress(if ("BAN" == (host.dashboard.applicationContext as GlobalVariable).language) R.string.tab_for_balance_ban else R.string.tab)
        }, AppConfig.BALANCE_BTN_DELAY_TIME)
    }
}
