/*
 * Takes a national ID number and birth date, checks them, and asks the server for the matching NID
 * record before moving on to photo verification. The shared GlobalVariable application object
 * pre-fills both fields, holds the language choice, and receives every field of a successful
 * record. onSubmitClicked or onAgainClicked validate the input. fetchNidData then builds a
 * SelfOnboardingModel, and fetchNidDataRequest subscribes to the API call inside the view model.
 * Results come back through the two LiveData observers registered in onCreate, which dismiss the
 * progress dialog and either show a message or store the record and open VerifyNidPhotoActivity.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity


import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.model.SelfOnboardingModel
import era.safetynet.payment.apps.network.response.ApiResponse
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.viewmodel.SelfOnViewModel
import era.safetynet.payment.apps.viewmodel.SelfOnViewModelObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_rpa.*

import java.text.SimpleDateFormat
import java.util.Date
import app.util.Alerts
import androidx.lifecycle.ViewModelProviders

class RpaActivity : AppCompatActivity() {

    /**
     * Progress dialog created in onCreate. fetchNidData shows it, and it is dismissed by whichever
     * of onNidResponse, onNidError or the catch block in fetchNidData ends the request.
     */
    lateinit var pDialog: SweetAlertDialog

    /**
     * Application object cast in onCreate. It supplies the pre-filled ID, birth date and language
     * flags, and it receives the fetched record.
     */
    lateinit var globalVariable: GlobalVariable

    lateinit var selfOnViewModel: SelfOnViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rpa)

        val backButton: ImageView = findViewById(R.id.btn_back)

        // The header back icon opens OCRActivity rather than finishing this screen. onBackPressed
        // later rebinds it to onBackButtonClicked, which does the same thing.
        backButton.setOnClickListener(this::onOcrButtonClicked)
        title = ""
        val ivIcon: ImageView = findViewById(R.id.ivIcon)
        ivIcon.visibility = View.GONE
        val txtTitle: TextView = findViewById(R.id.btnTitle)
        txtTitle.text = "Getting NID / Smart Card Data"

        // Must be assigned before anything reads globalVariable, including the pre-fill below and
        // updateLanguageLabels.
        globalVariable = applicationContext as GlobalVariable
        pDialog = Alerts.showProgressDialog(this)
        selfOnViewModel = ViewModelProviders.of(this).get(SelfOnViewModel::class.java)

        // Any exception while copying the saved birth date and ID into the fields is ignored, and
        // the fields keep their layout defaults.
        try {
            val calendarButton: EditText = findViewById<EditText>(R.id.btnImgcalender_btn)
            val nationalIdEditText: EditText = findViewById<EditText>(R.id.txtNationalId)
            calendarButton.apply {
                setText(globalVariable.birthDate)
            }
            nationalIdEditText.apply {
            setText(globalVariable.nationalId)
            }
        } catch (e: Exception) {
        }

        // Both observers are bound to this activity's lifecycle. They are the only place this
        // screen reacts to the outcome of fetchNidDataRequest.
        selfOnViewModel.nidDataResponse.observe(this) { onNidResponse(it) }
        selfOnViewModel.errorLiveData.observe(this) { onNidError(it) }

        // Runs after the English title set above, so when the language is Bangla it overwrites
        // that title.
        updateLanguageLabels()

        val btnLanguageChange: Button = findViewById(R.id.btnLanguageChange)
        btnLanguageChange.setOnClickListener(this::onLanguageToggle)
        val btnAgain: Button = findViewById(R.id.btnAgain)

        btnAgain.setOnClickListener(this::onAgainClicked)
        val submitButton: Button = findViewById(R.id.btnSubmitForRPA)

        submitButton.setOnClickListener(this::onSubmitClicked)
    }

    /**
     * Picks labels by the language string, not by the isEnglish flag, so any value other than
     * "BAN" gives English. The language button always shows the name of the other language, the
     * one a tap switches to.
     */
    private fun updateLanguageLabels() {
        if (globalVariable.language.equals("BAN")) {
            val btnImgcalenderBtn: Button = findViewById(R.id.btnLanguageChange)
            btnImgcalenderBtn.text = "ENGLISH"
            val txtTitle: TextView = findViewById(R.id.btnTitle)
            txtTitle.text = "এনআইডি / স্মার্ট কার্ডের ডাটা"
            val lblNationalId: TextInputLayout = findViewById(R.id.ttNationalID)
            lblNationalId.hint = getString(R.string.your_nid)
            val lblDate: TextInputLayout = findViewById(R.id.ttdate)
            lblDate.hint = getString(R.string.your_birthday)
            val btnAgain: Button = findViewById(R.id.btnAgain)
            btnAgain.text = getString(R.string.try_again_ban)

            val btnSubmit: Button = findViewById(R.id.btnSubmitForRPA)
            btnSubmit.text = getString(R.string.next_ban)
        } else {
            val btnImgcalenderBtn: Button = findViewById(R.id.btnLanguageChange)
            btnImgcalenderBtn.text = "বাংলা"
            val txtTitle: TextView = findViewById(R.id.btnTitle)
            txtTitle.text = "Getting NID / Smart Card Data"
            val lblNationalId: TextInputLayout = findViewById(R.id.ttNationalID)
            lblNationalId.hint = getString(R.string.national_id_number)
            val lblDate: TextInputLayout = findViewById(R.id.ttdate)
            lblDate.hint = getString(R.string.date_of_birth)
            val btnAgain: Button = findViewById(R.id.btnAgain)
            btnAgain.text = getString(R.string.ocr_again)

            val btnSubmit: Button = findViewById(R.id.btnSubmitForRPA)
            btnSubmit.text = getString(R.string.continue_eng)
        }
    }

    /**
     * The branch is chosen by isEnglish, while updateLanguageLabels reads language, so both are
     * written here to keep them matching.
     */
    private fun onLanguageToggle(view: View) {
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
     * Checks run in order and stop at the first failure: birth date present, ID present, at most
     * 17 characters, then at least 10. Unlike onSubmitClicked, it does not require digits only or
     * a length of exactly 10, 13 or 17. For example, a 12 character ID reaches fetchNidData from
     * here.
     */
    private fun onAgainClicked(view: View) {
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this, "ENG")
        } else {
            val nationalIdStr: String
            if (btnImgcalender_btn.text.isEmpty()) {
                nationalIdStr = "Date not found"
                Alerts.showMessage(this, nationalIdStr, "")
            } else if (txtNationalId.getText().toString().isEmpty()) {
                nationalIdStr = "National Id not found"
                Alerts.showMessage(this, nationalIdStr, "")
            } else if (txtNationalId.length() > 17) {
                nationalIdStr = "National Id can't longer than 17 digit"
                Alerts.showMessage(this, nationalIdStr, "")
            } else if (txtNationalId.length() >= 10) {
                fetchNidData()
            } else {
                nationalIdStr = "National Id can't smaller than 10 digit"
                Alerts.showMessage(this, nationalIdStr, "")
            }
        }
    }

    /**
     * A null response is ignored and the dialog stays showing. out_code "0" counts as success, and
     * any other code shows the server's out_message.
     */
    private fun onNidResponse(response: SelfOnBoardingDataModelResponse?) {

        response?.let {

            pDialog.dismiss()

            if ("0" == it.out_code) {
                globalVariable.nidVerified = true
                // When nid is null, nidBlank and nid keep their earlier values. A nid made only of
                // whitespace, such as two spaces, strips to empty and sets nidBlank true, which
                // later blocks navigation.
                if (it.nid != null) {
                    val nidStr = it.nid!!
                    if ("\\s".toRegex().replace(nidStr, "") != "") {
                        globalVariable.nidBlank = false
                    } else {
                        globalVariable.nidBlank = true
                    }
                    globalVariable.nid = nidStr
                }

                // Every field except permanentUpozila is forced non-null with !!. If any of them
                // is missing from a success response, NullPointerException is thrown here, after
                // the dialog was dismissed and nidVerified was set.
                globalVariable.nameBan = Alerts.cleanText(it.nameBan!!)
                globalVariable.nameEng = Alerts.cleanText(it.nameEng!!)
                globalVariable.spouseName = Alerts.cleanText(it.spouseName!!)
                globalVariable.fatherName = Alerts.cleanText(it.fatherName!!)
                globalVariable.motherName = Alerts.cleanText(it.motherName!!)
                globalVariable.pin = Alerts.cleanText(it.pin!!)
                globalVariable.permanentDistrict = Alerts.cleanText(it.permanentDistrict!!)
                globalVariable.presentDistrict = Alerts.cleanText(it.presentDistrict!!)
                globalVariable.permanentDivision = Alerts.cleanText(it.permanentDivision!!)
                globalVariable.presentDivision = Alerts.cleanText(it.presentDivision!!)
                globalVariable.permanentUpozila = Alerts.cleanText(it.permanentUpozila)
                globalVariable.presentUpozila = Alerts.cleanText(it.presentUpozila!!)
                globalVariable.permanentRmo = Alerts.cleanText(it.permanentRmo!!)
                globalVariable.presentRmo = Alerts.cleanText(it.presentRmo!!)
                globalVariable.presentWardForUnionPorishod =
                    Alerts.cleanText(it.presentWardForUnionPorishod!!)
                globalVariable.permanentWardForUnionPorishod =
                    Alerts.cleanText(it.permanentWardForUnionPorishod!!)
                globalVariable.permanentAdditionalMouzaOrMoholla =
                    Alerts.cleanText(it.permanentAdditionalMouzaOrMoholla!!)
                globalVariable.presentAdditionalMouzaOrMoholla =
                    Alerts.cleanText(it.presentAdditionalMouzaOrMoholla!!)
                globalVariable.permanentAdditionalVillageOrRoad =
                    Alerts.cleanText(it.permanentAdditionalVillageOrRoad!!)
                globalVariable.presentAdditionalVillageOrRoad =
                    Alerts.cleanText(it.presentAdditionalVillageOrRoad!!)
                globalVariable.presentAdditionalMouzaOrMoholla =
                    Alerts.cleanText(it.presentAdditionalMouzaOrMoholla!!)
                globalVariable.presentAdditionalVillageOrRoad =
                    Alerts.cleanText(it.presentAdditionalVillageOrRoad!!)
                globalVariable.permanentCityCorporationOrMunicipality =
                    Alerts.cleanText(it.permanentCityCorporationOrMunicipality!!)
                globalVariable.presentCityCorporationOrMunicipality =
                    Alerts.cleanText(it.presentCityCorporationOrMunicipality!!)
                globalVariable.permanentHomeOrHoldingNo = Alerts.cleanText(it.permanentHomeOrHoldingNo!!)
                globalVariable.permanentPostOffice = Alerts.cleanText(it.permanentPostOffice!!)
                globalVariable.permanentUnionOrWard = Alerts.cleanText(it.permanentUnionOrWard!!)
                globalVariable.permanentPostalCode = Alerts.cleanText(it.permanentPostalCode!!)
                globalVariable.presentHomeOrHoldingNo = Alerts.cleanText(it.presentHomeOrHoldingNo!!)
                globalVariable.presentPostOffice = Alerts.cleanText(it.presentPostOffice!!)
                globalVariable.presentRegion = Alerts.cleanText(it.presentRegion!!)
                globalVariable.permanentRegion = Alerts.cleanText(it.permanentRegion!!)
                globalVariable.presentUnionOrWard = Alerts.cleanText(it.presentUnionOrWard!!)
                globalVariable.presentPostalCode = Alerts.cleanText(it.presentPostalCode!!)
                globalVariable.dob = Alerts.cleanText(it.dob!!)
                // A null or empty image leaves the previously stored image in place.
                if (it.image != null && !it.image.equals("")) {
                    globalVariable.image = it.image
                }

                //for father translation
                val options =
                    FirebaseTranslatorOptions.Builder()
                        .setSourceLanguage(FirebaseTranslateLanguage.BN)
                        .setTargetLanguage(FirebaseTranslateLanguage.EN)
                        .build()


                // Father and mother names are translated from Bangla to English asynchronously.
                // The results reach fatherNameEng and motherNameEng only when each task succeeds,
                // and failures are only logged.
                val translator = FirebaseNaturalLanguage.getInstance().getTranslator(options)
                val result = translator.translate(it.fatherName.toString())
                result.addOnSuccessListener {
                    onFatherNameTranslated(it)
                }

                result.addOnFailureListener {
                    logTranslateError(it)
                }

                //for mother translation

                val options2 =
                    FirebaseTranslatorOptions.Builder()
                        .setSourceLanguage(FirebaseTranslateLanguage.BN)
                        .setTargetLanguage(FirebaseTranslateLanguage.EN)
                        .build()

                val translator2 = FirebaseNaturalLanguage.getInstance().getTranslator(options2)
                val result2 = translator2.translate(it.motherName.toString())
                result2.addOnSuccessListener {
                    onMotherNameTranslated(it)
                }

                result2.addOnFailureListener {
                    logLogTranslateError(it)
                }

                // Navigation does not wait for the translations above, so VerifyNidPhotoActivity
                // can start before fatherNameEng and motherNameEng are set.
                if (globalVariable.nidBlank) {
                    Alerts.showMessage(this, "Please Check Your NID No and Date of birth", "")
                } else {
                    // Saves the ID as typed, without the birth-year prefix that fetchNidData may
                    // have put into modelNid.
                    globalVariable.saveNationalId(txtNationalId.text.toString())
                    val i: Intent = Intent(this, VerifyNidPhotoActivity::class.java)
                    intent = i
                    startActivity(intent)
                }
            } else {
                pDialog.dismiss()
                Alerts.showMessage(this, it.out_message, "ENG")
            }
        }
    }

    /**
     * Only logs the message, so fatherNameEng keeps its earlier value.
     */
    private fun logTranslateError(task: Exception) {
        // translation failed
      Log.e("translate error--->",task.message.toString())
    }

    private fun logLogTranslateError(task: Exception) {
        // translation failed
        Log.e("translate error--->",task.message.toString())
    }

    /**
     * Opens OCRActivity on top, without finishing this activity.
     */
    private fun onOcrButtonClicked(view: View) {
        val i: Intent = Intent(this, OCRActivity::class.java)
        startActivity(i)
    }

    /**
     * Rebinds the header back icon to onBackButtonClicked, which opens OCRActivity just as
     * onOcrButtonClicked does.
     */
    override fun onBackPressed() {
        val backButton: ImageView = findViewById(R.id.btn_back)
        backButton.setOnClickListener(this::onBackButtonClicked)
    }

    private fun onBackButtonClicked(view: View) {
        val i: Intent = Intent(this, OCRActivity::class.java)
        startActivity(i)
    }

    private fun onFatherNameTranslated(s: String) {
        globalVariable.fatherNameEng = s
    }

    private fun onMotherNameTranslated(s: String) {
        globalVariable.motherNameEng = s
    }

    /**
     * Any non-null error ends the request with the generic server-unreachable message. The
     * ApiResponse content is not shown to the user.
     */
    private fun onNidError(e: ApiResponse?) {
        e?.let {
            pDialog.dismiss()
            Alerts.showMessage(this, getString(R.string.server_unrechable_error), "ENG")
        }
    }



    /**
     * Checks stop at the first failure: date, ID present, at most 17, at least 10, digits only,
     * then an exact length of 10, 13 or 17. For example, "123456789012" (12 digits) passes the
     * range and digit checks but is rejected at the last step.
     */
    private fun onSubmitClicked(view: View) {
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this, "ENG")
        } else {
            val nationalIdStr: String
            if (btnImgcalender_btn.text.isEmpty()) {
                nationalIdStr = "Date not found"
                Alerts.showMessage(this, nationalIdStr, "")
            } else if (txtNationalId.getText().toString().isEmpty()) {
                nationalIdStr = "National Id not found"
                Alerts.showMessage(this, nationalIdStr, "")
            } else if (txtNationalId.length() > 17) {
                nationalIdStr = "National Id can't longer than 17 digit"
                Alerts.showMessage(this, nationalIdStr, "")
            } else if (txtNationalId.length() < 10) {
                nationalIdStr = "National Id can't smaller than 10 digit"
                Alerts.showMessage(this, nationalIdStr, "")
            } else if (!txtNationalId.getText().toString().matches("[0-9]+".toRegex())) {
                nationalIdStr = "Your NID is Invalid.Please Enter valid NID Number."
                txtNationalId.requestFocus()
                Alerts.showMessage(this, nationalIdStr, "")
            } else {
                // The digits-only check above already rules out spaces, so trim leaves the length
                // unchanged here.
                val txtPhoneString = txtNationalId.text.toString()
                val matchesStrLength = txtPhoneString.trim().length

                if ((matchesStrLength == 10) || (matchesStrLength == 13) || (matchesStrLength == 17)) {
                    fetchNidData()
                } else {
                    nationalIdStr = "Please Enter Valid NID Number. NID Number Must be 10,13 or 17 digits"
                    txtNationalId.requestFocus()

                    Alerts.showMessage(this, nationalIdStr, "")
                }
            }
        }


    }

    /**
     * Shows the dialog first. Every path then either hands the model to fetchNidDataRequest or
     * dismisses the dialog in the catch block and returns.
     */
    private fun fetchNidData() {
        pDialog.show()
        val selfOnboardingModel =
            SelfOnboardingModel()
        try {
            selfOnboardingModel.mobileVerifyToken =
                globalVariable.mobileVerifyToken
            selfOnboardingModel.requestCode = ParamEncoder.encode("1")
            // Alerts.formatDate runs before the strict parse below, so an exception from it is
            // caught and handled the same way.
            selfOnboardingModel.dob = Alerts.formatDate(
                btnImgcalender_btn.text.toString()
            )


            // If the date text does not parse as dd/MM/yyyy, the exception skips the NID
            // assignment and the save below. The request is then not sent.
            val dateObj: Date =
                SimpleDateFormat("dd/MM/yyyy").parse(btnImgcalender_btn.text.toString())

            // Only the four digit birth year is kept, and it is used only for the 13 digit case.
            val Date = SimpleDateFormat("yyyy")
            val strDate: String = Date.format(dateObj)


            // a 13 digit NID is prefixed with the birth year
            if (txtNationalId.text.toString().length == 13) {
                // For example, birth date 05/03/1990 with ID 1234567890123 gives
                // 19901234567890123, which is 17 characters. IDs of 10 or 17 digits are sent
                // unchanged.
                selfOnboardingModel.nid = strDate + txtNationalId.text
            } else {
                selfOnboardingModel.nid = txtNationalId.text.toString()
            }
            // modelNid keeps the value actually sent, prefixed or not, while saveNationalId keeps
            // the typed text.
            globalVariable.modelNid = selfOnboardingModel.nid.toString()
            globalVariable.saveNationalId(txtNationalId.text.toString())

        } catch (e: Exception) {
            e.printStackTrace()
            pDialog.dismiss()
            Alerts.showMessage(this, "Please Check Your NID No and Date of birth", "")
            return
        }


        fetchNidDataRequest(selfOnboardingModel)

    }

    /**
     * run makes apiClient and disposables resolve on the view model. Subscribing happens on the
     * computation scheduler and results are observed on the main thread. Adding the observer to
     * disposables tracks this subscription with the view model's other subscriptions.
     */
    private fun fetchNidDataRequest(selfOnboardingModel: SelfOnboardingModel) {
        selfOnViewModel.run {
            val request = apiClient.apiService.getSelfOnboardingData(selfOnboardingModel.requestCode, selfOnboardingModel.nid, selfOnboardingModel.dob, selfOnboardingModel.mobileVerifyToken)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
            val observer = SelfOnViewModelObserver(this)
            request.subscribe(observer)
            disposables.add(observer)
        }
    }

    /**
     * The home action opens OCRActivity, and every item, home included, then falls through to the
     * default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                val i: Intent = Intent(this, OCRActivity::class.java)
                startActivity(i)
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
