/*
 * Collects cropped photos of both sides of an identity card, keeps them in the shared
 * GlobalVariable application object, and reads text from the front photo to fill an ID number and
 * birth date before opening RpaActivity. Tapping a side sets side and nidSide and opens the
 * cropper. onActivityResult then saves the crop as a file, a multipart part and a bitmap in
 * GlobalVariable. onCreate shows those stored bitmaps again, so submit still works after the
 * screen is rebuilt. onSubmitClick needs both bitmaps before startRecognizing runs on-device text
 * recognition on the front preview and onTextRecognized parses each block.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat


import cn.pedant.SweetAlert.SweetAlertDialog
import com.bumptech.glide.Glide
import com.canhub.cropper.CropImageView
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.haqueit.question.app.util.GlobalVariable
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.network.response.ApiResponse
import era.safetynet.payment.apps.viewmodel.SelfOnViewModel

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import app.util.Alerts
import androidx.lifecycle.ViewModelProviders
import com.canhub.cropper.CropImage

/**
 * Keeps no saved instance state of its own: the fields are set up again in onCreate, and the card
 * data lives in GlobalVariable, which lasts as long as the application object.
 */
class OCRActivity : AppCompatActivity() {
    var imageName = ""
    lateinit var selfOnViewModel: SelfOnViewModel
    /**
     * One progress dialog reused for the whole screen: it is shown while recognition runs and
     * dismissed on each recognition result, each non-null error value and each returning activity
     * result.
     */
    lateinit var pDialog: SweetAlertDialog

