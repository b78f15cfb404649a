package app.balance.click;

import android.content.DialogInterface;

public final class NoOpDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * This listener is shared and stateless, so the button only closes the dialog.
     */
    public static final NoOpDialogListener2 instance = new NoOpDialogListener2();
    public static final NoOpDialogListener2 INSTANCE = instance;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
