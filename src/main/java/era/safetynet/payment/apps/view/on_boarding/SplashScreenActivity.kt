/*
 * Shows the splash layout for one second, then opens MobileVerificationActivity and finishes
 * itself so that back cannot return here. A Handler posts the delayed jump, and onDestroy removes
 * all pending callbacks, so a splash that closes early never starts the next screen.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import era.safetynet.payment.apps.R

class SplashScreenActivity : AppCompatActivity() {

    private val delayMillis = 1000
    private val splashHandler = Handler()

    private fun goToMobileVerification() {
        val intent = Intent(this@SplashScreenActivity, MobileVerificationActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        // Show the splash screen for one second
        splashHandler.postDelayed({
            goToMobileVerification()
        }, delayMillis.toLong())
    }

    override fun onDestroy() {
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
