/*
 * Turns a network or other failure into one of two fixed English messages and shows it through
 * Alerts.showMessage. The exception's own message is only logged, under a tag that depends on its
 * type.
 */
package app.dialog;

import android.app.Activity;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.HttpException;

import java.io.IOException;
import java.net.SocketTimeoutException;
import app.util.Alerts;

public final class ErrorMessageHelper {
    /**
     * Maps a failure to a fixed English message and passes it to Alerts.showMessage. Either argument
     * being null ends in a thrown exception.
     */
    public static final void showError(Activity activity, Throwable th) {
        if (activity == null) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            throw null;
        } else if (th != null) {
            String message;
            // HttpException is checked first and SocketTimeoutException second.
            // SocketTimeoutException is an IOException, so checking it later would give it the
            // generic message.
            if (th instanceof HttpException) {
                Log.e("time exceptionr******>", String.valueOf(th.getMessage()));
                message = "Server Is Unreachable.Please try again later. ";
            } else if (th instanceof SocketTimeoutException) {
                Log.e("time exception******>", String.valueOf(th.getMessage()));
                message = "Connection Is Timeout.Please try again. ";
            } else {
                // IOException and any other throwable get the same message to the user; they
                // differ only in the log tag.
                String tag = th instanceof IOException ? "network error******>" : "unknown error******>";
                Log.e(tag, String.valueOf(th.getMessage()));
                message = "Server Is Unreachable.Please try again later. ";
            }
            Alerts.showMessage(activity, message);
        } else {
            Intrinsics.checkNotNullParameter(th, "e");
            throw null;
        }
    }
}
