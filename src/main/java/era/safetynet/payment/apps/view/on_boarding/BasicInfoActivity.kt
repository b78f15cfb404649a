/*
 * Collects a customer's basic personal details during onboarding and keeps them in the shared
 * GlobalVariable application object, which both fills the form and receives the result. onCreate
 * fills the fields from GlobalVariable, asks SelfOnViewModel for the profession list and observes
 * its profession and error LiveData; either reply dismisses the progress dialog. The gender radio
 * group and the profession dropdown write their choices into GlobalVariable as soon as they
 * change. When the continue button is pressed, handleInsertClick checks the fields in a fixed
 * order, writes them back to GlobalVariable and opens AddressActivity, or PreviewPageActivity when
 * editing from the preview.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders


import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownProfession
import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.model.SelfOnboardingModel

import era.safetynet.payment.apps.adapter.ProfessionAdapter
import era.safetynet.payment.apps.network.response.ApiResponse
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.viewmodel.SelfOnViewModel

import java.util.ArrayList
import java.util.regex.Pattern
import app.util.Alerts

/**
 * Screen state lives mostly in GlobalVariable, so values survive moving between onboarding
 * screens; the fields below hold only what this screen needs while it is open.
 */
class BasicInfoActivity : AppCompatActivity() {

    /**
     * Holds "M", "F" or "T" once a radio button is checked, and stays empty until then;
     * handleInsertClick rejects an empty value and copies it into genderCode.
     */
    private var gender: String = ""
    lateinit var globalVariable: GlobalVariable
    /**
     * Rebuilt by onProfessionsLoaded from the server reply; it is cleared first, so a second
     * LiveData emission replaces the list instead of appending to it.
     */
    private var professionList = ArrayList<DropDownProfession>()
    /**
     * Backs the spProfession spinner with the fixed R.array.profession resource, separate from the
     * server-loaded list used by the acProfession dropdown.
     */
    private lateinit var professionAdapter: ArrayAdapter<CharSequence>
    private lateinit var selfOnViewModel: SelfOnViewModel
    /**
     * Shared by both LiveData observers, so whichever reply arrives, profession data or an error,
     * dismisses it.
     */
    private lateinit var progressDialog: SweetAlertDialog
    private lateinit var launchIntent: Intent

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_basic_info)
        // Back leads to the NID photo verification screen, the same target as the system back key
        // in onBackPressed.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { handleBackClick(this, it) }
        progressDialog = Alerts.showProgressDialog(this)
        setTitle("")

        launchIntent = intent
        globalVariable = getApplicationContext() as GlobalVariable
        selfOnViewModel =
            ViewModelProviders.of(this).get(SelfOnViewModel::class.java)
        progressDialog = Alerts.showProgressDialog(this)
        // TYPE_NULL keeps the soft keyboard from opening on the date-of-birth field, so its text
        // only comes from the saved value.
        findViewById<EditText>(R.id.btnImgcalender_btn).inputType = InputType.TYPE_NULL;
        findViewById<RadioGroup>(R.id.txtGender)
            .setOnCheckedChangeListener { radioGroup, i ->
                onGenderChanged(
                    this,
                    radioGroup,
                    i
                )
            }
        // Kept in a local variable because it is needed again further down to turn the saved
        // typeOfBusiness text into a spinner position.
        val adapter = ArrayAdapter.createFromResource(
            this,
            R.array.TypeOfBusiness,
            android.R.layout.simple_spinner_item
        )
        adapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        findViewById<AppCompatSpinner>(R.id.SpTypeOfBusiness).adapter = adapter

        // First fill pass, only when details were saved before; any Exception here is printed and
        // the remaining fields in this block are skipped.
        if (globalVariable.hasSavedDetails) {
            try {
                findViewById<EditText>(R.id.txtFatherName).setText(globalVariable.fatherName)
                findViewById<EditText>(R.id.txtMotherName).setText(globalVariable.motherName)
                findViewById<EditText>(R.id.txtSpouse).setText(globalVariable.spouseName)
                findViewById<EditText>(R.id.txtName).setText(globalVariable.nameEng)
                findViewById<EditText>(R.id.txtNameBAN).setText(globalVariable.accountTitle)
                // If formatting the saved date throws an Error, only the date field is blanked and
                // the fields after it are still filled; an Exception instead reaches the outer
                // catch.
                try{
                    findViewById<EditText>(R.id.btnImgcalender_btn).setText(
                        Alerts.formatDate(
                            globalVariable.dateOfBirth
                        )
                    )
                } catch (e: Error) {
                    findViewById<EditText>(R.id.btnImgcalender_btn).setText("")
                }
                findViewById<EditText>(R.id.txtNationalId).setText(globalVariable.nationalId)
                findViewById<EditText>(R.id.txtEmail).setText(globalVariable.emailAddress)
                findViewById<EditText>(R.id.txtContactNo).setText(globalVariable.contactNo)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        findViewById<LinearLayout>(R.id.llAccountType).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.llthird).visibility = View.VISIBLE

        findViewById<ImageView>(R.id.ivNID).visibility = View.GONE
        findViewById<AutoCompleteTextView>(R.id.acProfession).setOnItemClickListener { parent, view, position, id ->
            onProfessionItemSelected(
                this,
                parent,
                view,
                position,
                id
            )
        }

        // This English title is overwritten shortly after by updateLanguageLabels, which picks the
        // title from languageCode.
        findViewById<TextView>(R.id.btnTitle).text =
            "Basic Information"
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        professionAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.profession,
            android.R.layout.simple_spinner_item
        )
        professionAdapter.setDropDownViewResource(
            android.R.layout.simple_spinner_dropdown_item
        )
        findViewById<AppCompatSpinner>(R.id.spProfession).adapter = professionAdapter

        // Simplified accounts hide source of fund, nationality and monthly income; the matching
        // checks in handleInsertClick only run for "regular" accounts, so hidden fields are never
        // demanded.
        if (globalVariable.accountType == "simplified") {
            findViewById<EditText>(R.id.txtSourceOfFund).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.ttNationality).visibility = View.GONE
            findViewById<TextInputLayout>(R.id.ttMonthlyIncome).visibility = View.GONE
        }

        findViewById<Button>(R.id.btnInsert).setOnClickListener { view -> handleInsertClick(this, view) }

        // Request for the profession list, carrying the mobile verification token and an encoded
        // request code; the reply arrives through professionLiveData, observed below.
        val professionModel = SelfOnboardingModel()
        professionModel.mobileVerifyToken = globalVariable.mobileVerifyToken
        professionModel.requestCode = ParamEncoder.encode("4")
        selfOnViewModel.fetchProfessionData(professionModel)
        findViewById<AutoCompleteTextView>(R.id.acProfession).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                findViewById<AutoCompleteTextView>(R.id.acProfession).text.length
            }

            override fun afterTextChanged(s: Editable) {
            }

        })

        // The dropdown icon and a tap on the profession field both open the full list, so a
        // profession can be chosen without typing; typing one character also filters it, because
        // onProfessionsLoaded sets the threshold to 1.
        findViewById<ImageView>(R.id.ivdropdown).setOnClickListener { view ->
            handleDropdownIconClick(
                this,
                view
            )
        }
        findViewById<AutoCompleteTextView>(R.id.acProfession).setOnClickListener { view ->
            handleProfessionClick(
                this,
                view
            )
        }


        // Registered after the fetch call; LiveData hands its latest value to an observer once it
        // becomes active, so a reply that arrives early is still delivered.
        selfOnViewModel.professionLiveData.observe(this, Observer {
            onProfessionsLoaded(this, it)
        })

        selfOnViewModel.errorLiveData.observe(this, Observer {
            showResponseMessage(this, it)
        })
        // Applies the labels for the current languageCode before the user sees the form, replacing
        // the English title set above.
        updateLanguageLabels()

        findViewById<Button>(R.id.btnLanguageChange).setOnClickListener { view ->
            handleLanguageToggleClick(
                this,
                view
            )
        }

        // Second fill pass, run whether or not hasSavedDetails is set; it also covers the English
        // parents' names, nationality, passport, TIN, income and profession, and sets the national
        // ID field from nidNumber.
        findViewById<EditText>(R.id.txtNameBAN).setText(globalVariable.accountTitle)
        findViewById<EditText>(R.id.txtName).setText(globalVariable.nameEng)

        findViewById<EditText>(R.id.txtFatherName).setText(globalVariable.fatherName)
        findViewById<EditText>(R.id.txtFatherNameEng).setText(globalVariable.fatherNameEng)

        findViewById<EditText>(R.id.txtMotherName).setText(globalVariable.motherName)
        findViewById<EditText>(R.id.txtMotherNameENG).setText(globalVariable.motherNameEng)

        findViewById<EditText>(R.id.txtSpouse).setText(globalVariable.spouseName)
        try {
            findViewById<EditText>(R.id.btnImgcalender_btn).setText(
                Alerts.formatDate(
                    globalVariable.dateOfBirth
                )
            )
            // Maps the saved text to its index in the TypeOfBusiness array, so a value that is the
            // third entry selects position 2.
            val business = globalVariable.typeOfBusiness
            if (business != null) {
                val spinnerPosition: Int =
                    adapter.getPosition(business)
                findViewById<AppCompatSpinner>(R.id.SpTypeOfBusiness).setSelection(spinnerPosition)
            }
            // The gender listener is attached before this point, so checking a button here also
            // sets the gender field through onGenderChanged, just as a tap would.
            if(globalVariable.genderCode.equals("M"))
                findViewById<RadioButton>(R.id.radioMale).isChecked=true
            else if(globalVariable.genderCode.equals("F"))
                findViewById<RadioButton>(R.id.radioFemale).isChecked=true
            else if(globalVariable.genderCode.equals("T"))
                findViewById<RadioButton>(R.id.radioTrans).isChecked=true
            findViewById<EditText>(R.id.txtNationality).setText(globalVariable.nationality)
            findViewById<EditText>(R.id.txtSourceOfFund).setText(globalVariable.sourceOfFund)
            findViewById<EditText>(R.id.txtNationalId).setText(globalVariable.nidNumber)
            findViewById<AutoCompleteTextView>(R.id.acProfession).setText(globalVariable.professionName)
            findViewById<EditText>(R.id.txtPassportNo).setText(globalVariable.passportNo)
            findViewById<EditText>(R.id.txtEmail).setText(globalVariable.emailAddress)
            findViewById<EditText>(R.id.txtContactNo).setText(globalVariable.contactNo)
            findViewById<EditText>(R.id.txtTINnumber).setText(globalVariable.tinNumber)
            findViewById<EditText>(R.id.txtMonthlyIncome).setText(globalVariable.monthlyIncome)
        } catch (e: Error) {
            findViewById<EditText>(R.id.btnImgcalender_btn).setText("")
        }

        // In edit mode the back button is hidden, so continuing is the way out of this screen, and
        // it leads back to the preview.
        if(globalVariable.isEditMode)
            findViewById<ImageView>(R.id.btn_back).visibility = View.GONE
        else
            findViewById<ImageView>(R.id.btn_back).visibility = View.VISIBLE

    }

    /**
     * Only the exact code "BAN" gives the Bangla resource strings; any other value gives the
     * English ones. The toggle button always shows the language it will switch to, so it reads
     * "ENGLISH" while Bangla is showing.
     */
    fun updateLanguageLabels() {
        if (globalVariable.languageCode.equals("BAN")) {
            findViewById<Button>(R.id.btnLanguageChange).text = "ENGLISH"
            findViewById<TextView>(R.id.btnTitle).text = getString(R.string.personal_info_ban)
            findViewById<TextInputLayout>(R.id.ttxtUserID).hint = getString(R.string.your_name)
            findViewById<TextInputLayout>(R.id.ttxtUserIDBAN).hint = getString(R.string.your_name_b)
            findViewById<TextInputLayout>(R.id.ttFatherNameBAN).hint =
                getString(R.string.your_father_name_bangla)
            findViewById<TextInputLayout>(R.id.ttFatherNameENG).hint =
                getString(R.string.your_father_name_english)
            findViewById<TextInputLayout>(R.id.ttMotherNameBAN).hint =
                getString(R.string.your_mother_name_Bangla)
            findViewById<TextInputLayout>(R.id.ttMotherNameENG).hint =
                getString(R.string.your_mother_name_english)
            findViewById<TextInputLayout>(R.id.ttSpouseName).hint =
                getString(R.string.your_wife_name)
            findViewById<TextInputLayout>(R.id.ttdate).hint = getString(R.string.your_birthday)
            findViewById<TextView>(R.id.txtTypeTitle).text = getString(R.string.your_company)
            findViewById<TextInputLayout>(R.id.ttNationality).hint =
                getString(R.string.your_nationality)
            findViewById<TextInputLayout>(R.id.ttNationalID).hint = getString(R.string.your_nid)
            findViewById<TextView>(R.id.txtProfession).text = getString(R.string.your_profession)
            findViewById<AutoCompleteTextView>(R.id.acProfession).hint =
                getString(R.string.your_profession_type)
            findViewById<TextInputLayout>(R.id.ttPassport).hint = getString(R.string.your_passport)
            findViewById<TextInputLayout>(R.id.tttEmail).hint = getString(R.string.your_email)
            findViewById<TextInputLayout>(R.id.ttPhone).hint = getString(R.string.your_phone)
            findViewById<TextInputLayout>(R.id.ttTin).hint = getString(R.string.your_tin)
            findViewById<TextInputLayout>(R.id.ttMonthlyIncome).hint =
                getString(R.string.your_monthly_income)
            findViewById<TextInputLayout>(R.id.ttsourceOFFund).hint =
                getString(R.string.your_source_fund)
            findViewById<Button>(R.id.btnInsert).text = getString(R.string.next_ban)
        } else {
            findViewById<Button>(R.id.btnLanguageChange).text = "বাংলা"
            findViewById<TextView>(R.id.btnTitle).text = "Basic Information"
            findViewById<TextInputLayout>(R.id.ttxtUserIDBAN).hint = getString(R.string.full_name_b)
            findViewById<TextInputLayout>(R.id.ttxtUserID).hint = getString(R.string.full_name)
            findViewById<TextInputLayout>(R.id.ttFatherNameBAN).hint =
                getString(R.string.father_s_name_in_bangla)
            findViewById<TextInputLayout>(R.id.ttFatherNameENG).hint =
                getString(R.string.father_s_name_in_english)
            findViewById<TextInputLayout>(R.id.ttMotherNameBAN).hint =
                getString(R.string.mother_s_name_in_bangla)
            findViewById<TextInputLayout>(R.id.ttMotherNameENG).hint =
                getString(R.string.mother_s_name_in_english)
            findViewById<TextInputLayout>(R.id.ttSpouseName).hint =
                getString(R.string.spouse_s_name)
            findViewById<TextInputLayout>(R.id.ttdate).hint = getString(R.string.date_of_birth)
            findViewById<TextView>(R.id.txtTypeTitle).text = getString(R.string.type_of_business)
            findViewById<TextInputLayout>(R.id.ttNationality).hint =
                getString(R.string.nationality)
            findViewById<TextInputLayout>(R.id.ttNationalID).hint =
                getString(R.string.national_id_number)
            findViewById<TextView>(R.id.txtProfession).text = getString(R.string.profession)
            findViewById<AutoCompleteTextView>(R.id.acProfession).hint =
                getString(R.string.type_of_profession)
            findViewById<TextInputLayout>(R.id.ttPassport).hint = getString(R.string.passport_number)
            findViewById<TextInputLayout>(R.id.tttEmail).hint = getString(R.string.email)
            findViewById<TextInputLayout>(R.id.ttPhone).hint = getString(R.string.mobile_number)
            findViewById<TextInputLayout>(R.id.ttTin).hint = getString(R.string.tin_number)
            findViewById<TextInputLayout>(R.id.ttMonthlyIncome).hint =
                getString(R.string.monthly_income)
            findViewById<TextInputLayout>(R.id.ttsourceOFFund).hint =
                getString(R.string.source_of_fund)
            findViewById<Button>(R.id.btnInsert).text = getString(R.string.continue_eng)
        }
    }

    /**
     * Maps by the checked button's position inside the group rather than by its id, so the layout
     * must keep male, female and third in that order. A checkedId of -1, as after the group is
     * cleared, finds no view and gives index -1, which falls into the else branch.
     */
    private fun onGenderChanged(activity: BasicInfoActivity, group: RadioGroup, checkedId: Int) {
        val rbGroup = group.findViewById<View>(checkedId)
        val idx = group.indexOfChild(rbGroup)
        when (idx) {
            0 -> {
                gender = "M"
            }
            1 -> {
                gender = "F"
            }
            else -> {
                gender = "T"
            }
        }
        // Written to GlobalVariable straight away as well, so the genderCode check in
        // handleInsertClick sees the choice before continue is pressed.
        activity.globalVariable.genderCode = gender
    }

    /**
     * A null value is ignored, and the progress dialog then stays open until the error observer
     * dismisses it.
     */
    private fun onProfessionsLoaded(
        activity: BasicInfoActivity,
        professions: List<SelfOnBoardingDataModelResponse>?
    ) {
        if (professions != null) {

            activity.progressDialog.dismiss()

            activity.professionList.clear()
            for (i in 0 until professions.size) {
                // Each field goes through toString, so a null id, name or status from the server
                // becomes the text "null" instead of failing.
                var profession = DropDownProfession(
                    professions[i].id.toString(),
                    professions[i].displayName.toString(),
                    professions[i].status.toString()
                )
                activity.professionList.add(profession)
            }
            // A new ProfessionAdapter is built on every load and attached to the field, replacing
            // any earlier adapter.
            val adapter =
                ProfessionAdapter(activity, activity.professionList)
            // With a threshold of 1, suggestions start filtering after the first typed character.
            activity.findViewById<AutoCompleteTextView>(R.id.acProfession).threshold = 1
            activity.findViewById<AutoCompleteTextView>(R.id.acProfession).setAdapter(adapter)
            adapter.setDropDownViewResource(R.layout.spinner_text)

        }
    }

    /**
     * Shows the message from an error reply in English and dismisses the progress dialog; a null
     * response does nothing.
     */
    private fun showResponseMessage(activity: BasicInfoActivity, response: ApiResponse?) {
        if (response != null) {

            activity.progressDialog.dismiss()

            Alerts.showMessage(activity, response.message, "ENG")

        }
    }


    /**
     * Choosing an item is the only step on this screen that sets professionId, which
     * handleInsertClick requires; typing a name without picking from the list leaves the previous
     * id in place.
     */
    private fun onProfessionItemSelected(
        activity:BasicInfoActivity,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        if (position >= 0) {
            // Returns the divider under the field to grey, clearing the red that a failed "Select
            // Profession" check puts there.
            activity.findViewById<View>(R.id.vProfessionType).setBackgroundColor(ContextCompat.getColor(activity, R.color.grey_20))
            // The list position indexes the professions the adapter shows, which typing may have
            // filtered, so the profession is taken from the adapter.
            val selProfession = parent.getItemAtPosition(position) as DropDownProfession
            activity.globalVariable.professionId = selProfession.id
            // The name is read from the field after the dropdown has written the chosen item's
            // text into it.
            activity.globalVariable.professionName = activity.findViewById<AutoCompleteTextView>(R.id.acProfession).text.toString()
        }
    }

    private fun handleBackClick(activity:BasicInfoActivity, view: View) {
        activity.startActivity(
            Intent(
                activity,
                VerifyNidPhotoActivity::class.java
            )
        )
    }

    private fun handleDropdownIconClick(activity: BasicInfoActivity, view: View) {
        activity.findViewById<AutoCompleteTextView>(R.id.acProfession).showDropDown()
    }

    private fun handleProfessionClick(activity: BasicInfoActivity, view: View) {
        activity.findViewById<AutoCompleteTextView>(R.id.acProfession).showDropDown()
    }


    /**
     * The branch is chosen by isEnglishLanguage, but updateLanguageLabels reads languageCode, so
     * both are always set together here. For example, with Bangla showing, a tap sets
     * isEnglishLanguage to true and languageCode to "ENG", and the labels switch to English.
     */
    private fun handleLanguageToggleClick(activity: BasicInfoActivity, view: View) {
        if (activity.globalVariable.isEnglishLanguage) {
            activity.globalVariable.isEnglishLanguage = false
            activity.globalVariable.languageCode = "BAN"
        } else {
            activity.globalVariable.isEnglishLanguage = true
            activity.globalVariable.languageCode = "ENG"
        }
        updateLanguageLabels()
    }

    /**
     * The checks run in a fixed order, and only the first failing one is reported; some branches
     * also move focus to the field at fault. For example, an English name of "Al" stops at the
     * first check, and "Ann2" passes the length check but fails the letters-only pattern. Nothing
     * is written to GlobalVariable unless every check passes.
     */
    private fun handleInsertClick(activity: BasicInfoActivity, view: View) {

        // When Alerts.isNetworkAvailable(activity) is false, nothing is validated or stored.
        if (!Alerts.isNetworkAvailable(activity)) {
            Alerts.showNoInternet(activity, "")
            return
        }

        // An empty string means every check passed; any other value is the message to show.
        var msg = ""

        // English names must match letters from any script, spaces, dots, apostrophes and hyphens,
        // while the Bangla names are only checked for length and for containing a digit.
        msg = if (findViewById<EditText>(R.id.txtName).text.length < 3)
            "Please Enter English Name More Than 2 Characters"
        else if (!Pattern.matches("^[\\p{L} .'-]+$", findViewById<EditText>(R.id.txtName).text.toString()))
            "Name in English not valid"
        else if (findViewById<EditText>(R.id.txtNameBAN).text.length < 3)
            "Please Enter Bangla Name More Than 2 Characters"
        else if (Pattern.matches(".*\\d.*", findViewById<EditText>(R.id.txtNameBAN).text.toString()))
            "Number not allow in Bangla Name"
        else if (findViewById<EditText>(R.id.txtFatherName).text.length < 3)
            "Please Enter Bangla Father's Name More Than 2 Characters"
        else if (Pattern.matches(".*\\d.*", findViewById<EditText>(R.id.txtFatherName).text.toString()))
            "Number not allow in Bangla Father's name"
        else if (findViewById<EditText>(R.id.txtFatherNameEng).text.toString().equals("")) {
            findViewById<EditText>(R.id.txtFatherNameEng).requestFocus()
            "Please Enter English Father's Name"
        } else if (findViewById<EditText>(R.id.txtFatherNameEng).text.length < 3) {
            findViewById<EditText>(R.id.txtFatherNameEng).requestFocus()
            "Please Enter English Father's Name More Than 2 Characters"
        }
        else if (Pattern.matches(
                ".*\\d.*",
                findViewById<EditText>(R.id.txtFatherNameEng).text.toString()))
        {
            findViewById<EditText>(R.id.txtFatherNameEng).requestFocus()
            "Number not allow in English Father's name"
        } else if (!Pattern.matches(
                "^[\\p{L} .'-]+$",
                findViewById<EditText>(R.id.txtFatherNameEng).text.toString()
            )
        ) {
            findViewById<EditText>(R.id.txtFatherNameEng).requestFocus()
            "English Father's Name not valid"
        } else if (Pattern.matches(
                ".*\\d.*",
                findViewById<EditText>(R.id.txtMotherName).text.toString())
        )
            "Number not allow in Bangla Mother's name"
        else if (findViewById<EditText>(R.id.txtMotherName).text.length < 3)
            "Please Enter Bangla Mother's Name More Than 2 Characters"
        else if (findViewById<EditText>(R.id.txtMotherNameENG).text.toString().equals("")) {
            findViewById<EditText>(R.id.txtMotherNameENG).requestFocus()
            "Please Enter English Mother's Name"
        }
        else if (Pattern.matches(
                ".*\\d.*",
                findViewById<EditText>(R.id.txtMotherNameENG).text.toString()))
        {
            findViewById<EditText>(R.id.txtMotherNameENG).requestFocus()
            "Number not allow in English Mother's name"
        }
        else if (findViewById<EditText>(R.id.txtMotherNameENG).text.length < 3) {
            findViewById<EditText>(R.id.txtMotherNameENG).requestFocus()
            "Please Enter English Mother's Name More Than 2 Characters"
        } else if (!Pattern.matches(
                "^[\\p{L} .'-]+$",
                findViewById<EditText>(R.id.txtMotherNameENG).text.toString()
            )
        ) {
            findViewById<EditText>(R.id.txtMotherNameENG).requestFocus()
            "English Mother's Name not valid"
        } else if (findViewById<EditText>(R.id.txtSpouse).text.length in 1..2) {
            findViewById<EditText>(R.id.txtSpouse).requestFocus()
            "Spouse Name should be minimum 3 character "
        } else if (!findViewById<EditText>(R.id.txtSpouse).text.toString().equals("") && !Pattern.matches(
                "^[\\p{L} .'-]+$",
                findViewById<EditText>(R.id.txtSpouse).text.toString()
            )
        ) {
            findViewById<EditText>(R.id.txtSpouse).requestFocus()
            "Spouse Name should be valid"
        }
        else if (globalVariable.genderCode.equals(""))
             "Please Select Gender"
        else if (findViewById<EditText>(R.id.txtNationality).text.toString().equals("")
            && activity.globalVariable.accountType == "regular"
        ) {
            findViewById<EditText>(R.id.txtNationality).requestFocus()
            "Please Enter Nationality"
        } else if (findViewById<EditText>(R.id.txtNationality).text.length < 3 && activity.globalVariable.accountType == "regular") {
            findViewById<EditText>(R.id.txtNationality).requestFocus()
            "Nationality  must be longer than or equal to 3 characters"
        } else if (findViewById<EditText>(R.id.btnImgcalender_btn).text.toString().equals(""))
            "Date of Birth not found"
        else if (gender == "")
            "Please Select Gender"
        else if (findViewById<EditText>(R.id.txtNationalId).text.toString().equals(""))
            "National Id not found"
        else if (activity.globalVariable.professionId == "" || activity.globalVariable.professionName.equals(""))
        {
            findViewById<View>(R.id.vProfessionType)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.red))
            "Select Profession"
        } else if (findViewById<AutoCompleteTextView>(R.id.acProfession).text.toString().equals("")) {
            findViewById<View>(R.id.vProfessionType)
                .setBackgroundColor(ContextCompat.getColor(activity, R.color.red))
            "Profession not found"
        } else if (findViewById<EditText>(R.id.txtContactNo).text.toString().equals(""))
            "Contact not found"
        else if (findViewById<EditText>(R.id.txtMonthlyIncome).text.toString()
                .equals("") && activity.globalVariable.accountType == "regular"
        ) {
            findViewById<EditText>(R.id.txtMonthlyIncome).requestFocus()
            "Please Enter Monthly income"
        } else if (findViewById<EditText>(R.id.txtSourceOfFund).text.toString()
                .equals("") && activity.globalVariable.accountType == "regular"
        ) {
            findViewById<EditText>(R.id.txtSourceOfFund).requestFocus()
            "Please Enter Source of fund"
        } else if (findViewById<EditText>(R.id.txtSourceOfFund).text.length < 3 && activity.globalVariable.accountType == "regular") {
            findViewById<EditText>(R.id.txtSourceOfFund).requestFocus()
            "Source of fund  must be longer than or equal to 3 characters"
        }

        else ""

        // Any message stops here, so none of the writes below happen on invalid input.
        if (!msg.equals("")) {
            Alerts.showMessage(activity, msg, "")
            return
        }

        // The English name goes into nameEng and the Bangla name into accountTitle, the same
        // fields onCreate reads them back from.
        globalVariable.nameEng = findViewById<EditText>(R.id.txtName).text.toString()
        globalVariable.accountTitle = findViewById<EditText>(R.id.txtNameBAN).text.toString()
        // The current customer number is copied into savedCustomerNo at the same point the form is
        // saved.
        globalVariable.savedCustomerNo = globalVariable.customerNo

        // The date is passed through Alerts.formatDate again before it is stored as formattedDob.
        globalVariable.formattedDob =
            Alerts.formatDate(
                findViewById<EditText>(R.id.btnImgcalender_btn).text.toString()
            )
        globalVariable.motherName = findViewById<EditText>(R.id.txtMotherName).text.toString()
        globalVariable.motherNameEng =
            findViewById<EditText>(R.id.txtMotherNameENG).text.toString()
        globalVariable.fatherName = findViewById<EditText>(R.id.txtFatherName).text.toString()
        globalVariable.fatherNameEng =
            findViewById<EditText>(R.id.txtFatherNameEng).text.toString()
        // The gender field is copied over genderCode, so the value from the last radio change is
        // the one kept.
        globalVariable.genderCode = activity.gender
        globalVariable.professionName =
            findViewById<AutoCompleteTextView>(R.id.acProfession).text.toString()
        globalVariable.nationality =
            findViewById<EditText>(R.id.txtNationality).text.toString()
        globalVariable.passportNo =
            findViewById<EditText>(R.id.txtPassportNo).text.toString()
        globalVariable.tinNumber =
            findViewById<EditText>(R.id.txtTINnumber).text.toString()
        globalVariable.monthlyIncome =
            findViewById<EditText>(R.id.txtMonthlyIncome).text.toString()
        globalVariable.spouseName =
            findViewById<EditText>(R.id.txtSpouse).text.toString()
        globalVariable.sourceOfFund =
            findViewById<EditText>(R.id.txtSourceOfFund).text.toString()
        // Edit mode is cleared before going back to the preview, so the next visit to this screen
        // continues to the address step.
        if(globalVariable.isEditMode)
        {
            globalVariable.isEditMode = false
            activity.startActivity(Intent(activity, PreviewPageActivity::class.java))
        }
        else
            activity.startActivity(Intent(activity, AddressActivity::class.java))
    }

    /**
     * super is not called, so the back key opens the NID photo screen rather than just closing
     * this activity.
     */
    override fun onBackPressed() {
        startActivity(
            Intent(
                this,
                VerifyNidPhotoActivity::class.java
            )
        )
    }

    /**
     * The home button opens RpaActivity, and the superclass's handling still runs afterwards for
     * every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                startActivity(
                    Intent(
                        this,
                        RpaActivity::class.java
                    )
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
