/*
 * Opens the FundTransfer screen when the tapped menu row's soft-code text equals "BANKASIA_ACC",
 * an exact, case-sensitive match. Any other row does nothing.
 */
package app.balance.click

import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.TextView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.view.welcome_pages.FundTransfer
import era.safetynet.payment.apps.view.welcome_pages.FundTransferMenu

class FundTransferMenuItemClick(private val menu: FundTransferMenu) : AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>?, v: View, position: Int, id: Long) {
        // Each row must contain TextViews with the ids menu_soft_code and menu_name. If either
        // view is missing or of another type, the cast throws.
        val softCodePos = v.findViewById<View>(R.id.menu_soft_code) as TextView
        val namePos = v.findViewById<View>(R.id.menu_name) as TextView
        if("BANKASIA_ACC"==softCodePos.text.toString()){
            // The intent carries no extras; the new screen gets only its class.
            val intent = Intent(menu, FundTransfer::class.java)
            menu.startActivity(intent)
        }
    }
}
