package app.balance.click;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * This listener is shared and stateless, and clicking only dismisses the dialog.
     */
    public static final NoOpClickListener instance = new NoOpClickListener();
    public static final NoOpClickListener INSTANCE = instance;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
