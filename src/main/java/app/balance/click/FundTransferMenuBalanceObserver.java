package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.os.Handler;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.FundTransferMenu;
import app.util.Alerts;

public final class FundTransferMenuBalanceObserver implements Observer<Balance_Data_Model> {
    public final FundTransferMenu menu;

    @Override
    public final void onChanged(Balance_Data_Model balance_Data_Model) {
        // Null updates are ignored. Flag "N" applies the balance after 5 s on this thread's
        // Looper. Any other flag shows the error message at once.
        if (balance_Data_Model != null) {
            if ("N".equals(balance_Data_Model.getErrorFlag())) {
                new Handler().postDelayed(new BalanceBoldTypefaceUpdater(balance_Data_Model, this), 5000L);
            } else {
                Button btnBalance = this.menu.findViewById(R.id.btnBalance);
                btnBalance.setEnabled(true);
                DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
                Alerts.showMessage(this.menu, balance_Data_Model.getErrorMessage());
            }
        }
    }

    public FundTransferMenuBalanceObserver(FundTransferMenu fundTransferMenu) {
        this.menu = fundTransferMenu;
    }
}
