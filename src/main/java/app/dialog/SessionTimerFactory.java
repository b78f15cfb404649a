/*
 * Creates the app's session timeout timer for an activity. The returned timer has not been started
 * yet.
 */
package app.dialog;

import android.app.Activity;
import android.os.CountDownTimer;

import kotlin.jvm.internal.Intrinsics;

public final class SessionTimerFactory {
    public static final CountDownTimer createSessionTimer(Activity activity) {
        if (activity != null) {
            // five minutes, ticking once a second
            return new SessionTimeoutTimer(activity, 300000L, 1000L);
        }
        // A null activity throws here instead of returning a timer.
        Intrinsics.checkNotNullParameter(activity, "activit");
        throw null;
    }
}
