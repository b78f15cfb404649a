/*
 * Observes balance results for the Safetynet_Payment screen. A successful model goes to
 * BalanceTextUpdater after a delay. On failure the balance button is restored and the returned
 * error message is shown.
 */
package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.os.Handler;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.Safetynet_Payment;
import app.util.Alerts;

public final class SafetynetBalanceObserver<T> implements Observer<T> {
    public final Safetynet_Payment payment;

    public SafetynetBalanceObserver(Safetynet_Payment safetynet_Payment) {
        this.payment = safetynet_Payment;
    }

    @Override
    public void onChanged(T t) {
        Balance_Data_Model balance_Data_Model = (Balance_Data_Model) t;
        if (balance_Data_Model != null) {
            // Only error flag "N" schedules BalanceTextUpdater, 5000 ms later on the calling
            // thread's looper. Any other flag passes getErrorMessage() to Alerts.showMessage, and a null
            // model is ignored.
            if ("N".equals(balance_Data_Model.getErrorFlag())) {
                // Handler() uses the looper of the thread running onChanged. The updater receives
                // this observer, whose public payment field holds the screen.
                new Handler().postDelayed(new BalanceTextUpdater(balance_Data_Model, this), 5000L);
            } else {
                // Enabling the button and hiding its progress, with R.string.tab as the restored
                // text, lets the user retry the balance request.
                Button btnBalance = this.payment.findViewById(R.id.btnBalance);
                btnBalance.setEnabled(true);
                DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
                Alerts.showMessage(this.payment, balance_Data_Model.getErrorMessage());
            }
        }
    }
}
