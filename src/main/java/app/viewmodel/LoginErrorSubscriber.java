package app.viewmodel;

import android.app.Activity;
import android.util.Log;

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog;

import era.safetynet.payment.apps.model.Login_Reg_Data_Model;
import app.dialog.ErrorMessageHelper;
import reactive.internal.subscribers.a;
import f0.p.c.m;

public final class LoginErrorSubscriber extends a {

    public final HomeViewModel viewModel;

    public final m progressHolder;
    public final Activity activity;

    // receives the login result; the dialog is only hidden on an error flag
    @Override
    public void a(Object result) {
        Login_Reg_Data_Model model = (Login_Reg_Data_Model) result;
        // The result must be non-null: toString() throws on null before anything is published.
        Log.e("model-->", model.toString());
        Log.e("errorFlag-->", String.valueOf(model.getErrorFlag()));
        // "Y".equals tolerates a null flag. String.valueOf turns null into the four-character text
        // "null", though, so a null flag never counts as empty. The model is published whatever
        // the flag.
        if ("Y".equals(model.getErrorFlag()) || f0.t.e.b(String.valueOf(model.getErrorFlag())).toString().length() == 0) {
            if (progressHolder.e != null)
                ((SweetAlertDialog) progressHolder.e).hide();
        }
        viewModel.loginData.a(model);
    }

    @Override
    public void a(Throwable e) {
        if (progressHolder.e != null)
            ((SweetAlertDialog) progressHolder.e).hide();
        Log.e("onError--->", "onError--");
        ErrorMessageHelper.showError(activity, e);
        e.printStackTrace();
    }


    public LoginErrorSubscriber(HomeViewModel viewModel, m progressHolder, Activity activity) {
        super();
        this.viewModel = viewModel;
        this.progressHolder = progressHolder;
        this.activity = activity;
    }
}
