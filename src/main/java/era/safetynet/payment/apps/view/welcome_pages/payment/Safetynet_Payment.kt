/*
 * Takes a payment to a beneficiary through one activity whose pages are LinearLayouts shown or
 * hidden by visibility. The steps are: search by document or ID number, choose an account,
 * photograph the ID card, review the extracted details, capture a live photo for a face match,
 * enter an amount, confirm the charge and pay. Search, charge inquiry, payment and balance go
 * through ViewModels, and their LiveData observers move the pages forward. The ID upload and the
 * face match are sent from here with Retrofit. Camera results are routed by captureTarget, while
 * customerCode, debitAccountNo, chargeId and chargeAmount carry earlier results into the final
 * payment request.
 */
package era.safetynet.payment.apps.view.welcome_pages.payment

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.location.Location
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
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
import android.widget.AdapterView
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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import b.i.a.b.d.n.p

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog
import com.bumptech.glide.Glide
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.haqueit.question.app.util.GlobalVariable
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.base.BaseActivity
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.Payment_Data_Model
import era.safetynet.payment.apps.model.Payment_Model
import era.safetynet.payment.apps.model.Safetynet_Data_Model
import era.safetynet.payment.apps.model.Safetynet_Model
import era.safetynet.payment.apps.model.Safetynet_account_listModel
import era.safetynet.payment.apps.network.ApiClient
import era.safetynet.payment.apps.network.ApiService
import era.safetynet.payment.apps.util.Custom_ListView
import era.safetynet.payment.apps.util.EncodingUtil
import era.safetynet.payment.apps.util.ImagePickerActivity
import era.safetynet.payment.apps.util.LogoutUtil
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import era.safetynet.payment.apps.viewmodel.Balance_ViewModel
import era.safetynet.payment.apps.viewmodel.Payment_ViewModel
import era.safetynet.payment.apps.viewmodel.Safetynet_Paymenty_ViewModel

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * There is no back stack between pages. Each step hides the current layout and shows the next, so
 * btn_back works out where the user is from which page layout is VISIBLE.
 */
class Safetynet_Payment : BaseActivity(), View.OnTouchListener {

    lateinit var typeface_regular: Typeface
    lateinit var typeface_bold: Typeface
    /**
     * Request code passed to startActivityForResult in openImagePicker. onActivityResult ignores
     * any result that arrives with a different code, such as the 101 used when the app settings
     * page is opened.
     */
    var requestCode: Int = 100
    /**
     * Passed unchanged to the picker as the Is_Front_Camera_YES_NO extra. Every capture handler in
     * this class sets it to "NO" before asking for permissions.
     */
    var frontCameraFlag: String = "NO"
    /**
     * Says which image the next picker result belongs to: "NID_FRONT", "NID_BACK" or "LIVE_PHOTO".
     * The starting "N" matches none of them, so onActivityResult and setCapturedImage store and
     * show nothing until a capture tile has been tapped.
     */
    var captureTarget: String = "N"

    /**
     * Set by setCapturedImage once a preview is shown. The ID upload reads both flags to choose
     * part names and the back flag, and the ID next button appears only after the front is
     * captured.
     */
    var nidFrontCaptured = false
    var nidBackCaptured = false
    lateinit var globalVariable: GlobalVariable
    lateinit var pDialog: SweetAlertDialog
    lateinit var safetynet_payment_viewmodel: Safetynet_Paymenty_ViewModel
    lateinit var balanceViewModel: Balance_ViewModel
    lateinit var payment_viewmodel: Payment_ViewModel
    lateinit var amount_button_100: Button
    lateinit var amount_button_500: Button
    lateinit var amount_button_1000: Button
    lateinit var amount_button_1500: Button
    lateinit var amount_button_2000: Button
    lateinit var amount_button_5000: Button
    /**
     * Built from the picker's result Uri in onActivityResult and sent as multipart bodies. Each
     * stays null until its capture has returned.
     */
    var nidFrontFile: File? = null
    var nidBackFile: File? = null
    var livePhotoFile: File? = null
    var nidFrontFileName: String = ""
    var nidBackFileName: String = ""
    var livePhotoFileName = ""
    /**
     * Holds p.a's result for the front ID image only, because only the NID_FRONT branch stores it.
     * The face-match request sends it as a text part beside the live photo, so without a front
     * capture that part is an empty string.
     */
    var nidImageData = ""
    /**
     * Set to "Y" or "N" just before each ID upload and sent as the upload's back flag.
     */
    var backPartFlag = ""

    /**
     * Filled either from the single search result or from the tapped row of the account list. The
     * charge inquiry and the payment both read customerCode and debitAccountNo.
     */
    var customerCode = ""
    var debitAccountNo = ""
    /**
     * Set only by a successful charge response and sent back with the payment, so the charge
     * inquiry must succeed before confirming. Until then both are empty strings.
     */
    var chargeId = ""
    var chargeAmount = ""
    /**
     * Page layouts in flow order. btn_back tests them in this order and acts on the first one that
     * is VISIBLE.
     */
    lateinit var layout_account_search: LinearLayout
    lateinit var layout_afetynet_account_multiple_accounts: LinearLayout
    lateinit var layout_beneficiary_account_details: LinearLayout
    lateinit var layout_capture_nid_photo: LinearLayout
    lateinit var layout_ocr: LinearLayout
    lateinit var layout_capture_live_photo: LinearLayout
    lateinit var layout_safetynet_payment_amount: LinearLayout
    lateinit var layout_confirm_payment_destail_amount: LinearLayout
    lateinit var layout_safetynet_payment_success: LinearLayout
    lateinit var tv_agent_name: TextView
    lateinit var img_agent_photo: CircularImageView
    lateinit var btn_back: ImageView
    lateinit var img_welcome_menut: ImageView
    lateinit var et_nit_or_doc: EditText
    lateinit var tv_title: TextView
    lateinit var listView: Custom_ListView
    lateinit var tv_account_search_beneficiary_name: TextView
    lateinit var tv_account_search_beneficiary_father_name: TextView
    lateinit var tv_account_search_beneficiary_mother_name: TextView
    lateinit var btnSearchBenficiary: ImageButton
    lateinit var btn_search_next: Button
    lateinit var capture_safetynet_nid_front_photo: ConstraintLayout
    lateinit var capture_safetynet_nid_back_photo: ConstraintLayout
    lateinit var constraint_layout_nid_front_photo: ConstraintLayout
    lateinit var constraint_layout_nid_back_photo: ConstraintLayout
    lateinit var iv_nid_front_photo: ImageView
    lateinit var iv_nid_back_photo: ImageView
    lateinit var btn_capture_nid_next: Button
    lateinit var layout_capture_nid_front_photo: LinearLayout
    lateinit var layout_capture_nid_back_photo: LinearLayout
    lateinit var et_bangla_name: EditText
    lateinit var et_english_name: EditText
    lateinit var et_father_name: EditText
    lateinit var et_mother_name: EditText
    lateinit var et_dob: EditText
    lateinit var et_nid_number: EditText
    lateinit var et_address: EditText
    lateinit var btn_nid_info_next: Button
    lateinit var capture_live_beneficiary_photo: ConstraintLayout
    lateinit var constraint_layout_beneficiary_live_photo: ConstraintLayout
    lateinit var iv_beneficiary_live_photo: ImageView
    lateinit var ivBeneficiaryNidPhoto: ImageView
    lateinit var btn_capture_beneficiary_live_next: Button
    lateinit var amount_customer_name: TextView
    lateinit var amount_acount_number: TextView
    lateinit var amount_mobile_number: TextView
    lateinit var amount_enter_amount: TextView
    lateinit var amount_txtAmount: EditText
    lateinit var amount_chooose: TextView
    lateinit var btn_safetynet_amount_next: Button
    lateinit var civCustomerImage: CircularImageView
    lateinit var payment_destail_customer_name: TextView
    lateinit var payment_destail_acount_number_label: TextView
    lateinit var payment_destail_acount_number: TextView
    lateinit var payment_destail_mobile_label: TextView
    lateinit var payment_destail_mobile_number: TextView
    lateinit var payment_destail_amount_label: TextView
    lateinit var payment_destail_amount: TextView
    lateinit var payment_destail_comission_label: TextView
    lateinit var payment_destail_comission: TextView
    lateinit var payment_destail_balance_label: TextView
    lateinit var btn_payment_detail_next: Button
    lateinit var btn_sucessBackhome: Button
    lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Started in onCreate, restarted on resume and on every user interaction, and cancelled in
     * onStop. Its countdown therefore runs from the last interaction while the screen is in front.
     */
    lateinit var timer: CountDownTimer
    /**
     * Backing list shared with UsersAdapter. It is cleared and refilled each time the search
     * LiveData emits more than one account.
     */
    var accountList = ArrayList<Safetynet_account_listModel>()


