/*
 * Delivers the operator list requested by RechargeViewModel.getOperatorList to operatorList after
 * closing the progress dialog that method showed. On failure it closes the dialog, shows the error
 * on the activity and prints the trace.
 */
package app.viewmodel;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

public final class OperatorSubscriber extends DisposableSingleObserver {

    public final RechargeViewModel viewModel;

    /**
     * Filled by getOperatorList before it subscribes, and read only inside the callbacks.
     */
    public final Ref.ObjectRef progressHolder;

    public final Activity activity;

    // receives the loaded list
    @Override
    public void onSuccess(Object result) {
        List model = (List) result;
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        viewModel.operatorList.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public OperatorSubscriber(RechargeViewModel viewModel, Ref.ObjectRef progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
