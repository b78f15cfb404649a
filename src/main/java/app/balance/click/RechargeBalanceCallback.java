/*
 * Shows the balance result on the RechargeActivity and manages its balance button. With the flag
 * "N", the account balance text is set and, except on the first delivery, a
 * BalanceButtonUpdaterRecharge is posted 1000 ms later. With any other flag, the button is
 * re-enabled with its progress hidden (again skipped on the first delivery) and the error message
 * is shown. Both paths clear isFirstLaunch, so only the first result after launch skips the button
 * handling.
 */
package app.balance.click;

import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import android.os.Handler;
import androidx.lifecycle.Observer;
import android.widget.TextView;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity;
import kotlin.jvm.internal.Intrinsics;
import app.util.Alerts;

/**
 * <h1>RechargeBalanceCallback</h1>
 */

public final class RechargeBalanceCallback<T> implements Observer<T> {

    public final RechargeActivity activity;

    public RechargeBalanceCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T t) {
        Balance_Data_Model balance_data_model = (Balance_Data_Model) t;

        if (balance_data_model != null) {
            if ("N".equals(balance_data_model.getErrorFlag())) {
                RechargeActivity rechargeActivity = activity;

                // This result is only checked for null. The text view below gets a second call to
                // Intrinsics.stringPlus with the same balance and "".
                String accountBalance = Intrinsics.stringPlus(balance_data_model.getAccountBalance(), "");

                if(rechargeActivity==null) throw null;

                if(accountBalance==null){
                    Intrinsics.checkNotNullParameter(accountBalance, "<set-?>");
                    throw null;
                }

                TextView availableBalanceTextView = activity.availableBalanceText;

                if(availableBalanceTextView!=null){
                    // stringPlus with "" turns a null balance into the text "null" and otherwise
                    // keeps the value's string form.
                    availableBalanceTextView.setText(Intrinsics.stringPlus(balance_data_model.getAccountBalance(), ""));
                }else {
                    Intrinsics.throwUninitializedPropertyAccessException("tv_available_balance");
                    throw null;
                }
                // On the first delivery the button is left alone; later deliveries hand the model
                // and this callback to the delayed updater.
                if (!activity.isFirstLaunch) {
                    new Handler().postDelayed(new BalanceButtonUpdaterRecharge(balance_data_model, this), 1000L);
                }
                activity.isFirstLaunch = false;
            } else {
                if (!activity.isFirstLaunch) {
                    Button btnBalance = activity.findViewById(R.id.btnBalance);
                    btnBalance.setEnabled(true);
                    DrawableButtonExtensionsKt.hideProgress(btnBalance, R.string.tab);
                }
                activity.isFirstLaunch = false;
                // The error message is shown on every delivery, whether or not it is the first.
                Alerts.showMessage(activity, balance_data_model.getErrorMessage());
            }
        }

    }


}
