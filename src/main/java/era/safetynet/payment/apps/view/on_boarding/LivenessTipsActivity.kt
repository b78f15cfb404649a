package era.safetynet.payment.apps.view.on_boarding

import androidx.appcompat.app.AppCompatActivity

/** The tips shown before the live-photo capture, opened from the photo verification and older nominee screens. */
class LivenessTipsActivity : AppCompatActivity()
