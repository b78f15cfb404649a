package app.viewmodel;

import android.app.Activity;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import app.dialog.ErrorMessageHelper;
import reactive.internal.subscribers.a;
import f0.p.c.m;

/**
 * Writes loginData like LoginDataSubscriber, but on error it also shows a message to the user.
 */
public final class LoginPostSubscriber extends a {

    public final HomeViewModel viewModel;

    public final m progressHolder;

    public final Activity activity;

    // receives the login result
    @Override
    public void a(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        viewModel.loginData.a(model);
    }

    /**
     * Here the error message is shown before the dialog is hidden.
     */
    @Override
    public void a(Throwable e) {
        ErrorMessageHelper.showError(activity, e);
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        e.printStackTrace();
    }

    public LoginPostSubscriber(HomeViewModel viewModel, m progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
