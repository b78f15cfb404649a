/*
 * Dialog button listener that cancels the dialog for any button, shared through one INSTANCE; a
 * null dialog throws.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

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
