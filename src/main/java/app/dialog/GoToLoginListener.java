/*
 * Dialog button listener that opens the Login screen for any button pressed and then finishes the
 * current activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import era.safetynet.payment.apps.view.home_pages.Login;

public final class GoToLoginListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public GoToLoginListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.activity, Login.class);
        // The two addFlags calls OR their values into the intent's flags. The same pair is used by
        // SessionTimeoutTimer.
        intent.addFlags(67108864);
        intent.addFlags(335544320);
        this.activity.startActivity(intent);
        // Finishing after startActivity removes the current screen, so Back does not return to it.
        this.activity.finish();
    }
}
