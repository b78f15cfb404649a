/*
 * Puts the FCMDataModel from one request into FcmViewModel.fcmData on success. On failure it only
 * prints the stack trace, so observers of fcmData see no change and the user sees no message.
 */
package app.viewmodel;

import era.safetynet.payment.apps.model.FCMDataModel;
import io.reactivex.observers.DisposableSingleObserver;

public final class FcmSubscriber extends DisposableSingleObserver {

    public final FcmViewModel viewModel;

    // receives the loaded data
    @Override
    public void onSuccess(Object result) {
        FCMDataModel model = (FCMDataModel) result;
        viewModel.fcmData.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    public FcmSubscriber(FcmViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
