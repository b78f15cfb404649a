package app.balance.click;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import com.haqueit.question.app.util.GlobalVariable;

import app.viewmodel.FcmSubscriber;
import app.viewmodel.FcmViewModel;
import app.dialog.ParamEncoder;
import era.safetynet.payment.apps.model.FCMDataModel;
import era.safetynet.payment.apps.model.FCMModel;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Registers the messaging token with the server. Nothing runs unless task.isSuccessful() is true.
 */
public final class FcmTokenSuccessListener implements OnCompleteListener<InstanceIdResult> {
    public final Welcome_Activity activity;

    @Override
    public final void onComplete(Task<InstanceIdResult> task) {
        if (task.isSuccessful()) {
            Welcome_Activity welcome_Activity = this.activity;
            InstanceIdResult result = task.getResult();
            // A null result stores the string "null", and that string is then logged and sent as
            // the token.
            welcome_Activity.defaultUserId = String.valueOf(result != null ? result.getToken() : null);
            Log.e("token--->", this.activity.defaultUserId);
            GlobalVariable globalVariable = Welcome_Activity.getGlobalVariable(this.activity);
            Welcome_Activity welcome_Activity2 = this.activity;
            // fcmToken must be set before setToken reads it below.
            globalVariable.setFcmToken(welcome_Activity2.defaultUserId);
            FCMModel fCMModel = new FCMModel();
            fCMModel.setRequestCode(ParamEncoder.encode("1"));
            GlobalVariable globalVariable2 = welcome_Activity2.globalVariable;
            fCMModel.setCustomerCode(ParamEncoder.encode(globalVariable2.getCustomerCode()));
            GlobalVariable globalVariable3 = welcome_Activity2.globalVariable;
            fCMModel.setDeviceId(ParamEncoder.encode(globalVariable3.getDeviceId()));
            GlobalVariable globalVariable4 = welcome_Activity2.globalVariable;
            // The token is sent without ParamEncoder, while every other field is encoded.
            fCMModel.setToken(globalVariable4.getFcmToken());
            fCMModel.setTokenFrom(ParamEncoder.encode("MM"));
            FcmViewModel fcmViewModel = welcome_Activity2.fcmViewModel;
            CompositeDisposable disposables = fcmViewModel.disposables;
            Single<FCMDataModel> request = fcmViewModel.useCase.getApiService().saveFcmToken(fCMModel.getRequestCode(), fCMModel.getCustomerCode(), fCMModel.getDeviceId(), fCMModel.getToken(), fCMModel.getTokenFrom()).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
            FcmSubscriber subscriber = new FcmSubscriber(fcmViewModel);
            request.subscribe(subscriber);
            // The subscriber is kept in fcmViewModel.disposables after subscribing, tying the
            // request to that container.
            disposables.add(subscriber);
        }
    }

    public FcmTokenSuccessListener(Welcome_Activity welcome_Activity) {
        this.activity = welcome_Activity;
    }
}
