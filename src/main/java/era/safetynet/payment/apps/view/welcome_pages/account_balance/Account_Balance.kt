/*
 * Runs one screen that finds a customer account, authorizes the customer, then shows the account
 * title and balance in a bottom sheet. It also has a separate balance button that requests the
 * balance of globalVariable.accountNo and shows it briefly. The account number is either typed in
 * or read from an NfcA tag. Each user action builds a request model whose fields pass through
 * EncodingUtil.encrypt and hands it to one of four view models. The LiveData observers registered
 * in onCreate route each response to an on* handler, which switches which panel is visible.
 * onPaymentResult must succeed first, because it stores customerNo, accountId, accountTitle and
 * balanceText, which the OTP, fingerprint and bottom-sheet steps read later. enrollFrom picks
 * which capture object is created and used, and the inactivity timer from LogoutUtil is restarted
 * on resume and on every user interaction.
 */
package era.safetynet.payment.apps.view.welcome_pages.account_balance

import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.nfc.NfcAdapter
import android.nfc.tech.NfcA
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders

import b.i.a.b.d.n.p

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.base.BaseActivity
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.Finger_Enroll_Status_Data_Model
import era.safetynet.payment.apps.model.Finger_Enroll_Status_Model
import era.safetynet.payment.apps.model.Payment_Data_Model
import era.safetynet.payment.apps.model.Payment_Model
import era.safetynet.payment.apps.utils.EncodingUtil
import era.safetynet.payment.apps.utils.LogoutDialogHandler
import era.safetynet.payment.apps.utils.LogoutUtil
import era.safetynet.payment.apps.utils.NfcReader
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import era.safetynet.payment.apps.view.welcome_pages.finger.Finger_DiaLog
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.ANSICapture
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.CaptureCallBack
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.FTRCapture
import era.safetynet.payment.apps.viewmodel.Balance_ViewModel
import era.safetynet.payment.apps.viewmodel.Finger_Verification_ViewModel
import era.safetynet.payment.apps.viewmodel.OTP_ViewModel
import era.safetynet.payment.apps.viewmodel.Payment_ViewModel

/**
 * Implements CaptureCallBack so that the FTRCapture or ANSICapture object created in
 * onFingerEnrollStatus reports finished templates through doneCapture. The View.OnTouchListener
 * part only returns false.
 */
class Account_Balance : BaseActivity(), View.OnTouchListener , CaptureCallBack{
    /**
     * Four characters joined from otpDigit1 to otpDigit4, for example "1","2","3","4" gives
     * "1234". submitOtp sends this value.
     */
    var otp = ""
    /**
     * Filled from the account lookup response in onPaymentResult and sent with the fingerprint
     * enrollment-status and verification requests.
     */
    var customerNo = ""
    var accountId = ""
    /**
     * Both values are copied from the account lookup response and later displayed by
     * showBottomSheet. They stay empty until a lookup succeeds.
     */
    var accountTitle = ""
    var balanceText = ""
    /**
     * Set by onFingerEnrollStatus. enrollFrom "O" selects ftrCapture and "S" selects ansiCapture.
     * Any other value leaves both unset, so the capture and stop buttons do nothing.
     */
    var enrollStatus = ""
    var fingerCustomerName = ""
    var enrollFrom = ""
    /**
     * String form of the last captured template, written by doneCapture. onSubmitPaymentClick
     * treats the empty string as "nothing captured yet".
     */
    var fingerTemplate = ""
    lateinit var btnScanTypeManual: Button
    lateinit var btnScanTypeNfc: Button
    lateinit var btnScanTypeQr: Button
    lateinit var btnScanTypeNext: Button
    lateinit var layoutScanType: LinearLayout
    lateinit var layoutPaymentFingerOption: LinearLayout
    lateinit var layoutFinger: LinearLayout
    lateinit var layoutOpt: LinearLayout
    lateinit var layoutPaymentOptConfirm: LinearLayout
    lateinit var btnBack: ImageView
    lateinit var tvAgentName: TextView
    lateinit var agentPhoto: CircularImageView
    lateinit var imgWelcomeMenu: ImageView
    lateinit var layoutAccountNo: LinearLayout
    lateinit var tvAccountNoScanType: TextView
    lateinit var txtAccount: EditText
    lateinit var btnManual: Button
    lateinit var globalVariable : GlobalVariable
    /**
     * Only assigned in doneCapture, together with fingerTemplate.
     */
    lateinit var byteTemplate: ByteArray
    lateinit var customerImage : CircularImageView
    /**
     * Shown while the enrollment-status and fingerprint-verification requests are pending.
     * onFingerEnrollStatus and onFingerVerifyResult dismiss it.
     */
    lateinit var progressDialog: SweetAlertDialog
    lateinit var customerName : TextView

    lateinit var accountNumberLabel : TextView
    lateinit var accountNumber : TextView

    lateinit var mobileLabel : TextView
    lateinit var mobileNumber : TextView

    lateinit var amountLabel : TextView
    lateinit var amount : TextView

    lateinit var commissionLabel : TextView
    lateinit var commission : TextView

    lateinit var balanceLabel : TextView
    lateinit var balance : TextView

    lateinit var layoutAmount : LinearLayout
    lateinit var layoutCommission : LinearLayout
    lateinit var layoutNext : LinearLayout
    lateinit var btnOtpConfirm : Button

    lateinit var otpDigit1: EditText
    lateinit var otpDigit2: EditText
    lateinit var otpDigit3: EditText
    lateinit var otpDigit4: EditText
    lateinit var otpDigit5: EditText
    lateinit var otpDigit6: EditText
    lateinit var btnCrossOtp : FrameLayout
    lateinit var tvResendOtp : TextView
    /**
     * A new dialog is built on every showBottomSheet call. Its close handlers read this property,
     * which already holds that dialog by the time a button can be tapped.
     */
    lateinit var bottomSheetDialog : BottomSheetDialog
    private var errorCount = 0
    lateinit var paymentViewModel: Payment_ViewModel
    lateinit var fingerVerificationViewModel: Finger_Verification_ViewModel
    /**
     * Stays null on devices without NFC. onResume and onPause dereference it inside try blocks, so
     * that case only gets logged.
     */
    private var nfcAdapter: NfcAdapter? = null
    /**
     * nfcPendingIntent and nfcFilters are only assigned when setupNfc finds an enabled adapter. If
     * they were not assigned, the foreground-dispatch call in onResume throws and the exception is
     * caught there.
     */
    private var nfcPendingIntent: PendingIntent? = null
    private lateinit var nfcFilters: Array<IntentFilter>
    /**
     * Limits foreground dispatch to tags that expose the NfcA technology.
     */
    private var nfcTechLists = arrayOf(arrayOf<String>(NfcA::class.java.name))
    lateinit var balanceViewModel : Balance_ViewModel
    /**
     * Decides whether setupNfc reports a missing or disabled adapter. While it is false, those
     * cases return without any message.
     */
    private var nfcAlertEnabled = false

