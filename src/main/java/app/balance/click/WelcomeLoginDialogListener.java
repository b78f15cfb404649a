package app.balance.click;

import android.content.DialogInterface;
import android.content.Intent;

import era.safetynet.payment.apps.view.home_pages.Login;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

public final class WelcomeLoginDialogListener implements DialogInterface.OnClickListener {
    public final Welcome_Activity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // If the global variable holder is null, this throws a NullPointerException before any
        // navigation.
        if (Welcome_Activity.getGlobalVariable(this.activity) == null) {
            throw null;
        }
        Intent intent = new Intent(this.activity, Login.class);
        // These flags are CLEAR_TOP, then NEW_TASK plus CLEAR_TOP. Finishing afterwards keeps Back
        // from returning to this screen.
        intent.addFlags(67108864);
        intent.addFlags(335544320);
        this.activity.startActivity(intent);
        this.activity.finish();
    }

    public WelcomeLoginDialogListener(Welcome_Activity welcome_Activity) {
        this.activity = welcome_Activity;
    }
}
