/*
 * Dialog button listener that finishes the activity it was built with, whatever button was
 * pressed.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

public final class FinishActivityListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index is ignored.
        this.activity.finish();
    }

    public FinishActivityListener(Activity activity) {
        this.activity = activity;
    }
}
