package app.balance.click;

import android.util.Log;

import com.haqueit.question.app.util.GlobalVariable;

import app.viewmodel.FcmSubscriber;
import app.viewmodel.FcmViewModel;
import app.dialog.ParamEncoder;
import era.safetynet.payment.apps.model.FCMDataModel;
import era.safetynet.payment.apps.model.FCMModel;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

/**
 * Registers the messaging token with the server. Nothing runs unless task.d() is true.
 */
public final class FcmTokenSuccessListener<TResult> implements b0.e.a.b.n.c<b0.e.d.l.a> {
    public final Welcome_Activity activity;

    @Override
    public final void a(b0.e.a.b.n.g<b0.e.d.l.a> task) {
        if (task.d()) {
            Welcome_Activity welcome_Activity = this.activity;
            b0.e.d.l.a result = task.b();
            // A null result stores the string "null", and that string is then logged and sent as
            // the token.
            welcome_Activity.defaultUserId = String.valueOf(result != null ? result.a() : null);
            Log.e("token--->", this.activity.defaultUserId);
            GlobalVariable globalVariable = Welcome_Activity.getGlobalVariable(this.activity);
            Welcome_Activity welcome_Activity2 = this.activity;
            // fcmToken must be set before setToken reads it below.
            globalVariable.fcmToken = welcome_Activity2.defaultUserId;
            FCMModel fCMModel = new FCMModel();
            fCMModel.setRequestCode(ParamEncoder.encode("1"));
            GlobalVariable globalVariable2 = welcome_Activity2.globalVariable;
            fCMModel.setCustomerCode(ParamEncoder.encode(globalVariable2.customerCode));
            GlobalVariable globalVariable3 = welcome_Activity2.globalVariable;
            fCMModel.setDeviceId(ParamEncoder.encode(globalVariable3.deviceId));
            GlobalVariable globalVariable4 = welcome_Activity2.globalVariable;
            // The token is sent without ParamEncoder, while every other field is encoded.
            fCMModel.setToken(globalVariable4.fcmToken);
            fCMModel.setTokenFrom(ParamEncoder.encode("MM"));
            FcmViewModel fcmViewModel = welcome_Activity2.fcmViewModel;
            e0.c.t.a disposables = fcmViewModel.disposables;
            e0.c.p<FCMDataModel> request = fcmViewModel.useCase.apiService.saveFcmToken(fCMModel.getRequestCode(), fCMModel.getCustomerCode(), fCMModel.getDeviceId(), fCMModel.getToken(), fCMModel.getTokenFrom()).b(e0.c.z.a.c_3).a(e0.c.s.a.a.a());
            FcmSubscriber subscriber = new FcmSubscriber(fcmViewModel);
            request.a(subscriber);
            // The subscriber is kept in fcmViewModel.disposables after subscribing, tying the
            // request to that container.
            disposables.c(subscriber);
        }
    }

    public FcmTokenSuccessListener(Welcome_Activity welcome_Activity) {
        this.activity = welcome_Activity;
    }
}
