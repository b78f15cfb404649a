/*
 * Updates the Forget_Password screen when a password-reset result arrives. On success it hides the
 * new-password layout, shows the success layout, and fills the success texts and button label in
 * Bangla or English according to the global language setting. On failure it shows the server
 * message in an alert. A null result is ignored.
 */
package app.ui.listeners;

import android.view.View;
import androidx.lifecycle.Observer;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.view.home_pages.Forget_Password;



import kotlin.jvm.internal.Intrinsics;
import app.util.Alerts;

/**
 * Reads and changes only views and fields owned by the activity, which must already have its
 * layouts set up when a result arrives.
 */
public final class ForgetPasswordObserver<T> implements Observer<T> {
    public final Forget_Password forgetPassword;

    public ForgetPasswordObserver(Forget_Password forget_Password) {
        this.forgetPassword = forget_Password;
    }

    @Override
    public void onChanged(T o) {
        Login_Reg_Data_Model login_Reg_Data_Model = (Login_Reg_Data_Model) o;
        if (login_Reg_Data_Model != null) {
            // Only out code "0" counts as success. Any other code leaves the layouts unchanged and
            // passes out_message to Alerts.showMessage.
            if ("0".equals(login_Reg_Data_Model.getOut_code())) {
                // Hidden before the success layout is checked, so a null layoutSuccess leaves both
                // layouts hidden when it throws below.
                Forget_Password.getLayoutUserNewPassword(this.forgetPassword).setVisibility(View.GONE);
                LinearLayout linearLayout = this.forgetPassword.layoutSuccess;
                if (linearLayout == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("layout_success");
                    throw null;
                }
                linearLayout.setVisibility(View.VISIBLE);
                Button button;
                Activity activity;
                int i;
                // Only the exact value "BAN" selects Bangla; any other language, including null,
                // uses the English strings.
                if ("BAN".equals(Forget_Password.getGlobalVariable(this.forgetPassword).getLanguage())) {
                    TextView textView = (TextView) this.forgetPassword.findViewCached(R.id.tv_susccessful_message);
                    Intrinsics.checkNotNullExpressionValue(textView, "tv_susccessful_message");
                    textView.setText(this.forgetPassword.getString(R.string.forget_password_success_message_bangla));
                    textView = (TextView) this.forgetPassword.findViewCached(R.id.tv_success_handover_money_pay_success);
                    Intrinsics.checkNotNullExpressionValue(textView, "tv_success_handover_money_pay_success");
                    // The server's out_message is also shown on success, under the fixed success
                    // text.
                    textView.setText(login_Reg_Data_Model.getOut_message());
                    button = (Button) this.forgetPassword.findViewCached(R.id.btn_sucessBackhome_suc);
                    Intrinsics.checkNotNullExpressionValue(button, "btn_sucessBackhome_suc");
                    activity = this.forgetPassword;
                    i = R.string.back_to_login_ban;
                } else {
                    TextView textView2 = (TextView) this.forgetPassword.findViewCached(R.id.tv_susccessful_message);
                    Intrinsics.checkNotNullExpressionValue(textView2, "tv_susccessful_message");
                    textView2.setText(this.forgetPassword.getString(R.string.forget_password_success_message));
                    TextView textView3 = (TextView) this.forgetPassword.findViewCached(R.id.tv_success_handover_money_pay_success);
                    Intrinsics.checkNotNullExpressionValue(textView3, "tv_success_handover_money_pay_success");
                    textView3.setText(login_Reg_Data_Model.getOut_message());
                    button = (Button) this.forgetPassword.findViewCached(R.id.btn_sucessBackhome_suc);
                    Intrinsics.checkNotNullExpressionValue(button, "btn_sucessBackhome_suc");
                    activity = this.forgetPassword;
                    // Only the resource id chosen here differs between branches; the button is
                    // labelled once, after the branch.
                    i = R.string.back_to_login;
                }
                button.setText(activity.getString(i));
            } else {
                Alerts.showMessage(this.forgetPassword, login_Reg_Data_Model.getOut_message());
            }
        }
    }
}
