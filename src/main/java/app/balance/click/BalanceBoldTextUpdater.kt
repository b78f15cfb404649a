/*
 * Shows a fetched balance on the btnBalance button of the owner's statement screen. It re-enables
 * the button and writes accountBalance in bold. After 5000 ms it ends the progress state, with
 * R.string.tab as the button text.
 */
package app.balance.click

import android.os.Handler
import android.widget.Button
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import com.github.razir.progressbutton.hideProgress

class BalanceBoldTextUpdater(private val model: Balance_Data_Model, private val owner: AccountBalanceObserver) : Runnable{
    override fun run() {
        owner.statement.findViewById<Button>(R.id.btnBalance).isEnabled = true
        // The value goes in with no suffix, so a balance whose text is 250 reads "250".
        owner.statement.findViewById<Button>(R.id.btnBalance).text = "${model.accountBalance}"
        owner.statement.findViewById<Button>(R.id.btnBalance).typeface = owner.statement.typeface_bold
        // Handler() binds to the calling thread's looper. run must therefore execute on a thread
        // that has one, such as the main thread.
        Handler().postDelayed(
        {
            owner.statement.findViewById<Button>(R.id.btnBalance).typeface = owner.statement.typeface_bold
            owner.statement.findViewById<Button>(R.id.btnBalance).hideProgress(R.string.tab)
        }, 5000)
    }
}
