/*
 * Runs a mobile-number OTP onboarding screen. requestOtp sends an 11-digit number through
 * SelfOnViewModel. A successful send response swaps in the verify panel, stores the OTP token and
 * may prefill six single-digit fields. verifyOtp joins the six fields and sends them with that
 * token, and a successful verify stores the mobile token, email and number in the GlobalVariable
 * application object before opening AccountTypeActivity. Results come back through three LiveData
 * observers registered in onCreate, each dismissing the one progressDialog shown before a request,
 * while six TextWatchers share otpBuffer to move focus forward digit by digit.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton


import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.android.material.navigation.NavigationView
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.ml.common.modeldownload.FirebaseModelDownloadConditions
import com.google.firebase.ml.common.modeldownload.FirebaseModelManager
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateLanguage
import com.google.firebase.ml.naturallanguage.translate.FirebaseTranslateRemoteModel
import com.haqueit.question.app.util.GlobalVariable
import com.hbb20.CountryCodePicker

import androidx.appcompat.app.AppCompatActivity

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.model.SelfOnboardingModel
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity

import era.safetynet.payment.apps.network.response.ApiResponse
import app.core.shared.common.util.ActivityNavigator
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.viewmodel.SelfOnViewModel
import app.util.Alerts
import androidx.lifecycle.ViewModelProviders

/**
 * Implements the navigation-drawer listener so the terms menu item can open
 * TermsConditionActivity; both the back icon and the system back key lead to Welcome_Activity.
 */
class MobileVerificationActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {

    private lateinit var title: TextView
    lateinit var verifyButton: AppCompatButton
    lateinit var firstOtpField:EditText
    lateinit var secondOtpField:EditText
    lateinit var thirdOtpField:EditText
    lateinit var fourthOtpField:EditText
    /**
     * One-slot buffer shared by all six OTP watchers: beforeTextChanged empties it when it holds
     * one char, and onTextChanged refills it only when it is empty and the field holds exactly one
     * char. Typing 4 in the first field appends "4" and moves focus on; typing 7 in the second
     * first deletes the "4", then appends "7".
     */
    val otpBuffer:StringBuilder = StringBuilder()
    lateinit var selfOnViewModel: SelfOnViewModel
    lateinit var globalVariable: GlobalVariable
    lateinit var progressDialog: SweetAlertDialog

