/*
 * Rebuilds the Account_Statement list whenever a list of Login_Reg_Data_Model rows arrives. Each
 * row's seven fields are turned into strings and copied into a SummeryDetails, which is appended
 * to the screen's shared summaryList. A new UsersAdapter over that list is then installed on the
 * screen's listView. A null list changes nothing, and an unset listView ends in the Kotlin
 * uninitialized-property exception.
 */
package app.balance.click;

import android.util.Log;
import androidx.lifecycle.Observer;
import android.widget.ListView;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.model.SummeryDetails;
import era.safetynet.payment.apps.view.welcome_pages.Account_Statement;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * <h1>AccountStatementListCallback</h1>
 */

public final class AccountStatementListCallback<T> implements Observer<T> {

    public final Account_Statement statement;

    public AccountStatementListCallback(Account_Statement statement) {
        this.statement = statement;
    }

    @Override
    public final void onChanged(T t) {
        List<Login_Reg_Data_Model> itemList = (List<Login_Reg_Data_Model>) t;
        Account_Statement.UsersAdapter summaryAdapter;
        if (itemList != null) {

            Log.e("errorFlag_summy2", itemList.toString());

            int totalItem = itemList.size();
            // statement.summaryList is cleared first, so each delivery replaces the previous rows.
            statement.summaryList.clear();
            for (int i = 0; i < totalItem; i++) {

                // When a getter returns null, String.valueOf yields the text "null" instead of
                // failing, so a missing field appears as that word in the row.
                String sl = String.valueOf(itemList.get(i).getSl());
                String accountTitle = String.valueOf(itemList.get(i).getAccountTitle());
                String accountNumber = String.valueOf(itemList.get(i).getAccountNo());
                String transactionAmount = String.valueOf(itemList.get(i).getTransactionAmount());
                String commision = String.valueOf(itemList.get(i).getComission());
                String docDate = String.valueOf(itemList.get(i).getDocDate());
                String docNo = String.valueOf(itemList.get(i).getDocNo());

                SummeryDetails model = new SummeryDetails(sl, accountTitle, accountNumber, transactionAmount, commision, docDate, docNo);
                statement.summaryList.add(model);
            }
            summaryAdapter = new Account_Statement.UsersAdapter(statement, statement.summaryList);
            ListView listView = statement.listView;
            if (listView != null) {
                listView.setAdapter(summaryAdapter);
                return;
            }
            // Reached only when listView is null. throwUninitializedPropertyAccessException always
            // throws, so the throw null after it never runs.
            Intrinsics.throwUninitializedPropertyAccessException("listView");
            throw null;
        }

    }


}
