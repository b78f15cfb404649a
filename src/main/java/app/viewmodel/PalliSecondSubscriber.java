/*
 * Sets PalliViewModel.palliSecond to the loaded PalliBidyuatDataModel on success. A failure only
 * prints the stack trace, so palliSecond keeps its previous value and errorLiveData is not
 * touched.
 */
package app.viewmodel;

import era.safetynet.payment.apps.model.PalliBidyuatDataModel;
import io.reactivex.observers.DisposableSingleObserver;

public final class PalliSecondSubscriber extends DisposableSingleObserver {

    public final PalliViewModel viewModel;

    // receives the loaded data
    @Override
    public void onSuccess(Object result) {
        PalliBidyuatDataModel model = (PalliBidyuatDataModel) result;
        viewModel.palliSecond.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    public PalliSecondSubscriber(PalliViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
