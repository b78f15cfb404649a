/*
 * Observes registration responses for the Digital_Registration screen, with _idx picking one of
 * three handlers. Indexes 0 and 1 fill a success screen with account-exists or account-non-exists
 * texts, in Bangla or English, then hide the primary layout and show the secondary one. Index 2
 * only swaps the input layout for the result layout. On every index an out code other than "0"
 * passes the out message to Alerts.showMessage, and a null model does nothing.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.view.home_pages.Digital_Registration;
import app.dialog.LocaleSettings;
import app.util.Alerts;

public final class DigitalRegistrationObserver<T> implements Observer<T> {
    /**
     * Fixed at construction. Values 0, 1 and 2 are handled; any other value makes onChanged throw
     * a NullPointerException, even when the observed value is null.
     */
    public final int _idx;
    /**
     * Must be a Digital_Registration. It is cast on every use, so another type fails with
     * ClassCastException the first time a response is handled.
     */
    public final Object _objectRef;

    public DigitalRegistrationObserver(int i, Object obj) {
        this._idx = i;
        this._objectRef = obj;
    }

    @Override
    public final void onChanged(T t) {
        // _idx selects which registration response this observer handles
        int i = this._idx;
        // Shared by indexes 0 and 1 as the Bangla back-to-login button text.
        int i2 = R.string.back_to_login_ban;
        Button button;
        if (i != 0) {
            // "BAN" is the language value that selects the Bangla resources.
            String str = "BAN";
            TextView textView;
            if (i == 1) {
                Login_Reg_Data_Model login_Reg_Data_Model = (Login_Reg_Data_Model) t;
                if (login_Reg_Data_Model != null) {
                    // Out code "0" means success. Writing "0".equals keeps a null code on the
                    // error path, which passes out_message to Alerts.showMessage. A null model does
                    // nothing.
                    if ("0".equals(login_Reg_Data_Model.getOut_code())) {
                        // A language of "BAN" picks the _ban strings. Any other value,
                        // including null, gets the plain strings.
                        if (str.equals(Digital_Registration.getGlobalVariable((Digital_Registration) this._objectRef).getLanguage())) {
                            // Each branch sets three views: the main message, the sub message and
                            // the back button label. The English branch uses back_to_login for the
                            // button.
                            textView = (TextView) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.tv_susccessful_message);
                            textView.setText(((Digital_Registration) this._objectRef).getString(R.string.account_no_non_exists_success_message_ban));
                            textView = (TextView) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.tv_success_handover_money_pay_success);
                            textView.setText(((Digital_Registration) this._objectRef).getString(R.string.account_no_non_exists_sub_message_ban));
                            button = (Button) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.btn_sucessBackhome_suc);
                            button.setText(((Digital_Registration) this._objectRef).getString(i2));
                        } else {
                            textView = (TextView) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.tv_susccessful_message);
                            textView.setText(((Digital_Registration) this._objectRef).getString(R.string.account_no_non_exists_success_message));
                            textView = (TextView) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.tv_success_handover_money_pay_success);
                            textView.setText(((Digital_Registration) this._objectRef).getString(R.string.account_no_non_exists_sub_message));
                            button = (Button) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.btn_sucessBackhome_suc);
                            button.setText(((Digital_Registration) this._objectRef).getString(R.string.back_to_login));
                        }
                        // The layouts switch only after the texts are set, so the secondary layout
                        // appears already filled.
                        Digital_Registration.getPrimaryLayout((Digital_Registration) this._objectRef).setVisibility(View.GONE);
                        Digital_Registration.getSecondaryLayout((Digital_Registration) this._objectRef).setVisibility(View.VISIBLE);
                    } else {
                        Alerts.showMessage((Digital_Registration) this._objectRef, login_Reg_Data_Model.getOut_message());
                    }
                }
                return;
            } else if (i == 2) {
                Login_Reg_Data_Model login_Reg_Data_Model2 = (Login_Reg_Data_Model) t;
                if (login_Reg_Data_Model2 != null) {
                    // Same "0" success test as index 1, but no text is written here; the result
                    // layout's content is left as it is.
                    if ("0".equals(login_Reg_Data_Model2.getOut_code())) {
                        Digital_Registration.getInputLayout((Digital_Registration) this._objectRef).setVisibility(View.GONE);
                        Digital_Registration.getResultLayout((Digital_Registration) this._objectRef).setVisibility(View.VISIBLE);
                    } else {
                        Alerts.showMessage((Digital_Registration) this._objectRef, login_Reg_Data_Model2.getOut_message());
                    }
                }
                return;
            } else {
                // Reached for any _idx other than 0, 1 or 2; throwing null raises a
                // NullPointerException.
                throw null;
            }
        }
        // Index 0 falls through to here and handles the response with the account-exists texts.
        Login_Reg_Data_Model login_Reg_Data_Model3 = (Login_Reg_Data_Model) t;
        if (login_Reg_Data_Model3 != null) {
            if ("0".equals(login_Reg_Data_Model3.getOut_code())) {
                LocaleSettings.Companion companion2 = LocaleSettings.Companion;
                TextView textView;
                // Same "BAN" test as index 1, and any other language value, including null, takes
                // the English branch. Example: language "BAN" gives
                // account_no_exists_success_message_ban as the main text and back_to_login_ban on
                // the button.
                if ("BAN".equals(Digital_Registration.getGlobalVariable((Digital_Registration) this._objectRef).getLanguage())) {
                    button = (Button) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.btn_sucessBackhome_suc);
                    button.setText(((Digital_Registration) this._objectRef).getString(i2));
                    textView = (TextView) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.tv_success_handover_money_pay_success);
                    textView.setText(((Digital_Registration) this._objectRef).getString(R.string.account_no_exists_sub_message_ban));
                    textView = (TextView) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.tv_susccessful_message);
                    textView.setText(((Digital_Registration) this._objectRef).getString(R.string.account_no_exists_success_message_ban));
                } else {
                    textView = (TextView) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.tv_success_handover_money_pay_success);
                    textView.setText(((Digital_Registration) this._objectRef).getString(R.string.account_no_exists_sub_message));
                    textView = (TextView) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.tv_susccessful_message);
                    textView.setText(((Digital_Registration) this._objectRef).getString(R.string.account_no_exists_success_message));
                    button = (Button) ((Digital_Registration) this._objectRef)._$_findCachedViewById(R.id.btn_sucessBackhome_suc);
                    button.setText(((Digital_Registration) this._objectRef).getString(R.string.back_to_login));
                }
                // As with index 1, the primary layout is hidden and the secondary shown only for
                // out code "0".
                Digital_Registration.getPrimaryLayout((Digital_Registration) this._objectRef).setVisibility(View.GONE);
                Digital_Registration.getSecondaryLayout((Digital_Registration) this._objectRef).setVisibility(View.VISIBLE);
            } else {
                Alerts.showMessage((Digital_Registration) this._objectRef, login_Reg_Data_Model3.getOut_message());
            }
        }
    }
}
