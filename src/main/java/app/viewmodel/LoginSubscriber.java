package app.viewmodel;

import android.app.Activity;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import app.dialog.ErrorMessageHelper;
import reactive.internal.subscribers.a;
import f0.p.c.m;

/**
 * Writes HomeViewModel.loginResult, while the other login subscribers all write loginData. The
 * dialog is hidden on both outcomes.
 */
public final class LoginSubscriber extends a {

    public final HomeViewModel viewModel;

    public final m progressHolder;

    public final Activity activity;

    // receives the login result
    @Override
    public void a(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        viewModel.loginResult.a(model);
    }

    @Override
    public void a(Throwable e) {
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public LoginSubscriber(HomeViewModel viewModel, m progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
