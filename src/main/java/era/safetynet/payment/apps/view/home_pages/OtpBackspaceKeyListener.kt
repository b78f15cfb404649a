/*
 * Moves focus back across the five OTP boxes of Digital_Registration when backspace is pressed.
 * Each instance is tied to one box by focusIndex 0 to 4. On a delete key-down while that box has
 * focus, it clears the box and focuses the previous one; box 0 keeps focus on itself. Handled
 * presses return true so the event stops there, and the fifth box is reached through txtOTP_5
 * rather than an accessor.
 */
package era.safetynet.payment.apps.view.home_pages

import android.view.KeyEvent
import android.view.View

class OtpBackspaceKeyListener(private val focusIndex: Int, private val fragment: Digital_Registration) : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        when (focusIndex) {
            // Only ACTION_DOWN is handled, so one press clears one box and the matching key-up
            // does not act again.
            0 -> if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (fragment.otp1().hasFocus()) {
                    fragment.otp1().setText("")
                    fragment.otp1().requestFocus()
                    return true
                }
            }
            1 -> if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (fragment.otp2().hasFocus()) {
                    fragment.otp2().setText("")
                    // Example: backspace in the second box clears it and moves focus to the first,
                    // so repeated presses keep deleting leftward.
                    fragment.otp1().requestFocus()
                    return true
                }
            }
            2 -> if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (fragment.otp3().hasFocus()) {
                    fragment.otp3().setText("")
                    fragment.otp2().requestFocus()
                    return true
                }
            }
            3 -> if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (fragment.otp4().hasFocus()) {
                    fragment.otp4().setText("")
                    fragment.otp3().requestFocus()
                    return true
                }
            }
            4 -> if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (fragment.txtOTP_5.hasFocus()) {
                    fragment.txtOTP_5.setText("")
                    fragment.otp4().requestFocus()
                    return true
                }
            }
        }
        // Returning false for key-up, other keys or an unfocused box lets the view handle the key
        // itself.
        return false
    }
}
