package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.os.Handler;
import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.Purchase;
import app.util.Alerts;

/**
 * <h1>PurchaseBalanceCallback</h1>
 */

public final class PurchaseBalanceCallback<T> implements Observer<T> {

    public final Purchase purchase;

    public PurchaseBalanceCallback(Purchase purchase) {
        this.purchase = purchase;
    }

    @Override
    public final void onChanged(T t) {
        Balance_Data_Model balance_data_model = (Balance_Data_Model) t;

        if (balance_data_model != null) {
            // Only the flag "N" counts as success and posts PurchaseBalanceTask on a new Handler
            // 5000 ms later. Any other flag sends the error message, with the purchase screen, to
            // Alerts.showMessage.
            if ("N".equals(balance_data_model.getErrorFlag())) {
                Handler handler = new Handler();
                BalanceButtonUpdaterTypeface task = new BalanceButtonUpdaterTypeface(balance_data_model, this);
                handler.postDelayed(task, 5000L);
                return;
            }
            Button btnBalance = purchase.findViewById(R.id.btnBalance);
            btnBalance.setEnabled(true);
            DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
            Alerts.showMessage(purchase, balance_data_model.getErrorMessage());
        }

    }


}
