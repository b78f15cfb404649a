/*
 * Rebuilds the payment history list on the given activity each time the observed data changes. On
 * a non-null list it empties the activity's reportItems, dismisses the activity's progress dialog,
 * converts each PalliBidyuatDataModel into a PalliBidyut_Adater_Model of text fields and appends
 * it. It then sets a new UsersAdapter over reportItems on the listview. This needs both of the
 * activity's typefaces set first.
 */
package app.balance.billpay;

import androidx.lifecycle.Observer;

import android.graphics.Typeface;
import android.util.Log;
import android.widget.ListView;

import era.safetynet.payment.apps.model.PalliBidyuatDataModel;
import era.safetynet.payment.apps.model.PalliBidyut_Adater_Model;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutPaymentHistoryActivity;

import era.safetynet.payment.apps.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * Holds no state of its own. It writes into the activity's public reportItems list and reads the
 * activity's public typeface fields, so every one of these must exist before the first change
 * arrives.
 */
public final class PaymentHistoryObserver<T> implements Observer<T> {
    public final PalliBidyutPaymentHistoryActivity activity;

    public PaymentHistoryObserver(PalliBidyutPaymentHistoryActivity palliBidyutPaymentHistoryActivity) {
        this.activity = palliBidyutPaymentHistoryActivity;
    }

    @Override
    public void onChanged(T o) {
        // A null emission skips everything below, so the list and the progress dialog are left
        // exactly as they were.
        List list = (List) o;
        if (list != null) {
            try {
                // This runs first in the try block, so reportItems is already empty when the
                // following view call throws and the catch is reached.
                this.activity.reportItems.clear();
                ((ListView) this.activity.findViewCached(R.id.listview)).removeAllViews();
            } catch (Exception unused) {
                // an AdapterView rejects removeAllViews(); the failure is ignored
            }
            // The dialog is dismissed before the rows are built, even when the list is empty and
            // no rows follow.
            PalliBidyutPaymentHistoryActivity.getProgressDialog(this.activity).dismiss();
            int size = list.size();
            // Each field goes through String.valueOf, so every value in the row model is text; a
            // null field becomes the four characters null rather than an empty string.
            for (int i = 0; i < size; i++) {
                Log.e("xxx", String.valueOf(((PalliBidyuatDataModel) list.get(i)).getSl()));
                String sl = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getSl());
                String transactionTime = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getTransactionTime());
                String smsAccountNumber = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getSmsAccountNumber());
                String billNo = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getBillno());
                String customerPhone = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getCustomerPhone());
                String extraChargeAmount = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getExtraChargeAmount());
                String totalBillAmount = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getTotalBillAmount());
                String commission = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getCommission());
                String paymentStatus = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getPaymentStatus());
                String desc = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getDesc());
                String agentPaymentCode = String.valueOf(((PalliBidyuatDataModel) list.get(i)).getAgentPaymentCode());
                // Argument order must match the row model's constructor: sl, time, account, bill
                // number, phone, extra charge, total, commission, status, description, agent code.
                PalliBidyut_Adater_Model palliBidyut_Adater_Model = new PalliBidyut_Adater_Model(sl, transactionTime, smsAccountNumber, billNo, customerPhone, extraChargeAmount, totalBillAmount, commission, paymentStatus, desc, agentPaymentCode);
                this.activity.reportItems.add(palliBidyut_Adater_Model);
            }
            PalliBidyutPaymentHistoryActivity palliBidyutPaymentHistoryActivity = this.activity;
            // If either typeface is null, an uninitialized-property exception is thrown after
            // reportItems has been filled but before any adapter is set, so the list on screen is
            // not replaced.
            Typeface typeface = palliBidyutPaymentHistoryActivity.typefaceRegular;
            if (typeface != null) {
                Typeface typeface2 = palliBidyutPaymentHistoryActivity.typefaceBold;
                if (typeface2 != null) {
                    // The adapter is given the activity's own reportItems list, the same list that
                    // was cleared and refilled above.
                    PalliBidyutPaymentHistoryActivity.UsersAdapter reportAdapter = new PalliBidyutPaymentHistoryActivity.UsersAdapter(palliBidyutPaymentHistoryActivity, typeface, typeface2, palliBidyutPaymentHistoryActivity.reportItems);
                    ListView listView = (ListView) this.activity.findViewCached(R.id.listview);
                    Intrinsics.checkNotNullExpressionValue(listView, "listview");
                    listView.setAdapter(reportAdapter);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("typeface_bold");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("typeface_regular");
            throw null;
        }
    }
}
