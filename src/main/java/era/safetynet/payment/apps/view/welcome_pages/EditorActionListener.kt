/*
 * Reacts to the soft keyboard's action key on either the Purchase screen or the recharge screen,
 * with the constructor index telling which field's action is meant. On a Purchase, index 0 answers
 * IME_ACTION_NEXT by checking the account number and index 1 answers IME_ACTION_DONE by checking
 * the amount. An empty field shows a localized alert, an offline device shows the no-internet
 * alert, and otherwise the matching submit method runs. On the recharge screen both indices answer
 * IME_ACTION_NEXT and leave validation to that activity.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import era.safetynet.payment.apps.R

import app.util.Alerts

/**
 * Keyboard action handling: index 0 submits the account number on "next",
 * index 1 submits the amount on "done".
 */
class EditorActionListener(
    private val index: Int,
    private val activity: Any
) : TextView.OnEditorActionListener {
    // The screen is a Purchase, or a RechargeActivity for the recharge handling below.
    private val purchase get() = activity as Purchase
    /**
     * Same value as index, read only by the recharge path.
     */
    private val type get() = index

    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // The recharge check comes first so that the Purchase cast in the branches below is
        // reached only for other activities.
        if (activity is RechargeActivity) return onRechargeEditorAction(v, actionId, event)
        when (index) {
            0 -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    // An empty field is reported before connectivity is checked, so an offline
                    // user with an empty field sees the missing-field alert; language "BAN" picks
                    // the Bangla alert.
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
                    // The action is consumed even when validation fails, so the keyboard's default
                    // move to the next field does not happen.
                    return true
                }
            }
            1 -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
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
                    return true
                }
            }
            else -> throw NullPointerException()
        }
        // Reached only for index 0 or 1 with a non-matching action id, which leaves that action to
        // the default handling; any other index has already thrown a NullPointerException.
        return false
    }

    private fun onRechargeEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Both recharge indices respond only to IME_ACTION_NEXT: 0 calls validateAmount and 1
        // calls checkPhoneNumberAndProceed, and any other action returns false.
        return when (type) {
            0 -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    (activity as RechargeActivity).validateAmount()
                    return true
                }
                false
            }
            1 -> {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    (activity as RechargeActivity).checkPhoneNumberAndProceed()
                    return true
                }
                false
            }
            else -> throw NullPointerException()
        }
    }
}
