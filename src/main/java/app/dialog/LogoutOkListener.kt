/*
 * On confirmation, opens Welcome_Activity with CLEAR_TOP and NEW_TASK set, then finishes the
 * calling activity.
 */
package app.dialog

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity

class LogoutOkListener(private val activity: Activity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        val intent = Intent(activity, Welcome_Activity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Flags are OR-ed into the intent, so setting CLEAR_TOP a second time here changes
        // nothing.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
        activity.finish()
    }
}
