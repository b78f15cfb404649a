package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.Balance_Data_Model;
import androidx.lifecycle.Observer;
import era.safetynet.payment.apps.view.welcome_pages.Account_Balance;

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

        // Handles failures only. A null model or the flag "N" does nothing, and any other flag
        // gives the balance button back; AccountBalanceCallback shows the error message.
        if (balance_data_model != null && !"N".equals(balance_data_model.getErrorFlag())) {
            Button btnBalance = balance.findViewById(R.id.btnBalance);
            btnBalance.setEnabled(true);
            DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
        }

    }


}
