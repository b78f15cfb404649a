package unnamed

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import era.safetynet.payment.apps.model.Payment_Data_Model
import era.safetynet.payment.apps.view.welcome_pages.Account_Balance
import app.util.Alerts

// Applies a response to the balance screen; kind selects the stream: 0 account check, 1 OTP sent,
// 2 OTP verified. Only errorFlag "N" advances the screen; any other flag shows errorMessage.
class AccountBalanceObserver<T>(val kind: Int, val balance: Account_Balance) : Observer<T> {

    override fun onChanged(response: T) {
        val data = response as Payment_Data_Model? ?: return
        if ("N" != data.errorFlag) {
            Alerts.showMessage(balance, data.errorMessage)
            return
        }
        with(balance) {
            when (kind) {
                0 -> {
                    // The account is known: the authorization options follow, and the title,
                    // balance, customer number and account id are kept for the finger check and
                    // the balance sheet.
                    scanTypeLayout.visibility = View.GONE
                    fingerOptionLayout.visibility = View.VISIBLE
                    customerNameValue = data.account_title.toString()
                    balanceValue = data.balance.toString()
                    accountNumberValue = accountNumberInput.text.toString()
                    amountValue = data.account_id.toString()
                    globalVariable.customerNo = data.customer_no.toString()
                    globalVariable.accountId = data.account_id
                    customerName.text = data.account_title
                    accountNumberText.text = accountNumberInput.text
                    mobileNumber.text = data.mobile_no
                    balanceText.text = data.balance
                    amountLayout.visibility = View.GONE
                    commissionLayout.visibility = View.GONE
                    nextLayout.visibility = View.GONE
                    if (data.photo != null) {
                        try {
                            val decoded = Base64.decode(data.photo, Base64.DEFAULT)
                            customerImage.setImageBitmap(BitmapFactory.decodeByteArray(decoded, 0, decoded.size))
                        } catch (e: Exception) {
                            // a photo that cannot be shown is left out
                        }
                    }
                }
                1 -> {
                    fingerOptionLayout.visibility = View.GONE
                    optConfirmLayout.visibility = View.VISIBLE
                    otpDigit1.requestFocus()
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(otpDigit1, InputMethodManager.SHOW_IMPLICIT)
                    Alerts.showSuccess(this, data.errorMessage)
                }
                2 -> showBottomSheetDialog()
                else -> throw NullPointerException()
            }
        }
    }
}
