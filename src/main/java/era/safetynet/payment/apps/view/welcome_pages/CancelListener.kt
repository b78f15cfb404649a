package era.safetynet.payment.apps.view.welcome_pages

import android.content.DialogInterface

/**
 * Cancels the dialog when its button is clicked.
 */
object CancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        // cancel() rather than dismiss(), so any cancel listener on the dialog also fires.
        dialog.cancel()
    }
}
