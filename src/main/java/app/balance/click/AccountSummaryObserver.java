package app.balance.click;

import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement;
import app.util.Alerts;

/**
 * Fills the three statement totals only when errorFlag is "N". Null models are ignored.
 */
public final class AccountSummaryObserver implements Observer<Login_Reg_Data_Model> {
    public final AccountStatement statement;

    @Override
    public final void onChanged(Login_Reg_Data_Model login_Reg_Data_Model) {
        if (login_Reg_Data_Model != null) {
            Log.e("errorFlag_summy1", login_Reg_Data_Model.toString());
            if ("N".equals(login_Reg_Data_Model.getErrorFlag())) {
                // findCachedView must return a TextView for each of these ids, or the cast throws.
                TextView textView = (TextView) this.statement.findCachedView(R.id.tv_total_no_of_payment);
                textView.setText(login_Reg_Data_Model.getTotalNoOfPayment());
                TextView textView2 = (TextView) this.statement.findCachedView(R.id.tv_total_transaction_amount);
                textView2.setText(login_Reg_Data_Model.getTotalTransactionAmount());
                TextView textView3 = (TextView) this.statement.findCachedView(R.id.tv_total_commision_amount);
                textView3.setText(login_Reg_Data_Model.getTotalComissionAmount());
                return;
            }
            // Any other flag, including null, shows the server's error message.
            Alerts.showMessage(this.statement, login_Reg_Data_Model.getErrorMessage());
        }
    }

    public AccountSummaryObserver(AccountStatement accountStatement) {
        this.statement = accountStatement;
    }
}
