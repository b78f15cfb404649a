package app.viewmodel;

import android.app.Activity;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;

import java.util.List;

import app.dialog.ErrorMessageHelper;
import reactive.internal.subscribers.a;
import f0.p.c.m;

/**
 * Routes a loaded notification list to notificationList. The dialog is hidden before any error
 * message appears.
 */
public final class NotificationSubscriber extends a {

    public final NotificationViewModel viewModel;

    public final m progressHolder;

    public final Activity activity;


    // receives the loaded list
    @Override
    public void a(Object result) {
        // This raw List cast does not check element types. A wrong element fails only when it is
        // read as NotificationDataModel.
        List model = (List) result;
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        viewModel.notificationList.a(model);
    }

    @Override
    public void a(Throwable e) {
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public NotificationSubscriber(NotificationViewModel viewModel, m progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
