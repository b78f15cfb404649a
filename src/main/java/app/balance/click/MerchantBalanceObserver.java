package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.os.Handler;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.MerchantCommission;
import app.util.Alerts;

public final class MerchantBalanceObserver implements Observer<Balance_Data_Model> {
    public final MerchantCommission commission;

    @Override
    public final void onChanged(Balance_Data_Model balance_Data_Model) {
        // Null updates are ignored. Flag "N" applies the balance after 5 s via a Handler on the
        // current Looper. Other flags show the error message immediately.
        if (balance_Data_Model != null) {
            if ("N".equals(balance_Data_Model.getErrorFlag())) {
                new Handler().postDelayed(new BalanceTypefaceUpdater(balance_Data_Model, this), 5000L);
            } else {
                Button btnBalance = this.commission.findViewById(R.id.btnBalance);
                btnBalance.setEnabled(true);
                DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
                Alerts.showMessage(this.commission, balance_Data_Model.getErrorMessage());
            }
        }
    }

    public MerchantBalanceObserver(MerchantCommission merchantCommission) {
        this.commission = merchantCommission;
    }
}
