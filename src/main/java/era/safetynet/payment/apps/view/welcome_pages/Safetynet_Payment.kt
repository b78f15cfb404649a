/*
 * Runs a step-by-step safety-net payment screen for an agent. The agent searches a beneficiary by
 * NID number or date of birth, picks an account, photographs the NID front and back and the
 * beneficiary's face, enters an amount and confirms it. Every step is a LinearLayout in one
 * content view, and listeners move between steps by switching layouts between VISIBLE and GONE.
 * Requests go out as string maps posted to SafetynetViewModel.request, and LiveData observers
 * registered at the end of onCreate receive the replies. Camere_Type is set before each camera
 * request and is read back when the picker returns, so it must hold the right slot until
 * onActivityResult runs. A session CountDownTimer restarts on every resume and user interaction
 * and stops in onStop.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders


import cn.pedant.SweetAlert.SweetAlertDialog
import com.bumptech.glide.Glide
import com.github.razir.progressbutton.bindProgressButton
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.haqueit.question.app.util.GlobalVariable
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Safetynet_account_listModel
import era.safetynet.payment.apps.util.Custom_ListView
import era.safetynet.payment.apps.util.ImagePickerActivity

import app.base.BaseLocalizedActivity
import app.dialog.ErrorMessageHelper
import app.dialog.SessionTimerFactory
import app.balance.click.SafetynetAccountObserver
import app.balance.click.SafetynetBalanceObserver
import app.balance.click.SafetynetPaymentBalanceClick
import unnamed.PaymentResultConsumer
import app.viewmodel.BalanceViewModel
import app.viewmodel.PaymentViewModel
import app.viewmodel.SafetynetViewModel

import java.io.File
import java.io.IOException
import app.util.Alerts
import com.github.razir.progressbutton.attachTextChangeAnimator

/**
 * Suppresses the shadowing warning for the whole class because lambdas such as the account-row
 * click declare locals (costCode) with the same names as fields. Those lambdas must use
 * this.costCode to reach the field.
 */
@Suppress("NAME_SHADOWING")
class Safetynet_Payment  : BaseLocalizedActivity(), View.OnTouchListener {

    private lateinit var btnSearchBeneficiary: ImageButton
    private lateinit var btnSearchNext: Button
    /**
     * Left public, like the other lateinit views without a private modifier, so code outside the
     * activity can reach it directly. Reading any of these before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listView: Custom_ListView
    private lateinit var btnCaptureNidNext: Button
    private lateinit var captureNidFrontPhoto: ConstraintLayout
    private lateinit var captureNidBackPhoto: ConstraintLayout
    private lateinit var constraintLayoutNidFrontPhoto: ConstraintLayout
    private lateinit var constraintLayoutNidBackPhoto: ConstraintLayout
    private lateinit var ivNidFrontPhoto: ImageView
    private lateinit var ivNidBackPhoto: ImageView
    private lateinit var layout_capture_nid_front_photo: LinearLayout
    private lateinit var layout_capture_nid_back_photo: LinearLayout
    private lateinit var etBanglaName: EditText
    private lateinit var etEnglishName: EditText
    private lateinit var etFatherName: EditText
    private lateinit var etMotherName: EditText
    private lateinit var etDob: EditText
    private lateinit var etNidNumber: EditText
    private lateinit var etAddress: EditText

 /**
  * Confirms the OCR/NID-info step and moves to the live-photo step. Its Bangla label is set twice
  * in onCreate with the same string.
  */
 private lateinit var btnNidInfoNext: Button
    private lateinit var captureLiveBeneficiaryPhoto: ConstraintLayout
    private lateinit var constraintBeneficiaryLivePhoto: ConstraintLayout
    private lateinit var ivBeneficiaryLivePhoto: ImageView
    /**
     * Not assigned an image anywhere in this class; it is exposed as beneficiaryNidImage so other
     * classes can fill it.
     */
    private lateinit var ivBeneficiaryNidPhoto: ImageView
    private lateinit var btnCaptureBeneficiaryLiveNext: Button
    lateinit var amount_customer_name: TextView
    lateinit var amount_acount_number: TextView
    lateinit var amount_mobile_number: TextView
    private lateinit var amount_enter_amount: TextView
    lateinit var amount_txtAmount: EditText
    private lateinit var amount_chooose: TextView
    private lateinit var amount_button_100: Button
    private lateinit var amount_button_500: Button
    private lateinit var amount_button_1000: Button
    private lateinit var amount_button_1500: Button
    private lateinit var amount_button_2000: Button
    private lateinit var amount_button_5000: Button
    private lateinit var btnAmountNext: Button

    private lateinit var payment_destail_customer_image: CircularImageView
    lateinit var payment_destail_customer_name: TextView
    private lateinit var payment_destail_acount_number_label: TextView
    lateinit var payment_destail_acount_number: TextView
    private lateinit var payment_destail_mobile_label: TextView
    lateinit var payment_destail_mobile_number: TextView
    private lateinit var payment_destail_amount_label: TextView
    lateinit var payment_destail_amount: TextView
    private lateinit var payment_destail_comission_label: TextView
    lateinit var payment_destail_comission: TextView
    private lateinit var payment_destail_balance_label: TextView
    private lateinit var payment_destail_balance: TextView
    private lateinit var payment_destail_layout_amount: LinearLayout
    private lateinit var payment_destail_layout_commiision: LinearLayout
    private lateinit var payment_destail_layout_balance: LinearLayout
    private lateinit var btnPayentDetailNext: Button

    /**
     * The nine step layouts from accountSearchLayout to paymentSuccessLayout are the screen's
     * states. Each transition hides one and shows the next, so a layout left VISIBLE by mistake
     * stacks on top of the next step.
     */
    lateinit var accountSearchLayout: LinearLayout
    lateinit var multipleAccountsLayout: LinearLayout
    private lateinit var beneficiaryAccountDetailsLayout: LinearLayout
    private lateinit var captureNidPhotoLayout: LinearLayout
    lateinit var ocrLayout: LinearLayout
    private lateinit var captureLivePhotoLayout: LinearLayout
    lateinit var paymentAmountLayout: LinearLayout
    private lateinit var confirmPaymentDetailLayout: LinearLayout
    lateinit var paymentSuccessLayout: LinearLayout
    private lateinit var btn_back: ImageView
    private lateinit var tv_title: TextView
    private lateinit var tv_agent_name: TextView
    private lateinit var img_agent_photo: CircularImageView
    private lateinit var img_welcome_menut: ImageView
    lateinit var et_nit_or_doc: EditText
    lateinit var tv_account_search_beneficiary_name: TextView
    lateinit var tv_account_search_beneficiary_father_name: TextView
    lateinit var tv_account_search_beneficiary_mother_name: TextView
    private lateinit var tv_account_search_beneficiary_balance: TextView
    private lateinit var btn_sucessBackhome_suc: Button
    private lateinit var regularTypeface: Typeface
    private lateinit var boldTypeface: Typeface

