package app.viewmodel;

import android.app.Activity;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;

import era.safetynet.payment.apps.model.RechargeResult_DataModel;
import app.dialog.ErrorMessageHelper;
import reactive.internal.subscribers.a;
import f0.p.c.m;

/**
 * Publishes a single recharge result to rechargeResult. The dialog is hidden before publishing and
 * before any error message.
 */
public final class RechargeSubscriber extends a {

    public final RechargeViewModel viewModel;

    public final m progressHolder;

    public final Activity activity;

    // receives the recharge result
    @Override
    public void a(Object result) {
        // The result must be a RechargeResult_DataModel. Any other type throws here, before the
        // dialog is hidden.
        RechargeResult_DataModel model = (RechargeResult_DataModel) result;
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        viewModel.rechargeResult.a(model);
    }

    @Override
    public void a(Throwable e) {
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public RechargeSubscriber(RechargeViewModel viewModel, m progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
