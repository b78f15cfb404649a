/*
 * Handles a contact picked in the contacts dialog. It cleans the number and writes it into the
 * activity's phone input. If the number is 11 characters long and activity.isValidPrefix accepts
 * it, the listener fills the amount and SIM views and expands the bottom sheet. Otherwise it puts
 * an error message into the TextView held by the Ref.
 */
package era.safetynet.payment.apps.view.welcome_pages.recharge

import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity

import kotlin.jvm.internal.Ref

/**
 * Listener triggered when a number is selected inside the contacts dialog
 */
class ContactNumberSelectedListener(private val textView: Ref.ObjectRef<TextView>, private val activity: RechargeActivity):
    RechargeActivity.ContactAdapter.ContactSelectListener{
    override fun onContactSelected(p: RechargeActivity.ContactItem?) {
        // Hidden first so that a message from an earlier pick disappears; the success path returns
        // before the line that shows it again.
        textView.element.visibility = View.GONE
        var number: String? = p?.number
        try {
            // Only numbers longer than 11 characters are cleaned; shorter ones reach the checks
            // unchanged, including any spaces and dashes.
            if (number != null && number.length > 11) {
                number = number.replace(" ", "")
                number = number.replace("-", "")
                number = number.replace("(", "")
                number = number.replace(")", "")
                Log.e("ContactNumberF", number)
                if (number.length > 11) {
                    Log.e("ContactNumberF", "Inside substring: $number")
                    // Keeps the last 11 characters: "+880 1712-345678" becomes "+8801712345678"
                    // (14 characters) after stripping, then "01712345678".
                    number = number.substring(number.length - 11)
                }
                Log.e("ContactNumberF", number)
            }
            activity.phoneInput.setText(number)
            // setSelection(11) throws when the text is shorter than 11 characters; the catch below
            // then only sets the text again.
            activity.phoneInput.setSelection(11)
        } catch (e: Exception) {
            activity.phoneInput.setText(number)
        }
        // A null contact or number becomes "null" here, which has 4 characters and so takes the
        // 11-digit message branch.
        if (number.toString().length == 11) {
            if (activity.isValidPrefix(number.toString().trim())) {
                activity.contactAlertDialog.cancel()
                activity.amountNameView.text = p?.name
                activity.simNameView.text = p?.name
                activity.amountNumberView.text = number
                activity.simNumberView.text = number
                activity.hideKeyboard(activity.phoneInput)
                val sheetBehavior: BottomSheetBehavior<*> =
                    BottomSheetBehavior.from(activity.findViewById<View>(R.id.bottom_sheet_layout) as ConstraintLayout)
                // Expanding the sheet also dims and disables the main layout and the phone input;
                // an already expanded sheet is left as it is.
                if (sheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                    sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                    activity.paymentMainLayout.alpha = activity.disabledAlpha
                    activity.paymentMainLayout.isEnabled = false
                    activity.setPhoneEnabled(false)
                }
                return
            } else {
                // The number has 11 characters but isValidPrefix rejects it, so the dialog stays
                // open and the message shows the number with the allowed prefixes, in Bengali when
                // the language is "BAN".
                textView.element.setText(
                    (
                            if ("BAN" == activity.globalVariable.language) {
                                activity.getString(R.string.selected_number)
                            } else {
                                activity.getString(R.string.selected_number_english)
                            }
                            ) + number + if ("BAN" == activity.globalVariable.language) {
                        "\n" + "\u09a8\u09ae\u09cd\u09ac\u09b0\u099f\u09bf \u0985\u09ac\u09b6\u09cd\u09af\u0987 013,014,015,016,017,018,019 \u09a6\u09bf\u09af\u09bc\u09c7 \u09b6\u09c1\u09b0\u09c1 \u09b9\u0993\u09af\u09bc\u09be \u0989\u099a\u09bf\u09a4\u0964"
                    } else {
                        "\n" + "Number Must Start with 013,014,015,016,017,018,019."
                    }
                )
            }
        } else {
            textView.element.text =
                (if ("BAN" == activity.globalVariable.language) {
                    "\u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09bf\u09a4 \u09a8\u09ae\u09cd\u09ac\u09b0 "
                } else {
                    "Selected Number "
                }) + number + if ("BAN" == activity.globalVariable.language) {
                "\n" + "\u09b8\u0982\u0996\u09cd\u09af\u09be\u099f\u09bf 11 \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7!"
            } else {
                "\n" + "Number Must be 11 Digit!"
            }
        }
        textView.element.visibility = View.VISIBLE
    }

}
