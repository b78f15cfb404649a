/*
 * Reacts to Login_Reg_Data_Model values observed for the Re_Registration screen and ignores null
 * values. An error flag of "N" counts as success and shows the message with showSuccess, while any
 * other flag, null included, shows it with showMessage. Type 0 also clears the user name and
 * password fields on success and type 1 does not; any other type throws a NullPointerException.
 */
package unnamed;

import androidx.lifecycle.Observer;

import app.util.Alerts;
import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.view.home_pages.Re_Registration;

public final class ReRegistrationResultObserver<T> implements Observer<T> {
    public final int type;
    public final Object target;

    public ReRegistrationResultObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        int i = this.type;
        // The cast runs before the type check, so a value of another class fails here whatever the
        // type is.
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) t;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if (model == null) {
                return;
            } else if ("N".equals(model.getErrorFlag())) {
                Alerts.showSuccess((Re_Registration) this.target, model.getErrorMessage());
            } else {
                Alerts.showMessage((Re_Registration) this.target, model.getErrorMessage());
            }
        } else if (model == null) {
            return;
        } else if ("N".equals(model.getErrorFlag())) {
            Re_Registration.getTxtUserName((Re_Registration) this.target).setText("");
            Re_Registration.getTxtPassword((Re_Registration) this.target).setText("");
            Alerts.showSuccess((Re_Registration) this.target, model.getErrorMessage());
        } else {
            Alerts.showMessage((Re_Registration) this.target, model.getErrorMessage());
        }
    }
}
