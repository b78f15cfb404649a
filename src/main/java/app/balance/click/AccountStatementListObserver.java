package app.balance.click;

import android.util.Log;
import android.widget.ListView;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.model.SummeryDetails;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement;

import java.util.List;

/**
 * Replaces summaryDetails with the statement rows and rebinds the list view. A null list changes nothing.
 */
public final class AccountStatementListObserver implements Observer<List<? extends Login_Reg_Data_Model>> {
    public final AccountStatement statement;

    @Override
    public final void onChanged(List<? extends Login_Reg_Data_Model> list) {
        if (list != null) {
            Log.e("errorFlag_summy2", list.toString());
            int size = list.size();
            // Fields go in constructor order: sl, title, account no, amount, commission, doc date,
            // doc no. Null fields become "null". summaryDetails is cleared first, so each search
            // shows only its own range's rows.
            this.statement.summaryDetails.clear();
            for (int i = 0; i < size; i++) {
                this.statement.summaryDetails.add(new SummeryDetails(String.valueOf(((Login_Reg_Data_Model) list.get(i)).getSl()), String.valueOf(((Login_Reg_Data_Model) list.get(i)).getAccountTitle()), String.valueOf(((Login_Reg_Data_Model) list.get(i)).getAccountNo()), String.valueOf(((Login_Reg_Data_Model) list.get(i)).getTransactionAmount()), String.valueOf(((Login_Reg_Data_Model) list.get(i)).getComission()), String.valueOf(((Login_Reg_Data_Model) list.get(i)).getDocDate()), String.valueOf(((Login_Reg_Data_Model) list.get(i)).getDocNo())));
            }
            AccountStatement accountStatement = this.statement;
            AccountStatement.SummeryAdapter summeryAdapter = new AccountStatement.SummeryAdapter(accountStatement, accountStatement.summaryDetails);
            ListView listView = this.statement.listView;
            listView.setAdapter(summeryAdapter);
        }
    }

    public AccountStatementListObserver(AccountStatement accountStatement) {
        this.statement = accountStatement;
    }
}
