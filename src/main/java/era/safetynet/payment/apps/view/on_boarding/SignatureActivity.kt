/*
 * Captures a handwritten signature on a SignaturePad, keeps its bitmap in the shared
 * GlobalVariable application object, exports copies to public storage, and moves the onboarding
 * flow on to a preview screen or back to an earlier step. onCreate links the pad's signed and
 * cleared events to the enabled state of the buttons, then hooks up the clear, save, next, back
 * and language buttons. Save and Next both call saveSignatures first, which stores the bitmap in
 * globalVariable and writes a JPEG and an SVG into a "SignaturePad" folder under Pictures, showing
 * a toast for each result. Next then also writes the bitmap to an app-specific file and opens the
 * preview. Where back navigation goes depends on globalVariable.accountType, and the labels follow
 * globalVariable.language.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.haqueit.question.app.util.GlobalVariable
import com.github.gcacace.signaturepad.views.SignaturePad
import era.safetynet.payment.apps.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class SignatureActivity : AppCompatActivity() {
    private lateinit var signaturePad: SignaturePad
    private lateinit var clearButton: Button
    private lateinit var saveButton: Button
    /**
     * Application object cast in onCreate; the onboarding screens share through it the language,
     * account type, edit mode and captured signature bitmap.
     */
    lateinit var globalVariable: GlobalVariable
    /**
     * Matches the literal 1 passed to requestPermissions in onCreate, so the result is delivered
     * under this code.
     */
    private val requestPermissionCode = 1
    private val storagePermissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Ask for storage permission if it is not granted yet
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The request is asynchronous: the layout is set and the screen keeps building while
            // the system dialog is shown, and the answer arrives later in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, storagePermissions, 1)
        }

        setContentView(R.layout.activity_signature)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
        navigateNext(it)
        }

        title =""
        // Must be assigned before the isEditMode check and updateLabels below, since both read it.
        globalVariable = applicationContext as GlobalVariable

        findViewById<ImageView>(R.id.ivIcon).visibility=View.GONE
        findViewById<TextView>(R.id.btnTitle).text = "Signature Capture"

        title =""
        signaturePad =
            findViewById<SignaturePad>(R.id.signature_pad)
        // These callbacks use saveButton and clearButton, which are only assigned a few lines
        // further down, so a callback must not run before onCreate reaches those assignments.
        signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {

            }

            override fun onSigned() {
                saveButton.isEnabled = true
                clearButton.isEnabled = true
                // Next is enabled here, but onClear leaves it alone, so clearPad disables it
                // explicitly.
                findViewById<Button>(R.id.btnNext).isEnabled=true
            }

            override fun onClear() {
                saveButton.isEnabled = false
                clearButton.isEnabled = false
            }
        })

        clearButton = findViewById(R.id.clear_button)
        saveButton = findViewById(R.id.save_button)
        clearButton.setOnClickListener { view: View -> clearPad(view) }
        saveButton.setOnClickListener { view: View -> onSaveClicked(view) }

        findViewById<Button>(R.id.btnNext).setOnClickListener {
            saveAndPreview(it)
        }

        // The back button is hidden while editing from the preview page
        if (globalVariable.isEditMode) {

            findViewById<ImageView>(R.id.btn_back).visibility=View.GONE

        } else {
            findViewById<ImageView>(R.id.btn_back).visibility=View.VISIBLE

        }

        // Runs after the English title set above and overwrites it when the language contains
        // "BAN".
        updateLabels()

        findViewById<Button>(R.id.btnLanguageChange).setOnClickListener { view: View
            -> toggleLanguage(view)
        }




    }

          /**
           * Both isEnglish and language must change together, because the toggle tests isEnglish
           * while updateLabels tests only language.
           */
          private fun  toggleLanguage( view: View){
              if (globalVariable.isEnglish) {
                  globalVariable.isEnglish = false
                  globalVariable.language = "BAN"

              } else {
                  globalVariable.isEnglish = true
                  globalVariable.language = "ENG"

              }
              updateLabels()

          }

    /**
     * Wired to the back arrow: accountType "regular" returns to RiskGradingActivity, and any other
     * value, including an unset one, goes to Nominee_Activity; this activity is not finished, so a
     * new instance is pushed.
     */
    private fun navigateNext(view: View) {
        if (globalVariable.accountType == "regular") {
            startActivity(Intent(this, RiskGradingActivity::class.java))
        } else {
            startActivity(Intent(this,  Nominee_Activity::class.java))
        }
    }

    /**
     * Next is disabled here because the pad's onClear callback only handles the save and clear
     * buttons.
     */
    private fun clearPad(view: View) {

        signaturePad.clear()
        findViewById<Button>(R.id.btnNext).isEnabled=false

    }

    private fun onSaveClicked(view: View) {
        saveSignatures()
    }

    /**
     * saveSignatures runs first so that globalVariable.signatureBitmap holds the current pad
     * content before it is written as signature.png under the app's external files "nid" folder at
     * JPEG quality 50.
     */
    private fun saveAndPreview(view: View) {
        saveSignatures()

        var path = getExternalFilesDir(null)?.absolutePath + "/nid/"
        val signatureImage = globalVariable.signatureBitmap

        val f = File(path, "signature.png")
        val fos = FileOutputStream(f)
        // If bitmap is not null
        signatureImage?.compress(Bitmap.CompressFormat.JPEG, 50, fos)
        fos.flush()
        fos.close()

        val part = MultipartBody.Part.createFormData(
            "signature",
            "signature.png",
            RequestBody.create(MediaType.parse("image/*"), f)
        )

        // Clearing edit mode means the back arrow is shown again the next time this screen opens.
        if(globalVariable.isEditMode){
            globalVariable.isEditMode = false
        }


        startActivity(Intent(this,   PreviewPageActivity::class.java))
    }

    /**
     * super is not called, so the system back key never finishes this screen; it applies the same
     * accountType routing as the back arrow.
     */
    override fun onBackPressed() {
        if (globalVariable.accountType == "regular") {
            startActivity(Intent(this, RiskGradingActivity::class.java))
        } else {
            startActivity(Intent(this,  Nominee_Activity::class.java))
        }

    }


    /**
     * Exports the pad twice, first as a JPEG and then as an SVG. Each export has its own try block
     * and toast, so a failed JPEG does not stop the SVG attempt. Only IOException is caught; any
     * other exception propagates to the caller.
     */
    private fun saveSignatures() {

        val signatureBitmap = signaturePad.signatureBitmap
        globalVariable.signatureBitmap = signatureBitmap

        // Save the JPG to the gallery
        var saveSuccess = true
        try {
            val exportDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SignaturePad")
            if (!exportDir.exists()) {
                exportDir.mkdirs()
            }

            // Save the.jpg format
            var file = File(exportDir, String.format("Signature_%d.jpg", System.currentTimeMillis()))
            saveBitmapAsJpeg(signatureBitmap, file)
            // Add image to gallery
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            sendBroadcast(intent)
        } catch (e: IOException) {
            e.printStackTrace()
            saveSuccess = false
        }

        // Report to the user whether the signature was saved to the gallery
        Toast.makeText(
            this,
            if (saveSuccess) "Signature saved into the Gallery" else "Unable to store the signature",
            Toast.LENGTH_SHORT
        ).show()

        // Save the SVG
        val signatureSvg = signaturePad.signatureSvg
        // Reset so that the second toast reports only the result of the SVG export.
        saveSuccess = true
        try {
            val exportDir =
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SignaturePad")
            if (!exportDir.exists()) {
                exportDir.mkdirs()
            }

            // Save the svg format
            var file = File(exportDir, String.format("Signature_%d.svg", System.currentTimeMillis()))
            val os = FileOutputStream(file)
            // writer.use closes the writer together with the stream it wraps, and os.use closes os
            // again when the block exits.
            os.use {
                val writer = OutputStreamWriter(os)
                writer.use { it.write(signatureSvg) }
                os.flush()
            }

            // Add image to gallery
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(file)
            sendBroadcast(intent)
        } catch (e: IOException) {
            e.printStackTrace()
            saveSuccess = false
        }

        // Report to the user whether the svg was saved to the gallery
        Toast.makeText(
            this,
            if (saveSuccess) "SVG Signature saved into the Gallery" else "Unable to store the SVG signature",
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * JPEG has no alpha channel, so the signature is first drawn onto an opaque white bitmap of
     * the same size, and its transparent background ends up white in the file.
     */
    private fun saveBitmapAsJpeg(bitmap: Bitmap, photo: File) {
        // Create a new image bitmap and attach a brand new canvas to it
        val newBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val tempCanvas = Canvas(newBitmap)

        // Draw a white background on the temporary canvas
        tempCanvas.drawColor(Color.WHITE)

        // Draw the transparent bitmap on the canvas
        tempCanvas.drawBitmap(bitmap, 0f, 0f, null)

        val stream = FileOutputStream(photo)
        // Quality 80 here, while saveAndPreview writes its copy at quality 50.
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)
        stream.close()
    }

    /**
     * The home item uses the same accountType routing as back, then still passes the item on to
     * super and returns its result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (globalVariable.accountType == "regular") {
                startActivity(Intent(this, RiskGradingActivity::class.java))
            } else {
                startActivity(Intent(this,  Nominee_Activity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Any language string containing "BAN" selects the Bengali labels; every other value,
     * including "ENG", selects English. The switch button always shows the name of the other
     * language.
     */
    private fun updateLabels() {
        if (globalVariable.language.contains("BAN")) {
            findViewById<Button>(R.id.btnLanguageChange).text = "ENGLISH"
            findViewById<TextView>(R.id.btnTitle).text = "\u09b8\u09cd\u09ac\u09be\u0995\u09cd\u09b7\u09b0 \u0995\u09cd\u09af\u09be\u09aa\u099a\u09be\u09b0"
            findViewById<Button>(R.id.clear_button).text =  getString(R.string.clear_pad_ban)
            findViewById<Button>(R.id.btnNext).text  = getString(R.string.next_ban)
        } else {
            findViewById<Button>(R.id.btnLanguageChange).text = "বাংলা"
            findViewById<TextView>(R.id.btnTitle).text = "Signature Capture"
            findViewById<Button>(R.id.clear_button).text =  getString(R.string.clear_pad)
            findViewById<Button>(R.id.btnNext).text  =  getString(R.string.next)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            requestPermissionCode -> if (grantResults.isNotEmpty()) {
                val writeStorageResult = grantResults[0]
            }
        }
    }


}
