/*
 * Delivers a notification list to NotificationViewModel.notificationList after closing the
 * progress dialog from the shared reference. On failure it closes the dialog, shows the error on
 * the activity and prints the trace.
 */
package app.viewmodel;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.List;

import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;
import kotlin.jvm.internal.Ref;

public final class NotificationSubscriber extends DisposableSingleObserver {

    public final NotificationViewModel viewModel;

    public final Ref.ObjectRef progressHolder;

    public final Activity activity;


    // receives the loaded list
    @Override
    public void onSuccess(Object result) {
        // The raw cast checks only that the result is a List. Its elements are not checked here,
        // so a wrong element type surfaces only where the list is read.
        List model = (List) result;
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        viewModel.notificationList.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        if(progressHolder.element!=null)
        ((SweetAlertDialog)progressHolder.element).dismiss();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public NotificationSubscriber(NotificationViewModel viewModel, Ref.ObjectRef progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
