package safetynet.payment.shared.app.screen.onboarding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.google.android.gms.vision.CameraSource;

import era.safetynet.payment.apps.view.on_boarding.CustomCameraActivity;

/**
 * Receives the picture the camera took: shows it upright in place of the camera preview, keeps it as
 * the card's front image and shows the next / try-again buttons.
 */
public final class CapturePictureCallback implements CameraSource.PictureCallback {
    public final CustomCameraActivity activity;

    public CapturePictureCallback(CustomCameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPictureTaken(byte[] data) {
        activity.progressBar.setVisibility(View.GONE);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        // The back camera delivers the picture turned by its sensor orientation (90 degrees).
        Bitmap picture = CustomCameraActivity.rotateBitmap(bitmap, 90f);
        activity.pictureView.setImageBitmap(picture);
        activity.pictureView.setVisibility(View.VISIBLE);
        activity.surfaceView.setVisibility(View.GONE);
        activity.buttonLayout.setVisibility(View.VISIBLE);
        activity.globalVariable.setNidFrontBitmap(picture);
    }
}
