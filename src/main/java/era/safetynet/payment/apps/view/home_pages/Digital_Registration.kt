/*
 * Runs a multi-step registration on one screen. The user first accepts the terms and says whether
 * they already hold an account, which sets isAccountYes and picks between two paths. The account
 * path looks up the account through otpViewModel, collects four photos and an app user id and
 * password, then posts everything with the photos as a multipart Retrofit call. The other path
 * sends name, NID and mobile for an OTP, collects the photos, then submits text fields through
 * registrationViewModel. Each step is a panel shown or hidden by visibility, and picker results
 * come back in onActivityResult, routed by photoType. The properties and companion at the end give
 * helper listeners and observers the same views and state under other names.
 */
package era.safetynet.payment.apps.view.home_pages

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.base.BaseLocalizedActivity
import app.dialog.GoToLoginListener
import app.dialog.LocaleSettings
import app.dialog.ParamEncoder
import app.dialog.SilentDialogListener
import app.merchant.api.MerchantApiClient
import app.ui.listeners.DialogCancelOnlyListener
import app.ui.listeners.RegistrationRetryListener
import app.util.Alerts
import app.viewmodel.LoginRegViewModel
import app.viewmodel.OtpViewModel
import unnamed.DigitalRegistrationObserver

import cn.pedant.SweetAlert.SweetAlertDialog
import com.bumptech.glide.Glide
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.haqueit.question.app.util.GlobalVariable
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.mikhaellopez.circularimageview.CircularImageView
import com.theartofdev.edmodo.cropper.CropImage

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Login_reg_model
import era.safetynet.payment.apps.model.Payment_Model
import era.safetynet.payment.apps.model.Registration_Response
import era.safetynet.payment.apps.util.ImagePickerActivity

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import java.io.File
import java.io.IOException

/**
 * Every step lives in one layout inflated in onCreate. The OnTouchListener contract is met by an
 * onTouch that returns false, so no touch is consumed here.
 */
class Digital_Registration : BaseLocalizedActivity(), View.OnTouchListener {

    /**
     * Starts empty. loadDeviceId fills it, and each submit method calls loadDeviceId again while
     * it is still empty, so a failed read is retried before every request.
     */
    var deviceId: String = ""
    @JvmField var sessionId: String = ""
    /**
     * Rebuilt from the first four digit fields at the start of each submit; it is never kept
     * between attempts.
     */
    private var otp: String = ""

    /**
     * Starts true, and the yes and no buttons overwrite it. It decides which lookup the resend
     * link repeats, which panel follows the photo step, and which submit method the OTP confirm
     * and auto-submit call.
     */
    private var isAccountYes: Boolean = true //for checking account condition is yes or no
    /**
     * The request code that onActivityResult matches to accept a picker result. It differs from
     * the 101 that openAppSettings uses.
     */
    private var imagePickerRequestCode: Int = 100
    /**
     * Names the slot the next picker or crop result fills: "USERPHOTO", "SHOP", "SHOP_WIDE_RANGE"
     * or "NID_TRADE_LICENSE". The capture taps set it before requestCameraPermissions, and
     * onActivityResult and showSelectedPhoto read it. Any other value leaves every slot untouched.
     */
    private var photoType: String = ""

    /**
     * Null until a result arrives for that slot. The two Next buttons of the photo steps refuse to
     * go on while a needed file is null, and submitRegistrationYes passes all four files as
     * multipart bodies.
     */
    private var userPhotoFile: File? = null
    private var shopPhotoFile: File? = null
    private var shopWideRangePhotoFile: File? = null
    private var nidTradeLicensePhotoFile: File? = null

    /**
     * The last path segment of the result Uri, sent as the file name of the matching multipart
     * part.
     */
    private var userPhotoName: String = ""
    private var shopPhotoName: String = ""
    private var shopWideRangePhotoName: String = ""
    private var nidTradeLicensePhotoName: String = ""
    /**
     * Sent as the isNid part of the multipart request. The shop wide-range tap sets "0", and the
     * NID and trade-license buttons of showPhotoDialog set "1" and "2".
     */
    private var isNid: String = ""
    /**
     * Passed to ImagePickerActivity under the extra "Is_Front_Camera_YES_NO". The shop-front tap
     * sets "YES", and the user-photo taps and both dialog buttons set it back to empty.
     */
    private var frontCameraOption: String = ""

    /**
     * Each flag turns true once a photo for that slot has been shown. Nothing here clears them,
     * and other classes read them through livePhotoTaken and the three getters after it.
     */
    private var userPhotoSet: Boolean = false
    private var shopPhotoSet: Boolean = false
    private var shopWideRangePhotoSet: Boolean = false
    private var nidTradeLicensePhotoSet: Boolean = false

    /**
     * Both view models are fetched in initialization, and onCreate observes their LiveData. The
     * otp model carries the account lookups, and the registration model carries the no-account
     * submit.
     */
    lateinit var otpViewModel: OtpViewModel
    lateinit var registrationViewModel: LoginRegViewModel
    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var globalVariable: GlobalVariable
    /**
     * One progress dialog shared by everything on this screen. The isLoading observer and
     * submitRegistrationYes show it; the error observer, the loading observer and the Retrofit
     * callbacks dismiss it.
     */
    lateinit var pDialog: SweetAlertDialog

    lateinit var imgWelcomeMenu: ImageView
    lateinit var imgBack: ImageView

    lateinit var scrollView: ScrollView
    lateinit var layoutRegistrationAccount: LinearLayout
    lateinit var layoutGuidLine: LinearLayout
    lateinit var layoutDigitalRegistrationAccountYes: LinearLayout
    lateinit var layoutDigitalRegistrationTradeLicenseAccountYes: LinearLayout
    lateinit var layoutDigitalRegistrationPhotoShopFrontImage: LinearLayout
    lateinit var layoutDigitalRegistrationShopNidImage: LinearLayout
    lateinit var layoutPaymentOptConfirm: LinearLayout
    lateinit var layoutAccountNoInfo: LinearLayout
    lateinit var layoutTermsPrivacy: LinearLayout
    lateinit var layoutTermsPrivacyAccept: LinearLayout
    lateinit var layoutSuccess: LinearLayout

    lateinit var btnRegistrationAccountYes: Button
    lateinit var btnRegistrationAccountNo: Button
    lateinit var accountYesAccountNumberInput: EditText
    lateinit var accountYesTitleInput: EditText
    lateinit var accountYesMobileInput: EditText
    lateinit var btnYesAccountNext: Button
    /**
     * Backing value for isSubmitting; inside this class only that property reads or writes it.
     */
    var unusedFlag : Boolean = false
    lateinit var btnMobileRightArrow  : Button

    lateinit var btnTradeLicenseNext: Button
    lateinit var tradeLicenseNumberInput: EditText
    lateinit var tradeLicenseBusinessNameInput: EditText
    lateinit var tradeLicenseBusinessAddressInput: EditText
    lateinit var tradeLicenseAppUserInput: EditText
    lateinit var tradeLicensePasswordInput: EditText
    lateinit var tradeLicenseRetypePasswordInput: EditText

    lateinit var btnRequestForAccountNext: Button
    lateinit var accountNoFullNameInput: EditText
    lateinit var accountNoNationalIdInput: EditText
    lateinit var accountNoTradeLicenseInput: EditText
    lateinit var accountNoMobileInput: EditText
    lateinit var accountNoBusinessNameInput: EditText
    lateinit var accountNoBusinessAddressInput: EditText

    lateinit var layoutPhotoShopUserCapture: ConstraintLayout
    lateinit var layoutPhotoShopShopCapture: ConstraintLayout
    lateinit var layoutPhotoShopUserPhoto: ConstraintLayout
    lateinit var imgUserPhoto: CircularImageView
    lateinit var layoutPhotoShopShop: ConstraintLayout
    lateinit var btnUserPhotoCapture: ImageButton
    lateinit var btnEditUserPhotoShopCapture: ImageButton
    lateinit var imgUserShopPhoto: ImageView
    lateinit var btnPhotoShopNext: Button

    lateinit var layoutPhotoShopNidShopWideRangeCapture: ConstraintLayout
    lateinit var layoutPhotoShopNidTradeLicenseCapture: ConstraintLayout
    lateinit var layoutHopNidShopWideRangePhoto: ConstraintLayout
    lateinit var layoutHopNidTradeLicensePhoto: ConstraintLayout
    lateinit var imgShopNidShopWideRangePhoto: ImageView
    lateinit var imgShopNidTradeLicensePhoto: ImageView
    lateinit var btnEditShopNidShopWideRangePhoto: ImageButton
    lateinit var btnShopNidNext: Button

    lateinit var btnAccept: Button
    lateinit var btnOtpConfirm: Button
    lateinit var txtOtp1: EditText
    lateinit var txtOtp2: EditText
    lateinit var txtOtp3: EditText
    lateinit var txtOtp4: EditText
    lateinit var txtOtp5: EditText

    lateinit var btnCrossOtp: FrameLayout
    lateinit var tvResendOtp: TextView

    lateinit var typefaceRegular: Typeface
    lateinit var typefaceBold: Typeface

