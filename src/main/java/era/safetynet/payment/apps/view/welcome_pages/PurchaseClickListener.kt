/*
 * Dispatches clicks on the purchase screen through one listener whose constructor index picks the
 * action, mostly reading or changing views and state exposed by the Purchase activity. The indices
 * cover preset amounts, the manual, NFC and QR scan-type buttons, account and amount submission,
 * quick payment and OTP resend requests, the OTP keypad, and a back button that walks the panels
 * in reverse. Where a field is checked the order is fixed: a missing value shows a localized
 * alert, then no network shows the no-internet alert, and only then is a submit or view-model call
 * made.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.content.Intent
import android.view.View

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Payment_Model

import app.dialog.ParamEncoder
import app.util.Alerts

/**
 * Click handling for the purchase screen; [index] selects the action
 * (amount chips, scan type buttons, submit, navigation and OTP keys).
 */
class PurchaseClickListener(
    private val index: Int,
    private val purchase: Purchase
) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Indices run from 0 to 19; any other value throws a NullPointerException on click.
        when (index) {
            // Indices 0 to 5 replace the whole amount field with a preset value; for example,
            // index 2 writes "1000" over whatever was typed.
            0 -> purchase.getAmountInput().setText("100")
            1 -> purchase.getAmountInput().setText("500")
            2 -> purchase.getAmountInput().setText("1000")
            3 -> purchase.getAmountInput().setText("1500")
            4 -> purchase.getAmountInput().setText("2000")
            5 -> purchase.getAmountInput().setText("5000")
            // Manual entry clears the account number field and shows the account number input and
            // its next button. It also marks the manual button as selected while the NFC and QR
            // buttons go back to the bordered style.
            6 -> {
                purchase.getAccountNumberInput().setText("")
                purchase.getAccountNoLayout().visibility = View.VISIBLE
                purchase.getScanTypeNextButton().visibility = View.VISIBLE
                purchase.getManualScanButton().setBackground(
                    purchase.resources.getDrawable(R.drawable.scantype_button_selected_background)
                )
                purchase.getManualScanButton().setTextColor(purchase.resources.getColor(R.color.white))
                purchase.getNfcScanButton().setBackground(
                    purchase.resources.getDrawable(R.drawable.scantyp_button_border)
                )
                purchase.getNfcScanButton().setTextColor(
                    purchase.resources.getColor(R.color.payment_textview_text_color)
                )
                purchase.getQrScanButton().setBackground(
                    purchase.resources.getDrawable(R.drawable.scantyp_button_border)
                )
                purchase.getQrScanButton().setTextColor(
                    purchase.resources.getColor(R.color.payment_textview_text_color)
                )
            }
            // NFC resets nfcWarningShown to false, clears the scan-type account field and hides
            // the manual input and its next button. It then restyles the buttons so only NFC looks
            // selected.
            7 -> {
                purchase.nfcWarningShown = false
                purchase.scanTypeAccountInput.setText("")
                purchase.getAccountNoLayout().visibility = View.GONE
                purchase.getScanTypeNextButton().visibility = View.GONE
                purchase.getNfcScanButton().setBackground(
                    purchase.resources.getDrawable(R.drawable.scantype_button_selected_background)
                )
                purchase.getNfcScanButton().setTextColor(purchase.resources.getColor(R.color.white))
                purchase.getManualScanButton().setBackground(
                    purchase.resources.getDrawable(R.drawable.scantyp_button_border)
                )
                purchase.getManualScanButton().setTextColor(
                    purchase.resources.getColor(R.color.payment_textview_text_color)
                )
                purchase.getQrScanButton().setBackground(
                    purchase.resources.getDrawable(R.drawable.scantyp_button_border)
                )
                purchase.getQrScanButton().setTextColor(
                    purchase.resources.getColor(R.color.payment_textview_text_color)
                )
                // NFC setup starts only after the manual input is hidden and the selection is
                // drawn.
                purchase.initNfc()
            }
            // QR does the same reset and hiding as NFC with QR styled as selected, but starts no
            // scanner; it shows a localized message instead, with language "BAN" choosing the
            // Bangla alert.
            8 -> {
                purchase.nfcWarningShown = false
                purchase.scanTypeAccountInput.setText("")
                purchase.getAccountNoLayout().visibility = View.GONE
                purchase.getScanTypeNextButton().visibility = View.GONE
                purchase.getQrScanButton().setBackground(
                    purchase.resources.getDrawable(R.drawable.scantype_button_selected_background)
                )
                purchase.getQrScanButton().setTextColor(purchase.resources.getColor(R.color.white))
                purchase.getManualScanButton().setBackground(
                    purchase.resources.getDrawable(R.drawable.scantyp_button_border)
                )
                purchase.getManualScanButton().setTextColor(
                    purchase.resources.getColor(R.color.payment_textview_text_color)
                )
                purchase.getNfcScanButton().setBackground(
                    purchase.resources.getDrawable(R.drawable.scantyp_button_border)
                )
                purchase.getNfcScanButton().setTextColor(
                    purchase.resources.getColor(R.color.payment_textview_text_color)
                )
                if ("BAN" == purchase.getGlobalVariable().language) {
                    Alerts.showBanglaMessage(purchase, purchase.getString(R.string.qr_coming_soon))
                } else {
                    Alerts.showMessage(purchase, purchase.getString(R.string.qr_coming_soon_english))
                }
            }
            // Account check with the same flow as the keyboard's next action; index 10 below runs
            // the same check but uses different empty-field messages.
            9 -> {
                if (purchase.getAccountNumberInput().text.toString() == "") {
                    if ("BAN" == purchase.getGlobalVariable().language) {
                        Alerts.showBanglaMessage(purchase, purchase.getString(R.string.account_number_bangla))
                    } else {
                        Alerts.showMessage(
                            purchase,
                            purchase.getString(R.string.customer_account_number_p)
                        )
                    }
                } else if (!Alerts.isNetworkAvailable(purchase)) {
                    Alerts.showNoInternet(purchase)
                } else {
                    purchase.submitAccountCheck()
                }
            }
            10 -> {
                if (purchase.getAccountNumberInput().text.toString() == "") {
                    if ("BAN" == purchase.getGlobalVariable().language) {
                        Alerts.showBanglaMessage(purchase, purchase.getString(R.string.customer_ac_number))
                    } else {
                        Alerts.showMessage(
                            purchase,
                            purchase.getString(R.string.customer_account_number)
                        )
                    }
                } else if (!Alerts.isNetworkAvailable(purchase)) {
                    Alerts.showNoInternet(purchase)
                } else {
                    purchase.submitAccountCheck()
                }
            }
            // An empty amount field stops here with an alert; otherwise submitPaymentRequest runs
            // once the network check passes.
            11 -> {
                if (purchase.getAmountInput().text.toString() == "") {
                    if ("BAN" == purchase.getGlobalVariable().language) {
                        Alerts.showBanglaMessage(purchase, purchase.getString(R.string.enter_amount_p))
                    } else {
                        Alerts.showMessage(purchase, purchase.getString(R.string.enter_amount_purchase))
                    }
                } else if (!Alerts.isNetworkAvailable(purchase)) {
                    Alerts.showNoInternet(purchase)
                } else {
                    purchase.submitPaymentRequest()
                }
            }
            // Swaps the payment details panel for the finger option panel and increments
            // fingerOptionCount on the Purchase on each click.
            12 -> {
                purchase.fingerOptionCount++
                purchase.getPaymentDetailsLayout().visibility = View.GONE
                purchase.getFingerOptionLayout().visibility = View.VISIBLE
            }
            // Builds a Payment_Model with each field passed through ParamEncoder.encode: the fixed
            // request code "1", the device, user and session ids from the global variable, and the
            // typed account number as the debit account. It then passes the model and the activity
            // to makeQuickPayment.
            13 -> {
                if (!Alerts.isNetworkAvailable(purchase)) {
                    Alerts.showNoInternet(purchase)
                } else {
                    val paymentModel = Payment_Model()
                    paymentModel.request_code = ParamEncoder.encode("1")
                    paymentModel.deviceid = ParamEncoder.encode(purchase.getGlobalVariable().deviceId)
                    paymentModel.userid = ParamEncoder.encode(purchase.getGlobalVariable().userId)
                    paymentModel.session_id = ParamEncoder.encode(purchase.getGlobalVariable().sessionId)
                    paymentModel.debit_account_no = ParamEncoder.encode(
                        purchase.getAccountNumberInput().text.toString()
                    )
                    purchase.paymentViewModel.makeQuickPayment(paymentModel, purchase)
                }
            }
            // Back navigation. While the scan type panel is showing, it goes straight to
            // Welcome_Activity. Otherwise the panels are checked in a fixed order and the first
            // visible one is replaced by the panel before it: amount goes back to scan type,
            // payment details to amount, finger option to payment details, and option confirm to
            // finger option. Each of these steps returns without leaving the screen.
            14 -> {
                val intent = Intent(purchase, Welcome_Activity::class.java)
                if (purchase.getScanTypeLayout().visibility != View.VISIBLE) {
                    if (purchase.getAmountLayout().visibility == View.VISIBLE) {
                        purchase.getAmountLayout().visibility = View.GONE
                        purchase.getScanTypeLayout().visibility = View.VISIBLE
                        return
                    }
                    if (purchase.getPaymentDetailsLayout().visibility == View.VISIBLE) {
                        purchase.getAmountLayout().visibility = View.VISIBLE
                        purchase.getPaymentDetailsLayout().visibility = View.GONE
                        return
                    }
                    if (purchase.getFingerOptionLayout().visibility == View.VISIBLE ||
                        purchase.getFingerOptionLayout().visibility == View.VISIBLE
                    ) {
                        // Leaving the finger option or confirm panel calls resetVerification
                        // before the earlier panel is shown.
                        purchase.resetVerification()
                        purchase.getPaymentDetailsLayout().visibility = View.VISIBLE
                        purchase.getFingerOptionLayout().visibility = View.GONE
                        return
                    }
                    if (purchase.getOptionConfirmLayout().visibility == View.VISIBLE) {
                        purchase.resetVerification()
                        purchase.getOptionConfirmLayout().visibility = View.GONE
                        purchase.getFingerOptionLayout().visibility = View.VISIBLE
                        return
                    }
                    purchase.successLayout.visibility
                    // No known panel is visible, so verification and payment state are both reset
                    // before leaving for Welcome_Activity.
                    purchase.resetVerification()
                    purchase.clearPaymentState()
                }
                // The intent built at the start is started only when no panel step returned
                // earlier.
                purchase.startActivity(intent)
            }
            // Indices 15 and 16 open MenuWelcomeActivity and Welcome_Activity without resetting
            // any panel or state.
            15 -> {
                purchase.startActivity(Intent(purchase, MenuWelcomeActivity::class.java))
            }
            16 -> {
                purchase.startActivity(Intent(purchase, Welcome_Activity::class.java))
            }
            17 -> {
                // All four OTP fields must be non-empty, and only their length is tested. A single
                // missing digit shows the localized all-digits alert instead of calling submitOtp.
                if (purchase.getOtpInput1().text.toString().length == 0 ||
                    purchase.getOtpInput2().text.toString().length == 0 ||
                    purchase.getOtpInput3().text.toString().length == 0 ||
                    purchase.getOtpInput4().text.toString().length == 0
                ) {
                    if ("BAN" == purchase.getGlobalVariable().language) {
                        Alerts.showBanglaMessage(purchase, purchase.getString(R.string.enter_otp_all))
                    } else {
                        Alerts.showMessage(purchase, purchase.getString(R.string.otp_all))
                    }
                } else if (!Alerts.isNetworkAvailable(purchase)) {
                    Alerts.showNoInternet(purchase)
                } else {
                    purchase.submitOtp()
                }
            }
            // On-screen delete key with the same mapping as BackspaceKeyListener: the focused
            // field is cleared and focus moves one field back, while the first field keeps focus.
            // If no OTP field has focus, nothing happens.
            18 -> {
                if (purchase.getOtpInput1().hasFocus()) {
                    purchase.getOtpInput1().setText("")
                    purchase.getOtpInput1().requestFocus()
                } else if (purchase.getOtpInput2().hasFocus()) {
                    purchase.getOtpInput2().setText("")
                    purchase.getOtpInput1().requestFocus()
                } else if (purchase.getOtpInput3().hasFocus()) {
                    purchase.getOtpInput3().setText("")
                    purchase.getOtpInput2().requestFocus()
                } else if (purchase.getOtpInput4().hasFocus()) {
                    purchase.getOtpInput4().setText("")
                    purchase.getOtpInput3().requestFocus()
                }
            }
            // Resend: when online, clears all four OTP fields and then sends the same encoded
            // request as index 13; when offline, the fields keep their digits.
            19 -> {
                if (!Alerts.isNetworkAvailable(purchase)) {
                    Alerts.showNoInternet(purchase)
                } else {
                    purchase.getOtpInput1().setText("")
                    purchase.getOtpInput2().setText("")
                    purchase.getOtpInput3().setText("")
                    purchase.getOtpInput4().setText("")
                    val paymentModel = Payment_Model()
                    paymentModel.request_code = ParamEncoder.encode("1")
                    paymentModel.deviceid = ParamEncoder.encode(purchase.getGlobalVariable().deviceId)
                    paymentModel.userid = ParamEncoder.encode(purchase.getGlobalVariable().userId)
                    paymentModel.session_id = ParamEncoder.encode(purchase.getGlobalVariable().sessionId)
                    paymentModel.debit_account_no = ParamEncoder.encode(
                        purchase.getAccountNumberInput().text.toString()
                    )
                    purchase.paymentViewModel.makeQuickPayment(paymentModel, purchase)
                }
            }
            else -> throw NullPointerException()
        }
    }
}
