/*
 * Permission callback for ImagePickerActivity that starts the camera once every requested
 * permission is granted. It names the output file from the current time and stores that name in
 * the activity's static cameraFileName. It chooses front- or rear-camera extras from the
 * activity's frontCameraOption and asks createCameraUri for the output location.
 */
package app.dialog;

import android.content.ClipData;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import era.safetynet.payment.apps.util.ImagePickerActivity;

import java.util.List;

public class ImageCaptureListener implements MultiplePermissionsListener {
    public final ImagePickerActivity activity;

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
        // No rationale is shown; the request simply continues.
        permissionToken.continuePermissionRequest();
    }

    public ImageCaptureListener(ImagePickerActivity imagePickerActivity) {
        this.activity = imagePickerActivity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
        // If any permission is refused, the method returns without starting anything or showing a
        // message.
        if (multiplePermissionsReport.areAllPermissionsGranted()) {
            // The name is, for example, 1700000000000.jpg. Because it is static, the value is
            // shared by every ImagePickerActivity instance and is overwritten on each capture.
            ImagePickerActivity.cameraFileName = System.currentTimeMillis() + ".jpg";
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            // The constant is compared first, so a null frontCameraOption chooses the rear-camera
            // branch instead of throwing.
            if ("YES".equals(this.activity.frontCameraOption)) {
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            } else {
                Log.e("xxxCapture->", "started 02 No");
                intent.putExtra("android.intent.extras.CAMERA_FACING", 0);
                intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 0);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", false);
            }
            // createCameraUri is called with the same file name here and, on older SDKs, again
            // below, so both calls refer to one file.
            intent.putExtra("output", this.activity.createCameraUri(ImagePickerActivity.cameraFileName));
            // On SDK 21 and below, the URI is also attached as clip data, with flag value 3 added
            // to the intent.
            if (Build.VERSION.SDK_INT <= 21) {
                intent.setClipData(ClipData.newRawUri("", this.activity.createCameraUri(ImagePickerActivity.cameraFileName)));
                intent.addFlags(3);
            }
            // If no app can handle the intent, nothing is started and no message is shown.
            if (intent.resolveActivity(this.activity.getPackageManager()) != null) {
                Log.e("xxxCapture->", "started 03 Null");
                this.activity.startActivityForResult(intent, 0);
            }
        }
    }
}
