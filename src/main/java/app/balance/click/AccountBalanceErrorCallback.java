package app.balance.click;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import androidx.lifecycle.Observer;
import era.safetynet.payment.apps.view.welcome_pages.Account_Balance;
import app.util.Alerts;

/**
 * <h1>AccountBalanceErrorCallback</h1>
 */

public final class AccountBalanceErrorCallback<T> implements Observer<T> {

    public final Account_Balance balance;

    public AccountBalanceErrorCallback(Account_Balance balance) {
        this.balance = balance;
    }

    @Override
    public final void onChanged(T t) {
        Balance_Data_Model balance_data_model = (Balance_Data_Model) t;

        // Reports failures only. A null model or the flag "N" does nothing, and any other flag
        // shows the error message.
        if (balance_data_model != null && !"N".equals(balance_data_model.getErrorFlag())) {
            Alerts.showMessage(balance, balance_data_model.getErrorMessage());
        }

    }


}
