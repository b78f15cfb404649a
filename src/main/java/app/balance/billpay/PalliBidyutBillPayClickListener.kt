package app.balance.billpay

import android.view.View
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutBillPayment

/**
 * Handles taps on the Palli Bidyut bill payment balance button: shows the loading text, disables the
 * button and asks for the merchant's balance. PalliBidyutBalanceObserver shows the reply.
 */
class PalliBidyutBillPayClickListener(private val payment: PalliBidyutBillPayment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fetchMerchantBalance(payment, payment.balanceViewModel)
    }
}
