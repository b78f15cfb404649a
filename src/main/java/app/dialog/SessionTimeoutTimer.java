/*
 * Countdown timer that, when it runs out, opens the Login screen and finishes the activity it was
 * given. It does nothing on each tick, and it counts only after the caller calls start().
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;

import era.safetynet.payment.apps.view.home_pages.Login;

public final class SessionTimeoutTimer extends CountDownTimer {
    public final Activity activity;

    /**
     * Ticks are ignored, so only the interval passed to the constructor affects how often this is
     * called.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    public SessionTimeoutTimer(Activity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        Intent intent = new Intent(this.activity, Login.class);
        // Same OR-ed flag pair as GoToLoginListener.
        intent.addFlags(67108864);
        intent.addFlags(335544320);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
