package app.viewmodel;

import android.app.Activity;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;

import java.util.List;

import app.dialog.ErrorMessageHelper;
import reactive.internal.subscribers.a;
import f0.p.c.m;

/**
 * Routes a loaded safetynet list to safetynetList. The dialog is hidden before any error message
 * is shown.
 */
public final class SafetynetSubscriber extends a {

    public final SafetynetViewModel viewModel;

    public final m progressHolder;

    public final Activity activity;

    // receives the loaded list
    @Override
    public void a(Object result) {
        // A null result is published as null. A non-list result throws before the dialog is
        // hidden.
        List model = (List) result;
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        viewModel.safetynetList.a(model);
    }

    @Override
    public void a(Throwable e) {
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public SafetynetSubscriber(SafetynetViewModel viewModel, m progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
