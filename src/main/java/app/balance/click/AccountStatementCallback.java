package app.balance.click;

import android.util.Log;
import android.widget.TextView;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.Account_Statement;
import app.ViewIds;

/**
 * <h1>AccountStatementCallback</h1>
 */

public final class AccountStatementCallback<T> implements a0.p.q {

    public final Account_Statement statement;

    public AccountStatementCallback(Account_Statement statement) {
        this.statement = statement;
    }

    @Override
    public final void a(Object t) {
        Login_Reg_Data_Model login_reg_data_model = (Login_Reg_Data_Model) t;
        if (login_reg_data_model != null) {

            Log.e("errorFlag_summy1", login_reg_data_model.toString());

            // On "N", the three totals from the model fill their text views. Each view found by
            // findCachedView is passed to f0.p.c.h.a with its id name before it is used.
            if ("N".equals(login_reg_data_model.getErrorFlag())) {
                TextView totalNoOfPaymentTextView = (TextView) statement.findCachedView(ViewIds.tv_total_no_of_payment);
                f0.p.c.h.a(totalNoOfPaymentTextView, "tv_total_no_of_payment");
                totalNoOfPaymentTextView.setText(login_reg_data_model.getTotalNoOfPayment());
                TextView transactionAmountTextView = (TextView) statement.findCachedView(ViewIds.tv_total_transaction_amount);
                f0.p.c.h.a(transactionAmountTextView, "tv_total_transaction_amount");
                transactionAmountTextView.setText(login_reg_data_model.getTotalTransactionAmount());
                TextView commissionTextView = (TextView) statement.findCachedView(ViewIds.tv_total_commision_amount);
                f0.p.c.h.a(commissionTextView, "tv_total_commision_amount");
                commissionTextView.setText(login_reg_data_model.getTotalComissionAmount());
                return;
            }
            // On any other flag, b0.e.d.r.e.a receives the total transaction amount from the
            // model, along with the screen.
            b0.e.d.r.e.a(statement, login_reg_data_model.getTotalTransactionAmount());
        }
    }

}
