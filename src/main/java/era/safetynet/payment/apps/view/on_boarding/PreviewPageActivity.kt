package era.safetynet.payment.apps.view.on_boarding

import androidx.appcompat.app.AppCompatActivity

/** The preview of the onboarding data, opened from the address, nominee, basic-info and signature screens. */
class PreviewPageActivity : AppCompatActivity()
