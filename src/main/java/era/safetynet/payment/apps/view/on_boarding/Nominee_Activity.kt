/*
 * Collects one nominee's details during onboarding: name, relation, date of birth, adult or minor
 * type, guardian details for a minor, and cropped photos of the nominee and the NID card. onCreate
 * asks SelfOnViewModel for the relation list and fills both relation dropdowns when it arrives,
 * then restores earlier text and photos from the shared GlobalVariable appState. Each photo button
 * records pendingPhotoKey before opening the cropper, and onActivityResult uses that key to choose
 * which ImageView, File, multipart part and appState bitmap to fill. validateAndAdd checks the
 * form and then submitNominee appends a NomineeModel to appState.nomineeList. onProceedClick
 * checks the adult fields and the three photos, copies the values into appState and opens the next
 * screen. OCR on the NID front image stores the number it finds in appState, where onProceedClick
 * compares it with the applicant's NID.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer


import cn.pedant.SweetAlert.SweetAlertDialog
import com.canhub.cropper.CropImageView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ml.vision.FirebaseVision
import com.google.firebase.ml.vision.common.FirebaseVisionImage
import com.google.firebase.ml.vision.text.FirebaseVisionText
import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.adapter.GuardianRelationAdapter
import era.safetynet.payment.apps.adapter.RelationAdapter
import era.safetynet.payment.apps.model.DropDownRelation
import era.safetynet.payment.apps.model.DropDownRelationGuardian
import era.safetynet.payment.apps.model.NomineeModel
import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.model.SelfOnboardingModel
import app.util.Alerts
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.viewmodel.SelfOnViewModel

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.regex.Pattern

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import androidx.lifecycle.ViewModelProviders
import com.canhub.cropper.CropImage

/**
 * State is split in two. The fields below hold this screen's choices: relation codes, date parts
 * and photo files, all lost when a new instance opens. appState holds what later screens and new
 * instances of this screen read: nominee type, photos, multipart parts and the nominee list.
 */
