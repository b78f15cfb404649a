package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.os.Handler;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement;
import app.util.Alerts;

public final class AccountBalanceObserver implements Observer<Balance_Data_Model> {
    public final AccountStatement statement;

    @Override
    public final void onChanged(Balance_Data_Model balance_Data_Model) {
        if (balance_Data_Model != null) {
            // Null updates are ignored. Flag "N" applies the balance after 1 s, shorter than the
            // other screens' 5 s. Other flags show the error message.
            if ("N".equals(balance_Data_Model.getErrorFlag())) {
                new Handler().postDelayed(new BalanceBoldTextUpdater(balance_Data_Model, this), 1000L);
            } else {
                Button btnBalance = this.statement.findViewById(R.id.btnBalance);
                btnBalance.setEnabled(true);
                DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
                Alerts.showMessage(this.statement, balance_Data_Model.getErrorMessage());
            }
        }
    }

    public AccountBalanceObserver(AccountStatement accountStatement) {
        this.statement = accountStatement;
    }
}
