/*
 * Permission callback for CameraTestActivity. It launches the image picker when every permission
 * is granted. It shows the activity's permission dialog when any permission is permanently denied,
 * and it lets rationale requests continue.
 */
package app.ui.listeners;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import era.safetynet.payment.apps.view.home_pages.CameraTestActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class CameraPermissionListener implements MultiplePermissionsListener {
    public final CameraTestActivity activity;

    public CameraPermissionListener(CameraTestActivity cameraTestActivity) {
        this.activity = cameraTestActivity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        if (multiplePermissionsReport != null) {
            // The two checks are independent. When all permissions are granted none can be
            // permanently denied, so at most one branch runs. A partial, non-permanent denial runs
            // neither.
            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                CameraTestActivity.launchImagePicker(this.activity);
            }
            if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                CameraTestActivity.showPermissionDialog(this.activity);
            }
        } else {
            // A null report throws instead of being ignored.
            Intrinsics.checkNotNullParameter(multiplePermissionsReport, "report");
            throw null;
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // Both arguments are checked for null, but only the token is used.
        if (list == null) {
            Intrinsics.checkNotNullParameter(list, "permissions");
            throw null;
        } else if (permissionToken != null) {
            permissionToken.continuePermissionRequest();
        } else {
            Intrinsics.checkNotNullParameter(permissionToken, "token");
            throw null;
        }
    }
}