    /**
     * Binds every view, hides the later parts of the ID and live-photo pages and applies the
     * language texts. It then wires each page's buttons and subscribes to the ViewModel results.
     * The observers are added last, but a LiveData that already holds a value still delivers it
     * once the activity becomes active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(era.safetynet.payment.apps.R.layout.activity_safetynet_payment)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Both typefaces are loaded from assets. The bold one is applied to the balance button,
        // and both are handed to UsersAdapter for the account rows.
        typeface_regular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        typeface_bold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        // The Application object is cast to GlobalVariable. Language, device, user, session,
        // account, location and agent data are all read from it throughout this class.
        globalVariable = applicationContext as GlobalVariable
        // The dialog created here is shown before each upload and dismissed in both the response
        // and failure callbacks of that upload.
        pDialog = p.e(this@Safetynet_Payment)
        // ViewModelProviders.of(this) keeps each ViewModel across configuration changes, so their
        // LiveData can still hold the last result when the activity is recreated.
        safetynet_payment_viewmodel = ViewModelProviders.of(this)
            .get(Safetynet_Paymenty_ViewModel::class.java)
        balanceViewModel = ViewModelProviders.of(this).get(Balance_ViewModel::class.java)
        payment_viewmodel = ViewModelProviders.of(this).get(Payment_ViewModel::class.java)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // start() returns the timer itself, so the running instance stored here is the one that
        // onResume, onStop and onUserInteraction later cancel and restart.
        timer = LogoutUtil.timer(this).start()
        layout_account_search = findViewById(era.safetynet.payment.apps.R.id.layout_account_search)
        layout_afetynet_account_multiple_accounts =
            findViewById(era.safetynet.payment.apps.R.id.layout_afetynet_account_multiple_accounts)
        layout_beneficiary_account_details =
            findViewById(era.safetynet.payment.apps.R.id.layout_beneficiary_account_details)
        layout_capture_nid_photo = findViewById(era.safetynet.payment.apps.R.id.layout_capture_nid_photo)
        layout_ocr = findViewById(era.safetynet.payment.apps.R.id.layout_ocr)
        layout_capture_live_photo =
            findViewById(era.safetynet.payment.apps.R.id.layout_capture_live_photo)
        layout_safetynet_payment_amount =
            findViewById(era.safetynet.payment.apps.R.id.layout_safetynet_payment_amount)
        layout_confirm_payment_destail_amount =
            findViewById(era.safetynet.payment.apps.R.id.layout_confirm_payment_destail_amount)
        layout_safetynet_payment_success =
            findViewById(era.safetynet.payment.apps.R.id.layout_safetynet_payment_success)
        btn_back = findViewById(era.safetynet.payment.apps.R.id.btn_back)
        tv_agent_name = findViewById(era.safetynet.payment.apps.R.id.tv_agent_name)
        img_agent_photo = findViewById(era.safetynet.payment.apps.R.id.img_agent_photo)
        img_welcome_menut = findViewById(era.safetynet.payment.apps.R.id.img_welcome_menut)
        tv_title = findViewById(era.safetynet.payment.apps.R.id.tv_title)
        et_nit_or_doc = findViewById(era.safetynet.payment.apps.R.id.et_nit_or_doc)
        tv_account_search_beneficiary_name =
            findViewById(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_name)
        tv_account_search_beneficiary_father_name =
            findViewById(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_father_name)
        tv_account_search_beneficiary_mother_name =
            findViewById(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_mother_name)
        val tvBeneficiaryBalance: TextView =
            findViewById(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_balance)
        btnSearchBenficiary = findViewById(era.safetynet.payment.apps.R.id.btnSearchBenficiary)
        btn_search_next = findViewById(era.safetynet.payment.apps.R.id.btn_search_next)
        listView = findViewById(era.safetynet.payment.apps.R.id.listView)
        btn_capture_nid_next = findViewById(era.safetynet.payment.apps.R.id.btn_capture_nid_next)
        capture_safetynet_nid_front_photo =
            findViewById(era.safetynet.payment.apps.R.id.capture_safetynet_nid_front_photo)
        capture_safetynet_nid_back_photo =
            findViewById(era.safetynet.payment.apps.R.id.capture_safetynet_nid_back_photo)
        constraint_layout_nid_front_photo =
            findViewById(era.safetynet.payment.apps.R.id.constraint_layout_nid_front_photo)
        constraint_layout_nid_back_photo =
            findViewById(era.safetynet.payment.apps.R.id.constraint_layout_nid_back_photo)
        iv_nid_front_photo = findViewById(era.safetynet.payment.apps.R.id.iv_nid_front_photo)
        iv_nid_back_photo = findViewById(era.safetynet.payment.apps.R.id.iv_nid_back_photo)
        layout_capture_nid_front_photo =
            findViewById(era.safetynet.payment.apps.R.id.layout_capture_nid_front_photo)
        layout_capture_nid_back_photo =
            findViewById(era.safetynet.payment.apps.R.id.layout_capture_nid_back_photo)
        et_bangla_name = findViewById(era.safetynet.payment.apps.R.id.et_bangla_name)
        et_english_name = findViewById(era.safetynet.payment.apps.R.id.et_english_name)
        et_father_name = findViewById(era.safetynet.payment.apps.R.id.et_father_name)
        et_mother_name = findViewById(era.safetynet.payment.apps.R.id.et_mother_name)
        et_dob = findViewById(era.safetynet.payment.apps.R.id.et_dob)
        et_nid_number = findViewById(era.safetynet.payment.apps.R.id.et_nid_number)
        et_address = findViewById(era.safetynet.payment.apps.R.id.et_address)
        btn_nid_info_next = findViewById(era.safetynet.payment.apps.R.id.btn_nid_info_next)
        capture_live_beneficiary_photo = findViewById(era.safetynet.payment.apps.R.id.capture_live_beneficiary_photo)
        constraint_layout_beneficiary_live_photo =
            findViewById(era.safetynet.payment.apps.R.id.constraint_layout_beneficiary_live_photo)
        iv_beneficiary_live_photo = findViewById(era.safetynet.payment.apps.R.id.iv_beneficiary_live_photo)
        ivBeneficiaryNidPhoto = findViewById(era.safetynet.payment.apps.R.id.iv_beneficiary_nid_photo)
        btn_capture_beneficiary_live_next = findViewById(era.safetynet.payment.apps.R.id.btn_capture_beneficiary_live_next)
        amount_customer_name = findViewById(era.safetynet.payment.apps.R.id.amount_customer_name)
        amount_acount_number = findViewById(era.safetynet.payment.apps.R.id.amount_acount_number)
        amount_mobile_number = findViewById(era.safetynet.payment.apps.R.id.amount_mobile_number)
        amount_enter_amount = findViewById(era.safetynet.payment.apps.R.id.amount_enter_amount)
        amount_txtAmount = findViewById(era.safetynet.payment.apps.R.id.amount_txtAmount)
        amount_chooose = findViewById(era.safetynet.payment.apps.R.id.amount_chooose)
        amount_button_100 = findViewById(era.safetynet.payment.apps.R.id.amount_button_100)
        amount_button_500 = findViewById(era.safetynet.payment.apps.R.id.amount_button_500)
        amount_button_1000 = findViewById(era.safetynet.payment.apps.R.id.amount_button_1000)
        amount_button_1500 = findViewById(era.safetynet.payment.apps.R.id.amount_button_1500)
        amount_button_2000 = findViewById(era.safetynet.payment.apps.R.id.amount_button_2000)
        amount_button_5000 = findViewById(era.safetynet.payment.apps.R.id.amount_button_5000)
        btn_safetynet_amount_next = findViewById(era.safetynet.payment.apps.R.id.btn_safetynet_amount_next)
        civCustomerImage = findViewById(era.safetynet.payment.apps.R.id.payment_destail_customer_image)
        payment_destail_customer_name = findViewById(era.safetynet.payment.apps.R.id.payment_destail_customer_name)
        payment_destail_acount_number_label = findViewById(era.safetynet.payment.apps.R.id.payment_destail_acount_number_label)
        payment_destail_acount_number = findViewById(era.safetynet.payment.apps.R.id.payment_destail_acount_number)
        payment_destail_mobile_label = findViewById(era.safetynet.payment.apps.R.id.payment_destail_mobile_label)
        payment_destail_mobile_number = findViewById(era.safetynet.payment.apps.R.id.payment_destail_mobile_number)
        payment_destail_amount_label = findViewById(era.safetynet.payment.apps.R.id.payment_destail_amount_label)
        payment_destail_amount = findViewById(era.safetynet.payment.apps.R.id.payment_destail_amount)
        payment_destail_comission_label = findViewById(era.safetynet.payment.apps.R.id.payment_destail_comission_label)
        payment_destail_comission = findViewById(era.safetynet.payment.apps.R.id.payment_destail_comission)
        var tvDetailBalanceTxt: TextView =findViewById<TextView>(era.safetynet.payment.apps.R.id.payment_destail_balance)
        payment_destail_balance_label = findViewById(era.safetynet.payment.apps.R.id.payment_destail_balance_label)
        var layout_pay_des_amunt: LinearLayout =findViewById<LinearLayout>(era.safetynet.payment.apps.R.id.payment_destail_layout_amount)
        var layout_pay_des_commision: LinearLayout =findViewById<LinearLayout>(era.safetynet.payment.apps.R.id.payment_destail_layout_commiision)

        var layout_pay_des_balance: LinearLayout =findViewById<LinearLayout>(era.safetynet.payment.apps.R.id.payment_destail_layout_balance)
        btn_payment_detail_next = findViewById(era.safetynet.payment.apps.R.id.btn_payment_detail_next)


        // Only the capture tiles start out visible. The preview frames and next buttons appear in
        // setCapturedImage as each image arrives, and the details panel appears when the search
        // returns at most one account.
        layout_beneficiary_account_details.visibility = View.GONE
        constraint_layout_beneficiary_live_photo.visibility = View.GONE
        btn_capture_beneficiary_live_next.visibility = View.GONE
        constraint_layout_nid_front_photo.visibility = View.GONE
        constraint_layout_nid_back_photo.visibility = View.GONE
        btn_capture_nid_next.visibility = View.GONE
        btn_sucessBackhome =findViewById(era.safetynet.payment.apps.R.id.btn_sucessBackhome_suc)
        // Bangla texts
        if ("BAN" == globalVariable.language) {
            // Labels, button texts and hints are replaced only when the language is "BAN". For any
            // other value the layout's own texts stay, and only the seven ID-field hints are set
            // in the else branch.
            tv_title.text = getString(era.safetynet.payment.apps.R.string.safty_net)
            findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).text = getString(era.safetynet.payment.apps.R.string.tab_for_balance_ban)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.safetynet_acount_number_label).text = getString(era.safetynet.payment.apps.R.string.b_nid_dob_enter)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_detials).text = getString(era.safetynet.payment.apps.R.string.b_details)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_name_label).text = getString(era.safetynet.payment.apps.R.string.b_name)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_father_name_label).text = getString(era.safetynet.payment.apps.R.string.fathers_name)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_mother_name_label).text = getString(era.safetynet.payment.apps.R.string.mothers_name)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_balnce_label).text = getString(era.safetynet.payment.apps.R.string.amount_enter)
            btn_search_next.text = getString(era.safetynet.payment.apps.R.string.next_bangla)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_safetynet_nid_front_photo_safety).text = getString(era.safetynet.payment.apps.R.string.capture_front_photo)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_safetynet_nid_back_photo).text = getString(era.safetynet.payment.apps.R.string.capture_back_photo)
            btn_capture_nid_next.text = getString(era.safetynet.payment.apps.R.string.next_bangla)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.safetynet_acount_number_label_safty).text = getString(era.safetynet.payment.apps.R.string.nid_info)
            btn_nid_info_next.text = getString(era.safetynet.payment.apps.R.string.next_bangla)
            et_bangla_name.hint = getString(era.safetynet.payment.apps.R.string.bangla_name)
            et_english_name.hint = getString(era.safetynet.payment.apps.R.string.english_name)
            et_father_name.hint = getString(era.safetynet.payment.apps.R.string.father_name)
            et_mother_name.hint = getString(era.safetynet.payment.apps.R.string.mother_name)
            et_dob.hint = getString(era.safetynet.payment.apps.R.string.dob)
            et_nid_number.hint = getString(era.safetynet.payment.apps.R.string.nid_no)
            et_address.hint = getString(era.safetynet.payment.apps.R.string.address)
            btn_nid_info_next.text = getString(era.safetynet.payment.apps.R.string.next_bangla)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_safetynet_nid_photo).text = getString(era.safetynet.payment.apps.R.string.nid_photo)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_safetynet_nid_front_photo_safe).text = getString(era.safetynet.payment.apps.R.string.sp_capture_live_photo)
            btn_capture_beneficiary_live_next.text = getString(era.safetynet.payment.apps.R.string.next_bangla)

            findViewById<TextView>(era.safetynet.payment.apps.R.id.accountNumber).text = getString(era.safetynet.payment.apps.R.string.sp_account_no)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tvMobileNumber).text = getString(era.safetynet.payment.apps.R.string.mobile_no_sp)
            amount_enter_amount.text = getString(era.safetynet.payment.apps.R.string.enter_amount_sp)
            amount_chooose.text = getString(era.safetynet.payment.apps.R.string.select_amount_sp)
            btn_safetynet_amount_next.text = getString(era.safetynet.payment.apps.R.string.next_bangla)
            payment_destail_acount_number_label.text = getString(era.safetynet.payment.apps.R.string.sp_account_no)
            payment_destail_mobile_label.text = getString(era.safetynet.payment.apps.R.string.mobile_no_sp)
            payment_destail_amount_label.text = getString(era.safetynet.payment.apps.R.string.amount_unit)
            payment_destail_comission_label.text = getString(era.safetynet.payment.apps.R.string.commission_money)
            payment_destail_balance_label.text = getString(era.safetynet.payment.apps.R.string.amount_money)
            btn_payment_detail_next.text = getString(era.safetynet.payment.apps.R.string.ensure_amount)

            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_success_congratulation).text = getString(era.safetynet.payment.apps.R.string.success)
            findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_susccessful_message).text = getString(era.safetynet.payment.apps.R.string.transaction_done)
            btn_sucessBackhome.text = getString(era.safetynet.payment.apps.R.string.back_to_home_bangla)
        } else {
            // English hints
            et_bangla_name.hint = getString(era.safetynet.payment.apps.R.string.h_name_bangla)
            et_english_name.hint = getString(era.safetynet.payment.apps.R.string.english_name_hint)
            et_father_name.hint = getString(era.safetynet.payment.apps.R.string.hint_f_name)
            et_mother_name.hint = getString(era.safetynet.payment.apps.R.string.h_mother_name)
            et_dob.hint = getString(era.safetynet.payment.apps.R.string.dob_h)
            et_nid_number.hint = getString(era.safetynet.payment.apps.R.string.nid_no_h)
            et_address.hint = getString(era.safetynet.payment.apps.R.string.address_h)
        }


        // The search needs a non-empty document or ID number, and an empty field shows a message
        // in the current language. When p.a(this) returns false, p.c is called and no request is
        // made. Otherwise the request code and the number are each passed through
        // EncodingUtil.encode and handed to the ViewModel. The result arrives through the
        // accountList observer.
        btnSearchBenficiary.setOnClickListener(View.OnClickListener {
            if (et_nit_or_doc.text.toString().length == 0) {
                if ("BAN" == globalVariable.language) {
                    p.b(this, getString(era.safetynet.payment.apps.R.string.sp_enter_benificiary_doc_nid))
                } else {
                    p.a(this, getString(era.safetynet.payment.apps.R.string.sp_enter_benificiary_doc_nid_english))
                }
            } else if (!p.a(this)) {
                p.c(this)
            } else {

                var model: Safetynet_Model = Safetynet_Model()
                model.setRequest_code(EncodingUtil.encode("1"))
                model.setNid_or_doc_number(EncodingUtil.encode(et_nit_or_doc.text.toString()))
                safetynet_payment_viewmodel.searchBeneficiary(model, this)
            }

        })

        // Picks the account from the tapped row
        listView.onItemClickListener = AdapterView.OnItemClickListener { _, view, _, _ ->
            val tvName = view.findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_name)
            val tvFatherName = view.findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_father_name)
            val tvMotherName = view.findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_mother_name)
            val tvBalance = view.findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_balance)
            val tvAccountNo = view.findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_account_no)
            val tvCustCode = view.findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_cust_code)
            val tvMobileNumber = view.findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_mobile_number)
            val tvCustomerDob = view.findViewById<TextView>(era.safetynet.payment.apps.R.id.tv_customer_dob)

            // The row's own views are read, not the adapter item, so UsersAdapter must keep
            // filling tv_cust_code, tv_account_no and tv_mobile_number. customerCode and
            // debitAccountNo then feed the charge and payment requests. The name, account and
            // mobile are copied to both the amount page and the confirm page.
            customerCode = tvCustCode.text.toString()
            debitAccountNo = tvAccountNo.text.toString()
            amount_customer_name.text = tvName.text.toString()
            amount_acount_number.text = debitAccountNo
            amount_mobile_number.text = tvMobileNumber.text.toString()
            payment_destail_customer_name.text = tvName.text.toString()
            payment_destail_acount_number.text = debitAccountNo
            payment_destail_mobile_number.text = tvMobileNumber.text.toString()
            // Goes straight to the ID capture page. The search page is already hidden, because the
            // list is only shown after hiding it.
            layout_afetynet_account_multiple_accounts.visibility = View.GONE
            layout_capture_nid_photo.visibility = View.VISIBLE
        }

        // Used in the single-account case. There the details panel sits on the search page, and
        // the observer has already set customerCode and debitAccountNo from the one result.
        btn_search_next.setOnClickListener(View.OnClickListener {
            layout_account_search.visibility = View.GONE
            layout_capture_nid_photo.visibility = View.VISIBLE
        })


        // The card tile and its surrounding layout both start the same capture. captureTarget is
        // set before the permission request, so the later picker result is routed to the front
        // image.
        capture_safetynet_nid_front_photo.setOnClickListener(View.OnClickListener {
            captureTarget = "NID_FRONT"
            frontCameraFlag = "NO"
            requestCameraPermissions()
        })
        layout_capture_nid_front_photo.setOnClickListener(View.OnClickListener {
            captureTarget = "NID_FRONT"
            frontCameraFlag = "NO"
            requestCameraPermissions()
        })

        // Same as the front capture, except that the picker result is routed to the back image and
        // its preview.
        capture_safetynet_nid_back_photo.setOnClickListener(View.OnClickListener {
            captureTarget = "NID_BACK"
            frontCameraFlag = "NO"
            requestCameraPermissions()
        })
        layout_capture_nid_back_photo.setOnClickListener(View.OnClickListener {
            captureTarget = "NID_BACK"
            frontCameraFlag = "NO"
            requestCameraPermissions()
        })
        // Uploads the card images for text extraction. This button only appears once the front has
        // been captured, so nidFrontFile is normally set by now. Every tap builds a fresh OkHttp
        // client with 520-second connect, read and write timeouts and the ApiClient interceptor.
        // The call goes through verifyApiService, whose Gson converter is lenient.
        btn_capture_nid_next.setOnClickListener(View.OnClickListener {
            if (!p.a(this)) {
                p.c(this)
            } else {
                pDialog.show()
                val okHttpClient = OkHttpClient.Builder()
                okHttpClient.connectTimeout(520, TimeUnit.SECONDS)
                okHttpClient.readTimeout(520, TimeUnit.SECONDS)
                okHttpClient.writeTimeout(520, TimeUnit.SECONDS)
                okHttpClient.addInterceptor { chain -> ApiClient.intercept(chain) }
                val httpClient = okHttpClient.build()
                val gson = GsonBuilder().setLenient().create()
                val retrofit = Retrofit.Builder().baseUrl("http://203.0.113.10:80/Merchant_App_Api/")
                        .addConverterFactory(GsonConverterFactory.create(Gson()))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(httpClient).build()
                val apiService: ApiService = retrofit.create(ApiService::class.java)
                val verifyRetrofit = Retrofit.Builder().baseUrl("http://203.0.113.10:80/Merchant_App_Api/")
                        .addConverterFactory(GsonConverterFactory.create(gson)).client(httpClient).build()
                val verifyApiService: ApiService = verifyRetrofit.create(ApiService::class.java)

                // The call's parts, in order, are this method value "2", the front image, the back
                // image, the type flag "Y" and backPartFlag.
                val requestMethod = RequestBody.create((MediaType.parse("text/plain")), "2")
                val nidFrontImage: RequestBody = RequestBody.create(MediaType.parse("image/*"), nidFrontFile)

                var fileNameNidFront: MultipartBody.Part
                // When the front was captured, its part is named front_part and carries the
                // picker's file name. Otherwise a part named userimage with an empty file name is
                // built from nidFrontFile.
                if (nidFrontCaptured) {
                    fileNameNidFront = MultipartBody.Part.createFormData("front_part", nidFrontFileName, nidFrontImage)

                } else {

                    fileNameNidFront = MultipartBody.Part.createFormData("userimage", "", nidFrontImage)
                }

                var fileNameNidBack: MultipartBody.Part
                // With a captured back, backPartFlag becomes "Y" and the back file is sent as
                // backPart. Without one, the flag is "N" and a backPart with zero bytes is still
                // sent, so the request always has the same parts. nidBackFile is reassigned here
                // only so that its name can be used as the part's file name.
                if (nidBackCaptured) {

                    backPartFlag = "Y"

                    val nidBackImage: RequestBody = RequestBody.create(MediaType.parse("image/*"), nidBackFile)
                    fileNameNidBack = MultipartBody.Part.createFormData("backPart", nidBackFileName, nidBackImage)


                } else {
                    backPartFlag = "N"
                    nidBackFile = File("drawable://17301568")
                    val backFileName = nidBackFile!!.name
                    val nidBackImage: RequestBody = RequestBody.create(MediaType.parse("image/*"), ByteArray(0))
                    fileNameNidBack = MultipartBody.Part.createFormData("backPart", backFileName, nidBackImage)

                }

                val requestType = RequestBody.create((MediaType.parse("text/plain")), "Y")
                val requestBackFlag = RequestBody.create((MediaType.parse("text/plain")), backPartFlag)


                val call: Call<ResponseBody> =
                        verifyApiService.nidUploadAndGetInfo(requestMethod, fileNameNidFront, fileNameNidBack, requestType, requestBackFlag)
                // Retrofit on Android runs these callbacks on the main thread, so the views and
                // the dialog are updated directly.
                call.enqueue(object : Callback<ResponseBody> {
                    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                        // The dialog is closed before anything is parsed, so it also goes away
                        // when parsing throws and the catch below reports the error.
                        pDialog.dismiss()
                        try {
                            if (response.isSuccessful) {
                                val s = response.body()!!.string()
                                val object_ = JSONObject(s)
                                // A response_code of "1" means success. The first element of data
                                // fills the seven editable fields, which the user can still
                                // correct, and the view moves to the review page. Any other code
                                // shows response_message. A missing key or an empty data array
                                // throws, and the catch below shows that exception's message.
                                if ("1" == object_.getString("response_code")) {
                                    val data = object_.getJSONArray("data").getJSONObject(0)

                                    et_bangla_name.setText(data.getString("f_nid_name_bangla"))
                                    et_english_name.setText(data.getString("nid_name_english"))
                                    et_father_name.setText(data.getString("father_name"))
                                    et_mother_name.setText(data.getString("mother_name"))
                                    et_dob.setText(data.getString("date_of_birth"))
                                    et_nid_number.setText(data.getString("nid_number"))
                                    et_address.setText(data.getString("f_address"))


                                    layout_capture_nid_photo.visibility = View.GONE
                                    layout_ocr.visibility = View.VISIBLE
                                } else {
                                    p.a(this@Safetynet_Payment, object_.getString("response_message"))
                                }
                            } else {
                                // For an HTTP error, the error body is parsed as JSON, and a
                                // message is shown only if it has error_description. A body that
                                // is not JSON throws, and the exception text is shown instead.
                                val jsonObject = JSONObject(response.errorBody()!!.string())
                                if (jsonObject.has("error_description")) {
                                    p.a(this@Safetynet_Payment, jsonObject.getString("error_description"))
                                }
                            }
                        } catch (e: Exception) {
                            Log.e("calling_error", e.message.toString())
                            p.a(this@Safetynet_Payment, e.message.toString())
                        }


                    }

                    // A transport failure only logs and closes the dialog. The capture page stays
                    // as it was, so the user can tap next again.
                    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                        Log.e("oursideCall", t.message.toString())
                        pDialog.dismiss()

                    }

                })
            }

        })





        btn_nid_info_next.setOnClickListener(View.OnClickListener {
            layout_ocr.visibility = View.GONE
            layout_capture_live_photo.visibility = View.VISIBLE
        })

        // Both the live-photo tile and the whole live-photo page start a capture routed to
        // LIVE_PHOTO. Any tap on that page that no child view consumes therefore opens the camera
        // flow.
        capture_live_beneficiary_photo.setOnClickListener(View.OnClickListener {
            captureTarget = "LIVE_PHOTO"
            frontCameraFlag = "NO"
            requestCameraPermissions()
        })
        layout_capture_live_photo.setOnClickListener(View.OnClickListener {
            captureTarget = "LIVE_PHOTO"
            frontCameraFlag = "NO"
            requestCameraPermissions()
        })
        // Sends the live photo for face matching, using the same client setup as the ID upload.
        // The button is shown only after a live photo has arrived, so livePhotoFile is normally
        // set.
        btn_capture_beneficiary_live_next.setOnClickListener(View.OnClickListener {
            pDialog.show()
            val okHttpClient = OkHttpClient.Builder()
            okHttpClient.connectTimeout(520, TimeUnit.SECONDS)
            okHttpClient.readTimeout(520, TimeUnit.SECONDS)
            okHttpClient.writeTimeout(520, TimeUnit.SECONDS)
            okHttpClient.addInterceptor { chain -> ApiClient.intercept(chain) }
            val httpClient = okHttpClient.build()
            val gson = GsonBuilder().setLenient().create()
            val retrofit = Retrofit.Builder().baseUrl("http://203.0.113.10:80/Merchant_App_Api/")
                    .addConverterFactory(GsonConverterFactory.create(Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(httpClient).build()
            val apiService: ApiService = retrofit.create(ApiService::class.java)
            val verifyRetrofit = Retrofit.Builder().baseUrl("http://203.0.113.10:80/Merchant_App_Api/")
                    .addConverterFactory(GsonConverterFactory.create(gson)).client(httpClient).build()
            val verifyApiService: ApiService = verifyRetrofit.create(ApiService::class.java)

            // The parts sent are the method value "1", nidImageData from the front card as text,
            // and the live image under newPhoto.
            var methodMachtLivePhoto = RequestBody.create((MediaType.parse("text/plain")), "1")
            var liveBackImageData = RequestBody.create((MediaType.parse("text/plain")), nidImageData)
            val liveImage: RequestBody = RequestBody.create(MediaType.parse("image/*"), livePhotoFile)

            val fileNameLivePhoto: MultipartBody.Part = MultipartBody.Part.createFormData("newPhoto", livePhotoFileName, liveImage)
            val call1: Call<ResponseBody> =
                    verifyApiService.faceRecListner(methodMachtLivePhoto, liveBackImageData, fileNameLivePhoto)

            call1.enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    pDialog.dismiss()
                    try {
                        if (response.isSuccessful) {
                            val s = response.body()!!.string()
                            var resObject = JSONObject(s)

                            // On success, mainMetchingPercentage is parsed as a whole number. "81"
                            // moves on to the amount page, while "80" or lower opens
                            // showNidMatchDialog. A value such as "80.5" throws
                            // NumberFormatException, and the catch shows that exception's message.
                            if ("1" == resObject.getString("response_code")) {
                                val mainMetchingPercentage = resObject.getString("mainMetchingPercentage")
                                if (Integer.parseInt(mainMetchingPercentage) > 80) {
                                    layout_capture_live_photo.visibility = View.GONE
                                    layout_safetynet_payment_amount.visibility = View.VISIBLE
                                } else {
                                    showNidMatchDialog()

                                }
                            } else {
                                // A non-success code shows response_message and leaves the
                                // live-photo page in place.
                                p.a(this@Safetynet_Payment, resObject.getString("response_message"))
                            }
                        } else {
                            val jsonObject = JSONObject(response.errorBody()!!.string())
                            if (jsonObject.has("error_description")) {
                                p.a(this@Safetynet_Payment, jsonObject.getString("error_description"))
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        p.a(this@Safetynet_Payment, e.message.toString())
                    }


                }

                // A transport failure only closes the dialog. No message is shown and the
                // live-photo page stays up.
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    pDialog.dismiss()
                }

            })

        })


        // Formats the amount and limits its length
        amount_txtAmount.addTextChangedListener(object : TextWatcher {
            // The watcher is removed before setText and added back afterwards, because setText
            // inside afterTextChanged would call this method again and loop. Text longer than 8
            // characters is not trimmed. Instead the cursor moves to position 7 and an error is
            // attached, so the user has to delete characters. Up to 8 characters, the text is
            // replaced by p.b's result unless that result is empty, and the cursor moves to the
            // end.
            override fun afterTextChanged(s: Editable) {
                try {
                    if (amount_txtAmount.text.toString().length > 0) {

                        if (s.length > 8) {
                            amount_txtAmount.setSelection(7)
                            amount_txtAmount.error = if ("BAN" == globalVariable.language) getString(era.safetynet.payment.apps.R.string.max_6_digit) else getString(era.safetynet.payment.apps.R.string.max_6_digit_english)
                        } else if (s.length <= 8) {
                            amount_txtAmount.removeTextChangedListener(this)
                            val value = p.b(amount_txtAmount.text.toString())
                            if (value != "") {
                                amount_txtAmount.setText(value)
                                amount_txtAmount.setSelection(amount_txtAmount.text.toString().length)
                            }
                            amount_txtAmount.addTextChangedListener(this)
                        }
                    }
                } catch (ex: Exception) {
                    // If anything above throws, the listener is removed and added again. A failure
                    // between the earlier remove and add calls therefore does not leave the field
                    // unwatched, and removing first keeps the watcher from being registered twice.
                    ex.printStackTrace()
                    amount_txtAmount.removeTextChangedListener(this)
                    amount_txtAmount.addTextChangedListener(this)
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Each preset writes its value into the field. That triggers the watcher above, which
        // formats it the same way as typed input.
        amount_button_100.setOnClickListener(View.OnClickListener {
            amount_txtAmount.setText("100")
        })
        amount_button_500.setOnClickListener(View.OnClickListener {
            amount_txtAmount.setText("500")
        })
        amount_button_1000.setOnClickListener(View.OnClickListener {
            amount_txtAmount.setText("1000")
        })
        amount_button_1500.setOnClickListener(View.OnClickListener {
            amount_txtAmount.setText("1500")
        })
        amount_button_2000.setOnClickListener(View.OnClickListener {
            amount_txtAmount.setText("2000")
        })
        amount_button_5000.setOnClickListener(View.OnClickListener {
            amount_txtAmount.setText("5000")
        })


        // Starts the charge inquiry with request code "1" and service id "4". It sends the device,
        // the user, the chosen debit account and the amount run through p.l, each encoded. Nothing
        // on screen changes here. The chargeResponse observer moves to the confirm page when the
        // charge comes back.
        btn_safetynet_amount_next.setOnClickListener(View.OnClickListener {

            if (amount_txtAmount.text.toString().length == 0) {

                if ("BAN" == globalVariable.language) {
                    p.b(this, getString(era.safetynet.payment.apps.R.string.enter_account_number_bangla))
                } else {
                    p.a(this, getString(era.safetynet.payment.apps.R.string.enter_account_number_english))
                }
            } else if (!p.a(this)) {
                p.c(this)
            } else {
                var model: Payment_Model = Payment_Model()
                model.setRequest_code(EncodingUtil.encode("1"))
                model.setService_id(EncodingUtil.encode("4"))
                model.setDeviceid(EncodingUtil.encode(globalVariable.deviceId))
                model.setUserid(EncodingUtil.encode(globalVariable.userId))
                model.setDebit_account_no(EncodingUtil.encode(debitAccountNo))
                model.setTransferAmount(EncodingUtil.encode(p.l(amount_txtAmount.text.toString())))
                payment_viewmodel.chargeInquiry(model, this)
            }
        })

        // Makes the payment with request code "2" and the same service id "4". The only check is
        // that debitAccountNo is set. The amount is read again from the amount field, and chargeId
        // and chargeAmount come from the last charge response. The face flag is "Y", the finger,
        // OTP and PIN flags are "N", OTP, PIN and tag are empty, and location comes from
        // globalVariable. The result arrives through paymentResponse.
        btn_payment_detail_next.setOnClickListener(View.OnClickListener {
            if (debitAccountNo == "") {
                if ("BAN" == globalVariable.language) {
                    p.b(this, getString(era.safetynet.payment.apps.R.string.enter_account_number_bangla))
                } else {
                    p.a(this, getString(era.safetynet.payment.apps.R.string.enter_account_number_english))
                }
            } else if (!p.a(this)) {
                p.c(this)
            } else {
                var model: Payment_Model = Payment_Model()
                model.setRequest_code(EncodingUtil.encode("2"))
                model.setService_id(EncodingUtil.encode("4"))
                model.setDeviceid(EncodingUtil.encode(globalVariable.deviceId))
                model.setUserid(EncodingUtil.encode(globalVariable.userId))
                model.setSession_id(EncodingUtil.encode(globalVariable.sessionId))
                model.setDebit_account_no(EncodingUtil.encode(debitAccountNo))
                model.setTransferAmount(EncodingUtil.encode(p.l(amount_txtAmount.text.toString())))
                model.setRemarks(EncodingUtil.encode("Safetynet Payment"))
                model.setFingerFlag(EncodingUtil.encode("N"))
                model.setOtpFlag(EncodingUtil.encode("N"))
                model.setPinFlag(EncodingUtil.encode("N"))
                model.setFaceFlag(EncodingUtil.encode("Y"))
                model.setLng(EncodingUtil.encode(globalVariable.longitude))
                model.setLat(EncodingUtil.encode(globalVariable.latitude))
                model.setOTP(EncodingUtil.encode(""))
                model.setPIN(EncodingUtil.encode(""))
                model.setNfcTagSerial(EncodingUtil.encode(""))
                model.setCharge_id(EncodingUtil.encode(chargeId))
                model.setCharge_amount(EncodingUtil.encode(p.l(chargeAmount)))
                model.setCustomer_no(EncodingUtil.encode(customerCode))
                // The finger template is the only value in this request set without
                // EncodingUtil.encode.
                model.setFingerTemplete("")

                payment_viewmodel.payment(model, this)
            }

        })

        // Ask for the permissions the payment flow needs
        try {
            // Runtime permissions exist only from API 23. If any one of the five is missing, all
            // five are requested together with request code 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(this@Safetynet_Payment, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                                PackageManager.PERMISSION_GRANTED) || ContextCompat.checkSelfPermission(this@Safetynet_Payment, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this@Safetynet_Payment, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this@Safetynet_Payment, Manifest.permission.CAMERA) !=
                                PackageManager.PERMISSION_GRANTED)

                ) {
                    ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), 1)
                }
            }
        } catch (e: Exception) {
            Log.e("", e.message!!)
        }

        // Warn when location is not available
        if (!p.a(this as Context)) {

            // The message only informs the user. Setup continues whether or not p.a returned true.
            if ("BAN" == globalVariable.language) {
                p.b(this, getString(era.safetynet.payment.apps.R.string.gps_location_bangla))
            } else {
                p.a(this, getString(era.safetynet.payment.apps.R.string.gps_location_english))
            }

        }

        // The last known location is requested but not kept
        fusedLocationClient.lastLocation.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener<Location> { })

        // Back button steps through the pages in reverse
        btn_back.setOnClickListener(View.OnClickListener {
            // Pages are tested in flow order, and the first VISIBLE one decides. In the
            // single-account case the details panel lives inside the search page, so back from
            // there leaves the screen. Back from the ID page returns to search, not to the account
            // list. On the first and last pages, a new Welcome_Activity is started without
            // finishing this one.
            if (layout_account_search.visibility == View.VISIBLE) {
                startActivity(Intent(this, Welcome_Activity::class.java))
            } else if (layout_afetynet_account_multiple_accounts.visibility == View.VISIBLE) {
                layout_afetynet_account_multiple_accounts.visibility = View.GONE
                layout_account_search.visibility = View.VISIBLE
            } else if (layout_capture_nid_photo.visibility == View.VISIBLE) {
                layout_capture_nid_photo.visibility = View.GONE
                layout_account_search.visibility = View.VISIBLE
            } else if (layout_ocr.visibility == View.VISIBLE) {
                layout_ocr.visibility = View.GONE
                layout_capture_nid_photo.visibility = View.VISIBLE
            } else if (layout_capture_live_photo.visibility == View.VISIBLE) {
                layout_capture_live_photo.visibility = View.GONE
                layout_ocr.visibility = View.VISIBLE
            } else if (layout_safetynet_payment_amount.visibility == View.VISIBLE) {
                layout_safetynet_payment_amount.visibility = View.GONE
                layout_capture_live_photo.visibility = View.VISIBLE
            } else if (layout_confirm_payment_destail_amount.visibility == View.VISIBLE) {
                layout_confirm_payment_destail_amount.visibility = View.GONE
                layout_safetynet_payment_amount.visibility = View.VISIBLE
            } else if (layout_safetynet_payment_success.visibility == View.VISIBLE) {
                startActivity(Intent(this, Welcome_Activity::class.java))
            }
        })

        btn_sucessBackhome.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, Welcome_Activity::class.java))
        })


        // Agent name and photo
        if (globalVariable.agentId != null) {
            tv_agent_name.text = globalVariable.agentName
        }

        // agentPhoto is decoded as a Base64 string, and a decode exception is swallowed, leaving
        // the layout's image. If the bytes are not an image, decodeByteArray returns null and
        // setImageBitmap clears the view.
        var agentImage = globalVariable.agentPhoto
        if (agentImage != null) {

            try {
                val decodedString = Base64.decode(agentImage, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                img_agent_photo.setImageBitmap(decodedByte)
            } catch (E: Exception) {

            }


        }
        img_welcome_menut.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, MenuWelcomeActivity::class.java)
            startActivity(intent)
        })


        // Balance button
        var btnBalance = findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance)

        // bindProgressButton and attachTextChangeAnimator prepare the balance button before
        // showProgress and hideProgress are used on it below.
        bindProgressButton(btnBalance)
        var btn = findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance)
        btn.attachTextChangeAnimator()
        findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).setOnClickListener(View.OnClickListener {

            // The button is disabled while the inquiry runs, so repeated taps cannot stack
            // requests, and balanceResponse re-enables it. The request carries request code "1"
            // with the device, the session and globalVariable.accountNo. It therefore asks for
            // that stored account's balance, not the beneficiary's.
            if (!p.a(this)) {
                p.c(this)
            } else {
                if ("BAN" == globalVariable.language) {
                    findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).showProgress {
                        progressColor = Color.WHITE
                    }
                } else {
                    findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).showProgress {
                        progressColor = Color.WHITE
                    }
                }
                findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).isEnabled = false
                var balance: Balance_Model = Balance_Model()
                balance.setRequest_code(EncodingUtil.encode("1"))
                balance.setDeviceid(EncodingUtil.encode(globalVariable.deviceId))
                balance.setSession_id(EncodingUtil.encode(globalVariable.sessionId))
                balance.setAccount_no(EncodingUtil.encode(globalVariable.accountNo))
                balanceViewModel.balanceInquiry(balance, this@Safetynet_Payment)
            }

        })

        // An errorFlag of "N" means the payment went through, and the success page replaces the
        // confirm page. Any other flag shows errorMessage and leaves the confirm page up for
        // another try. A null value is ignored.
        payment_viewmodel.paymentResponse.observe(this, Observer<Payment_Data_Model> {
            if (it != null) {
                if ("N" == it.errorFlag) {
                    layout_confirm_payment_destail_amount.visibility=View.GONE
                    layout_safetynet_payment_success.visibility=View.VISIBLE
                } else {
                    p.a(this, it.errorMessage)
                }
            }
        })

        // On success, ".00" is appended to whatever the amount field holds, so "1500" appears as
        // "1500.00". The charge id and amount are kept for the payment request. A failure shows
        // errorMessage and stays on the amount page.
        payment_viewmodel.chargeResponse.observe(this, Observer<Payment_Data_Model> {
            if (it != null) {
                if ("N" == it.errorFlag) {
                    payment_destail_amount.text = amount_txtAmount.text.toString() + ".00"
                    layout_safetynet_payment_amount.visibility = View.GONE
                    layout_confirm_payment_destail_amount.visibility = View.VISIBLE
                    payment_destail_comission.text = it.charge_amount.toString()
                    chargeId = it.charge_id.toString()
                    chargeAmount = it.charge_amount.toString()
                } else {
                    p.a(this, it.errorMessage)
                }
            }
        })

        // More than one account shows the picker list. Otherwise the details panel on the search
        // page is filled, and the user continues with btn_search_next. An empty list still makes
        // that panel visible, with the earlier texts and codes left in place.
        safetynet_payment_viewmodel.accountList.observe(this, Observer<List<Safetynet_Data_Model>> {
            if (it != null) {
                Log.e("it.size", it.size.toString())
                try {
                    // Clearing runs inside a try, so a failure there is ignored and the list is
                    // rebuilt anyway.
                    accountList.clear()
                    listView.removeAllViews()
                }catch (E:Exception){

                }

                if (it.size>1) {


                    layout_account_search.visibility = View.GONE
                    layout_afetynet_account_multiple_accounts.visibility = View.VISIBLE

                    // This check is always true inside the size > 1 branch. Each element is copied
                    // into a Safetynet_account_listModel in this order: account number, customer
                    // code, title, mobile, birth date, father, mother.
                    if (it.size > 0) {
                       var count=0
                        do{
                            val s1 = it.get(count).account_no.toString()
                            val s2 = it.get(count).cust_code.toString()
                            val s3 = it.get(count).account_title.toString()
                            val s4 = it.get(count).mobile_number.toString()
                            val s5 = it.get(count).customer_dob.toString()
                            val s6 = it.get(count).father_name.toString()
                            val s7 = it.get(count).mother_name.toString()


                            val model: Safetynet_account_listModel = Safetynet_account_listModel(s1,s2, s3, s4,s5 ,s6 ,s7 )

                            accountList.add(model)
                            count++
                        }while (count<it.size)
                    }
                    // A new adapter over the shared accountList is created on every emission.
                    val adapter = UsersAdapter(this, typeface_regular, typeface_bold, accountList)
                    listView.adapter = adapter

                } else {

                    layout_beneficiary_account_details.visibility=View.VISIBLE

                    var count = 0
                    // The size is 0 or 1 in this branch, so the loop body runs at most once and
                    // only the first element is read.
                    if (it.size > 0) {
                        do {
                            customerCode = it.get(0).cust_code.toString()
                            debitAccountNo = it.get(0).account_no.toString()
                            tv_account_search_beneficiary_name.text=it.get(0).account_title
                            tv_account_search_beneficiary_father_name.text=it.get(0).father_name
                            tv_account_search_beneficiary_mother_name.text=it.get(0).mother_name
                            amount_customer_name.text=it.get(0).account_title
                            amount_acount_number.text=it.get(0).account_no
                            amount_mobile_number.text=it.get(0).mobile_number
                            payment_destail_customer_name.text=it.get(0).account_title
                            payment_destail_acount_number.text=it.get(0).account_no
                            payment_destail_mobile_number.text=it.get(0).mobile_number

                            count++
                        } while (count < it.size)

                    }

                }


            }
        })


        // Shows the balance after a delay, then restores the button after another
        balanceViewModel.balanceResponse.observe(this, Observer<Balance_Data_Model> {
            // On success, the button is re-enabled and shows accountBalance after 5 seconds.
            // Another 5 seconds later, hideProgress puts the tab string back, so the balance is
            // visible for about 5 seconds. On error, the button is restored at once and
            // errorMessage is shown. Both Handlers post to the main thread, and the delayed tasks
            // still run after the user has left the screen.
            if (it != null) {
                if ("N" == it.errorFlag) {
                    Handler().postDelayed({
                        findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).isEnabled = true
                        findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).text = it.accountBalance + ""
                        findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).typeface = typeface_bold
                        Handler().postDelayed({
                            findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).typeface = typeface_bold
                            findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).hideProgress(era.safetynet.payment.apps.R.string.tab)
                        }, 5000L)
                    }, 5000L)
                } else {
                    findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).isEnabled = true
                    findViewById<Button>(era.safetynet.payment.apps.R.id.btnBalance).hideProgress(era.safetynet.payment.apps.R.string.tab)
                    p.a(this, it.errorMessage)
                }
            }
        })



    }

    /**
     * Acts only on the picker's result, meaning requestCode 100 with RESULT_OK. Results from the
     * settings page and cancelled picks fall through. For the current target, the file and the
     * Uri's last path segment are stored, and p.a is applied to a bitmap read from the Uri. The
     * Uri string is then handed to setCapturedImage to show the image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val uri: Uri? = data!!.getParcelableExtra<Uri>("path")
            try {
                if ("NID_FRONT" == captureTarget) {
                    // File(uri.path) takes only the path component of the Uri, which is the file
                    // that the upload will later read.
                    nidFrontFile = File(uri!!.path)
                    nidFrontFileName = uri.lastPathSegment.toString()
                    val imageData: String = p.a(MediaStore.Images.Media.getBitmap(contentResolver, uri))
                    nidImageData = imageData

                } else if ("NID_BACK" == captureTarget) {
                    nidBackFile = File(uri!!.path)
                    nidBackFileName = uri.lastPathSegment.toString()
                    val imageData: String = p.a(MediaStore.Images.Media.getBitmap(contentResolver, uri))


                } else if ("LIVE_PHOTO" == captureTarget) {
                    livePhotoFile = File(uri!!.path)
                    livePhotoFileName = uri.lastPathSegment.toString()
                    val imageData: String = p.a(MediaStore.Images.Media.getBitmap(contentResolver, uri))

                }

                val imagePath = uri.toString()
                setCapturedImage(imagePath)


            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Cancelling and then starting again begins a fresh countdown each time the screen returns
        // to the front.
        timer.cancel()
        timer.start()
    }

    override fun onStop() {
        super.onStop()
        // Cancelling here stops the countdown while the screen is not in front.
        timer.cancel()
    }

    // Hides the keyboard when touching outside the focused text field
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Acts only when an EditText that is not a WebView's internal field has focus, and only
        // for up or move events.
        val view: View? = this.currentFocus
        if (view != null) {
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) {
                if ((view is EditText) && !(view.javaClass.name.startsWith("android.webkit."))) {
                    val screenCords = IntArray(2)
                    view.getLocationOnScreen(screenCords)
                    // The raw screen point is shifted into the field's parent coordinates so it
                    // can be compared with left, right, top and bottom. Example: with left 20,
                    // screen x 50 and rawX 300, x is 270. If right is 200, that point is outside,
                    // so the keyboard is hidden.
                    val x = event.rawX + view.left - screenCords[0]
                    val y = event.rawY + view.top - screenCords[1]
                    if ((x < view.left) || (x > view.right) || (y < view.top) || (y > view.bottom)) {
                        if (this.window != null && this.window.decorView != null) {
                            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
                        }
                    }
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(event)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false reports the touch as not consumed.
        return false
    }

    /**
     * Android calls this before dispatching every key, touch or trackball event, so any
     * interaction restarts the countdown.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        timer.cancel()
        timer.start()
    }

    /**
     * Asks for the camera and external-storage write permissions through Dexter. The picker opens
     * only when both are granted, and a permanent denial of either shows the settings dialog. When
     * a rationale would be due, the request simply continues without an explanation. A plain
     * denial that is not permanent does nothing, so the user has to tap again.
     */
    fun requestCameraPermissions() {
        Dexter.withActivity(this@Safetynet_Payment).withPermissions(android.Manifest.permission.CAMERA, android
                .Manifest.permission
                .WRITE_EXTERNAL_STORAGE).withListener(object : MultiplePermissionsListener {
            override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                if (report.areAllPermissionsGranted()) {
                    openImagePicker()
                }
                if (report.isAnyPermissionPermanentlyDenied) {
                    showPermissionDeniedDialog()
                }
            }

            override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                token.continuePermissionRequest()
            }
        }).check()
    }

    /**
     * Shown when the face match is 80 or lower, and it can be cancelled. Yes moves to the amount
     * page just as a passing match would. No only closes the dialog and leaves the user on the
     * live-photo page. The window size is applied after show(), and lp is copied from the window
     * first, so only the width and height change.
     */
    fun showNidMatchDialog() {
        val dialog = Dialog(this@Safetynet_Payment)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(era.safetynet.payment.apps.R.layout.safetynet_nid_photo_match_dialog)
        dialog.setCancelable(true)
        val lp = WindowManager.LayoutParams()
        lp.copyFrom(dialog.window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        val btnYes: Button = dialog.findViewById<View>(era.safetynet.payment.apps.R.id.btn_diloag_yes) as Button
        btnYes.setOnClickListener(View.OnClickListener {
            dialog.dismiss()

            layout_capture_live_photo.visibility = View.GONE
            layout_safetynet_payment_amount.visibility = View.VISIBLE

        })
        val btnNo: Button = dialog.findViewById<View>(era.safetynet.payment.apps.R.id.btn_diloag_no) as Button
        btnNo.setOnClickListener(View.OnClickListener { dialog.dismiss() })

        dialog.show()
        dialog.window!!.attributes = lp
    }

    /**
     * Loads the image with Glide into the preview for the current captureTarget, swaps the capture
     * tile for the preview frame and sets the captured flag. The ID next button appears once the
     * front is shown. After a back capture it appears only if the front is already there, so
     * capturing the back first keeps it hidden until the front arrives. The live next button
     * appears together with its preview.
     */
    fun setCapturedImage(imageSource: String) {

        if ("NID_FRONT" == captureTarget) {


            Glide.with(this@Safetynet_Payment).asBitmap()
                    .load(imageSource).into(iv_nid_front_photo)
            iv_nid_front_photo.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent))
            capture_safetynet_nid_front_photo.visibility = View.GONE
            constraint_layout_nid_front_photo.visibility = View.VISIBLE
            nidFrontCaptured = true
            btn_capture_nid_next.visibility = View.VISIBLE
        } else if ("NID_BACK" == captureTarget) {

            Glide.with(this@Safetynet_Payment).asBitmap()
                    .load(imageSource).into(iv_nid_back_photo)
            iv_nid_back_photo.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent))
            capture_safetynet_nid_back_photo.visibility = View.GONE
            constraint_layout_nid_back_photo.visibility = View.VISIBLE
            nidBackCaptured = true

            if (nidFrontCaptured)
                btn_capture_nid_next.visibility = View.VISIBLE

        } else if ("LIVE_PHOTO" == captureTarget) {

            Glide.with(this@Safetynet_Payment).asBitmap()
                    .load(imageSource).into(iv_beneficiary_live_photo)
            iv_beneficiary_live_photo.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent))
            capture_live_beneficiary_photo.visibility = View.GONE
            constraint_layout_beneficiary_live_photo.visibility = View.VISIBLE
            btn_capture_beneficiary_live_next.visibility = View.VISIBLE
        }

    }

    /**
     * Asks the picker for a locked 1:1 crop and a bitmap capped at 1000 by 1000, passing
     * frontCameraFlag through. The result comes back to onActivityResult under requestCode.
     */
    private fun openImagePicker() {
        val intent = Intent(this, ImagePickerActivity::class.java)
        intent.putExtra("image_picker_option", 0)
        intent.putExtra("lock_aspect_ratio", true)
        intent.putExtra("aspect_ratio_x", 1)
        intent.putExtra("aspect_ratio_Y", 1)
        intent.putExtra("set_bitmap_max_width_height", true)
        intent.putExtra("max_width", 1000)
        intent.putExtra("max_height", 1000)
        intent.putExtra("Is_Front_Camera_YES_NO", frontCameraFlag)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Offers to open this app's details page in system settings, where the denied permissions can
     * be turned on. Cancel simply closes the dialog.
     */
    private fun showPermissionDeniedDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(era.safetynet.payment.apps.R.string.dialog_permission_title))
        builder.setMessage(getString(era.safetynet.payment.apps.R.string.dialog_permission_message))
        builder.setPositiveButton(getString(era.safetynet.payment.apps.R.string.go_to_settings)) { dialog, _ ->
            dialog.cancel()
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.fromParts("package", packageName, null)
            intent.data = uri
            startActivityForResult(intent, 101)
        }
        builder.setNegativeButton(getString(android.R.string.cancel)) { dialog, _ ->
            dialog.cancel()
        }
        builder.show()
    }

    /**
     * List adapter for the multi-account page, reusing rows through ViewHolder. A freshly inflated
     * row stores its eight TextViews in its tag, and a recycled convertView gets them back from
     * there. The list passed in must not be null, because it is forwarded with !!. Each row also
     * fills the account number, customer code, mobile and birth date views, which the item click
     * listener reads back.
     */
    class UsersAdapter(
        context: Context,
        typeface_regular: Typeface,
        typeface_bold: Typeface,
        loandAmomount: List<Safetynet_account_listModel>?
    ) : ArrayAdapter<Safetynet_account_listModel>(
        context,
        era.safetynet.payment.apps.R.layout.row_safetynet_account_list,
        loandAmomount!!
    ) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            val holder: ViewHolder
            val view: View
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(context)
                    .inflate(era.safetynet.payment.apps.R.layout.row_safetynet_account_list, parent, false)!!
                holder.tvBeneficiaryName = view.findViewById(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_name)
                holder.tvFatherName = view.findViewById(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_father_name)
                holder.tvMotherName = view.findViewById(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_mother_name)
                holder.tvBalance = view.findViewById(era.safetynet.payment.apps.R.id.tv_account_search_beneficiary_balance)
                holder.tvCustCode = view.findViewById(era.safetynet.payment.apps.R.id.tv_cust_code)
                holder.tvAccountNo = view.findViewById(era.safetynet.payment.apps.R.id.tv_account_no)
                holder.tvMobileNumber = view.findViewById(era.safetynet.payment.apps.R.id.tv_mobile_number)
                holder.tvCustomerDob = view.findViewById(era.safetynet.payment.apps.R.id.tv_customer_dob)
                view.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
                view = convertView
            }
            holder.tvBeneficiaryName!!.text = item!!.account_title
            holder.tvFatherName!!.text = item.father_name
            holder.tvMotherName!!.text = item.mother_name
            // The balance text is fixed at "0.00" for every row.
            holder.tvBalance!!.text = "0.00"
            holder.tvAccountNo!!.text = item.account_no
            holder.tvCustCode!!.text = item.cust_code
            holder.tvMobileNumber!!.text = item.mobile_number
            holder.tvCustomerDob!!.text = item.customer_dob
            return view
        }

        /**
         * Holds one row's views between getView calls. Its fields are filled once, when the row is
         * inflated.
         */
        inner class ViewHolder {
            var tvBeneficiaryName: TextView? = null
            var tvFatherName: TextView? = null
            var tvMotherName: TextView? = null
            var tvBalance: TextView? = null
            var tvCustCode: TextView? = null
            var tvAccountNo: TextView? = null
            var tvMobileNumber: TextView? = null
            var tvCustomerDob: TextView? = null
        }
    }
}
