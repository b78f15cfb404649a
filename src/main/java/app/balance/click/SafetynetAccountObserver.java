/*
 * Observes account search results for the Safetynet_Payment screen. Each non-null list dismisses
 * the progress dialog and clears earlier results. More than one account switches to the
 * multi-account layout and fills accountList for an AccountListAdapter on listView. A single
 * account copies its fields into the beneficiary, amount and payment-detail views and keeps its
 * customer code and account number on the screen. A null value leaves the screen unchanged,
 * progress dialog included.
 */
package app.balance.click;

import android.view.View;
import android.graphics.Typeface;
import android.util.Log;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Safetynet_Data_Model;
import era.safetynet.payment.apps.model.Safetynet_account_listModel;
import era.safetynet.payment.apps.view.welcome_pages.Safetynet_Payment;

import java.util.List;

public final class SafetynetAccountObserver<T> implements Observer<T> {
    public final Safetynet_Payment payment;

    public SafetynetAccountObserver(Safetynet_Payment safetynet_Payment) {
        this.payment = safetynet_Payment;
    }

    @Override
    public void onChanged(T t) {
        List list = (List) t;
        if (list != null) {
            Safetynet_Payment.getProgressDialog(this.payment).dismiss();
            // Logs the result count at error level under the tag "it.size".
            Log.e("it.size", String.valueOf(list.size()));
            // Reset previous results; failures here are ignored
            try {
                // accountList is cleared before removeAllViews, so it is already empty even if the
                // second call throws and the exception is swallowed.
                this.payment.accountList.clear();
                this.payment.listView.removeAllViews();
            } catch (Exception ignored) {
            }
            // Example: two accounts take this branch and build two list rows, while one or zero
            // accounts fall through to the single-account code below.
            if (list.size() > 1) {
                Safetynet_Payment.getAccountSearchLayout(this.payment).setVisibility(View.GONE);
                Safetynet_Payment.getMultipleAccountsLayout(this.payment).setVisibility(View.VISIBLE);
                for (int i = 0; i < list.size(); i++) {
                    // Each field passes through String.valueOf into the list model, in the order
                    // account number, customer code, title, mobile number, date of birth, father's
                    // name and mother's name.
                    Safetynet_account_listModel safetynet_account_listModel = new Safetynet_account_listModel(String.valueOf(((Safetynet_Data_Model) list.get(i)).getAccount_no()), String.valueOf(((Safetynet_Data_Model) list.get(i)).getCust_code()), String.valueOf(((Safetynet_Data_Model) list.get(i)).getAccount_title()), String.valueOf(((Safetynet_Data_Model) list.get(i)).getMobile_number()), String.valueOf(((Safetynet_Data_Model) list.get(i)).getCustomer_dob()), String.valueOf(((Safetynet_Data_Model) list.get(i)).getFather_name()), String.valueOf(((Safetynet_Data_Model) list.get(i)).getMother_name()));
                    this.payment.accountList.add(safetynet_account_listModel);
                }
                Safetynet_Payment safetynetPayment = this.payment;
                Typeface typefaceRegular = safetynetPayment.getTypeface_regular();
                // The adapter gets the freshly refilled accountList itself, plus the screen's
                // regular and bold typefaces.
                Safetynet_Payment.AccountListAdapter adapter = new Safetynet_Payment.AccountListAdapter(safetynetPayment, typefaceRegular, this.payment.getTypeface_bold(), this.payment.accountList);
                this.payment.listView.setAdapter(adapter);
                // Returning here keeps the single-account code below from running for multiple
                // results.
                return;
            }
            // A single result reaches this point, and so does an empty list. With an empty list
            // the details layout is hidden and no field is set.
            this.payment.getLayout_beneficiary_account_details().setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            // The loop body reads only element 0, so for the one-item list that reaches it the
            // body runs once and every field comes from that account.
            for (int i2 = 0; i2 < list.size(); i2++) {
                this.payment.setCustomerCode(String.valueOf(((Safetynet_Data_Model) list.get(0)).getCust_code()));
                Safetynet_Payment safetynetPayment2 = this.payment;
                String.valueOf(((Safetynet_Data_Model) list.get(0)).getCustomer_dob());
                if (safetynetPayment2 != null) {
                    // accountNumber and the customer code set above are kept on the screen object.
                    // The text views show title, account number and mobile number in both the
                    // amount and payment-detail sections.
                    this.payment.accountNumber = String.valueOf(((Safetynet_Data_Model) list.get(0)).getAccount_no());
                    this.payment.tv_account_search_beneficiary_name.setText(((Safetynet_Data_Model) list.get(0)).getAccount_title());
                    this.payment.tv_account_search_beneficiary_father_name.setText(((Safetynet_Data_Model) list.get(0)).getFather_name());
                    this.payment.tv_account_search_beneficiary_mother_name.setText(((Safetynet_Data_Model) list.get(0)).getMother_name());
                    this.payment.amount_customer_name.setText(((Safetynet_Data_Model) list.get(0)).getAccount_title());
                    this.payment.amount_acount_number.setText(((Safetynet_Data_Model) list.get(0)).getAccount_no());
                    this.payment.amount_mobile_number.setText(((Safetynet_Data_Model) list.get(0)).getMobile_number());
                    this.payment.payment_destail_customer_name.setText(((Safetynet_Data_Model) list.get(0)).getAccount_title());
                    this.payment.payment_destail_acount_number.setText(((Safetynet_Data_Model) list.get(0)).getAccount_no());
                    this.payment.payment_destail_mobile_number.setText(((Safetynet_Data_Model) list.get(0)).getMobile_number());
                } else {
                    throw null;
                }
            }
        }
    }
}
