/*
 * Puts a loaded list into PalliViewModel.palliList on success. A failure only prints the stack
 * trace, leaving palliList unchanged and showing the user nothing.
 */
package app.viewmodel;

import java.util.List;

import io.reactivex.observers.DisposableSingleObserver;

public final class PalliListSubscriber extends DisposableSingleObserver {

    public final PalliViewModel viewModel;


    // receives the loaded list
    @Override
    public void onSuccess(Object result) {
        List model = (List) result;
        viewModel.palliList.setValue(model);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    public PalliListSubscriber(PalliViewModel viewModel){
        super();
        this.viewModel=viewModel;
    }
}
