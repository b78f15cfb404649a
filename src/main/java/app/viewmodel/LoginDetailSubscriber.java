/*
 * Hands a login detail response to LoginRegViewModel.statusData after closing the progress dialog
 * from the shared reference. On failure it closes the dialog first, then shows the error on the
 * activity and prints the trace.
 */
package app.viewmodel;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

public final class LoginDetailSubscriber extends DisposableSingleObserver {

    public final LoginRegViewModel viewModel;

    /**
     * Read only when a callback runs. A null element means there is no dialog to close, and any
     * other value must be a SweetAlertDialog.
     */
    public final Ref.ObjectRef progressHolder;

    public final Activity activity;

    // receives the loaded data
    @Override
    public void onSuccess(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        viewModel.statusData.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public LoginDetailSubscriber(LoginRegViewModel viewModel, Ref.ObjectRef progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
