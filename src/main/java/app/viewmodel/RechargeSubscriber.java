/*
 * Delivers a recharge response to RechargeViewModel.rechargeResult after closing the progress
 * dialog that getRechargeResult showed. On failure it closes the dialog, shows the error on the
 * activity and prints the trace.
 */
package app.viewmodel;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import era.safetynet.payment.apps.model.RechargeResult_DataModel;
import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

public final class RechargeSubscriber extends DisposableSingleObserver {

    public final RechargeViewModel viewModel;

    public final Ref.ObjectRef progressHolder;

    public final Activity activity;

    // receives the recharge result
    @Override
    public void onSuccess(Object result) {
        RechargeResult_DataModel model = (RechargeResult_DataModel) result;
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        // Observers of rechargeResult get a new model only on success, and a failure leaves the
        // last result in place.
        viewModel.rechargeResult.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public RechargeSubscriber(RechargeViewModel viewModel, Ref.ObjectRef progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