    /**
     * Started in onCreate. It is cancelled and restarted in onResume and on every user
     * interaction, and cancelled in onStop.
     */
    lateinit var timer: CountDownTimer
    lateinit var typefaceRegular : Typeface
    lateinit var typefaceBold : Typeface

    lateinit var otpViewModel: OTP_ViewModel
    lateinit var tvCustomerName: TextView
    lateinit var btnCapture: Button
    lateinit var txtMessage: TextView
    lateinit var errMessage: TextView
    lateinit var fingerImage: ImageView
    lateinit var btnStop: Button
    lateinit var btnSubmitPayment: Button
    lateinit var layoutFingerCapture: LinearLayout
    lateinit var layoutVerificationError: LinearLayout
    lateinit var btnTryAgain: Button

    /**
     * Only one of these two is created, chosen by enrollFrom in onFingerEnrollStatus. onDestroy
     * checks isInitialized before destroying it, because neither may exist.
     */
    lateinit var ftrCapture: FTRCapture
    lateinit var ansiCapture: ANSICapture

    /**
     * Requests the balance of globalVariable.accountNo. It stops early when p.a(this) is false,
     * after calling p.c. Otherwise it shows a white spinner on btnBalance and sends request code
     * "1" with the device, session and account fields. The reply reaches both balanceDataResponse
     * observers.
     */
    private fun onBalanceClick(view: View) {
        if(!p.a(this))
        {
            p.c(this)
            return
        }
        else
        {
            if ("BAN" == globalVariable.language) {
                findViewById<Button>(R.id.btnBalance).showProgress { progressColor = Color.WHITE }
            } else {
                findViewById<Button>(R.id.btnBalance).showProgress { progressColor = Color.WHITE }
            }
            // The button stays disabled until onBalanceError or showBalanceResult re-enables it,
            // so a second request cannot start while one is pending.
            findViewById<Button>(R.id.btnBalance).isEnabled = false
            val balanceModel = Balance_Model()
            balanceModel.request_code= EncodingUtil.encrypt("1")
            balanceModel.deviceid = EncodingUtil.encrypt(globalVariable.deviceId)
            balanceModel.session_id = EncodingUtil.encrypt(globalVariable.sessionId)
            balanceModel.account_no = EncodingUtil.encrypt(globalVariable.accountNo)
            balanceViewModel.sendBalanceRequest(balanceModel,this)
        }
    }

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText. WebView
     * inputs are skipped.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view = currentFocus
        if (view != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && view is EditText && !view.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val scrcoords = IntArray(2)
            view.getLocationOnScreen(scrcoords)
            // Converts the touch from screen coordinates into the view's parent coordinates so it
            // can be compared with left/right/top/bottom. Example: the view sits at screen x 100
            // with left 20, and the touch is at raw x 50. Then x = 50 + 20 - 100 = -30, which is
            // less than 20, so the touch is outside and the keyboard is hidden.
            val x = ev.rawX + view.left - scrcoords[0]
            val y = ev.rawY + view.top - scrcoords[1]
            if ((x < view.left || x > view.right || y < view.top || y > view.bottom)
                && this.window != null && this.window.decorView != null
            ) (this.getSystemService(
                Context.INPUT_METHOD_SERVICE
            ) as InputMethodManager).hideSoftInputFromWindow(
                this.window.decorView.windowToken,
                0
            )
        }
        // The event is always passed on, so hiding the keyboard never blocks normal touch
        // handling.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Replaces the default back behaviour, because super is not called. It asks for confirmation,
     * and the positive button hands the dialog and the pressed button to
     * LogoutDialogHandler.onLogoutConfirmed.
     */
    override fun onBackPressed() {

        val alertDialog = AlertDialog.Builder(this@Account_Balance)
            .setMessage(R.string.payment_quit)
            .setCancelable(true)
            .setPositiveButton(R.string.log_out_ok) { dialog, which ->
                LogoutDialogHandler.onLogoutConfirmed(
                    this,
                    dialog,
                    which
                )
            }.setNegativeButton(R.string.log_out_cancel) { dialog, _ -> dialog.dismiss() }.show()
        // These lookups come after show() because the dialog's message and button views exist only
        // once it is shown. The casts rely on the standard AlertDialog view ids.
        val messageView = alertDialog.findViewById<View>(android.R.id.message) as TextView
        val positiveButton = alertDialog.findViewById<View>(android.R.id.button1) as Button
        val negativeButton = alertDialog.findViewById<View>(android.R.id.button2) as Button
        messageView.setText(R.string.payment_quit)
        positiveButton.setText(R.string.log_out_ok)
        negativeButton.setText(R.string.log_out_cancel)
    }

