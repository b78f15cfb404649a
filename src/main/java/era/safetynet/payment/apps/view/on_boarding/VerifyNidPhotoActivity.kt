/*
 * Shows a stored ID photo beside a live photo and sends both for verification. onCreate decodes
 * the ID photo, from a base64 string or else from a bitmap, and writes it to a file under the
 * app's external files "nid" folder. If a live photo bitmap is already in the shared application
 * object, onCreate writes that to a file too. Each file becomes a multipart part that is stored
 * back in that object. The verify button reads both parts and passes them, with a request code and
 * a token, to SelfOnViewModel. The outcome comes back through two LiveData streams that onCreate
 * observes.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import cn.pedant.SweetAlert.SweetAlertDialog
import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.model.SelfOnboardingModel
import era.safetynet.payment.apps.network.response.ApiResponse
import era.safetynet.payment.apps.utils.BitmapLoader
import app.util.Alerts
import era.safetynet.payment.apps.viewmodel.SelfOnViewModel

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class VerifyNidPhotoActivity : AppCompatActivity() {

    /**
     * Application object shared by the onboarding screens; it holds the language choice, source
     * bitmaps, built multipart parts and tokens.
     */
    lateinit var globalVariable: GlobalVariable
    /**
     * Created once in onCreate and shown by submitPhotoVerification; only the two response
     * handlers dismiss it.
     */
    lateinit var pDialog: SweetAlertDialog
    /**
     * Obtained through ViewModelProvider with this activity as owner; its errorLiveData and
     * photoVerificationLiveData deliver the submit result.
     */
    lateinit var selfOnViewModel: SelfOnViewModel

    /**
     * Flips isEnglish and sets the matching language code, then redraws the labels. For example,
     * isEnglish true becomes false with "BAN", so Bengali labels appear.
     */
    private fun VerifyNidPhotoActivity.toggleLanguage(view: View) {
        globalVariable.language = if (globalVariable.isEnglish) { globalVariable.isEnglish = false; "BAN" } else { globalVariable.isEnglish = true; "ENG" }
        updateLanguageTexts()
    }

    /**
     * Checks the network first. It then requires livePhotoPart, which exists only if onCreate
     * found a livePhotoBitmap.
     */
    private fun VerifyNidPhotoActivity.onVerifyClick(view: View) {
        when {
            !Alerts.isNetworkAvailable(this) -> Alerts.showNoInternet(this, "ENG")
            else -> {
                if(globalVariable.livePhotoPart==null)
                {
                    findViewById<TextView>(R.id.textview).setText("Tab and Hold for Submit")
                    Alerts.showMessage(this, "Please capture your live photo ", "")
                }

                else{
                    submitPhotoVerification()
                }

            }
        }
    }

    /**
     * Any language value other than "BAN" renders English. The language button always shows the
     * name of the other language.
     */
    fun updateLanguageTexts() {
        if (globalVariable.language.equals("BAN")) {
            findViewById<Button>(R.id.btnLanguageChange).setText("ENGLISH")
            findViewById<TextView>(R.id.btnTitle).setText("ফটো যাচাইকরণ")
            findViewById<Button>(R.id.btnVerify).setText(getString(R.string.verification_and_account_open_ban))
        } else {
            findViewById<Button>(R.id.btnLanguageChange).setText("বাংলা")
            findViewById<TextView>(R.id.btnTitle).setText("Photo Verification")
            findViewById<Button>(R.id.btnVerify).setText(getString(R.string.verification_and_account_open))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_nid_photo)

        // The back arrow starts RpaActivity, the same target used by onBackPressed.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { view -> openRpaActivity(view) }
        title =""
        findViewById<ImageView>(R.id.ivIcon).setVisibility(View.GONE)
        findViewById<TextView>(R.id.btnTitle).setText("Photo Verification")
        // This cast succeeds only when the app's Application class is GlobalVariable.
        globalVariable = applicationContext as GlobalVariable
        pDialog = Alerts.showProgressDialog(this)
        selfOnViewModel = ViewModelProvider(this).get(SelfOnViewModel::class.java)
        findViewById<ImageView>(R.id.ivLivePhoto).setOnClickListener { view -> openLivenessCapture(view) }
        findViewById<Button>(R.id.btnimgEdit).setOnClickListener { view -> openLivenessCaptureFromEdit( view) }

        // The edit button stays INVISIBLE, keeping its layout space, until a live photo bitmap
        // exists.
        if(globalVariable.livePhotoBitmap == null) {
            findViewById<Button>(R.id.btnimgEdit).setVisibility(View.INVISIBLE)
        }else{
            findViewById<Button>(R.id.btnimgEdit).setVisibility(View.VISIBLE)
        }


        findViewById<Button>(R.id.btnVerify).setOnClickListener { view -> onVerifyClick(view) }

        // The base64 ID photo is preferred; nidFrontBitmap is used only when that string is null
        // or empty.
        if(globalVariable.nIDMyPhotoBase64Image != null && !globalVariable.nIDMyPhotoBase64Image!!.isEmpty()) {
            // Drops everything up to and including the first comma, so
            // "data:image/png;base64,AAAA" becomes "AAAA". With no comma, indexOf returns -1 and
            // the +1 keeps the whole string.
            val base64 = globalVariable.nIDMyPhotoBase64Image!!.substring(globalVariable.nIDMyPhotoBase64Image!!.indexOf(",") + 1)
            // Flag 0 is Base64.DEFAULT.
            val decodedByte = Base64.decode(base64, 0)
            var bitmap = BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.size)
            findViewById<ImageView>(R.id.ivOldImage).setImageBitmap(bitmap)
            findViewById<ImageView>(R.id.ivOldImage).setScaleType(ImageView.ScaleType.CENTER_CROP)
            var root: String = this.getExternalFilesDir(null)?.absolutePath + "/nid/"
            val fileName = "nidMyOld.png"
            // The bitmap is read back from the ImageView. The cast holds because setImageBitmap
            // installs a BitmapDrawable.
            var drawable: Drawable? = findViewById<ImageView>(R.id.ivOldImage).getDrawable()
            val bitmapNew: Bitmap = (drawable as BitmapDrawable).getBitmap()
            // The file name is fixed, so each visit overwrites the previous ID photo file.
            var file = File(root, fileName)
            var fOut: FileOutputStream? = FileOutputStream(file)

            // Writes JPEG at quality 100, and the part below is built from this file.
            bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut!!.flush()
            fOut!!.close()

            // "nidPhoto" is the form field name. The part is stored globally so
            // submitPhotoVerification can use it later.
            globalVariable.nidPhotoPart = MultipartBody.Part.createFormData(
                "nidPhoto", file.getName(), RequestBody.create(
                    MediaType.parse("image/*"), file
                )
            )

        }else {
            // Writes nidFrontBitmap to a cache file through bitmapToUri, then loads it back
            // through BitmapLoader using the URI string.
            var frontImgUri = globalVariable.nidFrontBitmap?.let { bitmapToUri(this, it) }
            val loader: BitmapLoader = BitmapLoader.getInstance(this)
            val bitmap2 = loader.load(frontImgUri.toString(), false)
            findViewById<ImageView>(R.id.ivOldImage).setImageBitmap(bitmap2)


            // Same file and part steps as the base64 branch, so nidPhotoPart is set on both paths.
            var root: String = this.getExternalFilesDir(null)?.absolutePath + "/nid/"
            val fileName = "nidMyOld.png"
            var drawable: Drawable? = findViewById<ImageView>(R.id.ivOldImage).getDrawable()
            val bitmapNew: Bitmap = (drawable as BitmapDrawable).getBitmap()
            var file = File(root, fileName)
            var fOut: FileOutputStream? = FileOutputStream(file)

            bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut!!.flush()
            fOut!!.close()

            globalVariable.nidPhotoPart = MultipartBody.Part.createFormData(
                "nidPhoto", file.getName(), RequestBody.create(
                    MediaType.parse("image/*"), file
                )
            )
        }


        findViewById<TextView>(R.id.btnTitle).setText("Photo Verification")
        // Both observers use this activity as lifecycle owner, so results arrive only while it is
        // active and stop after it is destroyed.
        selfOnViewModel.errorLiveData.observe(this, Observer { error ->
            handleErrorResponse(error)
        })
        selfOnViewModel.photoVerificationLiveData.observe(this, Observer { response ->
            handleOnboardingResponse(response)
        })


        // This is the only place livePhotoPart is assigned, which is why onVerifyClick can use
        // it as the "live photo captured" check.
        if(globalVariable.livePhotoBitmap != null) {

            globalVariable.livePhotoBitmap?.let { bitmapToUri(this, it) }

            // The live photo takes the same cache round trip as the ID photo above, then is
            // written to nid_front_live.png.
            var frontImgUri = globalVariable.livePhotoBitmap?.let { bitmapToUri(this, it) }

            val loader: BitmapLoader = BitmapLoader.getInstance(this)
            val bitmap2 = loader.load(frontImgUri.toString(), false)
            findViewById<ImageView>(R.id.ivLivePhoto).setImageBitmap(bitmap2)

            var root: String = this.getExternalFilesDir(null)?.absolutePath + "/nid/"
            val fileName = "nid_front_live.png"
            var drawable: Drawable? = findViewById<ImageView>(R.id.ivLivePhoto).getDrawable()
            val bitmapNew: Bitmap = (drawable as BitmapDrawable).getBitmap()
            var file = File(root, fileName)
            var fOut: FileOutputStream? = FileOutputStream(file)

            bitmapNew.compress(Bitmap.CompressFormat.JPEG, 100, fOut)
            fOut!!.flush()
            fOut!!.close()

            // Sent under the form field "photo".
            globalVariable.livePhotoPart = MultipartBody.Part.createFormData(
                "photo", file.getName(), RequestBody.create(
                    MediaType.parse("image/*"), file
                )
            )

            if (frontImgUri != null) {
                File(frontImgUri.path)
            }

            var picturePath: String? = null
            if (frontImgUri?.lastPathSegment != null) {
                picturePath = frontImgUri!!.lastPathSegment.toString()
            }
        }
        // Labels follow the stored language, so a choice made on another screen carries over here.
        updateLanguageTexts()
        findViewById<Button>(R.id.btnLanguageChange).setOnClickListener { view -> toggleLanguage(view) }
    }

    /**
     * An out code of "0" means success: the returned token is stored globally before opening
     * BasicInfoActivity. Any other code shows the server's out message.
     */
    private fun VerifyNidPhotoActivity.handleOnboardingResponse(response: SelfOnBoardingDataModelResponse?) {
        response?.let {
            if ("0" == it.getOut_code()) {
                pDialog.dismiss()
                globalVariable.token = it.getToken()
                if (!Alerts.isNetworkAvailable(this)) {
                    Alerts.showNoInternet(this, "ENG")
                } else {
                    startActivity(Intent(this@VerifyNidPhotoActivity, BasicInfoActivity::class.java))
                }
            } else {
                pDialog.dismiss()
                Alerts.showMessage(this, it.getOut_message(), "ENG")
            }
        }
    }

    /**
     * Dismisses the progress dialog and shows the error message in English.
     */
    private fun VerifyNidPhotoActivity.handleErrorResponse(error: ApiResponse?) {
        error?.let {
            pDialog.dismiss()
            Alerts.showMessage(this, it.message, "ENG")
        }
    }

    /**
     * The two !! below depend on onCreate: nidPhotoPart is set on both of its branches, and
     * livePhotoPart is checked by onVerifyClick before this is called.
     */
    fun submitPhotoVerification() {
        // Shown before the request starts; it stays up until one of the two handlers runs.
        pDialog.show()

        var selfOnboardingModel = SelfOnboardingModel()
        // The request code and the token each travel as a text/plain multipart part beside the two
        // photo parts.
        var requestCodeForPhotoVerificationReq: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            "2"
        )
        selfOnboardingModel.requestCodeForPhotoVerification = requestCodeForPhotoVerificationReq
        var x_mobile_tokenReqBody: RequestBody = RequestBody.create(
            MediaType.parse("text/plain"),
            globalVariable.x_mobile_token
        )
        selfOnboardingModel.x_mobile_tokenReqBody = x_mobile_tokenReqBody
        // Live Photo
        selfOnboardingModel.livePhoto = globalVariable.livePhotoPart!!
        // Nid
        selfOnboardingModel.nidPhoto = globalVariable.nidPhotoPart!!
        // The call returns immediately; the result comes back through the observers registered in
        // onCreate.
        selfOnViewModel.submitPhotoVerification(selfOnboardingModel)
    }

    private fun openRpaActivity(view: View) {
        startActivity(Intent(this@VerifyNidPhotoActivity, RpaActivity::class.java))
    }

    /**
     * Starts the capture screen. This activity picks up a captured photo only through
     * globalVariable.livePhotoBitmap, which onCreate reads.
     */
    private fun openLivenessCapture(view: View) {
        startActivity(Intent(this@VerifyNidPhotoActivity, CapturePhotoLivenessActivity::class.java))
    }

    /**
     * Opens the same capture screen as tapping the live photo.
     */
    private fun openLivenessCaptureFromEdit(view: View) {
        startActivity(Intent(this@VerifyNidPhotoActivity, CapturePhotoLivenessActivity::class.java))
    }

    fun bitmapToUri(inContext: Context, inImage: Bitmap): Uri {
        val bytes = ByteArrayOutputStream()
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val file = File(inContext.cacheDir, "IMG_" + Calendar.getInstance().timeInMillis + ".jpg")
        FileOutputStream(file).use { it.write(bytes.toByteArray()) }
        return Uri.fromFile(file)
    }

    /**
     * Starts RpaActivity without calling super, so this activity is not finished and stays in the
     * back stack.
     */
    override fun onBackPressed() {
        startActivity(Intent(this@VerifyNidPhotoActivity, RpaActivity::class.java))
    }

    /**
     * The home item opens LivenessTipsActivity; super still runs and its result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            startActivity(Intent(this@VerifyNidPhotoActivity, LivenessTipsActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

}
