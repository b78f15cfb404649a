/*
 * Dialog button handler that only cancels the dialog. One shared stateless INSTANCE serves every
 * dialog that uses it.
 */
package app.balance.click;

import android.content.DialogInterface;

public final class DismissDialogListener implements DialogInterface.OnClickListener {
    public static final DismissDialogListener INSTANCE = new DismissDialogListener();

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
