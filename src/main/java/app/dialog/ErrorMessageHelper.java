package app.dialog;

import android.app.Activity;
import android.util.Log;

import f0.p.c.h;

import java.io.IOException;
import java.net.SocketTimeoutException;

public final class ErrorMessageHelper {
    /**
     * Maps a failure to a fixed English message and passes it to b0.e.d.r.e.a. Either argument
     * being null ends in a thrown exception.
     */
    public static final void showError(Activity activity, Throwable th) {
        if (activity == null) {
            h.a("activity");
            throw null;
        } else if (th != null) {
            String message;
            if (th instanceof j0.n) {
                Log.e("time exceptionr******>", String.valueOf(th.getMessage()));
                message = "Server Is Unreachable.Please try again later. ";
            } else if (th instanceof SocketTimeoutException) {
                Log.e("time exception******>", String.valueOf(th.getMessage()));
                message = "Connection Is Timeout.Please try again. ";
            } else {
                // IO errors and unknown errors share one message, and only the log tag differs.
                String tag = th instanceof IOException ? "network error******>" : "unknown error******>";
                Log.e(tag, String.valueOf(th.getMessage()));
                message = "Server Is Unreachable.Please try again later. ";
            }
            b0.e.d.r.e.a(activity, message);
        } else {
            h.a("e");
            throw null;
        }
    }
}
