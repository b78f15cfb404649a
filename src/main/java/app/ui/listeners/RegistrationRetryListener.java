/*
 * Dialog button listener for Digital_Registration that cancels the dialog and then runs the
 * activity's onDialogConfirmed step.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import era.safetynet.payment.apps.view.home_pages.Digital_Registration;

import kotlin.jvm.internal.Intrinsics;

public final class RegistrationRetryListener implements DialogInterface.OnClickListener {
    public final Digital_Registration registration;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            // Cancel runs first, so the dialog is closed before the activity's follow-up runs.
            dialogInterface.cancel();
            Digital_Registration.onDialogConfirmed(this.registration);
            return;
        }
        // A null dialog throws, and the activity step is not run.
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        throw null;
    }

    public RegistrationRetryListener(Digital_Registration digital_Registration) {
        this.registration = digital_Registration;
    }
}