    /**
     * Set to "front" or "back" just before the cropper starts. onActivityResult reads it to choose
     * the preview, file name and global fields that receive the crop.
     */
    var side = ""
    lateinit var globalVariable: GlobalVariable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_o_c_r)

        val toolBar: ImageView = findViewById(R.id.btn_back)
        toolBar.setOnClickListener { onBackButtonClick(it) }

        // The application object must be a GlobalVariable, or this cast throws before any view is
        // wired.
        globalVariable = applicationContext as GlobalVariable
        pDialog = Alerts.showProgressDialog(this)

        // Scoped to this activity, so the same ViewModel and its errorLiveData are kept across
        // configuration changes.
        selfOnViewModel = ViewModelProviders.of(this).get(SelfOnViewModel::class.java)


        // The capture panels are shown at once. The permission flow below may set them visible
        // again but never hides them.
        val llNIDCapture = findViewById<LinearLayout>(R.id.llCapture)
        llNIDCapture.visibility = View.VISIBLE

        val ll5 = findViewById<RelativeLayout>(R.id.ll5th)
        ll5.visibility = View.VISIBLE

        // Dismissed straight away so the screen opens without a spinner; startRecognizing shows
        // this same object later.
        pDialog.dismiss()
        // Images captured earlier are shown again, so returning to this screen does not lose a
        // selected side. Each bitmapToUri call writes a new image file.
        if (globalVariable.nidFrontBitmap != null) {
            val llNIDCapture = findViewById<LinearLayout>(R.id.llCapture)
            llNIDCapture.visibility = View.VISIBLE

            val ll5 = findViewById<RelativeLayout>(R.id.ll5th)
            ll5.visibility = View.VISIBLE

            globalVariable.nidFrontBitmap?.let { it1 -> bitmapToUri(this, it1) }
            val uri = globalVariable.nidFrontBitmap?.let { bitmapToUri(this, it) }
            // The front side always goes into nomineePhoto, the view that startRecognizing reads,
            // so a restored front image can be recognized without a new capture.
            val image: ImageView = findViewById(R.id.nomineePhoto)
            image.setImageURI(uri)
            val nomineePhotoFile = uri?.let { File(it.path) }
            val photoName1 = uri?.lastPathSegment.toString()
        }
        if (globalVariable.nidBackBitmap != null) {
            val llNIDCapture = findViewById<LinearLayout>(R.id.llCapture)
            llNIDCapture.visibility = View.VISIBLE

            val ll5 = findViewById<RelativeLayout>(R.id.ll5th)
            ll5.visibility = View.VISIBLE

            globalVariable.nidBackBitmap?.let { it1 -> bitmapToUri(this, it1) }
            val uri = globalVariable.nidBackBitmap?.let { bitmapToUri(this, it) }
            // The back side goes into ivGuardianPhoto, which is only displayed and is not sent to
            // text recognition.
            val image: ImageView = findViewById(R.id.ivGuardianPhoto)
            image.setImageURI(uri)
            val nomineePhotoFile = uri?.let { File(it.path) }
            val photoName1 = uri?.lastPathSegment.toString()
        }

        Log.e("nIDfromOCR69",globalVariable.nidNumber)

        title = ""

        val item = findViewById<ImageView>(R.id.ivIcon)
        item.visibility = View.GONE

        // This English title is replaced by updateLanguageLabels below whenever the stored
        // language is "BAN".
        findViewById<TextView>(R.id.btnTitle).text = "Select NID / Smart Card"
        findViewById<TextView>(R.id.img_plus).setOnClickListener { onFrontPartClick(it) }
        findViewById<TextView>(R.id.img_plus1).setOnClickListener { onBackPartClick(it) }
        findViewById<Button>(R.id.btnOCRSubmit).setOnClickListener { onSubmitClick(it) }
        // Attached before the radio buttons are checked at the end of onCreate, so restoring the
        // saved type also runs onIdTypeChanged and writes nidType again from the checked button's
        // position.
        findViewById<RadioGroup>(R.id.txtNID).setOnCheckedChangeListener { group, i ->
            onIdTypeChanged(
                this,
                group,
                i
            )
        }
        try {
            // Runtime permission requests apply from API 23 on. Request code 1 marks this storage
            // request, and it is skipped when both storage permissions are already granted.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ),
                        1
                    )
                }
            }
        } catch (e: Exception) {
            // The exception is read and dropped, so a failed request leaves the screen running
            // without storage access.
            e.message
        }
        try {
            // The nid folder under the app's external files directory must exist before
            // onActivityResult opens front_part.png or backPart.png in it. Without it that
            // FileOutputStream throws and the crop is dropped by the catch.
            val filepath = File(getExternalFilesDir(null)?.absolutePath, "nid")
            if (!filepath.exists()) {
                filepath.mkdir()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Android O version is 26
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.O) {
            // Only API 27 and above get the animated scan GIF. API 26 and lower show the static
            // tips drawable in the same view.
            Glide.with(this)
                .asGif()
                .load(R.raw.scan_nid)
                .into(findViewById<ImageView>(R.id.ivNID1))
        } else {
            Glide.with(this)
                .asDrawable()
                .load(R.drawable.nid_tips)
                .into(findViewById<ImageView>(R.id.ivNID1))
        }

        // Both handlers observe errorLiveData and run in this order for each value: the first only
        // dismisses the dialog and logs, the second dismisses it and shows the message.
        selfOnViewModel.errorLiveData.observe(this, { handleEmptyResult(this, it) })
        selfOnViewModel.errorLiveData.observe(this, { handleApiResponse(this, it) })

        // Applies the stored language to every label after the defaults above have been set.
        updateLanguageLabels()

        findViewById<Button>(R.id.btnLanguageChange).setOnClickListener { onLanguageToggleClick(this, it) }

        //Dexter permission
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this, "")
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                // Camera and both storage permissions are checked together. Only when all are
                // granted are the capture panels shown. Otherwise the user is sent to a dialog
                // that leads to app settings.
                Dexter.withContext(this)
                    .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .withListener(object : MultiplePermissionsListener {
                        override fun onPermissionsChecked(multiplePermissionsReport: MultiplePermissionsReport) {
                            if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                                showPermissionDialog()
                            } else {
                                val llNIDCapture = findViewById<LinearLayout>(R.id.llCapture)
                                llNIDCapture.visibility = View.VISIBLE
                                val ll5 = findViewById<RelativeLayout>(R.id.ll5th)
                                ll5.visibility = View.VISIBLE
                            }
                        }

                        // Called when the system suggests showing a rationale. The request simply
                        // continues with no extra explanation shown.
                        override fun onPermissionRationaleShouldBeShown(
                            list: List<PermissionRequest>,
                            permissionToken: PermissionToken
                        ) {
                            permissionToken.continuePermissionRequest()
                        }
                    }).check()
            } else {
                // Below API 23 permissions are granted at install, so the panels are shown without
                // asking.
                val llNIDCapture = findViewById<LinearLayout>(R.id.llCapture)
                llNIDCapture.visibility = View.VISIBLE

                val ll5 = findViewById<RelativeLayout>(R.id.ll5th)
                ll5.visibility = View.VISIBLE
            }
        }
        val rbNID = findViewById<RadioButton>(R.id.rbNID)
        val smartCard = findViewById<RadioButton>(R.id.rbSmartCard)
        // Restores the last chosen card type. "O" checks rbNID and "N" checks rbSmartCard. Any
        // other value leaves both unchecked and nidType unchanged.
        if (globalVariable.nidType == "O") {
            rbNID.isChecked = true
        } else if (globalVariable.nidType == "N") {
            smartCard.isChecked = true
        }
    }

    /**
     * Shown only when Dexter reports that some permission was denied. One button opens this app's
     * settings page and the other just closes the dialog.
     */
    private fun showPermissionDialog() {
        val builder = AlertDialog.Builder(this)
            .setTitle("Need Permissions")
            .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
            .setPositiveButton("GOTO SETTINGS") { dialog, which ->
                openAppSettings(this, dialog, which)
            }
            .setNegativeButton("Cancel") { dialog, which ->
                cancelDialog(dialog, which)
            }
            .show()
    }

    /**
     * nidSide is written to the shared object and side to this activity before the cropper starts,
     * because the result comes back later through onActivityResult.
     */
    private fun onFrontPartClick(view: View) {
        globalVariable.nidSide = "front"
        side = "front"
        // No source Uri is passed, so the cropper obtains the image itself. Guidelines are drawn
        // over the crop area.
        val builder = CropImage.activity(null as Uri?)
        builder.setGuidelines(CropImageView.Guidelines.ON)
        builder.start(this)
    }

    /**
     * Same flow as onFrontPartClick, but it marks the back side so the result fills
     * ivGuardianPhoto and the nidBack fields.
     */
    private fun onBackPartClick(view: View) {
        globalVariable.nidSide = "back"
        side = "back"
        val builder = CropImage.activity(null as Uri?)
        builder.setGuidelines(CropImageView.Guidelines.ON)
        builder.start(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any returning activity, crop or settings page, closes the progress dialog first.
        pDialog.dismiss()
        super.onActivityResult(requestCode, resultCode, data)
        val filePath: File?
        val photoName: String?
        if (requestCode == 203) {
            // Only results with request code 203 are parsed as crop results. Other codes, such as
            // 101 from the settings page, are ignored.
            val cropImage = CropImage.getActivityResult(data)
            // A cancelled or failed crop leaves the previews and GlobalVariable untouched.
            if (resultCode == RESULT_OK) {
                try {
                    if (side == "front") {
                        // A missing crop result or Uri throws here. The catch below swallows it,
                        // so the earlier image for this side stays in place.
                        val uri = cropImage!!.uriContent!!
                        filePath = File(uri.path)
                        imageName = uri.lastPathSegment
                        (findViewById<View>(R.id.nomineePhoto) as ImageView).setImageURI(cropImage.uriContent)
                        //Save bitmap to storage
                        val root = getExternalFilesDir(null)?.absolutePath
                        val myDir = "$root/nid/"
                        val drawable: Drawable? = findViewById<ImageView>(R.id.nomineePhoto).drawable

                        // The preview must hold a BitmapDrawable after setImageURI. Any other
                        // drawable type throws a ClassCastException, caught below.
                        val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
                        val fname = "front_part.png"
                        val file = File(myDir, fname)
                        val out = FileOutputStream(file)

                        // The file holds JPEG data at quality 20 despite its .png name. Each front
                        // crop overwrites the same file.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out)
                        out.flush()
                        out.close()

                        // The body is tied to the file path, not to the bytes, and OkHttp reads
                        // the file when the request is written. A later front crop that overwrites
                        // front_part.png therefore changes what this stored part sends.
                        val requestFile =
                            RequestBody.create(
                                MediaType.parse("image/*"),
                                file
                            )

                        // MultipartBody.Part is used to send also the actual file name
                        val body =
                            MultipartBody.Part.createFormData("front_part", file.name, requestFile)

                        // A second, full-quality copy is written to the cache. It is read back as
                        // a new Bitmap, which is what onCreate restores and what onSubmitClick
                        // checks for null.
                        val savedUri = bitmapToUri(this, bitmap)
                        val myBitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(savedUri.toString()))
                        // The upload part and the bitmap are replaced together, so for this side
                        // they always come from the same crop.
                        globalVariable.nidFrontPart = body
                        globalVariable.nidFrontBitmap = myBitmap
                    } else {
                        // Every value of side other than "front" lands here, including the empty
                        // value the field starts with.
                        val uri = cropImage!!.uriContent!!
                        filePath = File(uri.path)
                        photoName = uri.lastPathSegment
                        (findViewById<View>(R.id.ivGuardianPhoto) as ImageView).setImageURI(cropImage.uriContent)
                        //Save bitmap to storage
                        val root = getExternalFilesDir(null)?.absolutePath
                        val myDir = "$root/nid/"
                        val drawable: Drawable? = findViewById<ImageView>(R.id.ivGuardianPhoto).drawable

                        val bitmap: Bitmap = (drawable as BitmapDrawable).bitmap
                        // The back part is named "backPart" while the front uses "front_part".
                        // Whatever reads these parts must use these exact names.
                        val fname = "backPart.png"
                        val file = File(myDir, fname)
                        val out = FileOutputStream(file)

                        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, out)
                        out.flush()
                        out.close()

                        val requestFile =
                            RequestBody.create(
                                MediaType.parse("image/*"),
                                file
                            )

                        // MultipartBody.Part is used to send also the actual file name
                        val body =
                            MultipartBody.Part.createFormData("backPart", file.name, requestFile)

                        val savedUri = bitmapToUri(this, bitmap)
                        val myBitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(savedUri.toString()))
                        globalVariable.nidBackPart = body
                        globalVariable.nidBackBitmap = myBitmap
                    }
                }
                 catch (e: Exception) {
                // Any failure in either branch is only printed. The user gets no message, and the
                // side keeps its previous image.
                e.printStackTrace()
            }
            }
        }
    }

    /**
     * The checks run in order: first Alerts.isNetworkAvailable, then the front image, then the back image. Recognition
     * starts only when both images are set.
     */
    private fun onSubmitClick(view: View) {
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this, "ENG")
        } else if (globalVariable.nidFrontBitmap == null) {
            Alerts.showMessage(
                this,
                "Select front part of  NID / Smart Card",
                ""
            )
        } else if (globalVariable.nidBackBitmap != null) {
            startRecognizing(view)
        } else {
            Alerts.showMessage(
                this,
                "Select back part of  NID / Smart Card",
                ""
            )
        }
    }

    /**
     * Recognition works on the bitmap currently shown in nomineePhoto, the front side, not on the
     * stored GlobalVariable bitmaps.
     */
    fun startRecognizing(v: View) {
        if (findViewById<ImageView>(R.id.nomineePhoto).drawable != null) {
            pDialog.show()
            // The button stays disabled until the success or failure callback enables it again, so
            // only one recognition runs at a time.
            v.isEnabled = false
            val drawable = findViewById<ImageView>(R.id.nomineePhoto).drawable
            // Like onActivityResult, this needs a BitmapDrawable in the preview. Any other
            // drawable type throws here, after the dialog is shown and the button is disabled.
            val bm: Bitmap = (drawable as BitmapDrawable).bitmap
            val image = FirebaseVisionImage.fromBitmap(bm)
            val detector = FirebaseVision.getInstance().onDeviceTextRecognizer

            // Both callbacks run on the main thread, so they can touch views and the dialog
            // directly.
            detector.processImage(image)
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener<FirebaseVisionText> { firebaseVisionText -> onTextRecognized(v, this, firebaseVisionText) })
                    .addOnFailureListener(TaskExecutors.MAIN_THREAD, OnFailureListener { e: Exception -> onRecognitionFailed(
                        v,
                        e
                    ) })
        } else {
            Toast.makeText(this, "Select an Image First", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Flips isEnglish and language together between "BAN" and "ENG", then relabels the screen at
     * once.
     */
    private fun onLanguageToggleClick(activity: OCRActivity, view: View) {
        if (globalVariable.isEnglish) {
            globalVariable.isEnglish = false
            globalVariable.language = "BAN"
        } else {
            globalVariable.isEnglish = true
            globalVariable.language = "ENG"
        }
        updateLanguageLabels()
    }

    /**
     * Null values are ignored. Any other value closes the progress dialog and shows the response
     * message with the "ENG" language flag, whatever language is chosen.
     */
    private fun handleApiResponse(activity: OCRActivity, response: ApiResponse?) {
        if (response != null) {
            pDialog.dismiss()
            Alerts.showMessage(activity, response.message, "ENG")
        }
    }

    /**
     * Runs before handleApiResponse for the same value. It only dismisses the dialog and logs the
     * message.
     */
    private fun handleEmptyResult(activity: OCRActivity, result: ApiResponse?) {
        if (result != null) {
            pDialog.dismiss()
            Log.e("emptyResult", result.message.toString())
        }
    }

    /**
     * Maps by position in the group, not by view id: index 0 gives "N", and any other index gives
     * "O". indexOfChild returns -1 when no child matches, so that case also gives "O".
     */
    private fun onIdTypeChanged(activity: OCRActivity, radioGroup: RadioGroup, i: Int) {
        val checkedId = radioGroup.indexOfChild(radioGroup.findViewById<View>(i))
        globalVariable.nidType = if (checkedId == 0) {
            "N"
        } else {
            "O"
        }
    }

    /**
     * Closes the dialog, then opens the system App Info page for this package so the user can
     * grant the denied permissions there.
     */
    private fun openAppSettings(activity: OCRActivity, dialog: DialogInterface, which: Int) {
        dialog.cancel() //Cancel the Dialog

        val myAppSettings = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        ) //Open the specific App Info page
        myAppSettings.data = Uri.fromParts("package", activity.packageName, null)
        activity.startActivityForResult(myAppSettings, 101) //start activity result
    }

    private fun cancelDialog(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }

    /**
     * The button and dialog are reset first, so the screen is usable again even when no text block
     * is found.
     */
    private fun onTextRecognized(v: View, activity: OCRActivity, visionText: FirebaseVisionText) {
        v.isEnabled = true
        activity.pDialog.dismiss()
        // With zero blocks no screen is started. Only the submit button is re-enabled.
        if (visionText.textBlocks.size != 0) {
            for (block in visionText.textBlocks) {
                val blockText = block.text
                // Removes the listed punctuation, spaces and every ASCII letter, keeping digits
                // and any other characters. For example, "NID No: 1234567890" becomes
                // "1234567890".
                val value = blockText.replace("[-+^:*#_/, IDNOdatefbirhoBABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz]".toRegex(), "")
                // Only punctuation and spaces are removed and letters are kept, so date text
                // survives for Alerts.dateFromOcrText. For example, "Date of Birth: 01 Jan 1990" becomes
                // "DateofBirth01Jan1990".
                val farmerId = blockText.replace("[-+^:*#_/, ]".toRegex(), "")
                Log.e("blockText", blockText)

                Log.e("value", value.toString())

                // Only blocks that Alerts.isNumeric accepts after stripping can set the ID number.
                if (Alerts.isNumeric(value)){
                    // At least ten characters are needed: "1234567890" is saved and "12345678" is
                    // ignored. A later matching block overwrites an earlier one, so the last match
                    // wins.
                    if (value.length > 9) {
                        activity.globalVariable.saveNidNumber(value)
                        Log.e("nIDfromOCR", value.toString())
                    }
                }

                // Birth date parsing is tried on every block. Only a date that Alerts.isValidDate
                // accepts replaces dateOfBirth, so again the last valid block wins.
                val dob = Alerts.dateFromOcrText(farmerId)
                if (Alerts.isValidDate(dob)) {
                    activity.globalVariable.dateOfBirth = dob
                }
                // Both branches dismiss the dialog and store an RpaActivity intent on
                // activity.intent, replacing the intent this activity was started with.
                if (activity.globalVariable.nidName == "" && activity.globalVariable.nidNumber == "") {
                    activity.pDialog.dismiss()

                    activity.intent = Intent(activity, RpaActivity::class.java)

                } else {
                    activity.pDialog.dismiss()
                    activity.intent = Intent(activity, RpaActivity::class.java)
                }
            }
            // Started once, after all blocks are parsed, so RpaActivity sees the final nidNumber
            // and dateOfBirth.
            activity.startActivity(activity.intent)
        }
    }

    /**
     * Only "BAN" selects the Bengali labels. Any other language value, including an empty one,
     * shows English. In both cases the toggle button shows the other language's name.
     */
    fun updateLanguageLabels() {
        if (globalVariable.language.equals("BAN")) {
            findViewById<Button>(R.id.btnLanguageChange).text = "ENGLISH"

            findViewById<TextView>(R.id.btnTitle).text = "\u098f\u09a8\u0986\u0987\u09a1\u09bf / \u09b8\u09cd\u09ae\u09be\u09b0\u09cd\u099f \u0995\u09be\u09b0\u09cd\u09a1 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8"

            findViewById<TextView>(R.id.txtFront).text = getString(R.string.select_your_front_part_of_nid_smart_card_photo_ban)
            findViewById<TextView>(R.id.txtBack).text = getString(R.string.select_your_back_part_of_nid_smart_card_photo_ban)
            findViewById<Button>(R.id.btnOCRSubmit).text = getString(R.string.next_ban)
            findViewById<Button>(R.id.btnOCR).text = getString(R.string.let_s_go_ban)
            findViewById<TextView>(R.id.txtHintsNID).text = getString(R.string.please_scan_nid_front_part_and_back_part_ban)


        } else {
            findViewById<Button>(R.id.btnOCR).text = getString(R.string.let_s_go)

            findViewById<TextView>(R.id.txtHintsNID).text = getString(R.string.please_scan_nid_front_part_and_back_part)
            findViewById<Button>(R.id.btnLanguageChange).text = "\u09ac\u09be\u0982\u09b2\u09be"

            findViewById<TextView>(R.id.btnTitle).text = "Select NID / Smart Card"

            findViewById<TextView>(R.id.txtFront).text = getString(R.string.select_your_front_part_of_nid_smart_card_photo)
            findViewById<TextView>(R.id.txtBack).text = getString(R.string.select_your_back_part_of_nid_smart_card_photo)
            findViewById<Button>(R.id.btnOCRSubmit).text = getString(R.string.next)
        }
    }

    /**
     * Mirrors the success path's reset, then tells the user to retry. The stored images are kept,
     * so tapping submit again retries with the same front preview.
     */
    private fun onRecognitionFailed(v: View, it: Exception) {
        v.isEnabled = true
        pDialog.dismiss()
        Log.e("recognitionFailed", it.toString())
        Toast.makeText(this, "Text recognition failed. Please try again.", Toast.LENGTH_LONG).show()
    }


    /**
     * Two-step back: the first tap hides the capture panels, and the next one opens
     * AccountTypeActivity. onBackPressed and the home menu item use the same rule.
     */
    private fun onBackButtonClick(view: View) {
        val scanNID = findViewById<LinearLayout>(R.id.llCapture)
        if (scanNID.visibility == View.VISIBLE) {
            val scanNID = findViewById<LinearLayout>(R.id.llCapture)
            scanNID.visibility = View.GONE

            val ll5 = findViewById<RelativeLayout>(R.id.ll5th)
            ll5.visibility = View.GONE
        } else {
            val mainActivityIntent = Intent(this, AccountTypeActivity::class.java)
            startActivity(mainActivityIntent)
        }
    }

    /**
     * Each call stores the bitmap as a new file in the app's private cache folder, named with the
     * current time. The returned Uri points at that file.
     */
    fun bitmapToUri(inContext: Context, inImage: Bitmap): Uri? {
        // The whole image is compressed at JPEG quality 100 into memory before any file is opened,
        // so a large bitmap is held twice in memory for a moment.
        val bytes = ByteArrayOutputStream()
        inImage.compress(
            Bitmap.CompressFormat.JPEG,
            100,
            bytes
        )
        // The name comes from the current time in milliseconds. Two calls in the same millisecond
        // get the same name, and the second overwrites the first.
        val file = File(inContext.cacheDir, "IMG_" + Calendar.getInstance().timeInMillis + ".jpg")
        // use closes the stream even when the write throws. The exception still propagates to the
        // caller.
        FileOutputStream(file).use { it.write(bytes.toByteArray()) }
        return Uri.fromFile(file)
    }

    /**
     * Replaces the default back action: this activity is not finished here. It either hides the
     * panels or starts AccountTypeActivity on top.
     */
    override fun onBackPressed() {
        val scanNID = findViewById<LinearLayout>(R.id.llCapture)
        if (scanNID.visibility == View.VISIBLE) {
            val scanNID = findViewById<LinearLayout>(R.id.llCapture)
            scanNID.visibility = View.GONE

            val ll5 = findViewById<RelativeLayout>(R.id.ll5th)
            ll5.visibility = View.GONE
        } else {
            val mainActivityIntent = Intent(this, AccountTypeActivity::class.java)
            startActivity(mainActivityIntent)
        }
    }
    /**
     * Only the home item gets the panel-or-navigate logic. super is still called afterwards for
     * every item, including home.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home){
            val scanNID = findViewById<LinearLayout>(R.id.llCapture)
            if (scanNID.visibility == View.VISIBLE) {
                val scanNID = findViewById<LinearLayout>(R.id.llCapture)
                scanNID.visibility = View.GONE

                val ll5 = findViewById<RelativeLayout>(R.id.ll5th)
                ll5.visibility = View.GONE
            } else {
                val mainActivityIntent = Intent(this, AccountTypeActivity::class.java)
                startActivity(mainActivityIntent)
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
