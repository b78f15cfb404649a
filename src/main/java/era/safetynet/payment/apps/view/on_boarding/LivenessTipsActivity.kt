package era.safetynet.payment.apps.view.on_boarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import era.safetynet.payment.apps.R

/** Tips for taking the live photo, and the button that opens the capture. */
class LivenessTipsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_liveness_tips)
        title = ""
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<TextView>(R.id.btnTitle).text = "Live Photo Tips"
        findViewById<Button>(R.id.btnStart).setOnClickListener {
            startActivity(Intent(this, CapturePhotoLivenessActivity::class.java))
        }
    }
}
