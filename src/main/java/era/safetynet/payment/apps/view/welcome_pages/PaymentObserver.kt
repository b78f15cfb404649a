package era.safetynet.payment.apps.view.welcome_pages

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import era.safetynet.payment.apps.model.Payment_Data_Model
import kotlinx.android.synthetic.main.activity_payment.*
import app.util.Alerts

/**
 * Applies a payment response to the payment screen; kind names the stream: 0 account check,
 * 1 payment request (charge), 2 confirmation, 3 OTP request. Only errorFlag "N" advances the
 * screen; any other flag shows errorMessage.
 */
class PaymentObserver<T>(val kind: Int, val payment: Payment) : Observer<T> {

    override fun onChanged(response: T) {
        val data = response as Payment_Data_Model? ?: return
        if ("N" != data.errorFlag) {
            Alerts.showMessage(payment, data.errorMessage)
            return
        }
        with(payment) {
            when (kind) {
                0 -> {
                    layoutScanType.visibility = View.GONE
                    layoutAmount.visibility = View.VISIBLE
                    amount_customer_name.text = data.account_title
                    amount_acount_number.text = scanTypTxtAccount.text
                    amount_mobile_number.text = data.mobile_no
                    globalVariable.paymentAccountNo = scanTypTxtAccount.text.toString()
                    globalVariable.paymentRemark = data.remark.toString()
                    globalVariable.customerNo = data.customer_no.toString()
                    globalVariable.accountId = data.account_id
                    payment_destail_customer_name.text = data.account_title
                    payment_destail_acount_number.text = scanTypTxtAccount.text
                    payment_destail_mobile_number.text = data.mobile_no
                    remarks = data.remark.toString()
                    if (data.photo != null) {
                        try {
                            val decoded = Base64.decode(data.photo, 0)
                            val bmp = BitmapFactory.decodeByteArray(decoded, 0, decoded.size)
                            amount_customer_image.setImageBitmap(bmp)
                            payment_destail_customer_image.setImageBitmap(bmp)
                        } catch (e: Exception) {
                            // a photo that cannot be shown is left out
                        }
                    }
                }
                1 -> {
                    payment_destail_amount.text = amountEditText.text.toString() + ".00"
                    layoutAmount.visibility = View.GONE
                    layoutPaymentDetails.visibility = View.VISIBLE
                    payment_destail_comission.text = data.charge_amount.toString()
                    chargeId = data.charge_id.toString()
                    chargeAmount = data.charge_amount.toString()
                }
                2 -> {
                    clearOtpFields()
                    layoutPaymentOptConfirm.visibility = View.GONE
                    layoutSuccess.visibility = View.VISIBLE
                }
                3 -> {
                    layoutPaymentFingerOption.visibility = View.GONE
                    layoutPaymentOptConfirm.visibility = View.VISIBLE
                    otpDigit1.requestFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(otpDigit1, InputMethodManager.SHOW_IMPLICIT)
                    Alerts.showSuccess(this, data.errorMessage)
                }
                else -> throw NullPointerException()
            }
        }
    }
}