    /**
     * Receives both the beneficiary search (tran_for "AC") and the amount confirmation (tran_for
     * "AC_CONF") through the same request LiveData.
     */
    lateinit var createBinder: SafetynetViewModel
    lateinit var accounting_binder: BalanceViewModel
    lateinit var payment_viewmodel: PaymentViewModel
    private lateinit var global: GlobalVariable
    /**
     * Created once in onCreate and reused. The search click shows it, and the requestError
     * observer dismisses it.
     */
    lateinit var pDialog: SweetAlertDialog
    /**
     * Created and started in onCreate, then restarted or cancelled by the lifecycle and
     * interaction callbacks, so it must exist before onResume first runs.
     */
    private lateinit var mTimer: CountDownTimer
    private lateinit var mFusedLocationClient: FusedLocationProviderClient
    /**
     * Request code for the image picker. onActivityResult handles only this code, so the settings
     * screen started with code 101 is ignored there.
     */
    private var IMAGE_PICKER_REQUEST = 100
    /**
     * Passed to the image picker as the "Is_Front_Camera_YES_NO" extra. The live-photo clicks set
     * it to "YES", and nothing in this class sets it back except the frontCameraFlag setter, so
     * captures made later in the same session also pass "YES".
     */
    private var Is_Front_Camera_YES_NO = "NO"
    /**
     * Names the slot the next picked image fills: "NID_FRONT", "NID_BACK" or "LIVE_PHOTO". The
     * start value "N" matches no branch, so a result arriving with it stores no file and
     * showCapturedImage changes nothing.
     */
    private var Camere_Type = "N"
    /**
     * Together with nidBackCaptured, this decides when the NID Next button appears: capturing the
     * back shows it only if this flag is already true.
     */
    private var nidFrontCaptured = false
    private var nidBackCaptured = false
    /**
     * These three files are built from the picked Uri's path in onActivityResult. Each stays null
     * until its slot has been captured at least once.
     */
    private var nidFrontPhoto : File? =null
    private var nidBackPhoto : File?=null
    private var beneficiaryLivePhoto : File? =null
    var nidFrontFileName =""
    var nidBackFileName =""
    private var beneficiaryLivePhotoFileName =""
    private var nameBangla =""
    private var fatherNameBangla =""
    private var costCode =""
    @JvmField var accountNumber =""
    private var motherNameBangla =""
    private var DOB =""
    /**
     * Despite its name this is the account list itself, not a size. accountList below exposes this
     * same ArrayList object, so changes through either name are seen by both.
     */
    private var accountListSize = ArrayList<Safetynet_account_listModel>()


