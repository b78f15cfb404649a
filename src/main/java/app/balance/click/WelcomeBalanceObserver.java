package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.os.Handler;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import app.util.Alerts;

public final class WelcomeBalanceObserver implements Observer<Balance_Data_Model> {
    public final Welcome_Activity activity;

    @Override
    public final void onChanged(Balance_Data_Model balance_Data_Model) {
        if (balance_Data_Model != null) {
            // Null updates are ignored. Flag "N" applies the balance after 5 s via a Handler on
            // the current Looper. Any other flag shows the error message at once.
            if ("N".equals(balance_Data_Model.getErrorFlag())) {
                new Handler().postDelayed(new BalanceButtonUpdaterWelcome(balance_Data_Model, this), 5000L);
            } else {
                Button btnBalance = this.activity.findViewById(R.id.btnBalance);
                btnBalance.setEnabled(true);
                DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
                Alerts.showMessage(this.activity, balance_Data_Model.getErrorMessage());
            }
        }
    }

    public WelcomeBalanceObserver(Welcome_Activity welcome_Activity) {
        this.activity = welcome_Activity;
    }
}
