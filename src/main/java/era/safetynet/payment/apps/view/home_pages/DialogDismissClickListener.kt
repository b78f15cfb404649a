/*
 * Closes the Dialog held in the shared reference when the view is clicked. The reference must hold
 * a non-null Dialog by then, or the cast fails.
 */
package era.safetynet.payment.apps.view.home_pages

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

class DialogDismissClickListener(private val dialog: Ref.ObjectRef<*>) : View.OnClickListener {
    override fun onClick(v: View?) {
        (dialog.element as Dialog).dismiss()
    }
}