    /**
     * Hides the soft keyboard when a touch ends or moves outside the focused EditText. It then
     * always hands the event to super, so the touch still reaches its target.
     */
    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        //hides soft keyboard when touch focused field outside i.e not edittext field
        val v = currentFocus
        // Acts only when an EditText holds focus, and skips EditText subclasses from the
        // android.webkit package, which belong to web content.
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            // Maps the raw screen point into the field's parent coordinates: rawX + left −
            // screenX. Example: a field with left 20 drawn at screen x 100, touched at rawX 50,
            // gives 50 + 20 − 100 = −30, which is left of 20, so the keyboard is hidden.
            val x = ev.rawX + v.getLeft() - scrcoords[0]
            val y = ev.rawY + v.getTop() - scrcoords[1]
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                // The window and decor view are checked first because hideSoftInputFromWindow
                // needs the decor view's token.
                if(window != null && window.getDecorView() != null) (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(window.getDecorView().windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Order matters here: setContentView must come before every findViewById, global must be set
     * before the language branch, and pDialog must exist before the search listener can show it.
     * The listener blocks set early are replaced further down by ClickDispatcher instances for
     * most of the same views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_safetynet_payment)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Loads both fonts from the app's assets once. They are exposed through getBoldTypeface,
        // getTypeface_regular and getTypeface_bold.
        regularTypeface = Typeface.createFromAsset(assets,"century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets,"century_gothic_bold.TTF")

        // The cast throws ClassCastException unless the application object is a GlobalVariable.
        // The language, agent name and agent photo read below all come from it.
        global = (applicationContext as GlobalVariable)

        pDialog = Alerts.showProgressDialog(this)

        //view models
        createBinder = ViewModelProviders.of(this).get(SafetynetViewModel::class.java)

        accounting_binder = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

        payment_viewmodel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        // createSessionTimer builds the timer and start() begins the countdown right away. start()
        // returns the same timer, which is what mTimer stores.
        mTimer = SessionTimerFactory.createSessionTimer(this).start()

        //Bind views
        accountSearchLayout = findViewById(R.id.layout_account_search)
        multipleAccountsLayout= findViewById(R.id.layout_afetynet_account_multiple_accounts)
        beneficiaryAccountDetailsLayout = findViewById(R.id.layout_beneficiary_account_details)
        captureNidPhotoLayout= findViewById(R.id.layout_capture_nid_photo)
        ocrLayout= findViewById(R.id.layout_ocr)
        captureLivePhotoLayout= findViewById(R.id.layout_capture_live_photo)
        paymentAmountLayout= findViewById(R.id.layout_safetynet_payment_amount)
        confirmPaymentDetailLayout= findViewById(R.id.layout_confirm_payment_destail_amount)
        paymentSuccessLayout= findViewById(R.id.layout_safetynet_payment_success)
        btn_back= findViewById(R.id.btn_back)
        tv_agent_name= findViewById(R.id.tv_agent_name)
        img_agent_photo= findViewById(R.id.img_agent_photo)
        img_welcome_menut= findViewById(R.id.img_welcome_menut)
        tv_title= findViewById(R.id.tv_title)
        et_nit_or_doc= findViewById(R.id.et_nit_or_doc)
        tv_account_search_beneficiary_name= findViewById(R.id.tv_account_search_beneficiary_name)
        tv_account_search_beneficiary_father_name= findViewById(R.id.tv_account_search_beneficiary_father_name)
        tv_account_search_beneficiary_mother_name= findViewById(R.id.tv_account_search_beneficiary_mother_name)
        tv_account_search_beneficiary_balance= findViewById(R.id.tv_account_search_beneficiary_balance)
        btnSearchBeneficiary= findViewById(R.id.btnSearchBenficiary)
        btnSearchNext= findViewById(R.id.btn_search_next)
        listView= findViewById(R.id.listView)

        btnCaptureNidNext = findViewById(R.id.btn_capture_nid_next)
        captureNidFrontPhoto= findViewById(R.id.capture_safetynet_nid_front_photo)
        captureNidBackPhoto= findViewById(R.id.capture_safetynet_nid_back_photo)
        constraintLayoutNidFrontPhoto= findViewById(R.id.constraint_layout_nid_front_photo)
        constraintLayoutNidBackPhoto= findViewById(R.id.constraint_layout_nid_back_photo)
        ivNidFrontPhoto= findViewById(R.id.iv_nid_front_photo)
        ivNidBackPhoto= findViewById(R.id.iv_nid_back_photo)
        layout_capture_nid_front_photo= findViewById(R.id.layout_capture_nid_front_photo)
        layout_capture_nid_back_photo= findViewById(R.id.layout_capture_nid_back_photo)

        etBanglaName = findViewById(R.id.et_bangla_name)
        etEnglishName = findViewById(R.id.et_english_name)
        etFatherName = findViewById(R.id.et_father_name)
        etMotherName = findViewById(R.id.et_mother_name)
        etDob = findViewById(R.id.et_dob)
        etNidNumber = findViewById(R.id.et_nid_number)
        etAddress = findViewById(R.id.et_address)
        btnNidInfoNext = findViewById(R.id.btn_nid_info_next)

        captureLiveBeneficiaryPhoto=findViewById(R.id.capture_live_beneficiary_photo)
        constraintBeneficiaryLivePhoto=findViewById(R.id.constraint_layout_beneficiary_live_photo)
        ivBeneficiaryLivePhoto=findViewById(R.id.iv_beneficiary_live_photo)
        ivBeneficiaryNidPhoto=findViewById(R.id.iv_beneficiary_nid_photo)
        btnCaptureBeneficiaryLiveNext=findViewById(R.id.btn_capture_beneficiary_live_next)

        amount_customer_name= findViewById(R.id.amount_customer_name)
        amount_acount_number= findViewById(R.id.amount_acount_number)
        amount_mobile_number= findViewById(R.id.amount_mobile_number)
        amount_enter_amount= findViewById(R.id.amount_enter_amount)
        amount_txtAmount= findViewById(R.id.amount_txtAmount)
        amount_chooose= findViewById(R.id.amount_chooose)
        amount_button_100= findViewById(R.id.amount_button_100)
        amount_button_500= findViewById(R.id.amount_button_500)
        amount_button_1000= findViewById(R.id.amount_button_1000)
        amount_button_1500= findViewById(R.id.amount_button_1500)
        amount_button_2000= findViewById(R.id.amount_button_2000)
        amount_button_5000= findViewById(R.id.amount_button_5000)
        btnAmountNext= findViewById(R.id.btn_safetynet_amount_next)

        payment_destail_customer_image= findViewById(R.id.payment_destail_customer_image)
        payment_destail_customer_name= findViewById(R.id.payment_destail_customer_name)
        payment_destail_acount_number_label= findViewById(R.id.payment_destail_acount_number_label)
        payment_destail_acount_number= findViewById(R.id.payment_destail_acount_number)
        payment_destail_mobile_label= findViewById(R.id.payment_destail_mobile_label)
        payment_destail_mobile_number= findViewById(R.id.payment_destail_mobile_number)
        payment_destail_amount_label= findViewById(R.id.payment_destail_amount_label)
        payment_destail_amount= findViewById(R.id.payment_destail_amount)
        payment_destail_comission_label= findViewById(R.id.payment_destail_comission_label)
        payment_destail_comission= findViewById(R.id.payment_destail_comission)
        payment_destail_balance_label= findViewById(R.id.payment_destail_balance_label)
        payment_destail_balance= findViewById(R.id.payment_destail_balance)
        payment_destail_layout_amount= findViewById(R.id.payment_destail_layout_amount)
        payment_destail_layout_commiision= findViewById(R.id.payment_destail_layout_commiision)
        payment_destail_layout_balance= findViewById(R.id.payment_destail_layout_balance)
        btnPayentDetailNext= findViewById(R.id.btn_payment_detail_next)

        // Hides the later sub-views until the data they depend on exists: the account details, the
        // live-photo preview and its Next button, both NID previews, and the NID Next button.
        beneficiaryAccountDetailsLayout.visibility= View.GONE
        constraintBeneficiaryLivePhoto.visibility= View.GONE
        btnCaptureBeneficiaryLiveNext.visibility= View.GONE
        constraintLayoutNidFrontPhoto.visibility= View.GONE
        constraintLayoutNidBackPhoto.visibility= View.GONE
        btnCaptureNidNext.visibility= View.GONE

        btn_sucessBackhome_suc= findViewById(R.id.btn_sucessBackhome_suc)

        // Only the exact value "BAN" switches labels to Bangla. Any other value, including "ENG"
        // or null, takes the else branch, which sets only the OCR field hints and keeps the
        // layout's default texts.
        if (global.language==("BAN")){
            tv_title.text = getString((R.string.safty_net))
            findViewById<Button>(R.id.btnBalance).text = getString(R.string.tab_for_balance_ban)
            findViewById<TextView>(R.id.safetynet_acount_number_label)
                .text = getString((R.string.b_nid_dob_enter))
            findViewById<TextView>(R.id.tv_account_search_beneficiary_detials)
                .text = getString(R.string.b_details)
            findViewById<TextView>(R.id.tv_account_search_beneficiary_name_label)
                .text = getString(R.string.b_name)
            findViewById<TextView>(R.id.tv_account_search_beneficiary_father_name_label)
                .text = getString(R.string.fathers_name)
            findViewById<TextView>(R.id.tv_account_search_beneficiary_mother_name_label)
                .text = getString(R.string.mothers_name)
            findViewById<TextView>(R.id.tv_account_search_beneficiary_balnce_label)
                .text = getString(R.string.amount_enter)
            btnSearchNext.text = getString(R.string.next_bangla)



            findViewById<TextView>(R.id.tv_safetynet_nid_front_photo_safety)
                .text = getString(R.string.capture_front_photo)
            findViewById<TextView>(R.id.tv_safetynet_nid_back_photo)
                .text = getString(R.string.capture_back_photo)
            btnCaptureNidNext.text = getString(R.string.next_bangla)

            //nid info
            findViewById<TextView>(R.id.safetynet_acount_number_label_safty)
                .text = getString(R.string.nid_info)
            btnNidInfoNext.text = getString(R.string.next_bangla)

            etBanglaName.hint = getString(R.string.bangla_name)
            etEnglishName.hint = getString(R.string.english_name)
            etFatherName.hint = getString(R.string.father_name)
            etMotherName.hint = getString(R.string.mother_name)
            etDob.hint = getString(R.string.dob)
            etNidNumber.hint = getString(R.string.nid_no)
            etAddress.hint = getString(R.string.address)

            btnNidInfoNext.text = getString(R.string.next_bangla)

            // live photo capture
            findViewById<TextView>(R.id.tv_safetynet_nid_photo)
                .text = getString(R.string.nid_photo)
            findViewById<TextView>(R.id.tv_safetynet_nid_front_photo_safe)
                .text = getString(R.string.sp_capture_live_photo)
            btnCaptureBeneficiaryLiveNext.text = getString(R.string.next_bangla)

            //payment amount
            findViewById<TextView>(R.id.accountNumber)
                .text = getString(R.string.sp_account_no)
            findViewById<TextView>(R.id.tvMobileNumber)
                .text = getString(R.string.mobile_no_sp)

            amount_enter_amount.text = getString(R.string.enter_amount_sp)
            amount_chooose.text = getString(R.string.select_amount_sp)
            btnAmountNext.text = getString(R.string.next_bangla)

            //confirm payment amount
            payment_destail_acount_number_label.text = getString(R.string.sp_account_no)
            payment_destail_mobile_label.text = getString(R.string.mobile_no_sp)
            payment_destail_amount_label.text = getString(R.string.amount_unit)
            payment_destail_comission_label.text = getString(R.string.commission_money)
            payment_destail_balance_label.text = getString(R.string.amount_money)
            btnPayentDetailNext.text = getString(R.string.ensure_amount)

            //Success Layout
            findViewById<TextView>(R.id.tv_success_congratulation)
                .text = getString(R.string.success)
            findViewById<TextView>(R.id.tv_susccessful_message)
                .text = getString(R.string.transaction_done)
            btn_sucessBackhome_suc.text = getString(R.string.back_to_home_bangla)



        }else{
            // In the non-Bangla case only these seven input hints are set. All other texts keep
            // what the layout file declares.
            etBanglaName.hint = getString(R.string.h_name_bangla)
            etEnglishName.hint = getString(R.string.english_name_hint)
            etFatherName.hint = getString(R.string.hint_f_name)
            etMotherName.hint = getString(R.string.h_mother_name)
            etDob.hint = getString(R.string.dob_h)
            etNidNumber.hint = getString(R.string.nid_no_h)
            etAddress.hint = getString(R.string.address_h)
        }


        // Builds the search request from the NID/DOB field with tran_for "AC" and posts it to
        // createBinder.request. A language other than "BAN" or "ENG" leaves out the "language"
        // key. The ClickDispatcher registered at index 9 later replaces this listener.
        btnSearchBeneficiary.setOnClickListener {
            pDialog.show()


            val hashMap = HashMap<String?, String?>()
             when (global.language) {
                 "BAN" -> hashMap["language"] = "bn"
                 "ENG" -> hashMap["language"] = "en"
             }
            hashMap["nid_dob"] = et_nit_or_doc.text.toString()
            hashMap["tran_for"] = "AC"



            // Assigning request.value requires the main thread, which a click listener runs on.
            // What the view model then publishes reaches the safetynetList and requestError
            // observers.
            createBinder.request.value = hashMap


        }
        // Reads the picked account straight from the row's TextViews, which
        // AccountListAdapter.getView fills, and not from accountList. The row layout must
        // therefore keep these ids. This item-click listener is separate from the click listeners
        // and is not replaced by ClickDispatcher.
        listView.setOnItemClickListener { adapterView, view, position, id ->
           val customername = view.findViewById<TextView>(R.id.tv_account_search_beneficiary_name)
            val customerF = view.findViewById<TextView>(R.id.tv_account_search_beneficiary_father_name)
            val customerM = view.findViewById<TextView>(R.id.tv_account_search_beneficiary_mother_name)
            val balanceNumber = view.findViewById<TextView>(R.id.tv_account_search_beneficiary_balance)
            val accounNo = view.findViewById<TextView>(R.id.tv_account_no)
            val costCode = view.findViewById<TextView>(R.id.tv_cust_code)
            val mobileNumber = view.findViewById<TextView>(R.id.tv_mobile_number)
            val customerDob = view.findViewById<TextView>(R.id.tv_customer_dob)

            // this. is needed because the local costCode TextView shadows the field. The stored
            // customer code is later sent as cust_code in the AC_CONF request.
            this.costCode = costCode.text.toString()
            this.accountNumber = accounNo.text.toString()
            this.DOB = customerDob.text.toString()

            // Copies the name, account and mobile number to the amount screen and the confirmation
            // screen at once, so both show the same account without another lookup.
            amount_customer_name.text = customername.text.toString()
            amount_acount_number.text = accountNumber
            amount_mobile_number.text = mobileNumber.text.toString()

            payment_destail_customer_name.text = customername.text.toString()
            payment_destail_acount_number.text = accountNumber
            payment_destail_mobile_number.text = mobileNumber.text.toString()

            // Moves straight from the account list to the NID capture step, skipping
            // beneficiaryAccountDetailsLayout.
            multipleAccountsLayout.visibility = View.GONE
            captureNidPhotoLayout.visibility = View.VISIBLE
        }

        // Advances from the single-account details to NID capture. ClickDispatcher index 15
        // replaces it later.
        btnSearchNext.setOnClickListener{
            captureNidPhotoLayout.visibility= View.VISIBLE
            beneficiaryAccountDetailsLayout.visibility = View.GONE
        }

        // On API levels below 23 this click does nothing. Camere_Type is set before the permission
        // request because the picker result is routed by it when it comes back.
        captureNidFrontPhoto.setOnClickListener {
            if (Build.VERSION.SDK_INT >= 23)
            {
                Camere_Type="NID_FRONT"
                requestCameraPermissions()
            }
        }
        layout_capture_nid_front_photo.setOnClickListener {
            if (Build.VERSION.SDK_INT >= 23)
            {
                Camere_Type="NID_FRONT"
                requestCameraPermissions()
            }
        }

        // Same as the front capture but targets the "NID_BACK" slot. The tile and its wrapping
        // layout both trigger it, and ClickDispatcher later replaces both listeners.
        captureNidBackPhoto.setOnClickListener {
            if (Build.VERSION.SDK_INT >= 23)
            {
                Camere_Type="NID_BACK"
                requestCameraPermissions()
            }
        }
        layout_capture_nid_back_photo.setOnClickListener {
            if (Build.VERSION.SDK_INT >= 23)
            {
                Camere_Type="NID_BACK"
                requestCameraPermissions()
            }

        }

        // Leaves the NID photo step for the OCR/NID-info form.
        btnCaptureNidNext.setOnClickListener {

            captureNidPhotoLayout.visibility = View.GONE
            ocrLayout.visibility = View.VISIBLE

        }

        btnNidInfoNext.setOnClickListener {

            ocrLayout.visibility= View.GONE
            captureLivePhotoLayout.visibility= View.VISIBLE

        }

        // Besides selecting the "LIVE_PHOTO" slot, this asks the picker for the front camera by
        // setting the flag to "YES" before launchImagePicker reads it.
        captureLiveBeneficiaryPhoto.setOnClickListener {
            if (Build.VERSION.SDK_INT >= 23)
            {
                Camere_Type="LIVE_PHOTO"
                Is_Front_Camera_YES_NO= "YES"
                requestCameraPermissions()
            }

        }

        captureLivePhotoLayout.setOnClickListener {
            if (Build.VERSION.SDK_INT >= 23)
            {
                Camere_Type="LIVE_PHOTO"
                Is_Front_Camera_YES_NO= "YES"
                requestCameraPermissions()
            }

        }

        // Hides the live-photo step and asks the agent in a dialog to confirm that the photos
        // match. Only that dialog's Yes button opens the amount step.
        btnCaptureBeneficiaryLiveNext.setOnClickListener {
            captureLivePhotoLayout.visibility= View.GONE
            showNidPhotoMatchDialog()
        }

//Amount Layout
        amount_txtAmount.addTextChangedListener(object : TextWatcher {
            // Limits and reformats the typed amount. Text longer than 8 characters gets an error
            // and a cursor at index 7. Otherwise the listener removes itself, writes back the
            // Alerts.formatTypedAmount result and re-adds itself in finally. Without the removal,
            // setText would call afterTextChanged again and re-enter this code.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (amount_txtAmount.getText().toString().length > 0
                    ) {
                        // The length counts every character in the field, including any that
                        // formatTypedAmount added, so the limit is on the shown text, not on the
                        // digits alone.
                        if (s.length>8){
                            amount_txtAmount.setSelection(7)
                            if (global.language == "BAN"){
                                amount_txtAmount.setError(getString(R.string.max_6_digit))
                            }else{
                                amount_txtAmount.setError(getString(R.string.max_6_digit_english))
                            }
                        }
                       else if (s.length<=8){
                            amount_txtAmount.removeTextChangedListener(this)
                            try {
                            var value    = Alerts.formatTypedAmount(amount_txtAmount.text.toString())
                            // An empty result from formatTypedAmount leaves the typed text as it
                            // is. A non-empty result replaces it, and the cursor moves to the end
                            // so further typing appends.
                            if (value!=""){
                                amount_txtAmount.setText(value)
                                amount_txtAmount.setSelection(amount_txtAmount.getText().toString().length);//fixing cursor position in text change
                            }
                            } finally {
                                amount_txtAmount.addTextChangedListener(this)
                            }
                        }
                    }
                } catch (ex: java.lang.Exception) {
                    // Any exception from formatting or setText is printed and swallowed, so the
                    // field keeps whatever text it held at that moment.
                    ex.printStackTrace()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
            }
        })



