/*
 * Shows a fetched balance on the btnBalance button of the owner's menu screen. It re-enables the
 * button and writes the amount in bold with a " tk" suffix. After 5000 ms it ends the progress
 * state, with R.string.tab as the text.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceBoldTypefaceUpdater(private val model: Balance_Data_Model, private val owner: FundTransferMenuBalanceObserver) : Runnable{
    override fun run() {
        owner.menu.findViewById<Button>(R.id.btnBalance).isEnabled = true
        // A balance whose text is 250 reads "250 tk". A null balance would read "null tk", since
        // string templates print null as text.
        owner.menu.findViewById<Button>(R.id.btnBalance).text = "${model.accountBalance} tk"
        owner.menu.findViewById<Button>(R.id.btnBalance).typeface = owner.menu.typeface_bold
        // This Handler uses the calling thread's looper, so run needs a looper thread such as the
        // main one.
        Handler().postDelayed(
                {
                    owner.menu.findViewById<Button>(R.id.btnBalance).typeface = owner.menu.typeface_bold
                    owner.menu.findViewById<Button>(R.id.btnBalance).hideProgress(R.string.tab)
                }
                ,5000L)
    }
}
