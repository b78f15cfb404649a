/*
 * Delivers a login response to HomeViewModel.loginResult after closing the progress dialog kept in
 * the shared reference. On failure it shows the error on the activity first, then closes the
 * dialog and prints the trace.
 */
package app.viewmodel;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

/**
 * Writes loginResult like LoginDataSubscriber, but on error it also shows a message to the user.
 */
public final class LoginPostSubscriber extends DisposableSingleObserver {

    public final HomeViewModel viewModel;

    /**
     * Set by the caller before subscribing. Both callbacks cast a non-null element to
     * SweetAlertDialog, so any other type throws.
     */
    public final Ref.ObjectRef progressHolder;

    public final Activity activity;

    // receives the login result
    @Override
    public void onSuccess(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        viewModel.loginResult.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        // The message is raised while the dialog is still showing, and the dismissal comes after
        // it.
        ErrorMessageHelper.showError(activity, e);
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        e.printStackTrace();
    }

    public LoginPostSubscriber(HomeViewModel viewModel, Ref.ObjectRef progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
