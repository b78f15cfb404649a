/*
 * Receives a login status response for LoginRegViewModel, closes the progress dialog from the
 * shared reference and posts the model to registerData. A failure closes the dialog, shows the
 * error on the activity and prints the trace.
 */
package app.viewmodel;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

public final class LoginStatusSubscriber extends DisposableSingleObserver {

    public final LoginRegViewModel viewModel;

    public final Ref.ObjectRef progressHolder;

    public final Activity activity;

    // receives the loaded data
    @Override
    public void onSuccess(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        // registerData is also set by a successful registration without an account, so one
        // observer receives both kinds of response in the order they arrive.
        viewModel.registerData.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }


    public LoginStatusSubscriber(LoginRegViewModel viewModel, Ref.ObjectRef progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
