package app.viewmodel;

import android.app.Activity;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Payment_Data_Model;
import app.dialog.ErrorMessageHelper;
import reactive.internal.subscribers.a;
import f0.p.c.m;

/**
 * Writes payment. It matches PaymentDetailSubscriber except for the target field.
 */
public final class PaymentSubscriber extends a {

    public final OtpViewModel viewModel;

    public final m progressHolder;

    public final Activity activity;


    // receives the payment result
    @Override
    public void a(Object result) {
        // A failed cast throws before the dialog is hidden.
        Payment_Data_Model model = (Payment_Data_Model) result;
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        viewModel.payment.a(model);
    }

    @Override
    public void a(Throwable e) {
        if(progressHolder.e!=null)
        ((SweetAlertDialog)progressHolder.e).hide();
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }

    public PaymentSubscriber(OtpViewModel viewModel, m progressHolder, Activity activity){
        super();
        this.viewModel=viewModel;
        this.progressHolder=progressHolder;
        this.activity=activity;
    }
}