        // setText fires the TextWatcher, so a preset amount goes through the same formatting as
        // typed input. ClickDispatcher indices 3 to 8 later replace these six listeners.
        amount_button_100.setOnClickListener{
            amount_txtAmount.setText("100")
        }
        amount_button_500.setOnClickListener{
            amount_txtAmount.setText("500")
        }
        amount_button_1000.setOnClickListener{
            amount_txtAmount.setText("1000")
        }
        amount_button_1500.setOnClickListener{
            amount_txtAmount.setText("1500")
        }
        amount_button_2000.setOnClickListener{
            amount_txtAmount.setText("2000")
        }
        amount_button_5000.setOnClickListener{
            amount_txtAmount.setText("5000")
        }

        // Validates the amount and sends the confirmation request. Empty text only shows a
        // message. A value parsing above 0 posts a map with tran_for "AC_CONF", the stored
        // customer code, the search text as nid_dob and the shown mobile number.
        btnAmountNext.setOnClickListener {
            val hashMap = HashMap<String?,String?>()
            if (amount_txtAmount.text.toString().isEmpty()) {
                if (global.language == "BAN"){
                    Alerts.showBanglaMessage(this, getString(R.string.enter_amount_sp))
                }else{
                    Alerts.showMessage(this, getString(R.string.enter_amount_sp_eng))
                }

            } else {
                    if (amount_txtAmount.text.toString().toDouble() > 0) {


                    hashMap["amount"] = amount_txtAmount.text.toString()
                    when (global.language) {
                        "BAN" -> {

                            hashMap["language"] = "bn"
                        }
                        "ENG" -> {
                            hashMap["language"] = "en"
                        }
                    }
                    hashMap["tran_for"] = "AC_CONF"
                    hashMap["cust_code"] = costCode
                    // The NID/DOB is read from the search field again at this point, so editing
                    // that field after the search changes what this request sends.
                    hashMap["nid_dob"] = et_nit_or_doc.text.toString()
                    hashMap["mob_no"] = amount_mobile_number.text.toString()

                    createBinder.request.value = hashMap
                }else {
                    Alerts.showBanglaMessage(this,  getString(R.string.enter_amount_valid))
                }

            }


        }
        // Moves from the confirmation screen to the success screen without a request.
        // ClickDispatcher index 11 replaces it later.
        btnPayentDetailNext.setOnClickListener {
            confirmPaymentDetailLayout.visibility= View.GONE
            paymentSuccessLayout.visibility= View.VISIBLE
        }

