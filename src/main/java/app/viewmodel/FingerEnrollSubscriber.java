package app.viewmodel;

import android.app.Activity;
import android.util.Log;

import era.safetynet.payment.apps.model.Finger_Enroll_Status_Data_Model;
import app.dialog.ErrorMessageHelper;
import reactive.internal.subscribers.a;

/**
 * Publishes the enrollment status to enrollResult. It takes no progress holder, so no dialog is
 * hidden here.
 */
public final class FingerEnrollSubscriber extends a {

    public final FingerEnrollViewModel viewModel;

    public final Activity activity;

    // receives the enrollment status
    @Override
    public void a(Object result) {
        Finger_Enroll_Status_Data_Model model = (Finger_Enroll_Status_Data_Model) result;
        viewModel.enrollResult.a(model);
    }

    @Override
    public void a(Throwable e) {
        ErrorMessageHelper.showError(activity, e);
        // The error is logged under the "ViewModel" tag as well as shown to the user.
        Log.e("ViewModel", "failed..." + e.toString());
        e.printStackTrace();
    }

    public FingerEnrollSubscriber(FingerEnrollViewModel viewModel, Activity activity){
        super();
        this.viewModel=viewModel;
        this.activity=activity;
    }
}
