package app.viewmodel;

import android.app.Activity;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;

import java.util.List;

import app.dialog.ErrorMessageHelper;
import reactive.internal.subscribers.a;
import f0.p.c.m;

/**
 * Routes a loaded commission list to commissionList. The progress dialog is hidden on success and
 * on error.
 */
public final class CommissionSubscriber extends a {

    public final CommissionViewModel viewModel;

    public final m progressHolder;

    public final Activity activity;

    // receives the loaded list
    @Override
    public void a(Object result) {
        List model = (List) result;
        // progressHolder.e may be null. When it is set, it must be a SweetAlertDialog or the cast
        // throws.
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        viewModel.commissionList.a(model);
    }

    /**
     * Here the error message is shown before the dialog is hidden.
     */
    @Override
    public void a(Throwable e) {
        ErrorMessageHelper.showError(activity, e);
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        e.printStackTrace();
    }

    public CommissionSubscriber(CommissionViewModel viewModel, m progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
