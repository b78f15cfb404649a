package app.viewmodel;

import era.safetynet.payment.apps.model.PalliBidyuatDataModel;
import reactive.internal.subscribers.a;

/**
 * Writes palliSecond. It shares PalliBidyuatDataModel with the first and third subscribers, and
 * errors are only printed.
 */
public final class PalliSecondSubscriber extends a {

    public final PalliViewModel viewModel;

    // receives the loaded data
    @Override
    public void a(Object result) {
        PalliBidyuatDataModel model = (PalliBidyuatDataModel) result;
        viewModel.palliSecond.a(model);
    }

    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    public PalliSecondSubscriber(PalliViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