    /**
     * Sets up the screen in a fixed order: layout, progress dialog, view models, timer,
     * globalVariable, view bindings, click and text listeners, NFC, LiveData observers, then fonts
     * and texts chosen by language. setupNfc and the language checks read globalVariable, so they
     * must run after it is assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account__balance)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        progressDialog = p.e(this@Account_Balance)
        paymentViewModel = ViewModelProviders.of(this).get(Payment_ViewModel::class.java)
        balanceViewModel = ViewModelProviders.of(this).get(Balance_ViewModel::class.java)
        fingerVerificationViewModel = ViewModelProviders.of(this).get(Finger_Verification_ViewModel::class.java)
        otpViewModel = ViewModelProviders.of(this).get(OTP_ViewModel::class.java)

        // The inactivity countdown starts right away. onResume restarts it.
        timer = LogoutUtil.timer(this).start()
        // The cast requires the manifest's application class to be GlobalVariable; otherwise it
        // throws ClassCastException.
        globalVariable = this.applicationContext as GlobalVariable
        layoutScanType = findViewById(R.id.layout_scan_type)
        // These two layouts are looked up here and not kept as fields.
        val layoutPaymentDetails = findViewById<LinearLayout>(R.id.layout_payment_details)
        layoutPaymentFingerOption = findViewById(R.id.layout_payment_finger_otption)
        layoutFinger = findViewById(R.id.layout_finger)
        layoutOpt = findViewById(R.id.layout_opt)
        layoutPaymentOptConfirm = findViewById(R.id.layout_payment_opt_confirm)
        btnBack = findViewById(R.id.btn_back)
        tvAgentName = findViewById(R.id.tv_agent_name)
        agentPhoto = findViewById(R.id.img_agent_photo)
        imgWelcomeMenu = findViewById(R.id.img_welcome_menut)
        layoutAccountNo = findViewById(R.id.scan_typ_layout_account_no)
        tvAccountNoScanType = findViewById(R.id.scan_typ_tv_account_no_scan_type)
        txtAccount = findViewById(R.id.scan_typ_txtAccount)
        btnManual = findViewById(R.id.btn_manual)
        btnScanTypeManual = findViewById(R.id.btn_scantype_manual_scan_type)
        btnScanTypeNfc = findViewById(R.id.btn_scantype_nfc_scan_type)
        btnScanTypeQr = findViewById(R.id.btn_scantype_qr_scan_type)
        btnScanTypeNext = findViewById(R.id.btn_scan_typ_next_scan_type)
        customerImage = findViewById(R.id.payment_destail_customer_image)
        customerName = findViewById(R.id.payment_destail_customer_name)
        accountNumberLabel = findViewById(R.id.payment_destail_acount_number_label)
        accountNumber = findViewById(R.id.payment_destail_acount_number)
        mobileLabel = findViewById(R.id.payment_destail_mobile_label)
        mobileNumber = findViewById(R.id.payment_destail_mobile_number)
        amountLabel = findViewById(R.id.payment_destail_amount_label)
        amount = findViewById(R.id.payment_destail_amount)
        commissionLabel = findViewById(R.id.payment_destail_comission_label)
        commission = findViewById(R.id.payment_destail_comission)
        balance = findViewById(R.id.payment_destail_balance)
        balanceLabel = findViewById(R.id.payment_destail_balance_label)
        layoutAmount = findViewById(R.id.payment_destail_layout_amount)
        layoutCommission = findViewById(R.id.payment_destail_layout_commiision)
        val layoutBalance = findViewById<LinearLayout>(R.id.payment_destail_layout_balance)
        layoutNext = findViewById(R.id.payment_destail_layout_next)
        btnOtpConfirm = findViewById(R.id.btn_otp_confrim)

        otpDigit1 = findViewById(R.id.txtOTP_1)
        otpDigit2 = findViewById(R.id.txtOTP_2)
        otpDigit3 = findViewById(R.id.txtOTP_3)
        otpDigit4 = findViewById(R.id.txtOTP_4)
        otpDigit5 = findViewById(R.id.txtOTP_5)
        otpDigit6 = findViewById(R.id.txtOTP_6)
        btnCrossOtp = findViewById(R.id.btn_cross_opt)
        tvResendOtp = findViewById(R.id.tvResentOpt)


        // Only the first four OTP boxes are required and read. otpDigit5 and otpDigit6 are never
        // joined into otp. When any of the four is empty, the enter-all-digits string goes to p.b
        // for "BAN" or to p.a otherwise.
        btnOtpConfirm.setOnClickListener(View.OnClickListener {

            if (otpDigit1.text.isNotEmpty() && otpDigit2.text.isNotEmpty() && otpDigit3.text.isNotEmpty() && otpDigit4.text.isNotEmpty()) {
                otp = otpDigit1.text.toString() + otpDigit2.text.toString() +
                        otpDigit3.text.toString() + otpDigit4.text.toString()
                submitOtp()
            } else {
                if ("BAN" == globalVariable.language) {
                    p.b(this, getString(R.string.enter_otp_all_ban))
                } else {
                    p.a(this, getString(R.string.enter_otp_all_eng))
                }
            }

        })


        // Starts the fingerprint path. It asks for the enrollment status of the accountId and
        // customerNo stored by onPaymentResult, and shows progressDialog until
        // onFingerEnrollStatus dismisses it.
        layoutFinger.setOnClickListener(View.OnClickListener {
            val intent = Intent(this@Account_Balance, Finger_DiaLog::class.java)
            progressDialog.show()
            val model = Finger_Enroll_Status_Model()
            model.request_code = EncodingUtil.encrypt("1")
            model.account_id = EncodingUtil.encrypt(accountId)
            model.cust_no = EncodingUtil.encrypt(customerNo)
            fingerVerificationViewModel.getFingerEnrollStatus(
                model,
                this
            )
        })

        // Starts the OTP path. It sends request code "1" with the account number currently in
        // txtAccount. A response with errorFlag "N" moves to the OTP panel in onOtpSent.
        layoutOpt.setOnClickListener(View.OnClickListener {
            if(!p.a(this))
            {
                p.c(this)
                return@OnClickListener
            }
            val model = Payment_Model()
            model.request_code= EncodingUtil.encrypt("1")
            model.deviceid = EncodingUtil.encrypt(globalVariable.deviceId)
            model.userid= EncodingUtil.encrypt(globalVariable.userId)
            model.session_id = EncodingUtil.encrypt(globalVariable.sessionId)
            model.debit_account_no = EncodingUtil.encrypt(txtAccount.text.toString())
            otpViewModel.sendOtpRequest(model,this)

        })

        btnScanTypeManual.setOnClickListener(View.OnClickListener {
            onManualScanTypeClick(it)
        })

        // Switches to NFC mode. It clears the typed account, hides manual entry, highlights the
        // NFC button and reruns setupNfc. nfcAlertEnabled is false at that point, so an absent or
        // disabled adapter returns without a message.
        btnScanTypeNfc.setOnClickListener(View.OnClickListener {
            nfcAlertEnabled = false
            txtAccount.setText("")
            layoutAccountNo.visibility = View.GONE
            btnScanTypeNext.visibility = View.GONE
            btnScanTypeNfc.background = resources.getDrawable(R.drawable.scantype_button_selected_background)
            btnScanTypeNfc.setTextColor(resources.getColor(R.color.white))
            btnScanTypeManual.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btnScanTypeManual.setTextColor(resources.getColor(R.color.payment_textview_text_color))
            btnScanTypeQr.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btnScanTypeQr.setTextColor(resources.getColor(R.color.payment_textview_text_color))
            setupNfc()
        })

        // Highlights the QR button and hides manual entry. The only other thing it does is pass
        // the qr_coming_soon string to p.b or p.a; no scanner is started.
        btnScanTypeQr.setOnClickListener(View.OnClickListener {
            nfcAlertEnabled = false
            txtAccount.setText("")
            layoutAccountNo.visibility = View.GONE
            btnScanTypeNext.visibility = View.GONE
            btnScanTypeQr.background = resources.getDrawable(R.drawable.scantype_button_selected_background)
            btnScanTypeQr.setTextColor(resources.getColor(R.color.white))
            btnScanTypeManual.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btnScanTypeManual.setTextColor(resources.getColor(R.color.payment_textview_text_color))
            btnScanTypeNfc.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btnScanTypeNfc.setTextColor(resources.getColor(R.color.payment_textview_text_color))
            if ("BAN" == globalVariable.language) {
                p.b(this, getString(R.string.qr_coming_soon))
            } else {
                p.a(this, getString(R.string.qr_coming_soon_english))
            }
        })

        // An empty account number produces the language-specific prompt. Otherwise the p.a(this)
        // check runs before requestPayment, the same as the Next button and the IME action below.
        btnManual.setOnClickListener(View.OnClickListener {
            if (txtAccount.text.toString() == "") {
                if ("BAN" == globalVariable.language) {
                    p.b(this, getString(R.string.enter_account_number_bangla_p))
                } else {
                    p.a(this, getString(R.string.customer_account_number_p))
                }
            } else {
                if (!p.a(this)) {
                    p.c(this)
                    return@OnClickListener
                }
                requestPayment()
            }
        })

        // Only IME_ACTION_NEXT is handled, and it returns true so the keyboard does not also move
        // focus. Any other action returns false and gets default handling.
        txtAccount.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (txtAccount.text.toString() == "") {
                    if ("BAN" == globalVariable.language) {
                        p.b(this, getString(R.string.customer_ac_number))
                    } else {
                        p.a(this, getString(R.string.customer_account_number))
                    }
                } else {
                    if (!p.a(this)) {
                        p.c(this)
                        return@OnEditorActionListener true
                    }
                    requestPayment()
                }
                return@OnEditorActionListener true
            }
            false
        })

        btnScanTypeNext.setOnClickListener(View.OnClickListener {
            if (txtAccount.text.toString() == "") {
                if ("BAN" == globalVariable.language) {
                    p.b(this, getString(R.string.customer_ac_number))
                } else {
                    p.a(this, getString(R.string.customer_account_number))
                }
            } else {
                if (!p.a(this)) {
                    p.c(this)
                    return@OnClickListener
                }
                requestPayment()
            }
        })

        // Steps back one panel, chosen by which panel is visible. From the scan panel it opens
        // Welcome_Activity. From the auth-option panel it returns to scan. From the OTP panel it
        // clears the digits and returns to the auth options. From any other panel, such as finger
        // capture or the error panel, it also clears globalVariable.currentAccountNo and
        // currentCustomerNo before opening Welcome_Activity.
        btnBack.setOnClickListener(View.OnClickListener {
            val intent = Intent(this, Welcome_Activity::class.java)
            if (layoutScanType.visibility == View.VISIBLE) {
                startActivity(Intent(this, Welcome_Activity::class.java))
            } else if (layoutPaymentFingerOption.visibility == View.VISIBLE) {
                layoutPaymentFingerOption.visibility = View.GONE
                layoutScanType.visibility = View.VISIBLE
            } else if (layoutPaymentOptConfirm.visibility == View.VISIBLE) {
                clearOtpFields()
                layoutPaymentFingerOption.visibility = View.VISIBLE
                layoutPaymentOptConfirm.visibility = View.GONE
            } else {
                clearOtpFields()
                globalVariable.currentAccountNo = ""
                globalVariable.currentCustomerNo = ""
                startActivity(intent)
            }
        })

        // The name is shown only when an agentId is present.
        if (globalVariable.agentId != null) {
            tvAgentName.text = globalVariable.agentName
        }
        // agentPhoto holds Base64 image text. A decode failure or an unreadable bitmap is
        // swallowed, so the layout's default image stays.
        val userImage = globalVariable.agentPhoto
        if (userImage != null) {
            try {
                val imageAsBytes = Base64.decode(userImage, Base64.DEFAULT)
                val decodedImage = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
                agentPhoto.setImageBitmap(decodedImage)
            } catch (e: Exception) {
            }
        }

        imgWelcomeMenu.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this@Account_Balance, MenuWelcomeActivity::class.java))
        })

        // Clears the focused box among the first four and moves focus one box back. Example: with
        // focus in box 3, box 3 is emptied and box 2 takes focus. Box 1 keeps focus.
        btnCrossOtp.setOnClickListener(View.OnClickListener {
            if (otpDigit1.hasFocus()) {
                otpDigit1.setText("")
                otpDigit1.requestFocus()
            } else if (otpDigit2.hasFocus()) {
                otpDigit2.setText("")
                otpDigit1.requestFocus()
            } else if (otpDigit3.hasFocus()) {
                otpDigit3.setText("")
                otpDigit2.requestFocus()
            } else if (otpDigit4.hasFocus()) {
                otpDigit4.setText("")
                otpDigit3.requestFocus()
            }
        })

        // Resends the OTP. It empties the first four boxes, then repeats the layoutOpt request for
        // the account in txtAccount.
        tvResendOtp.setOnClickListener(View.OnClickListener {
            if(!p.a(this))
            {
                p.c(this)
                return@OnClickListener
            }

            otpDigit1.setText("")
            otpDigit2.setText("")
            otpDigit3.setText("")
            otpDigit4.setText("")
            val model = Payment_Model()
            model.request_code= EncodingUtil.encrypt("1")
            model.deviceid = EncodingUtil.encrypt(globalVariable.deviceId)
            model.userid= EncodingUtil.encrypt(globalVariable.userId)
            model.session_id = EncodingUtil.encrypt(globalVariable.sessionId)
            model.debit_account_no = EncodingUtil.encrypt(txtAccount.text.toString())
            otpViewModel.sendOtpRequest(model,this)

        })

        // Each Delete key-down on a focused box empties it and moves focus to the previous box.
        // Returning true consumes the key so the default deletion does not also run. otpDigit6 has
        // no such listener.
        otpDigit1.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (otpDigit1.hasFocus()) {
                    otpDigit1.setText("")
                    otpDigit1.requestFocus()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        otpDigit2.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (otpDigit2.hasFocus()) {
                    otpDigit2.setText("")
                    otpDigit1.requestFocus()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        otpDigit3.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (otpDigit3.hasFocus()) {
                    otpDigit3.setText("")
                    otpDigit2.requestFocus()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        otpDigit4.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (otpDigit4.hasFocus()) {
                    otpDigit4.setText("")
                    otpDigit3.requestFocus()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        otpDigit5.setOnKeyListener { v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                if (otpDigit5.hasFocus()) {
                    otpDigit5.setText("")
                    otpDigit4.requestFocus()
                    return@setOnKeyListener true
                }
            }
            return@setOnKeyListener false
        }

        // Typing one character moves focus forward: 1 to 2, 2 to 3, 3 to 4. afterTextChanged puts
        // focus back on a box that has just been emptied, such as by clearOtpFields.
        otpDigit1.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otpDigit1.text.toString().length == 1) {
                    otpDigit1.clearFocus()
                    otpDigit2.requestFocus()
                    otpDigit2.isCursorVisible = true
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (otpDigit1.text.toString().isEmpty()) otpDigit1.requestFocus()
            }
        })

        otpDigit2.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otpDigit2.text.toString().length == 1) {
                    otpDigit2.clearFocus()
                    otpDigit3.requestFocus()
                    otpDigit3.isCursorVisible = true
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (otpDigit2.text.toString().isEmpty()) otpDigit2.requestFocus()
            }
        })

        otpDigit3.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otpDigit3.text.toString().length == 1) {
                    otpDigit3.clearFocus()
                    otpDigit4.requestFocus()
                    otpDigit4.isCursorVisible = true
                }
            }

            override fun afterTextChanged(s: Editable) {
                if (otpDigit3.text.toString().isEmpty()) otpDigit3.requestFocus()
            }
        })

        // beforeTextChanged still sees box 4's old contents, so the otp built here reflects the
        // text before the edit. afterTextChanged rebuilds otp once all four boxes are filled.
        otpDigit4.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                otp = otpDigit1.text.toString() + otpDigit2.text.toString() +
                        otpDigit3.text.toString() + otpDigit4.text.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otpDigit4.text.toString().length == 1) {
                    otpDigit4.requestFocus()
                    otpDigit4.isCursorVisible = true
                    if (otpDigit1.text.isNotEmpty() && otpDigit2.text.isNotEmpty() && otpDigit3.text.isNotEmpty() && otpDigit4.text.isNotEmpty()) {
                        otp = otpDigit1.text.toString() + otpDigit2.text.toString() +
                                otpDigit3.text.toString() + otpDigit4.text.toString()

                    }
                }
            }

            // Typing the fourth digit submits automatically. When all four boxes are filled and
            // box 4 holds one character, submitOtp runs if p.a passes; otherwise p.c is called.
            // Example: typing 1, 2, 3, 4 in turn sends otp "1234" without pressing confirm.
            override fun afterTextChanged(s: Editable) {
                if (otpDigit1.text.isNotEmpty() && otpDigit2.text.isNotEmpty() && otpDigit3.text.isNotEmpty() && otpDigit4.text.isNotEmpty()) {
                    otp = otpDigit1.text.toString() + otpDigit2.text.toString() +
                            otpDigit3.text.toString() + otpDigit4.text.toString()

                    if (otpDigit4.text.toString().isEmpty()) otpDigit4.requestFocus()
                    else if (otpDigit4.text.toString().length == 1) {
                        if(!p.a(this@Account_Balance))
                        {
                            p.c(this@Account_Balance)
                        }
                        else submitOtp()
                    }
                }
            }

        })


        tvCustomerName = findViewById<TextView>(R.id.tv_customer_name)
        btnCapture = findViewById<Button>(R.id.buttonCapture)
        txtMessage = findViewById<TextView>(R.id.txtMessage)
        errMessage = findViewById<TextView>(R.id.textError)
        fingerImage = findViewById<ImageView>(R.id.imageViewFinger)
        btnStop = findViewById<Button>(R.id.buttonStop)
        btnSubmitPayment = findViewById<Button>(R.id.btnSubmitPayment)
        layoutFingerCapture = findViewById<LinearLayout>(R.id.layout_finger_capture)
        layoutVerificationError = findViewById<LinearLayout>(R.id.layout_payment_finger_verification_error)
        btnTryAgain = findViewById<Button>(R.id.btn_try_again)
        // The submit button stays hidden until doneCapture reports a template.
        btnSubmitPayment.visibility = View.GONE
        // Leaves the verification error panel and shows the capture panel again for another
        // attempt.
        btnTryAgain.setOnClickListener(View.OnClickListener {
            layoutVerificationError.visibility = View.GONE
            layoutFingerCapture.visibility = View.VISIBLE

        })
        btnSubmitPayment.setOnClickListener {
            onSubmitPaymentClick(it)
        }
        btnStop.setOnClickListener {
            onStopClick(it)
        }
        btnCapture.setOnClickListener {
            onCaptureClick(it)
        }

        // Runs once at creation. If the activity was started with an intent, that intent is also
        // passed to NfcReader.getNfcMessage.
        setupNfc()
        // balanceDataResponse has two observers, and both run on every value. onBalanceResult
        // handles the "N" flag. onBalanceError re-enables and resets the button for every other
        // flag.
        balanceViewModel.balanceDataResponse.observe(this@Account_Balance){
            onBalanceResult(it)
        }

        paymentViewModel.paymentDataResponse.observe(this@Account_Balance){
            onPaymentResult(it)
        }
        otpViewModel.otpSentResponse.observe(this@Account_Balance){
            onOtpSent(it)
        }
        otpViewModel.otpVarifiedResponse.observe(this@Account_Balance){
            onOtpVerified(it)
        }
        balanceViewModel.balanceDataResponse.observe(this@Account_Balance){
            onBalanceError(it)
        }
        // The enrollment-status reply is observed through faceVerificationStatusResponse, and the
        // fingerprint check reply through fingerPrintVarificationResponse.
        fingerVerificationViewModel.faceVerificationStatusResponse.observe(this@Account_Balance){
            onFingerEnrollStatus(it)
        }
        fingerVerificationViewModel.fingerPrintVarificationResponse.observe(this@Account_Balance){
            onFingerVerifyResult(it)
        }

        // createFromAsset throws if either font file is missing from assets. Both typefaces must
        // be ready before showBottomSheet and resetBalanceButton run.
        typefaceRegular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF");
        typefaceBold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF");


        // With language "BAN" the visible texts are replaced from string resources. In every other
        // case the layout's texts stay and only the fonts change.
        if ("BAN" == globalVariable.language) {
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.customer_balance_ban)
            findViewById<Button>(R.id.btnBalance).text = getString(R.string.tab_for_balance_ban)
        } else {
            findViewById<TextView>(R.id.tv_title).typeface = typefaceBold
            tvAgentName.typeface = typefaceBold
        }



        if ("BAN" == globalVariable.language) {
            btnScanTypeManual.text = getString(R.string.manual)
            btnScanTypeNfc.text = getString(R.string.nfc)
            btnScanTypeQr.text = getString(R.string.qr)
            tvAccountNoScanType.text = getString(R.string.account_number_p)
            btnScanTypeNext.text = getString(R.string.next_bangla)
            accountNumberLabel.text = getString(R.string.ac_number_p)
            mobileLabel.text = getString(R.string.mobile_no_enter)
            amountLabel.text = getString(R.string.enter_money_amount)
            commissionLabel.text = getString(R.string.commission_amount)
            balanceLabel.text = getString(R.string.balance_p)
            findViewById<Button>(R.id.btn_payment_detail_next).text = getString(R.string.next_bangla)
            findViewById<TextView>(R.id.tv_payment_finger_option_title).text = getString(R.string.payment_finger_choose_authorization_bangal)
            findViewById<TextView>(R.id.tvFingerPrint).text = getString(R.string.payment_finger_print_bangla)
            findViewById<TextView>(R.id.tvotp).text = getString(R.string.payment_otp_bangla)
            findViewById<TextView>(R.id.tvFace).text = getString(R.string.payment_face_bangla)
            findViewById<TextView>(R.id.tvPin).text = getString(R.string.payment_pin_bangla)
            findViewById<TextView>(R.id.tviewTitle1).text = getString(R.string.otp_send_to_customer)
            findViewById<TextView>(R.id.tviewTitle3).text = getString(R.string.sent)
            findViewById<TextView>(R.id.tviewtitle4).text = getString(R.string.write_otp)
            tvResendOtp.text = getString(R.string.send_otp)
            btnOtpConfirm.text = getString(R.string.confirm_bangla)
        } else {
            tvAccountNoScanType.typeface = typefaceRegular
            txtAccount.typeface = typefaceRegular
            customerName.typeface = typefaceRegular
            accountNumberLabel.typeface = typefaceRegular
            mobileLabel.typeface = typefaceRegular
            amountLabel.typeface = typefaceRegular
            commissionLabel.typeface = typefaceRegular
            balanceLabel.typeface = typefaceRegular
            accountNumber.typeface = typefaceRegular
            mobileNumber.typeface = typefaceRegular
            amount.typeface = typefaceRegular
            commission.typeface = typefaceRegular
            balance.typeface = typefaceRegular
            findViewById<Button>(R.id.btn_payment_detail_next).typeface = typefaceRegular
            findViewById<TextView>(R.id.tvFingerPrint).typeface = typefaceRegular
            findViewById<TextView>(R.id.tvFace).typeface = typefaceRegular
            findViewById<TextView>(R.id.tvotp).typeface = typefaceRegular
            findViewById<TextView>(R.id.tvPin).typeface = typefaceRegular
            findViewById<TextView>(R.id.tviewTitle1).typeface = typefaceRegular
            findViewById<TextView>(R.id.tviewtitle2).typeface = typefaceRegular
            findViewById<TextView>(R.id.tviewTitle3).typeface = typefaceRegular
            findViewById<TextView>(R.id.tviewtitle4).typeface = typefaceRegular
            otpDigit1.typeface = typefaceRegular
            otpDigit2.typeface = typefaceRegular
            otpDigit3.typeface = typefaceRegular
            otpDigit4.typeface = typefaceRegular
            otpDigit5.typeface = typefaceRegular
            otpDigit6.typeface = typefaceRegular
            tvResendOtp.typeface = typefaceRegular

            findViewById<TextView>(R.id.tv_payment_finger_option_title).typeface = typefaceRegular
            findViewById<TextView>(R.id.tviewtitle8).typeface = typefaceRegular
            findViewById<TextView>(R.id.tviewtitle9).typeface = typefaceRegular

            btnOtpConfirm.typeface = typefaceRegular
        }

        // Binds btnBalance to this activity's lifecycle for the progress-button library, so the
        // showProgress call in onBalanceClick and hideProgress in resetBalanceButton can animate
        // it.
        bindProgressButton(findViewById<Button>(R.id.btnBalance))
        findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()
        findViewById<Button>(R.id.btnBalance).setOnClickListener { view ->
            onBalanceClick(view)
        }

    }

    /**
     * Handles the fingerprint check reply. progressDialog is always dismissed first.
     * fingerresultCode "Y" opens the balance sheet; any other code swaps the capture panel for the
     * error panel. A null reply changes nothing else.
     */
    private fun onFingerVerifyResult(it: Finger_Enroll_Status_Data_Model?) {

        progressDialog.dismiss()
        if(it!=null)
        {
            if("Y" == it.fingerresultCode)
            {
                showBottomSheet()
            }
            else
            {
                layoutFingerCapture.visibility = View.GONE
                layoutVerificationError.visibility = View.VISIBLE
            }

        }


    }

