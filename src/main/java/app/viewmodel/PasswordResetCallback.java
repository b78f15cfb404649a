package app.viewmodel;

import kotlin.jvm.internal.Ref;

/**
 * Writes the forget-password reply to responseLiveData, as PasswordChangeObserver writes the change-password one.
 */
public final class PasswordResetCallback extends PasswordChangeObserver {

    public PasswordResetCallback(PasswordViewModel viewModel, Ref.ObjectRef progressHolder){
        super(viewModel, progressHolder, viewModel.responseLiveData);
    }
}
