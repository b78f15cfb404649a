package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.os.Handler;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.Payment;
import app.util.Alerts;

public final class PaymentBalanceObserver implements Observer<Balance_Data_Model> {
    public final Payment payment;

    @Override
    public final void onChanged(Balance_Data_Model balance_Data_Model) {
        if (balance_Data_Model != null) {
            // Null updates are ignored. Flag "N" applies the balance after a 5 s delay on this
            // thread's Looper. Other flags show the error message.
            if ("N".equals(balance_Data_Model.getErrorFlag())) {
                new Handler().postDelayed(new BalanceButtonUpdaterPayment(balance_Data_Model, this), 5000L);
            } else {
                Button btnBalance = this.payment.findViewById(R.id.btnBalance);
                btnBalance.setEnabled(true);
                DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
                Alerts.showMessage(this.payment, balance_Data_Model.getErrorMessage());
            }
        }
    }

    public PaymentBalanceObserver(Payment payment) {
        this.payment = payment;
    }
}
