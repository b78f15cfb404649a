/*
 * Handles the hardware or soft-keyboard delete key on the four OTP digit fields, with one instance
 * attached to each field. Type 0 serves digit 4, and types 1 to 3 serve digits 1 to 3. A listener
 * consumes the key only when its own field has focus, so other events go on to the EditText's
 * normal handling.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.view.KeyEvent
import android.view.View

// Backspace on an OTP digit clears it and moves focus to the previous digit
class PaymentDeleteKeyListener(private val type :Int, private val payment: Payment): View.OnKeyListener {
    /**
     * Only ACTION_DOWN of KEYCODE_DEL returns true. Returning false for other keys, for the
     * matching ACTION_UP, or when the field lacks focus lets the EditText handle the event as
     * usual.
     */
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent ): Boolean {
        when(type){
            // Type 0 watches digit 4, not a digit numbered 0; focus then goes to digit 3.
            0 -> {
                return if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    if (payment.otpDigit4.hasFocus()) {
                        payment.otpDigit4.setText("")
                        payment.otpDigit3.requestFocus()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            1 -> {
                return if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    // Digit 1 has no field before it, so it is cleared and keeps focus.
                    if (payment.otpDigit1.hasFocus()) {
                        payment.otpDigit1.setText("")
                        payment.otpDigit1.requestFocus()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            2 -> {
                return if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    if (payment.otpDigit2.hasFocus()) {
                        payment.otpDigit2.setText("")
                        payment.otpDigit1.requestFocus()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            3 -> {
                return if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    if (payment.otpDigit3.hasFocus()) {
                        payment.otpDigit3.setText("")
                        payment.otpDigit2.requestFocus()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            } else -> {
               throw NullPointerException();
            }
        }
    }
}
