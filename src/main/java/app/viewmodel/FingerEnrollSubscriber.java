/*
 * Delivers a finger enrollment status to FingerEnrollViewModel.enrollResult on success. On failure
 * it shows the error on the activity, logs it under the tag ViewModel and prints the trace. Unlike
 * the subscribers that carry a progress reference, it has no dialog to close.
 */
package app.viewmodel;

import android.app.Activity;
import android.util.Log;

import era.safetynet.payment.apps.model.Finger_Enroll_Status_Data_Model;
import app.dialog.ErrorMessageHelper;
import io.reactivex.observers.DisposableSingleObserver;

public final class FingerEnrollSubscriber extends DisposableSingleObserver {

    public final FingerEnrollViewModel viewModel;

    public final Activity activity;

    // receives the enrollment status
    @Override
    public void onSuccess(Object result) {
        Finger_Enroll_Status_Data_Model model = (Finger_Enroll_Status_Data_Model) result;
        viewModel.enrollResult.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        ErrorMessageHelper.showError(activity, e);
        Log.e("ViewModel", "failed..." + e.toString());
        e.printStackTrace();
    }

    public FingerEnrollSubscriber(FingerEnrollViewModel viewModel, Activity activity){
        super();
        this.viewModel=viewModel;
        this.activity=activity;
    }
}
