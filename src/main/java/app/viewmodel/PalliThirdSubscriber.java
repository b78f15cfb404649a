package app.viewmodel;

import era.safetynet.payment.apps.model.PalliBidyuatDataModel;
import reactive.internal.subscribers.a;

/**
 * Writes palliThird. It shares PalliBidyuatDataModel with the first and second subscribers, and
 * errors are only printed.
 */
public final class PalliThirdSubscriber extends a {

    public final PalliViewModel viewModel;

    // receives the loaded data
    @Override
    public void a(Object result) {
        PalliBidyuatDataModel model = (PalliBidyuatDataModel) result;
        viewModel.palliThird.a(model);
    }

    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    public PalliThirdSubscriber(PalliViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
