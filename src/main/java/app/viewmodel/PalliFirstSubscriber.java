package app.viewmodel;

import era.safetynet.payment.apps.model.PalliBidyuatDataModel;
import reactive.internal.subscribers.a;

/**
 * Writes palliFirst. It shares PalliBidyuatDataModel with the second and third subscribers, and
 * errors are only printed.
 */
public final class PalliFirstSubscriber extends a {

    public final PalliViewModel viewModel;

    // receives the loaded data
    @Override
    public void a(Object result) {
        PalliBidyuatDataModel model = (PalliBidyuatDataModel) result;
        viewModel.palliFirst.a(model);
    }

    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    public PalliFirstSubscriber(PalliViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
