/*
 * Dialog button listener that, only for the button id -1, opens Welcome_Activity and finishes the
 * current activity.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

public final class GoToWelcomeListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public GoToWelcomeListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Any other button id does nothing, which leaves the dialog's default dismissal as the
        // only effect.
        if (i == -1) {
            Intent intent = new Intent(this.activity, Welcome_Activity.class);
            // Both flags are ORed into the intent before it is started.
            intent.addFlags(32768);
            intent.addFlags(268435456);
            this.activity.startActivity(intent);
            this.activity.finish();
        }
    }
}
