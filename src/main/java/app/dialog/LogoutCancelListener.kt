/*
 * Negative-button listener that adds nothing beyond the dialog's own dismissal.
 */
package app.dialog

import android.content.DialogInterface

object LogoutCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        //do nothing
    }
}
