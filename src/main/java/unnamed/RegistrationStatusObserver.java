/*
 * Updates the Digital_Registration screen from Payment_Data_Model responses. An out code of "0"
 * means success, and any other code, null included, shows the out message as an error. On success
 * both types focus the OTP entry, store the response's session id on the screen as a string and
 * show the out message as a success, but they rearrange the layout differently. Both read the
 * screen's otpSent flag to choose their branch, and neither writes it. A null value is ignored,
 * and a type other than 0 or 1 throws a NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.R;
import app.util.Alerts;
import era.safetynet.payment.apps.model.Payment_Data_Model;
import app.dialog.LocaleSettings;
import era.safetynet.payment.apps.view.home_pages.Digital_Registration;

public final class RegistrationStatusObserver<T> implements Observer<T> {
    public final int type;
    public final Object target;

    public RegistrationStatusObserver(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T t) {
        int i = this.type;
        // Type 1 changes the layout only while otpSent is false, switching the titles and
        // replacing the send-OTP button with the OTP layout.
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            Payment_Data_Model payment_Data_Model = (Payment_Data_Model) t;
            if (payment_Data_Model != null) {
                if ("0".equals(payment_Data_Model.getOut_code())) {
                    if (!((Digital_Registration) this.target).otpSent) {
                        TextView tviewTitle1 = (TextView) ((Digital_Registration) this.target)._$_findCachedViewById(R.id.tviewTitle1);
                        // These titles are set with no check of the language setting, unlike in
                        // the type 0 branch below.
                        tviewTitle1.setText(((Digital_Registration) this.target).getString(R.string.otp_send));
                        TextView tviewTitle3 = (TextView) ((Digital_Registration) this.target)._$_findCachedViewById(R.id.tviewTitle3);
                        tviewTitle3.setText(((Digital_Registration) this.target).getString(R.string.mobile_number_your));
                        Digital_Registration.getSendOtpButton((Digital_Registration) this.target).setVisibility(View.GONE);
                        Digital_Registration.getOtpLayout((Digital_Registration) this.target).setVisibility(View.VISIBLE);
                    }
                    // The session id is overwritten on every successful response, so the latest
                    // value replaces any earlier one.
                    Digital_Registration.getOtpEntry((Digital_Registration) this.target).requestFocus();
                    ((Digital_Registration) this.target).sessionId = String.valueOf(payment_Data_Model.getSession_id());
                    Alerts.showSuccess((Digital_Registration) this.target, payment_Data_Model.getOut_message());
                } else {
                    Alerts.showMessage((Digital_Registration) this.target, payment_Data_Model.getOut_message());
                }
            }
        } else {
            Payment_Data_Model payment_Data_Model = (Payment_Data_Model) t;
            if (payment_Data_Model != null) {
                if ("0".equals(payment_Data_Model.getOut_code())) {
                    // When otpSent is already true, only the focus and the session id change and
                    // the layout stays as it is.
                    if (((Digital_Registration) this.target).otpSent) {
                        Digital_Registration.getOtpEntry((Digital_Registration) this.target).requestFocus();
                        ((Digital_Registration) this.target).sessionId = String.valueOf(payment_Data_Model.getSession_id());
                    } else {
                        // Otherwise the account, mobile and submit views are hidden and the OTP
                        // layout is shown in their place.
                        Digital_Registration.getAccountLayout((Digital_Registration) this.target).setVisibility(View.GONE);
                        Digital_Registration.getMobileLayout((Digital_Registration) this.target).setVisibility(View.GONE);
                        Digital_Registration.getSubmitButton((Digital_Registration) this.target).setVisibility(View.GONE);
                        Digital_Registration.getOtpLayout((Digital_Registration) this.target).setVisibility(View.VISIBLE);
                        Digital_Registration.getOtpEntry((Digital_Registration) this.target).requestFocus();
                        ((Digital_Registration) this.target).sessionId = String.valueOf(payment_Data_Model.getSession_id());
                        LocaleSettings.Companion localeSettingsCompanion = LocaleSettings.Companion;
                        // A language setting of "BAN" uses the your_mobile and send_to_otp strings
                        // for the two titles. Any other value uses otp_send and
                        // mobile_number_your, the same pair that type 1 always sets.
                        if ("BAN".equals(Digital_Registration.getGlobalVariable((Digital_Registration) this.target).getLanguage())) {
                            TextView tviewTitle1 = (TextView) ((Digital_Registration) this.target)._$_findCachedViewById(R.id.tviewTitle1);
                            tviewTitle1.setText(((Digital_Registration) this.target).getString(R.string.your_mobile));
                            TextView tviewTitle3 = (TextView) ((Digital_Registration) this.target)._$_findCachedViewById(R.id.tviewTitle3);
                            tviewTitle3.setText(((Digital_Registration) this.target).getString(R.string.send_to_otp));
                        } else {
                            TextView tviewTitle1 = (TextView) ((Digital_Registration) this.target)._$_findCachedViewById(R.id.tviewTitle1);
                            tviewTitle1.setText(((Digital_Registration) this.target).getString(R.string.otp_send));
                            TextView tviewTitle3 = (TextView) ((Digital_Registration) this.target)._$_findCachedViewById(R.id.tviewTitle3);
                            tviewTitle3.setText(((Digital_Registration) this.target).getString(R.string.mobile_number_your));
                        }
                    }
                    // The success alert is shown in both otpSent cases, after the session id has
                    // been stored.
                    Alerts.showSuccess((Digital_Registration) this.target, payment_Data_Model.getOut_message());
                } else {
                    Alerts.showMessage((Digital_Registration) this.target, payment_Data_Model.getOut_message());
                }
            }
        }
    }
}
