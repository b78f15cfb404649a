/*
 * Handles clicks on ChangePasswordActivity, with the constructor int choosing the action. Kind 0
 * opens Welcome_Activity. Kind 1 validates the three password inputs and shows a Bangla or English
 * alert for the first failure. When every check passes, it builds an encoded request and sends it
 * through the activity's PasswordViewModel. The call runs on a new thread and is observed on the
 * main thread by a PasswordChangeObserver, which is given the progress dialog shown just before
 * and is added to the view model's CompositeDisposable. Any other kind throws
 * NullPointerException.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import app.dialog.ParamEncoder;
import app.viewmodel.PasswordChangeObserver;
import app.viewmodel.PasswordViewModel;
import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import era.safetynet.payment.apps.model.Login_reg_model;
import era.safetynet.payment.apps.view.welcome_pages.ChangePasswordActivity;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.regex.Pattern;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import app.util.Alerts;

public final class ChangePasswordClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; only 0 and 1 are handled.
     */
    public final int kind;
    /**
     * Host activity, cast to ChangePasswordActivity on every use.
     */
    public final Object target;

    public ChangePasswordClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // This activity is not finished after the start, unlike the welcome navigation in
                // the account-statement listener.
                Intent intent = new Intent((ChangePasswordActivity) this.target, Welcome_Activity.class);
                ((ChangePasswordActivity) this.target).startActivity(intent);
                return;
            case 1:
                String string;
                // Each lookahead scans the whole input, requiring at least one uppercase letter,
                // one lowercase letter and one digit, and .{8,} requires eight or more characters.
                // For example, "Abcdefg1" passes, "abcdefg1" fails for lacking an uppercase
                // letter, and "Abc12" fails on length. The pattern is compiled again on every
                // click.
                Pattern pattern = Pattern.compile("^(?=.*?[A-Z])(?=.*?[a-z])(?=.*?[0-9]).{8,}$");
                Intrinsics.checkNotNullExpressionValue(pattern, "Pattern.compile(\"^(?=.*?…-z])(?=.*?[0-9]).{8,}\\$\")");
                // Checks run in this order and stop at the first failure: the Alerts.isNetworkAvailable check, empty
                // current password, empty new password, pattern, empty confirmation, then
                // confirmation equal to new. Only the last one reaches the request.
                if (!Alerts.isNetworkAvailable((ChangePasswordActivity) this.target)) {
                    Alerts.showNoInternet((ChangePasswordActivity) this.target);
                } else if (Intrinsics.areEqual(ChangePasswordActivity.getCurrentPassInput((ChangePasswordActivity) this.target).getText().toString(), "")) {
                    // Each message takes one of two paths. "BAN" uses Alerts.showBanglaMessage with a resource string,
                    // and every other language uses Alerts.showMessage.
                    if ("BAN".equals(ChangePasswordActivity.getGlobalVariable((ChangePasswordActivity) this.target).getLanguage())) {
                        Alerts.showBanglaMessage((ChangePasswordActivity) this.target, ((ChangePasswordActivity) this.target).getString(R.string.old_pass));
                        return;
                    }
                    Activity activity = (ChangePasswordActivity) this.target;
                    string = activity.getString(R.string.current_pass_fp);
                    Alerts.showMessage(activity, string);
                } else if (Intrinsics.areEqual(ChangePasswordActivity.getNewPassInput((ChangePasswordActivity) this.target).getText().toString(), "")) {
                    if ("BAN".equals(ChangePasswordActivity.getGlobalVariable((ChangePasswordActivity) this.target).getLanguage())) {
                        Alerts.showBanglaMessage((ChangePasswordActivity) this.target, ((ChangePasswordActivity) this.target).getString(R.string.enter_new_pass));
                        return;
                    }
                    Activity activity = (ChangePasswordActivity) this.target;
                    string = activity.getString(R.string.enter_new_english);
                    Alerts.showMessage(activity, string);
                } else if (!pattern.matcher(ChangePasswordActivity.getNewPassInput((ChangePasswordActivity) this.target).getText().toString()).matches()) {
                    if ("BAN".equals(ChangePasswordActivity.getGlobalVariable((ChangePasswordActivity) this.target).getLanguage())) {
                        Alerts.showBanglaMessage((ChangePasswordActivity) this.target, ((ChangePasswordActivity) this.target).getString(R.string.rules_cp));
                        return;
                    }
                    Activity activity = (ChangePasswordActivity) this.target;
                    string = activity.getString(R.string.cp_rules_bangla);
                    Alerts.showMessage(activity, string);
                } else if (Intrinsics.areEqual(ChangePasswordActivity.getConfirmPassInput((ChangePasswordActivity) this.target).getText().toString(), "")) {
                    if ("BAN".equals(ChangePasswordActivity.getGlobalVariable((ChangePasswordActivity) this.target).getLanguage())) {
                        Alerts.showBanglaMessage((ChangePasswordActivity) this.target, ((ChangePasswordActivity) this.target).getString(R.string.enter_pass_bangla_cp));
                        return;
                    }
                    Activity activity = (ChangePasswordActivity) this.target;
                    string = activity.getString(R.string.confirm_pass);
                    Alerts.showMessage(activity, string);
                } else if (ChangePasswordActivity.getConfirmPassInput((ChangePasswordActivity) this.target).getText().toString().equals(ChangePasswordActivity.getNewPassInput((ChangePasswordActivity) this.target).getText().toString())) {
                    // Every field is passed through ParamEncoder.encode. The request code is "1",
                    // the device and user ids come from the activity's global state, and the three
                    // passwords come from the inputs.
                    Login_reg_model login_reg_model = new Login_reg_model();
                    login_reg_model.setRequest_code(ParamEncoder.encode("1"));
                    login_reg_model.setDeviceid(ParamEncoder.encode(ChangePasswordActivity.getGlobalVariable((ChangePasswordActivity) this.target).getDeviceId()));
                    login_reg_model.setUserid(ParamEncoder.encode(ChangePasswordActivity.getGlobalVariable((ChangePasswordActivity) this.target).getUserId()));
                    login_reg_model.setPassword(ParamEncoder.encode(ChangePasswordActivity.getCurrentPassInput((ChangePasswordActivity) this.target).getText().toString()));
                    login_reg_model.setNewPassword(ParamEncoder.encode(ChangePasswordActivity.getNewPassInput((ChangePasswordActivity) this.target).getText().toString()));
                    login_reg_model.setConfirmPassword(ParamEncoder.encode(ChangePasswordActivity.getConfirmPassInput((ChangePasswordActivity) this.target).getText().toString()));
                    // A null expiry-date input raises UninitializedPropertyAccessException under
                    // the name edtExpireDate, so no request is sent.
                    EditText editText = ((ChangePasswordActivity) this.target).getExpireDateInput();
                    if (editText != null) {
                        login_reg_model.setPassword_expiry_day(ParamEncoder.encode(editText.getText().toString()));
                        ChangePasswordActivity changePasswordActivity2 = (ChangePasswordActivity) this.target;
                        if (changePasswordActivity2 != null) {
                            PasswordViewModel passwordViewModel = changePasswordActivity2.passwordViewModel;
                            if (passwordViewModel != null) {
                                // The dialog is placed in a Ref.ObjectRef that is handed to
                                // PasswordChangeObserver along with the view model. This gives the
                                // observer the same dialog that is shown here before the call
                                // starts.
                                Ref.ObjectRef dialogRef = new Ref.ObjectRef<>();
                                Dialog dialog = Alerts.showProgressDialog(changePasswordActivity2);
                                dialogRef.element = dialog;
                                dialog.show();
                                CompositeDisposable disposable = passwordViewModel.compositeDisposable;
                                // subscribeOn(Schedulers.newThread()) runs the network call on a
                                // fresh thread. observeOn(AndroidSchedulers.mainThread()) delivers
                                // the result on the UI thread.
                                Single<Login_Reg_Data_Model> request = passwordViewModel.repository.getApiService().changePassword(login_reg_model.getRequest_code(), login_reg_model.getDeviceid(), login_reg_model.getUserid(), login_reg_model.getPassword(), login_reg_model.getNewPassword(), login_reg_model.getConfirmPassword(), login_reg_model.getPassword_expiry_day()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
                                PasswordChangeObserver mBSDisposable = new PasswordChangeObserver(passwordViewModel, dialogRef);
                                // The observer itself is the disposable added to
                                // compositeDisposable, so disposing that container cancels a
                                // request still in flight.
                                request.subscribe(mBSDisposable);
                                disposable.add(mBSDisposable);
                                return;
                            }
                            // An unset passwordViewModel throws
                            // UninitializedPropertyAccessException even though the inputs passed
                            // validation.
                            Intrinsics.throwUninitializedPropertyAccessException("passwordViewModel");
                            throw null;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("edtExpireDate");
                    throw null;
                } else {
                    // The confirmation differs from the new password, so a mismatch alert is shown
                    // in the chosen language and no request is sent.
                    if ("BAN".equals(ChangePasswordActivity.getGlobalVariable((ChangePasswordActivity) this.target).getLanguage())) {
                        Alerts.showBanglaMessage((ChangePasswordActivity) this.target, ((ChangePasswordActivity) this.target).getString(R.string.pass_not_match_cp));
                        return;
                    }
                    Activity activity = (ChangePasswordActivity) this.target;
                    string = activity.getString(R.string.pass_not_match_en);
                    Alerts.showMessage(activity, string);
                }
                return;
            default:
                // Any kind other than 0 or 1 throws NullPointerException.
                throw null;
        }
    }
}
