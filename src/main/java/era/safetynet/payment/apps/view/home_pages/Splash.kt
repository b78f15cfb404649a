/*
 * Shows a splash screen for a fixed delay and then hands off to Login. Setup runs in order: a bold
 * font on three labels, the app language from the saved "LAN" preference, full-screen mode, and a
 * bird image or GIF. It ends by posting a delayed switch to Login, which onDestroy cancels if the
 * screen goes away first.
 */
package era.safetynet.payment.apps.view.home_pages

import android.content.Intent
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.LocaleSettings
import com.bumptech.glide.Glide
import era.safetynet.payment.apps.R
import kotlinx.android.synthetic.main.activity_splash.*

class Splash : AppCompatActivity() {

    // Delay in milliseconds before Login opens, so the splash stays up for about two seconds.
    private val SPLASH_DELAY: Long = 2000
    // The handler is created along with the activity on the main thread, so the posted runnable
    // runs there too. It is kept as a field so onDestroy can cancel that runnable.
    private val splashHandler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        val font: Typeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        val font2: Typeface = Typeface.createFromAsset(assets,"century_gothic_bold.TTF")

        tvAppName.typeface = font2
        tvApp.typeface = font2
        tvBankAsia.typeface = font2

        // A missing preference or the value "ENG" selects English, and any other stored value
        // selects Bengali.
        var settings = PreferenceManager.getDefaultSharedPreferences(this).getString("LAN",null)
        Log.d("Splash", "fontset: lan: "+settings)
        if (settings!=null && settings!="ENG") {
            LocaleSettings.setLanguage("bn")
        }
        else
            LocaleSettings.setLanguage("en")

        //Remove notification bar
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        val imageView = findViewById<View>(R.id.imageView) as ImageView

        // Static drawable on newer versions, animated GIF otherwise
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            Glide.with(this).load(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) resources.getDrawable(R.drawable.flash_bird_white, applicationContext.theme) else resources.getDrawable(R.drawable.flash_bird_white)).into(imageView)
        } else {
            Glide.with(this).asGif().load(R.raw.flash_bird_white).into(imageView)
        }

        splashHandler.postDelayed(object : Runnable {
            override fun run() {
                /* Create an intent that will start the Login activity. */
                val mainIntent = Intent(this@Splash, Login::class.java)
                // CLEAR_TOP reuses a Login already in the task by clearing whatever sits above it.
                // finish() then removes the splash, so pressing Back from Login does not return
                // here.
                mainIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(mainIntent)
                this@Splash.finish()
            }
        }, SPLASH_DELAY)
    }

    override fun onDestroy() {
        // Drops the pending runnable, so a splash closed before the delay ends never starts Login.
        splashHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
