/*
 * Maps an integer action code to what one button on the Payment activity does: it fills in preset
 * amounts, switches between manual, NFC and QR account entry, checks the account, amount or OTP
 * fields before calling Payment methods, steps back through the stacked payment panels, and opens
 * other activities. The listener keeps no state of its own; it reads and writes the views, flags
 * and globalVariable held by the Payment instance it was given. Each branch that calls
 * startTransfer, sendPaymentRequest, submitOtp or makeQuickPayment first checks
 * Alerts.isNetworkAvailable, and shows Alerts.showNoInternet when the check fails. User messages
 * go to showBanglaMessage when globalVariable.language equals "BAN", and to showMessage otherwise.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.content.Intent
import android.view.View

import app.dialog.ParamEncoder


import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Payment_Model
import app.util.Alerts

/**
 * type is fixed when the listener is built, so each view gets its own instance carrying the code
 * of its action; every view and method touched comes from payment.
 */
class PaymentClickListener(private val type :Int, private val payment: Payment): View.OnClickListener {
    override fun onClick(v: View?) {
        when(type){
            0 -> {
                // Cases 0 to 5 only overwrite amountEditText with a preset. For example, type 3
                // replaces any typed amount with "1500". Nothing is sent until case 11 or the
                // amount field's Done action runs.
                payment.amountEditText.setText("100")
            }
            1 -> {
                payment.amountEditText.setText("500")
            }
            2 -> {
                payment.amountEditText.setText("1000")
            }
            3 -> {
                payment.amountEditText.setText("1500")
            }
            4 -> {
                payment.amountEditText.setText("2000")
            }
            5 -> {
                payment.amountEditText.setText("5000")
            }
            6 -> {
                // Manual entry clears any account text and shows the account field and its Next
                // button. Cases 6 to 8 each restyle all three scan-type buttons, so only the
                // chosen one has the selected background and white text.
                payment.scanTypTxtAccount.setText("")
                payment.layoutAccountNo.visibility=View.VISIBLE
                payment.btnScanTypeNext.visibility=View.VISIBLE
                payment.btnScanTypeManual.background = payment.resources.getDrawable(R.drawable.scantype_button_selected_background)
                payment.btnScanTypeManual.setTextColor(payment.resources.getColor(R.color.white))
                payment.btnScanTypeNfc.background = payment.resources.getDrawable(R.drawable.scantyp_button_border)
                payment.btnScanTypeNfc.setTextColor(payment.resources.getColor(R.color.payment_textview_text_color))
                payment.btnScanTypeQr.background = payment.resources.getDrawable(R.drawable.scantyp_button_border)
                payment.btnScanTypeQr.setTextColor(payment.resources.getColor(R.color.payment_textview_text_color))
            }
            7 -> {
                // NFC hides the manual account field and Next button and clears any typed number.
                // isNFCPrompted is set back to false before setupNfc() is called.
                payment.isNFCPrompted = false
                payment.scanTypTxtAccount.setText("")
                payment.layoutAccountNo.visibility = View.GONE
                payment.btnScanTypeNext.visibility = View.GONE
                payment.btnScanTypeNfc.background = payment.resources.getDrawable(R.drawable.scantype_button_selected_background)
                payment.btnScanTypeNfc.setTextColor(payment.resources.getColor(R.color.white))
                payment.btnScanTypeManual.background = payment.resources.getDrawable(R.drawable.scantyp_button_border)
                payment.btnScanTypeManual.setTextColor(payment.resources.getColor(R.color.payment_textview_text_color))
                payment.btnScanTypeQr.background = payment.resources.getDrawable(R.drawable.scantyp_button_border)
                payment.btnScanTypeQr.setTextColor(payment.resources.getColor(R.color.payment_textview_text_color))
                payment.setupNfc()
            }
            8 -> {
                payment.isNFCPrompted = false
                payment.scanTypTxtAccount.setText("")
                payment.layoutAccountNo.visibility = View.GONE
                payment.btnScanTypeNext.visibility = View.GONE
                payment.btnScanTypeQr.background = payment.resources.getDrawable(R.drawable.scantype_button_selected_background)
                payment.btnScanTypeQr.setTextColor(payment.resources.getColor(R.color.white))
                payment.btnScanTypeManual.background = payment.resources.getDrawable(R.drawable.scantyp_button_border)
                payment.btnScanTypeManual.setTextColor(payment.resources.getColor(R.color.payment_textview_text_color))
                payment.btnScanTypeNfc.background = payment.resources.getDrawable(R.drawable.scantyp_button_border)
                payment.btnScanTypeNfc.setTextColor(payment.resources.getColor(R.color.payment_textview_text_color))
                // QR only restyles the buttons and shows a message; no scan starts from here.
                if ("BAN".equals(payment.globalVariable.language)) {
                    Alerts.showBanglaMessage(payment, payment.getString(R.string.qr_coming_soon))
                } else {
                    Alerts.showMessage(payment, payment.getString(R.string.qr_coming_soon_english))
                }
            }
            9 -> {
                // Cases 9 and 10 follow the same flow and differ only in their message strings. An
                // empty account number shows a message, otherwise startTransfer runs once the
                // network check passes. The test compares with "" exactly, so a field holding only
                // spaces counts as filled.
                if (payment.scanTypTxtAccount.text.toString() == "") {
                    if ("BAN".equals(payment.globalVariable.language)) {
                        Alerts.showBanglaMessage(
                            payment,
                            payment.getString(R.string.enter_account_number_bangla_p)
                        )
                    } else {
                        Alerts.showMessage(
                            payment,
                            payment.getString(R.string.customer_account_number_p)
                        )
                    }
                } else {
                    if (!Alerts.isNetworkAvailable(payment)) {
                        Alerts.showNoInternet(payment)
                    } else {
                        payment.startTransfer()
                    }
                }
            }
            10 -> {
                if (payment.scanTypTxtAccount.text.toString() == "") {
                    if ("BAN".equals(payment.globalVariable.language)) {
                        Alerts.showBanglaMessage(
                            payment,
                            payment.getString(R.string.customer_ac_number)
                        )
                    } else {
                        Alerts.showMessage(
                            payment,
                            payment.getString(R.string.customer_account_number)
                        )
                    }
                } else {
                    if (!Alerts.isNetworkAvailable(payment)) {
                        Alerts.showNoInternet(payment)
                    } else {
                        payment.startTransfer()
                    }
                }
            }
            11 -> {
                // The amount is checked only for being empty, not for its value. Once the network
                // check passes, sendPaymentRequest sends whatever text is in amountEditText.
                if (payment.amountEditText.text.toString() == "") {
                    if ("BAN".equals(payment.globalVariable.language)) {
                        Alerts.showBanglaMessage(payment, payment.getString(R.string.money_amount_enter))
                    } else {
                        Alerts.showMessage(
                            payment,
                            payment.getString(R.string.enter_money_amount_english)
                        )
                    }
                } else {
                    if (!Alerts.isNetworkAvailable(payment)) {
                        Alerts.showNoInternet(payment)
                    } else {
                        payment.sendPaymentRequest()
                    }
                }
            }
            12 -> {
                // transferFlag goes up by one on every press and is not reset in this listener;
                // the details panel is then swapped for the fingerprint option panel.
                payment.transferFlag++
                payment.layoutPaymentDetails.visibility = View.GONE
                payment.layoutPaymentFingerOption.visibility = View.VISIBLE
            }
            13 -> {
                if (!Alerts.isNetworkAvailable(payment)) {
                    Alerts.showNoInternet(payment)
                } else {
                    // Every field passes through ParamEncoder.encode before it is sent. The
                    // device, user and session ids come from globalVariable, and the debit account
                    // comes from the account text entered earlier. makeQuickPayment also receives
                    // the activity itself.
                    val paymentModel = Payment_Model()
                    paymentModel.request_code = ParamEncoder.encode("1")
                    paymentModel.deviceid = ParamEncoder.encode(payment.globalVariable.deviceId)
                    paymentModel.userid = ParamEncoder.encode(payment.globalVariable.userId)
                    paymentModel.session_id = ParamEncoder.encode(payment.globalVariable.sessionId)
                    paymentModel.debit_account_no =
                        ParamEncoder.encode(payment.scanTypTxtAccount.text.toString())
                    payment.paymentViewModel.makeQuickPayment(paymentModel,payment)

                }
            }
            14 -> {
                // Back: step back one payment screen, or leave to the welcome screen
                val mainWelcomeIntent = Intent(payment, Welcome_Activity::class.java)
                // Back walks the panels in this order: scan type, amount, details, fingerprint
                // option, OTP confirm. The first visible panel in this chain decides the step, and
                // each one after scan type swaps back to the one before it and returns. When the
                // scan-type panel is visible, or none of these panels is, the code falls through
                // and starts Welcome_Activity.
                if (payment.layoutScanType.visibility == View.VISIBLE) {
                } else if (payment.layoutAmount.visibility == View.VISIBLE) {
                    payment.layoutAmount.visibility = View.GONE
                    payment.layoutScanType.visibility = View.VISIBLE
                    return
                } else if (payment.layoutPaymentDetails.visibility == View.VISIBLE) {
                    payment.layoutAmount.visibility = View.VISIBLE
                    payment.layoutPaymentDetails.visibility = View.GONE
                    return
                } else if (payment.layoutPaymentFingerOption.visibility == View.VISIBLE || payment.layoutPaymentFingerOption.visibility == View.VISIBLE) {
                    payment.layoutPaymentDetails.visibility = View.VISIBLE
                    payment.layoutPaymentFingerOption.visibility = View.GONE
                    return
                } else if (payment.layoutPaymentOptConfirm.visibility == View.VISIBLE) {
                    // Leaving OTP confirmation empties the four digit fields before the
                    // fingerprint option panel reappears.
                    payment.clearOtpFields()
                    payment.layoutPaymentOptConfirm.visibility = View.GONE
                    payment.layoutPaymentFingerOption.visibility = View.VISIBLE
                    return
                } else{
                    payment.layoutSuccess.visibility
                    // This last case, which covers the success screen and any other state, clears
                    // the OTP fields and session data before the welcome screen opens.
                    payment.clearOtpFields()
                    payment.clearSessionData()
                }
                payment.startActivity(mainWelcomeIntent)
            }
            15 -> {
                // Case 15 opens MenuWelcomeActivity and leaves the OTP fields and session data as
                // they are, unlike case 16.
                val intent = Intent(payment, MenuWelcomeActivity::class.java)
                payment.startActivity(intent)
            }
            16 -> {
                // Case 16 clears the OTP and session data first, so the welcome screen starts
                // without the finished payment's state.
                payment.clearOtpFields()
                payment.clearSessionData()
                val intent = Intent(payment, Welcome_Activity::class.java)
                payment.startActivity(intent)
            }
            17 -> {
                // All four digit fields must hold text; only their lengths are checked here. If
                // any field is empty, submitOtp is not called and a message asks for the full
                // code.
                if (payment.otpDigit1.text.toString().length != 0 && payment.otpDigit2.text.toString().length != 0 && payment.otpDigit3.text.toString().length != 0 && payment.otpDigit4.text.toString().length != 0) {
                    if (!Alerts.isNetworkAvailable(payment)) {
                        Alerts.showNoInternet(payment)
                    } else {
                        payment.submitOtp()
                    }
                } else {
                    if ("BAN".equals(payment.globalVariable.language)) {
                        Alerts.showBanglaMessage(payment, payment.getString(R.string.enter_otp_all))
                    } else {
                        Alerts.showMessage(payment, payment.getString(R.string.otp_all))
                    }
                }

            }
            18 -> {
                // On-screen delete empties the focused digit and moves focus back one field, for
                // example from digit 3 to digit 2. Digit 1 keeps focus because there is no field
                // before it. If no digit has focus, nothing changes.
                if (payment.otpDigit1.hasFocus()) {
                    payment.otpDigit1.setText("")
                    payment.otpDigit1.requestFocus()
                } else if (payment.otpDigit2.hasFocus()) {
                    payment.otpDigit2.setText("")
                    payment.otpDigit1.requestFocus()
                } else if (payment.otpDigit3.hasFocus()) {
                    payment.otpDigit3.setText("")
                    payment.otpDigit2.requestFocus()
                } else if (payment.otpDigit4.hasFocus()) {
                    payment.otpDigit4.setText("")
                    payment.otpDigit3.requestFocus()
                } else {
                    return
                }

            }
            19 -> {
                if (!Alerts.isNetworkAvailable(payment)) {
                    Alerts.showNoInternet(payment)
                } else {
                    // Resend clears all four digits first, then builds the same encoded request as
                    // case 13 and calls makeQuickPayment again.
                    payment.otpDigit1.setText("")
                    payment.otpDigit2.setText("")
                    payment.otpDigit3.setText("")
                    payment.otpDigit4.setText("")
                    val paymentModel = Payment_Model()
                    paymentModel.request_code = ParamEncoder.encode("1")
                    paymentModel.deviceid = ParamEncoder.encode(payment.globalVariable.deviceId)
                    paymentModel.userid = ParamEncoder.encode(payment.globalVariable.userId)
                    paymentModel.session_id = ParamEncoder.encode(payment.globalVariable.sessionId)
                    paymentModel.debit_account_no =
                        ParamEncoder.encode(payment.scanTypTxtAccount.text.toString())
                    payment.paymentViewModel.makeQuickPayment(paymentModel, payment)
                }
            }
            else -> {
                throw NullPointerException();
            }
        }
    }


}
