package app.viewmodel;

import cn.pedant.SweetAlert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

/**
 * Writes loginResult. It takes no Activity, so an error hides the dialog and prints the trace but
 * shows the user no message.
 */
public final class LoginDataSubscriber extends DisposableSingleObserver {

    public final HomeViewModel viewModel;

    public final Ref.ObjectRef progressHolder;

    // receives the login result
    @Override
    public void onSuccess(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        this.viewModel.loginResult.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        e.printStackTrace();
    }

    public LoginDataSubscriber(HomeViewModel viewModel, Ref.ObjectRef progressHolder){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
    }
}
