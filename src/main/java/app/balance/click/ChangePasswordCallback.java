package app.balance.click;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.ChangePasswordActivity;

/**
 * <h1>ChangePasswordCallback</h1>
 */

public final class ChangePasswordCallback<T> implements a0.p.q {

    public final ChangePasswordActivity activity;

    public ChangePasswordCallback(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object t) {
        Login_Reg_Data_Model login_reg_data_model = (Login_Reg_Data_Model) t;
        if (login_reg_data_model != null) {

            // On "N", all three password fields are emptied and the message goes to b0.e.d.r.e.c.
            // Any other flag keeps the input and passes the message to b0.e.d.r.e.a.
            if ("N".equals(login_reg_data_model.getErrorFlag())) {
                ChangePasswordActivity.getCurrentPassInput(activity).setText("");
                ChangePasswordActivity.getNewPassInput(activity).setText("");
                ChangePasswordActivity.getConfirmPassInput(activity).setText("");
                b0.e.d.r.e.c(activity, login_reg_data_model.getErrorMessage());
                return;
            }
            b0.e.d.r.e.a(activity, login_reg_data_model.getErrorMessage());
        }
    }


}
