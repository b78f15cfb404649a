package era.safetynet.payment.apps.view.welcome_pages

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

/**
 * Runs a RechargeActivity check when the keyboard's Next action fires. Type 0 validates the
 * amount, type 1 the phone number, and other types throw NullPointerException.
 */
class EditorActionListener(private val type: Int, private val activity: Any) : TextView.OnEditorActionListener {
    
    override fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        return when (type) {
            0 -> {
                // Returning true consumes Next. Other actions return false, so default handling
                // continues.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    (activity as RechargeActivity).validateAmount()
                    return true
                }
                false
            }
            1 -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    (activity as RechargeActivity).checkPhoneNumberAndProceed()
                    return true
                }
                false
            }
            else -> throw NullPointerException()
        }
    }
}
