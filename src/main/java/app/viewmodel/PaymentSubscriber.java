/*
 * Delivers a payment response to OtpViewModel.payment after closing the progress dialog held in
 * the shared reference. On failure it closes the dialog, shows the error on the activity and
 * prints the trace.
 */
package app.viewmodel;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Payment_Data_Model;
import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

public final class PaymentSubscriber extends DisposableSingleObserver {

    public final OtpViewModel viewModel;

    /**
     * Both callbacks read the element only when they run, so the caller sets it before
     * subscribing. A null element skips the dismissal.
     */
    public final Ref.ObjectRef progressHolder;

    public final Activity activity;


    // receives the payment result
    @Override
    public void onSuccess(Object result) {
        Payment_Data_Model model = (Payment_Data_Model) result;
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        viewModel.payment.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public PaymentSubscriber(OtpViewModel viewModel, Ref.ObjectRef progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
