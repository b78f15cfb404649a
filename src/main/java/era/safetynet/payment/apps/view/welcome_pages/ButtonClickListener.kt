/*
 * Sends clicks on the recharge screen to actions on a RechargeActivity, using an integer type that
 * is fixed when the listener is built. Depending on the type, a click toggles the prepaid or
 * postpaid selection, validates fields before submitRecharge, switches visible layouts, hides the
 * keyboard, opens other activities or shows the contact dialog. Messages come from a different
 * string resource depending on whether globalVariable.language is "BAN". Any type outside 0 to 13
 * throws NullPointerException.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.content.Intent
import android.view.View
import era.safetynet.payment.apps.R

class ButtonClickListener(private val type: Int, private val activity: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        // The cast runs on every click, so an activity that is not a RechargeActivity fails here
        // with ClassCastException before any case runs.
        val act = activity as RechargeActivity
        
        when (type) {
            // Types 0 and 1 do the same thing and both call checkPhoneNumberAndProceed.
            0 -> act.checkPhoneNumberAndProceed()
            1 -> act.checkPhoneNumberAndProceed()
            2 -> {
                // Cases 2 and 3 mirror each other: the chosen button gets login_button_background
                // with white text, the other gets the not-selected background and recharge text
                // colour, and operatorType records "PRE" or "PST".
                act.prepaidButton.background = act.resources.getDrawable(R.drawable.login_button_background)
                act.prepaidButton.setTextColor(act.resources.getColor(R.color.white))
                act.postpaidButton.background = act.resources.getDrawable(R.drawable.not_selected_button_background)
                act.postpaidButton.setTextColor(act.resources.getColor(R.color.recharge_text_color))
                act.operatorType = "PRE"
            }
            3 -> {
                act.postpaidButton.background = act.resources.getDrawable(R.drawable.login_button_background)
                act.postpaidButton.setTextColor(act.resources.getColor(R.color.white))
                act.prepaidButton.background = act.resources.getDrawable(R.drawable.not_selected_button_background)
                act.prepaidButton.setTextColor(act.resources.getColor(R.color.recharge_text_color))
                act.operatorType = "PST"
            }
            4 -> {
                // Type 4 submits with no field checks, unlike type 5.
                act.submitRecharge()
            }
            5 -> {
                // The password is checked before the remarks, so with both empty only the password
                // error shows; submitRecharge runs only when both fields hold text.
                if (act.passwordField.text.toString().isNotEmpty()) {
                    if (act.remarksField.text.toString().isNotEmpty()) {
                        act.submitRecharge()
                    } else {
                        // Both branches set the error on remarksField and only the message
                        // resource differs; focusing the field afterwards brings its error into
                        // view.
                        val s = if ("BAN" == act.globalVariable.language) {
                            act.remarksField.error = act.getString(R.string.first_comment)
                            act.remarksField
                        } else {
                            act.remarksField.error = act.getString(R.string.first_remarks)
                            act.remarksField
                        }
                        s.requestFocus()
                    }
                } else {
                    val x = if ("BAN" == act.globalVariable.language) {
                        act.passwordField.error = act.getString(R.string.enter_pass)
                        act.passwordField
                    } else {
                        act.passwordField.error = act.getString(R.string.enter_pass_english_first)
                        act.passwordField
                    }
                    x.requestFocus()
                }
            }
            6 -> {
                // Type 6 leaves only simTypeLayout visible and hides the number, amount, success
                // and failed layouts.
                act.numberLayout.visibility = View.GONE
                act.amountLayoutView.visibility = View.GONE
                act.simTypeLayout.visibility = View.VISIBLE
                act.successLayout.visibility = View.GONE
                act.failedLayout.visibility = View.GONE
            }
            7 -> act.hideKeyboard(act.lo_pn)
            8 -> {
                val intent = Intent(act, Welcome_Activity::class.java)
                // CLEAR_TOP with NEW_TASK removes activities above an existing Welcome_Activity,
                // and finish() then closes this activity as well.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                act.startActivity(intent)
                act.finish()
            }
            9 -> {
                val dialog = act.pDialog
                dialog.show()
                val dialog1 = act.pDialog
                dialog1.dismiss()
                
                val title: String
                val message: String
                // The title and message are chosen as a pair by language and then passed together
                // to showContactDialog.
                if ("BAN" == act.globalVariable.language) {
                    title = act.getString(R.string.select_contact)
                    val s = act.getString(R.string.contact_bangla)
                    message = s
                } else {
                    title = act.getString(R.string.select_contact_english)
                    val s = act.getString(R.string.contact_english)
                    message = s
                }
                act.showContactDialog(title, message)
            }
            10 -> act.hideKeyboard(act.lo_ra)
            11 -> {
                val intent = Intent(act, MenuWelcomeActivity::class.java)
                act.startActivity(intent)
            }
            12 -> {
                act.onBackClicked()
            }
            13 -> {
                act.validateAmount()
            }
            else -> throw NullPointerException()
        }
    }
}
