package era.safetynet.payment.apps.view.welcome_pages.utility_bill

import android.view.View
import app.balance.billpay.fetchMerchantBalance

/**
 * Handles taps on the Palli Bidyut payment history balance button: shows the loading text,
 * disables the button and asks for the merchant's balance. PalliBidyutHistoryBalanceObserver
 * shows the reply.
 */
class PaymentHistoryClickListener(private val activity: PalliBidyutPaymentHistoryActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        fetchMerchantBalance(activity, activity.balanceViewModel)
    }
}
