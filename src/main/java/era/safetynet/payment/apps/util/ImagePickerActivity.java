/*
 * Runs an image pick-and-crop round trip and returns the cropped image's Uri. onCreate reads crop
 * settings from the launching Intent and has Dexter check camera and storage permissions, with
 * ImageCaptureListener when image_picker_option is 0 and ImageGalleryListener otherwise. Camera
 * and gallery results reach onActivityResult, which passes the image Uri to startCrop. A
 * successful crop finishes with the output Uri under "path", and any rejected, failed or unknown
 * result calls cancel.
 */
package era.safetynet.payment.apps.util;

import androidx.appcompat.app.AppCompatActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.karumi.dexter.Dexter;
import com.yalantis.ucrop.UCrop;

import era.safetynet.payment.apps.R;

import java.io.File;

import app.dialog.ImageCaptureListener;
import app.dialog.image.picker.permission.ImageGalleryListener;

public class ImagePickerActivity extends AppCompatActivity {
    public static final String TAG = ImagePickerActivity.class.getSimpleName();

    /**
     * Static and shared by all instances; onActivityResult case 0 passes it to createCameraUri, so
     * it must name the captured file before that result arrives, and null there makes the File
     * constructor throw.
     */
    public static String cameraFileName;

    public boolean lockAspectRatio = false;

    public boolean setBitmapMaxWidthHeight = false;

    public int aspectRatioX = 16;
    public int aspectRatioY = 9;
    public int maxWidth = 1000;
    public int maxHeight = 1000;
    public int compressionQuality = 80;  // quality between 1 and 100


    public String frontCameraOption = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_picker);

        Intent intent = getIntent();

        if (intent == null) {
            Toast.makeText(getApplicationContext(), getString(R.string.toast_image_intent_null), Toast.LENGTH_LONG).show();
            return;
        }

        // Each int extra falls back to the field's current value, so an absent key keeps 16, 9,
        // 80, 1000 or 1000; the Y key is spelled aspect_ratio_Y with a capital Y.
        aspectRatioX = intent.getIntExtra("aspect_ratio_x", aspectRatioX); //get Crop image aspect ratio x value
        aspectRatioY = intent.getIntExtra("aspect_ratio_Y", aspectRatioY); //get Crop image aspect ratio y value
        compressionQuality = intent.getIntExtra("compression_quality", compressionQuality);

        // Both flags default to false, so startCrop ignores the aspect ratio and max size unless
        // the caller sets these extras to true.
        lockAspectRatio = intent.getBooleanExtra("lock_aspect_ratio", false); //checking lock aspect ratio true or false
        setBitmapMaxWidthHeight = intent.getBooleanExtra("set_bitmap_max_width_height", false); //for image max width height size
        maxWidth = intent.getIntExtra("max_width", maxWidth); //get Crop image max width value
        maxHeight = intent.getIntExtra("max_height", maxHeight); //get Crop image max height value

        // A missing extra yields -1, which, like any value other than 0, takes the gallery branch.
        int requestCode = intent.getIntExtra("image_picker_option", -1);
        frontCameraOption = intent.getStringExtra("Is_Front_Camera_YES_NO");
        if (requestCode == 0){
            Log.e("xxxCapture->", "started 01");
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new ImageCaptureListener(this))
                    .check();
        }else{
            Dexter.withActivity(this)
                    .withPermissions(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(new ImageGalleryListener(this))
                    .check();
        }

    }

    /**
     * Builds the crop destination in getCacheDir() from the source's DISPLAY_NAME and launches
     * UCrop, whose result returns to onActivityResult as UCrop.REQUEST_CROP.
     */
    public final void startCrop(Uri uri) { //Start Crop Activity

        File file = this.getCacheDir();

        Cursor returnCursor = getContentResolver().query(uri, null, null, null, null);
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        returnCursor.moveToFirst();
        // Taking getName() drops any path part, so a display name of dir/photo.jpg becomes
        // photo.jpg and the destination stays directly in the cache directory.
        String picName = new File(returnCursor.getString(nameIndex)).getName();
        returnCursor.close();
        File f = new File(file, picName);

        Uri sourceUri = uri;
        Uri mDestinationUri = Uri.fromFile(f);

        UCrop.Options options = new UCrop.Options();
        options.setCompressionQuality(compressionQuality);

        // applying UI theme
        options.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary));
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // With the default fields, a true flag locks cropping to 16:9 and the other caps output at
        // 1000 by 1000 pixels.
        if (lockAspectRatio)
            options.withAspectRatio(aspectRatioX, aspectRatioY);

        if (setBitmapMaxWidthHeight)
            options.withMaxResultSize(maxWidth, maxHeight);

        UCrop.of(sourceUri, mDestinationUri)
                .withOptions(options)
                .start(this);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("xxxCapture->", "started 04 activity result");

        // Cases 0 and 1 carry camera and gallery results; success there only starts cropping, and
        // the activity finishes on the later UCrop.REQUEST_CROP result.
        switch (requestCode) {
            case 0: // camera capture
                Log.e("xxxCapture->", "started 04 REQUEST_IMAGE_CAPTURE "+ resultCode);
                if (resultCode == RESULT_OK) {
                    Log.e("xxxCapture->", "started 04 ok "+ Activity.RESULT_OK);
                    Uri uri = createCameraUri(cameraFileName);

                    startCrop(uri);
                } else {
                    Log.e("xxxCapture->", "started 04 cancel");
                    cancel();
                }
                break;

            case 1: // gallery image
                Log.e("xxxCapture->", "started 04 REQUEST_GALLERY_IMAGE");
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    startCrop(imageUri);
                } else {
                    cancel();
                }
                break;

            case UCrop.REQUEST_CROP:
                Log.e("xxxCapture->", "started 04 REQUEST_CROP");
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri uri = UCrop.getOutput(data);
                        Intent intent = new Intent();
                        // The Uri is stored as a Parcelable extra, so callers read it back with
                        // getParcelableExtra, not as a String.
                        intent.putExtra("path", uri);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        cancel();
                    }
                } else {
                    // Only RESULT_ERROR logs UCrop.getError; a plain cancel from the crop screen
                    // returns RESULT_CANCELED and logs nothing.
                    if (resultCode == UCrop.RESULT_ERROR) {
                        Log.e(TAG, "Crop error: " + UCrop.getError(data));
                    }
                    cancel();
                }
                break;

            case UCrop.RESULT_ERROR:
                Log.e("xxxCapture->", "started 04 RESULT_ERROR");
                final Throwable cropError = UCrop.getError(data);
                Log.e(TAG, "Crop error: " + cropError);
                cancel();
                break;
            default:
                Log.e("xxxCapture->", "started 04 default");
                cancel();
                break;
        }
    }


    /**
     * Creates the camera folder under getExternalCacheDir() when absent and wraps the file in a
     * content Uri; the app's FileProvider must use the authority package name plus .provider and
     * its paths must cover this folder, or getUriForFile throws IllegalArgumentException.
     */
    public final Uri createCameraUri(String fileNameWithExtension) { // Create camera uri
        File cameraFile = new File(getExternalCacheDir(), "camera");
        if (!cameraFile.exists()) {
            cameraFile.mkdirs();
        }
        File file = new File(cameraFile, fileNameWithExtension);
        return FileProvider.getUriForFile(this,  getPackageName() + ".provider", file);
    }

    /**
     * Returns RESULT_CANCELED with an empty Intent rather than null, so a caller reading the
     * result data gets a non-null Intent.
     */
    public final void cancel() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }
}
