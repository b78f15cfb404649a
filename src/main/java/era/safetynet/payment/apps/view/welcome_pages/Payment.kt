/*
 * Runs a step-by-step payment flow on one activity whose steps (scan type, amount, details,
 * authorization choice, OTP, success) are sibling sections of a single layout. An account number
 * is either typed or read from an NFC tag that foreground dispatch delivers to onNewIntent, and
 * startTransfer then sends it through PaymentViewModel.makePayment. sendPaymentRequest calls
 * makeTransfer, and filling the fourth OTP box calls submitOtp, which sends makeCharge. The
 * results come back on four LiveData streams, each watched by a PaymentObserver, and taps go to
 * PaymentClickListener instances told apart by small integer indexes, so these indexes must stay
 * in step with the helper classes. State shared between steps, such as the account and amount
 * fields, tag serial, charge values, location and remarks, lives in activity fields that those
 * helpers can reach, and a session timer restarts on resume and on each user interaction.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.location.Location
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
import app.balance.click.PaymentBalanceClick
import app.balance.click.PaymentBalanceObserver
import app.balance.click.PaymentFingerprintClickListener
import app.base.BaseLocalizedActivity
import app.dialog.LogoutDialog
import app.dialog.SessionTimerFactory
import app.dialog.NfcTagReader
import app.dialog.ParamEncoder
import app.viewmodel.BalanceViewModel
import app.viewmodel.PaymentViewModel
import com.github.razir.progressbutton.bindProgressButton
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Payment_Model
import app.util.Alerts
import com.github.razir.progressbutton.attachTextChangeAnimator

/**
 * Payment screen.
 *
 * Steps through scan type selection (manual/NFC/QR), account number,
 * amount entry, payment details, authorization option, OTP confirmation
 * and success.
 *
 * Labels are shown in Bangla or English depending on the selected language.
 */
class Payment : BaseLocalizedActivity(), View.OnTouchListener {

    /**
     * Step containers left public, unlike most views here, so helper classes outside this activity
     * can reach them.
     */
    lateinit var layoutScanType: LinearLayout
    lateinit var layoutAmount: LinearLayout
    lateinit var layoutPaymentDetails: LinearLayout

    lateinit var layoutPaymentFingerOption :LinearLayout
    /**
     * Stays null on devices without NFC hardware; onPause and onResume dereference it with !!
     * inside try blocks, so a null adapter ends up as a logged exception there.
     */
    private  var nfcAdapter: NfcAdapter? = null
    /**
     * Built only on the NFC-enabled path of setupNfc and handed to enableForegroundDispatch in
     * onResume; it targets this same activity with SINGLE_TOP, so tags arrive through onNewIntent.
     */
    private var pendingIntent: PendingIntent? = null
    /**
     * Assigned only when NFC is enabled; if onResume reads it before then, the
     * uninitialized-property exception is caught and logged by onResume's try block.
     */
    private lateinit var nfcIntentFilters: Array<IntentFilter>
    /**
     * Passed with the intent filters to enableForegroundDispatch, which limits dispatch to tags
     * exposing NfcA technology.
     */
    private var techLists = arrayOf(arrayOf<String>(NfcA::class.java.name ))

    /** Dialogs about missing or disabled NFC are shown only when this is set */
    private var nfcPromptShown = false

    private lateinit var layoutFinger :LinearLayout
    private lateinit var layoutOtp:LinearLayout
    private lateinit var layoutPaymentOtpConfirm:LinearLayout
    lateinit var layoutSuccess:LinearLayout

    private lateinit var btnPaymentDetailNext:Button

    lateinit var layoutAccountNo : LinearLayout
    private lateinit var scanTypTvAccountNo: TextView
    /**
     * Single source of the debit account number for all three requests; onNewIntent writes the
     * tag's account number here before starting the transfer.
     */
    lateinit var scanTypTxtAccount: EditText
    private lateinit var btnManual: Button

    lateinit var btnScanTypeManual: Button
    lateinit var btnScanTypeNfc: Button
    lateinit var btnScanTypeQr: Button
    lateinit var btnScanTypeNext: Button

    private lateinit var amountCustomerName: TextView
    private lateinit var amountCustomerImage: CircularImageView
    private lateinit var amountAccountNumber: TextView
    private lateinit var amountMobileNumber: TextView
    private lateinit var amountEnterAmount: TextView
    /**
     * Holds the amount as reformatted by the watcher in onCreate, and every request passes its
     * text through Alerts.removeCommas before encoding.
     */
    private lateinit var amountTxtAmount: EditText
    private lateinit var amountChoose: TextView
    private lateinit var amountButton100: Button
    private lateinit var amountButton500: Button
    private lateinit var amountButton1000: Button
    private lateinit var amountButton1500: Button
    private lateinit var amountButton2000: Button
    private lateinit var amountButton5000: Button
    private lateinit var btnAmountNext: Button

