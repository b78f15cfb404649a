package app.viewmodel;

import java.util.List;

import reactive.internal.subscribers.a;

/**
 * Writes palliList. There is no dialog or Activity, so errors are only printed and the user gets
 * no feedback.
 */
public final class PalliListSubscriber extends a {

    public final PalliViewModel viewModel;


    // receives the loaded list
    @Override
    public void a(Object result) {
        List model = (List) result;
        viewModel.palliList.a(model);
    }

    @Override
    public void a(Throwable e) {
        e.printStackTrace();
    }

    public PalliListSubscriber(PalliViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
