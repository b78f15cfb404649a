package app.balance.click;

import android.os.Handler;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement2;

/**
 * <h1>StatementBalanceCallback</h1>
 */

public final class StatementBalanceCallback<T> implements a0.p.q {

    public final AccountStatement2 statement;

    public StatementBalanceCallback(AccountStatement2 statement) {
        this.statement = statement;
    }

    @Override
    public final void a(Object t) {
        Balance_Data_Model balance_data_model = (Balance_Data_Model) t;

        if (balance_data_model != null) {
            // A flag of "N" posts StatementBalanceTask 1000 ms later. Any other flag sends the
            // error message, with the statement screen, to b0.e.d.r.e.a.
            if ("N".equals(balance_data_model.getErrorFlag())) {
                new Handler().postDelayed(new StatementBalanceTask(balance_data_model, this), 1000L);
                return;
            }
            b0.e.d.r.e.a(statement, balance_data_model.getErrorMessage());
        }

    }


}
