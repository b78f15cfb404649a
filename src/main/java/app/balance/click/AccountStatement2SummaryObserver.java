package app.balance.click;

import android.util.Log;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement2;
import app.util.Alerts;

/**
 * Shows the three statement totals when errorFlag is "N". Null models are ignored.
 */
public final class AccountStatement2SummaryObserver implements Observer<Login_Reg_Data_Model> {
    public final AccountStatement2 statement;

    @Override
    public final void onChanged(Login_Reg_Data_Model login_Reg_Data_Model) {
        if (login_Reg_Data_Model != null) {
            Log.e("errorFlag_summy1", login_Reg_Data_Model.toString());
            if ("N".equals(login_Reg_Data_Model.getErrorFlag())) {
                // findViewCached must return a TextView for each id, or the cast throws.
                TextView textView = (TextView) this.statement.findViewCached(R.id.tv_total_no_of_payment);
                textView.setText(login_Reg_Data_Model.getTotalNoOfPayment());
                TextView textView2 = (TextView) this.statement.findViewCached(R.id.tv_total_transaction_amount);
                textView2.setText(login_Reg_Data_Model.getTotalTransactionAmount());
                TextView textView3 = (TextView) this.statement.findViewCached(R.id.tv_total_commision_amount);
                textView3.setText(login_Reg_Data_Model.getTotalComissionAmount());
                return;
            }
            // Any other flag, including null, shows the server's error message.
            Alerts.showMessage(this.statement, login_Reg_Data_Model.getErrorMessage());
        }
    }

    public AccountStatement2SummaryObserver(AccountStatement2 accountStatement2) {
        this.statement = accountStatement2;
    }
}
