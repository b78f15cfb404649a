/*
 * Reacts to the balance result on the AccountStatement2 screen and ignores a null model. Success
 * hands the work to a delayed updater, while failure restores the balance button at once and shows
 * the server's message.
 */
package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.os.Handler;
import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement2;
import app.util.Alerts;

/**
 * <h1>StatementBalanceCallback</h1>
 */

public final class StatementBalanceCallback<T> implements Observer<T> {

    public final AccountStatement2 statement;

    public StatementBalanceCallback(AccountStatement2 statement) {
        this.statement = statement;
    }

    @Override
    public final void onChanged(T t) {
        Balance_Data_Model balance_data_model = (Balance_Data_Model) t;

        if (balance_data_model != null) {
            // A flag of "N" posts StatementBalanceTask 1000 ms later. Any other flag sends the
            // error message, with the statement screen, to Alerts.showMessage.
            if ("N".equals(balance_data_model.getErrorFlag())) {
                // The updater gets the model and this callback, whose public statement field holds
                // the screen.
                new Handler().postDelayed(new BalanceButtonUpdaterPlain(balance_data_model, this), 1000L);
                return;
            }
            // Only the failure path restores the button here: it is enabled again, and
            // hideProgress replaces the progress drawable with the R.string.tab text.
            Button btnBalance = statement.findViewById(R.id.btnBalance);
            btnBalance.setEnabled(true);
            DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
            Alerts.showMessage(statement, balance_data_model.getErrorMessage());
        }

    }


}
