/*
 * Handles the soft keyboard's action key on two fields: type 0 is the account number field's Next
 * and type 1 is the amount field's Done. Each branch checks that the field is not empty, checks
 * the network, and then calls the same Payment method and shows the same string resources as
 * PaymentClickListener cases 10 and 11. The listener returns true whenever its action id matches,
 * even when a message stops the request, and false for any other action.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView


import era.safetynet.payment.apps.R
import app.util.Alerts

class PaymentEditorActionListener(private val type :Int, private val payment: Payment): TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        when(type){
            0 -> {
                // Only IME_ACTION_NEXT is handled here; Done or any other action returns false and
                // gets the default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // With an empty account number, a message chosen by language goes to Alerts.showBanglaMessage for
                    // "BAN" and to Alerts.showMessage otherwise, and no transfer starts.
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
                        // The transfer starts only when Alerts.isNetworkAvailable(payment) returns true. Otherwise only
                        // Alerts.showNoInternet(payment) is called.
                        if (!Alerts.isNetworkAvailable(payment)) {
                            Alerts.showNoInternet(payment)
                        } else {
                            payment.startTransfer()
                        }
                    }
                    // Returning true consumes the Next action, so focus does not move to the next
                    // field even when the account number was empty.
                    return true
                }
                return false

            }
            1 -> {
                // Type 1 reacts only to IME_ACTION_DONE. An empty amount shows a message;
                // otherwise sendPaymentRequest runs once the network check passes.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (payment.amountEditText.text.toString() == "") {
                        if ("BAN".equals(payment.globalVariable.language)) {
                            Alerts.showBanglaMessage(
                                payment,
                                payment.getString(R.string.money_amount_enter)
                            )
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
                    // The Done action is consumed, so the default Done handling, which would close
                    // the keyboard, is skipped.
                    return true
                }
                return false
            }
            else -> {
                throw NullPointerException();
            }
        }
    }
}
