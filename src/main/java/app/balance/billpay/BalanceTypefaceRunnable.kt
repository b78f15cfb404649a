package app.balance.billpay

import era.safetynet.payment.apps.model.Balance_Data_Model

/** BalanceTextRunnable for the Palli Bidyut payment history's balance button. */
class BalanceTypefaceRunnable(
    model: Balance_Data_Model,
    host: PalliBidyutHistoryBalanceObserver
) : BalanceTextRunnable(model, host.activity)
