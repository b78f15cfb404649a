package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import cn.pedant.SweetAlert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

/**
 * Writes the change-password reply to passwordData (PasswordResetCallback: the forget-password reply to
 * responseLiveData). The dialog is hidden on both outcomes.
 */
public class PasswordChangeObserver extends DisposableSingleObserver {

    public final PasswordViewModel viewModel;

    public final Ref.ObjectRef progressHolder;

    private final MutableLiveData<Login_Reg_Data_Model> result;

    // receives the change result
    @Override
    public void onSuccess(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        this.result.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        e.printStackTrace();
    }

    public PasswordChangeObserver(PasswordViewModel viewModel, Ref.ObjectRef progressHolder){
        this(viewModel, progressHolder, viewModel.passwordData);
    }

    PasswordChangeObserver(PasswordViewModel viewModel, Ref.ObjectRef progressHolder, MutableLiveData<Login_Reg_Data_Model> result){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.result=result;
    }
}
