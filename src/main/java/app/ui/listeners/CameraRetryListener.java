/*
 * Dialog button listener for CameraTestActivity that closes the dialog and opens the app's
 * settings screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import era.safetynet.payment.apps.view.home_pages.CameraTestActivity;

import kotlin.jvm.internal.Intrinsics;

public final class CameraRetryListener implements DialogInterface.OnClickListener {
    public final CameraTestActivity activity;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (dialogInterface != null) {
            // The dialog is cancelled before the settings screen opens, so it does not remain
            // behind it.
            dialogInterface.cancel();
            CameraTestActivity.openAppSettings(this.activity);
            return;
        }
        Intrinsics.checkNotNullParameter(dialogInterface, "dialog");
        throw null;
    }

    public CameraRetryListener(CameraTestActivity cameraTestActivity) {
        this.activity = cameraTestActivity;
    }
}
