package app.viewmodel;

import era.safetynet.payment.apps.model.FCMDataModel;
import reactive.internal.subscribers.a;

/**
 * Publishes FCM data to fcmData. It holds no dialog or Activity, so errors are only printed and
 * the user sees nothing.
 */
public final class FcmSubscriber extends a {

    public final FcmViewModel viewModel;

    // receives the loaded data
    @Override
    public void a(Object result) {
        FCMDataModel model = (FCMDataModel) result;
        viewModel.fcmData.a(model);
    }

    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    public FcmSubscriber(FcmViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
