package app.balance.click

import android.os.Handler
import android.widget.Button
import app.ViewIds
import buttonstate.ButtonStateHelper
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model

class BalanceTypefaceUpdater(private val model: Balance_Data_Model, private val owner: MerchantBalanceObserver) : Runnable{
    override fun run() {
        owner.commission.findViewById<Button>(ViewIds.btnBalance).isEnabled = true
        // The bare balance is shown with no unit suffix, so 1500 reads "1500".
        owner.commission.findViewById<Button>(ViewIds.btnBalance).text = "${model.accountBalance}"
        owner.commission.findViewById<Button>(ViewIds.btnBalance).typeface = owner.commission.typeface
        // Handler() uses the current thread's looper. After 5000 ms the tab label returns.
        Handler().postDelayed(
        {
            owner.commission.findViewById<Button>(ViewIds.btnBalance).typeface = owner.commission.typeface
            ButtonStateHelper.restoreText(owner.commission.findViewById<Button>(ViewIds.btnBalance), R.string.tab)
        }, 5000L)
    }
}
