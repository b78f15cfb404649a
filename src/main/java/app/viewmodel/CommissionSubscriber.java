/*
 * Delivers the result of one commission list request to CommissionViewModel. On success it closes
 * the progress dialog held in the shared reference and publishes the list to commissionList. On
 * failure it shows the error on the given activity through ErrorMessageHelper, closes the dialog
 * and prints the trace. setValue needs the main thread, which getComissionList arranges with
 * observeOn.
 */
package app.viewmodel;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

public final class CommissionSubscriber extends DisposableSingleObserver {

    public final CommissionViewModel viewModel;

    /**
     * Filled by getComissionList before it subscribes, and read only when a callback runs, so both
     * callbacks close that same dialog.
     */
    public final Ref.ObjectRef progressHolder;

    public final Activity activity;

    // receives the loaded list
    @Override
    public void onSuccess(Object result) {
        List model = (List) result;
        // progressHolder.element may be null. When it is set, it must be a SweetAlertDialog or the cast
        // throws.
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        viewModel.commissionList.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        // The message is raised while the dialog is still up, and the dismissal follows.
        ErrorMessageHelper.showError(activity, e);
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        e.printStackTrace();
    }

    public CommissionSubscriber(CommissionViewModel viewModel, Ref.ObjectRef progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