    private lateinit var paymentDetailCustomerImage : CircularImageView
    private lateinit var paymentDetailCustomerName : TextView
    private lateinit var paymentDetailAccountNumberLabel : TextView
    private lateinit var paymentDetailAccountNumber : TextView
    private lateinit var paymentDetailMobileLabel : TextView
    private lateinit var paymentDetailMobileNumber : TextView
    private lateinit var paymentDetailAmountLabel : TextView
    private lateinit var paymentDetailAmount : TextView
    private lateinit var paymentDetailCommissionLabel : TextView
    private lateinit var paymentDetailCommission : TextView
    private lateinit var paymentDetailBalanceLabel : TextView
    private lateinit var layoutPaymentDetailBalance : LinearLayout


    private lateinit var btnOtpConfirm : Button
    /**
     * submitOtp reads only the first four boxes, and clearOtpFields clears only those four.
     */
    lateinit var otpDigit1 : EditText
    lateinit var otpDigit2 : EditText
    lateinit var otpDigit3 : EditText
    lateinit var otpDigit4 : EditText
    private lateinit var otpDigit5 : EditText
    private lateinit var otpDigit6 : EditText
    private lateinit var btnCrossOtp : FrameLayout
    private lateinit var tvResendOtp : TextView
    private lateinit var btnSuccessBackHome : Button

    /**
     * Obtained through ViewModelProviders, so the same instance, along with its LiveData results,
     * is kept for this activity across configuration changes.
     */
    lateinit var paymentViewModel: PaymentViewModel
    lateinit var balanceViewModel: BalanceViewModel

    private lateinit var btnBack: ImageView
    private lateinit var tvAgentName: TextView
    private lateinit var imgAgentPhoto:CircularImageView
    private lateinit var imgWelcomeMenu: ImageView
    private lateinit var tvTitle: TextView

    private lateinit var regularTypeface: Typeface
    private lateinit var boldTypeface: Typeface



    /**
     * The application object, cast in onCreate; it supplies the language, device, user, session
     * and agent values read throughout this screen.
     */
    lateinit var globalVariable: GlobalVariable

    /**
     * Stay "0.0" until the last-location callback runs, and keep that value if the fused client
     * reports a null location.
     */
    @JvmField var latitude: String = "0.0"
    @JvmField var longitude: String = "0.0"

    /**
     * Empty until onNewIntent stores the serial of a tag it accepted; submitOtp sends it encoded
     * either way.
     */
    @JvmField var nfcTagSerial = ""
    /**
     * Public fields so other classes can set them before submitOtp sends them; chargeAmount starts
     * at "0.0" and has commas stripped when sent.
     */
    @JvmField var chargeId = ""
    @JvmField var chargeAmount = "0.0"

    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Rebuilt from the digit boxes on each submitOtp call.
     */
    private var otp: String = ""

    /**
     * Sent, encoded, as the remarks field of the OTP request; public so other classes can set it.
     */
    @JvmField var remarks: String = ""



    /**
     * Created and started in onCreate, then restarted by onResume and onUserInteraction and
     * cancelled by onStop.
     */
    private lateinit var timer: CountDownTimer


