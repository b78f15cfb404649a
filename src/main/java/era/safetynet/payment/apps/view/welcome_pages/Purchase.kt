/*
 * Runs a purchase screen in steps: the customer's account number is typed in or read from an NFC
 * tag, an amount is entered, and a four-digit OTP authorises the charge. submitAccountCheck,
 * submitPaymentRequest and submitOtp each build a Payment_Model with ParamEncoder-encoded fields
 * and hand it to PaymentViewModel. The replies come back through four LiveData streams that
 * onCreate hands to PaymentResponseHandler instances. Location, NFC serial and charge fields are
 * shared state read when the requests are built. onCreate must bind every view and set
 * globalVariable before applyFonts, initNfc or any submit method runs, because all of them read
 * those lateinit fields.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.nfc.NfcAdapter
import android.nfc.tech.NfcA
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProviders


import com.github.razir.progressbutton.bindProgressButton
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.TaskExecutors
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Payment_Model

import app.base.BaseLocalizedActivity
import app.dialog.LogoutDialog
import app.dialog.NfcTagReader
import app.dialog.ParamEncoder
import app.dialog.SessionTimerFactory
import app.balance.click.PurchaseBalanceClick
import app.balance.click.PurchaseBalanceCallback
import app.balance.click.PurchaseClickListener as PurchaseFingerClick
import app.viewmodel.BalanceViewModel
import app.viewmodel.PaymentViewModel
import unnamed.PaymentResponseHandler

import java.util.HashMap
import app.util.Alerts
import com.github.razir.progressbutton.attachTextChangeAnimator

/**
 * Activity for the purchase flow. Its onTouch returns false, so a view that registered it would
 * still get the touch event and handle it normally.
 */
class Purchase : BaseLocalizedActivity(), View.OnTouchListener {

    /**
     * Both typefaces are loaded in onCreate and loaded again from the same assets in applyFonts.
     */
    private lateinit var regularTypeface: Typeface
    private lateinit var boldTypeface: Typeface
    /**
     * The application object cast to GlobalVariable. It supplies the language, device, user,
     * session and agent values read throughout this class.
     */
    internal lateinit var globalVariable: GlobalVariable
    lateinit var paymentViewModel: PaymentViewModel
    lateinit var balanceViewModel: BalanceViewModel

    /**
     * Used once in onCreate to fetch the last known location into latitude and longitude.
     */
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Both coordinates stay "0.0" until the last-location callback in onCreate fires. A request
     * sent before then carries "0.0". If the provider has no last location, both fields keep
     * their current values.
     */
    @JvmField var latitude = "0.0"
    @JvmField var longitude = "0.0"

    /**
     * Set only by onNewIntent, and only when the tag gave both an account number and a serial. It
     * stays empty for manual entry and is sent as-is in submitOtp.
     */
    @JvmField var nfcTagSerial = ""
    /**
     * Rebuilt from the OTP inputs on each submitOtp call.
     */
    private var otpValue = ""
    @JvmField var remarks = ""
    @JvmField var chargeId = ""
    @JvmField var chargeAmount = "0.0"

    /**
     * Step containers of the flow; onCreate binds them by id and the getters near the end of the
     * class expose them to the listeners.
     */
    private lateinit var scanTypeLayout: LinearLayout
    private lateinit var amountLayout: LinearLayout
    private lateinit var paymentDetailsLayout: LinearLayout
    private lateinit var fingerOptionLayout: LinearLayout
    private lateinit var fingerLayout: LinearLayout
    private lateinit var otpLayout: LinearLayout
    private lateinit var optionConfirmLayout: LinearLayout
    lateinit var successLayout: LinearLayout

