package app.balance.click;

import android.util.Log;
import androidx.lifecycle.Observer;
import android.widget.TextView;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.Account_Statement;
import era.safetynet.payment.apps.R;
import kotlin.jvm.internal.Intrinsics;
import app.util.Alerts;

/**
 * <h1>AccountStatementCallback</h1>
 */

public final class AccountStatementCallback<T> implements Observer<T> {

    public final Account_Statement statement;

    public AccountStatementCallback(Account_Statement statement) {
        this.statement = statement;
    }

    @Override
    public final void onChanged(T t) {
        Login_Reg_Data_Model login_reg_data_model = (Login_Reg_Data_Model) t;
        if (login_reg_data_model != null) {

            Log.e("errorFlag_summy1", login_reg_data_model.toString());

            // On "N", the three totals from the model fill their text views. Each view found by
            // findCachedView is passed to Intrinsics.checkNotNullExpressionValue with its id name before it is used.
            if ("N".equals(login_reg_data_model.getErrorFlag())) {
                TextView totalNoOfPaymentTextView = (TextView) statement.findCachedView(R.id.tv_total_no_of_payment);
                Intrinsics.checkNotNullExpressionValue(totalNoOfPaymentTextView, "tv_total_no_of_payment");
                totalNoOfPaymentTextView.setText(login_reg_data_model.getTotalNoOfPayment());
                TextView transactionAmountTextView = (TextView) statement.findCachedView(R.id.tv_total_transaction_amount);
                Intrinsics.checkNotNullExpressionValue(transactionAmountTextView, "tv_total_transaction_amount");
                transactionAmountTextView.setText(login_reg_data_model.getTotalTransactionAmount());
                TextView commissionTextView = (TextView) statement.findCachedView(R.id.tv_total_commision_amount);
                Intrinsics.checkNotNullExpressionValue(commissionTextView, "tv_total_commision_amount");
                commissionTextView.setText(login_reg_data_model.getTotalComissionAmount());
                return;
            }
            // On any other flag, Alerts.showMessage receives the server's error message, along with
            // the screen.
            Alerts.showMessage(statement, login_reg_data_model.getErrorMessage());
        }
    }

}
