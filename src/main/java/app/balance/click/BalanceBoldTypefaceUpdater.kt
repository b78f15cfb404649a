package app.balance.click

import android.os.Handler
import android.widget.Button
import app.ViewIds
import buttonstate.ButtonStateHelper
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model

class BalanceBoldTypefaceUpdater(private val model: Balance_Data_Model, private val owner: FundTransferBalanceObserver2) : Runnable{
    override fun run() {
        owner.menu.findViewById<Button>(ViewIds.btnBalance).isEnabled = true
        // A balance of 1500 shows as "1500 tk".
        owner.menu.findViewById<Button>(ViewIds.btnBalance).text = "${model.accountBalance} tk"
        owner.menu.findViewById<Button>(ViewIds.btnBalance).typeface = owner.menu.typeface_bold
        // Handler() uses the current thread's looper. After 5000 ms the tab label returns and
        // stays bold.
        Handler().postDelayed(
                {
                    owner.menu.findViewById<Button>(ViewIds.btnBalance).typeface = owner.menu.typeface_bold
                    ButtonStateHelper.restoreText(owner.menu.findViewById<Button>(ViewIds.btnBalance), R.string.tab)
                }
                ,5000L)
    }
}
