package app.balance.click;

import android.content.DialogInterface;
import android.content.Intent;

import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

public final class WelcomeLoginRetryListener implements DialogInterface.OnClickListener {
    public final Welcome_Activity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // This throws a NullPointerException when the activity has no global variable holder, so
        // Login is never started then.
        if (Welcome_Activity.getGlobalVariable(this.activity) == null) {
            throw null;
        }
        Intent intent = new Intent(this.activity, Login.class);
        // These flags are CLEAR_TOP, then NEW_TASK plus CLEAR_TOP. finish() removes this screen
        // from Back.
        intent.addFlags(67108864);
        intent.addFlags(335544320);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public WelcomeLoginRetryListener(Welcome_Activity welcome_Activity) {
        this.activity = welcome_Activity;
    }
}
