/*
 * Does nothing when a dialog is dismissed.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.content.DialogInterface

internal object NoOpDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(view: DialogInterface) = Unit
}