    /**
     * Created on the first findViewCached call. It maps a view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    companion object {
        @JvmStatic
        fun submitPaymentRequest(purchase: Purchase) {
            var model = Payment_Model()
            model.request_code = ParamEncoder.encode("1")
            model.service_id = ParamEncoder.encode("3")
            model.deviceid = ParamEncoder.encode(purchase.globalVariable.deviceId)
            model.userid = ParamEncoder.encode(purchase.globalVariable.userId)
            model.debit_account_no = ParamEncoder.encode(purchase.accountNumberInput.text.toString())
            model.transferAmount = ParamEncoder.encode(Alerts.removeCommas(purchase.amountInput.text.toString()))
            purchase.paymentViewModel.makeTransfer(model, purchase)
        }

        /**
         * Static accessors that let code outside the class reach the private input fields.
         */
        @JvmStatic fun getAccountNumberInput(purchase: Purchase) = purchase.accountNumberInput
        @JvmStatic fun getAmountInput(purchase: Purchase) = purchase.amountInput
    }

    private lateinit var scanTypeAccountLayout: LinearLayout
    private lateinit var scanTypeAccountText: TextView
    private lateinit var accountNumberInput: EditText

    private lateinit var manualButton: Button
    private lateinit var manualScanTypeButton: Button
    private lateinit var nfcScanTypeButton: Button
    private lateinit var qrScanTypeButton: Button
    private lateinit var scanTypeNextButton: Button

    private lateinit var amountCustomerName: TextView
    private lateinit var amountCustomerImage: CircularImageView
    private lateinit var amountAccountNumber: TextView
    private lateinit var amountMobileNumber: TextView
    private lateinit var amountEnterAmount: TextView
    private lateinit var amountInput: EditText
    private lateinit var amountChooseLabel: TextView

    private lateinit var amountButton100: Button
    private lateinit var amountButton500: Button
    private lateinit var amountButton1000: Button
    private lateinit var amountButton1500: Button
    private lateinit var amountButton2000: Button
    private lateinit var amountButton5000: Button
    private lateinit var amountNextButton: Button

    private lateinit var paymentCustomerImage: CircularImageView
    private lateinit var paymentCustomerName: TextView
    private lateinit var paymentAccountNumberLabel: TextView
    private lateinit var paymentAccountNumber: TextView
    private lateinit var paymentMobileLabel: TextView
    private lateinit var paymentMobileNumber: TextView
    private lateinit var paymentAmountLabel: TextView
    private lateinit var paymentAmount: TextView
    private lateinit var paymentCommissionLabel: TextView
    private lateinit var paymentCommission: TextView
    private lateinit var paymentBalanceLabel: TextView
    private lateinit var paymentBalanceLayout: LinearLayout

    private lateinit var paymentDetailNextButton: Button

    private lateinit var backButton: ImageView
    private lateinit var agentNameText: TextView
    private lateinit var agentPhotoImage: CircularImageView

    private lateinit var welcomeMenuImage: ImageView
    private lateinit var titleText: TextView

    /**
     * Builds request code "2" for service "3" and sends it with makeCharge. The OTP is the first
     * four inputs joined in order, so digits 4, 0, 7, 1 give "4071". Only the OTP flag is "Y"; the
     * finger, PIN and face flags are "N". Location, NFC serial and charge fields come from the
     * shared state.
     */
    fun submitOtp() {

        otpValue = otpInput1.text.toString() + otpInput2.text.toString() + otpInput3.text.toString() + otpInput4.text.toString()
        val globalVariable = globalVariable

        var model = Payment_Model()
        model.request_code = ParamEncoder.encode("2")
        model.service_id = ParamEncoder.encode("3")
        model.deviceid = ParamEncoder.encode(globalVariable.deviceId)
        model.userid = ParamEncoder.encode(globalVariable.userId)
        model.session_id = ParamEncoder.encode(globalVariable.sessionId)
        model.debit_account_no = ParamEncoder.encode(accountNumberInput.text.toString())
        // The amount goes through Alerts.removeCommas before encoding. The same is done in submitPaymentRequest
        // and for chargeAmount, so all amounts in a request share one form.
        model.transferAmount = ParamEncoder.encode(Alerts.removeCommas(amountInput.text.toString()))
        model.remarks = ParamEncoder.encode(remarks)
        // Exactly one authorisation flag is "Y", and it matches the OTP in model.OTP.
        model.fingerFlag = ParamEncoder.encode("N")
        model.otpFlag = ParamEncoder.encode("Y")
        model.pinFlag = ParamEncoder.encode("N")
        model.faceFlag = ParamEncoder.encode("N")
        model.lng = ParamEncoder.encode(longitude)
        model.lat = ParamEncoder.encode(latitude)
        model.OTP = ParamEncoder.encode(otpValue)
        model.PIN = ParamEncoder.encode("")
        model.nfcTagSerial = ParamEncoder.encode(nfcTagSerial)
        model.charge_id = ParamEncoder.encode(chargeId)
        // chargeAmount defaults to "0.0". When nothing else sets it, that value is encoded after
        // comma removal.
        model.charge_amount = ParamEncoder.encode(Alerts.removeCommas(chargeAmount))
        model.customer_no = ParamEncoder.encode("")
        // fingerTemplete is assigned a plain empty string and does not go through ParamEncoder,
        // unlike every other field here.
        model.fingerTemplete = ""

        paymentViewModel.makeCharge(model, this)

    }

    private lateinit var otpInput1: EditText
    private lateinit var otpInput2: EditText
    private lateinit var otpInput3: EditText
    private lateinit var otpInput4: EditText
    private lateinit var otpInput5: EditText
    private lateinit var otpInput6: EditText

    private lateinit var otpConfirmButton: Button
    private lateinit var otpCloseButton: FrameLayout
    private lateinit var resendOtpText: TextView

    private lateinit var successBackHomeButton: Button

    /**
     * Null when the device has no NFC. initNfc assigns it, and onPause and onResume use it.
     */
    private var nfcAdapter: NfcAdapter? = null
    /**
     * nfcPendingIntent and nfcFilters are assigned only when the adapter exists and is enabled.
     */
    private var nfcPendingIntent: PendingIntent? = null
    private lateinit var nfcFilters: Array<IntentFilter>
    var pendingFlags = 0
    /**
     * Starts false, so initNfc shows no "not supported" or "enable NFC" message until it is set to
     * true.
     */
    var nfcWarningShown = false
    /**
     * Restricts foreground dispatch to tags that expose the NfcA technology.
     */
    private var nfcTechLists: Array<Array<String>> = arrayOf(arrayOf(NfcA::class.java.name))

    /**
     * For language "BAN", replaces the labels with Bangla string resources and leaves the layout's
     * typefaces. For any other language, keeps the layout text and applies the regular and bold
     * typefaces. Views that have no field are reached through findViewCached. It must run after
     * onCreate has bound the fields it uses.
     */
    fun applyFonts() {
        regularTypeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        if ("BAN" == globalVariable.language) {
            (findViewCached(R.id.btnBalance) as Button).text = getString(R.string.tab_for_balance_ban)
            titleText.text = getString(R.string.payment_buy)
            manualScanTypeButton.text = getString(R.string.manual)
            nfcScanTypeButton.text = getString(R.string.nfc)
            qrScanTypeButton.text = getString(R.string.qr)
            scanTypeAccountText.text = getString(R.string.sp_account_no)
            scanTypeNextButton.text = getString(R.string.next_bangla)
            (findViewCached(R.id.accountNumber) as TextView).text = getString(R.string.sp_account_no)
            (findViewCached(R.id.tvMobileNumber) as TextView).text = getString(R.string.mobile_no_sp)
            amountEnterAmount.text = getString(R.string.enter_money_amount)
            amountChooseLabel.text = getString(R.string.select_amount)
            amountNextButton.text = getString(R.string.next_bangla)

            paymentAccountNumberLabel.text = getString(R.string.sp_account_no)
            paymentMobileLabel.text = getString(R.string.mobile_no_sp)
            paymentAmountLabel.text = getString(R.string.amount_unit)
            paymentCommissionLabel.text = getString(R.string.commission_money)
            paymentBalanceLabel.text = getString(R.string.balance_p)
            paymentDetailNextButton.text = getString(R.string.next_bangla)
            (findViewCached(R.id.tv_payment_finger_option_title) as TextView).text = getString(R.string.payment_finger_choose_authorization_bangal)
            (findViewCached(R.id.tvFingerPrint) as TextView).text = getString(R.string.payment_finger_print_bangla)
            (findViewCached(R.id.tvotp) as TextView).text = getString(R.string.payment_otp_bangla)
            (findViewCached(R.id.tvFace) as TextView).text = getString(R.string.payment_face_bangla)
            (findViewCached(R.id.tvPin) as TextView).text = getString(R.string.payment_pin_bangla)

            (findViewCached(R.id.tviewTitle1) as TextView).text = getString(R.string.otp_send_to_customer)
            (findViewCached(R.id.tviewTitle3) as TextView).text = getString(R.string.sent)
            (findViewCached(R.id.tviewtitle4) as TextView).text = getString(R.string.enter_otp_here)
            resendOtpText.text = getString(R.string.otp_again)
            otpConfirmButton.text = getString(R.string.confirm_bangla)
            (findViewCached(R.id.tv_success_congratulation) as TextView).text = getString(R.string.congrates)
            (findViewCached(R.id.tv_susccessful_message) as TextView).text = getString(R.string.trans_success)
            (findViewCached(R.id.tv_success_handover_money_pay_success) as TextView).text = getString(R.string.hand_over_money)
            successBackHomeButton.text = getString(R.string.back_to_home_bangla)
        } else {
            titleText.typeface = boldTypeface
            accountNumberInput.typeface = regularTypeface
            amountInput.typeface = boldTypeface

            otpInput1.typeface = regularTypeface
            otpInput2.typeface = regularTypeface
            otpInput3.typeface = regularTypeface
            otpInput4.typeface = regularTypeface

            agentNameText.typeface = boldTypeface
            scanTypeAccountText.typeface = regularTypeface

            amountCustomerName.typeface = regularTypeface
            (findViewCached(R.id.accountNumber) as TextView).typeface = regularTypeface
            amountAccountNumber.typeface = regularTypeface
            (findViewCached(R.id.tvMobileNumber) as TextView).typeface = regularTypeface
            amountMobileNumber.typeface = regularTypeface
            amountEnterAmount.typeface = regularTypeface
            amountChooseLabel.typeface = regularTypeface
            amountButton100.typeface = regularTypeface
            amountButton500.typeface = regularTypeface
            amountButton1000.typeface = regularTypeface
            amountButton1500.typeface = regularTypeface
            amountButton2000.typeface = regularTypeface
            amountButton5000.typeface = regularTypeface
            amountNextButton.typeface = regularTypeface

            paymentCustomerName.typeface = regularTypeface
            paymentAccountNumberLabel.typeface = regularTypeface
            paymentAccountNumber.typeface = regularTypeface
            paymentMobileLabel.typeface = regularTypeface
            paymentMobileNumber.typeface = regularTypeface
            paymentAmountLabel.typeface = regularTypeface
            paymentAmount.typeface = regularTypeface
            paymentCommissionLabel.typeface = regularTypeface
            paymentCommission.typeface = regularTypeface
            paymentDetailNextButton.typeface = regularTypeface

            (findViewCached(R.id.tv_payment_finger_option_title) as TextView).typeface = regularTypeface
            (findViewCached(R.id.tvFingerPrint) as TextView).typeface = regularTypeface
            (findViewCached(R.id.tvFace) as TextView).typeface = regularTypeface
            (findViewCached(R.id.tvotp) as TextView).typeface = regularTypeface
            (findViewCached(R.id.tvPin) as TextView).typeface = regularTypeface

            (findViewCached(R.id.tviewTitle1) as TextView).typeface = regularTypeface
            (findViewCached(R.id.tviewtitle2) as TextView).typeface = regularTypeface
            (findViewCached(R.id.tviewTitle3) as TextView).typeface = regularTypeface
            (findViewCached(R.id.tviewtitle4) as TextView).typeface = regularTypeface
            resendOtpText.typeface = regularTypeface
            (findViewCached(R.id.tviewtitle8) as TextView).typeface = regularTypeface
            (findViewCached(R.id.tviewtitle9) as TextView).typeface = regularTypeface
            otpConfirmButton.typeface = regularTypeface

            (findViewCached(R.id.tv_success_congratulation) as TextView).typeface = boldTypeface
            (findViewCached(R.id.tv_susccessful_message) as TextView).typeface = regularTypeface
            (findViewCached(R.id.tv_success_handover_money_pay_success) as TextView).typeface = boldTypeface
            (findViewCached(R.id.btnBalance) as Button).typeface = boldTypeface

        }
    }

    /**
     * Request code "1" with the device, user and session ids and the account number, sent through
     * makePayment; no service id is set. onNewIntent calls it right after a tag fills the account
     * field.
     */
    fun submitAccountCheck() {
        // When Alerts.isNetworkAvailable(this) is false, only Alerts.showNoInternet(this) runs and no request is made. The OTP watcher
        // uses the same guard.
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this)
            return
        }

        val globalVariable = globalVariable

        var model = Payment_Model()
        model.request_code = ParamEncoder.encode("1")
        model.deviceid = ParamEncoder.encode(globalVariable.deviceId)
        model.userid = ParamEncoder.encode(globalVariable.userId)
        model.session_id = ParamEncoder.encode(globalVariable.sessionId)
        model.debit_account_no = ParamEncoder.encode(accountNumberInput.text.toString())
        paymentViewModel.makePayment(model, this)


    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Built by SessionTimerFactory and started in onCreate. onUserInteraction and onResume restart
     * it, and onStop cancels it.
     */
    private lateinit var sessionTimer: CountDownTimer
    /**
     * Calling cancel and then start makes the countdown begin again from its full length on every
     * touch or key press.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--", "onUserInteraction")
        sessionTimer.cancel()
        sessionTimer.start()
    }

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText. The raw
     * screen point is shifted into the view's parent coordinates: with the field at screen x 100
     * and left 20, a touch at raw x 50 gives x = 50 + 20 - 100 = -30. That is left of 20, so the
     * keyboard hides. super always runs, so the touch is still delivered.
     */
    override fun dispatchTouchEvent(ev: MotionEvent) : Boolean {

        var v = this.currentFocus
        // Focused views whose class name starts with "android.webkit." are passed over.
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith("android.webkit.")) {
            var scrcoords = IntArray(2)
            v!!.getLocationOnScreen(scrcoords)
            var x = ev.rawX + v!!.left - scrcoords[0]
            var y = ev.rawY + v!!.top - scrcoords[1]
            if (x < v!!.left || x > v!!.right || y < v!!.top || y > v!!.bottom) {
                if (this.window != null && this.window.decorView != null) {
                    var imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(this.window.decorView.windowToken, 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Handles three cases: no adapter, adapter switched off, or adapter on. Only the last case
     * builds the pending intent and filters that onResume needs for foreground dispatch. In the
     * first two cases a message shows only if nfcWarningShown is true.
     */
    fun initNfc(){


        nfcAdapter = NfcAdapter.getDefaultAdapter(this)

        if (nfcAdapter == null) {
            if(nfcWarningShown == true) {
                if ("BAN" == globalVariable.language) {
                    Alerts.showBanglaMessage(this, getString(R.string.nfc_not_support))
                } else {
                    Alerts.showMessage(this, getString(R.string.nfc_not_support_english))
                }
            }
        }else{
            if (nfcAdapter!!.isEnabled == false) {
                if(nfcWarningShown == true) {
                    if ("BAN" == globalVariable.language) {
                        Alerts.showBanglaMessage(this, getString(R.string.enable_nfc))
                    } else {
                        Alerts.showMessage(this, getString(R.string.enable_nfc_english))
                    }
                }
            }else{

                // Targets this same activity with FLAG_ACTIVITY_SINGLE_TOP, so a discovered tag
                // comes back through onNewIntent rather than starting a new instance.
                nfcPendingIntent = PendingIntent.getActivity(
                    this,
                    0,
                    Intent(this, javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                    0
                )
                // Matches ACTION_TECH_DISCOVERED with any MIME type. A MalformedMimeTypeException
                // is rethrown as a RuntimeException.
                val filter = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
                nfcFilters = arrayOf(filter)
                try {
                    filter.addDataType("*/*")
                } catch (e: IntentFilter.MalformedMimeTypeException) {
                    throw RuntimeException("fail", e)
                }

                // Reads a tag from the launching intent. The result is not used here; onNewIntent
                // acts on tags that arrive later.
                if (intent != null) {
                    NfcTagReader.readNfcTag(intent, this)

                }

            }
        }


    }

    /**
     * Order matters: views are bound before the listeners, applyFonts and initNfc that use them,
     * and globalVariable is set before anything reads the language or agent fields. The ViewModel
     * observers are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)

        regularTypeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        this.window.addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Throws ClassCastException if the application class is not a GlobalVariable.
        globalVariable = applicationContext as GlobalVariable

        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)
        //initialize Fused Location
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // start() returns the timer itself, so the field holds a countdown that is already
        // running.
        sessionTimer = SessionTimerFactory.createSessionTimer(this).start()
        // The callback runs on the main thread. A null location leaves the coordinates unchanged.
        fusedLocationClient.lastLocation.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener {
                if (it != null) {
                    latitude = it.latitude.toString()
                    longitude = it.longitude.toString()
                }
            })

        scanTypeLayout = findViewById(R.id.layout_scan_type) as LinearLayout
        amountLayout = findViewById(R.id.layout_amount) as LinearLayout
        paymentDetailsLayout = findViewById(R.id.layout_payment_details) as LinearLayout
        fingerOptionLayout = findViewById(R.id.layout_payment_finger_otption) as LinearLayout
        fingerLayout = findViewById(R.id.layout_finger) as LinearLayout
        otpLayout = findViewById(R.id.layout_opt) as LinearLayout
        optionConfirmLayout = findViewById(R.id.layout_payment_opt_confirm) as LinearLayout
        successLayout = findViewById(R.id.layout_success) as LinearLayout

        paymentDetailNextButton = findViewById(R.id.btn_payment_detail_next) as Button

        backButton = findViewById(R.id.btn_back) as ImageView
        agentNameText = findViewById(R.id.tv_agent_name) as TextView
        agentPhotoImage = findViewById(R.id.img_agent_photo) as CircularImageView

        welcomeMenuImage = findViewById(R.id.img_welcome_menut) as ImageView
        titleText = findViewById(R.id.tv_title) as TextView

        scanTypeAccountLayout = findViewById(R.id.scan_typ_layout_account_no) as LinearLayout
        scanTypeAccountText = findViewById(R.id.scan_typ_tv_account_no_scan_type) as TextView
        accountNumberInput = findViewById(R.id.scan_typ_txtAccount) as EditText

        manualButton = findViewById(R.id.btn_manual) as Button

        //scantype
        manualScanTypeButton = findViewById(R.id.btn_scantype_manual_scan_type) as Button
        nfcScanTypeButton = findViewById(R.id.btn_scantype_nfc_scan_type) as Button
        qrScanTypeButton = findViewById(R.id.btn_scantype_qr_scan_type) as Button
        scanTypeNextButton = findViewById(R.id.btn_scan_typ_next_scan_type) as Button

        amountCustomerName = findViewById(R.id.amount_customer_name) as TextView
        amountCustomerImage = findViewById(R.id.amount_customer_image) as CircularImageView
        amountAccountNumber = findViewById(R.id.amount_acount_number) as TextView
        amountMobileNumber = findViewById(R.id.amount_mobile_number) as TextView
        amountEnterAmount = findViewById(R.id.amount_enter_amount) as TextView
        amountInput = findViewById(R.id.amount_txtAmount) as EditText
        amountChooseLabel = findViewById(R.id.amount_chooose) as TextView

        amountButton100 = findViewById(R.id.amount_button_100) as Button
        amountButton500 = findViewById(R.id.amount_button_500) as Button
        amountButton1000 = findViewById(R.id.amount_button_1000) as Button
        amountButton1500 = findViewById(R.id.amount_button_1500) as Button
        amountButton2000 = findViewById(R.id.amount_button_2000) as Button
        amountButton5000 = findViewById(R.id.amount_button_5000) as Button
        amountNextButton = findViewById(R.id.btn_amount_next) as Button


        paymentCustomerImage = findViewById(R.id.payment_destail_customer_image) as CircularImageView
        paymentCustomerName = findViewById(R.id.payment_destail_customer_name) as TextView
        paymentAccountNumberLabel = findViewById(R.id.payment_destail_acount_number_label) as TextView
        paymentAccountNumber = findViewById(R.id.payment_destail_acount_number) as TextView
        paymentMobileLabel = findViewById(R.id.payment_destail_mobile_label) as TextView
        paymentMobileNumber = findViewById(R.id.payment_destail_mobile_number) as TextView
        paymentAmountLabel = findViewById(R.id.payment_destail_amount_label) as TextView
        paymentAmount = findViewById(R.id.payment_destail_amount) as TextView
        paymentCommissionLabel = findViewById(R.id.payment_destail_comission_label) as TextView
        paymentCommission = findViewById(R.id.payment_destail_comission) as TextView
        val paymentBalance = findViewById(R.id.payment_destail_balance) as TextView
        paymentBalanceLabel = findViewById(R.id.payment_destail_balance_label) as TextView
        val paymentAmountLayout = findViewById(R.id.payment_destail_layout_amount) as LinearLayout
        val paymentCommissionLayout = findViewById(R.id.payment_destail_layout_commiision) as LinearLayout
        paymentBalanceLayout = findViewById(R.id.payment_destail_layout_balance) as LinearLayout

        //otp
        otpConfirmButton = findViewById(R.id.btn_otp_confrim) as Button
        otpInput1 = findViewById(R.id.txtOTP_1) as EditText
        otpInput2 = findViewById(R.id.txtOTP_2) as EditText
        otpInput3 = findViewById(R.id.txtOTP_3) as EditText
        otpInput4 = findViewById(R.id.txtOTP_4) as EditText
        otpInput5 = findViewById(R.id.txtOTP_5) as EditText
        otpInput6 = findViewById(R.id.txtOTP_6) as EditText
        otpCloseButton = findViewById(R.id.btn_cross_opt) as FrameLayout

        resendOtpText = findViewById(R.id.tvResentOpt) as TextView


        successBackHomeButton = findViewById(R.id.btn_sucessBackhome_suc) as Button

        // The balance row on the payment details step is hidden from the start.
        paymentBalanceLayout.visibility = View.GONE

        // Reformats the amount as it is typed. Text longer than 8 characters is not reformatted:
        // the cursor moves to position 7 and an error is shown. Otherwise the watcher detaches
        // itself, applies Alerts.formatTypedAmount, and reattaches. Without detaching, setText
        // would call afterTextChanged again from inside itself.
        amountInput.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                try {
                    if (amountInput.text.toString().length > 0) {
                        var formatAmount = ""
                        // The length counts every character in the field, including any that
                        // formatTypedAmount inserts.
                        if (s.length > 8) {
                            amountInput.setSelection(7)
                            if ("BAN" == globalVariable.language) {
                                amountInput.error = getString(R.string.highest_6digit)
                            } else {
                                amountInput.error = getString(R.string.max_6_digit_english)
                            }
                        } else {
                            if (s.length <= 8) {
                                amountInput.removeTextChangedListener(this)
                                formatAmount = Alerts.formatTypedAmount(amountInput.text.toString())
                                Log.e("formatAmount-->", formatAmount)
                                // An empty result from formatTypedAmount leaves the typed text as
                                // it is.
                                if (formatAmount != "") {
                                    amountInput.setText(formatAmount)
                                    amountInput.setSelection(amountInput.text.toString().length)
                                }
                                amountInput.addTextChangedListener(this)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    amountInput.removeTextChangedListener(this)
                    amountInput.addTextChangedListener(this)
                }

            }
        })

        // Each click target gets a PurchaseClickListener built with this activity and its own
        // integer. Across onCreate, each value from 0 to 19 is used once.
        successBackHomeButton.setOnClickListener(PurchaseClickListener(16,this))
        otpConfirmButton.setOnClickListener(PurchaseClickListener(17,this))
        otpCloseButton.setOnClickListener(PurchaseClickListener(18,this))
        resendOtpText.setOnClickListener(PurchaseClickListener(19,this))

        // The four OTP fields get BackspaceKeyListener indices 1, 2, 3 and 0, in that order.
        otpInput1.setOnKeyListener(BackspaceKeyListener(1,this))
        otpInput2.setOnKeyListener(BackspaceKeyListener(2,this))
        otpInput3.setOnKeyListener(BackspaceKeyListener(3,this))
        otpInput4.setOnKeyListener(BackspaceKeyListener(0,this))

        //amount on click
        amountButton100.setOnClickListener(PurchaseClickListener(0,this))
        amountButton500.setOnClickListener(PurchaseClickListener(1,this))
        amountButton1000.setOnClickListener(PurchaseClickListener(2,this))
        amountButton1500.setOnClickListener(PurchaseClickListener(3,this))
        amountButton2000.setOnClickListener(PurchaseClickListener(4,this))
        amountButton5000.setOnClickListener(PurchaseClickListener(5,this))

        manualScanTypeButton.setOnClickListener(PurchaseClickListener(6,this))
        nfcScanTypeButton.setOnClickListener(PurchaseClickListener(7,this))
        qrScanTypeButton.setOnClickListener(PurchaseClickListener(8,this))

        manualButton.setOnClickListener(PurchaseClickListener(9,this))


        // The account field and the amount field get EditorActionListener indices 0 and 1.
        accountNumberInput.setOnEditorActionListener(EditorActionListener(0,this))
        scanTypeNextButton.setOnClickListener(PurchaseClickListener(10,this))

        amountNextButton.setOnClickListener(PurchaseClickListener(11,this))

        amountInput.setOnEditorActionListener(EditorActionListener(1,this))
        paymentDetailNextButton.setOnClickListener(PurchaseClickListener(12,this))

        otpLayout.setOnClickListener(PurchaseClickListener(13,this))

        backButton.setOnClickListener(PurchaseClickListener(14,this))

        // The name is shown when agentId is non-null, even though agentName is what is displayed.
        if(globalVariable.agentId != null){
            agentNameText.text = globalVariable.agentName
        }

        // A bad Base64 string, or bytes BitmapFactory cannot decode (null, which fails the
        // non-null Bitmap declaration), ends in the empty catch. The image then stays as laid out.
        if(globalVariable.agentPhoto != null){
            try {
                val byteArray = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                var bm: Bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                agentPhotoImage.setImageBitmap(bm);
            }catch (e: Exception){}
        }

        welcomeMenuImage.setOnClickListener(PurchaseClickListener(15,this))

        // Each of the first three OTP fields moves focus to the next field once it holds one
        // character. When emptied, it requests focus for itself.
        otpInput1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (otpInput1.text.toString().length == 0) {
                    otpInput1.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                if (otpInput1.getText().toString().length == 1)
                {
                    otpInput1.clearFocus()
                    otpInput2.requestFocus()
                    otpInput2.setCursorVisible(true)
                }
            }
        })

        otpInput2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (otpInput2.text.toString().length == 0) {
                    otpInput2.requestFocus()
                }


            }



            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {
                if (otpInput2.getText().toString().length == 1)
                {
                    otpInput2.clearFocus()
                    otpInput3.requestFocus()
                    otpInput3.setCursorVisible(true)
                }

            }
        })

        otpInput3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {


                if (otpInput3.text.toString().length == 0) {
                    otpInput3.requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {

                if (otpInput3.getText().toString().length == 1)
                {
                    otpInput3.clearFocus()
                    otpInput4.requestFocus()
                    otpInput4.setCursorVisible(true)
                }

            }
        })

        // Submits once all four fields are filled. The same network guard as submitAccountCheck
        // applies, so with no connection only the no-internet message appears.
        otpInput4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Submit only once every OTP digit has been entered
                if (otpInput1.text.toString().length != 0 && otpInput2.text.toString().length != 0 && otpInput3.text.toString().length != 0 && otpInput4.text.toString().length != 0) {
                    if(otpInput4.text.toString().length == 0){
                        otpInput4.requestFocus()
                    }
                    else if (otpInput4.text.toString().length == 1) {

                        if (!Alerts.isNetworkAvailable(this@Purchase)) {
                            Alerts.showNoInternet(this@Purchase)
                        } else {
                            submitOtp()
                        }

                    }
                }
            }



            override fun beforeTextChanged(s: CharSequence, start: Int,
                                           count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int,
                                       before: Int, count: Int) {

                // The last field keeps focus when filled, since there is no next field.
                if (otpInput4.getText().toString().length == 1)
                {
                    otpInput4.requestFocus()
                    otpInput4.setCursorVisible(true)
                }
            }

        })
        // Runs only now, once every view that applyFonts touches has been bound.
        applyFonts()

        // Registers the balance button with the progress-button library and enables its
        // text-change animation. Its clicks go to PurchaseBalanceClick.
        val balanceButton = findViewCached(R.id.btnBalance) as Button
        this.bindProgressButton(balanceButton)
        (findViewCached(R.id.btnBalance) as Button).attachTextChangeAnimator()
        (findViewCached(R.id.btnBalance) as Button).setOnClickListener(PurchaseBalanceClick(this))

        // Must come after globalVariable is set, because initNfc reads the language for its
        // messages.
        initNfc()

        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        // Balance replies are handled by PurchaseBalanceCallback.
        balanceViewModel.balanceData.observe(this, PurchaseBalanceCallback(this))

        // Each result stream gets a PaymentResponseHandler with its own index from 0 to 3.
        // Payment, transfer, charge and quick-payment replies are therefore handled apart.
        paymentViewModel.paymentResult.observe(this, PaymentResponseHandler(0,this))
        paymentViewModel.transferResult.observe(this, PaymentResponseHandler(1,this))
        paymentViewModel.chargeResult.observe(this, PaymentResponseHandler(2,this))
        paymentViewModel.quickPaymentResult.observe(this, PaymentResponseHandler(3,this))

        // The fingerprint option uses the PurchaseClickListener imported under the alias
        // PurchaseFingerClick, not this package's PurchaseClickListener.
        fingerLayout.setOnClickListener(PurchaseFingerClick(this))
    }

    /**
     * Tags arrive here through the single-top pending intent. The account check runs only when the
     * tag gives both a non-empty account number and a non-empty serial. A missing account number
     * is reported first; with the account present but no serial, the serial message is shown.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e("Foreground dispatch", "Discovered tag with intent: " + intent)

        val nfcModel = NfcTagReader.readNfcTag(intent, this)
        if(nfcModel.account_number!=""){
            if(nfcModel.nfcTagSerial!=""){

                accountNumberInput.setText(nfcModel.account_number)
                nfcTagSerial = nfcModel.nfcTagSerial

                submitAccountCheck()
            }else{
                if ("BAN" == globalVariable.language) {
                    Alerts.showBanglaMessage(this, getString(R.string.nfc_serial_not_found))
                } else {
                    Alerts.showMessage(this, getString(R.string.nfc_sl_not_found))
                }
            }

        }else{
            if ("BAN" == globalVariable.language) {
                Alerts.showBanglaMessage(this, getString(R.string.nfc_ac_not_found))
            } else {
                Alerts.showMessage(this, getString(R.string.nfc_not_english))
            }
        }


    }

    /**
     * Empties the customer number and account id held in the shared application state.
     */
    fun  clearSessionFields(){
        globalVariable.customerNo = ""
        globalVariable.accountId = ""
    }


    /**
     * On a miss, the view is looked up and stored. A later call for the same id returns the stored
     * view without searching the hierarchy again. A null lookup is stored too, but it reads back
     * as a miss, so that id is searched again each time.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) viewCache = HashMap()
        var view : View? = viewCache?.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache?.put(id, view)
        }
        return view
    }

    /**
     * The fields are cleared from first to last. Once the first field is empty, the all-filled
     * check in the fourth field's watcher fails, so clearing never triggers submitOtp.
     */
    fun clearOtpInputs(){
        otpInput1.setText("");
        otpInput2.setText("");
        otpInput3.setText("");
        otpInput4.setText("");
    }

    // Members the click, key and editor listeners of this screen call.
    var fingerOptionCount = 0
    /**
     * Same view as getAccountNumberInput.
     */
    val scanTypeAccountInput get() = accountNumberInput
    fun getGlobalVariable() = globalVariable
    fun getAccountNumberInput() = accountNumberInput
    fun getAmountInput() = amountInput
    fun getAccountNoLayout() = scanTypeAccountLayout
    fun getScanTypeNextButton() = scanTypeNextButton
    fun getManualScanButton() = manualScanTypeButton
    fun getNfcScanButton() = nfcScanTypeButton
    fun getQrScanButton() = qrScanTypeButton
    fun getScanTypeLayout() = scanTypeLayout
    fun getAmountLayout() = amountLayout
    fun getPaymentDetailsLayout() = paymentDetailsLayout
    fun getFingerOptionLayout() = fingerOptionLayout
    fun getOptionConfirmLayout() = optionConfirmLayout
    fun getOtpInput1() = otpInput1
    fun getOtpInput2() = otpInput2
    fun getOtpInput3() = otpInput3
    fun getOtpInput4() = otpInput4
    /**
     * Forwards to the companion method with this activity.
     */
    fun submitPaymentRequest() = submitPaymentRequest(this)
    fun resetVerification() = clearOtpInputs()
    fun clearPaymentState() = clearSessionFields()
    val typefaceBold get() = boldTypeface


    /**
     * super is not called, so back always shows LogoutDialog instead of closing the screen.
     */
    override fun onBackPressed () {
        LogoutDialog().show(this)
    }


    /**
     * Foreground dispatch is stopped while paused. With no adapter, the !! throws, and the
     * exception is caught and logged.
     */
    override fun onPause() {
        super.onPause()
        try {
            nfcAdapter!!.disableForegroundDispatch(this)
        }catch (e : Exception){
            Log.e("mAdapter error",e.toString())
        }
    }

    /**
     * Restarts the session countdown and turns foreground dispatch back on. If initNfc never
     * assigned nfcFilters, or the adapter is null, the exception is caught and logged, and
     * dispatch stays off.
     */
    override fun onResume() {
        super.onResume()

        sessionTimer.cancel()
        sessionTimer.start()

        // Enable NFC foreground dispatch
        try {
            var mAdapter = NfcAdapter.getDefaultAdapter(this)
            nfcAdapter!!.enableForegroundDispatch(this, nfcPendingIntent, nfcFilters, nfcTechLists)
        }catch (e : Exception){
            Log.e("",e.toString())
        }

    }

    /**
     * Stops the countdown while the screen is not visible; onResume starts it again.
     */
    override fun onStop() {
        super.onStop()

        sessionTimer.cancel()
    }
}