    /**
     * On errorFlag "N" it leaves the auth-option panel for the OTP panel, focuses box 1, asks for
     * the keyboard and passes errorMessage to p.d. Any other flag sends errorMessage to p.a. A
     * null reply is ignored.
     */
    private fun onOtpSent(it: Payment_Data_Model?) {
        if(it!=null)
        {
            if("N" == it.errorFlag)
            {
                errorCount++
                layoutPaymentFingerOption.visibility = View.GONE
                layoutPaymentOptConfirm.visibility = View.VISIBLE

                otpDigit1.requestFocus();
                val imgr =
                    this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
                imgr.showSoftInput(otpDigit1, InputMethodManager.SHOW_IMPLICIT);
                p.d(this,it.errorMessage)

            }
            else
            {
                p.a(this,it.errorMessage)
            }
        }

    }

    /**
     * Runs beside onBalanceResult for the same reply. Only flags other than "N" re-enable and
     * reset the balance button here; the "N" case is reset later by showBalanceResult.
     */
    private fun onBalanceError(it: Balance_Data_Model?) {

        if(it!=null)
        {
            if("N" != it.errorFlag)
            {
                findViewById<Button>(R.id.btnBalance).isEnabled = true
                resetBalanceButton()
            }
        }



    }

    /**
     * errorFlag "N" opens the balance sheet with the title and balance stored by onPaymentResult.
     * Any other flag passes errorMessage to p.a.
     */
    private fun onOtpVerified(it: Payment_Data_Model?) {

        if(it!=null)
        {
            if("N" == it.errorFlag)
            {
                showBottomSheet()
            }
            else
            {
                p.a(this,it.errorMessage)
            }
        }

    }

