/*
 * Observes payment responses and, for the step chosen by kind, moves the Purchase screen from one
 * layout to the next. A null response does nothing, and a flag other than "N" only raises an
 * alert. Step 0 swaps the scan layout for the amount layout filled with the looked-up account,
 * step 1 swaps that for payment details with the charge, step 3 swaps the finger option for OTP
 * entry, and step 2 swaps OTP entry for success. Each success adds one to the screen's
 * pendingFlags and stores values on the screen and in globalVariable.
 */
package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Payment_Data_Model
import era.safetynet.payment.apps.view.welcome_pages.Purchase
import kotlinx.android.synthetic.main.activity_purchase.*
import app.util.Alerts

// Applies a payment response to the purchase screen; kind selects the purchase step.
class PaymentResponseHandler<T>(val kind: Int, val purchase: Any) : Observer<T> {

    /**
     * Each branch casts response to Payment_Data_Model?, so a value of another type throws
     * ClassCastException, while null skips the branch silently.
     */
    override fun onChanged(response: T) {
        // A kind outside 0 to 3 reaches the else branch and throws NullPointerException on every
        // change.
        when (kind) {
            0 -> {
                val paymentDataModel = response as Payment_Data_Model?
                if (paymentDataModel != null) {
                    // Only an errorFlag of exactly "N" advances the screen. Any other flag,
                    // including null, passes errorMessage to Alerts.showMessage instead.
                    if ("N" == paymentDataModel.errorFlag) {
                        with(purchase as Purchase) {
                            pendingFlags += 1
                            layout_scan_type.visibility = View.GONE
                            layout_amount.visibility = View.VISIBLE
                            amount_customer_name.text = paymentDataModel.account_title
                            // The account number shown comes from the scan field the user filled
                            // in, not from the response.
                            amount_acount_number.text = scan_typ_txtAccount.text


                            // These globalVariable values are written only on a successful lookup,
                            // so a failed one leaves the previous account's values in place.
                            globalVariable.paymentAccountNo = scan_typ_txtAccount.text.toString()
                            globalVariable.paymentRemark = paymentDataModel.remark.toString()
                            globalVariable.customerNo = paymentDataModel.customer_no.toString()
                            globalVariable.accountId = paymentDataModel.account_id
                            payment_destail_customer_name.text = paymentDataModel.account_title
                            payment_destail_acount_number.text = scan_typ_txtAccount.text
                            payment_destail_mobile_number.text = paymentDataModel.mobile_no
                            amount_mobile_number.text = paymentDataModel.mobile_no
                            remarks = paymentDataModel.remark.toString()

                            val bitmapString = paymentDataModel.photo
                            if (paymentDataModel.photo != null) {
                                try {
                                    // Base64.decode with flag 0 (DEFAULT) throws
                                    // IllegalArgumentException on malformed text, which the catch
                                    // absorbs; BitmapFactory returns null for bytes it cannot
                                    // decode, and setImageBitmap(null) then shows no image.
                                    val decodedString = Base64.decode(bitmapString, 0)
                                    val bmp = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                                    amount_customer_image.setImageBitmap(bmp)
                                    payment_destail_customer_image.setImageBitmap(bmp)
                                } catch (e: Exception) {
                                    // a photo that cannot be shown is left out
                                }

                            }
                        }
                    } else {
                        // On failure no layout changes, so the user stays on the scan step.
                        Alerts.showMessage(purchase as Purchase, paymentDataModel.errorMessage)
                    }
                }
            }
            1 -> {
                val paymentDataModel = response as Payment_Data_Model?
                if (paymentDataModel != null) {
                    if ("N" == paymentDataModel.errorFlag) {
                        with(purchase as Purchase) {
                            pendingFlags += 1
                            // The typed amount gets a fixed ".00" suffix, so "500" becomes
                            // "500.00".
                            payment_destail_amount.text = amount_txtAmount.text.toString() + ".00"
                            layout_amount.visibility = View.GONE
                            layout_payment_details.visibility = View.VISIBLE
                            payment_destail_comission.text = paymentDataModel.charge_amount.toString()
                            // chargeId and chargeAmount are kept on the Purchase so other code
                            // there can read the charge this step quoted.
                            chargeId = paymentDataModel.charge_id.toString()
                            chargeAmount = paymentDataModel.charge_amount.toString()
                        }
                    } else {
                        Alerts.showMessage(purchase as Purchase, paymentDataModel.errorMessage)
                    }
                }
            }
            2 -> {
                val paymentDataModel = response as Payment_Data_Model?
                if (paymentDataModel != null) {
                    if ("N" == paymentDataModel.errorFlag) {
                        with(purchase as Purchase) {
                            pendingFlags += 1
                            // The six OTP boxes are cleared once the code has been accepted.
                            txtOTP_1.setText("")
                            txtOTP_2.setText("")
                            txtOTP_3.setText("")
                            txtOTP_4.setText("")
                            txtOTP_5.setText("")
                            txtOTP_6.setText("")
                            // Only a language of exactly "BAN" picks the _ban subtitle; any other
                            // value, null included, uses the default string.
                            if ("BAN" == globalVariable.language) {
                                tv_success_handover_money_pay_success.text = getString(R.string.purchase_success_sub_title_ban)
                            } else {
                                tv_success_handover_money_pay_success.text = getString(R.string.purchase_success_sub_title)
                            }
                            layout_payment_opt_confirm.visibility = View.GONE
                            layout_success.visibility = View.VISIBLE
                        }
                    } else {
                        Alerts.showMessage(purchase as Purchase, paymentDataModel.errorMessage)
                    }
                }
            }

            3 -> {
                val paymentDataModel = response as Payment_Data_Model?
                if (paymentDataModel != null) {
                    if ("N" == paymentDataModel.errorFlag) {
                        with(purchase as Purchase) {
                            pendingFlags += 1
                            layout_payment_finger_otption.visibility = View.GONE
                            layout_payment_opt_confirm.visibility = View.VISIBLE
                            txtOTP_1.requestFocus()
                            // Focus goes to the first OTP box before the keyboard is requested,
                            // since showSoftInput targets that view; SHOW_IMPLICIT marks the
                            // request as not made directly by the user.
                            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.showSoftInput(txtOTP_1, InputMethodManager.SHOW_IMPLICIT)
                            // The success alert reuses errorMessage, so the response carries its
                            // display text in that field on both outcomes.
                            Alerts.showSuccess(this, paymentDataModel.errorMessage)
                        }
                    } else {
                        Alerts.showMessage(purchase as Purchase, paymentDataModel.errorMessage)
                    }
                }
            }
            else -> throw NullPointerException()
        }
    }

}
