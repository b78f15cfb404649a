/*
 * One instance serves each OTP box, and kind picks the box: kinds 0 to 3 serve otpDigit1 to
 * otpDigit4, and kind 4 serves txtOTP_5. A key is acted on only when it is a delete key-down and
 * the instance's own box has focus, and only then is true returned to consume the event. Any other
 * key, key-up or unfocused box returns false, so the key goes on to default handling. The first
 * box keeps the focus on itself.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.view.KeyEvent
import android.view.View
import kotlinx.android.synthetic.main.activity_account__balance.*

// Backspace on an OTP box clears it and moves the focus to the box before it.
internal class OtpKeyListener(
    private val kind: Int,
    private val owner: Account_Balance,
) : View.OnKeyListener {
    // Any kind outside 0 to 4 throws on the first key event, not at construction.
    override fun onKey(view: View?, keyCode: Int, event: KeyEvent): Boolean = when (kind) {
        0 -> (keyCode == KeyEvent.KEYCODE_DEL &&
            event.action == KeyEvent.ACTION_DOWN &&
            owner.otpDigit1.hasFocus())
                .also {
                    if (it) {
                        owner.otpDigit1.setText("")
                        owner.otpDigit1.requestFocus()
                    }
                }

        1 -> (keyCode == KeyEvent.KEYCODE_DEL &&
            event.action == KeyEvent.ACTION_DOWN &&
            owner.otpDigit2.hasFocus())
                .also {
                    if (it) {
                        owner.otpDigit2.setText("")
                        owner.otpDigit1.requestFocus()
                    }
                }

        2 -> (keyCode == KeyEvent.KEYCODE_DEL &&
            event.action == KeyEvent.ACTION_DOWN &&
            owner.otpDigit3.hasFocus())
                .also {
                    if (it) {
                        owner.otpDigit3.setText("")
                        owner.otpDigit2.requestFocus()
                    }
                }

        3 -> (keyCode == KeyEvent.KEYCODE_DEL &&
            event.action == KeyEvent.ACTION_DOWN &&
            owner.otpDigit4.hasFocus())
                .also {
                    if (it) {
                        owner.otpDigit4.setText("")
                        owner.otpDigit3.requestFocus()
                    }
                }

        4 -> (keyCode == KeyEvent.KEYCODE_DEL &&
            event.action == KeyEvent.ACTION_DOWN &&
            owner.txtOTP_5.hasFocus())
                .also {
                    if (it) {
                        owner.txtOTP_5.setText("")
                        owner.otpDigit4.requestFocus()
                    }
                }

        else -> throw NullPointerException()
    }
}
