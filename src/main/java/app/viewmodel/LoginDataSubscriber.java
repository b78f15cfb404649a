package app.viewmodel;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import reactive.internal.subscribers.a;
import f0.p.c.m;

/**
 * Writes loginData. It takes no Activity, so an error hides the dialog and prints the trace but
 * shows the user no message.
 */
public final class LoginDataSubscriber extends a {

    public final HomeViewModel viewModel;

    public final m progressHolder;

    // receives the login result
    @Override
    public void a(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        this.viewModel.loginData.a(model);
    }

    @Override
    public void a(Throwable e) {
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        e.printStackTrace();
    }

    public LoginDataSubscriber(HomeViewModel viewModel, m progressHolder){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
    }
}
