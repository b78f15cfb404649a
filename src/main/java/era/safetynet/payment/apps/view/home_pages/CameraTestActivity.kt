/*
 * Shows a screen whose capture button starts a camera and storage permission request, and offers
 * static helpers that open an image picker, the app settings page or a permission dialog. A click
 * calls requestCameraPermissions, which passes the outcome to CameraPermissionListener and gives
 * that listener the activity to act on. launchImagePicker asks for a square image of at most 1000
 * by 1000 pixels under request code 100, while openAppSettings uses code 101. The helpers live in
 * the companion object and take the activity as an argument, so they can read its private request
 * code directly.
 */
package era.safetynet.payment.apps.view.home_pages

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.Button

import com.karumi.dexter.Dexter

import app.ui.listeners.CameraPermissionListener
import app.ui.listeners.CameraRetryListener
import app.ui.listeners.DialogCancelListener

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.util.ImagePickerActivity

class CameraTestActivity : AppCompatActivity() {
    /**
     * Request code for the picker result; openAppSettings uses 101, so the two results can be told
     * apart by their code.
     */
    private var imagePickerRequestCode = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_test)

        findViewById<Button>(R.id.layout_photo_shop_user_capture).setOnClickListener {
            requestCameraPermissions(this@CameraTestActivity)
        }
    }


    companion object {
        @JvmStatic
        fun requestCameraPermissions(activity: CameraTestActivity) {
            // Dexter checks both permissions in one request and reports the combined outcome to
            // CameraPermissionListener; nothing is asked until check() runs.
            Dexter.withActivity(activity)
                .withPermissions(
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .withListener(CameraPermissionListener(activity))
                .check()
        }

         @JvmStatic
         fun launchImagePicker(activity: CameraTestActivity) {
            val intent = Intent(activity, ImagePickerActivity::class.java)
            intent.putExtra("image_picker_option", 0)
            // Locks a 1:1 crop and caps the bitmap at 1000 by 1000. The key for the Y ratio is
            // spelled with a capital Y, and the picker must read that exact spelling.
            intent.putExtra("lock_aspect_ratio", true)
            intent.putExtra("aspect_ratio_x", 1)
            intent.putExtra("aspect_ratio_Y", 1)
            intent.putExtra("set_bitmap_max_width_height", true)
            intent.putExtra("max_width", 1000)
            intent.putExtra("max_height", 1000)
            activity.startActivityForResult(intent, activity.imagePickerRequestCode)
        }

         @JvmStatic
         fun openAppSettings(activity: CameraTestActivity) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package URI makes the settings screen open this app's own detail page.
            intent.data = Uri.fromParts("package", activity.packageName, null)
            activity.startActivityForResult(intent, 101)
        }

         @JvmStatic
         fun showPermissionDialog(activity: CameraTestActivity) {
            // The positive button passes the activity to CameraRetryListener, and cancel uses one
            // shared listener instance.
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.dialog_permission_title))
                .setMessage(activity.getString(R.string.dialog_permission_message))
                .setPositiveButton(activity.getString(R.string.go_to_settings), CameraRetryListener(activity))
                .setNegativeButton(activity.getString(android.R.string.cancel), DialogCancelListener.INSTANCE)
                .show()
        }
    }
}
