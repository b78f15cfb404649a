/*
 * Observes a Balance_Data_Model for the Account_Balance screen and ignores a null value. The flag
 * "N" schedules a BalanceButtonUpdaterAccount 5000 ms later, and any other flag shows the model's
 * error message through Alerts.showMessage.
 */
package app.balance.click;

import android.os.Handler;
import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.Account_Balance;
import app.util.Alerts;

/**
 * <h1>AccountBalanceCallback</h1>
 */

public final class AccountBalanceCallback<T> implements Observer<T> {

    public final Account_Balance balance;

    public AccountBalanceCallback(Account_Balance balance) {
        this.balance = balance;
    }

    @Override
    public final void onChanged(T t) {
        Balance_Data_Model balance_data_model = (Balance_Data_Model) t;

        if (balance_data_model != null) {
            if ("N".equals(balance_data_model.getErrorFlag())) {
                // new Handler() binds to the Looper of the thread that calls onChanged, so the
                // updater later runs on that same thread.
                Handler handler = new Handler();
                BalanceButtonUpdaterAccount task = new BalanceButtonUpdaterAccount(balance_data_model, this);
                handler.postDelayed(task, 5000L);
                return;
            }
            Alerts.showMessage(balance, balance_data_model.getErrorMessage());
        }

    }


}
