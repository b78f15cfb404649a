/*
 * Handles the hardware delete key for the OTP digit fields of a Purchase screen, with each
 * listener instance tied to one field by its constructor index. onKey acts only on the key-down
 * event of KEYCODE_DEL, and only while the mapped field has focus. Key-up events and other keys
 * return false, so the default handling still runs for them.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.view.KeyEvent
import android.view.View

/**
 * Backspace handling for the four OTP digit inputs: clears the focused digit
 * and moves focus to the previous one.
 */
class BackspaceKeyListener(
    private val index: Int,
    private val purchase: Purchase
) : View.OnKeyListener {

    /**
     * Index 0 watches the fourth field, 1 the first, 2 the second and 3 the third; any other index
     * throws a NullPointerException on the first key event.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        when (index) {
            0 -> {
                // Returning true consumes the key-down, so the field's own delete handling does
                // not run in addition to this one.
                return if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.action == KeyEvent.ACTION_DOWN &&
                    purchase.getOtpInput4().hasFocus()
                ) {
                    purchase.getOtpInput4().setText("")
                    purchase.getOtpInput3().requestFocus()
                    true
                } else {
                    false
                }
            }
            // The first field has no field before it, so it is cleared and focus is requested on
            // itself.
            1 -> {
                return if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.action == KeyEvent.ACTION_DOWN &&
                    purchase.getOtpInput1().hasFocus()
                ) {
                    purchase.getOtpInput1().setText("")
                    purchase.getOtpInput1().requestFocus()
                    true
                } else {
                    false
                }
            }
            2 -> {
                return if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.action == KeyEvent.ACTION_DOWN &&
                    purchase.getOtpInput2().hasFocus()
                ) {
                    purchase.getOtpInput2().setText("")
                    purchase.getOtpInput1().requestFocus()
                    true
                } else {
                    false
                }
            }
            3 -> {
                return if (keyCode == KeyEvent.KEYCODE_DEL &&
                    event.action == KeyEvent.ACTION_DOWN &&
                    purchase.getOtpInput3().hasFocus()
                ) {
                    purchase.getOtpInput3().setText("")
                    purchase.getOtpInput2().requestFocus()
                    true
                } else {
                    false
                }
            }
            else -> throw NullPointerException()
        }
    }
}
