/*
 * Camera screen that shows a back-camera preview in a SurfaceView, with a face detector attached,
 * and captures a still through CapturePictureCallback. onCreate binds the views, builds the
 * detector and applies the language. When the permission is already held it reveals the capture
 * controls and calls setupCamera. Otherwise checkPermissions asks for it, and
 * onRequestPermissionsResult does the same reveal and setup. setupCamera builds cameraSource and
 * starts it once the preview surface is created. Destroying the surface stops the camera, and
 * onDestroy releases it. The back arrow, the system back key and the action-bar home item all
 * start OCRActivity.
 */
package era.safetynet.payment.apps.view.on_boarding;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;


import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.Tracker;
import com.google.android.gms.vision.face.Face;
import com.google.android.gms.vision.face.FaceDetector;
import com.google.android.gms.vision.face.LargestFaceFocusingProcessor;
import com.haqueit.question.app.util.GlobalVariable;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import era.safetynet.payment.apps.R;

import safetynet.payment.shared.app.screen.onboarding.CameraLanguageClickListener;
import safetynet.payment.shared.app.screen.onboarding.CapturePictureCallback;
import safetynet.payment.shared.app.screen.onboarding.PermissionDialogClickListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import app.util.Alerts;

public class CustomCameraActivity extends AppCompatActivity {
    public SurfaceView surfaceView; // To show images from the camera
    public Button languageButton, tryAgainButton, nextButton;
    public LinearLayout buttonLayout;
    public ImageView pictureView; // to show the picture
    public SurfaceHolder surfaceHolder;
    public ProgressBar progressBar; // Shown while a picture is being captured
    public FaceDetector detector; // Detector attached to the camera
    public CameraSource cameraSource; // Handles the camera interface
    public TextView hintText1, hintText2;
    /**
     * Holds the application object, assigned in onCreate. applyLanguage reads the language from
     * it, so it must be set before that call.
     */
    public GlobalVariable globalVariable = null;
    public ImageView backButton;

