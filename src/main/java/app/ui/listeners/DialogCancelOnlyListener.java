/*
 * Dialog button listener that cancels the dialog for any button, shared through one INSTANCE; a
 * null dialog throws.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogCancelOnlyListener implements DialogInterface.OnClickListener {
    public static final DialogCancelOnlyListener INSTANCE = new DialogCancelOnlyListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            dialogInterface.cancel();
        } else {
            Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
            throw null;
        }
    }
}
