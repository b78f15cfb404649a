package era.safetynet.payment.apps.view.on_boarding

import androidx.appcompat.app.AppCompatActivity

/** The live-photo capture, opened from the photo verification screen. */
class CapturePhotoLivenessActivity : AppCompatActivity()
