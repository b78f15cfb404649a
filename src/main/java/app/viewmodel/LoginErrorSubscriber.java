/*
 * Delivers a login response to HomeViewModel.loginResult after logging the model and its error
 * flag. Whatever the flag holds, the progress dialog from the shared reference is dismissed before
 * the result is published. A failure closes the dialog, logs a marker, shows the error on the
 * activity and prints the trace.
 */
package app.viewmodel;

import android.app.Activity;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

public final class LoginErrorSubscriber extends DisposableSingleObserver {

    public final HomeViewModel viewModel;

    public final Ref.ObjectRef progressHolder;
    public final Activity activity;

    // receives the login result; the dialog is hidden on an error flag and dismissed on success, when Login finishes
    @Override
    public void onSuccess(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        Log.e("model-->", model.toString());
        Log.e("errorFlag-->", String.valueOf(model.getErrorFlag()));
        // True for "Y" or a blank flag: "   " trims to length 0 and takes the first branch. A null
        // flag becomes the text "null" through String.valueOf, which is not blank, so it takes the
        // else branch. Both branches dismiss the dialog in the same way.
        if ("Y".equals(model.getErrorFlag()) || StringsKt.trim(String.valueOf(model.getErrorFlag())).toString().length() == 0) {
            if (progressHolder.element != null)
                ((SweetAlertDialog) progressHolder.element).dismiss();
        } else if (progressHolder.element != null) {
            ((SweetAlertDialog) progressHolder.element).dismiss();
        }
        viewModel.loginResult.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        // Dismissed before the error is shown, so the message appears after the progress dialog
        // has gone.
        if (progressHolder.element != null)
            ((SweetAlertDialog) progressHolder.element).dismiss();
        Log.e("onError--->", "onError--");
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }


    public LoginErrorSubscriber(HomeViewModel viewModel, Ref.ObjectRef progressHolder, Activity activity) {
        super();
        this.viewModel = viewModel;
        this.progressHolder = progressHolder;
        this.activity = activity;
    }
}
