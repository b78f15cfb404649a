/*
 * Reacts to Login_Reg_Data_Model values for the Registration screen, and both types treat them
 * alike. Null is ignored, an error flag of "N" shows the message as a success, and anything else
 * shows it as an error. Type 0 also empties the account number, mobile number, user name, password
 * and confirm-password fields before the success alert. A type other than 0 or 1 throws a
 * NullPointerException.
 */
package unnamed;

import android.widget.EditText;

import androidx.lifecycle.Observer;

import app.util.Alerts;
import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.view.home_pages.Registration;

public final class RegistrationResultObserver<T> implements Observer<T> {
    public final int type;
    public final Object target;

    public RegistrationResultObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        int i = this.type;
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) t;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if (model == null) {
                return;
            } else if ("N".equals(model.getErrorFlag())) {
                Alerts.showSuccess((Registration) this.target, model.getErrorMessage());
            } else {
                Alerts.showMessage((Registration) this.target, model.getErrorMessage());
            }
        } else if (model == null) {
            return;
        } else if ("N".equals(model.getErrorFlag())) {
            Registration.getTxtAccountNumber((Registration) this.target).setText("");
            Registration.getTxtMobileNumber((Registration) this.target).setText("");
            Registration.getTxtUserName((Registration) this.target).setText("");
            Registration.getTxtPassword((Registration) this.target).setText("");
            EditText editText = ((Registration) this.target).confirmPasswordField;
            editText.setText("");
            Alerts.showSuccess((Registration) this.target, model.getErrorMessage());
        } else {
            Alerts.showMessage((Registration) this.target, model.getErrorMessage());
        }
    }
}
