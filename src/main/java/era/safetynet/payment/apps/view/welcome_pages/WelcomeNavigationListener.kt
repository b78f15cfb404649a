/*
 * Closes the owner's bottom sheet and opens the welcome screen. Kind 0 hides the sheet before
 * starting the activity, kind 1 starts the activity first, and any other kind throws on click.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.content.Intent
import android.view.View

internal class WelcomeNavigationListener(
    private val kind: Int,
    private val owner: Account_Balance,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                owner.mBottomSheetDialog.hide()
                owner.startActivity(Intent(owner, Welcome_Activity::class.java))
            }

            1 -> {
                owner.startActivity(Intent(owner, Welcome_Activity::class.java))
                owner.mBottomSheetDialog.hide()
            }

            else -> throw NullPointerException()
        }
    }
}
