/*
 * Observes balance results for ChangePasswordActivity. A model with error flag "N" is handed to
 * BalanceButtonUpdaterChangePassword, together with this observer, after a 5000 ms delay. Any
 * other flag restores the balance button at once and shows the returned error message. A null
 * value is ignored.
 */
package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.graphics.Typeface;
import android.os.Handler;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.ChangePasswordActivity;
import app.util.Alerts;

public final class ChangePasswordBalanceObserver<T> implements Observer<T> {
    public final ChangePasswordActivity activity;
    public final Typeface typeface;

    public ChangePasswordBalanceObserver(ChangePasswordActivity changePasswordActivity, Typeface typeface) {
        this.activity = changePasswordActivity;
        this.typeface = typeface;
    }

    @Override
    public void onChanged(T t) {
        Balance_Data_Model balance_Data_Model = (Balance_Data_Model) t;
        if (balance_Data_Model != null) {
            // Only error flag "N" counts as success. Any other flag, including null, passes
            // getErrorMessage() to Alerts.showMessage.
            if ("N".equals(balance_Data_Model.getErrorFlag())) {
                // Handler() binds to the looper of the thread calling onChanged, which LiveData
                // makes the main thread, so the delayed update also runs there.
                new Handler().postDelayed(new BalanceButtonUpdaterChangePassword(balance_Data_Model, this), 5000L);
            } else {
                // The button is looked up on each failure rather than cached. Re-enabling it and
                // hiding its progress lets the user ask for the balance again.
                Button btnBalance = this.activity.findViewById(R.id.btnBalance);
                btnBalance.setEnabled(true);
                DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
                Alerts.showMessage(this.activity, balance_Data_Model.getErrorMessage());
            }
        }
    }
}