@Suppress("NAME_SHADOWING")
class Nominee_Activity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any observer is registered; its relationResponse and
     * errorLiveData are the only two ways the relation fetch reports back.
     */
    lateinit var viewModel: SelfOnViewModel
    /**
     * The application object cast to GlobalVariable, shared by all onboarding screens; this screen
     * reads and writes nominee type, language, photos and the nominee list through it.
     */
    lateinit var appState: GlobalVariable
    /**
     * Rebuilt from the same response as guardianRelations each time relations load; the adapters
     * keep these list references, so clearing them also empties the dropdowns.
     */
    var relations: ArrayList<DropDownRelation> = ArrayList()
    var guardianRelations: ArrayList<DropDownRelationGuardian> = ArrayList()
    /**
     * Nullable but dereferenced with !! in languageChange and updateLabels, so it must be found in
     * onCreate before the first languageChange call.
     */
    var languageButton: Button? = null
    /**
     * Created only in submitNominee, where it is first a loading dialog and is then turned into
     * the success prompt.
     */
    var loadingDialog: SweetAlertDialog? = null
    /**
     * Shown while relations load, while the cropper is open and while OCR runs. It is dismissed by
     * the error observer, onRelationsLoaded, onActivityResult and both OCR callbacks. Every use
     * after onCreate relies on it being set there.
     */
    var progressDialog: SweetAlertDialog? = null
    /**
     * Date parts are empty until a date is picked in this instance; an empty dobYear makes
     * showDobPicker open at today. Month is stored one-based and zero-padded, e.g. picking day 5
     * of month index 2 gives dobMonth "03" and dobDay "05".
     */
    var dobYear: String = ""
    var dobMonth: String = ""
    var dobDay: String = ""
    /**
     * Set only by onRelationSelected from the adapter item; an empty value is what validateAndAdd
     * and onProceedClick treat as "no relation chosen".
     */
    var relationCode: String = ""
    var relationName: String = ""
    /**
     * Guardian counterpart of relationCode, set only by onGuardianRelationSelected and required
     * only on the minor path of validateAndAdd.
     */
    var guardianRelationCode: String = ""
    var guardianRelationName: String = ""

    // Files of the cropped photos and the photo currently being picked
    var nomineePhotoFile: File? = null
    /**
     * Non-null once a front NID crop succeeds; the minor path needs this and nidBackFile, and
     * onProceedClick needs all three files.
     */
    var nidFrontFile: File? = null
    var nidBackFile: File? = null
    /**
     * onActivityResult's else branch handles "NomineeNidback" and any other value, including the
     * initial empty string.
     */
    var pendingPhotoKey: String = "" // "NomineePhoto" | "NomineeNidFront" | "NomineeNidback"

    // Layout whose hint labels the relation field
    lateinit var relationLayout: TextInputLayout

    /**
     * Order matters here: the progress dialog and the observers must exist before
     * fetchSelfOnboardingData runs, because the fetch reports back through them and they dismiss
     * the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nominee_)
        // The back icon starts AddressActivity as a new screen instead of finishing this one.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { openBasicInfo(it) }
        // ViewModelProviders scopes the ViewModel to this activity, so the same instance survives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(SelfOnViewModel::class.java) as SelfOnViewModel
        progressDialog = Alerts.showProgressDialog(this)

        // The cast throws if the application class is not GlobalVariable.
        appState = applicationContext as GlobalVariable
        // Every entry to this screen starts as Adult, whatever type was stored before;
        // updateLabels and validateAndAdd read this value.
        appState.updateNomineeType("Adult")

        languageButton = findViewById(R.id.btnLanguageChange)
        val nomineeLayout = findViewById<TextInputLayout>(R.id.ttxtNominee)
        relationLayout = findViewById(R.id.edtRelation)
        // The minor section starts hidden to match the Adult default set just above.
        findViewById<ImageView>(R.id.ivIcon).setVisibility(View.GONE);findViewById<LinearLayout>(R.id.llMinor).setVisibility(View.GONE)
        findViewById<TextView>(R.id.btnTitle).setText("Nominees Information")
        title = ""

        // Any non-null error ends the loading state and shows the server message with the "ENG"
        // language argument.
        viewModel.errorLiveData.observe(this, Observer { remoteMessage ->
            if (remoteMessage != null) {
                progressDialog?.dismiss()
                Alerts.showMessage(this, remoteMessage.message, "ENG")
            }
        })
        // A null list is ignored by onRelationsLoaded, so the progress dialog stays up until an
        // error arrives.
        viewModel.relationResponse.observe(this, Observer { relationData ->
            this@Nominee_Activity.onRelationsLoaded(
                relationData
            )
        })
        // Shown before the request starts; one of the two observers above dismisses it.
        this.progressDialog?.show()
        // The request carries the mobile verification token saved in appState by an earlier step.
        val model = SelfOnboardingModel()
        model.mobileVerifyToken = appState.mobileVerifyToken
        // The request code is passed through ParamEncoder rather than sent as the raw "6".
        model.requestCode = ParamEncoder.encode("6")
        // The response arrives asynchronously through relationResponse or errorLiveData, never as
        // a return value.
        viewModel.fetchSelfOnboardingData(model)

        // Prefill existing fields from appState if available
        findViewById<EditText>(R.id.txtNomineeName).setText(appState.nomineeName)
        // Only the visible text is restored. relationCode, guardianRelationCode and the date parts
        // stay empty until the user picks again, and validation checks those fields, not the text.
        findViewById<EditText>(R.id.txtNomineeRelation).setText(appState.nomineeRelation)
        findViewById<EditText>(R.id.edtDOBadultDate).setText(appState.nomineeDob)
        // Guardian text is restored even though the minor section starts hidden because the type
        // was reset to Adult.
        findViewById<EditText>(R.id.lGuardianNomineeName).setText(appState.guardianName)
        findViewById<EditText>(R.id.txtGuardianNID).setText(appState.guardianNid)
        findViewById<EditText>(R.id.txtGuardianAddress).setText(appState.guardianAddress)

        // Restore photos if captured previously
        if (appState.nomineePhotoBitmapValue != null) {
            // Bitmaps from an earlier visit are shown again, but nomineePhotoFile, nidFrontFile
            // and nidBackFile stay null, so validation still asks for the photos.
            findViewById<ImageView>(R.id.nomineePhoto).setImageBitmap(appState.nomineePhotoBitmapValue)
        }
        if (appState.nomineeNidFrontBitmapValue != null) {
            findViewById<ImageView>(R.id.ivNomineenidPhotoFont).setImageBitmap(appState.nomineeNidFrontBitmapValue)
        }
        if (appState.nomineeNidBackBitmapValue != null) {
            findViewById<ImageView>(R.id.ivNomineenidPhotoback).setImageBitmap(appState.nomineeNidBackBitmapValue)
        }

        // Item clicks turn the chosen suggestion into relationCode and relationName; typing text
        // alone sets neither.
        findViewById<AutoCompleteTextView>(R.id.acRelation).setOnItemClickListener { parent, view, position, id ->
            onRelationSelected(this, parent, view, position, id)
        }
        findViewById<AutoCompleteTextView>(R.id.acGuardianRelation).setOnItemClickListener { parent, view, position, id ->
            onGuardianRelationSelected(this, parent, view, position, id)
        }

        // The two type buttons toggle the minor section and store the type in appState.
        findViewById<Button>(R.id.btnAdult).setOnClickListener { onAdultSelected(this, it) }
        findViewById<Button>(R.id.btnMinor).setOnClickListener { onMinorSelected(this, it) }
        // The date field opens a picker on click, so its text comes from onDobPicked or
        // onDobPickedEdit in dd/MM/yyyy form.
        findViewById<EditText>(R.id.edtDOBadultDate).setOnClickListener { showDobPicker(this, it) }

        // The dropdown icon and the field itself both open the suggestion list, so a user can pick
        // without typing.
        findViewById<ImageView>(R.id.ivdropdown).setOnClickListener { onRelationDropdownClick(this, it) }
        findViewById<AutoCompleteTextView>(R.id.acRelation).setOnClickListener { onRelationFieldClick(this, it) }

        findViewById<ImageView>(R.id.ivGuardiandropdown).setOnClickListener { onGuardianDropdownClick(this, it) }
        findViewById<AutoCompleteTextView>(R.id.acGuardianRelation).setOnClickListener { onGuardianFieldClick(this, it) }

        // Runs after every view it touches has been looked up, since updateLabels uses
        // relationLayout and languageButton.
        languageChange()

        findViewById<Button>(R.id.btnAdd).setOnClickListener { validateAndAdd(it) }
        findViewById<Button>(R.id.btnNomineeOcr).setOnClickListener { onOcrClick(this, it) }
        findViewById<Button>(R.id.btnProceed).setOnClickListener { onProceedClick(it) }

        // When the user arrives from the preview screen, the back icon is hidden; onProceedClick
        // and submitNominee clear isFromPreview when they return there.
        if (appState.isFromPreview) {
            findViewById<ImageView>(R.id.btn_back).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.btn_back).visibility = View.VISIBLE
        }
    }

    /**
     * Opens AddressActivity without finishing this activity.
     */
    private fun openBasicInfo(it: View) {
        startActivity(Intent(this, AddressActivity::class.java))
    }

    /**
     * Recognition runs asynchronously, so the NID is cleared at the end of this method before any
     * result is delivered; a later success callback may then set it. The OCR button is swapped for
     * Proceed straight away, whatever the outcome.
     */
    private fun onOcrClick(activity: Nominee_Activity, view: View) {
        var ivPhoto = findViewById<ImageView>(R.id.ivNomineenidPhotoFont)
        startRecognizing(ivPhoto)
        findViewById<Button>(R.id.btnNomineeOcr).visibility = View.GONE;findViewById<Button>(R.id.btnProceed).visibility = View.VISIBLE
        appState.updateNomineeNid("")
    }

    /**
     * Builds two parallel lists from each response item: one for the nominee relation dropdown,
     * one for the guardian dropdown. Both hold the same code and name pairs.
     */
    private fun onRelationsLoaded(relationData: List<SelfOnBoardingDataModelResponse>?) {
        if (relationData == null) return
        // The dialog is dismissed only for a non-null list; a null response leaves it showing.
        progressDialog?.dismiss()
        relations.clear()
        guardianRelations.clear()
        for (index in relationData.indices) {
            val relation =
                DropDownRelation(
                    relationData[index].code.toString(),
                    relationData[index].name.toString())
            relations.add(relation)
            val guardianRelation =
                DropDownRelationGuardian(relationData[index].code.toString(),
                    relationData[index].name.toString())
            guardianRelations.add(guardianRelation)
        }
        val relationAdapter = RelationAdapter(this, relations)
        // A threshold of 1 shows suggestions after one typed character.
        findViewById<AutoCompleteTextView>(R.id.acRelation).threshold = 1
        findViewById<AutoCompleteTextView>(R.id.acRelation).setAdapter(relationAdapter)

        val guardianRelationAdapter = GuardianRelationAdapter(this, guardianRelations)
        findViewById<AutoCompleteTextView>(R.id.acGuardianRelation).threshold = 1
        findViewById<AutoCompleteTextView>(R.id.acGuardianRelation).setAdapter(guardianRelationAdapter)
        relationAdapter.setDropDownViewResource(R.layout.spinner_text)
    }

    /**
     * With no date picked yet, the picker opens at today; otherwise it opens at the stored date.
     * The activity parameter is this same instance.
     */
    private fun showDobPicker(activity: Nominee_Activity, it: View) {
        var c = Calendar.getInstance()
        var mYear = c[Calendar.YEAR]
        var mMonth = c[Calendar.MONTH]
        var mDay = c[Calendar.DAY_OF_MONTH]

        if (activity.dobYear.equals("")) {
            val datePickerDialog = DatePickerDialog(this,
                { view2, year, monthOfYear, dayOfMonth ->
                    onDobPicked(view2, year, monthOfYear, dayOfMonth)
                }, mYear, mMonth, mDay)
            datePickerDialog.show()
        } else {
            try {
                var datePickerDialog: DatePickerDialog = DatePickerDialog(this,
                    { view2, year, monthOfYear, dayOfMonth ->
                        onDobPickedEdit(view2, year, monthOfYear, dayOfMonth)
                    },
                    activity.dobYear.toInt(),
                    activity.dobMonth.toInt() - 1,
                    activity.dobDay.toInt())
                datePickerDialog.show()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Writes the three zero-padded parts and shows them as dd/MM/yyyy, the exact format isUnder18
     * parses. Example: month index 8 becomes "09", index 9 becomes "10", and day 7 becomes "07".
     */
    private fun onDobPicked(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        dobYear = year.toString()
        dobMonth = if (monthOfYear < 9) "0" + (monthOfYear + 1) else "" + (monthOfYear + 1)
        dobDay = if (view.dayOfMonth <= 9) "0" + view.dayOfMonth else "" + view.dayOfMonth
        var edtDOBadultDate: EditText = findViewById(R.id.edtDOBadultDate)
        edtDOBadultDate.setText(dobDay + "/" + dobMonth + "/" + dobYear)
    }

    /**
     * Same result as onDobPicked; used as the callback when the picker was opened at an existing
     * date.
     */
    private fun onDobPickedEdit(view: DatePicker, year: Int, monthOfYear: Int, dayOfMonth: Int) {
        dobYear = year.toString()
        dobMonth = if (monthOfYear < 9) "0" + (monthOfYear + 1) else "" + (monthOfYear + 1)
        dobDay = if (view.dayOfMonth <= 9) "0" + view.dayOfMonth else "" + view.dayOfMonth
        var edtDOBadultDate: EditText = findViewById(R.id.edtDOBadultDate)
        edtDOBadultDate.setText(dobDay + "/" + dobMonth + "/" + dobYear)
    }

    private fun onRelationSelected(activity: Nominee_Activity, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position >= 0) {
            // Resets the red marker that validation sets on the relation underline when no
            // relation was chosen.
            findViewById<View>(R.id.vRelation).setBackgroundColor(ContextCompat.getColor(this, R.color.grey_20))
            // The position from the dropdown indexes the shown (possibly filtered) relations, so
            // the relation is taken from the adapter.
            val relation = parent!!.getItemAtPosition(position) as DropDownRelation
            relationCode = relation.code
            relationName = relation.name
        }
    }

    private fun onGuardianRelationSelected(activity: Nominee_Activity, parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position >= 0) {
            // Clears the red guardian relation marker that the minor validation path sets.
            findViewById<View>(R.id.vGRelation).setBackgroundColor(ContextCompat.getColor(this, R.color.grey_20))
            // As with the nominee relation, the item comes from the adapter, so a filtered list
            // still maps to the right code.
            val relation = parent!!.getItemAtPosition(position) as DropDownRelationGuardian
            guardianRelationCode = relation.code
            guardianRelationName = relation.name
        }
    }

    /**
     * Shows the adult section, hides the minor section, the guardian title and the front NID
     * image, then marks Adult as the active button. languageChange runs again because the name
     * hint and title depend on the type.
     */
    private fun onAdultSelected(activity: Nominee_Activity, view: View) {
        findViewById<LinearLayout>(R.id.llAdult).visibility = View.VISIBLE;findViewById<LinearLayout>(R.id.llMinor).visibility = View.GONE
        findViewById<TextView>(R.id.txtGuardianTitle).visibility = View.GONE
        findViewById<ImageView>(R.id.ivNomineenidPhotoFont).visibility = View.GONE
        findViewById<Button>(R.id.btnAdult).setBackgroundResource(R.drawable.btn_background_red)
        findViewById<Button>(R.id.btnMinor).setBackgroundResource(R.drawable.btn_background_grey)
        appState.updateNomineeType("Adult")
        languageChange()
    }

    /**
     * Mirror of onAdultSelected: shows the guardian section and the front NID image and stores
     * Minor, so validateAndAdd then takes the guardian path.
     */
    private fun onMinorSelected(activity: Nominee_Activity, view: View) {
        findViewById<LinearLayout>(R.id.llMinor).visibility = View.VISIBLE
        findViewById<TextView>(R.id.txtGuardianTitle).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.ivNomineenidPhotoFont).visibility = View.VISIBLE
        findViewById<Button>(R.id.btnAdult).setBackgroundResource(R.drawable.btn_background_grey)
        findViewById<Button>(R.id.btnMinor).setBackgroundResource(R.drawable.btn_background_red)
        appState.updateNomineeType("Minor")
        languageChange()
    }

    private fun onRelationDropdownClick(activity: Nominee_Activity, view: View) {
        // Opens the suggestion list without any typed text.
        findViewById<AutoCompleteTextView>(R.id.acRelation).showDropDown()
    }

    private fun onRelationFieldClick(activity: Nominee_Activity, view: View) {
        findViewById<AutoCompleteTextView>(R.id.acRelation).showDropDown()
    }

    private fun onGuardianDropdownClick(activity: Nominee_Activity, view: View) {
        findViewById<AutoCompleteTextView>(R.id.acGuardianRelation).showDropDown()
    }

    private fun onGuardianFieldClick(activity: Nominee_Activity, view: View) {
        findViewById<AutoCompleteTextView>(R.id.acGuardianRelation).showDropDown()
    }

    /**
     * The progress dialog shown here is dismissed only in onActivityResult. pendingPhotoKey tells
     * that callback which slot the crop belongs to. The cropper starts with no preset image Uri.
     */
    fun onNomineeClick(view: View) {
        progressDialog!!.show()
        pendingPhotoKey = "NomineePhoto"
        val cropBuilder = CropImage.activity(null as Uri?)
        cropBuilder.setGuidelines(CropImageView.Guidelines.ON)
        cropBuilder.start(this)
    }

    /**
     * Besides starting the crop, this hides Proceed and shows the OCR button, so a new front image
     * has to go through onOcrClick before Proceed appears again.
     */
    fun onNomineeNidFront(view: View) {
        progressDialog!!.show()
        pendingPhotoKey = "NomineeNidFront"
        val cropBuilder = CropImage.activity(null as Uri?)
        cropBuilder.setGuidelines(CropImageView.Guidelines.ON)
        cropBuilder.start(this)
        findViewById<Button>(R.id.btnProceed).visibility = View.GONE;findViewById<Button>(R.id.btnNomineeOcr).visibility = View.VISIBLE
    }

    /**
     * Sets the key that onActivityResult's else branch handles.
     */
    fun onNomineeNidback(view: View) {
        progressDialog!!.show()
        pendingPhotoKey = "NomineeNidback"
        val cropBuilder = CropImage.activity(null as Uri?)
        cropBuilder.setGuidelines(CropImageView.Guidelines.ON)
        cropBuilder.start(this)
    }

    // Handle cropped image result for the pending capture
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Dismissed for every result, including a cancelled or failed crop.
        progressDialog!!.dismiss()
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code checked here is handled; the cropper result is read from data.
        if (requestCode == 203) {
            val result = CropImage.getActivityResult(data)
            // A cancelled crop keeps the previous image, file and appState values unchanged.
            if (resultCode == RESULT_OK) {
                try {
                    // The branch is chosen by the key saved when the crop started, not by anything
                    // in the result.
                    when (pendingPhotoKey) {
                        "NomineePhoto" -> {
                            // This file is what validation checks for non-null; it is set from the
                            // Uri path before the later steps, so it stays set even if a later
                            // step throws.
                            result?.uriContent?.let { nomineePhotoFile = File(it.path!!) }
                            val fileName = result?.uriContent?.lastPathSegment
                            if (result != null) {
                                // The image must be shown first, because the bitmap for upload and
                                // storage is read back from this ImageView's drawable.
                                findViewById<ImageView>(R.id.nomineePhoto).setImageURI(result.uriContent)
                            }
                            val storageDir = this.getExternalFilesDir(null)
                            val folderName = "/nid/"
                            val sdcardPath = storageDir?.absolutePath + folderName
                            // The cast assumes setImageURI produced a BitmapDrawable; any other
                            // drawable type throws and is caught below.
                            val bitmap =
                                ((findViewById<ImageView>(R.id.nomineePhoto).drawable as BitmapDrawable).bitmap)
                            // The file name ends in .png, but the content written is JPEG at
                            // quality 20.
                            val file = File(sdcardPath, "nominee.png")
                            val fOut = FileOutputStream(file)
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fOut)
                            fOut.flush()
                            fOut.close()
                            // The compressed file becomes a multipart part under the
                            // "nominnePhoto" form field, which appState keeps for later use.
                            val req = RequestBody.create(MediaType.parse("image/*"), file)
                            val filePart = MultipartBody.Part.createFormData("nominnePhoto", file.name, req)
                            // The bitmap is also saved to the app's cache, and the copy loaded
                            // back from that URI is what appState keeps for later screens and
                            // submitNominee.
                            val uri = this.insertBitmapImage(this, bitmap)
                            // Loads the copy that insertBitmapImage wrote to the cache at full
                            // quality, so appState holds that bitmap rather than the ImageView's.
                            var imageBitmap =
                                MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(uri.toString()))
                            appState.nomineePhotoPart = filePart
                            appState.nomineePhotoBitmapValue = imageBitmap
                        }
                        "NomineeNidFront" -> {
                            // Front NID branch, the same steps as the photo branch; nidFrontFile
                            // is one of the two files the minor path and onProceedClick require.
                            result?.uriContent?.let { nidFrontFile = File(it.path!!) }
                            val fileName = result?.uriContent?.lastPathSegment
                            if (result != null) {
                                findViewById<ImageView>(R.id.ivNomineenidPhotoFont).setImageURI(result.uriContent)
                            }
                            val storageDir = this.getExternalFilesDir(null)
                            val folderName = "/nid/"
                            val sdcardPath = storageDir?.absolutePath + folderName
                            val bitmap =
                                ((findViewById<ImageView>(R.id.ivNomineenidPhotoFont).drawable as BitmapDrawable).bitmap)
                            val file = File(sdcardPath, "nomineeNidFront.png")
                            val fOut = FileOutputStream(file)
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, fOut)
                            fOut.flush()
                            fOut.close()
                            val req = RequestBody.create(MediaType.parse("image/*"), file)
                            // Stored under the "nominneNidFont" form field in
                            // appState.nomineeNidFrontPart.
                            val filePart = MultipartBody.Part.createFormData("nominneNidFont", file.name, req)
                            val uri = this.insertBitmapImage(this, bitmap)
                            var imageBitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(uri.toString()))
                            appState.nomineeNidFrontBitmapValue = imageBitmap
                            appState.nomineeNidFrontPart = filePart
                        }
                        else -> {
                            // Handles the back NID and any unexpected key, filling nidBackFile and
                            // the back ImageView.
                            result?.uriContent?.let { nidBackFile = File(it.path!!) }
                            val fileName = result?.uriContent?.lastPathSegment
                            if (result != null) {
                                findViewById<ImageView>(R.id.ivNomineenidPhotoback).setImageURI(result.uriContent)
                            }
                            var storageDir = this.getExternalFilesDir(null)
                            var sdcardPath = storageDir?.absolutePath + "/nid/"
                            var bitmap =
                                ((findViewById<ImageView>(R.id.ivNomineenidPhotoback).drawable as BitmapDrawable).bitmap)
                            val file = File(sdcardPath, "NomineeNidback.png")
                            val outStream = FileOutputStream(file)
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, outStream)
                            outStream.flush()
                            outStream.close()
                            // The back part uses the "nominneNidBack" form field, built the same
                            // way as the other two.
                            var fileObject = MultipartBody.Part.createFormData("nominneNidBack",
                                file.name,
                                RequestBody.create(MediaType.parse("image/*"), file))

                            var uri = insertBitmapImage(this, bitmap)
                            var imageBitmap = MediaStore.Images.Media.getBitmap(contentResolver, Uri.parse(uri.toString()))
                            appState.nomineeNidBackBitmapValue = imageBitmap
                            appState.nomineeNidBackPart = fileObject
                        }
                    }

                } catch (ex: Exception) {
                    // Any failure in the steps above, such as I/O, a cast or a null path, is
                    // printed; steps already done stay done.
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Checks run in a fixed order and the first failure wins: that branch's message ends up in
     * checkText and is shown at the end. A fully valid form calls submitNominee and returns before
     * any message. For names, the pattern allows letters, spaces, dots, apostrophes and hyphens,
     * e.g. "Ann-Marie" passes while "Jo" fails the length check.
     */
    private fun validateAndAdd(view: View) {
        val checkText: String?
        if (appState.nomineeType == "Adult") {
            // The adult path needs a name, a relation, a date of birth at least 18 years ago and a
            // nominee photo; NID photos are not checked here.
            checkText = if (findViewById<EditText>(R.id.txtNomineeName).text.toString() == "") {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                "Please Enter Nominee Name "
            } else if (!Pattern.matches("^[\\p{L} .'-]+$",
                    findViewById<EditText>(R.id.txtNomineeName).text.toString())) {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                "Nominee's Name Invalid"
            } else if (Pattern.matches(".*\\d.*", findViewById<EditText>(R.id.txtNomineeName).text.toString())) {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                "Number Not Allow in Nominee's Name"
            } else if (findViewById<EditText>(R.id.txtNomineeName).text.toString().length < 3) {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                "Nominee Name must be longer than or equal to 3 characters "
            } else if (this.relationCode.equals("")) {
                findViewById<View>(R.id.vRelation).setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                "Nominee Relation Can't empty"
            } else if (findViewById<EditText>(R.id.edtDOBadultDate).text.toString() == "") {
                "Nominee Date Of Birth Can't empty"
            } else if (isUnder18()) {
                "Age Less than 18 years"
            } else if (nomineePhotoFile != null) {
                submitNominee()
                return
            } else {
                "Please select Nominee's photo"
            }
        } else {
            // The minor path repeats the name, relation and date checks, skips the age check and
            // adds guardian name, NID, relation and address checks.
            checkText = if (findViewById<EditText>(R.id.txtNomineeName).text.toString() == "") {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                "Please Enter Nominee Name "
            } else if (!Pattern.matches("^[\\p{L} .'-]+$",
                    findViewById<EditText>(R.id.txtNomineeName).text.toString())) {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                "Nominee's Name Invalid"
            } else if (Pattern.matches(".*\\d.*", findViewById<EditText>(R.id.txtNomineeName).text.toString())) {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                "Number Not Allow in Nominee's Name"
            } else if (findViewById<EditText>(R.id.txtNomineeName).text.toString().length < 3) {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                "Nominee Name must be longer than or equal to 3 characters "
            } else if (this.relationCode.equals("")) {
                findViewById<View>(R.id.vRelation).setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                "Nominee Relation Can't empty"
            } else if (findViewById<EditText>(R.id.edtDOBadultDate).text.toString() == "") {
                "Nominee Date Of Birth Can't empty"
            } else if (findViewById<EditText>(R.id.lGuardianNomineeName).text.toString() == "") {
                findViewById<EditText>(R.id.lGuardianNomineeName).requestFocus()
                "Please Enter Guardian Name"
            } else if (!Pattern.matches("^[\\p{L} .'-]+$",
                    findViewById<EditText>(R.id.lGuardianNomineeName).text.toString())) {
                findViewById<EditText>(R.id.lGuardianNomineeName).requestFocus()
                "Guardian's Name Invalid"
            } else if (Pattern.matches(".*\\d.*",
                    findViewById<EditText>(R.id.lGuardianNomineeName).text.toString())) {
                findViewById<EditText>(R.id.lGuardianNomineeName).requestFocus()
                "Number Not Allow in Guardian's Name"
            } else if (findViewById<EditText>(R.id.lGuardianNomineeName).text.toString().length < 3) {
                findViewById<EditText>(R.id.lGuardianNomineeName).requestFocus()
                "Guardian Name must be longer than or equal to 3 characters"
            } else if (findViewById<EditText>(R.id.txtGuardianNID).text.toString() == "") {
                findViewById<EditText>(R.id.txtGuardianNID).requestFocus()
                "Please Enter Guardian's NID"
            } else if (findViewById<EditText>(R.id.txtGuardianNID).text.toString().length < 10) {
                findViewById<EditText>(R.id.txtGuardianNID).requestFocus()
                "Guardian NID must be longer than or equal to 10 characters"
            } else if (this.guardianRelationCode.equals("")) {
                findViewById<View>(R.id.vGRelation).setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                "Guardian Relation Can not empty"
            } else if (findViewById<EditText>(R.id.txtGuardianAddress).text.toString() == "") {
                findViewById<EditText>(R.id.txtGuardianAddress).requestFocus()
                "Please Enter Guardian Address"
            } else if (findViewById<EditText>(R.id.txtGuardianAddress).text.toString().length < 3) {
                findViewById<EditText>(R.id.txtGuardianAddress).requestFocus()
                "Guardian Address must be longer than or equal to 3 characters"
            } else if (nomineePhotoFile == null) {
                "Please select Nominee's photo"
            } else {
                // Both NID files must be set; the message shown otherwise refers to the guardian's
                // photo.
                if (nidFrontFile != null && nidBackFile != null) {
                    submitNominee()
                    return
                }
                "Please select Guardian's photo"
            }
        }
        // Reached only on failure, since both success paths return early.
        Alerts.showMessage(this, checkText, "")
    }

    /**
     * First compares the OCR-read nominee NID with the applicant's NID. It then runs the adult
     * checks plus all three photos, saves the form into appState and opens the next screen. Unlike
     * submitNominee, nothing is added to nomineeList here.
     */
    private fun onProceedClick(view: View) {
        // If both values are empty strings, they are equal, so this message also appears when
        // neither NID has been set.
        if (this.appState.nomineeNid == this.appState.applicantNid) {
            progressDialog!!.dismiss()
            Alerts.showMessage(this, "You Enter Same Nid Card")
        } else {
            progressDialog!!.dismiss()
            val checkText: String?
            if (findViewById<EditText>(R.id.txtNomineeName).text.toString() == "") {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                checkText = "Please Enter Nominee Name "
            } else if (!Pattern.matches("^[\\p{L} .'-]+$",
                    findViewById<EditText>(R.id.txtNomineeName).text.toString())) {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                checkText = "Nominee's Name Invalid"
            } else if (Pattern.matches(".*\\d.*", findViewById<EditText>(R.id.txtNomineeName).text.toString())) {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                checkText = "Number Not Allow in Nominee's Name"
            } else if (findViewById<EditText>(R.id.txtNomineeName).text.toString().length < 3) {
                findViewById<EditText>(R.id.txtNomineeName).requestFocus()
                checkText = "Nominee Name must be longer than or equal to 3 characters "
            } else if (this.relationCode.equals("")) {
                findViewById<View>(R.id.vRelation).setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                checkText = "Nominee Relation Can't empty"
            } else if (findViewById<EditText>(R.id.edtDOBadultDate).text.toString().equals("")) {
                checkText = "Nominee Date Of Birth Can't empty"
            } else if (isUnder18()) {
                checkText = "Age Less than 18 years"
            } else if (nomineePhotoFile == null) {
                checkText = "Please select Nominee's photo"
            } else if (nidFrontFile == null) {
                checkText = "Please select Nominee's NID Font"
            } else if (nidBackFile == null) {
                checkText = "Please select Nominee's NID Back"
            } else {
                // Values are copied into appState before the network check, so they are kept even
                // if navigation is skipped.
                this.appState.nomineeName = findViewById<EditText>(R.id.txtNomineeName).text.toString()
                this.appState.nomineeDob = findViewById<EditText>(R.id.edtDOBadultDate).text.toString()
                this.appState.nomineeRelation = findViewById<AutoCompleteTextView>(R.id.acRelation).text.toString()
                // The type is stored as Adult here whatever button was selected, since this path
                // only runs the adult checks.
                this.appState.updateNomineeType("Adult")
                // PreviewPageActivity is the default target. Regular onboarding goes to
                // RiskGradingActivity unless arriving from preview. Any other type always ends at
                // PreviewPageActivity, and isFromPreview is cleared whenever it was set.
                var intent = Intent(this, PreviewPageActivity::class.java)
                // Without a network, a no-internet message is shown and the screen stays open, but
                // the method still returns without a validation message.
                if (!Alerts.isNetworkAvailable(this)) {
                    Alerts.showNoInternet(this, "")
                } else {
                    if (this.appState.onboardingType == "regular") {
                        intent = Intent(this, RiskGradingActivity::class.java)
                        if (appState.isFromPreview) {
                            appState.isFromPreview = false
                            intent = Intent(this, PreviewPageActivity::class.java)
                        }
                    } else {
                        if (appState.isFromPreview) {
                            appState.isFromPreview = false
                            intent = Intent(this, PreviewPageActivity::class.java)
                        }
                    }
                    startActivity(intent)
                }
                Log.e("ERRORTAg", relationCode)
                return
            }
            Alerts.showMessage(this, checkText, "")
        }
    }

    private fun onTextRecognized(
        view: View,
        activity: Nominee_Activity,
        firebaseVisionText: FirebaseVisionText,
    ) {
        // Re-enables the view that startRecognizing disabled, before any early return.
        view.isEnabled = true
        progressDialog!!.dismiss()
        // With no text blocks, the method returns and the NID is left as set before.
        if (firebaseVisionText.textBlocks.size == 0) {
            return
        }
        for (block in firebaseVisionText.textBlocks) {
            val blockText = block.text
            // The digit candidate removes the listed punctuation, spaces and Latin letters; e.g.
            // "NID No: 1234567890" becomes "1234567890", which has 10 characters and so is
            // accepted.
            val value = blockText.replace("[-+^:*#_/, IDNOdatefbirhoBABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz]".toRegex(),
                "")
            val globalValue: String = blockText.replace("[-+^:*#_/, ]".toRegex(), "")
            Log.e("blockText", blockText)
            Log.e("value", value)
            // Blocks are read until one yields the nominee NID; earlier blocks leave it empty. A
            // value counts only if it is numeric and at least 10 characters long.
            if (Alerts.isNumeric(value) && value.length > 9) {
                appState.updateNomineeNid(value)
                Log.e("nomineenIDfromOCR", value)
                break
            } else {
                appState.updateNomineeNid("")
            }
            Alerts.isNotEmpty(Alerts.cleanText(globalValue))
            progressDialog!!.dismiss()
        }
    }

    /**
     * On failure the view is re-enabled and the dialog dismissed; the nominee NID stays as cleared
     * by onOcrClick.
     */
    private fun onTextRecognitionFailed(view: View, it: Exception) {
        view.isEnabled = true
        progressDialog!!.dismiss()
    }

    /**
     * Works only on the front NID ImageView, whatever view is passed; the passed view is only
     * disabled and later re-enabled. The drawable must be a BitmapDrawable for the cast.
     * Recognition runs with the on-device recognizer, and results come back through the two
     * listeners.
     */
    fun startRecognizing(view: View) {
        if (findViewById<ImageView>(R.id.ivNomineenidPhotoFont).drawable != null) {
            progressDialog!!.show()
            // Disabled until one of the callbacks runs, so the same image is not sent twice while
            // recognition is in progress.
            view.isEnabled = false
            val bitmap =
                ((findViewById<ImageView>(R.id.ivNomineenidPhotoFont).drawable as BitmapDrawable).bitmap)
            val image = FirebaseVisionImage.fromBitmap(bitmap)
            val recognizer = FirebaseVision.getInstance().onDeviceTextRecognizer
            val result = recognizer.processImage(image)
            result.addOnSuccessListener { text: FirebaseVisionText ->
                onTextRecognized(view,
                    this@Nominee_Activity,
                    text)
            }
            result.addOnFailureListener { it: Exception ->
                onTextRecognitionFailed(view, it)
            }
        } else {
            // With no image set, no recognition starts and the progress dialog is never shown.
            Toast.makeText(this, "Select an Image First", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Applies labels for the current language and binds the toggle; calling it again only replaces
     * the same listener.
     */
    fun languageChange() {
        updateLabels()
        languageButton!!.setOnClickListener { v: View -> toggleLanguage(v) }
    }

    /**
     * Flips isEnglish and language together; updateLabels reads only language, so the two must
     * stay in step.
     */
    private fun toggleLanguage(view: View) {
        if (appState.isEnglish) {
            appState.isEnglish = false
            appState.language = "BAN"
        } else {
            appState.isEnglish = true
            appState.language = "ENG"
        }
        updateLabels()
    }

    /**
     * "BAN" selects the Bengali strings; any other value, including an unset one, selects English.
     * The language button always shows the name of the other language. The name hint and title
     * also depend on nomineeType, which is why the type buttons call this again.
     */
    fun updateLabels() {
        if (appState.language == "BAN") {
            languageButton!!.text = "ENGLISH"
            findViewById<TextView>(R.id.btnTitle).text = getString(R.string.nominee_info)
            findViewById<TextView>(R.id.btnTitle).hint = getString(R.string.nominee)
            relationLayout.hint = getString(R.string.relation)
            findViewById<Button>(R.id.btnProceed).text = getString(R.string.next_ban)
            findViewById<Button>(R.id.btnAdd).text = getString(R.string.add_another_ban)
            findViewById<TextView>(R.id.txtTitleNominee).text = getString(R.string.please_choose_your_nominee_options_ban)
            findViewById<Button>(R.id.btnAdult).text = getString(R.string.adult_nominee_ban)
            findViewById<Button>(R.id.btnMinor).text = getString(R.string.minor_nominee_ban)
            findViewById<TextInputLayout>(R.id.txtDOB).hint = getString(R.string.date_of_birth_ban)

            findViewById<TextInputLayout>(R.id.edtGuardianName).hint = getString(R.string.guardian_name_ban)
            findViewById<TextInputLayout>(R.id.edtGuardianNID).hint = getString(R.string.guardian_nid_ban)
            findViewById<TextInputLayout>(R.id.edtGuardianAddress).hint = getString(R.string.guardian_address_ban)
            findViewById<TextView>(R.id.txtNomineePhoto).text = getString(R.string.nominee_photo_ban)
            findViewById<TextView>(R.id.txtGuardianTitle).text = getString(R.string.guardian_photo_ban)
            findViewById<TextView>(R.id.txtNomineeRelationTitle).text =
                getString(R.string.relation_ban)
            findViewById<TextView>(R.id.txtNomineeRelationGuardianTitle).text =
                getString(R.string.relation_ban)
            findViewById<AutoCompleteTextView>(R.id.acRelation).hint = getString(R.string.type_of_relation_ban)
            findViewById<AutoCompleteTextView>(R.id.acGuardianRelation).hint = getString(R.string.type_of_relation_ban)
            // Any type other than "Adult" gets the minor name hint and title.
            if (appState.nomineeType == "Adult") {
                findViewById<TextInputLayout>(R.id.txtName).hint = getString(R.string.title_adult_nominee_name_ban)
                findViewById<TextView>(R.id.txtTitle).text = getString(R.string.title_adult_ban)
            } else {
                findViewById<TextInputLayout>(R.id.txtName).hint = getString(R.string.title_minor_nominee_name_ban)
                findViewById<TextView>(R.id.txtTitle).text = getString(R.string.title_minor_ban)
            }
        } else {
            languageButton!!.text = "বাংলা"
            findViewById<TextView>(R.id.btnTitle).text = "Nominees Information"
            findViewById<TextInputLayout>(R.id.txtName).hint = getString(R.string.nominee_name)
            relationLayout.hint = getString(R.string.relation_nominee)
            findViewById<Button>(R.id.btnAdd).text = getString(R.string.add_another)
            findViewById<Button>(R.id.btnProceed).text = getString(R.string.next)
            findViewById<TextView>(R.id.txtTitleNominee).text = getString(R.string.please_choose_your_nominee_options)
            findViewById<Button>(R.id.btnAdult).text = getString(R.string.adult_nominee)
            findViewById<Button>(R.id.btnMinor).text = getString(R.string.minor_nominee)
            findViewById<TextInputLayout>(R.id.txtDOB).hint = getString(R.string.date_of_birth)
            findViewById<TextInputLayout>(R.id.edtGuardianName).hint = getString(R.string.guardian_name)
            findViewById<TextInputLayout>(R.id.edtGuardianNID).hint = getString(R.string.guardian_nid)
            findViewById<TextInputLayout>(R.id.edtGuardianAddress).hint = getString(R.string.guardian_address)
            findViewById<TextView>(R.id.txtNomineePhoto).text = getString(R.string.nominee_photo)
            findViewById<TextView>(R.id.txtGuardianTitle).text = getString(R.string.guardian_photo)
            findViewById<TextView>(R.id.txtNomineeRelationTitle).text =
                getString(R.string.relation_eng)
            findViewById<TextView>(R.id.txtNomineeRelationGuardianTitle).text =
                getString(R.string.relation_eng)
            findViewById<AutoCompleteTextView>(R.id.acRelation).hint = getString(R.string.type_of_relation_eng)
            findViewById<AutoCompleteTextView>(R.id.acGuardianRelation).hint = getString(R.string.type_of_relation_eng)
            if (appState.nomineeType == "Adult") {
                findViewById<TextInputLayout>(R.id.txtName).hint = getString(R.string.title_adult_nominee_name)
                findViewById<TextView>(R.id.txtTitle).text = getString(R.string.title_adult)
            } else {
                findViewById<TextInputLayout>(R.id.txtName).hint = getString(R.string.title_minor_nominee_name)
                findViewById<TextView>(R.id.txtTitle).text = getString(R.string.title_minor)
            }
        }
    }

    /**
     * Writes a full-quality JPEG of the bitmap to a new file and returns its file Uri.
     * onActivityResult reads that Uri back through MediaStore to get the bitmap it stores in
     * appState.
     */
    fun insertBitmapImage(inContext: Context, inImage: Bitmap): Uri {
        val baos = ByteArrayOutputStream()
        // The JPEG written to baos is saved to a file in the app's private cache dir.
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        // The current time in milliseconds makes the file name, e.g. IMG_<millis>.jpg, so each
        // capture writes a new file.
        val file = File(inContext.cacheDir, "IMG_" + System.currentTimeMillis() + ".jpg")
        val fOut = FileOutputStream(file)
        fOut.write(baos.toByteArray())
        fOut.close()
        return Uri.fromFile(file)
    }

    /**
     * For the item id checked here, starts AddressActivity with the given intent flags and
     * consumes the event; every other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == 16908332) {
            val upIntent = Intent(this, AddressActivity::class.java)
            upIntent.addFlags(67108864)
            upIntent.addFlags(32768)
            upIntent.addFlags(268435456)
            this.startActivity(upIntent)
            return true
        } else {
            return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Replaces the default back action: super is not called, so this activity is not finished, and
     * AddressActivity is started on top of it.
     */
    override fun onBackPressed() {
        val intent = Intent(this, AddressActivity::class.java)
        this.startActivity(intent)
    }

    // True when the entered date of birth is less than 18 years ago or cannot be parsed
    fun isUnder18(): Boolean {
        // Starts as true, so the method returns true unless the date parses and the age comes out
        // at 18 or more.
        var under18 = true
        try {
            val dob: Calendar = Calendar.getInstance()
            val today: Calendar = Calendar.getInstance()
            val date = SimpleDateFormat("dd/MM/yyyy",
                Locale.US).parse(findViewById<EditText>(R.id.edtDOBadultDate).text.toString())
            dob.time = date
            val yearToday = today.get(Calendar.YEAR)
            // Age is the difference of calendar years, less one if this year's birthday has not
            // yet come.
            var age = yearToday - dob.get(Calendar.YEAR)
            if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH) ||
                (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) &&
                    today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
                age--
            }
            under18 = age < 18
        } catch (e: ParseException) {
            // Only ParseException is caught; the default of true then stands.
            e.printStackTrace()
        }
        return under18
    }

    /**
     * Nothing is sent to a server here. The loading dialog is shown, the photo bitmaps are
     * compressed into byte arrays, and the same dialog is turned into a success prompt straight
     * away. The nominee joins appState.nomineeList only when the user presses one of its two
     * buttons.
     */
    fun submitNominee() {
        loadingDialog =
            SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Loading")
                .setContentText("Please Wait").apply { setCancelable(false) }
        var dialog = loadingDialog
        dialog!!.show()
        var stream = java.io.ByteArrayOutputStream()
        // A null bitmap writes nothing, leaving an empty byte array; for PNG, Android ignores the
        // quality value 10.
        appState.nomineePhotoBitmapValue?.compress(Bitmap.CompressFormat.PNG, 10, stream)
        appState.nomineePhotoByteArray = stream.toByteArray()
        stream = java.io.ByteArrayOutputStream()
        appState.nomineeNidFrontBitmapValue?.compress(Bitmap.CompressFormat.PNG, 10, stream)
        val byteArray1 = stream.toByteArray()
        stream = java.io.ByteArrayOutputStream()
        appState.nomineeNidBackBitmapValue?.compress(Bitmap.CompressFormat.PNG, 10, stream)
        val byteArray2 = stream.toByteArray()
        var loadingDialog = loadingDialog
        // Reuses the dialog already on screen instead of opening a second one.
        loadingDialog!!.changeAlertType(SweetAlertDialog.CUSTOM_IMAGE_TYPE)
        loadingDialog.setTitleText("Nominee added successfully")
        loadingDialog.showContentText(false)
        loadingDialog.setConfirmText("Proceed")
        loadingDialog.setCancelText("Add Another")
        // The confirm callback adds the nominee and leaves for the next step. The cancel callback
        // adds the same nominee and reopens this screen for another entry. Both build the same
        // NomineeModel, so a field change must be made in both.
        loadingDialog.setConfirmClickListener(object : SweetAlertDialog.OnSweetClickListener {
            override fun onClick(dialog: SweetAlertDialog) {
                // Adults get empty strings for all guardian fields. Minors take guardian name,
                // NID, relation and address from the form. Both read the nominee's text at click
                // time, not when submitNominee was called.
                if (appState.nomineeType.equals("Adult")) {
                    appState.nomineeList.add(NomineeModel(true,
                        this@Nominee_Activity.findViewById<EditText?>(R.id.txtNomineeName).text.toString(),
                        this@Nominee_Activity.relationCode,
                        this@Nominee_Activity.relationName,
                        Alerts.formatDate(this@Nominee_Activity.findViewById<EditText?>(R.id.edtDOBadultDate).text.toString()),
                        appState.nomineePercentage,
                        "",
                        "",
                        "",
                        "",
                        "",
                        null,
                        null,
                        appState.nomineePhotoBitmapValue,
                        null,
                        Alerts.toBase64(appState.nomineePhotoBitmapValue),
                        "",
                        appState.nomineePhotoByteArray,
                        null))
                } else {
                    appState.nomineeList.add(NomineeModel(false,
                        this@Nominee_Activity.findViewById<EditText?>(R.id.txtNomineeName).text.toString(),
                        this@Nominee_Activity.relationCode,
                        this@Nominee_Activity.relationName,
                        Alerts.formatDate(this@Nominee_Activity.findViewById<EditText?>(R.id.edtDOBadultDate).text.toString()),
                        appState.nomineePercentage,
                        this@Nominee_Activity.findViewById<EditText?>(R.id.lGuardianNomineeName).text.toString(),
                        this@Nominee_Activity.findViewById<EditText?>(R.id.txtGuardianNID).text.toString(),
                        this@Nominee_Activity.guardianRelationCode,
                        this@Nominee_Activity.guardianRelationName,
                        this@Nominee_Activity.findViewById<EditText?>(R.id.txtGuardianAddress).text.toString(),
                        null,
                        null,
                        this@Nominee_Activity.appState.nomineePhotoBitmapValue,
                        null,
                        Alerts.toBase64(this@Nominee_Activity.appState.nomineePhotoBitmapValue),
                        Alerts.toBase64(null as Bitmap?),
                        this@Nominee_Activity.appState.nomineePhotoByteArray,
                        null))
                }
                // SignatureActivity is the target only for non-regular onboarding when not
                // arriving from preview.
                val intent = Intent(this@Nominee_Activity, SignatureActivity::class.java)
                // Without a network, the nominee has already been added to the list but no screen
                // opens.
                if (!Alerts.isNetworkAvailable(this@Nominee_Activity)) {
                    Alerts.showNoInternet(this@Nominee_Activity, "")
                } else {
                    // Regular onboarding returns to preview when the user came from it, clearing
                    // the flag; otherwise it goes to RiskGradingActivity.
                    if (appState.onboardingType == "regular") {
                        this@Nominee_Activity.startActivity(if (appState.isFromPreview) {
                            appState.isFromPreview = false
                            Intent(this@Nominee_Activity, PreviewPageActivity::class.java)
                        } else {
                            Intent(this@Nominee_Activity, RiskGradingActivity::class.java)
                        })
                    } else {
                        this@Nominee_Activity.startActivity(if (appState.isFromPreview) {
                            appState.isFromPreview = false
                            Intent(this@Nominee_Activity, PreviewPageActivity::class.java)
                        } else {
                            intent
                        })
                    }
                }
            }
        })
        loadingDialog.setCancelClickListener(object : SweetAlertDialog.OnSweetClickListener {
            override fun onClick(dialog: SweetAlertDialog) {
                // The same entry is built as in the confirm callback, inline with a conditional
                // expression.
                appState.nomineeList.add(if (appState.nomineeType.equals("Adult")) NomineeModel(true,
                    this@Nominee_Activity.findViewById<EditText?>(R.id.txtNomineeName).text.toString(),
                    this@Nominee_Activity.relationCode,
                    this@Nominee_Activity.relationName,
                    Alerts.formatDate(this@Nominee_Activity.findViewById<EditText?>(R.id.edtDOBadultDate).text.toString()),
                    appState.nomineePercentage,
                    "",
                    "",
                    "",
                    "",
                    "",
                    null,
                    null,
                    appState.nomineePhotoBitmapValue,
                    null,
                    Alerts.toBase64(appState.nomineePhotoBitmapValue),
                    "",
                    appState.nomineePhotoByteArray,
                    null) else NomineeModel(false,
                    this@Nominee_Activity.findViewById<EditText?>(R.id.txtNomineeName).text.toString(),
                    this@Nominee_Activity.relationCode,
                    this@Nominee_Activity.relationName,
                    Alerts.formatDate(this@Nominee_Activity.findViewById<EditText?>(R.id.edtDOBadultDate).text.toString()),
                    appState.nomineePercentage,
                    this@Nominee_Activity.findViewById<EditText?>(R.id.lGuardianNomineeName).text.toString(),
                    this@Nominee_Activity.findViewById<EditText?>(R.id.txtGuardianNID).text.toString(),
                    this@Nominee_Activity.guardianRelationCode,
                    this@Nominee_Activity.guardianRelationName,
                    this@Nominee_Activity.findViewById<EditText?>(R.id.txtGuardianAddress).text.toString(),
                    null,
                    null,
                    this@Nominee_Activity.appState.nomineePhotoBitmapValue,
                    null,
                    Alerts.toBase64(this@Nominee_Activity.appState.nomineePhotoBitmapValue),
                    Alerts.toBase64(null as Bitmap?),
                    this@Nominee_Activity.appState.nomineePhotoByteArray,
                    null))
                // Opens a fresh instance of this screen, whose onCreate resets the type to Adult
                // and prefills text from appState; this instance stays open beneath it.
                this@Nominee_Activity.startActivity(Intent(this@Nominee_Activity,
                    Nominee_Activity::class.java))
            }
        })
        // Fixed colours for the two prompt buttons.
        loadingDialog.setConfirmButtonBackgroundColor(Color.parseColor("#28a745"))
        loadingDialog.setConfirmButtonTextColor(Color.parseColor("#ffeaea"))
        loadingDialog.setCancelButtonBackgroundColor(Color.parseColor("#2D74BE"))
        loadingDialog.setCancelButtonTextColor(Color.parseColor("#ffffff"))
    }
}
