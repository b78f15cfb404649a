/*
 * Handles taps on the account-balance screen's controls, and the constructor's kind picks the one
 * action an instance performs. Each action works on the owning Account_Balance activity. It reads
 * and writes that activity's views, its global variable holder and its OTP boxes, and it calls
 * back into it to request an OTP, submit the OTP or submit the balance lookup. Back navigation
 * steps from the OTP layout to the fingerprint option layout to the scan-type layout before it
 * leaves. The visibility of those three layouts therefore acts as the screen's state.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.content.Intent
import android.view.View
import app.util.Alerts
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Payment_Model
import era.safetynet.payment.apps.view.welcome_pages.finger.Finger_DiaLog
import app.dialog.ParamEncoder
import kotlinx.android.synthetic.main.activity_account__balance.*

// One listener class serves the screen's buttons; kind selects the action.
internal class AccountBalanceClickListener(
    private val kind: Int,
    private val owner: Account_Balance,
) : View.OnClickListener {
    // Only kinds 0 to 11 are handled; any other kind throws when the view is clicked, not when the
    // listener is built.
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                // Back: step back through the layouts, or leave for the welcome screen.
                var intent = Intent(owner, Welcome_Activity::class.java)
                // The layouts are checked in this order, so the first visible one decides. From
                // the scan-type layout the welcome screen opens with no fields cleared.
                if (owner.scanTypeLayout!!.visibility == View.VISIBLE) {
                    intent = Intent(owner, Welcome_Activity::class.java)
                } else if (owner.fingerPrintOptionLayout!!.visibility == View.VISIBLE) {
                    // From the fingerprint options, back shows the scan-type layout again, and the
                    // early return skips starting the welcome screen.
                    owner.fingerPrintOptionLayout!!.visibility = View.GONE
                    owner.scanTypeLayout!!.visibility = View.VISIBLE
                    return
                } else if (owner.otpConfirmLayout!!.visibility == View.VISIBLE) {
                    // From the OTP layout the typed digits are cleared first, so a later OTP entry
                    // starts with empty boxes.
                    owner.clearOtpFields()
                    owner.fingerPrintOptionLayout!!.visibility = View.VISIBLE
                    owner.otpConfirmLayout!!.visibility = View.GONE
                    return
                } else {
                    // Leaving from any other state discards the looked-up customer number and
                    // account id, so they cannot be reused.
                    owner.clearOtpFields()
                    owner.globalVariable.customerNo = ""
                    owner.globalVariable.accountId = ""
                }
                owner.startActivity(intent)
            }

            1 -> {
                val intent = Intent(owner, MenuWelcomeActivity::class.java)
                owner.startActivity(intent)
            }

            2 -> {
                // Clears the focused OTP box and moves the focus one box back, while the first box
                // keeps the focus. For example, focus on box 3 clears it and focuses box 2; if no
                // box has focus nothing happens.
                if (owner.otpDigit1.hasFocus()) {
                    owner.otpDigit1!!.setText("")
                    owner.otpDigit1!!.requestFocus()
                } else if (owner.otpDigit2.hasFocus()) {
                    owner.otpDigit2!!.setText("")
                    owner.otpDigit1!!.requestFocus()
                } else if (owner.otpDigit3.hasFocus()) {
                    owner.otpDigit3!!.setText("")
                    owner.otpDigit2!!.requestFocus()
                } else if (owner.otpDigit4.hasFocus()) {
                    owner.otpDigit4!!.setText("")
                    owner.otpDigit3!!.requestFocus()
                }
            }

            // Requests a fresh OTP for the account number in crAccountNo. With no network only the
            // alert is shown and no digits are cleared.
            3 -> if (!Alerts.isNetworkAvailable(owner)) {
                Alerts.showNoInternet(owner)
            } else {
                // Old digits are cleared before the request, so the new code is typed into empty
                // boxes.
                owner.otpDigit1!!.setText("")
                owner.otpDigit2!!.setText("")
                owner.otpDigit3!!.setText("")
                owner.otpDigit4!!.setText("")
                val model = Payment_Model()
                // Every field is passed through ParamEncoder before it goes into the model.
                model.request_code = ParamEncoder.encode("1")
                model.deviceid = ParamEncoder.encode(owner.globalVariable.deviceId)
                model.userid = ParamEncoder.encode(owner.globalVariable.userId)
                model.session_id = ParamEncoder.encode(owner.globalVariable.sessionId)
                model.debit_account_no = ParamEncoder.encode(owner.crAccountNo!!.text.toString())
                // The owner is passed along, and the reply is handled by requestOtp and the owner,
                // not here.
                owner.otpViewModelHolder.requestOtp(model, owner)
            }

            // The code is built only when all four boxes hold text, by joining them in order; for
            // example 4, 0, 7, 1 gives "4071". otpCode is set before submitOtpRequest is called.
            4 -> if (owner.otpDigit1!!.text.toString().length != 0 && owner.otpDigit2!!.text.toString().length != 0 && owner.otpDigit3!!.text.toString().length != 0 && owner.otpDigit4!!.text.toString().length != 0) {
                owner.otpCode = (owner.otpDigit1!!.text.toString() + owner.otpDigit2!!.text.toString() + owner.otpDigit3!!.text.toString() + owner.otpDigit4!!.text.toString())
                owner.submitOtpRequest()
            } else {
                // The language value "BAN" picks the Bangla message, and any other value gets the
                // English one.
                if ("BAN" == owner.globalVariable.language) Alerts.showBanglaMessage(
                    owner,
                    owner.getString(R.string.enter_otp_all_ban)
                ) else Alerts.showMessage(
                    owner,
                    owner.getString(R.string.enter_otp_all_eng)
                )
            }

            5 -> {
                // Opens the fingerprint dialog for a result, with the owner's pendingStatus as the
                // request code. The "account_id" extra carries amountValue and "customer_no"
                // carries agentNameValue, as they stand.
                val dialogIntent = Intent(owner, Finger_DiaLog::class.java)
                dialogIntent.putExtra("account_id", owner.amountValue)
                dialogIntent.putExtra("customer_no", owner.agentNameValue)
                owner.startActivityForResult(dialogIntent, owner.pendingStatus)
            }

            // Sends the same OTP request as kind 3 but keeps any digits already typed.
            6 -> if (!Alerts.isNetworkAvailable(owner)) {
                Alerts.showNoInternet(owner)
            } else {
                val model = Payment_Model()
                model.request_code = ParamEncoder.encode("1")
                model.deviceid = ParamEncoder.encode(owner.globalVariable.deviceId)
                model.userid = ParamEncoder.encode(owner.globalVariable.userId)
                model.session_id = ParamEncoder.encode(owner.globalVariable.sessionId)
                model.debit_account_no = ParamEncoder.encode(owner.crAccountNo!!.text.toString())
                owner.otpViewModelHolder.requestOtp(model, owner)
            }

            7 -> {
                // Manual entry clears the account number and shows the account field and the Next
                // button. It marks the manual button selected, while the NFC and QR buttons go
                // back to the bordered style.
                owner.crAccountNo!!.setText("")
                owner.accountLayout!!.visibility = View.VISIBLE
                owner.scanTypeNextButton!!.visibility = View.VISIBLE
                owner.scanTypeManualButton!!.setBackground(owner.resources.getDrawable(R.drawable.scantype_button_selected_background))
                owner.scanTypeManualButton!!.setTextColor(owner.resources.getColor(R.color.white))
                owner.scanTypeNFCButton!!.setBackground(owner.resources.getDrawable(R.drawable.scantyp_button_border))
                owner.scanTypeNFCButton!!.setTextColor(owner.resources.getColor(R.color.payment_textview_text_color))
                owner.scanTypeQRButton!!.setBackground(owner.resources.getDrawable(R.drawable.scantyp_button_border))
                owner.scanTypeQRButton!!.setTextColor(owner.resources.getColor(R.color.payment_textview_text_color))
            }

            8 -> {
                // NFC resets the scan flag and the scanned account text, hides manual entry and
                // highlights the NFC button. It calls setupNfc only after the views are in that
                // state.
                owner.isScanNFC = false
                owner.scan_typ_txtAccount.setText("")
                owner.accountLayout!!.visibility = View.GONE
                owner.scanTypeNextButton!!.visibility = View.GONE
                owner.scanTypeNFCButton!!.setBackground(owner.resources.getDrawable(R.drawable.scantype_button_selected_background))
                owner.scanTypeNFCButton!!.setTextColor(owner.resources.getColor(R.color.white))
                owner.scanTypeManualButton!!.setBackground(owner.resources.getDrawable(R.drawable.scantyp_button_border))
                owner.scanTypeManualButton!!.setTextColor(owner.resources.getColor(R.color.payment_textview_text_color))
                owner.scanTypeQRButton!!.setBackground(owner.resources.getDrawable(R.drawable.scantyp_button_border))
                owner.scanTypeQRButton!!.setTextColor(owner.resources.getColor(R.color.payment_textview_text_color))
                owner.setupNfc()
            }

            9 -> {
                // QR applies the same reset as NFC and highlights the QR button, but it only shows
                // a message and starts no scan.
                owner.isScanNFC = false
                owner.scan_typ_txtAccount.setText("")
                owner.accountLayout!!.visibility = View.GONE
                owner.scanTypeNextButton!!.visibility = View.GONE
                owner.scanTypeQRButton!!.setBackground(owner.resources.getDrawable(R.drawable.scantype_button_selected_background))
                owner.scanTypeQRButton!!.setTextColor(owner.resources.getColor(R.color.white))
                owner.scanTypeManualButton!!.setBackground(owner.resources.getDrawable(R.drawable.scantyp_button_border))
                owner.scanTypeManualButton!!.setTextColor(owner.resources.getColor(R.color.payment_textview_text_color))
                owner.scanTypeNFCButton!!.setBackground(owner.resources.getDrawable(R.drawable.scantyp_button_border))
                owner.scanTypeNFCButton!!.setTextColor(owner.resources.getColor(R.color.payment_textview_text_color))
                if ("BAN" == owner.globalVariable.language) Alerts.showBanglaMessage(
                    owner,
                    owner.getString(R.string.qr_coming_soon)
                ) else Alerts.showMessage(owner, owner.getString(R.string.qr_coming_soon_english))
            }

            // The checks run in order: an empty account number shows a prompt, then a missing
            // network shows the alert, and only after both is submitBalanceRequest called.
            10 -> if (owner.crAccountNo!!.text.toString() == "") {
                if ("BAN" == owner.globalVariable.language) Alerts.showBanglaMessage(
                    owner,
                    owner.getString(R.string.enter_account_number_bangla_p)
                ) else Alerts.showMessage(
                    owner,
                    owner.getString(R.string.customer_account_number_p)
                )
            } else if (!Alerts.isNetworkAvailable(owner)) {
                Alerts.showNoInternet(owner)
            } else {
                owner.submitBalanceRequest()
            }

            // Works the same as kind 10, differing only in the prompt strings shown for an empty
            // account number.
            11 -> if (owner.crAccountNo!!.text.toString() == "") {
                if ("BAN" == owner.globalVariable.language) Alerts.showBanglaMessage(
                    owner,
                    owner.getString(R.string.customer_ac_number)
                ) else Alerts.showMessage(
                    owner,
                    owner.getString(R.string.customer_account_number)
                )
            } else if (!Alerts.isNetworkAvailable(owner)) {
                Alerts.showNoInternet(owner)
            } else {
                owner.submitBalanceRequest()
            }

            else -> throw NullPointerException()
        }
    }
}
