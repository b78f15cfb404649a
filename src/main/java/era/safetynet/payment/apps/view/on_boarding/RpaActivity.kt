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

import b.i.a.b.d.n.p

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ml.naturallanguage.FirebaseNaturalLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslatorOptions
import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.model.SelfOnboardingModel
import era.safetynet.payment.apps.network.response.ApiResponse
import era.safetynet.payment.apps.util.EncodingUtil
import era.safetynet.payment.apps.viewmodel.SelfOnViewModel
import era.safetynet.payment.apps.viewmodel.SelfOnViewModelObserver

import kotlinx.android.synthetic.main.activity_rpa.*

import java.text.SimpleDateFormat
import java.util.Date

class RpaActivity : AppCompatActivity() {

    lateinit var pDialog: SweetAlertDialog

    lateinit var globalVariable: GlobalVariable

    lateinit var selfOnViewModel: SelfOnViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rpa)

        val backButton: ImageView = findViewById(R.id.btn_back)

        backButton.setOnClickListener(this::onOcrButtonClicked)
        title = ""
        val ivIcon: ImageView = findViewById(R.id.ivIcon)
        ivIcon.visibility = View.GONE
        val txtTitle: TextView = findViewById(R.id.btnTitle)
        txtTitle.text = "Getting NID / Smart Card Data"

        // The application object must be GlobalVariable; otherwise this cast throws.
        globalVariable = applicationContext as GlobalVariable
        pDialog = p.f(this)
        selfOnViewModel = d.a.a.a.b_2.a(this).a(SelfOnViewModel::class.java)

        // If prefilling fails, the fields keep their layout defaults and setup goes on.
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

        selfOnViewModel.nidDataResponse.a(this) { onNidResponse(it) }
        selfOnViewModel.nidDataError.a(this) { onNidError(it) }

        updateLanguageLabels()

        val btnLanguageChange: Button = findViewById(R.id.btnLanguageChange)
        btnLanguageChange.setOnClickListener(this::onLanguageToggle)
        val btnAgain: Button = findViewById(R.id.btnAgain)

        btnAgain.setOnClickListener(this::onAgainClicked)
        val submitButton: Button = findViewById(R.id.btnSubmitForRPA)

        submitButton.setOnClickListener(this::onSubmitClicked)
    }

    private fun updateLanguageLabels() {
        // Labels are chosen by the language string alone, so any value other than "BAN" shows
        // English.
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
     * isEnglish and language are changed together so they stay in step, because the labels follow
     * language and the toggle follows isEnglish.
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

    private fun onAgainClicked(view: View) {
        if (!p.b(this)) {
            p.c(this, "ENG")
        } else {
            val nationalIdStr: String
            if (btnImgcalender_btn.text.isEmpty()) {
                nationalIdStr = "Date not found"
                p.a(this, nationalIdStr, "")
            } else if (txtNationalId.getText().toString().isEmpty()) {
                nationalIdStr = "National Id not found"
                p.a(this, nationalIdStr, "")
            } else if (txtNationalId.length() > 17) {
                nationalIdStr = "National Id can't longer than 17 digit"
                p.a(this, nationalIdStr, "")
            } else if (txtNationalId.length() >= 10) {
                fetchNidData()
            } else {
                nationalIdStr = "National Id can't smaller than 10 digit"
                p.a(this, nationalIdStr, "")
            }
        }
    }

    private fun onNidResponse(response: SelfOnBoardingDataModelResponse?) {

        response?.let {

            // The progress dialog shown by fetchNidData is closed here on any non-null response,
            // and in onNidError on failure.
            pDialog.dismiss()

            // Only an out_code of "0" counts as success. Any other code shows out_message and
            // keeps the user on this screen.
            if ("0" == it.out_code) {
                globalVariable.nidVerified = true
                if (it.nid != null) {
                    val nidStr = it.nid!!
                    // An NID made up only of whitespace counts as blank, and a blank NID stops the
                    // move to photo verification. When nid is null, nidBlank keeps whatever value
                    // it had before.
                    if ("\\s".toRegex().replace(nidStr, "") != "") {
                        globalVariable.nidBlank = false
                    } else {
                        globalVariable.nidBlank = true
                    }
                    globalVariable.nid = nidStr
                }

                // Each of these fields must be present in a success response. A missing one throws
                // at its !! before navigation, after the earlier fields have already been stored.
                globalVariable.nameBan = p.e(it.nameBan!!)
                globalVariable.nameEng = p.e(it.nameEng!!)
                globalVariable.spouseName = p.e(it.spouseName!!)
                globalVariable.fatherName = p.e(it.fatherName!!)
                globalVariable.motherName = p.e(it.motherName!!)
                globalVariable.pin = p.e(it.pin!!)
                globalVariable.permanentDistrict = p.e(it.permanentDistrict!!)
                globalVariable.presentDistrict = p.e(it.presentDistrict!!)
                globalVariable.permanentDivision = p.e(it.permanentDivision!!)
                globalVariable.presentDivision = p.e(it.presentDivision!!)
                globalVariable.permanentUpozila = p.e(it.permanentUpozila)
                globalVariable.presentUpozila = p.e(it.presentUpozila!!)
                globalVariable.permanentRmo = p.e(it.permanentRmo!!)
                globalVariable.presentRmo = p.e(it.presentRmo!!)
                globalVariable.presentWardForUnionPorishod =
                    p.e(it.presentWardForUnionPorishod!!)
                globalVariable.permanentWardForUnionPorishod =
                    p.e(it.permanentWardForUnionPorishod!!)
                globalVariable.permanentAdditionalMouzaOrMoholla =
                    p.e(it.permanentAdditionalMouzaOrMoholla!!)
                globalVariable.presentAdditionalMouzaOrMoholla =
                    p.e(it.presentAdditionalMouzaOrMoholla!!)
                globalVariable.permanentAdditionalVillageOrRoad =
                    p.e(it.permanentAdditionalVillageOrRoad!!)
                globalVariable.presentAdditionalVillageOrRoad =
                    p.e(it.presentAdditionalVillageOrRoad!!)
                globalVariable.presentAdditionalMouzaOrMoholla =
                    p.e(it.presentAdditionalMouzaOrMoholla!!)
                globalVariable.presentAdditionalVillageOrRoad =
                    p.e(it.presentAdditionalVillageOrRoad!!)
                globalVariable.permanentCityCorporationOrMunicipality =
                    p.e(it.permanentCityCorporationOrMunicipality!!)
                globalVariable.presentCityCorporationOrMunicipality =
                    p.e(it.presentCityCorporationOrMunicipality!!)
                globalVariable.permanentHomeOrHoldingNo = p.e(it.permanentHomeOrHoldingNo!!)
                globalVariable.permanentPostOffice = p.e(it.permanentPostOffice!!)
                globalVariable.permanentUnionOrWard = p.e(it.permanentUnionOrWard!!)
                globalVariable.permanentPostalCode = p.e(it.permanentPostalCode!!)
                globalVariable.presentHomeOrHoldingNo = p.e(it.presentHomeOrHoldingNo!!)
                globalVariable.presentPostOffice = p.e(it.presentPostOffice!!)
                globalVariable.presentRegion = p.e(it.presentRegion!!)
                globalVariable.permanentRegion = p.e(it.permanentRegion!!)
                globalVariable.presentUnionOrWard = p.e(it.presentUnionOrWard!!)
                globalVariable.presentPostalCode = p.e(it.presentPostalCode!!)
                globalVariable.dob = p.e(it.dob!!)
                // A null or empty image leaves any earlier stored image in place.
                if (it.image != null && !it.image.equals("")) {
                    globalVariable.image = it.image
                }

                //for father translation
                val options =
                    FirebaseTranslatorOptions.Builder()
                        .setSourceLanguage(FirebaseTranslateLanguage.BN)
                        .setTargetLanguage(FirebaseTranslateLanguage.EN)
                        .build()


                // Both translations run in the background, and navigation below does not wait for
                // them. A result can arrive after the next screen has started, and a failure is
                // only logged.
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

                if (globalVariable.nidBlank) {
                    p.a(this, "Please Check Your NID No and Date of birth", "")
                } else {
                    // The number is saved as typed, without the birth-year prefix.
                    globalVariable.saveNationalId(txtNationalId.text.toString())
                    val i: Intent = Intent(this, VerifyNidPhotoActivity::class.java)
                    intent = i
                    startActivity(intent)
                }
            } else {
                pDialog.dismiss()
                p.a(this, it.out_message, "ENG")
            }
        }
    }

    private fun logTranslateError(task: Exception) {
        // translation failed
      Log.e("translate error--->",task.message.toString())
    }

    private fun logLogTranslateError(task: Exception) {
        // translation failed
        Log.e("translate error--->",task.message.toString())
    }

    private fun onOcrButtonClicked(view: View) {
        val i: Intent = Intent(this, OCRActivity::class.java)
        startActivity(i)
    }

    /**
     * System back does not close this screen. It only rebinds the header back button to open
     * OCRActivity.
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
        globalVariable.btnSubmitPayment = s
    }

    private fun onMotherNameTranslated(s: String) {
        globalVariable.errMessage = s
    }

    private fun onNidError(e: ApiResponse?) {
        e?.let {
            pDialog.dismiss()
            p.a(this, getString(R.string.server_unrechable_error), "ENG")
        }
    }



    private fun onSubmitClicked(view: View) {
        if (!p.b(this)) {
            p.c(this, "ENG")
        } else {
            val nationalIdStr: String
            // Checks run in order and stop at the first failure. An empty date is reported before
            // the NID is looked at.
            if (btnImgcalender_btn.text.isEmpty()) {
                nationalIdStr = "Date not found"
                p.a(this, nationalIdStr, "")
            } else if (txtNationalId.getText().toString().isEmpty()) {
                nationalIdStr = "National Id not found"
                p.a(this, nationalIdStr, "")
            } else if (txtNationalId.length() > 17) {
                nationalIdStr = "National Id can't longer than 17 digit"
                p.a(this, nationalIdStr, "")
            } else if (txtNationalId.length() < 10) {
                nationalIdStr = "National Id can't smaller than 10 digit"
                p.a(this, nationalIdStr, "")
            } else if (!txtNationalId.getText().toString().matches("[0-9]+".toRegex())) {
                nationalIdStr = "Your NID is Invalid.Please Enter valid NID Number."
                txtNationalId.requestFocus()
                p.a(this, nationalIdStr, "")
            } else {
                val txtPhoneString = txtNationalId.text.toString()
                val matchesStrLength = txtPhoneString.trim().length

                // Only 10, 13 or 17 digits are accepted, so 11, 12 and 14 to 16 are turned away
                // here. The text is already known to be digits only, so trimming does not change
                // the length.
                if ((matchesStrLength == 10) || (matchesStrLength == 13) || (matchesStrLength == 17)) {
                    fetchNidData()
                } else {
                    nationalIdStr = "Please Enter Valid NID Number. NID Number Must be 10,13 or 17 digits"
                    txtNationalId.requestFocus()

                    p.a(this, nationalIdStr, "")
                }
            }
        }


    }

    private fun fetchNidData() {
        // The dialog stays up until a response or an error arrives.
        pDialog.show()
        val selfOnboardingModel =
            SelfOnboardingModel()
        try {
            selfOnboardingModel.mobileVerifyToken =
                globalVariable.mobileVerifyToken
            selfOnboardingModel.requestCode = EncodingUtil.encode("1")
            selfOnboardingModel.dob = p.d(
                btnImgcalender_btn.text.toString()
            )


            // If the date text does not parse as dd/MM/yyyy, the exception skips the NID
            // assignment and the save below. The request is still sent at the end of this method.
            val dateObj: Date =
                SimpleDateFormat("dd/MM/yyyy").parse(btnImgcalender_btn.text.toString())

            val Date = SimpleDateFormat("yyyy")
            val strDate: String = Date.format(dateObj)


            // a 13 digit NID is prefixed with the birth year
            if (txtNationalId.text.toString().length == 13) {
                // With a 13-digit entry the birth year is put in front, so 17 digits are sent. For
                // example, birth date 05/03/1990 and entry 1234567890123 give 19901234567890123;
                // 10- and 17-digit entries go through unchanged.
                selfOnboardingModel.nid = strDate + txtNationalId.text
            } else {
                selfOnboardingModel.nid = txtNationalId.text.toString()
            }
            // modelNid keeps the form sent to the server, which may have the year in front.
            // saveNationalId keeps the digits exactly as typed.
            globalVariable.modelNid = selfOnboardingModel.nid.toString()
            globalVariable.saveNationalId(txtNationalId.text.toString())

        } catch (e: Exception) {
            e.printStackTrace()
        }


        fetchNidDataRequest(selfOnboardingModel)

    }

    private fun fetchNidDataRequest(selfOnboardingModel: SelfOnboardingModel) {
        selfOnViewModel.run {
            val request = apiClient.apiService.getSelfOnboardingData(selfOnboardingModel.requestCode, selfOnboardingModel.nid, selfOnboardingModel.dob, selfOnboardingModel.mobileVerifyToken)
                .b(i.b.q.a.a_4)
                .a(i.b.k.a.a.a())
            val observer = SelfOnViewModelObserver(this)
            request.a(observer)
            disposables.c(observer)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home action opens OCRActivity and then still passes the item on to
                // the default handling.
                val i: Intent = Intent(this, OCRActivity::class.java)
                startActivity(i)
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
