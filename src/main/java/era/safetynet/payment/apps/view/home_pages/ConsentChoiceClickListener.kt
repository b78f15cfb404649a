/*
 * Handles the two consent buttons of a dialog for Digital_Registration. Choice 0 sets the
 * fragment's consent flag to Y and choice 1 sets it to N; either one then closes the dialog and
 * calls proceed. Any other choice value does nothing.
 */
package era.safetynet.payment.apps.view.home_pages

import android.app.Dialog
import android.view.View

import kotlin.jvm.internal.Ref

class ConsentChoiceClickListener(private val choice: Int, private val fragment: Digital_Registration, private val dialog: Ref.ObjectRef<*>) : View.OnClickListener {
    /**
     * dialog.element must hold a non-null Dialog when the button is clicked, or the cast fails.
     */
    override fun onClick(v: View?) {
        when (choice) {
            0 -> {
                // The flag is set before proceed runs, so proceed sees the new value.
                fragment.consentFlag = "Y"
                (dialog.element as Dialog).dismiss()
                fragment.proceed()
            }
            1 -> {
                fragment.consentFlag = "N"
                (dialog.element as Dialog).dismiss()
                fragment.proceed()
            }
        }
    }
}
