package app.balance.click;

import android.graphics.Typeface;
import android.util.Log;
import android.widget.ListView;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Commission_Adater_Model;
import era.safetynet.payment.apps.model.Commission_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.MerchantCommission;

import java.util.List;

/**
 * Converts each commission row into a display model and rebinds the list view. A null list changes
 * nothing.
 */
public final class CommissionListObserver implements Observer<List<? extends Commission_Data_Model>> {
    public final MerchantCommission commission;

    @Override
    public final void onChanged(List<? extends Commission_Data_Model> list) {
        String str = "commissionList";
        if (list != null) {
            Log.e(str, list.toString());
            int size = list.size();
            // Rows are appended to commissions without clearing it, so each emission adds to what
            // earlier ones left. String.valueOf turns null fields into "null".
            for (int i = 0; i < size; i++) {
                String valueOf = String.valueOf(((Commission_Data_Model) list.get(i)).getService_id());
                String valueOf2 = String.valueOf(((Commission_Data_Model) list.get(i)).getService_desc());
                String valueOf3 = String.valueOf(((Commission_Data_Model) list.get(i)).getTransaction_amount());
                Commission_Adater_Model commission_Adater_Model = new Commission_Adater_Model(valueOf, valueOf2, valueOf3, String.valueOf(((Commission_Data_Model) list.get(i)).getMerchant_charge()));
                this.commission.commissions.add(commission_Adater_Model);
            }
            MerchantCommission merchantCommission = this.commission;
            Typeface typeface = merchantCommission.typefaceRegular;
            // A new adapter over the whole accumulated list is set every time, so an empty list
            // still rebinds the earlier rows.
            MerchantCommission.UsersAdapter commissionAdapter = new MerchantCommission.UsersAdapter(merchantCommission, typeface, merchantCommission.getTypefaceBold(), this.commission.commissions);
            ListView listView = this.commission.listView;
            listView.setAdapter(commissionAdapter);
        }
    }

    public CommissionListObserver(MerchantCommission merchantCommission) {
        this.commission = merchantCommission;
    }
}