    /**
     * Order matters in the body below: every lateinit view must be looked up before the watchers,
     * applyTypefaces and listener wiring touch it, and setupNfc must run before the first onResume
     * so the pending intent and filters exist when dispatch is enabled.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)



        // These two loads are repeated inside applyTypefaces, which overwrites both fields.
        regularTypeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")


        //full screen
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)


        // Throws ClassCastException if the manifest's application class is not GlobalVariable.
        globalVariable = applicationContext as GlobalVariable

        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

        // Use helper to create session timer
        timer = SessionTimerFactory.createSessionTimer(this).start()

        // The lookup is asynchronous, so an OTP submitted before the callback fires still sends
        // "0.0"; only the success path is handled, so a failed lookup also keeps the defaults.
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->

                // Got last known location. In some rare situations this can be null.
                latitude = location?.latitude?.toString() ?: latitude
                longitude = location?.longitude?.toString() ?: longitude
            }




        // The layout ids below are used exactly as they are spelled in the layout file, so a
        // renamed id breaks the lookup at build time.
        layoutScanType = findViewById(R.id.layout_scan_type)
        layoutAmount = findViewById(R.id.layout_amount)
        layoutPaymentDetails = findViewById(R.id.layout_payment_details)
        layoutPaymentFingerOption = findViewById(R.id.layout_payment_finger_otption)
        layoutFinger = findViewById(R.id.layout_finger)
        layoutOtp = findViewById(R.id.layout_opt)
        layoutPaymentOtpConfirm = findViewById(R.id.layout_payment_opt_confirm)
        layoutSuccess = findViewById(R.id.layout_success)

        btnPaymentDetailNext = findViewById(R.id.btn_payment_detail_next)

        btnBack = findViewById(R.id.btn_back)
        tvAgentName = findViewById(R.id.tv_agent_name)
        imgAgentPhoto= findViewById(R.id.img_agent_photo)
        imgWelcomeMenu = findViewById(R.id.img_welcome_menut)
        tvTitle = findViewById(R.id.tv_title)

        layoutAccountNo = findViewById(R.id.scan_typ_layout_account_no)
        scanTypTvAccountNo = findViewById(R.id.scan_typ_tv_account_no_scan_type)
        scanTypTxtAccount = findViewById(R.id.scan_typ_txtAccount)
        btnManual = findViewById(R.id.btn_manual)

        btnScanTypeManual = findViewById(R.id.btn_scantype_manual_scan_type)
        btnScanTypeNfc = findViewById(R.id.btn_scantype_nfc_scan_type)
        btnScanTypeQr = findViewById(R.id.btn_scantype_qr_scan_type)
        btnScanTypeNext = findViewById(R.id.btn_scan_typ_next_scan_type)
        amountCustomerName = findViewById(R.id.amount_customer_name)
        amountCustomerImage = findViewById(R.id.amount_customer_image)
        amountAccountNumber = findViewById(R.id.amount_acount_number)
        amountMobileNumber = findViewById(R.id.amount_mobile_number)
        amountEnterAmount = findViewById(R.id.amount_enter_amount)
        amountTxtAmount = findViewById(R.id.amount_txtAmount)

        amountChoose = findViewById(R.id.amount_chooose)
        amountButton100 = findViewById(R.id.amount_button_100)
        amountButton500 = findViewById(R.id.amount_button_500)
        amountButton1000 = findViewById(R.id.amount_button_1000)
        amountButton1500 = findViewById(R.id.amount_button_1500)
        amountButton2000 = findViewById(R.id.amount_button_2000)
        amountButton5000 = findViewById(R.id.amount_button_5000)
        btnAmountNext = findViewById(R.id.btn_amount_next)




        paymentDetailCustomerImage =  findViewById(R.id.payment_destail_customer_image)
        paymentDetailCustomerName = findViewById(R.id.payment_destail_customer_name)
        paymentDetailAccountNumberLabel = findViewById(R.id.payment_destail_acount_number_label)
        paymentDetailAccountNumber = findViewById(R.id.payment_destail_acount_number)
        paymentDetailMobileLabel = findViewById(R.id.payment_destail_mobile_label)
        paymentDetailMobileNumber = findViewById(R.id.payment_destail_mobile_number)
        paymentDetailAmountLabel = findViewById(R.id.payment_destail_amount_label)
        paymentDetailAmount = findViewById(R.id.payment_destail_amount)
        paymentDetailCommissionLabel = findViewById(R.id.payment_destail_comission_label)
        paymentDetailCommission = findViewById(R.id.payment_destail_comission)
        val paymentDetailBalance: TextView = findViewById(R.id.payment_destail_balance)
        paymentDetailBalanceLabel = findViewById(R.id.payment_destail_balance_label)
        val layoutPaymentDetailAmount: LinearLayout = findViewById(R.id.payment_destail_layout_amount)
        val layoutPaymentDetailCommiision: LinearLayout = findViewById(R.id.payment_destail_layout_commiision)

        layoutPaymentDetailBalance =  findViewById(R.id.payment_destail_layout_balance)

        btnOtpConfirm = findViewById(R.id.btn_otp_confrim)
        otpDigit1 = findViewById(R.id.txtOTP_1)
        otpDigit2 = findViewById(R.id.txtOTP_2)
        otpDigit3 =  findViewById(R.id.txtOTP_3)
        otpDigit4 = findViewById(R.id.txtOTP_4)
        otpDigit5 =  findViewById(R.id.txtOTP_5)
        otpDigit6 = findViewById(R.id.txtOTP_6)
        btnCrossOtp =  findViewById(R.id.btn_cross_opt)
        tvResendOtp = findViewById(R.id.tvResentOpt)
        btnSuccessBackHome = findViewById(R.id.btn_sucessBackhome_suc)


        // The balance row of the details step starts hidden.
        layoutPaymentDetailBalance.visibility  = View.GONE



        //Initialize amount validation
        amountTxtAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Reformats the amount on every edit. An empty field is left alone. Text longer than 8
            // characters, counting any separators the formatter inserted, is not changed but gets
            // an error in the selected language. Otherwise the text goes through
            // Alerts.formatTypedAmount and is written back.
            override fun afterTextChanged(s: Editable) {

                try {
                    if (amountTxtAmount.text.toString().isNotEmpty()) {
                        if (s.length > 8) {
                            amountTxtAmount.setSelection(7)

                            val errorMsg = if (globalVariable.language == "BAN") {
                                getString(R.string.max_6digit_allow_bangla)
                            } else {
                                getString(R.string.max_6digit_allow)
                            }
                            amountTxtAmount.error = errorMsg
                        } else if (s.length <= 8) {
                            // setText would call this watcher again and recurse, so it is detached
                            // while the field is rewritten and attached again afterwards.
                            amountTxtAmount.removeTextChangedListener(this)

                            val value = Alerts.formatTypedAmount(amountTxtAmount.text.toString())

                            Log.e("formatAmount-->", value)

                            // An empty result from the formatter leaves the typed text as it is.
                            if (value != "") {
                                amountTxtAmount.setText(value)
                                // setText puts the cursor at the start, so it is moved back to the
                                // end to let typing continue.
                                amountTxtAmount.setSelection(amountTxtAmount.text.toString().length)
                            }
                            amountTxtAmount.addTextChangedListener(this)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If formatting threw between the detach and the re-attach, this restores the
                    // watcher; removing it first prevents a second registration when it was never
                    // detached.
                    amountTxtAmount.removeTextChangedListener(this)
                    amountTxtAmount.addTextChangedListener(this)
                }
            }
        })

        // Each PaymentClickListener gets an index telling it which control was tapped; indexes 0
        // to 19 are handed out in this method, and their meaning is fixed by that class, so a new
        // control needs a new index there too.
        btnSuccessBackHome.setOnClickListener(PaymentClickListener(16, this))
        btnOtpConfirm.setOnClickListener(PaymentClickListener(17, this))
        btnCrossOtp.setOnClickListener(PaymentClickListener(18, this))
        tvResendOtp.setOnClickListener(PaymentClickListener(19, this))

        // Indexes are 1, 2, 3 and then 0 in box order; what each one does is decided by
        // PaymentDeleteKeyListener.
        otpDigit1.setOnKeyListener(PaymentDeleteKeyListener(1, this))
        otpDigit2.setOnKeyListener(PaymentDeleteKeyListener(2, this))
        otpDigit3.setOnKeyListener(PaymentDeleteKeyListener(3, this))
        otpDigit4.setOnKeyListener(PaymentDeleteKeyListener(0, this))

        amountButton100.setOnClickListener(PaymentClickListener(0, this))
        amountButton500.setOnClickListener(PaymentClickListener(1, this))
        amountButton1000.setOnClickListener(PaymentClickListener(2, this))
        amountButton1500.setOnClickListener(PaymentClickListener(3, this))
        amountButton2000.setOnClickListener(PaymentClickListener(4, this))
        amountButton5000.setOnClickListener(PaymentClickListener(5, this))

        btnScanTypeManual.setOnClickListener(PaymentClickListener(6, this))
        btnScanTypeNfc.setOnClickListener(PaymentClickListener(7, this))
        btnScanTypeQr.setOnClickListener(PaymentClickListener(8, this))
        btnManual.setOnClickListener(PaymentClickListener(9, this))

        // The keyboard action on the account field uses index 0 and the one on the amount field
        // uses index 1.
        scanTypTxtAccount.setOnEditorActionListener(PaymentEditorActionListener(0, this))
        btnScanTypeNext.setOnClickListener(PaymentClickListener(10, this))
        btnAmountNext.setOnClickListener(PaymentClickListener(11, this))
        amountTxtAmount.setOnEditorActionListener(PaymentEditorActionListener(1, this))
        btnPaymentDetailNext.setOnClickListener(PaymentClickListener(12, this))
        layoutOtp.setOnClickListener(PaymentClickListener(13, this))

        btnBack.setOnClickListener(PaymentClickListener(14, this))

        // The check is on agentId, not agentName, so a known agent with no name shows empty text.
        if (globalVariable.agentId != null) {
            tvAgentName.text = globalVariable.agentName;
        }

        if (globalVariable.agentPhoto != null) {
            // The photo is stored as Base64; invalid Base64 throws and is swallowed, which leaves
            // the image set by the layout.
            try {
                val bitmap = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                val photo = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.size)
                imgAgentPhoto.setImageBitmap(photo)
            } catch (e: Exception) {
            }
        }

        imgWelcomeMenu.setOnClickListener(PaymentClickListener(15, this))

        // The OTP boxes advance on their own: once a box holds one character, focus moves to the
        // next box, and a box that is emptied takes focus back.
        otpDigit1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otpDigit1.text.toString().length == 1) {
                    otpDigit1.clearFocus()
                    otpDigit2.requestFocus();
                    otpDigit2.setCursorVisible(true);
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (otpDigit1.text.toString().length == 0)
                {
                    otpDigit1.requestFocus();

                }
            }
        })

        otpDigit2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (otpDigit2.text.toString().length == 1)
                {
                    otpDigit2.clearFocus();
                    otpDigit3.requestFocus();
                    otpDigit3.setCursorVisible(true);
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (otpDigit2.text.toString().length == 0)
                {
                    otpDigit2.requestFocus();

                }
            }
        })

        otpDigit3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (otpDigit3.text.toString().length == 1)
                {
                    otpDigit3.clearFocus();
                    otpDigit4.requestFocus();
                    otpDigit4.setCursorVisible(true);
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (otpDigit3.text.toString().length == 0)
                {
                    otpDigit3.requestFocus();

                }
            }
        })

        otpDigit4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The last box keeps focus instead of moving it on.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                if (otpDigit4.text.toString().length == 1)
                {
                    otpDigit4.requestFocus();
                    otpDigit4.setCursorVisible(true);
                }
            }

            // Submission trigger: once all four boxes are non-empty and the fourth holds exactly
            // one character, submitOtp runs if the network is up, otherwise the no-internet alert
            // is shown. Changing the fourth digit while the others are filled submits again.
            override fun afterTextChanged(s: Editable) {

                if (otpDigit1.text.toString().length != 0 && otpDigit2.text.toString().length !=0
                    && otpDigit3.text.toString().length !=0 && otpDigit4.text.toString().length !=0)
                {
                    if (otpDigit4.text.toString().length == 0)
                    {
                        otpDigit4.requestFocus();

                    }
                    else if (otpDigit4.text.toString().length == 1)
                    {

                        if (Alerts.isNetworkAvailable(this@Payment)) {
                            submitOtp()

                        } else {
                            Alerts.showNoInternet(this@Payment)
                        }
                    }

                }
            }
        })

        // Must run after all the views above have been assigned.
        applyTypefaces()


        // Registers the balance button with the progress-button library so it can show progress,
        // and attachTextChangeAnimator animates its text changes; the !! makes a missing
        // btnBalance crash here.
        val btnBalance: Button? = this.findViewById<View>(R.id.btnBalance) as Button?
        this.bindProgressButton(btnBalance!!)

        var balanceButton: Button? = this.findViewById<View>(R.id.btnBalance) as Button?

        balanceButton!!.attachTextChangeAnimator()

        balanceButton?.setOnClickListener(PaymentBalanceClick(this))

        // Sets up the pending intent and filters that onResume passes to foreground dispatch.
        setupNfc()

        balanceViewModel?.balanceData!!.observe(this, PaymentBalanceObserver(this))



        // The index tells PaymentObserver which stream it watches: 0 for makePayment, 1 for
        // makeTransfer, 2 for makeCharge and 3 for the quick payment result.
        paymentViewModel?.paymentResult!!.observe(this, PaymentObserver(0, this))
        paymentViewModel?.transferResult!!.observe(this, PaymentObserver(1, this))
        paymentViewModel?.chargeResult!!.observe(this, PaymentObserver(2, this))
        paymentViewModel?.quickPaymentResult!!.observe(this, PaymentObserver(3, this))

        layoutFinger.setOnClickListener(PaymentFingerprintClickListener(this))
    }

    /**
     * Tags found while this activity is in the foreground come here because the pending intent
     * reuses this activity. The read result must have a non-empty account number and a non-empty
     * serial; only then is the account field filled, the serial kept and startTransfer called. A
     * missing serial and a missing account each show their own message in the selected language.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e(
            "Foreground dispatch", "Discovered tag with intent: $intent"
        )

        val modelData= NfcTagReader.readNfcTag( intent, this);
        if(modelData.account_number != "")
        {
            if(modelData.nfcTagSerial != "")
            {
                scanTypTxtAccount.setText(modelData.account_number)
                nfcTagSerial= modelData.nfcTagSerial
                startTransfer()
            }
            else
            {
                if (globalVariable.language == "BAN") {
                    Alerts.showBanglaMessage(this, getString(R.string.nfc_serial_not_found))
                } else {
                    Alerts.showMessage(this, getString(R.string.nfc_sl_not_found))
                }
            }
        }
        else{
            if (globalVariable.language == "BAN") {
                Alerts.showBanglaMessage(this, getString(R.string.nfc_ac_not_found))
            } else {
                Alerts.showMessage(this, getString(R.string.nfc_not_english))
            }
        }
    }

    /**
     * Sends the transfer request (request code "1", service id "1", no session id) through
     * makeTransfer; each value goes through ParamEncoder.encode, and the reply arrives at the
     * observer with index 1.
     */
    fun sendPaymentRequest() {
        val payment = Payment_Model()
        payment.apply {

            request_code = ParamEncoder.encode("1")
            service_id = ParamEncoder.encode("1")
            deviceid = ParamEncoder.encode(globalVariable.deviceId)
            userid = ParamEncoder.encode(globalVariable.userId)
            debit_account_no = ParamEncoder.encode(scanTypTxtAccount.text.toString())
            transferAmount = ParamEncoder.encode(Alerts.removeCommas(amountTxtAmount.text.toString()))
        }

        paymentViewModel?.makeTransfer(payment, this)
    }