    /**
     * Permissions the camera screen needs
     */
    public String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_camera);
        backButton = findViewById(R.id.btn_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CustomCameraActivity.this, OCRActivity.class);
                startActivity(intent);
            }

        });

        Alerts.showProgressDialog(this);
        setTitle("");


        // The application class must be a GlobalVariable, or this cast throws ClassCastException.
        globalVariable = (GlobalVariable) getApplicationContext();

        // these are your xml objects
        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
                pictureView = (ImageView) findViewById(R.id.iv_picture);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);
        buttonLayout = (LinearLayout) findViewById(R.id.llBtn);

        nextButton = (Button) findViewById(R.id.btnNext);
        tryAgainButton = (Button) findViewById(R.id.btnTry);
        hintText1 = (TextView) findViewById(R.id.txtHint1);
        hintText2 = (TextView) findViewById(R.id.txtHint2);
        languageButton = (Button) findViewById(R.id.btnLanguageChange);

        // The detector is built here without a processor. A processor is attached in
        // surfaceCreated, right after the camera starts.
        FaceDetector.Builder ocrBuilder = new FaceDetector.Builder(this);
        ocrBuilder.setProminentFaceOnly(true);
        ocrBuilder.setTrackingEnabled(true);
        ocrBuilder.setClassificationType(FaceDetector.ALL_CLASSIFICATIONS);
        ocrBuilder.setMode(FaceDetector.FAST_MODE);
        detector = ocrBuilder.build();

        // The camera is set up here only when detector.isOperational() returns true, a SurfaceView
        // exists and the camera permission is already held. Otherwise setup waits for
        // onRequestPermissionsResult, which does not check detector.isOperational().
        if (detector.isOperational()) {
            // The null check comes first, so checkPermissions, which may open a dialog or a
            // permission request, runs only when the SurfaceView exists.
            if (surfaceView != null && checkPermissions()) {
                // And we are ready to go
                showView(R.id.tv_capture);
                showView(R.id.txtHint1);
                showView(R.id.txtHint2);
                showView(R.id.surfaceView);

                setupCamera();
            }
        }




        // When the image is captured
        findViewById(R.id.tv_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.VISIBLE);
                try {
                    // cameraSource stays null until setupCamera runs. Until then a tap only shows
                    // the progress bar. If starting the capture throws, the progress bar is hidden
                    // and a message is shown.
                    if(cameraSource!=null){
                        cameraSource.takePicture(null, new CapturePictureCallback(CustomCameraActivity.this));}
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(CustomCameraActivity.this, "Could not capture the picture", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Runs after globalVariable and all the text views are bound, since it writes to them.
        applyLanguage();
        languageButton.setOnClickListener(new CameraLanguageClickListener(this));
    }

    public final void applyLanguage() {
        // getLanguage() must not return null. "BAN" selects the Bengali strings and labels the
        // button "ENGLISH". Any other value selects English.
        if (globalVariable.getLanguage().equals("BAN")) {
            languageButton.setText("ENGLISH");
            hintText1.setText(getString(R.string.keep_your_smart_card_into_the_frame_ban));
            nextButton.setText(getString(R.string.next_ban));
            tryAgainButton.setText(getString(R.string.try_again_ban));
            hintText2.setText(getString(R.string.capture_your_smart_card_ban));
        } else {
            languageButton.setText("বাংলা");
            hintText1.setText(getString(R.string.keep_your_smart_card_into_the_frame));
            nextButton.setText(getString(R.string.next));
            tryAgainButton.setText(getString(R.string.try_again));
            hintText2.setText(getString(R.string.capture_your_smart_card));
        }
    }



    /**
     * Set the camera up
     */
    public final void setupCamera() {
        // A local alias for the detector that cameraSource is built around.
        final FaceDetector textRecognizer = detector;

        // Create the cameraSource around the detector. The builder throws
        // IllegalArgumentException("No detector supplied.") for a null detector, which leaves
        // cameraSource unassigned.
        cameraSource = new CameraSource.Builder(this, textRecognizer)
                .setFacing(CameraSource.CAMERA_FACING_BACK)
                .setRequestedFps(2.0F)
                .setAutoFocusEnabled(true)
                .build();

        // Add call back to SurfaceView
        surfaceHolder = surfaceView.getHolder(); // Get holder reference for SurfaceView
        // The camera is started from the surface callback rather than here, because
        // cameraSource.start needs a created surface to draw the preview on.
        surfaceHolder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                try {
                    /**
                     * Check required permissions
                     */
                    if (ContextCompat.checkSelfPermission(CustomCameraActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }

                    // Start the camera passing in the holder of SurfaceView
                    cameraSource.start(surfaceHolder);
                    // From now on, frames go to the largest detected face and are passed to a
                    // plain Tracker<Face>.
                    detector.setProcessor(new LargestFaceFocusingProcessor(detector, new Tracker<Face>()));
                } catch (IOException e) {
                    // A failed start is only logged. The preview stays empty and the capture tap
                    // does nothing visible except show the progress bar.
                    e.printStackTrace();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Release all the resource occupied
                cameraSource.stop();
            }
        });

    }



    /**
     * Rotates by angle degrees into a new bitmap, with filtering on. The output is the rotated
     * bounding box, so a 400x300 source at 90 degrees becomes 300x400.
     */
    public static Bitmap rotateBitmap(
            Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(
                source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Inserts the bitmap into the shared image store with the title "IMG_" followed by the current
     * Date's text. Returns null when the insert gives no path, and otherwise returns the parsed
     * content Uri.
     */
    public  Uri saveImage(Context mContext, Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(
                mContext.getContentResolver(),
                bitmap,
                "IMG_" + Calendar.getInstance().getTime(),
                null
        );
        if (path == null) {
            return null;
        }
        return Uri.parse(path);
    }
    /**
     * Returns true only when every entry in requiredPermissions is granted. Otherwise it starts
     * asking and returns false, and camera setup is left to onRequestPermissionsResult.
     */
    public final boolean checkPermissions() {
        List<String> notGrantedPermissions = new ArrayList<>();
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                notGrantedPermissions.add(permission);
            }
        }
        if (!notGrantedPermissions.isEmpty()) {
            boolean showRationale = false;
            // Each pass overwrites showRationale, so only the last missing permission decides.
            // With the single CAMERA entry, that is CAMERA.
            for (String permission : notGrantedPermissions) {
                showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
            }
            String[] permissions = notGrantedPermissions.toArray(new String[0]);
            // When a rationale is due, the missing permissions go to the dialog's positive-button
            // listener. Otherwise they are requested at once.
            if (showRationale) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Permission Required");
                builder.setMessage("Camea permission is required to move forward.");
                builder.setPositiveButton(android.R.string.yes, new PermissionDialogClickListener(this, permissions));

                AlertDialog alert = builder.create();
                alert.show();
            } else {
                askPermissions(this, permissions);
            }
            return false;
        }
        return true;
    }



    /**
     * Request code 1001 is the one onRequestPermissionsResult checks for. Changing it on only one
     * side would stop camera setup after a grant.
     */
    public static void askPermissions(CustomCameraActivity configCameraActivity, String[] permissions) {
        ActivityCompat.requestPermissions(configCameraActivity, permissions, 1001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Result of the camera permission request
        if (requestCode == 1001) {
            // One denial is enough to show the toast and ask again, unless the system will no
            // longer show the request. An empty grantResults has no denial in it, so setup proceeds.
            for (int result : grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    Toast toast = Toast.makeText(this, "This permission is required", Toast.LENGTH_LONG);
                    toast.show();
                    // Asks again only while the system still offers a rationale. After a permanent
                    // refusal, the screen stays without a camera.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        checkPermissions();
                    }
                    return;
                }
            }

            // And we are ready to go
            showView(R.id.tv_capture);
            showView(R.id.txtHint1);
            showView(R.id.txtHint2);
            showView(R.id.surfaceView);

            setupCamera();

        }

        // Reached for other request codes and after a grant. The denial branch returns before this
        // line.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            cameraSource.release(); // also releases the detector it was built with
        } else if (detector != null) {
            detector.release();
        }
    }
    /**
     * Ignores ids that are not in the layout.
     */
    public final void showView(int id) {
        View v = findViewById(id);
        if (v != null)
            v.setVisibility(View.VISIBLE);
    }
    @Override
    public void onBackPressed() {

        // super.onBackPressed() is not called, so this activity stays in the back stack under the
        // new OCRActivity.
        Intent intent = new Intent(this, OCRActivity.class);
        startActivity(intent);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action-bar up arrow leads to the same place as the back key.
        if (id == android.R.id.home) {
            Intent platformIntent = new Intent(this, OCRActivity.class);
            startActivity(platformIntent);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
