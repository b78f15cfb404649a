package safetynet.payment.shared.app.screen.onboarding;

import android.content.DialogInterface;

import era.safetynet.payment.apps.view.on_boarding.CustomCameraActivity;

/**
 * The "yes" button of the camera permission rationale: asks for the missing permissions again.
 */
public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {
    public final CustomCameraActivity activity;
    public final String[] permissions;

    public PermissionDialogClickListener(CustomCameraActivity activity, String[] permissions) {
        this.activity = activity;
        this.permissions = permissions;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CustomCameraActivity.askPermissions(activity, permissions);
    }
}
