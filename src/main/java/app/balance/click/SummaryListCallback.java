/*
 * Rebuilds the AccountStatement2 list from a delivered list of Login_Reg_Data_Model rows. The old
 * summaryList is cleared and replaced by a new ArrayList, and each row becomes a SummeryDetails of
 * seven strings. A UsersAdapter built with the regular and bold typefaces and that list is then
 * set on the screen's listView. A null list changes nothing.
 */
package app.balance.click;

import android.graphics.Typeface;
import androidx.lifecycle.Observer;
import android.util.Log;
import android.widget.ListView;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.model.SummeryDetails;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement2;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * <h1>SummaryListCallback</h1>
 */

public final class SummaryListCallback<T> implements Observer<T> {

    public final AccountStatement2 statement;

    public SummaryListCallback(AccountStatement2 statement) {
        this.statement = statement;
    }

    @Override
    public final void onChanged(T t) {
        List<Login_Reg_Data_Model> itemList = (List<Login_Reg_Data_Model>) t;
        AccountStatement2.UsersAdapter statementAdapter;
        if (itemList != null) {

            Log.e("errorFlag_summy2", itemList.toString());
            try{
                statement.summaryList.clear();
            }catch (Exception e){
                // the list may not exist yet; it is recreated below
            }
            // A new list is assigned on every delivery, so an adapter built earlier keeps the old,
            // now cleared list, while the new adapter gets this one.
            statement.summaryList = new ArrayList<>();

            int totalItem = itemList.size();
            for (int i = 0; i < totalItem; i++) {

                // String.valueOf turns a null field into the text "null".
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
            Typeface typefaceRegular = statement.typefaceRegular;
            // typefaceRegular must be set before the first delivery; if it is not, the exception
            // is thrown after summaryList has already been rebuilt.
            if (typefaceRegular == null) {
                Intrinsics.throwUninitializedPropertyAccessException("typeface_regular");
                throw null;
            }
            // The bold typeface comes through a getter and is not null-checked here.
            Typeface typefaceBold = statement.getTypefaceBold();
            AccountStatement2 accountStatement2 = statement;
            ArrayList<SummeryDetails> arrayList = statement.summaryList;

            statementAdapter = new AccountStatement2.UsersAdapter(accountStatement2, typefaceRegular, typefaceBold, arrayList);
            ListView statementListView = statement.listView;
            if (statementListView != null) {
                statementListView.setAdapter(statementAdapter);
                return;
            }
            // Reached only when listView is unset; the rebuilt summaryList stays in place.
            Intrinsics.throwUninitializedPropertyAccessException("listView");
            throw null;
        }

    }


}
