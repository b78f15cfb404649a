package app.balance.billpay

import com.haqueit.question.app.util.GlobalVariable
import android.app.Activity
import android.graphics.Typeface
import android.os.Handler
import android.widget.Button
import com.github.razir.progressbutton.hideProgress
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.util.AppConfig

/**
 * Shows the fetched balance, in the bold face, on the balance button of the Palli Bidyut bill payment
 * (BalanceTypefaceRunnable: payment history) and enables it again; after BALANCE_BTN_DELAY_TIME the
 * button label comes back. Handler() needs a thread with a Looper.
 */
open class BalanceTextRunnable(
    private val model: Balance_Data_Model,
    private val activity: Activity
) : Runnable {
    constructor(model: Balance_Data_Model, host: PalliBidyutBalanceObserver) : this(model, host.payment)

    override fun run() {
        val btnBalance = activity.findViewById<Button>(R.id.btnBalance)
        val boldTypeface = Typeface.createFromAsset(activity.assets, "century_gothic_bold.TTF")
        btnBalance.isEnabled = true
        btnBalance.text = model.accountBalance + ""
        btnBalance.typeface = boldTypeface

        Handler().postDelayed({
            btnBalance.typeface = boldTypeface
            btnBalance.hideProgress(if ("BAN" == (activity.applicationContext as GlobalVariable).language) R.string.tab_for_balance_ban else R.string.tab)
        }, AppConfig.BALANCE_BTN_DELAY_TIME)
    }
}
