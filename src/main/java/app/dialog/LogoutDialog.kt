/*
 * Shows a cancelable logout confirmation whose OK button hands off to LogoutOkListener and whose
 * cancel button uses LogoutCancelListener.
 */
package app.dialog

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import era.safetynet.payment.apps.R

class LogoutDialog {

    fun show(activity: Activity) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setMessage(R.string.payment_quit)
        builder.setCancelable(true)
        builder.setPositiveButton(R.string.log_out_ok, LogoutOkListener(activity))
        builder.setNegativeButton(R.string.log_out_cancel, LogoutCancelListener)
        val dialog = builder.show()
        // These lookups come after builder.show(), once the dialog content exists; button1 and
        // button2 are the positive and negative buttons, and each as-cast throws if its lookup
        // returns null.
        val messageText = dialog.findViewById<TextView>(android.R.id.message) as TextView
        val okButton = dialog.findViewById<Button>(android.R.id.button1) as Button
        val cancelButton = dialog.findViewById<Button>(android.R.id.button2) as Button
        messageText.setText(R.string.payment_quit)
        okButton.setText(R.string.log_out_ok)
        cancelButton.setText(R.string.log_out_cancel)
    }
}