    /**
     * Verifies the OTP. It uses the same Payment_Model fields as the OTP send, but request code
     * "2" and the joined otp. The account number is read from txtAccount again, so the field must
     * still hold the looked-up account. The reply reaches onOtpVerified.
     */
    fun submitOtp() {
        if(!p.a(this))
        {
            p.c(this)
            return
        }
        else
        {
            val model = Payment_Model()
            model.request_code= EncodingUtil.encrypt("2")
            model.deviceid = EncodingUtil.encrypt(globalVariable.deviceId)
            model.userid= EncodingUtil.encrypt(globalVariable.userId)
            model.session_id = EncodingUtil.encrypt(globalVariable.sessionId)
            model.debit_account_no = EncodingUtil.encrypt(txtAccount.text.toString())
            model.otp = EncodingUtil.encrypt(otp)

            otpViewModel.verifyOtpRequest(model,this)
        }
    }



    /**
     * Prepares NFC foreground dispatch. With no adapter or a disabled adapter it returns, giving a
     * message only when nfcAlertEnabled is true. With an enabled adapter it sets the pending
     * intent and filters that onResume passes to enableForegroundDispatch.
     */
    fun setupNfc() {
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (nfcAdapter == null) {
            if (!nfcAlertEnabled) return
            if ("BAN" == globalVariable.language) {
                p.b(this, getString(R.string.nfc_not_support))
            } else {
                p.a(this, getString(R.string.nfc_not_support_english))
            }
            return
        }
        if (nfcAdapter!!.isEnabled) {
            // FLAG_ACTIVITY_SINGLE_TOP makes a discovered tag reach this running instance through
            // onNewIntent instead of starting a new copy.
            nfcPendingIntent = PendingIntent.getActivity(this, 0, Intent(
                this,
                Account_Balance::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0)
            val tech = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            // The array holds the same IntentFilter object, so the data type added just after this
            // is still part of the filter in nfcFilters.
            nfcFilters = arrayOf(tech)
            try {
                tech.addDataType("*/*")
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                throw RuntimeException("fail", e)
            }
            if (intent != null) {
                NfcReader.getNfcMessage(intent, this@Account_Balance)
            }
        } else {
            if (!nfcAlertEnabled) return
            if ("BAN" == globalVariable.language) {
                p.b(this, getString(R.string.enable_nfc))
            } else {
                p.a(this, getString(R.string.enable_nfc_english))
            }
        }
    }

    /**
     * Tags caught by foreground dispatch arrive here. An empty account_number or an empty
     * nfcTagSerial each produce their own language-specific message. When both are present, the
     * account is written into txtAccount and looked up through requestPayment, just like manual
     * entry.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e("Foreground dispatch", "Discovered tag with intent: " + intent)
        val model = NfcReader.getNfcMessage(intent, this@Account_Balance)
        if (model.account_number == "") {
            if ("BAN" == globalVariable.language) {
                p.b(this, getString(R.string.nfc_ac_not_found))
            } else {
                p.a(this, getString(R.string.nfc_not_english))
            }
        } else if (model.nfcTagSerial == "") {
            if ("BAN" == globalVariable.language) {
                p.b(this, getString(R.string.nfc_serial_not_found))
            } else {
                p.a(this, getString(R.string.nfc_sl_not_found))
            }
        } else {
            txtAccount.setText(model.account_number)
            val nfcTagSerial: String = model.nfcTagSerial
            requestPayment()
        }
    }



    /**
     * Restarts the inactivity timer and enables foreground dispatch with the NfcA tech list. A
     * null adapter or unassigned nfcFilters throws inside the try, and the exception is only
     * logged.
     */
    override fun onResume() {
        super.onResume()
        timer.cancel()
        timer.start()
        try {
            NfcAdapter.getDefaultAdapter(this)
            nfcAdapter!!.enableForegroundDispatch(this, nfcPendingIntent, nfcFilters, nfcTechLists)
        } catch (e: Exception) {
            Log.e("", e.toString())
        }
    }

    /**
     * Every touch or key resets the inactivity countdown to its full length.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--", "onUserInteraction")
        timer.cancel()
        timer.start()
    }



    /**
     * Turns foreground dispatch off while paused, pairing with the enable call in onResume. With
     * no adapter, the exception is logged.
     */
    override fun onPause() {
        super.onPause()
        try {
            nfcAdapter!!.disableForegroundDispatch(this)
        } catch (ex: Exception) {
            Log.e("mAdapter error", ex.toString())
        }
    }

    /**
     * Stops the countdown while the screen is not visible. onResume starts it again.
     */
    override fun onStop() {
        super.onStop()
        timer.cancel()
    }


    /**
     * Builds the result sheet from accountTitle and balanceText, which onPaymentResult stores. A
     * new BottomSheetDialog replaces the previous one each time. Both the close button and the
     * back icon open Welcome_Activity and hide the sheet.
     */
    fun showBottomSheet() {
        val view = layoutInflater.inflate(R.layout.balance_bottom_floating, null)

        val custoemrName = view!!.findViewById<TextView>(R.id.tv_name)
        val balance =view.findViewById<TextView>(R.id.tv_balance)

        val tvAccountTitle = view!!.findViewById<TextView>(R.id.tv_account_tile_label)
        val tvBalanceLabel =view.findViewById<TextView>(R.id.tv_balance_label)

        val btnClose = view.findViewById<AppCompatButton>(R.id.submit_rating)
        val btBack = view.findViewById<ImageButton>(R.id.bt_close)


        custoemrName.text = accountTitle
        balance.text = balanceText

        if ("BAN" == globalVariable.language) {
            tvAccountTitle.text = getString(R.string.account_title_bangla)
            tvBalanceLabel.text = getString(R.string.account_balance_bangla)
            btnClose.text = getString(R.string.close_bangla)

        } else {
            tvAccountTitle.typeface = typefaceBold
            custoemrName.typeface = typefaceBold

            balance.typeface = typefaceRegular
            tvBalanceLabel.typeface = typefaceRegular
        }



        btBack.setOnClickListener(View.OnClickListener {
            bottomSheetDialog.hide()
            startActivity(Intent(this, Welcome_Activity::class.java))

        })
        btnClose.setOnClickListener(View.OnClickListener {
            startActivity(Intent(this, Welcome_Activity::class.java))
            bottomSheetDialog.hide()
        })



        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog.setContentView(view)


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomSheetDialog.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
        // The parent only exists after setContentView, so this must follow it. Clearing the
        // parent's background lets the inflated layout's own shape show.
        val parent = view.parent as View
        parent.setBackgroundColor(resources.getColor(android.R.color.transparent))
        bottomSheetDialog.show()

        bottomSheetDialog.setOnDismissListener(DialogInterface.OnDismissListener {

        })

    }

    /**
     * Looks up the account typed or read into txtAccount. The p.a(this) check runs first, then
     * request code "1" goes with the session fields to paymentViewModel, and the reply goes to
     * onPaymentResult.
     */
    fun requestPayment()
    {
        if(!p.a(this))
        {
            p.c(this)
            return

        }
        else
        {
            val model = Payment_Model()
            model.request_code= EncodingUtil.encrypt("1")
            model.deviceid = EncodingUtil.encrypt(globalVariable.deviceId)
            model.userid= EncodingUtil.encrypt(globalVariable.userId)
            model.session_id = EncodingUtil.encrypt(globalVariable.sessionId)
            model.debit_account_no = EncodingUtil.encrypt(txtAccount.text.toString())
            paymentViewModel.sendPaymentRequest(model,this@Account_Balance)
        }

    }

    /**
     * Only the first four boxes are cleared. Each clear fires that box's text watcher, which puts
     * focus back on the emptied box.
     */
    fun clearOtpFields() {
        otpDigit1.setText("")
        otpDigit2.setText("")
        otpDigit3.setText("")
        otpDigit4.setText("")
    }

    /**
     * Called by the capture object when a template is ready. For the "S" and "O" types it stores
     * both forms of the template and shows the submit button.
     */
    override fun doneCapture(byteTemplate: ByteArray, stringTemplate: String, templateType: String) {

        if ("S" === templateType) {
            fingerTemplate = stringTemplate
            btnSubmitPayment.setVisibility(View.VISIBLE)
            this.byteTemplate = byteTemplate
        } else if ("O" === templateType) {
            this.byteTemplate = byteTemplate
            btnSubmitPayment.setVisibility(View.VISIBLE)
            fingerTemplate = stringTemplate
        }
    }


    /**
     * Releases only the capture object that matches enrollFrom, and only if onFingerEnrollStatus
     * created it.
     */
    override fun onDestroy() {
        super.onDestroy()


        if("O" == enrollFrom)
        {
            if (::ftrCapture.isInitialized) ftrCapture.destroy()
        }
        else if("S" == enrollFrom)
        {
            if (::ansiCapture.isInitialized) ansiCapture.destroy()
        }



    }

    /**
     * Returns false so touches are never consumed here.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }


    /**
     * Switches to manual mode. It clears any previous account, shows the entry field and Next
     * button, and highlights the manual button over the other two.
     */
    private fun onManualScanTypeClick(view: View) {

        txtAccount.setText("")
        layoutAccountNo.visibility = View.VISIBLE
        btnScanTypeNext.visibility = View.VISIBLE
        btnScanTypeManual.background = resources.getDrawable(R.drawable.scantype_button_selected_background)
        btnScanTypeManual.setTextColor(resources.getColor(R.color.white))
        btnScanTypeNfc.background = resources.getDrawable(R.drawable.scantyp_button_border)
        btnScanTypeNfc.setTextColor(resources.getColor(R.color.payment_textview_text_color))
        btnScanTypeQr.background = resources.getDrawable(R.drawable.scantyp_button_border)
        btnScanTypeQr.setTextColor(resources.getColor(R.color.payment_textview_text_color))



    }


    /**
     * Removes the spinner and restores the R.string.tab label in bold. It runs after an error
     * reply, or 5 seconds after the balance is shown.
     */
    private fun resetBalanceButton() {
        findViewById<Button>(R.id.btnBalance).typeface = typefaceBold
        findViewById<Button>(R.id.btnBalance).hideProgress(R.string.tab)
    }

    /**
     * On errorFlag "N" the spinner keeps running for 5000 ms before showBalanceResult. Any other
     * flag passes errorMessage to p.a, while onBalanceError resets the button. The Handler is
     * created on the observer's main thread, so the delayed call runs there too.
     */
    private fun onBalanceResult(it: Balance_Data_Model?) {
        if(it!=null)
        {
            if("N" == it.errorFlag)
            {
                val handler = Handler()
                val runnable =
                    Runnable { showBalanceResult(it) }
                handler.postDelayed(runnable, 5000L)
            }
            else
            {
                p.a(this,it.errorMessage)
            }
        }

    }


    /**
     * Puts the balance text on the button and re-enables it, then resets the button after another
     * 5000 ms. Example: a reply at t=0 shows the balance at 5 s and restores the label at 10 s.
     */
    private fun showBalanceResult(it: Balance_Data_Model) {
        findViewById<Button>(R.id.btnBalance).isEnabled = true
        findViewById<Button>(R.id.btnBalance).text = it.accountBalance + ""
        findViewById<Button>(R.id.btnBalance).typeface = typefaceBold
        val handler = Handler()
        val runnable =
            Runnable { resetBalanceButton() }
        handler.postDelayed(runnable, 5000L)
    }


    /**
     * On errorFlag "N" it hides the scan panel and shows the auth-option panel. It fills the
     * details with the amount, commission and next rows hidden, and stores the title, balance,
     * customer number and account id for later steps. Other flags pass errorMessage to p.a.
     */
    private fun onPaymentResult(it: Payment_Data_Model?) {

        if(it!=null)
        {

            if("N" == it.errorFlag)
            {
                errorCount++
                layoutScanType.visibility = View.GONE
                layoutPaymentFingerOption.visibility = View.VISIBLE
                // toString() on a null field gives the text "null", and that text is what later
                // requests and the sheet would use.
                accountTitle = it.account_title.toString()
                balanceText = it.balance.toString()
                customerName.text = it.account_title
                // The account number shown is the value that was entered or read from the tag, not
                // a field of the reply.
                accountNumber.text = txtAccount.text
                mobileNumber.text = it.mobile_no
                balance.text = it.balance
                layoutAmount.visibility = View.GONE
                layoutCommission.visibility = View.GONE
                layoutNext.visibility = View.GONE
                customerNo = it.customer_no.toString()
                accountId = it.account_id.toString()
                val userPhoto = it.photo
                // photo is Base64 image text. A decode failure leaves the previous customer image
                // in place.
                if (it.photo != null) {
                    try {
                        val imageAsBytes = Base64.decode(userPhoto, Base64.DEFAULT)
                        val decodedImage =
                            BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
                        customerImage.setImageBitmap(decodedImage)
                    } catch (e: java.lang.Exception) {
                    }
                }


            }
            else
            {
                p.a(this,it.errorMessage)
            }
        }


    }

    /**
     * Handles the enrollment reply: progressDialog is dismissed and the status fields are stored.
     * On enroll_status "Y" it shows the capture panel and builds the capture object named by
     * enrollFrom, with this activity as both context and callback. An unknown enrollFrom gets a
     * message, and the panel stays up with capture and stop doing nothing. Any other status
     * reports enroll_status and errorMesage through p.a.
     */
    private fun onFingerEnrollStatus(it: Finger_Enroll_Status_Data_Model?) {
        progressDialog.dismiss()
        if(it!=null)
        {
            enrollStatus = it.enroll_status
            fingerCustomerName = it.customer_name
            enrollFrom = it.enroll_from
            if("Y" == enrollStatus)
            {
                tvCustomerName.text = fingerCustomerName
                layoutPaymentFingerOption.visibility = View.GONE
                layoutFingerCapture.visibility = View.VISIBLE

                if("O" == enrollFrom)
                {
                    ftrCapture = FTRCapture(
                        txtMessage,
                        errMessage,
                        fingerImage,
                        btnCapture,
                        this@Account_Balance,
                        this@Account_Balance
                    )
                }
                else if("S" == enrollFrom)
                {
                    ansiCapture = ANSICapture(
                        txtMessage,
                        errMessage,
                        fingerImage,
                        btnCapture,
                        this@Account_Balance,
                        this@Account_Balance
                    )
                }
                else
                {
                    p.a(this,"Enroll From Not Found $enrollFrom")
                }
            }
            else
            {
                p.a(this,"Your Finger Status is $enrollStatus ${it.errorMesage}")
            }
        }
    }


    /**
     * Hides the submit button so the same capture is not sent twice; the next doneCapture shows it
     * again. With a template present, it sends request code "2" with the customer number and the
     * template. onFingerVerifyResult receives the reply.
     */
    private fun onSubmitPaymentClick(view: View) {
        btnSubmitPayment.setVisibility(View.GONE)
        // reading the template fails when no finger has been captured yet
        if (byteTemplate == null) {
            return
        }
        if ("" == fingerTemplate) {
            p.a(this, "Please Capture Finger print")
        } else {
            progressDialog.show()
            val model = Finger_Enroll_Status_Model()
            model.request_code = EncodingUtil.encrypt("2")
            model.cust_no = EncodingUtil.encrypt(customerNo)
            model.fingerTemplete = fingerTemplate
            fingerVerificationViewModel.verifyFinger(model,this@Account_Balance)
        }
    }

    /**
     * Cancels whichever capture object matches enrollFrom. Both are created under the same
     * enrollFrom test, so the object called has always been built.
     */
    private fun onStopClick(view: View) {
        if ("O" == enrollFrom) {
            ftrCapture.Cancel()
        } else if ("S" == enrollFrom) {
            ansiCapture.Cancel()
        }
    }

    /**
     * Starts a capture on the object matching enrollFrom. The result arrives later through
     * doneCapture.
     */
    private fun onCaptureClick(view: View) {
        if ("O" == enrollFrom) {
            ftrCapture.Capture()
        } else if ("S" == enrollFrom) {
            ansiCapture.Capture()
        }
    }


}
