package era.safetynet.payment.apps.view.welcome_pages

import android.app.Dialog
import android.view.View
import kotlin.jvm.internal.Ref

/**
 * Dismisses the dialog held in [dialogRef] when clicked.
 */
class DismissClickListener(private val dialogRef: Ref.ObjectRef<*>) : View.OnClickListener {

    override fun onClick(view: View) {
        (dialogRef.element as Dialog).dismiss()
    }
}
