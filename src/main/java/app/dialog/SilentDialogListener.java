/*
 * Dialog button listener with an empty click handler, shared through its single INSTANCE.
 */
package app.dialog;

import android.content.DialogInterface;

public final class SilentDialogListener implements DialogInterface.OnClickListener {
    public static final SilentDialogListener INSTANCE = new SilentDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