    /**
     * Starts as "880"; onSendOtpResponse overwrites it with the response's otp text, which it then
     * splits into the six fields.
     */
    var defaultCountryCode:String="880"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.mobile_verification_with_nav)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { v -> goToWelcome(this,v) }
        findViewById<ImageButton>(R.id.btnNav).setVisibility(View.VISIBLE)
        setTitle("")
        // Requires the application class to be GlobalVariable; any other application class makes
        // this cast throw.
        globalVariable = applicationContext as GlobalVariable
        // Only the "BAN" prefix picks Bengali, so "BANGLA" gives "BAN" and any other value falls
        // back to "ENG".
        if(globalVariable.appLanguage.startsWith("BAN")){
            globalVariable.selectedLanguage="BAN"}
        else{globalVariable.selectedLanguage="ENG"}

        // Built once and reused: requestOtp and verifyOtp show it, and the three response handlers
        // dismiss it.
        progressDialog = Alerts.showProgressDialog(this)
        selfOnViewModel = ViewModelProviders.of(this).get(SelfOnViewModel::class.java) as SelfOnViewModel
        var ivIcon = findViewById<ImageView>(R.id.ivIcon) as ImageView
        title = findViewById(R.id.btnTitle) as TextView
        // Hidden at start so only the send-request form shows until a send succeeds.
        findViewById<LinearLayout>(R.id.llVerify).setVisibility(View.GONE);

        firstOtpField = findViewById(R.id.txtFirst) as EditText
        secondOtpField = findViewById(R.id.txtSecond) as EditText
        thirdOtpField = findViewById(R.id.txtThird) as EditText
        fourthOtpField = findViewById(R.id.txtFour) as EditText
        verifyButton = findViewById(R.id.btnVerity) as AppCompatButton

        // Tapping the resend text brings the send form back and hides the verify panel again.
        findViewById<TextView>(R.id.txtOTP).setOnClickListener { v-> showResendForm(this,v) }
        verifyButton.setOnClickListener { v -> verifyOtp(this,v) }
        findViewById<Button>(R.id.btnSubmit).setOnClickListener{v-> requestOtp(this,v)}
        // Observing with the activity as lifecycle owner delivers results only while the screen is
        // active and drops the observers when it is destroyed.
        selfOnViewModel.otpVerifiedLiveData.observe(this) { onOtpVerifiedResponse(this,it)}
        selfOnViewModel.otpSentLiveData.observe(this) {onSendOtpResponse(this,it) }
        selfOnViewModel.errorLiveData.observe(this) {onErrorEvent(this,it)}

        // First of six near-identical watchers; each records one digit into otpBuffer and hands
        // focus to the next field.
        firstOtpField.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

                // The buffer is empty here when the edit did not leave exactly one char, for
                // example after deleting the digit, so focus stays on this field for re-entry.
                if (otpBuffer.length == 0) {
                    /* Setting focus on this edittext */
                    firstOtpField.requestFocus()
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
                // Clears the previous field's digit before this edit so the onTextChanged that
                // follows can record the new one.
                if (otpBuffer.length == 1) {

                    /* Remove the already given number to enter the new character
                     in case of existing.   */
                    otpBuffer.deleteCharAt(0);
                }

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (otpBuffer.length == 0) {
                    // Advancing only at exactly one char keeps focus here after a clear; s is the
                    // whole field text, so append adds that single digit.
                    if (firstOtpField.length()==1)
                    {
                        otpBuffer.append(s)

                        // clearing the focus on the current edittext.
                        firstOtpField.clearFocus()

                        // Requesting focus on the next edittext
                        secondOtpField.requestFocus()
                        // Makes the caret show in the field that just received focus.
                        secondOtpField.setCursorVisible(true)
                    }
                }

            }
        })


        // Same one-slot scheme for the second digit, handing focus to the third field.
        secondOtpField.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

                if (otpBuffer.length == 0) {
                    /* Setting focus on this edittext */
                    secondOtpField.requestFocus()
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
                if (otpBuffer.length == 1) {

                    /* Remove the already given number to enter the new character
                     in case of existing.   */
                    otpBuffer.deleteCharAt(0);
                }

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (otpBuffer.length == 0) {
                    if (secondOtpField.length()==1)
                    {
                        otpBuffer.append(s)
                        secondOtpField.clearFocus()
                        thirdOtpField.requestFocus()
                        thirdOtpField.setCursorVisible(true)
                    }

                }

            }
        })

        // Third-digit watcher; on a single char it passes focus to the fourth field.
        thirdOtpField.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {

                if (otpBuffer.length == 0) {
                    /* Setting focus on this edittext */
                    thirdOtpField.requestFocus()
                }

            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
                if (otpBuffer.length == 1) {

                    /* Remove the already given number to enter the new character
                     in case of existing.   */
                    otpBuffer.deleteCharAt(0);
                }

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                if (otpBuffer.length == 0) {
                    if (thirdOtpField.length()==1)
                    {
                        otpBuffer.append(s)
                        thirdOtpField.clearFocus()
                        fourthOtpField.requestFocus()
                        fourthOtpField.setCursorVisible(true)
                    }
                }
            }
        })
        // Fourth-digit watcher; it hands focus to txtFive, which is looked up by id, not held in a
        // field.
        fourthOtpField.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (otpBuffer.length==0)
                {
                    fourthOtpField.requestFocus()
                }

                else {
                    val intent = Intent(this@MobileVerificationActivity, AccountTypeActivity::class.java);
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
                if(otpBuffer.length==1)
                {
                    otpBuffer.deleteCharAt(0)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (otpBuffer.length == 0) {
                    if (fourthOtpField.length()==1)
                    {
                        otpBuffer.append(s)
                        fourthOtpField.clearFocus()
                        // txtFive and txtSix are fetched with findViewById on each use.
                        findViewById<EditText>(R.id.txtFive).requestFocus()
                        findViewById<EditText>(R.id.txtFive).setCursorVisible(true)
                    }
                }

            }
        })
        // Fifth-digit watcher, the same scheme applied to the view found by id.
        findViewById<EditText>(R.id.txtFive).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (otpBuffer.length==0)
                {
                    findViewById<EditText>(R.id.txtFive).requestFocus()
                }

                else {
                    val intent = Intent(this@MobileVerificationActivity, AccountTypeActivity::class.java);
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
                if(otpBuffer.length==1)
                {
                    otpBuffer.deleteCharAt(0)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (otpBuffer.length == 0) {
                    if (findViewById<EditText>(R.id.txtFive).length()==1)
                    {
                        otpBuffer.append(s)
                        findViewById<EditText>(R.id.txtFive).clearFocus()
                        findViewById<EditText>(R.id.txtSix).requestFocus()
                        findViewById<EditText>(R.id.txtSix).setCursorVisible(true)
                    }
                }

            }
        })
        // Sixth-digit watcher. Because setText fires these watchers, the prefill in
        // onSendOtpResponse walks focus through all six fields.
        findViewById<EditText>(R.id.txtSix).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (otpBuffer.length==0)
                {
                    findViewById<EditText>(R.id.txtSix).requestFocus()
                }

                else {
                    val intent = Intent(this@MobileVerificationActivity, AccountTypeActivity::class.java);
                }
            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int,
                count: Int, after: Int
            ) {
                if(otpBuffer.length==1)
                {
                    otpBuffer.deleteCharAt(0)
                }
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (otpBuffer.length == 0) {
                    if (findViewById<EditText>(R.id.txtSix).length()==1)
                    {
                        otpBuffer.append(s)
                        findViewById<EditText>(R.id.txtSix).clearFocus()
                        // After the last digit, focus wraps back to the first field instead of
                        // moving forward.
                        firstOtpField.requestFocus()
                        firstOtpField.setCursorVisible(true)
                    }
                }

            }
        })
        // Must run after title and verifyButton are assigned above, since reading an unassigned
        // lateinit property throws.
        updateLanguageTexts()
        findViewById<Button>(R.id.btnLanguageChange).setOnClickListener { v -> toggleLanguage(this,v) }
        findViewById<CountryCodePicker>(R.id.ccpCountry).setOnCountryChangeListener { onCountryChanged(this) }
        // Requests the on-device Bengali translation model, downloading only on Wi-Fi; both
        // outcomes only reach the logging callbacks below.
        try {
            val modelManager = FirebaseModelManager.getInstance()
            val bengaliModel = FirebaseTranslateRemoteModel.Builder(FirebaseTranslateLanguage.BN).build()
            val conditions = FirebaseModelDownloadConditions.Builder().requireWifi().build()

            // downloads the Bengali translation model, on Wi-Fi only
            val downloadTask = modelManager.download(bengaliModel, conditions)
            // Listeners run on the main thread through TaskExecutors.MAIN_THREAD.
            downloadTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener<Void> { response -> onTranslateDownloaded(response)})
            downloadTask.addOnFailureListener(TaskExecutors.MAIN_THREAD, OnFailureListener {exp-> onTranslateDownloadFailed(exp)})

        } catch (ex: Exception) {

        }
        // Prefills email and mobile from globals that onOtpVerifiedResponse writes back after a
        // successful verify.
        val txtEmail=findViewById(R.id.txtEmail) as EditText
        txtEmail.setText(globalVariable.userEmail)
        val edtMobileNo=findViewById(R.id.edtMobileNo) as EditText
        edtMobileNo.setText(globalVariable.userMobileNo)

    }
    private fun onCountryChanged(context: MobileVerificationActivity){
        val selectedCountryCode = context.findViewById<CountryCodePicker>(R.id.ccpCountry).selectedCountryCode
    }
    //**@@@@@@@@@@@@@@@@ ==== change language ==== @@@@@@@@@@@@@@@@@@@@@**//
    private fun toggleLanguage(context: MobileVerificationActivity, v: View){

        // Flips isEnglish and sets the matching code: true becomes false with "BAN"; any value
        // other than true becomes true with "ENG".
        context.globalVariable.selectedLanguage = if (context.globalVariable.isEnglish==true) {
            context.globalVariable.isEnglish = false;
            "BAN"
        } else {
            context.globalVariable.isEnglish = true;
            "ENG"
        }
        updateLanguageTexts()
    }
    //@@@@@@@@@@@@@@@@ ==== change language ==== @@@@@@@@@@@@@@@@@@@@@
    private fun updateLanguageTexts() {
        // Texts follow the "BAN" prefix of selectedLanguage; the language button always shows the
        // label of the other language.
        if(globalVariable.selectedLanguage.startsWith("BAN")){
            findViewById<Button>(R.id.btnLanguageChange).setText("ENGLISH")
            title.setText("মোবাইল ভেরিফিকেশন")
            findViewById<TextView>(R.id.txtHint).setText(getString(R.string.verification_bangla))
            verifyButton.setText(getString(R.string.verify_ban))
            findViewById<Button>(R.id.btnSubmit).setText(getString(R.string.verify_ban))
            findViewById<TextInputLayout>(R.id.ttEmail).setHint(getString(R.string.your_email))
            findViewById<TextInputLayout>(R.id.txtMobile).setHint(getString(R.string.your_phone))
            findViewById<TextView>(R.id.txtOTP).setText(getString(R.string.resend_ban))

        }
        else{
            // English branch: the submit button reads "send" and the inputs get the enter_* hints.
            findViewById<Button>(R.id.btnLanguageChange).setText("বাংলা")
            title.setText("Mobile Verification")
            findViewById<TextView>(R.id.txtHint).setText(getString(R.string.verification))
            verifyButton.setText(getString(R.string.verify))
            findViewById<Button>(R.id.btnSubmit).setText(getString(R.string.send))
            findViewById<TextInputLayout>(R.id.ttEmail).setHint(getString(R.string.enter_email_no))
            findViewById<TextInputLayout>(R.id.txtMobile).setHint(getString(R.string.enter_mobile_no))
            findViewById<TextView>(R.id.txtOTP).setText(getString(R.string.resend))
        }
    }

    /**
     * Only logs; no screen state depends on the download finishing.
     */
    private fun onTranslateDownloaded(response: Void?) {
        Log.e("translate english--->","downloaded ...");

    }

    /**
     * Only logs on failure; the screen keeps working with its string resources.
     */
    private fun onTranslateDownloadFailed(exp: Exception) {
        Log.e("translate english--->","downloaded  error...");
    }

    /**
     * Hands the Welcome_Activity intent to ActivityNavigator rather than calling startActivity
     * directly.
     */
    private fun goToWelcome(context: MobileVerificationActivity, v: View) {
        val intent = Intent(context, Welcome_Activity::class.java);
        ActivityNavigator.navigate(intent, context);
    }
    private fun showResendForm(context: MobileVerificationActivity, v: View){
        context.findViewById<LinearLayout>(R.id.llSendReq).setVisibility(View.VISIBLE);
        context.findViewById<LinearLayout>(R.id.llVerify).setVisibility(View.GONE);
    }

    /**
     * Returns true for every item, so each selection counts as handled even when only the terms
     * item acts.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        if(item.itemId==R.id.terms_and_condition_id){
            val intent= Intent(this,TermsConditionActivity::class.java)
            startActivity(intent)
        }
        return true
    }

    /**
     * Replaces the default back behaviour and does not call super, so back always routes to
     * Welcome_Activity.
     */
    override fun onBackPressed() {
        val intent = Intent(this, Welcome_Activity::class.java);
        ActivityNavigator.navigate(intent, this);
    }



    //**@@@@@@@@@@@@@@@@ ==== region Request OTP ==== @@@@@@@@@@@@@@@@@@@@@**//
    private fun requestOtp(context: MobileVerificationActivity, v: View) {
        // The network check runs before any input checks and returns early when offline.
        val isNetworkAvailable: Boolean = Alerts.isNetworkAvailable(context)
        if (!isNetworkAvailable) {
            Alerts.showNoInternet(context, "ENG")
            return;
        }
        // An empty field gets "not found"; exactly 11 characters sends the request; any other
        // length, such as ten characters, gets the 11-digit message.
        if (context.findViewById<EditText>(R.id.edtMobileNo).text.toString() == "") {
            Alerts.showMessage(context, "Mobile No not found", "ENG");
        } else if ((context.findViewById<EditText>(R.id.edtMobileNo) as EditText).length() == 11) {

            progressDialog.show();
            val selfOnBoardingDataModel = SelfOnboardingModel()
            // Request code "2" marks a send request and "3" a verify request; both values and the
            // number go through ParamEncoder.encode.
            selfOnBoardingDataModel.requestCode = ParamEncoder.encode("2")
            selfOnBoardingDataModel.mobileNo = ParamEncoder.encode(context.findViewById<EditText>(R.id.edtMobileNo).text.toString())
            // The result arrives through otpSentLiveData in onSendOtpResponse, or through
            // errorLiveData in onErrorEvent.
            selfOnViewModel.sendOtp(selfOnBoardingDataModel)
        } else if (context.findViewById<EditText>(R.id.edtMobileNo).length() != 11) {
            Alerts.showMessage(context, "Mobile No should be 11 digit", "ENG");
        }
    }

    //**@@@@@@@@@@@@@@@@ ==== region Verify Otop ==== @@@@@@@@@@@@@@@@@@@@@**//

    private fun verifyOtp(context: MobileVerificationActivity, v: View) {
        // As in requestOtp, connectivity is checked before the dialog is shown or any request is
        // built.
        val isNetworkAvailable: Boolean = Alerts.isNetworkAvailable(context)

        if (!isNetworkAvailable) {
            Alerts.showNoInternet(context, "ENG")
            return;
        } else {
            progressDialog.show();
            val selfOnBoardingDataModel = SelfOnboardingModel()
            // The token comes from the last successful send response, stored in
            // globalVariable.otpToken by onSendOtpResponse.
            selfOnBoardingDataModel.token = globalVariable.otpToken
            selfOnBoardingDataModel.requestCode = ParamEncoder.encode("3")
            // Joins the fields in order first to sixth: 1,2,3,4,5,6 gives "123456". An empty field
            // adds nothing, so fewer digits give a shorter string.
            selfOnBoardingDataModel.otp = ParamEncoder.encode(context.firstOtpField.text.toString() + context.secondOtpField.text.toString() +
                    context.thirdOtpField.text.toString() + context.fourthOtpField.text.toString()+context.findViewById<EditText>(R.id.txtFive).text+context.findViewById<EditText>(R.id.txtSix).text)
            // The reply comes back through otpVerifiedLiveData in onOtpVerifiedResponse, or
            // through errorLiveData.
            selfOnViewModel.verifyOtp(selfOnBoardingDataModel)

        }
    }

    //@@@@@@@@@@@@@@@@ ==== region when verified otp response ==== @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@**//

    private fun onOtpVerifiedResponse(context: MobileVerificationActivity, response: SelfOnBoardingDataModelResponse?) {
        if (response != null) {
            progressDialog.dismiss();
            // "0" is the success code; calling equals on the literal makes a null out_code take
            // the failure branch without throwing.
            if("0".equals(response.out_code)){
                progressDialog.dismiss();
                context.globalVariable.mobileToken=response.x_mobile_token.toString();
                // A blank field leaves the stored global unchanged instead of clearing it.
                if(context.findViewById<EditText>(R.id.txtEmail).text.toString() !=""){
                    context.globalVariable.userEmail=context.findViewById<EditText>(R.id.txtEmail).text.toString()
                }
                if(context.findViewById<EditText>(R.id.edtMobileNo).text.toString() != ""){
                    context.globalVariable.userMobileNo=context.findViewById<EditText>(R.id.edtMobileNo).text.toString()
                }
                // Starts AccountTypeActivity without finishing this one, so it stays on the back
                // stack.
                context.startActivity(Intent(context, AccountTypeActivity::class.java))

            } else{
                progressDialog.dismiss();
                // Failure shows the server's out_message; the language argument is fixed at "ENG"
                // whatever the selected language.
                Alerts.showMessage(context,response.out_message, "ENG");
            }
        }
    }


    //@@@@@@@@@@@@@@@@******** ==== region when response of send otp ==== ****@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@**//

    private fun onSendOtpResponse(context: MobileVerificationActivity, response: SelfOnBoardingDataModelResponse?) {

        // A null send response is skipped, so the dialog is dismissed only for a non-null result.
        if (response != null) {
            progressDialog.dismiss();
            Log.e("XXX_code",response.toString())
            Log.e("XXX_code",response.out_code.toString())
            Log.e("XXX_sms",response.out_message.toString())
            // On success the send form is hidden, the verify panel shown, and the token kept for
            // verifyOtp.
            if("0".equals(response.out_code)){
                context.findViewById<LinearLayout>(R.id.llSendReq).setVisibility(View.GONE);
                context.findViewById<LinearLayout>(R.id.llVerify).setVisibility(View.VISIBLE);
                context.globalVariable.otpToken=response.token
                // Kotlin's toString on a null otp yields "null", which has four chars and so skips
                // the prefill below.
                context.defaultCountryCode =response.otp.toString()
                // a six digit code is spread over the six OTP fields
                if(context.defaultCountryCode.length ==6){
                    // Copies the six chars by index, so "482913" fills the fields with 4, 8, 2, 9,
                    // 1 and 3 in order.
                    var arrayChar= CharArray(context.defaultCountryCode!!.length)
                    for (index in 0..defaultCountryCode.length - 1)
                        arrayChar[index]=defaultCountryCode!![index]
                    context.firstOtpField.setText(arrayChar[0].toString())
                    context.secondOtpField.setText(arrayChar[1].toString())
                    context.thirdOtpField.setText(arrayChar[2].toString())
                    context.fourthOtpField.setText(arrayChar[3].toString())

                    context.findViewById<EditText>(R.id.txtFive).setText(arrayChar[4].toString())
                    context.findViewById<EditText>(R.id.txtSix).setText(arrayChar[5].toString())
                }
            }
            else{
                progressDialog.dismiss();
                Alerts.showMessage(context,response.out_message, "ENG");
            }
        }
    }
    //@@@@@@@@@@@@@@@@ ==== region Error Response ==== @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@**//

    private fun onErrorEvent(context: MobileVerificationActivity, error: ApiResponse?) {
        // Any non-null error dismisses the shared dialog, whichever request was running, and shows
        // its message.
        if(error!= null){
            progressDialog.dismiss();
            Alerts.showMessage(context, error.message, "ENG");
        }

    }

}