    /**
     * Must run after setContentView, since it looks up every view, and before onCreate adds any
     * listener, because touching an unassigned lateinit field throws
     * UninitializedPropertyAccessException.
     */
    private fun initialization(){

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        otpViewModel = ViewModelProviders.of(this).get(OtpViewModel::class.java)
        registrationViewModel = ViewModelProviders.of(this).get(LoginRegViewModel::class.java)
        // Casts the application object, so the app must run with GlobalVariable as its Application
        // class or this throws ClassCastException. The language and the last known latitude and
        // longitude are read from it.
        globalVariable = applicationContext as GlobalVariable
        // Only builds the dialog here; nothing is shown until a request starts.
        pDialog = Alerts.showProgressDialog(this)

        // The client that fetchLocation asks for the last known position.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        imgWelcomeMenu = findViewById(R.id.img_welcome_menut)

        imgBack = findViewById<View>(R.id.ivback) as ImageView

        scrollView = findViewById(R.id.sv)
        layoutRegistrationAccount = findViewById(R.id.layout_registration_account)
        layoutGuidLine = findViewById(R.id.layout_guid_line)
        layoutDigitalRegistrationAccountYes = findViewById(R.id.layout_digital_registration_account_yes)
        layoutDigitalRegistrationTradeLicenseAccountYes = findViewById(R.id.digital_registration_trade_license_account_yes)
        layoutDigitalRegistrationPhotoShopFrontImage = findViewById(R.id.layout_digital_registration_photo_shop_front_image)
        layoutDigitalRegistrationShopNidImage = findViewById(R.id.layout_digital_registration_shop_nid_image)
        layoutPaymentOptConfirm = findViewById(R.id.layout_payment_opt_confirm)
        layoutAccountNoInfo = findViewById(R.id.layout_account_no_info)
        layoutTermsPrivacy = findViewById(R.id.layout_terms_privacy)
        layoutTermsPrivacyAccept = findViewById(R.id.layout_terms_privacy_accept)
        layoutSuccess = findViewById(R.id.layout_success)

        btnRegistrationAccountYes = findViewById(R.id.btn_registration_account_yes)
        btnRegistrationAccountNo = findViewById(R.id.btn_registration_account_no)
        accountYesAccountNumberInput = findViewById(R.id.account_yes_txtAccout_noumber)
        accountYesTitleInput = findViewById(R.id.account_yes_txtAccout_title)
        accountYesMobileInput = findViewById(R.id.account_yes_txtMobile_number)
        btnYesAccountNext = findViewById(R.id.btn_yes_account_account_next)
        btnMobileRightArrow = findViewById(R.id.btn_registration_account_txtMobile_rightarrow)

        btnTradeLicenseNext = findViewById(R.id.btn_trade_license_next)
        tradeLicenseNumberInput = findViewById(R.id.trade_liscense_txtnumber)
        tradeLicenseBusinessNameInput = findViewById(R.id.trade_liscense_txtBusiness_name)
        tradeLicenseBusinessAddressInput = findViewById(R.id.trade_liscense_business_address)
        tradeLicenseAppUserInput = findViewById(R.id.trade_liscense_txtappuser)
        tradeLicensePasswordInput = findViewById(R.id.trade_liscense_txtpassword)
        tradeLicenseRetypePasswordInput = findViewById(R.id.trade_liscense_txtretype_password)

        btnRequestForAccountNext = findViewById(R.id.btn_request_for_account_next)
        accountNoFullNameInput = findViewById(R.id.account_no_txtfull_name)
        accountNoNationalIdInput = findViewById(R.id.account_no_txtnational_id_card_number)
        accountNoTradeLicenseInput = findViewById(R.id.account_no_txtTrade_license)
        accountNoMobileInput = findViewById(R.id.account_no_txtMobile_number)
        accountNoBusinessNameInput = findViewById(R.id.account_no_txtBusiness_name)
        accountNoBusinessAddressInput = findViewById(R.id.account_no_txtBusiness_address)

        layoutPhotoShopUserCapture = findViewById(R.id.layout_photo_shop_user_capture)
        layoutPhotoShopShopCapture = findViewById(R.id.layout_photo_shop_shop_capture)
        layoutPhotoShopUserPhoto = findViewById(R.id.layout_photo_shop_user_photo)
        imgUserPhoto = findViewById(R.id.img_digital_registration_user_photo)
        layoutPhotoShopShop = findViewById(R.id.layout_photo_shop_shop)
        btnUserPhotoCapture = findViewById(R.id.btn_user_photo_capture)
        btnEditUserPhotoShopCapture = findViewById(R.id.btn_edit_user_photo_shop_capture)
        imgUserShopPhoto = findViewById(R.id.img_digital_registration_user_shop_photo)
        btnPhotoShopNext = findViewById(R.id.btn_photo_shop_next)

        layoutPhotoShopNidShopWideRangeCapture = findViewById(R.id.layout_photo_shop_nid_shop_wide_range_capture)
        layoutPhotoShopNidTradeLicenseCapture = findViewById(R.id.layout_photo_shop_nid_trade_license_capture)
        layoutHopNidShopWideRangePhoto = findViewById(R.id.layout_hop_nid_shop_wide_range_photo)
        layoutHopNidTradeLicensePhoto = findViewById(R.id.layout_hop_nid_trade_license_photo)
        imgShopNidShopWideRangePhoto = findViewById(R.id.img_shop_nid_shop_wide_range_photo)
        imgShopNidTradeLicensePhoto = findViewById(R.id.img_shop_nid_trade_license_photo)
        btnEditShopNidShopWideRangePhoto = findViewById(R.id.btn_edit_shop_nid_shop_wide_range_photo)
        btnShopNidNext = findViewById(R.id.btn_shop_nid_next)

        btnAccept = findViewById(R.id.bt_accept)
        btnOtpConfirm = findViewById(R.id.btn_otp_confrim)
        txtOtp1 = findViewById(R.id.txtOTP_1)
        txtOtp2 = findViewById(R.id.txtOTP_2)
        txtOtp3 = findViewById(R.id.txtOTP_3)
        txtOtp4 = findViewById(R.id.txtOTP_4)
        txtOtp5 = findViewById(R.id.txtOTP_5)
        val txtOtp6: EditText = findViewById(R.id.txtOTP_6)
        btnCrossOtp = findViewById(R.id.btn_cross_opt)
        tvResendOtp = findViewById(R.id.tvResentOpt)


        // The first step's Next button and the four photo previews start hidden. The mobile-number
        // watcher and the yes button reveal Next, and showSelectedPhoto or the crop branch reveal
        // each preview.
        scrollView.smoothScrollBy(0,0)
        btnYesAccountNext.visibility = View.GONE
        layoutPhotoShopUserPhoto.visibility = View.GONE
        layoutPhotoShopShop.visibility = View.GONE
        layoutHopNidShopWideRangePhoto.visibility = View.GONE
        layoutHopNidTradeLicensePhoto.visibility = View.GONE

        //for terms and privacy test
        val terms = StringBuilder()
        terms.appendln("\u25CF Input your Information details & OTP for account opening.")
        terms.appendln("\u25CF Bank Officials will Contact With You.")

        try {
            // On API 23 and above, if any one of the five permissions is missing, all five are
            // requested together with request code 1. The catch only logs, with an empty tag, so
            // setup carries on.
            if (Build.VERSION.SDK_INT >= 23) {
                val result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                val result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                val result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                val result4 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val result5 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                if (result1 != PackageManager.PERMISSION_GRANTED || result2 != PackageManager.PERMISSION_GRANTED
                    || result3  != PackageManager.PERMISSION_GRANTED || result4 != PackageManager.PERMISSION_GRANTED
                    || result5  != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this@Digital_Registration,
                        arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA ), 1)
                }
            }
        } catch (e: Exception) {
            Log.e("", e.message.toString())
        }

        //check internet and gps on
        if(!(Alerts.isGpsEnabled(this) && Alerts.isNetworkAvailable(this))){
            if(LocaleSettings.BAN.equals(globalVariable.language)){
                Alerts.showBanglaMessage(this, getString(R.string.gps_location_bangla))

            }else{
                Alerts.showMessage(this, getString(R.string.gps_location_english))
            }
        }

    }

    /**
     * Fills deviceId. On API 29 and above it reads Settings.Secure.ANDROID_ID. Below that it reads
     * TelephonyManager.deviceId, which throws SecurityException without READ_PHONE_STATE; the
     * catch then leaves the id as an empty string, and the next submit tries again.
     */
    fun loadDeviceId(){
        var androidId: String
        if(android.os.Build.VERSION.SDK_INT >= 29) {
            androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            Log.e("deviceid-->",android.os.Build.VERSION_CODES.Q.toString())
        }else if(android.os.Build.VERSION.SDK_INT < 29) {
            try {
                val manager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // the result is not used; the device id below needs READ_PHONE_STATE
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                }
                androidId = manager.deviceId
            } catch (e: Exception) {
                androidId = ""
                e.printStackTrace()
            }
        }else{
            androidId = ""
        }
        Log.e("deviceid-->",androidId)
        deviceId = androidId
    }

    /**
     * When the language is LocaleSettings.BAN, the outer branch replaces texts and hints on every
     * step with the _bangla and _ban strings. In any other language only the Century Gothic
     * typefaces are applied, and the layout's texts stay.
     */
    fun updateLabels() {
        if (LocaleSettings.BAN == globalVariable.language) {
            if (LocaleSettings.BAN == globalVariable.language) {
                btnYesAccountNext.text = getString(R.string.next_bangla)

                (findViewById<View>(R.id.tv_title) as TextView).text = getString(R.string.digital_title_bangla)
                (findViewById<View>(R.id.tv_accountyesno_do_you_have) as TextView).text = getString(R.string.do_you_have)
                (findViewById<View>(R.id.tv_accountyesno_account_in_bankasia) as TextView).text = getString(R.string.have_account_bangla)
                btnRegistrationAccountYes.text = getString(R.string.yes)
                btnRegistrationAccountNo.text = getString(R.string.no)
                (findViewById<View>(R.id.tv_registration_guidline_title) as TextView).text = getString(R.string.rules)
                (findViewById<View>(R.id.tv_registration_guidline_yes) as TextView).text = getString(R.string.if_yes)
                (findViewById<View>(R.id.tv_registration_guidline_no) as TextView).text = getString(R.string.if_no)

                val yes1 = getString(R.string.guideline_yes_1_ban)
                (findViewById<View>(R.id.tv_yes_1) as TextView).text = yes1

                val yes2 = getString(R.string.guideline_yes_2_ban)
                (findViewById<View>(R.id.tv_yes_2) as TextView).text = yes2

                val yes3 = getString(R.string.guideline_yes_3_ban)
                (findViewById<View>(R.id.tv_yes_3) as TextView).text = yes3

                val yes4 = getString(R.string.guideline_yes_4_ban)
                (findViewById<View>(R.id.tv_yes_4) as TextView).text = yes4

                val no1 = getString(R.string.guideline_no_1_ban)
                (findViewById<View>(R.id.tv_no_1) as TextView).text = no1

                val no2 = getString(R.string.guideline_no_2_ban)
                (findViewById<View>(R.id.tv_no_2) as TextView).text = no2



                (findViewById<View>(R.id.tv_trade_license_title) as TextView).text =
                    getString(R.string.fill_your_info)
                (findViewById<View>(R.id.tv_trade_liscense_number) as TextView).text =
                    getString(R.string.trade_lic)
                (findViewById<View>(R.id.tv_account_no_business_name) as TextView).text =
                    getString(R.string.company_name)
                (findViewById<View>(R.id.tv_account_no_business_address) as TextView).text =
                    getString(R.string.address_bangla)
                (findViewById<View>(R.id.tv_trade_liscense_app_user) as TextView).text =
                    getString(R.string.app_user_id)
                // The hints are set next to their labels so that each input matches the language
                // of its label.
                tradeLicenseAppUserInput.hint = getString(R.string.trade_liscense_txtappuser_hints_ban)
                val tv_trade_liscense_password =
                    findViewById<View>(R.id.tv_trade_liscense_password) as TextView
                tv_trade_liscense_password.text = getString(R.string.your_password_bangla)
                tradeLicensePasswordInput.hint = getString(R.string.mini_eight)
                val tv_trade_liscense_password_hinits =
                    findViewById<View>(R.id.tv_trade_liscense_password_hinits) as TextView
                tv_trade_liscense_password_hinits.text = getString(R.string.rules_validation)
                val tv_trade_liscense_retyp_password =
                    findViewById<View>(R.id.tv_trade_liscense_retyp_password) as TextView
                tv_trade_liscense_retyp_password.text = getString(R.string.re_type_pass_again)
                btnTradeLicenseNext.text = getString(R.string.confirm_bangla)
                val tv_photo_shop_user_photo =
                    findViewById<View>(R.id.tv_photo_shop_user_photo) as TextView
                tv_photo_shop_user_photo.text = getString(R.string.live_photo_capture_bangla)
                val tv_photo_shop_shop_photo =
                    findViewById<View>(R.id.tv_photo_shop_shop_photo) as TextView
                tv_photo_shop_shop_photo.text = getString(R.string.capture_photo_infront)
                btnPhotoShopNext.text = getString(R.string.next_bangla)
                val tv_photo_shop_nid_shop_title =
                    findViewById<View>(R.id.tv_photo_shop_nid_shop_title) as TextView
                tv_photo_shop_nid_shop_title.text = getString(R.string.capture_shop_photo_bangla_new)
                val tv_photo_shop_nid_nid_trade_license_title =
                    findViewById<View>(R.id.tv_photo_shop_nid_nid_trade_license_title) as TextView
                tv_photo_shop_nid_nid_trade_license_title.text = getString(R.string.nid_or_trade_bangla)

                btnShopNidNext.text = getString(R.string.next_bangla)
                val tviewTitle1 = findViewById<View>(R.id.tviewTitle1) as TextView
                tviewTitle1.text = getString(R.string.sent_opt_bangla)
                val tviewTitle3 = findViewById<View>(R.id.tviewTitle3) as TextView
                tviewTitle3.text = getString(R.string.sent_to)
                val tviewtitle4 = findViewById<View>(R.id.tviewtitle4) as TextView
                tviewtitle4.text = getString(R.string.enter_otp)
                tvResendOtp.text = getString(R.string.again_otp)
                btnOtpConfirm.text = getString(R.string.do_confirm)



                val tv_trade_license_title_acn =
                    findViewById<View>(R.id.tv_trade_license_title_acn) as TextView
                tv_trade_license_title_acn.text = getString(R.string.fill_info_bangla)
                val tv_account_no_full_name =
                    findViewById<View>(R.id.tv_account_no_full_name) as TextView
                tv_account_no_full_name.text = getString(R.string.full_name_bangla)
                val tv_account_no_national_id_number =
                    findViewById<View>(R.id.tv_account_no_national_id_number) as TextView
                tv_account_no_national_id_number.text = getString(R.string.nid_no_bangla)
                val tv_account_no_trade_license =
                    findViewById<View>(R.id.tv_account_no_trade_license) as TextView
                tv_account_no_trade_license.text = getString(R.string.trade_lic)
                val tv_account_no_mobile_number =
                    findViewById<View>(R.id.tv_account_no_mobile_number) as TextView
                tv_account_no_mobile_number.text = getString(R.string.mobile_no_enter)
                accountNoMobileInput.hint = getString(R.string.hight_eleven)

                val tv_account_no_business_name_acn =
                    findViewById<View>(R.id.tv_account_no_business_name_acn) as TextView
                tv_account_no_business_name_acn.text = getString(R.string.company_name_enter)
                val tv_account_no_business_address_acn =
                    findViewById<View>(R.id.tv_account_no_business_address_acn) as TextView
                tv_account_no_business_address_acn.text = getString(R.string.enter_company_address)
                btnRequestForAccountNext.text = getString(R.string.req_for_account)

                val tvDigitalReg = findViewById<View>(R.id.tvDigitalReg) as TextView
                tvDigitalReg.text = getString(R.string.digital_reg)
                val tvTermsDate = findViewById<View>(R.id.tvTermsDate) as TextView
                tvTermsDate.text = getString(R.string.date)
                val tv_success_congratulation =
                    findViewById<View>(R.id.tv_success_congratulation) as TextView
                tv_success_congratulation.text = getString(R.string.congrates)
                val tv_susccessful_message =
                    findViewById<View>(R.id.tv_susccessful_message) as TextView
                tv_susccessful_message.text = getString(R.string.transaction_success)
                val tv_success_handover_money_pay_success =
                    findViewById<View>(R.id.tv_success_handover_money_pay_success) as TextView
                tv_success_handover_money_pay_success.text = getString(R.string.handoveromoney)
                (findViewById<View>(R.id.btn_sucessBackhome_suc) as Button).text = getString(R.string.back_to_home_bangla)

                // The accept and decline buttons of the terms panel are relabelled here too, since
                // proceed and btnAccept's listener share the terms panel.
                btnAccept.text = getString(R.string.i_acept)
                (findViewById<View>(R.id.bt_decline) as Button).text = getString(R.string.i_decline)

                val tv_account_yes_title =
                    findViewById<View>(R.id.tv_account_yes_title) as TextView
                tv_account_yes_title.text = getString(R.string.account_title_lable)
                val tv_account_yes_account_number =
                    findViewById<View>(R.id.tv_account_yes_account_number) as TextView
                tv_account_yes_account_number.text = getString(R.string.account_number_input)
                val tv_account_yes_account_title =
                    findViewById<View>(R.id.tv_account_yes_account_title) as TextView
                tv_account_yes_account_title.text = getString(R.string.account_title_bangla)
                val tv_account_yes_mobile_number =
                    findViewById<View>(R.id.tv_account_yes_mobile_number) as TextView
                tv_account_yes_mobile_number.text = getString(R.string.mobile_number_bangla)
                accountYesAccountNumberInput.hint = getString(R.string.highest_sisteen)
                accountYesAccountNumberInput.hint = getString(R.string.highest_sisteen)

                val tvTermsAndConditions = findViewById<View>(R.id.tvTermsAndConditions) as TextView
                // Html.fromHtml takes a mode flag from API 24; below that, the one-argument form
                // is the only one available.
                if (Build.VERSION.SDK_INT >= 24) {
                    tvTermsAndConditions.text =
                        Html.fromHtml(getString(R.string.terms_ban), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    tvTermsAndConditions.text = Html.fromHtml(getString(R.string.terms_ban))
                }
                val tvTermsAgree =
                    findViewById<View>(R.id.tvTermsAgree) as TextView
                tvTermsAgree.text = getString(R.string.terms_and_conditions_ban)

            } else {
                accountYesAccountNumberInput.hint = getString(R.string.mobile_number_input)
                accountNoMobileInput.hint = getString(R.string.max_sisteen_digit)
                tradeLicensePasswordInput.hint = getString(R.string.mini8_digit_english)
                tradeLicenseAppUserInput.hint = getString(R.string.trade_liscense_txtappuser_hints)
            }
        } else {
            // typefaceRegular and typefaceBold are assigned only in this branch, so any new use of
            // them outside it would throw under LocaleSettings.BAN. createFromAsset throws if an
            // asset file name does not match exactly.
            typefaceRegular = Typeface.createFromAsset(this.assets, "century_gothic_regular.TTF")
            typefaceBold = Typeface.createFromAsset(this.assets, "century_gothic_bold.TTF")
            (findViewById<View>(R.id.tv_title) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_accountyesno_do_you_have) as TextView).setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tv_accountyesno_account_in_bankasia) as TextView).setTypeface(typefaceRegular)
            btnRegistrationAccountYes.setTypeface(typefaceBold)
            btnRegistrationAccountNo.setTypeface(typefaceBold)

            (findViewById<View>(R.id.tv_account_yes_title) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_account_yes_account_number) as TextView).setTypeface(typefaceRegular)
            accountYesAccountNumberInput.setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tv_account_yes_account_title) as TextView).setTypeface(typefaceRegular)
            accountYesTitleInput.setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tv_account_yes_mobile_number) as TextView).setTypeface(typefaceRegular)
            accountYesMobileInput.setTypeface(typefaceRegular)
            btnYesAccountNext.setTypeface(typefaceRegular);

            (findViewById<View>(R.id.tv_trade_license_title) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_trade_liscense_number) as TextView).setTypeface(typefaceRegular)
            tradeLicenseNumberInput.setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tv_account_no_business_name) as TextView).setTypeface(typefaceRegular)
            tradeLicenseBusinessNameInput.setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tv_account_no_business_address) as TextView).setTypeface(typefaceRegular)
            tradeLicenseBusinessAddressInput.setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tv_trade_liscense_app_user) as TextView).setTypeface(typefaceRegular)
            tradeLicenseAppUserInput.setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tv_trade_liscense_password_hinits) as TextView).setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tv_trade_liscense_password) as TextView).setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tv_trade_liscense_retyp_password) as TextView).setTypeface(typefaceRegular)
            btnTradeLicenseNext.setTypeface(typefaceRegular);

            (findViewById<View>(R.id.tviewTitle1) as TextView).setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tviewTitle3) as TextView).setTypeface(typefaceRegular)
            (findViewById<View>(R.id.tviewtitle4) as TextView).setTypeface(typefaceRegular)
            tvResendOtp.setTypeface(typefaceRegular);
            btnOtpConfirm.setTypeface(typefaceRegular);

            (findViewById<View>(R.id.tv_registration_guidline_title) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_registration_guidline_yes) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_registration_guidline_no) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_yes_1) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_yes_2) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_yes_3) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_yes_4) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_no_1) as TextView).setTypeface(typefaceBold)
            (findViewById<View>(R.id.tv_no_2) as TextView).setTypeface(typefaceBold)

        }
    }

    /**
     * The order matters: the layout, then initialization to find views, then the listeners, then
     * updateLabels, loadDeviceId and finally the observers. Each of these reads lateinit fields
     * set by the step before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_digital_registration)

        initialization()

        // Checks the network first, then submits on the path chosen by isAccountYes. This is the
        // same choice the fourth OTP digit's watcher makes on its own.
        btnOtpConfirm.setOnClickListener {

            if (!Alerts.isNetworkAvailable(this)) {
                Alerts.showNoInternet(this)
            } else {
                if(isAccountYes){
                    //submit registration using account yes
                    submitRegistrationYes()
                }else{
                    //submit registration using account no
                    submitRegistrationNo()
                }
            }

        }

        // Leaves the terms panel and shows only the yes/no choice, hiding every later step, so the
        // flow always starts from the account question.
        btnAccept.setOnClickListener {
            layoutTermsPrivacy.visibility = View.GONE
            layoutRegistrationAccount.visibility = View.VISIBLE
            layoutDigitalRegistrationAccountYes.visibility = View.GONE
            layoutDigitalRegistrationTradeLicenseAccountYes.visibility = View.GONE
            layoutDigitalRegistrationPhotoShopFrontImage.visibility = View.GONE
            layoutDigitalRegistrationShopNidImage.visibility = View.GONE
            layoutPaymentOptConfirm.visibility = View.GONE
            layoutAccountNoInfo.visibility = View.GONE
            layoutSuccess.visibility = View.GONE
        }
        (findViewById<View>(R.id.bt_decline) as Button).setOnClickListener {
            // Declining closes the screen directly, without the quit dialog that onBackPressed
            // shows.
            finish()
        }

        btnShopNidNext.setOnClickListener {
            // All four photos are required here. The user and shop photos were already checked by
            // btnPhotoShopNext; the wide-range and NID/trade-license photos come from this panel.
            if (userPhotoFile == null || shopPhotoFile == null || shopWideRangePhotoFile == null || nidTradeLicensePhotoFile == null) {
                Alerts.showMessage(this, "Please Capture Photos with Valid Information")
            }else{
                if (txtOtp5.visibility == View.GONE) {
                    // The fifth digit box is made visible again before the next step opens.
                    txtOtp5.visibility = View.VISIBLE
                }
                scrollView.fullScroll(ScrollView.FOCUS_UP)
                // The two capture placeholders are shown again, so the step looks fresh if the
                // user comes back to it.
                layoutPhotoShopNidTradeLicenseCapture.visibility = View.VISIBLE
                layoutPhotoShopNidShopWideRangeCapture.visibility = View.VISIBLE

                // with an account the user id and password come next; without one, the OTP
                if (isAccountYes) layoutDigitalRegistrationTradeLicenseAccountYes.visibility = View.VISIBLE
                else layoutPaymentOptConfirm.visibility = View.VISIBLE
                layoutAccountNoInfo.visibility = View.GONE
                layoutDigitalRegistrationAccountYes.visibility = View.GONE
                layoutDigitalRegistrationShopNidImage.visibility = View.GONE
                // Puts the cursor in the first OTP box for the path that goes straight to the OTP.
                txtOtp1.requestFocus()
            }
        }

        //Edit photo button in nid and trade license
        btnEditShopNidShopWideRangePhoto.setOnClickListener {
            //file picker dialog
            showPhotoDialog()
        }
        // Marks the next result as the wide-range shop photo and sets isNid to "0".
        // frontCameraOption keeps whatever the last tap set, so after a shop-front capture the
        // picker still gets "YES".
        layoutPhotoShopNidShopWideRangeCapture.setOnClickListener {
            photoType = "SHOP_WIDE_RANGE"
            isNid = "0"
            requestCameraPermissions()
        }


        //Edit photo button in nid and trade license
        (findViewById<View>(R.id.btn_edit_shop_nid_shop_trade_license_photo) as ImageButton).setOnClickListener {
        }
        // Taps on the trade-license placeholder go to DigitalRegistrationClickListener, built with
        // 20 and this screen.
        layoutPhotoShopNidTradeLicenseCapture.setOnClickListener(DigitalRegistrationClickListener(20, this))


        btnPhotoShopNext.setOnClickListener {
            // The user photo and the shop-front photo are both required before the NID step opens.
            if (userPhotoFile == null || shopPhotoFile == null) {
                Alerts.showMessage(this, "Please Capture Photos with Valid Information")
            }else{
                scrollView.fullScroll(ScrollView.FOCUS_UP)
                // Opens the wide-range and NID panel and hides the form and photo panels before
                // it.
                layoutDigitalRegistrationShopNidImage.visibility = View.VISIBLE
                layoutPaymentOptConfirm.visibility = View.GONE
                layoutPhotoShopNidTradeLicenseCapture.visibility = View.VISIBLE
                layoutPhotoShopNidShopWideRangeCapture.visibility = View.VISIBLE


                layoutAccountNoInfo.visibility = View.GONE
                layoutDigitalRegistrationTradeLicenseAccountYes.visibility = View.GONE
                layoutDigitalRegistrationPhotoShopFrontImage.visibility = View.GONE
            }


        }

        //Edit photo button
        btnEditUserPhotoShopCapture.setOnClickListener {
            //file picker dialog
            showPhotoDialog()
        }
        // The shop-front photo asks the picker for the front camera through frontCameraOption
        // "YES".
        layoutPhotoShopShopCapture.setOnClickListener {
            photoType = "SHOP"
            frontCameraOption = "YES"
            requestCameraPermissions()
        }

        //Edit photo button
        btnUserPhotoCapture.setOnClickListener {
            // The capture button and the placeholder behind it set the same state, so both start
            // the user-photo capture.
            photoType = "USERPHOTO"
            frontCameraOption = ""
            requestCameraPermissions()
        }
        layoutPhotoShopUserCapture.setOnClickListener {
            photoType = "USERPHOTO"
            frontCameraOption = ""
            requestCameraPermissions()
        }


        // Opens the user-photo capture and sends the no-account lookup. The prefix is checked
        // again at click time because the watcher does nothing below three characters, so the
        // button can stay visible with a short number.
        btnRequestForAccountNext.setOnClickListener {

            if (txtOtp5.visibility == View.GONE) {
                txtOtp5.visibility = View.VISIBLE
            }

            val mobileNumber = accountNoMobileInput.text.toString()
            // For example "01712345678" passes, goes on and calls submitAccountNo, while
            // "01212345678" only shows the message.
            if (Alerts.isValidMobilePrefix(mobileNumber)) {
                layoutPaymentOptConfirm.visibility = View.GONE

                scrollView.fullScroll(ScrollView.FOCUS_UP)
                layoutDigitalRegistrationAccountYes.visibility = View.GONE
                layoutAccountNoInfo.visibility = View.GONE
                layoutDigitalRegistrationTradeLicenseAccountYes.visibility = View.GONE
                layoutDigitalRegistrationPhotoShopFrontImage.visibility = View.GONE
                layoutPhotoShopUserCapture.visibility = View.VISIBLE
                layoutDigitalRegistrationShopNidImage.visibility = View.GONE

                submitAccountNo()
            } else {

                Alerts.showMessage(this, "Mobile number start with 013,014,015,016,017,018,019")
            }

        }

        // checks the business name and address, the user id and the password, then opens the OTP step
        btnTradeLicenseNext.setOnClickListener(DigitalRegistrationClickListener(5, this))

        btnYesAccountNext.setOnClickListener {
            // Clears any error left by the watcher before the lookup is sent.
            accountYesMobileInput.error = null
            // The result comes back through the otpViewModel observers in onCreate, not here.
            submitAccountYes()
        }


        // Switches to the account path: shows its form and Next button and hides the fifth OTP
        // box, which updateAccountLayout also keeps in step with isAccountYes.
        btnRegistrationAccountYes.setOnClickListener {
            btnYesAccountNext.visibility = View.VISIBLE
            isAccountYes = true
            layoutDigitalRegistrationAccountYes.visibility = View.VISIBLE
            layoutRegistrationAccount.visibility = View.GONE
            layoutGuidLine.visibility = View.GONE
            txtOtp5.visibility = View.GONE
            accountYesAccountNumberInput.requestFocus()
        }

        // Switches to the no-account path, shows its details form and makes the fifth OTP box
        // visible.
        btnRegistrationAccountNo.setOnClickListener {
            isAccountYes = false
            layoutRegistrationAccount.visibility = View.GONE
            layoutGuidLine.visibility = View.GONE
            layoutDigitalRegistrationAccountYes.visibility = View.GONE
            layoutAccountNoInfo.visibility = View.VISIBLE
            txtOtp5.visibility = View.VISIBLE
            accountYesAccountNumberInput.requestFocus()
        }

        accountNoMobileInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Below three characters nothing changes. From three on, the prefix check decides: for
            // example "012" hides the Next button and sets an error, while "017" shows the button
            // again.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (accountNoMobileInput.text.toString().length < 3) {
                } else{

                    if (!Alerts.isValidMobilePrefix(accountNoMobileInput.text.toString())) {
                        //show validation here
                        btnRequestForAccountNext.visibility = View.GONE
                        accountNoMobileInput.error = "Mobile number start with 013,014,015,016,017,018,019"
                        accountNoMobileInput.requestFocus()
                    }else{
                        btnRequestForAccountNext.visibility = View.VISIBLE
                    }

                }
            }

            override fun afterTextChanged(editable: Editable) {
            }

        })

        accountYesMobileInput.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The error icon and hidden Next button are the default. A bad prefix exits early with
            // an error text. With a good prefix, only a number of exactly 11 characters that also
            // matches Patterns.PHONE turns the icon to success and shows Next.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (accountYesMobileInput.text.toString().length >= 3) {
                    if (!Alerts.isValidMobilePrefix(accountYesMobileInput.text.toString())) {
                        //show validation here
                        btnMobileRightArrow.setBackgroundResource(R.drawable.mobile_validate_error_icon)
                        btnYesAccountNext.visibility = View.GONE
                        accountYesMobileInput.error = "Mobile number start with 013,014,015,016,017,018,019"
                        accountYesMobileInput.requestFocus()
                        return
                    }

                    // the full number must be 11 characters and match the phone pattern
                    val mobileNumber = accountYesMobileInput.text.toString()
                    val mobileIsVerify: Boolean
                    if (mobileNumber.matches(Regex("[+-^\\d]"))) {
                        Log.e("matches", "false")
                        mobileIsVerify = false
                    } else if (mobileNumber.length >= 11 && mobileNumber.trim() != "" && mobileNumber.length == 11) {
                        Log.e("11 ==", "true")
                        mobileIsVerify = Patterns.PHONE.matcher(mobileNumber).matches()
                    } else {
                        mobileIsVerify = false
                    }
                    if (mobileIsVerify) {
                        btnMobileRightArrow.setBackgroundResource(R.drawable.mobile_validate_success_icon)
                        btnYesAccountNext.visibility = View.VISIBLE
                        return
                    }
                }
                // Reached for input under three characters and for any number that failed the
                // checks above, so deleting digits hides Next again.
                btnMobileRightArrow.setBackgroundResource(R.drawable.mobile_validate_error_icon)
                btnYesAccountNext.visibility = View.GONE
            }

            override fun afterTextChanged(editable: Editable) {
                val length = accountYesMobileInput.text.toString().length
            }

        })

        btnCrossOtp.setOnClickListener {
            // Goes through the quit confirmation in onBackPressed rather than closing the screen.
            onBackPressed()
        }

        tvResendOtp.setOnClickListener {
            // Empties the four digit boxes, then repeats the lookup for the current path so that a
            // new OTP is requested. The status observer returns early while the OTP panel is
            // visible, so the user stays on this step.
            clearOtpFields()
            if (isAccountYes) {
                submitAccountYes()
            } else {
                submitAccountNo()
            }
        }

        // on delete in an empty digit, focus moves back to the previous one
        txtOtp1.setOnKeyListener { _, _, _ -> false }
        // Backspace in an empty box moves focus to the box before it. Returning false lets the key
        // event still reach the field.
        txtOtp2.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && txtOtp2.text.isEmpty()) {
                txtOtp1.requestFocus()
            }
            false
        }
        txtOtp3.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && txtOtp3.text.isEmpty()) {
                txtOtp2.requestFocus()
            }
            false
        }
        txtOtp4.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && txtOtp4.text.isEmpty()) {
                txtOtp3.requestFocus()
            }
            false
        }
        txtOtp5.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && txtOtp5.text.isEmpty()) {
                txtOtp4.requestFocus()
            }
            false
        }

        // Each of the first three watchers moves focus to the next box once its box holds one
        // character, and asks for its own focus again when emptied. The fourth box's watcher
        // submits instead.
        txtOtp1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (txtOtp1.text.toString().length == 0) {
                    txtOtp1.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (txtOtp1.text.toString().length == 1) {
                    txtOtp1.clearFocus()
                    txtOtp2.requestFocus()
                    txtOtp2.isCursorVisible = true
                }
            }
        })

        txtOtp2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (txtOtp2.text.toString().length == 0) {
                    txtOtp2.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (txtOtp2.text.toString().length == 1) {
                    txtOtp2.clearFocus()
                    txtOtp3.requestFocus()
                    txtOtp3.isCursorVisible = true
                }
            }
        })

        txtOtp3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                if (txtOtp3.text.toString().length == 0) {
                    txtOtp3.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (txtOtp3.text.toString().length == 1) {
                    txtOtp3.clearFocus()
                    txtOtp4.requestFocus()
                    txtOtp4.isCursorVisible = true
                }
            }
        })

        txtOtp4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {
                // all four digits entered: submit the registration
                if (txtOtp1.text.toString().isNotEmpty() && txtOtp2.text.toString().isNotEmpty()
                    && txtOtp3.text.toString().isNotEmpty() && txtOtp4.text.toString().isNotEmpty()) {
                    if (txtOtp4.text.toString().length == 0) {
                        txtOtp4.requestFocus()
                    } else if (txtOtp4.text.toString().length == 1) {
                        if (!Alerts.isNetworkAvailable(this@Digital_Registration)) {
                            Alerts.showNoInternet(this@Digital_Registration)
                        } else {
                            if (isAccountYes) {
                                submitRegistrationYes()
                            } else {
                                submitRegistrationNo()
                            }
                        }
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The last box keeps focus, so no focus request leaves the OTP row after the
                // fourth digit.
                if (txtOtp4.text.toString().length == 1) {
                    txtOtp4.requestFocus()
                    txtOtp4.isCursorVisible = true
                }
            }
        })

        imgWelcomeMenu.setOnClickListener {
            onBackPressed()
        }

        imgBack.setOnClickListener {
            onBackPressed()
        }

        (findViewById<View>(R.id.btn_sucessBackhome_suc) as Button).setOnClickListener {
            finish()
        }

        updateLabels()

        loadDeviceId()

        // Every text this LiveData emits is shown as a plain message.
        registrationViewModel.callDigitalRegistrationList().observe(this,
            Observer { s: String?->

                Alerts.showMessage(this,s)
            })
        // a registration without an account: the success panel with its own texts
        registrationViewModel.registerData.observe(this, DigitalRegistrationObserver(1, this))
        // On an error the dialog closes and the network message is shown with showBanglaMessage,
        // whatever the current language.
        registrationViewModel.isError().observe(this, Observer<Boolean> {
            isError:Boolean->
            if (isError) {
                pDialog.dismiss()

                Alerts.showBanglaMessage(this, getString(R.string.check_network))

            }
        })
        // Ties the shared dialog to registrationViewModel's loading state. The otpViewModel calls
        // do not drive it here.
        registrationViewModel.isLoading().observe(this, Observer<Boolean> {
            isLoading:Boolean->
            if (isLoading) {
                pDialog.show()
            } else {
                pDialog.dismiss()

            }
        })

        otpViewModel.getPaymentList().observe(this,
            Observer{isSucess:Boolean->
                if(isSucess){
                    // Takes the text after the first ":" and drops its last character, so for
                    // example "id:ABC1;" gives "ABC1". Without a colon, indexOf gives -1 and the
                    // cut starts at 0. An empty text would give an end index of -1, so the text
                    // must not be empty.
                    val sessionIdText = otpViewModel.getSessionID()
                    sessionId=sessionIdText.substring(sessionIdText.indexOf(":")+1, sessionIdText.length -1 )

                }else{
                    // A failed lookup shows the model's message, and sessionId keeps its earlier
                    // value.
                    Alerts.showMessage(this, otpViewModel.getMessage())
                }
            })


        otpViewModel.getCallPaymentStatusList().observe(this,
            Observer {
              // Status "D-002" shows the account-not-found string in the current language and
              // leaves the steps as they are.
              if(otpViewModel.getPaymentStatus().equals("D-002")){

                if(LocaleSettings.BAN.equals(globalVariable.language)){
                    Alerts.showBanglaMessage(this,getString(R.string.acc_not_found_bangla))

                }else{
                    Alerts.showMessage(this,getString(R.string.acc_not_found))
                }
              }else{
                  // an OTP resent from the OTP step leaves the steps as they are, as RegistrationStatusObserver
                  // does once an OTP was sent
                  if (layoutPaymentOptConfirm.visibility == View.VISIBLE) return@Observer
                  // Any other status opens the shop-front photo step and hides the account form
                  // and the NID step.
                  layoutDigitalRegistrationPhotoShopFrontImage.visibility = View.VISIBLE
                  layoutDigitalRegistrationAccountYes.visibility = View.GONE
                  layoutDigitalRegistrationShopNidImage.visibility = View.GONE

                  scrollView.fullScroll(ScrollView.FOCUS_UP)
              }

            })

    }


    /**
     * The system back action never runs here. The positive button hands off to GoToLoginListener,
     * and the negative one only closes the dialog.
     */
    override fun onBackPressed(){
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.payment_quit_login)
        builder.setCancelable(true)

        builder.setPositiveButton(R.string.log_out_ok, GoToLoginListener(this))


        builder.setNegativeButton(R.string.log_out_cancel, SilentDialogListener.INSTANCE)

        // The message and button views exist only after show(), which is why they are looked up on
        // the returned dialog. In an AlertDialog, button1 is the positive button and button2 the
        // negative.
        val alertDialog: Dialog = builder.show()
        //show and apply style.
        val textView = alertDialog.findViewById<View>(android.R.id.message) as TextView
        val btn1: Button = alertDialog.findViewById<View>(android.R.id.button1) as Button
        val btn2: Button = alertDialog.findViewById<View>(android.R.id.button2) as Button

        textView.setText(R.string.payment_quit_login)
        btn1.setText(R.string.log_out_ok)
        btn2.setText(R.string.log_out_cancel)

    }
    /**
     * Only the four boxes used in otp are cleared; txtOtp5 keeps its text. Each setText fires the
     * watchers, and the last focus request made comes from txtOtp3's watcher.
     */
    fun clearOtpFields(){

        txtOtp1.setText("")
        txtOtp2.setText("")
        txtOtp3.setText("")
        txtOtp4.setText("")
    }

    /**
     * Posts the account path's registration as multipart and reports the result itself. It shows
     * pDialog directly, because the loading observer only follows registrationViewModel.
     */
    fun submitRegistrationYes(){

        pDialog.show()

        if(deviceId == ""){
            loadDeviceId()
        }
        // fetchLocation only starts an asynchronous request, so this call still sends the latitude
        // and longitude held before it. A location found now is used by a later submit.
        if( globalVariable.latitude == ""){
            fetchLocation()
        }

        // The four digits are joined in box order; for example "1", "2", "3", "4" give "1234".
        otp = txtOtp1.text.toString()+
                txtOtp2.text.toString()+
                txtOtp3.text.toString()+
                txtOtp4.text.toString()

        val api = MerchantApiClient().apiService

        // Every text part goes through ParamEncoder.encode, then is wrapped as text/plain. The
        // request code sent is "6".
        val request_code = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode("6"))
        val deviceid = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(deviceId))
        val session_id = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(sessionId))
        val OTP = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(otp))
        val account_number = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(accountYesAccountNumberInput.text.toString()))
        val account_title = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(accountYesTitleInput.text.toString()))
        val mobileNo = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(accountYesMobileInput.text.toString()))
        val trade_license = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(tradeLicenseNumberInput.text.toString()))
        val business_name = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(tradeLicenseBusinessNameInput.text.toString()))
        val business_address = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(tradeLicenseBusinessAddressInput.text.toString()))
        val user_name = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(tradeLicenseAppUserInput.text.toString()))
        val remarks = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(""))
        val password = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(tradeLicensePasswordInput.text.toString()))
        val confirm_password = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(tradeLicenseRetypePasswordInput.text.toString()))
        val lat = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(globalVariable.latitude))
        val lng = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(globalVariable.longitude))
        // The four files are non-null once the OTP step opens, since btnShopNidNext refuses to go
        // on while any is null. Each part uses the Uri's last segment as its file name.
        val user_photo = MultipartBody.Part.createFormData("user_photo", userPhotoName, RequestBody.create(MediaType.parse("image/*"), userPhotoFile))
        val shop_photo = MultipartBody.Part.createFormData("shop_photo", shopPhotoName, RequestBody.create(MediaType.parse("image/*"), shopPhotoFile))
        val shop_widerange_photo = MultipartBody.Part.createFormData("shop_widerange_photo", shopWideRangePhotoName, RequestBody.create(MediaType.parse("image/*"), shopWideRangePhotoFile))
        val nid_or_tradelincese_photo = MultipartBody.Part.createFormData("nid_or_tradelincese_photo", nidTradeLicensePhotoName, RequestBody.create(MediaType.parse("image/*"), nidTradeLicensePhotoFile))
        val isNid = RequestBody.create(MediaType.parse("text/plain"), ParamEncoder.encode(this.isNid))

        // The arguments are positional, so their order must match digitalRegistration's parameter
        // list.
        api.digitalRegistration(request_code, deviceid, session_id, OTP, account_number, account_title, mobileNo,
            trade_license, business_name, business_address, user_name, remarks, password, confirm_password,
            lat, lng, user_photo, shop_photo, shop_widerange_photo, nid_or_tradelincese_photo,isNid ).enqueue(object: Callback<Registration_Response> {
            // A network failure only closes the dialog and logs; the user sees no message.
            override fun onFailure(call: Call<Registration_Response>, t: Throwable) {
                pDialog.dismiss()
                Log.e("fail-->", t.message.toString())
            }

            override fun onResponse(call: Call<Registration_Response>, response: Response<Registration_Response>) {
                pDialog.dismiss()
                // A response without a body, such as a non-2xx reply, only closes the dialog.
                val registrationResponse: Registration_Response? = response.body()
                if (registrationResponse != null) {
                    val outCode: String? = registrationResponse.out_code
                    val outMessage: String? = registrationResponse.out_message
                    // Out code "0" swaps the success texts for the account-exists strings in the
                    // current language, then shows the success panel in place of the OTP panel.
                    if("0".equals(outCode)){

                        if (LocaleSettings.BAN == globalVariable.language) {
                            (findViewById<View>(R.id.tv_susccessful_message) as TextView).setText(getString(R.string.account_no_exists_success_message_ban))
                            (findViewById<View>(R.id.tv_success_handover_money_pay_success) as TextView).setText(getString(R.string.account_no_exists_sub_message_ban))
                            (findViewById<View>(R.id.btn_sucessBackhome_suc) as Button).setText(getString(R.string.back_to_login_ban))

                        }else{
                            (findViewById<View>(R.id.tv_susccessful_message) as TextView).setText(getString(R.string.account_no_exists_success_message))
                            (findViewById<View>(R.id.tv_success_handover_money_pay_success) as TextView).setText(getString(R.string.account_no_exists_sub_message))
                            (findViewById<View>(R.id.btn_sucessBackhome_suc) as Button).setText(getString(R.string.back_to_login))

                        }
                        layoutPaymentOptConfirm.visibility = View.GONE
                        layoutSuccess.visibility = View.VISIBLE

                    }else{
                        // Any other out code shows the server's out_message and leaves the OTP
                        // step open for another try.
                        Alerts.showMessage(this@Digital_Registration,outMessage)
                    }

                }
            }

        })


    }



    /**
     * Sends the account-number lookup with request code "3". The reply comes back through
     * otpViewModel's LiveData, observed in onCreate, which stores the session id or shows the
     * message.
     */
    fun submitAccountYes() {

        if(deviceId == ""){
            loadDeviceId()
        }

        val payment_model = Payment_Model().apply {
            request_code = ParamEncoder.encode("3")
            deviceid = ParamEncoder.encode(this@Digital_Registration.deviceId)
            debit_account_no = ParamEncoder.encode(this@Digital_Registration.accountYesAccountNumberInput.text.toString())
            account_title = ParamEncoder.encode(this@Digital_Registration.accountYesTitleInput.text.toString())
            mobile_number = ParamEncoder.encode(this@Digital_Registration.accountYesMobileInput.text.toString())
        }

        otpViewModel.callPaymentListApi(payment_model, this)

    }

    /**
     * Sends the no-account lookup with request code "4", carrying only name, NID and mobile. Trade
     * license and business details follow in submitRegistrationNo.
     */
    fun submitAccountNo() {

        if(deviceId == ""){
            loadDeviceId()
        }

        val payment_detail = Payment_Model().apply {
            request_code = ParamEncoder.encode("4")
            deviceid = ParamEncoder.encode(this@Digital_Registration.deviceId)
            name = ParamEncoder.encode(this@Digital_Registration.accountNoFullNameInput.text.toString())
            nid = ParamEncoder.encode(this@Digital_Registration.accountNoNationalIdInput.text.toString())
            mobile_number = ParamEncoder.encode(this@Digital_Registration.accountNoMobileInput.text.toString())
        }

        otpViewModel.callPaymentDetailApi(payment_detail, this)


    }

     /**
      * Asks for the last known position and stores it in the application object. The callback runs
      * later on the main thread, and a null location, which happens without a recent fix, leaves
      * both values unchanged.
      */
     fun fetchLocation() {
        //check permission
        if ((((ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) !=
                    PackageManager.PERMISSION_GRANTED)))
        ) {


        }
        fusedLocationClient.lastLocation.addOnSuccessListener { location ->
            Log.e("after lat-->",location?.latitude.toString())
            Log.e("lng-->",location?.longitude.toString())

            location?.let {
                globalVariable.latitude = it.latitude.toString()
                globalVariable.longitude = it.longitude.toString()
            }

        }

    }

    /**
     * Sends the no-account registration through registrationViewModel with request code "4". Its
     * results come back through the registerData, error and loading observers in onCreate. It
     * sends no photo files, sends an empty user_name, and uses whatever latitude and longitude the
     * application object already holds.
     */
    fun submitRegistrationNo(){
        if(deviceId == ""){
            loadDeviceId()
        }

        otp = txtOtp1.text.toString()+
                txtOtp2.text.toString()+
                txtOtp3.text.toString()+
                txtOtp4.text.toString()

        val model = Login_reg_model().apply {
            request_code = ParamEncoder.encode("4")
            deviceid = ParamEncoder.encode(this@Digital_Registration.deviceId)
            session_id = ParamEncoder.encode(this@Digital_Registration.sessionId)
            OTP = ParamEncoder.encode(this@Digital_Registration.otp)
            name = ParamEncoder.encode(this@Digital_Registration.accountNoFullNameInput.text.toString())
            mobileNo = ParamEncoder.encode(this@Digital_Registration.accountNoMobileInput.text.toString())
            nid = ParamEncoder.encode(this@Digital_Registration.accountNoNationalIdInput.text.toString())
            trade_license = ParamEncoder.encode(this@Digital_Registration.accountNoTradeLicenseInput.text.toString())
            business_name = ParamEncoder.encode(this@Digital_Registration.accountNoBusinessNameInput.text.toString())
            business_address = ParamEncoder.encode(this@Digital_Registration.accountNoBusinessAddressInput.text.toString())
            user_name = ParamEncoder.encode("")

            lat = ParamEncoder.encode(this@Digital_Registration.globalVariable.latitude)
            lng = ParamEncoder.encode(this@Digital_Registration.globalVariable.longitude)
            remarks = ParamEncoder.encode("")
        }

        registrationViewModel.callDigitalRegistration(model, this)

    }

    /**
     * Returning false means no touch is consumed by this listener.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Hides the soft keyboard when a release or move lands outside the focused EditText. Web view
     * inputs are left alone, and the event is always passed on so the touched view still gets it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view  = currentFocus

        if(view != null && (ev.action == MotionEvent.ACTION_UP|| ev.action == MotionEvent.ACTION_MOVE) &&
            view is EditText && !view.javaClass.name.startsWith("android.webkit.")){

            val scrcoords = IntArray(2)
            view.getLocationOnScreen(scrcoords)
            // Converts screen coordinates into the field's parent coordinates. For a field at left
            // 20 and top 100 that sits on screen at (20, 300), a touch at raw y 250 gives y = 250
            // + 100 − 300 = 50, which is above top 100, so it counts as outside.
            var x = ev.rawX + view.getLeft() - scrcoords[0]
            var y = ev.rawY + view.getTop() - scrcoords[1]

            if(x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()){

                if(window != null && window.decorView != null)
                {
                    val imm: InputMethodManager  = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

                    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                }
            }

        }

        return super.dispatchTouchEvent( ev)
    }

    //open image picker
    fun openImagePicker(){
        // The picker gets a locked 1:1 crop, images at most 1000 px on each side, and
        // frontCameraOption. Its result returns with imagePickerRequestCode, carrying a Uri in the
        // "path" extra.
        val intent = Intent(this@Digital_Registration, ImagePickerActivity::class.java)
        intent.putExtra("image_picker_option", 0)
        intent.putExtra("lock_aspect_ratio", true)
        intent.putExtra("aspect_ratio_x", 1)
        intent.putExtra("aspect_ratio_Y", 1)
        intent.putExtra("set_bitmap_max_width_height", true)
        intent.putExtra("max_width", 1000)
        intent.putExtra("max_height", 1000)
        intent.putExtra("Is_Front_Camera_YES_NO", frontCameraOption)
        startActivityForResult(intent, imagePickerRequestCode)
    }

    /**
     * Opens this app's details page in system settings. onActivityResult acts on no result for
     * 101.
     */
    fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }
    /**
     * Shown by requestCameraPermissions when a permission is permanently denied. The positive
     * button goes to RegistrationRetryListener, and the negative one only cancels.
     */
    fun showPermissionDialog(){
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.dialog_permission_title))
        builder.setMessage(getString(R.string.dialog_permission_message))

        builder.setPositiveButton(getString(R.string.go_to_settings), RegistrationRetryListener(this))
        builder.setNegativeButton(getString(android.R.string.cancel), DialogCancelOnlyListener.INSTANCE)
        builder.show()

    }
    /**
     * Lets the user choose an NID or a trade-license capture. Each button sets isNid and clears
     * frontCameraOption, but photoType stays as it was, so the result fills whichever slot
     * photoType last named.
     */
    fun showPhotoDialog(){
          val dialog = Dialog(this)
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
          dialog.setContentView(R.layout.nid_tradlicense_dialog)
          dialog.setCancelable(true)

          val lp = WindowManager.LayoutParams()
          lp.copyFrom(dialog.window!!.attributes)
          lp.width =  WindowManager.LayoutParams.MATCH_PARENT
          lp.height =  WindowManager.LayoutParams.WRAP_CONTENT

          val tv_dialog_title = dialog.findViewById<View>(R.id.tv_dialog_title) as TextView
          val btn_Nid = dialog.findViewById<View>(R.id.btn_Nid) as Button
          val btn_trade_license = dialog.findViewById<View>(R.id.btn_trade_license) as Button
          val btn_cancel = dialog.findViewById<View>(R.id.bt_cancel) as Button

         // Only the LocaleSettings.BAN case overrides the dialog layout's own texts.
         if (LocaleSettings.BAN.equals(globalVariable.language)) {
             tv_dialog_title.text=getString(R.string.capture_photo)
             btn_trade_license.text=getString(R.string.trade_photo)
             btn_Nid.text=getString(R.string.nid_photo)
             btn_cancel.text=getString(R.string.cancle)
          }

          btn_Nid.setOnClickListener{

              isNid = "1"
              frontCameraOption = ""

              requestCameraPermissions()
              dialog.dismiss() }

          btn_trade_license.setOnClickListener{
              isNid = "2"
              frontCameraOption = ""

              requestCameraPermissions()
              dialog.dismiss()
          }
          (dialog.findViewById<View>(R.id.bt_cancel) as Button).setOnClickListener{
            dialog.dismiss() }
          dialog.show()
          // The full-width layout params are applied after show(), since the dialog window takes
          // its size then.
          dialog.window!!.attributes = lp
      }

    /**
     * Requests the camera and storage permissions through Dexter. If all are granted, the picker
     * opens. If one is permanently denied, the settings dialog is shown. A plain denial does
     * neither, so the tap has no visible effect.
     */
    fun requestCameraPermissions(){

        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ).withListener(object: MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continuing the token brings the system permission prompt back instead of
                    // showing a custom explanation.
                    token.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {

                        openImagePicker()
                    }

                    if (report.isAnyPermissionPermanentlyDenied()) {
                        showPermissionDialog()
                    }
                }
            }).check()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == imagePickerRequestCode && resultCode == Activity.RESULT_OK) {
            // data is force-unwrapped, so a RESULT_OK without an Intent throws a
            // NullPointerException. The Uri comes from the picker's "path" extra.
            val uri: Uri? = data!!.getParcelableExtra<Uri>("path")

            try {
                if("USERPHOTO".equals(photoType)){

                    // Builds the file from the Uri's path, which works only for file-style Uris.
                    // getBitmap can throw IOException, and the catch below handles it for this
                    // branch.
                    userPhotoFile= File(uri!!.path)
                    userPhotoName = uri.lastPathSegment.toString()
                    val bitmap= MediaStore.Images.Media.getBitmap(contentResolver, uri)

                    val imageBase64: String = Alerts.toBase64(bitmap)

                }else if("SHOP".equals(photoType)){

                    shopPhotoFile= File(uri!!.path)
                    shopPhotoName = uri.lastPathSegment.toString()
                    val bitmap= MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val imageBase64: String = Alerts.toBase64(bitmap)

                }else if("SHOP_WIDE_RANGE".equals(photoType)){

                    shopWideRangePhotoFile= File(uri!!.path)
                    shopWideRangePhotoName = uri.lastPathSegment.toString()
                    val bitmap= MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val imageBase64: String = Alerts.toBase64(bitmap)

                }else if("NID_TRADE_LICENSE".equals(photoType)){

                    nidTradeLicensePhotoFile= File(uri!!.path)
                    nidTradeLicensePhotoName = uri.lastPathSegment.toString()
                    val bitmap= MediaStore.Images.Media.getBitmap(contentResolver, uri)
                    val imageBase64: String = Alerts.toBase64(bitmap)

                }

                //uri als path show
                val path: String = uri!!.toString()

                // Runs for every picker result; showSelectedPhoto ignores photo types it does not
                // know.
                showSelectedPhoto(path)


            } catch (e: IOException) {
                e.printStackTrace()
            }
        }



        // The cropper's result fills the shop, wide-range and NID slots, sets their preview, file,
        // name and flag, and swaps the placeholder for the preview. A user-photo type gets no
        // branch here.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            val result = CropImage.getActivityResult(data)
            if (resultCode == Activity.RESULT_OK) {
                val resultUri: Uri = result.uri
                Log.e("uri-->", resultUri.toString())
                val bitmap= MediaStore.Images.Media.getBitmap(contentResolver, resultUri)

                if("SHOP".equals(photoType)){
                    imgUserShopPhoto.setImageURI(resultUri)
                    layoutPhotoShopShopCapture.visibility = View.GONE
                    layoutPhotoShopShop.visibility = View.VISIBLE

                    val imageBase64: String = Alerts.toBase64(bitmap)

                    //set file here and name here
                    shopPhotoFile = File(resultUri.path)
                    shopPhotoName = resultUri.lastPathSegment.toString()

                    shopPhotoSet = true


                }else if("SHOP_WIDE_RANGE".equals(photoType)){
                    imgShopNidShopWideRangePhoto.setImageURI(resultUri)
                    layoutPhotoShopNidShopWideRangeCapture.visibility = View.GONE
                    layoutHopNidShopWideRangePhoto.visibility = View.VISIBLE

                    val imageBase64: String = Alerts.toBase64(bitmap)

                    //set file here and name here
                    shopWideRangePhotoFile = File(resultUri.path)
                    shopWideRangePhotoName = resultUri.lastPathSegment.toString()

                    shopWideRangePhotoSet = true


                }else if("NID_TRADE_LICENSE".equals(photoType)){
                    imgShopNidTradeLicensePhoto.setImageURI(resultUri)
                    layoutPhotoShopNidTradeLicenseCapture.visibility = View.GONE
                    layoutHopNidTradeLicensePhoto.visibility = View.VISIBLE

                    val imageBase64: String = Alerts.toBase64(bitmap)

                    //set file here and name here
                    nidTradeLicensePhotoFile = File(resultUri.path)
                    nidTradeLicensePhotoName = resultUri.lastPathSegment.toString()

                    nidTradeLicensePhotoSet = true


                }
            }
        }



    }

    /**
     * Loads the photo into the preview matching photoType, clears any tint with a transparent
     * filter, swaps the capture placeholder for the preview and sets the slot's flag. An unknown
     * type changes nothing.
     */
    fun showSelectedPhoto(photoPath: String) {


        if ("USERPHOTO".equals(photoType)) {
            Glide .with(this)
                .load(photoPath)
                .into(imgUserPhoto)
            imgUserPhoto.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent))
            layoutPhotoShopUserCapture.visibility = View.GONE
            layoutPhotoShopUserPhoto.visibility = View.VISIBLE

            userPhotoSet = true
        } else if ("SHOP".equals(photoType)) {

            Glide.with(this)
                .load(photoPath)
                .into(imgUserShopPhoto)
            imgUserShopPhoto.setColorFilter(
                ContextCompat.getColor(
                    this,
                    android.R.color.transparent
                )
            )
            layoutPhotoShopShopCapture.visibility = View.GONE
            layoutPhotoShopShop.visibility = View.VISIBLE
            shopPhotoSet = true
        } else if ("SHOP_WIDE_RANGE".equals(photoType)) {

            Glide.with(this)
                .load(photoPath)
                .into(imgShopNidShopWideRangePhoto)
            imgShopNidShopWideRangePhoto.setColorFilter(
                ContextCompat.getColor(
                    this,
                    android.R.color.transparent
                )
            )
            layoutPhotoShopNidShopWideRangeCapture.visibility = View.GONE
            layoutHopNidShopWideRangePhoto.visibility = View.VISIBLE

            shopWideRangePhotoSet = true
        } else if ("NID_TRADE_LICENSE".equals(photoType)) {

            Glide.with(this)
                .load(photoPath)
                .into(imgShopNidTradeLicensePhoto)
            imgShopNidTradeLicensePhoto.setColorFilter(
                ContextCompat.getColor(
                    this,
                    android.R.color.transparent
                )
            )
            layoutPhotoShopNidTradeLicenseCapture.visibility = View.GONE
            layoutHopNidTradeLicensePhoto.visibility = View.VISIBLE

            nidTradeLicensePhotoSet = true
        }
    }

    // The names that DigitalRegistrationClickListener, OtpBackspaceKeyListener,
    // ConsentChoiceClickListener and the observers in unnamed/ use, each pointed at this screen's
    // view or state for the same role.
    val localeSettings: GlobalVariable get() = globalVariable
    /**
     * Backed by photoType, so setting it from another class chooses the slot the next picker
     * result fills.
     */
    var registrationType: String
        get() = photoType
        set(value) { photoType = value }
    /**
     * Backed by frontCameraOption, which openImagePicker sends as the front-camera extra.
     */
    var optionFlag: String
        get() = frontCameraOption
        set(value) { frontCameraOption = value }
    /**
     * Backed by isAccountYes, so writing it switches the submit and resend path.
     */
    var isExpanded: Boolean
        get() = isAccountYes
        set(value) { isAccountYes = value }
    /**
     * Backed by unusedFlag.
     */
    var isSubmitting: Boolean
        get() = unusedFlag
        set(value) { unusedFlag = value }
    /**
     * Nothing in this class reads or writes it; it is left for other classes.
     */
    @JvmField var otpSent: Boolean = false
    /**
     * Read by proceed, where only "Y" counts as acceptance.
     */
    var consentFlag: String = ""
    /**
     * The four getters map by position: shopPhotoTaken reads the wide-range flag, and
     * nidPhotoTaken reads the NID/trade-license flag.
     */
    val livePhotoTaken: Boolean get() = userPhotoSet
    val frontPhotoTaken: Boolean get() = shopPhotoSet
    val shopPhotoTaken: Boolean get() = shopWideRangePhotoSet
    val nidPhotoTaken: Boolean get() = nidTradeLicensePhotoSet

    /**
     * Each getter returns the same view as the field it wraps, with no copy. accountMobileField
     * and mobileNumberField both return accountYesMobileInput.
     */
    val fullNameField: EditText get() = accountNoFullNameInput
    val nidField: EditText get() = accountNoNationalIdInput
    val mobileField: EditText get() = accountNoMobileInput
    val businessNameField: EditText get() = accountNoBusinessNameInput
    val businessAddressField: EditText get() = accountNoBusinessAddressInput
    val tradeBusinessNameField: EditText get() = tradeLicenseBusinessNameInput
    val tradeBusinessAddressField: EditText get() = tradeLicenseBusinessAddressInput
    val appUserNameField: EditText get() = tradeLicenseAppUserInput
    val passwordField: EditText get() = tradeLicensePasswordInput
    val retypePasswordField: EditText get() = tradeLicenseRetypePasswordInput
    val accountNumberField: EditText get() = accountYesAccountNumberInput
    val accountTitleField: EditText get() = accountYesTitleInput
    val accountMobileField: EditText get() = accountYesMobileInput
    val mobileNumberField: EditText get() = accountYesMobileInput
    val otpField1: EditText get() = txtOtp1
    val otpField2: EditText get() = txtOtp2
    val otpField3: EditText get() = txtOtp3
    val otpField4: EditText get() = txtOtp4
    val txtOTP_5: EditText get() = txtOtp5
    /**
     * These return the same four boxes as otpField1 to otpField4.
     */
    fun otp1(): EditText = txtOtp1
    fun otp2(): EditText = txtOtp2
    fun otp3(): EditText = txtOtp3
    fun otp4(): EditText = txtOtp4

    /**
     * Returns the yes button, not the no button.
     */
    val btnRegistrationAccount: Button get() = btnRegistrationAccountYes
    val layoutAccountSelection: LinearLayout get() = layoutRegistrationAccount
    val layoutAccountDetails: LinearLayout get() = layoutDigitalRegistrationAccountYes
    val layoutShopPhoto: LinearLayout get() = layoutDigitalRegistrationPhotoShopFrontImage
    /**
     * Returns the app user id and password panel of the account path.
     */
    val layoutNid: LinearLayout get() = layoutDigitalRegistrationTradeLicenseAccountYes
    // the step after the user-id form: here the OTP, as this screen takes the photos before it
    val layoutNidPhoto: LinearLayout get() = layoutPaymentOptConfirm
    /**
     * Returns the wide-range and NID photo step. layoutLiveCapture below returns the success
     * panel.
     */
    val layoutLivePhoto: LinearLayout get() = layoutDigitalRegistrationShopNidImage
    val layoutNidAndPhoto: View get() = layoutPhotoShopNidShopWideRangeCapture
    val layoutTradeLicensePhoto: View get() = layoutPhotoShopNidTradeLicenseCapture
    val layoutPaymentOpt: LinearLayout get() = layoutPaymentOptConfirm
    val layoutLiveCapture: LinearLayout get() = layoutSuccess

    // a photo step: the camera for the photo named by registrationType
    fun showForm() = requestCameraPermissions()
    /**
     * Opens the NID or trade-license choice dialog.
     */
    fun showTradeLicenseForm() = showPhotoDialog()
    // the next step of the "no account" form and of the account form, as their buttons do
    fun continueWithAccount() = btnRequestForAccountNext.performClick()
    /**
     * performClick runs the button's listener even while the button is hidden, so this skips the
     * watcher's check on the number.
     */
    fun continueWithNid() = btnYesAccountNext.performClick()

    // the views that differ between the two paths, as the yes/no buttons set them
    fun updateAccountLayout() {
        // Sets the two views the way the yes and no buttons leave them, using isAccountYes as it
        // stands now.
        btnYesAccountNext.visibility = if (isAccountYes) View.VISIBLE else View.GONE
        txtOtp5.visibility = if (isAccountYes) View.GONE else View.VISIBLE
    }

    /**
     * The same call that dispatchTouchEvent makes, without its bounds check.
     */
    fun hideKeyboard() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    // consent "Y" accepts the terms and goes on, "N" declines them, as the two terms buttons do
    fun proceed() {
        // Any value other than "Y", including the empty default, closes the screen.
        if ("Y" == consentFlag) btnAccept.performClick() else finish()
    }

    /**
     * Static accessors for Java callers. getOtpLayout, getPrimaryLayout and getInputLayout all
     * return the OTP panel, and getSecondaryLayout and getResultLayout both return the success
     * panel.
     */
    companion object {
        @JvmStatic fun getGlobalVariable(activity: Digital_Registration): GlobalVariable = activity.globalVariable
        @JvmStatic fun getAccountLayout(activity: Digital_Registration): View = activity.layoutDigitalRegistrationAccountYes
        @JvmStatic fun getMobileLayout(activity: Digital_Registration): View = activity.layoutAccountNoInfo
        @JvmStatic fun getSubmitButton(activity: Digital_Registration): View = activity.btnYesAccountNext
        @JvmStatic fun getSendOtpButton(activity: Digital_Registration): View = activity.btnRequestForAccountNext
        @JvmStatic fun getOtpLayout(activity: Digital_Registration): View = activity.layoutPaymentOptConfirm
        @JvmStatic fun getOtpEntry(activity: Digital_Registration): EditText = activity.txtOtp1
        @JvmStatic fun getPrimaryLayout(activity: Digital_Registration): View = activity.layoutPaymentOptConfirm
        @JvmStatic fun getSecondaryLayout(activity: Digital_Registration): View = activity.layoutSuccess
        @JvmStatic fun getInputLayout(activity: Digital_Registration): View = activity.layoutPaymentOptConfirm
        @JvmStatic fun getResultLayout(activity: Digital_Registration): View = activity.layoutSuccess
        /**
         * Opens this app's settings page through openAppSettings.
         */
        @JvmStatic fun onDialogConfirmed(activity: Digital_Registration) = activity.openAppSettings()
    }
}
