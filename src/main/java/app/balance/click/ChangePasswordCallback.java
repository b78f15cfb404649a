package app.balance.click;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import androidx.lifecycle.Observer;
import era.safetynet.payment.apps.view.welcome_pages.ChangePasswordActivity;
import app.util.Alerts;

/**
 * <h1>ChangePasswordCallback</h1>
 */

public final class ChangePasswordCallback<T> implements Observer<T> {

    public final ChangePasswordActivity activity;

    public ChangePasswordCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T t) {
        Login_Reg_Data_Model login_reg_data_model = (Login_Reg_Data_Model) t;
        if (login_reg_data_model != null) {

            // On "N", all three password fields are emptied and the message goes to Alerts.showSuccess.
            // Any other flag keeps the input and passes the message to Alerts.showMessage.
            if ("N".equals(login_reg_data_model.getErrorFlag())) {
                ChangePasswordActivity.getCurrentPassInput(activity).setText("");
                ChangePasswordActivity.getNewPassInput(activity).setText("");
                ChangePasswordActivity.getConfirmPassInput(activity).setText("");
                Alerts.showSuccess(activity, login_reg_data_model.getErrorMessage());
                return;
            }
            Alerts.showMessage(activity, login_reg_data_model.getErrorMessage());
        }
    }


}