    /**
     * Sends the OTP-authorized request through makeCharge with request code "2", the OTP flag "Y"
     * and the finger, PIN and face flags "N". It carries the account, amount, location, tag serial
     * and charge values, and the reply reaches the observer with index 2.
     */
    fun submitOtp() {

        // Joins boxes 1 to 4 in order; for example, digits 4, 7, 1 and 9 give "4719".
        otp = "${otpDigit1.text}${otpDigit2.text}${otpDigit3.text}${otpDigit4.text}"

        Log.e("otp--otp--->", "length ${otp.length}")

        val payment = Payment_Model()
        payment.apply {

            request_code = ParamEncoder.encode("2")
            service_id = ParamEncoder.encode("1")
            deviceid = ParamEncoder.encode(globalVariable.deviceId)
            userid = ParamEncoder.encode(globalVariable.userId)
            session_id = ParamEncoder.encode(globalVariable.sessionId)
            debit_account_no = ParamEncoder.encode(scanTypTxtAccount.text.toString())
            transferAmount = ParamEncoder.encode(Alerts.removeCommas(amountTxtAmount.text.toString()))
            remarks = ParamEncoder.encode(this@Payment.remarks)
            fingerFlag = ParamEncoder.encode("N")
            otpFlag = ParamEncoder.encode("Y")
            pinFlag = ParamEncoder.encode("N")
            faceFlag = ParamEncoder.encode("N")
            lng = ParamEncoder.encode(longitude)
            lat = ParamEncoder.encode(latitude)
            OTP = ParamEncoder.encode(otp)
            PIN = ParamEncoder.encode("")
            nfcTagSerial = ParamEncoder.encode(this@Payment.nfcTagSerial)
            charge_id = ParamEncoder.encode(chargeId)
            charge_amount = ParamEncoder.encode(Alerts.removeCommas(chargeAmount))
            customer_no = ParamEncoder.encode("")
            // The only field assigned without going through ParamEncoder.
            fingerTemplete = ""


        }

        paymentViewModel?.makeCharge(payment, this)
    }