        //Permission
        try {
            // Asks for phone state, coarse location, both storage permissions and camera together
            // with request code 1 if any one is missing. The answer is not awaited here, and the
            // capture clicks check camera and storage again through Dexter.
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                val cAR = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                val LF = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                val RE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                val WE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                val CA = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)

                if (cAR != PackageManager.PERMISSION_GRANTED ||
                    LF != PackageManager.PERMISSION_GRANTED || RE != PackageManager.PERMISSION_GRANTED || WE != PackageManager.PERMISSION_GRANTED || CA != PackageManager.PERMISSION_GRANTED

                ) {
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA
                        ), 1
                    )
                }


            }

        } catch (ee: Exception) {
            // Logs any failure while checking or requesting permissions under an empty tag, then
            // onCreate continues.
            Log.e("", ee.message.toString())
        }

        //To get Lat and long
        if (!Alerts.isGpsEnabled(this)){
            if (global.language == "BAN") {
                Alerts.showBanglaMessage(this, getString(R.string.gps_location_bangla))
            } else {
                Alerts.showMessage(this, getString(R.string.gps_location_english))
            }
        }
        // lastLocation can deliver null, for example when no fix is cached. The safe calls then
        // produce the string "null" for both values.
        mFusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                val lat = location?.latitude.toString()
                val log = location?.longitude.toString()
            }

        // back button press
        btn_back.setOnClickListener {
            // ClickDispatcher index 12 later replaces this back handler.
            onBackPressed()
            finish()
        }
        btn_sucessBackhome_suc.setOnClickListener {
            finish()
        }


        //Customize Agent Photo
        if (global.agentId != null){
            tv_agent_name!!.text= global.agentName
        }


        if (global.agentPhoto != null){
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, which the
                // catch absorbs and leaves the default image. Input that decodes from Base64 but
                // is not an image makes decodeByteArray return null, and setImageBitmap(null) then
                // clears the image view.
                val decodedString = Base64.decode(global.agentPhoto, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(
                    decodedString, 0,
                    decodedString.size
                )
                img_agent_photo!!.setImageBitmap(decodedByte)
            } catch (ex: java.lang.Exception) {
                // an undecodable photo leaves the default image
            }


        }
        img_welcome_menut.setOnClickListener {
            finish()
        }




        // ClickDispatcher handles these clicks (it replaces the listeners set above): its index
        // picks the action, with the uploads for the NID and live photos and the charge and
        // payment requests.
        captureLiveBeneficiaryPhoto.setOnClickListener(ClickDispatcher(0, this))
        captureLivePhotoLayout.setOnClickListener(ClickDispatcher(1, this))
        btnCaptureBeneficiaryLiveNext.setOnClickListener(ClickDispatcher(2, this))
        amount_button_100.setOnClickListener(ClickDispatcher(3, this))
        amount_button_500.setOnClickListener(ClickDispatcher(4, this))
        amount_button_1000.setOnClickListener(ClickDispatcher(5, this))
        amount_button_1500.setOnClickListener(ClickDispatcher(6, this))
        amount_button_2000.setOnClickListener(ClickDispatcher(7, this))
        amount_button_5000.setOnClickListener(ClickDispatcher(8, this))
        btnSearchBeneficiary.setOnClickListener(ClickDispatcher(9, this))
        btnAmountNext.setOnClickListener(ClickDispatcher(10, this))
        btnPayentDetailNext.setOnClickListener(ClickDispatcher(11, this))
        btn_back.setOnClickListener(ClickDispatcher(12, this))
        btn_sucessBackhome_suc.setOnClickListener(ClickDispatcher(13, this))
        img_welcome_menut.setOnClickListener(ClickDispatcher(14, this))
        btnSearchNext.setOnClickListener(ClickDispatcher(15, this))
        captureNidFrontPhoto.setOnClickListener(ClickDispatcher(16, this))
        layout_capture_nid_front_photo.setOnClickListener(ClickDispatcher(17, this))
        captureNidBackPhoto.setOnClickListener(ClickDispatcher(18, this))
        layout_capture_nid_back_photo.setOnClickListener(ClickDispatcher(19, this))
        btnCaptureNidNext.setOnClickListener(ClickDispatcher(20, this))
        btnNidInfoNext.setOnClickListener(ClickDispatcher(21, this))

        // bindProgressButton ties the balance button to this activity's lifecycle so the
        // progress-button library can animate it. attachTextChangeAnimator fades text changes on
        // the button.
        this.bindProgressButton(findViewById<Button>(R.id.btnBalance))
        findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()


        // The balance button's click is handled by SafetynetPaymentBalanceClick with this
        // activity. Balance replies come through accounting_binder.balanceData.
        findViewById<Button>(R.id.btnBalance).setOnClickListener(SafetynetPaymentBalanceClick(this))


        // Observers registered with this activity as the LifecycleOwner receive values only while
        // it is started and are removed on destroy. A value already held by the LiveData is
        // delivered again when the activity becomes active.
        payment_viewmodel.transferResult.observe(
            this,
            PaymentResultConsumer(1, this)
        )


        // The same consumer class serves the charge result and the transfer result, and its first
        // argument (0 for charge, 1 for transfer) is the only difference between the two
        // registrations.
        payment_viewmodel.chargeResult.observe(this, PaymentResultConsumer(0, this));

        createBinder.safetynetList.observe(this,SafetynetAccountObserver(this));
        // Dismisses the progress dialog before showing the error so the error is not left behind
        // the spinner.
        createBinder.requestError.observe(this) { pDialog.dismiss(); ErrorMessageHelper.showError(this, it) }

        accounting_binder.balanceData.observe(this,SafetynetBalanceObserver(this));


    }

    /**
     * Handles only a successful image-picker return. data!! throws if the picker returns OK
     * without an intent. The Uri is stored in the slot chosen by Camere_Type and then shown with
     * showCapturedImage.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == IMAGE_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            // The picker puts the result Uri in the "path" extra. File(uri.path!!) then requires a
            // Uri with a path, so a null path throws rather than storing an empty file.
            val uri = data!!.getParcelableExtra<Uri>("path")

            try {
                if (Camere_Type=="NID_FRONT"){
                    nidFrontPhoto = File(uri.path!!)
                    // lastPathSegment.toString() turns a missing segment into the text "null"
                    // rather than an empty name.
                    nidFrontFileName = uri.lastPathSegment.toString()
                    // getBitmap decodes the picked image and may throw IOException, which the
                    // catch below handles. The Base64 string returned by toBase64 is not kept.
                    Alerts.toBase64(MediaStore.Images.Media.getBitmap(contentResolver, uri))
                }else if (Camere_Type=="NID_BACK"){
                    nidBackPhoto = File(uri.path!!)
                    nidBackFileName = uri.lastPathSegment.toString()
                    Alerts.toBase64(MediaStore.Images.Media.getBitmap(contentResolver, uri))

                }else if (Camere_Type=="LIVE_PHOTO"){
                    beneficiaryLivePhoto = File(uri.path!!)
                    beneficiaryLivePhotoFileName = uri.lastPathSegment.toString()
                    Alerts.toBase64(MediaStore.Images.Media.getBitmap(contentResolver, uri))

                }

                // The full Uri string goes to Glide, which loads it directly. A branch that threw
                // IOException skips this display.
                val imageName = uri.toString()
                showCapturedImage(imageName)

            } catch (e: IOException) {
                // Only IOException is caught here. Any other exception in the block propagates out
                // of onActivityResult.
                e.printStackTrace()
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Cancelling before start makes the countdown begin again from its full length, not
        // continue from where it stopped.
        mTimer.cancel()
        mTimer.start()
    }

    override fun onStop() {
        super.onStop()
        // Stops the countdown while the screen is not visible, so it cannot run out in the
        // background. onResume starts it again.
        mTimer.cancel()
    }


     override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false means the touch is not consumed and normal handling continues.
        return false
    }

    override fun onUserInteraction() {
        // Called for every key, touch or trackball event before it is dispatched, so any activity
        // by the agent pushes the session timeout back to its full length.
        super.onUserInteraction()
        mTimer.cancel()
        mTimer.start()
    }


    fun getBoldTypeface(): Typeface {
        return boldTypeface
    }


    /**
     * Requests CAMERA and WRITE_EXTERNAL_STORAGE through Dexter. The picker opens only if both are
     * granted, and the settings dialog appears only if either is permanently denied. A plain
     * denial with no permanent flag does nothing, so the agent must tap again.
     */
    fun requestCameraPermissions() {
        Dexter.withActivity(this)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    // check if all permissions are granted
                    if (report.areAllPermissionsGranted()) {
                        launchImagePicker(this@Safetynet_Payment)
                    }

                    // check for permanent denial of any permission
                    if (report.isAnyPermissionPermanentlyDenied) {
                        // show alert dialog navigating to Settings
                        showPermissionDeniedDialog(this@Safetynet_Payment)
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: List<PermissionRequest>,
                    token: PermissionToken
                ) {
                    // Continuing the token lets the system prompt appear again without showing a
                    // custom explanation first.
                    token.continuePermissionRequest()
                }
            }).check()
    }

    /**
     * Shows the picked image for the current Camere_Type slot, swaps the capture tile for its
     * preview and reveals the right Next button. The front branch shows the NID Next button at
     * once. The back branch shows it only when the front was captured earlier.
     */
    fun showCapturedImage(imagePath: String) {
        if (Camere_Type == "NID_FRONT") {
            // load Captured Image...
            Glide.with(this).load(imagePath).into(ivNidFrontPhoto)
            // A transparent color filter leaves the loaded photo's colors unchanged.
            ivNidFrontPhoto!!.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent))
            captureNidFrontPhoto.visibility = View.GONE
            constraintLayoutNidFrontPhoto.visibility= View.VISIBLE
            nidFrontCaptured =true
            if(true){
                btnCaptureNidNext.visibility = View.VISIBLE
            }
        }else if (Camere_Type == "NID_BACK") {
            // load Captured Image...
            Glide.with(this).load(imagePath).into(ivNidBackPhoto)
            ivNidBackPhoto.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent))
            captureNidBackPhoto.visibility = View.GONE
            constraintLayoutNidBackPhoto.visibility= View.VISIBLE
            nidBackCaptured =true
            if(nidFrontCaptured){
                btnCaptureNidNext.visibility = View.VISIBLE
            }
        } else if (Camere_Type == "LIVE_PHOTO") {
            // load Captured Image...
            Glide.with(this).load(imagePath).into(ivBeneficiaryLivePhoto)
            ivBeneficiaryLivePhoto.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent))
            captureLiveBeneficiaryPhoto.visibility = View.GONE
            constraintBeneficiaryLivePhoto.visibility = View.VISIBLE
            // The live-photo branch reveals its Next button unconditionally, since only one live
            // image is needed.
            btnCaptureBeneficiaryLiveNext.visibility= View.VISIBLE
        }
    }

    // Members ClickDispatcher and the OCR and payment callbacks of this screen use.
    var captureType get() = Camere_Type
        set(value) { Camere_Type = value }
    var frontCameraFlag get() = Is_Front_Camera_YES_NO
        set(value) { Is_Front_Camera_YES_NO = value }
    val globalVariable get() = global
    var customerCode get() = costCode
        set(value) { costCode = value }
    val nidPhotoLayout get() = captureNidPhotoLayout
    val livePhotoLayout get() = captureLivePhotoLayout
    val confirmDetailLayout get() = confirmPaymentDetailLayout
    val layout_safetynet_payment_success get() = paymentSuccessLayout
    /**
     * Read-only views of the capture flags. Only showCapturedImage sets them to true, and nothing
     * in this class resets them.
     */
    val isFrontPhotoCaptured get() = nidFrontCaptured
    val isBackPhotoCaptured get() = nidBackCaptured
    val nid_front_file get() = nidFrontPhoto
    var nid_back_file get() = nidBackPhoto
        set(value) { nidBackPhoto = value }
    val livePhotoFile get() = beneficiaryLivePhoto
    val livePhotoFileName get() = beneficiaryLivePhotoFileName
    val banglaNameField get() = etBanglaName
    val englishNameField get() = etEnglishName
    val fatherNameField get() = etFatherName
    val motherNameField get() = etMotherName
    val dobField get() = etDob
    val nidNumberField get() = etNidNumber
    val addressField get() = etAddress
    val beneficiaryNidImage get() = ivBeneficiaryNidPhoto
    val paymentCustomerImage get() = payment_destail_customer_image
    fun findCachedViewById(id: Int): View? = findViewById(id)
    @JvmField val accountList = accountListSize
    val layout_beneficiary_account_details get() = beneficiaryAccountDetailsLayout
    fun getTypeface_regular() = regularTypeface
    fun getTypeface_bold() = boldTypeface
    /** The NID photo (Base64) that the OCR reply gave; sent with the live photo. */
    @JvmField var pendingNameValue = ""
    /** "Y" when a back photo of the NID goes with the upload, else "N". */
    @JvmField var pendingFatherNameValue = ""
    /** The charge id and charge amount of the charge inquiry, sent with the payment. */
    @JvmField var pendingMotherNameValue = ""
    @JvmField var pendingDobValue = ""

    /** The live photo was not verified: the agent compares the photos. */
    fun onOcrFailed() {
        // Does the same as the live-photo Next button: hides the live-photo step and opens the
        // photo-match dialog.
        captureLivePhotoLayout.visibility = View.GONE
        showNidPhotoMatchDialog()
    }

    /**
     * Opens a full-width dialog asking whether the photos match. Yes closes it, hides the
     * live-photo step and shows the amount step. No only closes it. Because the dialog is
     * cancelable, back or an outside tap closes it just like No.
     */
    fun showNidPhotoMatchDialog()
    {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.safetynet_nid_photo_match_dialog)
        dialog.setCancelable(true)
        // The dialog window's attributes are copied and then changed to full width and wrapped
        // height. They are applied only after show(), once the dialog's window is set up and
        // showing.
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        val btnDialogYes = dialog.findViewById<View>(R.id.btn_diloag_yes) as Button
        btnDialogYes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
                captureLivePhotoLayout.visibility= View.GONE
                paymentAmountLayout.visibility= View.VISIBLE
            }

        })

        val btnDialogNo = dialog.findViewById<View>(R.id.btn_diloag_no) as Button
        btnDialogNo.setOnClickListener { dialog.dismiss() }
        dialog.show()
        dialog.window!!.attributes = lp
    }

    companion object{
        /**
         * Opens ImagePickerActivity for a result with code IMAGE_PICKER_REQUEST. It requests
         * option 0, a locked 1:1 crop and at most 1000 by 1000 pixels, and passes the current
         * front-camera flag. The result comes back to onActivityResult, routed by Camere_Type.
         */
        fun launchImagePicker(payment: Safetynet_Payment) {
            val i = Intent(payment, ImagePickerActivity::class.java)
            i.putExtra("image_picker_option", 0)

            // setting aspect ratio
            i.putExtra("lock_aspect_ratio", true)
            i.putExtra("aspect_ratio_x", 1)
            i.putExtra("aspect_ratio_Y", 1)

            // setting maximum bitmap width and height
            i.putExtra("set_bitmap_max_width_height", true)
            i.putExtra("max_width", 1000)
            i.putExtra("max_height", 1000)

            //support for front camera if available.
            i.putExtra("Is_Front_Camera_YES_NO", payment.Is_Front_Camera_YES_NO)
            payment.startActivityForResult(i, payment.IMAGE_PICKER_REQUEST)
        }

        /**
         * Explains the denial and offers a button that opens the app's system settings page.
         * Cancel only closes the dialog.
         */
        fun showPermissionDeniedDialog(payment: Safetynet_Payment) {
            val dialogBuilder     = AlertDialog.Builder(payment)
            dialogBuilder.setTitle(payment.getString(R.string.dialog_permission_title))
            dialogBuilder.setMessage(payment.getString(R.string.dialog_permission_message))
            dialogBuilder.setPositiveButton(payment.getString(R.string.go_to_settings)) { dialog, _ ->
                dialog.cancel()
                openAppSettings(payment)
            }
            dialogBuilder.setNegativeButton(payment.getString(android.R.string.cancel)) { dialog, _ ->
                dialog.cancel()
            }
            dialogBuilder.show()
        }

        @JvmStatic fun openAppSettings(payment: Safetynet_Payment) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // A "package:" Uri with this app's package name tells
            // ACTION_APPLICATION_DETAILS_SETTINGS which app's page to open. The result with code
            // 101 is not handled by onActivityResult.
            val uri = Uri.fromParts("package", payment.packageName, null)
            intent.data = uri
            payment.startActivityForResult(intent, 101)
        }

        /**
         * Static accessors that return the layouts as written, not as their names might suggest.
         * getNidScanLayout and getNidPhotoLayout both return the NID photo layout.
         * getNidInfoLayout and getOcrLayout return the OCR layout. getOcrInputLayout returns the
         * live-photo layout, and getOcrDoneLayout returns the payment amount layout.
         */
        fun getLivePhotoLayout(payment: Safetynet_Payment) = payment.captureLivePhotoLayout
        fun getNidPhotoLayout(payment: Safetynet_Payment) = payment.captureNidPhotoLayout
        fun getOcrLayout(payment: Safetynet_Payment) = payment.ocrLayout
        @JvmStatic fun getPaymentAmountLayout(payment: Safetynet_Payment) = payment.paymentAmountLayout
        @JvmStatic fun getMultipleAccountsLayout(payment: Safetynet_Payment) = payment.multipleAccountsLayout
        @JvmStatic fun getConfirmDetailLayout(payment: Safetynet_Payment)=payment.confirmPaymentDetailLayout
        @JvmStatic fun getAccountSearchLayout(payment:Safetynet_Payment) = payment.accountSearchLayout
        @JvmStatic fun getAmountField(payment:Safetynet_Payment) = payment.amount_txtAmount
        fun getGlobalVariable(payment: Safetynet_Payment) = payment.global
        @JvmStatic fun getProgressDialog(payment: Safetynet_Payment) = payment.pDialog
        @JvmStatic fun getNidScanLayout(payment: Safetynet_Payment) = payment.captureNidPhotoLayout
        @JvmStatic fun getNidInfoLayout(payment: Safetynet_Payment) = payment.ocrLayout
        @JvmStatic fun getOcrInputLayout(payment: Safetynet_Payment) = payment.captureLivePhotoLayout
        @JvmStatic fun getOcrDoneLayout(payment: Safetynet_Payment) = payment.paymentAmountLayout
    }




  /**
   * Nested rather than inner, so it keeps no reference to the activity. It renders each account as
   * a row, some of whose TextViews carry data for the list's item click rather than for display.
   * The list passed in must not be null because of the !!, and ArrayAdapter keeps using that list
   * as its data.
   */
  class AccountListAdapter :
    ArrayAdapter<Safetynet_account_listModel> {


    constructor(
        context: Context,
        typeface_regular: Typeface,
        typeface_bold: Typeface,
        loandAmomount: List<Safetynet_account_listModel>?
    ) : super(context, R.layout.row_safetynet_account_list, loandAmomount!!)

    /**
     * Holds a row's TextViews so a recycled row can be refilled without running findViewById
     * again.
     */
    inner class ViewHolder {
        var txtTitle: TextView? = null
        var father_title: TextView? = null
        var mother_title: TextView? = null
        var balance_title: TextView? = null
        var cost_code: TextView? = null
        var tv_account_no: TextView? = null
        var tv_mobile_number: TextView? = null
        var tv_customer_dob: TextView? = null
    }

    /**
     * Inflates a new row only when no recycled view is passed in and stores its holder as the
     * view's tag. A recycled row's tag is cast back to ViewHolder, so every convertView must come
     * from this method. Each field is then overwritten for the item at this position.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Get the data item for this position


        var result: View
        val viewHolder: ViewHolder
        var accountList = getItem(position)
        if (convertView == null) {
            viewHolder = ViewHolder()

            val inflater = LayoutInflater.from(context)
            result = inflater.inflate(R.layout.row_safetynet_account_list, parent, false)!!

            viewHolder.txtTitle = result.findViewById<TextView>(R.id.tv_account_search_beneficiary_name)
            viewHolder.father_title = result.findViewById<TextView>(R.id.tv_account_search_beneficiary_father_name)
            viewHolder.mother_title = result.findViewById<TextView>(R.id.tv_account_search_beneficiary_mother_name)
            viewHolder.balance_title = result.findViewById<TextView>(R.id.tv_account_search_beneficiary_balance)
            viewHolder.cost_code = result.findViewById<TextView>(R.id.tv_cust_code)
            viewHolder.tv_account_no = result.findViewById<TextView>(R.id.tv_account_no)
            viewHolder.tv_mobile_number = result.findViewById<TextView>(R.id.tv_mobile_number)
            viewHolder.tv_customer_dob = result.findViewById<TextView>(R.id.tv_customer_dob)

            result.tag = viewHolder
        } else {
            viewHolder = convertView.tag as ViewHolder
            result = convertView
        }


        // getItem returns null only for a missing position, which the !! turns into an exception.
        // The row's customer code, account number, mobile number and date of birth fill the views
        // that the item-click listener reads back.
        viewHolder.txtTitle!!.setText(accountList!!.account_title)
        viewHolder.father_title!!.setText(accountList.father_name)
        viewHolder.mother_title!!.setText(accountList.mother_name)
        // The balance column always shows the fixed text "0.00", whatever the account model holds.
        viewHolder.balance_title!!.setText("0.00")
         viewHolder.tv_account_no!!.setText(accountList.account_no)
        viewHolder.cost_code!!.setText(accountList.cust_code)
        viewHolder.tv_mobile_number!!.setText(accountList.mobile_number)
        viewHolder.tv_customer_dob!!.setText(accountList.customer_dob)


        return result
    }


}

}
