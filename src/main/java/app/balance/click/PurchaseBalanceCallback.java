package app.balance.click;

import android.os.Handler;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.Purchase;
import app.dialog.LocaleSettings;

/**
 * <h1>PurchaseBalanceCallback</h1>
 */

public final class PurchaseBalanceCallback<T> implements a0.p.q {

    public final Purchase purchase;

    public PurchaseBalanceCallback(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public final void a(Object t) {
        Balance_Data_Model balance_data_model = (Balance_Data_Model) t;

        if (balance_data_model != null) {
            // Only the flag "N" counts as success and posts PurchaseBalanceTask on a new Handler
            // 5000 ms later. Any other flag sends the error message, with the purchase screen, to
            // b0.e.d.r.e.a.
            if ("N".equals(balance_data_model.getErrorFlag())) {
                Handler handler = new Handler();
                PurchaseBalanceTask task = new PurchaseBalanceTask(balance_data_model, this);
                // companion object access left over from the compiled code
                LocaleSettings.Companion companion = LocaleSettings.Companion;
                handler.postDelayed(task, 5000L);
                return;
            }
            b0.e.d.r.e.a(purchase, balance_data_model.getErrorMessage());
        }

    }


}
