package app.viewmodel;

import era.safetynet.payment.apps.model.PalliBidyuatDataModel;
import era.safetynet.payment.apps.network.response.ApiResponse;
import io.reactivex.observers.DisposableSingleObserver;

/**
 * Writes palliThird. It shares PalliBidyuatDataModel with the first and second subscribers. Errors
 * are printed and posted to errorLiveData.
 */
public final class PalliThirdSubscriber extends DisposableSingleObserver {

    public final PalliViewModel viewModel;

    // receives the loaded data
    @Override
    public void onSuccess(Object result) {
        PalliBidyuatDataModel model = (PalliBidyuatDataModel) result;
        viewModel.palliThird.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        viewModel.errorLiveData.setValue(new ApiResponse(e.getMessage()));
    }

    public PalliThirdSubscriber(PalliViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
