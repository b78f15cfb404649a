/*
 * Dialog button handler whose onClick does nothing, shared through one stateless INSTANCE; any
 * closing of the dialog is left to the dialog itself.
 */
package app.balance.click;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
    public static final NoOpDialogListener INSTANCE = new NoOpDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