    /**
     * In the "BAN" branch only label texts are replaced and the fonts stay as the layout sets
     * them. In the other branch only fonts change and the texts stay as the layout has them, so
     * English wording lives in the layout files. A label added to one step needs handling in both
     * branches.
     */
    private fun applyTypefaces() {
        regularTypeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        // Bangla: localized label texts, otherwise: Century Gothic typefaces
        if (globalVariable.language == "BAN") {

            tvTitle.text = getString(R.string.cash_withdraw_title)
            val tvBalance: Button = findViewById(R.id.btnBalance)
            tvBalance.text = getString(R.string.tab_for_balance_ban)
            val btnScanTypeManual: Button = findViewById(R.id.btn_scantype_manual_scan_type)
            btnScanTypeManual.text = getString(R.string.manual)
            val btnScanTypeNfc: Button = findViewById(R.id.btn_scantype_nfc_scan_type)
            btnScanTypeNfc.text = getString(R.string.nfc)
            val btnScanTypeQr: Button = findViewById(R.id.btn_scantype_qr_scan_type)
            btnScanTypeQr.text = getString(R.string.qr)
            scanTypTvAccountNo.text = getString(R.string.account_number_p)
            val btnScanTypeNext: Button = findViewById(R.id.btn_scan_typ_next_scan_type)
            btnScanTypeNext.text = getString(R.string.next_bangla)
            val tvAmountAccountNumber: TextView = findViewById(R.id.accountNumber)
            tvAmountAccountNumber.text = getString(R.string.ac_number_p)
            val tvMobileNumber: TextView = findViewById(R.id.tvMobileNumber)
            tvMobileNumber.text = getString(R.string.mobile_no_enter)
            amountEnterAmount.text = getString(R.string.enter_money_amount)
            amountChoose.text = getString(R.string.select_amount)
            btnAmountNext.text = getString(R.string.next_bangla)
            paymentDetailAccountNumberLabel.text = getString(R.string.sp_account_no)
            paymentDetailMobileLabel.text = getString(R.string.mobile_no_sp)
            paymentDetailAmountLabel.text = getString(R.string.amount_unit)
            paymentDetailCommissionLabel.text = getString(R.string.commission_money)
            paymentDetailBalanceLabel.text = getString(R.string.balance_p)
            btnPaymentDetailNext.text = getString(R.string.next_bangla)
            findViewById<TextView>(R.id.tv_payment_finger_option_title).text = getString(R.string.payment_finger_choose_authorization_bangal)
            findViewById<TextView>(R.id.tvFingerPrint).text = getString(R.string.payment_finger_print_bangla)
            findViewById<TextView>(R.id.tvotp).text = getString(R.string.payment_otp_bangla)
            findViewById<TextView>(R.id.tvFace).text = getString(R.string.payment_face_bangla)
            findViewById<TextView>(R.id.tvPin).text = getString(R.string.payment_pin_bangla)
            findViewById<TextView>(R.id.tviewTitle1).text = getString(R.string.otp_send_to_customer)
            findViewById<TextView>(R.id.tviewTitle3).text = getString(R.string.sent)
            findViewById<TextView>(R.id.tviewtitle4).text = getString(R.string.enter_otp_here)
            tvResendOtp.text = getString(R.string.otp_again)
            btnOtpConfirm.text = getString(R.string.confirm_bangla)

            findViewById<TextView>(R.id.tv_success_congratulation).text = getString(R.string.congrates)
            findViewById<TextView>(R.id.tv_susccessful_message).text = getString(R.string.trans_success)
            findViewById<TextView>(R.id.tv_success_handover_money_pay_success).text = getString(R.string.hand_over_money)



            btnSuccessBackHome.text = getString(R.string.back_to_home_bangla)


        } else {
            // Bold is used for the title, agent name, amount field, balance button and the success
            // headings; the other views get the regular face.
            tvTitle.typeface = boldTypeface
            scanTypTxtAccount.typeface = regularTypeface
            amountTxtAmount.typeface = boldTypeface
            otpDigit1.typeface = regularTypeface
            otpDigit2.typeface = regularTypeface
            otpDigit3.typeface = regularTypeface
            otpDigit4.typeface = regularTypeface
            tvAgentName.typeface = boldTypeface
            scanTypTvAccountNo.typeface = regularTypeface
            amountCustomerName.typeface = regularTypeface
            val tvAmountAccountNumber: TextView = findViewById(R.id.accountNumber)
            tvAmountAccountNumber.typeface = regularTypeface
            amountAccountNumber.typeface = regularTypeface
            val tvMobileNumber: TextView = findViewById(R.id.tvMobileNumber)
            tvMobileNumber.typeface = regularTypeface
            amountMobileNumber.typeface = regularTypeface
            amountEnterAmount.typeface = regularTypeface
            amountChoose.typeface = regularTypeface
            amountButton100.typeface = regularTypeface
            amountButton500.typeface = regularTypeface
            amountButton1000.typeface = regularTypeface
            amountButton1500.typeface = regularTypeface
            amountButton2000.typeface = regularTypeface
            amountButton5000.typeface = regularTypeface
            btnAmountNext.typeface = regularTypeface
            paymentDetailCustomerName.typeface = regularTypeface
            paymentDetailAccountNumberLabel.typeface = regularTypeface
            paymentDetailAccountNumber.typeface = regularTypeface
            paymentDetailMobileLabel.typeface = regularTypeface
            paymentDetailMobileNumber.typeface = regularTypeface
            paymentDetailAmountLabel.typeface = regularTypeface
            paymentDetailAmount.typeface = regularTypeface
            paymentDetailCommissionLabel.typeface = regularTypeface
            paymentDetailCommission.typeface = regularTypeface
            btnPaymentDetailNext.typeface = regularTypeface
            val tvPaymentFingerOptionTitle: TextView = findViewById(R.id.tv_payment_finger_option_title)
            tvPaymentFingerOptionTitle.typeface = regularTypeface
            val tvFingerPrint: TextView = findViewById(R.id.tvFingerPrint)
            tvFingerPrint.typeface = regularTypeface
            val tvFace: TextView = findViewById(R.id.tvFace)
            tvFace.typeface = regularTypeface
            val tvOtp: TextView = findViewById(R.id.tvotp)
            tvOtp.typeface = regularTypeface
            val tvPin: TextView = findViewById(R.id.tvPin)
            tvPin.typeface = regularTypeface
            val viewTitle1: TextView = findViewById(R.id.tviewTitle1)
            viewTitle1.typeface = regularTypeface
            val viewTitle2: TextView = findViewById(R.id.tviewtitle2)
            viewTitle2.typeface = regularTypeface
            val viewTitle3: TextView = findViewById(R.id.tviewTitle3)
            viewTitle3.typeface = regularTypeface
            val viewTitle4: TextView = findViewById(R.id.tviewtitle4)
            viewTitle4.typeface = regularTypeface
            tvResendOtp.typeface = regularTypeface
            val viewTitle8: TextView = findViewById(R.id.tviewtitle8)
            viewTitle8.typeface = regularTypeface
            val viewTitle9: TextView = findViewById(R.id.tviewtitle9)
            viewTitle9.typeface = regularTypeface
            btnOtpConfirm.typeface = regularTypeface
            val tvSuccessCongratulation: TextView = findViewById(R.id.tv_success_congratulation)
            tvSuccessCongratulation.typeface = boldTypeface
            val tvSuccessTransaction: TextView = findViewById(R.id.tv_susccessful_message)
            tvSuccessTransaction.typeface = regularTypeface
            val tvSuccessHandoverMoney: TextView = findViewById(R.id.tv_success_handover_money_pay_success)
            tvSuccessHandoverMoney.typeface = boldTypeface
            val tvBalance: Button = findViewById(R.id.btnBalance)
            tvBalance.typeface = boldTypeface
        }
    }

