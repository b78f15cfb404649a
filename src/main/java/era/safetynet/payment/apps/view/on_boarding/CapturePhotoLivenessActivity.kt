package era.safetynet.payment.apps.view.on_boarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.google.android.gms.vision.CameraSource
import com.google.android.gms.vision.face.FaceDetector
import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R

/**
 * The live-photo capture, opened from the photo verification screen: the front camera takes the
 * customer's picture, which is kept as the live photo, and photo verification opens again to send it.
 */
class CapturePhotoLivenessActivity : AppCompatActivity() {

    lateinit var globalVariable: GlobalVariable
    lateinit var detector: FaceDetector
    lateinit var progressBar: ProgressBar
    var cameraSource: CameraSource? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture_photo_liveness)
        title = ""
        globalVariable = applicationContext as GlobalVariable

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { openVerifyNidPhoto() }
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<TextView>(R.id.btnTitle).text = "Live Photo"
        progressBar = findViewById(R.id.progressBar_cyclic)

        detector = FaceDetector.Builder(this)
            .setProminentFaceOnly(true)
            .setTrackingEnabled(true)
            .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
            .setMode(FaceDetector.FAST_MODE)
            .build()

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            setupCamera()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 1001)
        }

        findViewById<Button>(R.id.tv_capture).setOnClickListener { capture() }
    }

    private fun setupCamera() {
        if (detector.isOperational) {
            cameraSource = CameraSource.Builder(this, detector)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedFps(2.0f)
                .setAutoFocusEnabled(true)
                .build()
            val surfaceView = findViewById<SurfaceView>(R.id.surfaceView)
            surfaceView.holder.addCallback(object : SurfaceHolder.Callback {
                override fun surfaceCreated(holder: SurfaceHolder) {
                    if (ContextCompat.checkSelfPermission(this@CapturePhotoLivenessActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        cameraSource?.start(holder)
                    }
                }

                override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

                override fun surfaceDestroyed(holder: SurfaceHolder) {
                    cameraSource?.stop()
                }
            })
            surfaceView.visibility = View.VISIBLE
        }
    }

    private fun capture() {
        progressBar.visibility = View.VISIBLE
        cameraSource?.takePicture(null) { data -> onPictureTaken(data) }
    }

    /** The picture becomes the live photo, and photo verification opens again to send it. */
    private fun onPictureTaken(data: ByteArray) {
        progressBar.visibility = View.GONE
        val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size) ?: return
        findViewById<ImageView>(R.id.iv_picture).setImageBitmap(bitmap)
        globalVariable.livePhotoBitmap = bitmap
        openVerifyNidPhoto()
    }

    private fun openVerifyNidPhoto() {
        startActivity(Intent(this, VerifyNidPhotoActivity::class.java))
        finish()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1001 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setupCamera()
        }
    }

    override fun onDestroy() {
        cameraSource?.release()
        super.onDestroy()
    }

    override fun onBackPressed() {
        openVerifyNidPhoto()
    }
}