    /**
     * Sends the account lookup request (request code "1", with session id but no service id)
     * through makePayment when the network is available, otherwise it shows the no-internet alert;
     * the reply reaches the observer with index 0.
     */
    fun startTransfer() {

        if (Alerts.isNetworkAvailable(this))
        {
            val payment = Payment_Model()
            payment.apply {

                request_code = ParamEncoder.encode("1")
                deviceid = ParamEncoder.encode(globalVariable.deviceId)
                userid = ParamEncoder.encode(globalVariable.userId)
                session_id = ParamEncoder.encode(globalVariable.sessionId)
                debit_account_no = ParamEncoder.encode(scanTypTxtAccount.text.toString())
            }


            paymentViewModel?.makePayment(payment, this)
        }
        else
        {
            Alerts.showNoInternet(this)
        }

    }

    /**
     * Returns false, so it never consumes the touch and the event goes on to the other handlers.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Hides the keyboard when a touch lifts or moves outside the focused EditText. Screen
     * coordinates are turned into the parent's frame: with the view at screen x 100, left 20 and
     * rawX 90, x is 90 + 20 - 100 = 10, which is less than 20, so the touch counts as outside.
     * super is always called, so the touch is still delivered.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view: View? = currentFocus
        if (view != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && view is EditText && !view.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val scrcoords = IntArray(2)
            view.getLocationOnScreen(scrcoords)
            val x: Float = ev.rawX + view.getLeft() - scrcoords[0]
            val y: Float = ev.rawY + view.getTop() - scrcoords[1]
            if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom()) if (getWindow() != null && getWindow().decorView != null) {
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(getWindow().decorView.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * There are three outcomes: no adapter, enabled, or disabled. Both message paths stay silent
     * unless nfcPromptShown is set, so other classes set isNFCPrompted and call this again to show
     * the messages. Only the enabled path builds the pending intent and filters.
     */
    fun setupNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)

        if (nfcAdapter == null) {
            // NFC hardware not available on this device
            if (!nfcPromptShown) {
                return
            }

            if (globalVariable.language == "BAN") {
                Alerts.showBanglaMessage(this, getString(R.string.nfc_not_support))
                return
            }
            Alerts.showMessage(this, getString(R.string.nfc_not_support_english))
            return
        }

        if (nfcAdapter!!.isEnabled) {
            // Create a PendingIntent object so the Android system can
            // populate it with the details of the tag when it is scanned.
            val basePendingIntent = Intent(this, Payment::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            pendingIntent = PendingIntent.getActivity( this, 0, basePendingIntent,0)

            // Declare intent filters to handle the intents that the NFC adapter
            // will dispatch to the pending intent.
            val iff = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            nfcIntentFilters = arrayOf(iff)

            try {
                // The filter is already in nfcIntentFilters, and this call changes that same
                // object; a malformed type would be rethrown as a RuntimeException and end
                // activity creation.
                iff.addDataType("*/*")
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                throw RuntimeException("fail", e)
            }

            // The intent that started the activity goes through the same tag reader as
            // onNewIntent.
            intent?.let {
                NfcTagReader.readNfcTag( it,this)
            }

        } else {
            // NFC hardware exists but is currently disabled
            if (!nfcPromptShown) {
                return
            }

            if (globalVariable.language == "BAN") {
                Alerts.showBanglaMessage(this, getString(R.string.enable_nfc))
                return
            }
            Alerts.showMessage(this, getString(R.string.enable_nfc_english))
        }
    }

    // Members the click, key and editor listeners of this screen call.
    val amountEditText get() = amountTxtAmount
    /**
     * Accessors exposed for the listener and observer classes, which cannot see the private views
     * and flags.
     */
    val layoutPaymentOptConfirm get() = layoutPaymentOtpConfirm
    /**
     * Setting this to true and then calling setupNfc makes the missing or disabled NFC messages
     * appear.
     */
    var isNFCPrompted get() = nfcPromptShown
        set(value) { nfcPromptShown = value }
    var transferFlag = 0
    /**
     * Does the lookup through findViewById on every call.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)
    val typefaceBold get() = boldTypeface

    /**
     * Static accessors so Java callers can reach these members.
     */
    companion object {
        @JvmStatic fun getGlobalVariable(payment: Payment) = payment.globalVariable
        @JvmStatic fun getDebitAccountField(payment: Payment) = payment.scanTypTxtAccount
        @JvmStatic fun getAmountField(payment: Payment) = payment.amountTxtAmount
    }

    /**
     * Blanks the account id and customer number held in the global state.
     */
    fun clearSessionData() {
        globalVariable.accountId = ""
        globalVariable.customerNo = ""
    }

    /**
     * Each setText("") fires the box watchers: boxes 1 to 3 take focus in turn as they empty, and
     * box 4's watcher does nothing once the others are empty, so focus ends on the third box and
     * nothing is submitted.
     */
    fun clearOtpFields() {
        otpDigit1.setText("")
        otpDigit2.setText("")
        otpDigit3.setText("")
        otpDigit4.setText("")
    }

    /**
     * Shows the logout dialog instead of closing the screen; super is not called.
     */
    override fun onBackPressed() {
        LogoutDialog().show(this)
    }

    /**
     * Foreground dispatch has to stop before the activity leaves the foreground; a null adapter
     * makes the !! throw, and that error is only logged.
     */
    public override fun onPause() {
        super.onPause()
        //turn off foreground dispatch of nfc tags
        try
        {
            nfcAdapter!!.disableForegroundDispatch(this)
        }
        catch (error: Exception) {

            Log.e("mAdapter error", error.toString())
        }
    }




    /**
     * Restarts the session timer and turns on foreground dispatch so NFC tags go to this activity
     * while it is visible. A null adapter or unset filters throw inside the try block and are only
     * logged.
     */
    public override fun onResume() {
        super.onResume()
        timer.cancel()
        timer.start()
        try
        {
            var mAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(this)

            nfcAdapter!!.enableForegroundDispatch(this,
                pendingIntent,
                nfcIntentFilters,
                techLists)
        }
        catch (e: Exception)
        {
            Log.e("", e.toString())
        }
    }

    /**
     * Every touch or key press starts the session countdown over again.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        timer.cancel()
        timer.start()
    }

    /**
     * Stops the countdown while the screen is not visible; onResume starts it again.
     */
    override fun onStop() {
        super.onStop()
        timer.cancel()
    }


}
