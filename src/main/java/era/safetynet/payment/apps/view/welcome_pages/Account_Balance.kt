/*
 * Runs a balance-inquiry screen. The agent types or NFC-scans a customer account number, and an
 * encoded request goes out through PaymentViewModel. A one-time code typed into four digit boxes
 * is then sent through OtpViewModel, and the results come back through LiveData observers
 * registered in onCreate. The balance is shown in a bottom sheet built from customerNameValue and
 * balanceValue. NFC foreground dispatch is switched on in onResume and off in onPause, and an
 * inactivity CountDownTimer is restarted on each user interaction and resume and cancelled on
 * stop. Getter properties and companion functions expose the views and dialog to the separate
 * listener and observer classes.
 */
package era.safetynet.payment.apps.view.welcome_pages

import androidx.lifecycle.ViewModelProviders

import android.app.PendingIntent
import android.content.DialogInterface
import android.content.DialogInterface.OnDismissListener
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.nfc.NfcAdapter
import android.nfc.tech.NfcA
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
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

import androidx.appcompat.widget.AppCompatButton

import app.balance.click.AccountBalanceCallback
import app.balance.click.AccountBalanceClick
import app.balance.click.AccountBalanceErrorCallback
import app.base.BaseLocalizedActivity
import app.dialog.LogoutDialog
import app.dialog.NfcTagReader
import app.dialog.ParamEncoder
import app.dialog.SessionTimerFactory
import app.viewmodel.BalanceViewModel
import app.viewmodel.OtpViewModel
import app.viewmodel.PaymentViewModel

import com.google.android.material.bottomsheet.BottomSheetDialog
import app.util.Alerts

import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Payment_Model

import unnamed.AccountBalanceObserver
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton


class Account_Balance : BaseLocalizedActivity(),View.OnTouchListener {

    /**
     * Returns false, so a touch routed here is never consumed and the view's normal handling still
     * runs.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * The view fields below are lateinit and are filled by findViewById in onCreate, so reading
     * any of them before onCreate runs throws UninitializedPropertyAccessException.
     */
    lateinit var scanTypeNextButton:Button
    lateinit var manualScanTypeButton:Button
    lateinit var nfcScanTypeButton:Button
    lateinit var qrScanTypeButton:Button
    lateinit var accountNumberInput: EditText
    lateinit  var globalVariable : GlobalVariable
    lateinit  var scanTypeLayout: LinearLayout
    lateinit  var accountNumberLayout:LinearLayout
    lateinit  var accountNumberScanTypeLabel:TextView

    lateinit  var amountLayout: LinearLayout
    lateinit  var customerImage: CircularImageView
    lateinit  var customerName: TextView
    lateinit  var accountNumberLabel: TextView
    lateinit  var accountNumberText: TextView
    lateinit  var mobileLabel: TextView
    lateinit  var mobileNumber: TextView
    lateinit  var amountLabel: TextView
    lateinit  var amountText: TextView
    lateinit  var commissionLabel: TextView
    lateinit  var commissionText: TextView
    lateinit  var balanceText: TextView
    lateinit  var balanceLabel: TextView
    lateinit  var commissionLayout: LinearLayout
    lateinit  var nextLayout: LinearLayout
    lateinit  var backButton: ImageView
    lateinit  var agentNameText: TextView
    lateinit  var agentPhoto: CircularImageView
    /**
     * nfcAdapter stays null on devices without NFC. onPause and onResume dereference it with !!
     * inside try blocks that catch the resulting exception.
     */
    var nfcAdapter: NfcAdapter? = null
    /**
     * nfcPendingIntent and nfcIntentFilters are assigned only in setupNfc's NFC-enabled branch.
     * onResume's try block covers the case where they were never set.
     */
    var nfcPendingIntent: PendingIntent? = null
    lateinit var nfcIntentFilters: Array<IntentFilter>
    /**
     * A single tech list holding the NfcA class name, so foreground dispatch only matches tags
     * that expose NfcA.
     */
    var nfcTechLists   = arrayOf(arrayOf(NfcA::class.java.name))
    lateinit  var bottomSheetDialog: BottomSheetDialog
    lateinit var balanceViewModel: BalanceViewModel
    lateinit var paymentViewModel: PaymentViewModel
    lateinit var otpViewModelHolder: OtpViewModel
    lateinit   var fingerOptionLayout: LinearLayout
    lateinit  var otpLayout: LinearLayout
    lateinit  var fingerLayout: LinearLayout
    lateinit   var optConfirmLayout: LinearLayout

    lateinit  var otpDigit1:EditText
    lateinit  var otpDigit2:EditText
    lateinit  var otpDigit3:EditText
    lateinit  var otpDigit4:EditText
    lateinit  var otpDigit5:EditText
    lateinit  var otpDigit6:EditText
    lateinit  var confirmOtpButton : Button
    lateinit  var closeOtpButton : FrameLayout
    lateinit  var resendOtpText : TextView
    lateinit  var welcomeMenuButton : ImageView
    lateinit  var manualButton : Button

    /**
     * Created and started in onCreate by SessionTimerFactory, cancelled and restarted by
     * onUserInteraction and onResume, and cancelled by onStop.
     */
    lateinit  var inactivityTimer : CountDownTimer
    lateinit var regularTypeface: Typeface
    lateinit var boldTypeface: Typeface
    var nfcRetryCount:Int  = 0
    /**
     * Decides whether setupNfc shows the "not supported" or "enable NFC" alerts. onCreate calls
     * setupNfc while this is still false, so those alerts only appear when setupNfc runs again
     * after isScanNFC has been set to true.
     */
    var showNfcHints:Boolean = false

    /**
     * The four OTP boxes joined in order. For example, boxes holding 4, 7, 1 and 9 give "4719",
     * which submitOtpRequest encodes and sends.
     */
    var otpCode:String = ""
    var pendingStatus:Int =0
    var amountValue:String = ""
    var accountNumberValue:String = ""
    /**
     * customerNameValue and balanceValue are read by showBottomSheetDialog for the sheet's name
     * and balance text. No code in this class assigns them.
     */
    var customerNameValue:String = ""
    var balanceValue:String = ""

    // Members the click listener and observers of this screen call.
    val fingerPrintOptionLayout get() = fingerOptionLayout
    val otpConfirmLayout get() = optConfirmLayout
    val crAccountNo get() = accountNumberInput
    val accountLayout get() = accountNumberLayout
    val scanTypeManualButton get() = manualScanTypeButton
    val scanTypeNFCButton get() = nfcScanTypeButton
    val scanTypeQRButton get() = qrScanTypeButton
    /**
     * A read-write alias for showNfcHints, so setting it changes what setupNfc reports.
     */
    var isScanNFC get() = showNfcHints
        set(value) { showNfcHints = value }
    /**
     * Returns the customer number held in GlobalVariable, not agentName.
     */
    val agentNameValue get() = globalVariable.customerNo
    /**
     * bottomSheetDialog is assigned only in showBottomSheetDialog, so reading this before the
     * first sheet has been built throws UninitializedPropertyAccessException.
     */
    val mBottomSheetDialog get() = bottomSheetDialog
    val typefaceBold get() = boldTypeface

    /**
     * Each setText runs that box's TextWatcher. Emptied boxes 1 to 3 request focus one after
     * another, so focus ends on otpDigit3. The fourth box's watcher then sees empty boxes and
     * submits nothing.
     */
    fun clearOtpFields(){
        otpDigit1.setText("")
        otpDigit2.setText("")
        otpDigit3.setText("")
        otpDigit4.setText("")
    }

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText, so
     * tapping elsewhere dismisses it. WebView-owned inputs, whose class names start with
     * "android.webkit.", are left alone.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) {
            val v = currentFocus
            if (v != null && v is EditText && !v.javaClass.name.startsWith(
                    "android.webkit."
                )
            ) {
                val scrcoords = IntArray(2)
                v.getLocationOnScreen(scrcoords)
                // Converts raw screen coordinates into the view's parent coordinates. For example,
                // an EditText drawn at screen x 100 with left 20, touched at rawX 50, gives x = 50
                // + 20 - 100 = -30, which is below left 20 and so counts as outside.
                val x = ev.rawX + v.getLeft() - scrcoords[0]
                val y = ev.rawY + v.getTop() - scrcoords[1]

                // The keyboard is hidden through the decor view's window token, which stays valid
                // whichever view holds focus.
                if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) if (window != null && window.decorView != null) (getSystemService(
                    INPUT_METHOD_SERVICE
                ) as InputMethodManager).hideSoftInputFromWindow(
                    window.decorView.windowToken, 0
                )
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account__balance)
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // ViewModelProviders.of(this) scopes the three view models to this activity, so they
        // outlive configuration changes and the observers registered below attach to these same
        // instances.
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        otpViewModelHolder = ViewModelProviders.of(this).get(OtpViewModel::class.java)

        // CountDownTimer.start() returns the timer itself, so the field holds the already-running
        // timer.
        inactivityTimer = SessionTimerFactory.createSessionTimer(this).start()

        // Requires the application class to be GlobalVariable; any other application class makes
        // this cast throw ClassCastException.
        globalVariable = applicationContext as GlobalVariable
        scanTypeLayout = findViewById(R.id.layout_scan_type)

        val paymentDetailsLayout: LinearLayout = findViewById(R.id.layout_payment_details)
        fingerOptionLayout = findViewById(R.id.layout_payment_finger_otption)
        fingerLayout = findViewById(R.id.layout_finger)

        otpLayout = findViewById(R.id.layout_opt)
        optConfirmLayout = findViewById(R.id.layout_payment_opt_confirm)

        backButton = findViewById(R.id.btn_back)
        agentNameText = findViewById(R.id.tv_agent_name)
        agentPhoto = findViewById(R.id.img_agent_photo)
        welcomeMenuButton = findViewById(R.id.img_welcome_menut)

        accountNumberLayout = findViewById(R.id.scan_typ_layout_account_no)
        accountNumberScanTypeLabel = findViewById(R.id.scan_typ_tv_account_no_scan_type)
        accountNumberInput = findViewById(R.id.scan_typ_txtAccount)
        manualButton = findViewById(R.id.btn_manual)



        manualScanTypeButton = findViewById(R.id.btn_scantype_manual_scan_type)
        nfcScanTypeButton = findViewById(R.id.btn_scantype_nfc_scan_type)
        qrScanTypeButton = findViewById(R.id.btn_scantype_qr_scan_type)
        scanTypeNextButton = findViewById(R.id.btn_scan_typ_next_scan_type)

        customerImage = findViewById(R.id.payment_destail_customer_image)
        customerName = findViewById(R.id.payment_destail_customer_name)
        accountNumberLabel = findViewById(R.id.payment_destail_acount_number_label)
        accountNumberText = findViewById(R.id.payment_destail_acount_number)
        mobileLabel = findViewById(R.id.payment_destail_mobile_label)
        mobileNumber = findViewById(R.id.payment_destail_mobile_number)
        amountLabel = findViewById(R.id.payment_destail_amount_label)
        amountText = findViewById(R.id.payment_destail_amount)
        commissionLabel = findViewById(R.id.payment_destail_comission_label)
        commissionText = findViewById(R.id.payment_destail_comission)
        balanceText = findViewById(R.id.payment_destail_balance)
        balanceLabel = findViewById(R.id.payment_destail_balance_label)
        amountLayout = findViewById(R.id.payment_destail_layout_amount)
        commissionLayout = findViewById(R.id.payment_destail_layout_commiision)
        val balanceLayout: LinearLayout = findViewById(R.id.payment_destail_layout_balance)
        nextLayout = findViewById(R.id.payment_destail_layout_next)
        confirmOtpButton = findViewById(R.id.btn_otp_confrim)

        otpDigit1 = findViewById(R.id.txtOTP_1)
        otpDigit2 = findViewById(R.id.txtOTP_2)
        otpDigit3 = findViewById(R.id.txtOTP_3)
        otpDigit4 = findViewById(R.id.txtOTP_4)
        otpDigit5 = findViewById(R.id.txtOTP_5)
        otpDigit6 = findViewById(R.id.txtOTP_6)
        closeOtpButton = findViewById(R.id.btn_cross_opt)
        resendOtpText = findViewById(R.id.tvResentOpt)

        // Each control gets its own AccountBalanceClickListener built with this activity and a
        // distinct integer, and the integers used in onCreate run from 0 to 11.
        confirmOtpButton.setOnClickListener(AccountBalanceClickListener(4, this))
        fingerLayout.setOnClickListener(AccountBalanceClickListener(5, this))
        otpLayout.setOnClickListener(AccountBalanceClickListener(6, this))

        manualScanTypeButton.setOnClickListener(AccountBalanceClickListener(7, this))
        nfcScanTypeButton.setOnClickListener(AccountBalanceClickListener(8, this))
        qrScanTypeButton.setOnClickListener(AccountBalanceClickListener(9, this))
        manualButton.setOnClickListener(AccountBalanceClickListener(10, this))

        // Only the keyboard's Next action is handled. A non-empty account number is sent after a
        // network check, and an empty one shows a prompt in the "BAN" or default language.
        accountNumberInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(view: TextView?, actionCode: Int, keyEvent: KeyEvent?): Boolean {
                var actionSuccess = true
                if (actionCode == EditorInfo.IME_ACTION_NEXT) {
                    if (!accountNumberInput.text.toString().equals("")) {
                        if (!Alerts.isNetworkAvailable(this@Account_Balance)) {
                            Alerts.showNoInternet(this@Account_Balance)
                        } else {
                            submitBalanceRequest()
                        }
                    } else {
                        if ("BAN".equals(globalVariable.language)) {
                            Alerts.showBanglaMessage(
                                this@Account_Balance,
                                getString(R.string.customer_ac_number)
                            )
                        } else {
                            Alerts.showMessage(
                                this@Account_Balance,
                                getString(R.string.customer_account_number)
                            )
                        }
                    }
                } else {
                    // Returning false for any other action code leaves it to the EditText's
                    // default editor handling.
                    actionSuccess = false
                }
                return actionSuccess
            }
        })

        scanTypeNextButton.setOnClickListener(AccountBalanceClickListener(11, this))
        backButton.setOnClickListener(AccountBalanceClickListener(0, this))


        // The name comes from agentName, but it is shown only when agentId is non-null.
        if (globalVariable.agentId != null) {
            agentNameText?.setText(globalVariable.agentName)
        }

        // agentImage holds a Base64 string that is decoded into a bitmap. Bad Base64 throws
        // IllegalArgumentException, which the empty catch swallows, leaving the layout's default
        // photo. If BitmapFactory cannot decode the bytes it returns null, and
        // setImageBitmap(null) clears the image.
        if (globalVariable.agentImage != null) {
            var imageString = globalVariable.agentImage
            try{
                val imageBytes = Base64.decode(imageString, Base64.DEFAULT)
                val decodedImage = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                agentPhoto.setImageBitmap(decodedImage)
            }catch (e : Exception){

            }

        }

        welcomeMenuButton.setOnClickListener(AccountBalanceClickListener(1, this))

        closeOtpButton.setOnClickListener(AccountBalanceClickListener(2, this))
        resendOtpText.setOnClickListener(AccountBalanceClickListener(3, this))

        // Key listeners go on boxes 1 to 5 with indexes 0 to 4; otpDigit6 gets none here.
        otpDigit1.setOnKeyListener(OtpKeyListener(0, this))

        otpDigit2.setOnKeyListener(OtpKeyListener(1, this))

        otpDigit3.setOnKeyListener(OtpKeyListener(2, this))

        otpDigit4.setOnKeyListener(OtpKeyListener(3, this))

        otpDigit5.setOnKeyListener(OtpKeyListener(4, this))

        // Boxes 1 to 3 follow one pattern. Once a box holds one character, focus and a visible
        // cursor move to the next box, and a box that becomes empty asks for focus back.
        otpDigit1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (otpDigit1.text.toString().length == 0) otpDigit1.requestFocus()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otpDigit1.text.toString().length == 1) {
                    otpDigit1.clearFocus()
                    otpDigit2.requestFocus()
                    otpDigit2.isCursorVisible = true
                }
            }
        })

        otpDigit2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (otpDigit2.text.toString().length == 0) otpDigit2.requestFocus()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otpDigit2.text.toString().length == 1) {
                    otpDigit2.clearFocus()
                    otpDigit3.requestFocus()
                    otpDigit3.isCursorVisible = true
                }
            }
        })

        otpDigit3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (otpDigit3.text.toString().length == 0) otpDigit3.requestFocus()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (otpDigit3.text.toString().length == 1) {
                    otpDigit3.clearFocus()
                    otpDigit4.requestFocus()
                    otpDigit4.isCursorVisible = true
                }
            }
        })

        // The fourth box's watcher is the only place in this screen that submits the OTP. Once all
        // four boxes are non-empty, it rebuilds otpCode and, when box 4 holds exactly one
        // character, sends it after a network check. If box 4 holds two characters, nothing is
        // sent.
        otpDigit4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (otpDigit1.text.toString().length != 0 && otpDigit2.text.toString().length != 0 && otpDigit3.text.toString().length != 0 && otpDigit4.text.toString().length != 0) {
                    otpCode = otpDigit1.text.toString() + otpDigit2.text.toString() + otpDigit3.text.toString() + otpDigit4.text.toString()
                    if (otpDigit4.text.toString().length == 0) {
                        otpDigit4.requestFocus()
                    }
                    else if (otpDigit4.text.toString().length == 1) {
                        if (!Alerts.isNetworkAvailable(this@Account_Balance)) {
                            Alerts.showNoInternet(this@Account_Balance)
                        } else {
                            submitOtpRequest()
                        }
                    }
                }
            }

            // Takes a snapshot of otpCode before box 4 changes. For example, while "9" is being
            // deleted from box 4, otpCode still reads "4719" at this point.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                otpCode = otpDigit1.text.toString() + otpDigit2.text.toString() + otpDigit3.text.toString() + otpDigit4.text.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Keeps focus on the last box and refreshes otpCode as soon as the fourth digit
                // arrives, before afterTextChanged submits it.
                if (otpDigit4.text.toString().length == 1) {
                    otpDigit4.requestFocus()
                    otpDigit4.isCursorVisible = true
                    if (otpDigit1.text.toString().length != 0 && otpDigit2.text.toString().length != 0 && otpDigit3.text.toString().length != 0 &&
                        otpDigit4.text.toString().length != 0) {
                        otpCode = otpDigit1.text.toString() + otpDigit2.text.toString() + otpDigit3.text.toString() + otpDigit4.text.toString()
                    }

                }
            }
        })

        // Runs before the observers are attached. With NFC enabled, it also passes the launching
        // intent to NfcTagReader.
        setupNfc()

        // These observers are tied to this activity's lifecycle, so they receive values only while
        // it is started and are removed on destroy. balanceData has two observers,
        // AccountBalanceCallback and AccountBalanceErrorCallback, and both receive each value.
        balanceViewModel.balanceData.observe(this, AccountBalanceCallback(this))
        // The three AccountBalanceObserver instances share one class and are built with indexes 0,
        // 1 and 2 for the payment result, OTP payment and payment status streams.
        paymentViewModel.paymentResult.observe(this, AccountBalanceObserver(0, this))
        otpViewModelHolder.payment.observe(this, AccountBalanceObserver(1, this))
        otpViewModelHolder.paymentStatus.observe(this, AccountBalanceObserver(2, this))
        balanceViewModel.balanceData.observe(this, AccountBalanceErrorCallback(this))

        // Both fonts must exist under assets, because Typeface.createFromAsset throws a
        // RuntimeException for a missing file and onCreate would fail. They are loaded before the
        // language branch uses them.
        regularTypeface =
            Typeface.createFromAsset(this.assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        // With language "BAN", the labels and buttons take their texts from resource strings.
        // Otherwise the layout's texts stay as they are and only the typefaces are changed.
        if ("BAN".equals(globalVariable.language)) {
            if ("BAN".equals(globalVariable.language)) {

                var title = findViewById<TextView>(R.id.tv_title);
                title.setText(getString(R.string.customer_balance_ban))
                val banTabButton = findViewById<Button>(R.id.btnBalance);
                banTabButton.setText(getString(R.string.tab_for_balance_ban));
                manualScanTypeButton.setText(getString(R.string.manual))
                nfcScanTypeButton.setText(getString(R.string.nfc))
                qrScanTypeButton.setText(getString(R.string.qr))
                accountNumberScanTypeLabel.setText(getString(R.string.account_number_p))
                scanTypeNextButton.setText(getString(R.string.next_bangla))
                accountNumberLabel.setText(getString(R.string.ac_number_p))
                mobileLabel.setText(getString(R.string.mobile_no_enter))
                amountLabel.setText(getString(R.string.enter_money_amount))
                commissionLabel.setText(getString(R.string.commission_amount))
                balanceLabel.setText(getString(R.string.balance_p))
                val btnNextInPaymentDetails: Button = findViewById(R.id.btn_payment_detail_next)
                btnNextInPaymentDetails.setText(getString(R.string.next_bangla))
                findViewById<TextView>(R.id.tv_payment_finger_option_title)
                    .setText(getString(R.string.payment_finger_choose_authorization_bangal))
                findViewById<TextView>(R.id.tvFingerPrint)
                    .setText(getString(R.string.payment_finger_print_bangla))
                findViewById<TextView>(R.id.tvotp)
                    .setText(getString(R.string.payment_otp_bangla))

                findViewById<TextView>(R.id.tvFace)
                    .setText(getString(R.string.payment_face_bangla))
                findViewById<TextView>(R.id.tvPin)
                    .setText(getString(R.string.payment_pin_bangla))

                findViewById<TextView>(R.id.tviewTitle1)
                    .setText(getString(R.string.otp_send_to_customer))

                findViewById<TextView>(R.id.tviewTitle3)
                    .setText(getString(R.string.sent))

                findViewById<TextView>(R.id.tviewtitle4)
                    .setText(getString(R.string.write_otp))
                resendOtpText.setText(getString(R.string.send_otp))
                confirmOtpButton.setText(getString(R.string.confirm_bangla))
            }
        }
        else {
            (findViewById<TextView>(R.id.tv_title)).setTypeface(boldTypeface)
            agentNameText.setTypeface(boldTypeface)
            accountNumberScanTypeLabel.setTypeface(regularTypeface)
            accountNumberInput.setTypeface(regularTypeface)
            customerName.setTypeface(regularTypeface)
            accountNumberLabel.setTypeface(regularTypeface)
            mobileLabel.setTypeface(regularTypeface)
            amountLabel.setTypeface(regularTypeface)
            commissionLabel.setTypeface(regularTypeface)
            balanceLabel.setTypeface(regularTypeface)
            accountNumberText.setTypeface(regularTypeface)
            mobileNumber.setTypeface(regularTypeface)
            amountText.setTypeface(regularTypeface)
            commissionText.setTypeface(regularTypeface)
            balanceText.setTypeface(regularTypeface)
            val btnNextInPaymentDetails: Button = findViewById(R.id.btn_payment_detail_next)
            btnNextInPaymentDetails.setTypeface(regularTypeface)
            (findViewById<View>(R.id.tvFingerPrint) as TextView).setTypeface(regularTypeface)
            (findViewById<View>(R.id.tvFace) as TextView).setTypeface(regularTypeface)
            (findViewById<View>(R.id.tvotp) as TextView).setTypeface(regularTypeface)
            (findViewById<View>(R.id.tvPin) as TextView).setTypeface(regularTypeface)

            (findViewById<View>(R.id.tviewTitle1) as TextView).setTypeface(regularTypeface)
            (findViewById<View>(R.id.tviewtitle2) as TextView).setTypeface(regularTypeface)
            (findViewById<View>(R.id.tviewTitle3) as TextView).setTypeface(regularTypeface)
            (findViewById<View>(R.id.tviewtitle4) as TextView).setTypeface(regularTypeface)

            this.otpDigit1.setTypeface(regularTypeface)
            this.otpDigit2.setTypeface(regularTypeface)
            this.otpDigit3.setTypeface(regularTypeface)
            this.otpDigit4.setTypeface(regularTypeface)
            this.otpDigit5.setTypeface(regularTypeface)
            this.otpDigit6.setTypeface(regularTypeface)
            this.resendOtpText.setTypeface(regularTypeface)
            (findViewById<View>(R.id.tv_payment_finger_option_title) as TextView).setTypeface(regularTypeface)
            (findViewById<View>(R.id.tviewtitle8) as TextView).setTypeface(regularTypeface)
            (findViewById<View>(R.id.tviewtitle9) as TextView).setTypeface(regularTypeface)
            this.confirmOtpButton.setTypeface(regularTypeface)
        }

        // Registers the balance tab button with the progress-button helper for this activity
        // before the text-change animator is attached to the same view.
        val idBalanceButton: Button = this.findViewById(R.id.btnBalance);
        bindProgressButton(idBalanceButton)

        val btnAccountTab = findViewById<Button>(R.id.btnBalance)
        btnAccountTab.attachTextChangeAnimator()


        // The balance tab button gets an AccountBalanceClick handler built with this activity.
        val fabClickListener = AccountBalanceClick(this)
        findViewById<Button>(R.id.btnBalance).setOnClickListener(fabClickListener)

    }
    /**
     * Static accessors that take the activity as an argument. openBottomSheet only forwards to
     * showBottomSheetDialog.
     */
    companion object{
        fun openBottomSheet(account_Balance: Account_Balance) {
            account_Balance.showBottomSheetDialog()
        }
        fun getScanTypeNextButton(account_Balance: Account_Balance):Button{
            return account_Balance.scanTypeNextButton
        }
        fun getManualScanTypeButton(account_Balance: Account_Balance):Button{
            return account_Balance.manualScanTypeButton
        }
        fun getNfcScanTypeButton(account_Balance: Account_Balance):Button{
            return account_Balance.nfcScanTypeButton
        }
        fun getQrScanTypeButton(account_Balance: Account_Balance):Button{
            return account_Balance.qrScanTypeButton
        }
        fun getAccountNumberInput(account_Balance: Account_Balance):EditText{
            return account_Balance.accountNumberInput
        }
        fun getGlobalVariable(account_Balance: Account_Balance):GlobalVariable{
            return account_Balance.globalVariable
        }
        fun getScanTypeLayout(account_Balance: Account_Balance):LinearLayout{
            return account_Balance.scanTypeLayout
        }
        fun getAccountNumberLayout(account_Balance: Account_Balance):LinearLayout{
            return account_Balance.accountNumberLayout
        }
        fun getFingerOptionLayout(account_Balance: Account_Balance):LinearLayout{
            return account_Balance.fingerOptionLayout
        }
        fun getOptConfirmLayout(account_Balance: Account_Balance):LinearLayout{
            return account_Balance.optConfirmLayout
        }
        fun getOtpDigit1(account_Balance: Account_Balance):EditText{
            return account_Balance.otpDigit1
        }
        fun getOtpDigit2(account_Balance: Account_Balance):EditText{
            return account_Balance.otpDigit2
        }
        fun getOtpDigit3(account_Balance: Account_Balance):EditText{
            return account_Balance.otpDigit3
        }
        fun getOtpDigit4(account_Balance: Account_Balance):EditText{
            return account_Balance.otpDigit4
        }
    }

    /**
     * Handles request code 0. The balance sheet opens only when the result is RESULT_OK with data
     * whose "fingerresultCode" extra equals "Y". An OK result with any other value does nothing,
     * and a non-OK result or missing data is only logged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                if ("Y".equals(data.getStringExtra("fingerresultCode"))) {
                    openBottomSheet(this)
                }
            }
            else  {
                Log.e("fingerresultCode--","fail")
            }
        }
    }

    /**
     * super is not called, so pressing back shows LogoutDialog and leaves the activity open.
     */
    override fun onBackPressed() {
        val logoutDialog = LogoutDialog();
        logoutDialog.show(this);
    }

    /**
     * Foreground dispatch is switched off when the activity leaves the foreground, matching the
     * enable call in onResume. A null adapter makes !! throw, and the exception is caught and
     * logged.
     */
    override  fun onPause() {
        super.onPause()
        try {
            nfcAdapter!!.disableForegroundDispatch(this)
        } catch (e: Exception) {
            Log.e("mAdapter error", e.toString() + "")
        }
    }

    /**
     * Any touch or key press calls cancel then start, which resets the countdown to its full
     * length rather than resuming it.
     */
    public override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--","onUserInteraction")
        inactivityTimer.cancel()
        inactivityTimer.start()
    }
    /**
     * Restarts the inactivity countdown. While the activity is resumed, enableForegroundDispatch
     * routes matching NfcA tag intents to this activity. A null adapter or unset filters throw
     * inside the try block and are only logged.
     */
    override  fun onResume() {
        super.onResume()
        inactivityTimer.cancel()
        inactivityTimer.start()
        try {
            var curAdapter = NfcAdapter.getDefaultAdapter(this)
            nfcAdapter!!.enableForegroundDispatch(this, nfcPendingIntent, nfcIntentFilters, nfcTechLists)
        } catch (e: Exception) {
            Log.e("", e.toString() + "")
        }
    }
    /**
     * Stops the countdown while the screen is not visible; onResume starts it again.
     */
    public override fun onStop() {
        super.onStop();
        inactivityTimer.cancel();
    }

    /**
     * There are three cases: no adapter, NFC switched off, or NFC ready. Only the ready case
     * prepares the pending intent and filters that onResume needs.
     */
    fun setupNfc(){
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)
        if (nfcAdapter == null) {
            if (this.showNfcHints) {
                if ("BAN".equals(globalVariable.language)) {
                    Alerts.showBanglaMessage(this, getString(R.string.nfc_not_support))
                } else {
                    Alerts.showMessage(this, getString(R.string.nfc_not_support_english))
                }

            }
        } else if (!nfcAdapter!!.isEnabled) {
            if (this.showNfcHints) {
                if ("BAN".equals(globalVariable.language)) {
                    Alerts.showBanglaMessage(this, getString(R.string.enable_nfc))
                } else {
                    Alerts.showMessage(this, getString(R.string.enable_nfc_english))
                }
            }
        } else {
            // FLAG_ACTIVITY_SINGLE_TOP sends discovered tags back to this running instance through
            // onNewIntent instead of starting a new copy of the activity.
            nfcPendingIntent = PendingIntent.getActivity(this, 0, Intent(this,
                Account_Balance::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0)
            // Matches ACTION_TECH_DISCOVERED with any MIME type. A MalformedMimeTypeException from
            // addDataType would be rethrown as an unchecked RuntimeException.
            val ndef = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            nfcIntentFilters = kotlin.arrayOf(ndef)
            try {
                ndef.addDataType("*/*")
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                throw RuntimeException("fail", e)
            }
            // Parses the intent that started the activity with NfcTagReader.
            if (intent != null) {
                NfcTagReader.readNfcTag(intent, this)
            }
        }

    }
    /**
     * Handles tags delivered by foreground dispatch. The account number is checked before the tag
     * serial, so a tag missing both shows only the account message. A tag with both fills the
     * account box and sends the balance request.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e("Foreground dispatch", "Discovered tag with intent: " + intent!!)
        val nfcReaderData = NfcTagReader.readNfcTag(intent,this)
        if ((nfcReaderData.getAccount_number() == "")) {
            if ("BAN".equals(globalVariable.language)) {
                Alerts.showBanglaMessage(this, getString(R.string.nfc_ac_not_found))
            } else {
                Alerts.showMessage(this, getString(R.string.nfc_not_english))
            }
        }
        else if ((nfcReaderData.getNfcTagSerial() == "")) {
            if ("BAN".equals(globalVariable.language)) {
                Alerts.showBanglaMessage(this, getString(R.string.nfc_serial_not_found))
            } else {
                Alerts.showMessage(this, getString(R.string.nfc_sl_not_found))
            }
            }else {
            accountNumberInput.setText(nfcReaderData.getAccount_number())
            submitBalanceRequest()
        }
    }


    /**
     * Builds a Payment_Model with request code "1" and the device, user, session and typed account
     * number, each passed through ParamEncoder.encode. makePayment then sends it;
     * paymentViewModel's paymentResult is observed in onCreate.
     */
    fun submitBalanceRequest() {
            if (!Alerts.isNetworkAvailable(this)) {
                Alerts.showNoInternet(this)
            } else {

                val payment = Payment_Model()
                payment.request_code = ParamEncoder.encode("1")
                payment.deviceid = ParamEncoder.encode(globalVariable.deviceId)
                payment.userid = ParamEncoder.encode(globalVariable.userId)
                payment.session_id = ParamEncoder.encode(globalVariable.sessionId)
                payment.debit_account_no = ParamEncoder.encode(accountNumberInput.text.toString())
                paymentViewModel.makePayment(payment, this)
            }
}

    /**
     * Same fields as the balance request, with request code "2" and the encoded otpCode added. The
     * account number is read again from the input box, so that box must still hold the account
     * from the first step.
     */
    fun submitOtpRequest() {
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this)
        } else {

            val payment = Payment_Model()
            payment.request_code = ParamEncoder.encode("2")
            payment.deviceid = ParamEncoder.encode(globalVariable.deviceId)
            payment.userid = ParamEncoder.encode(globalVariable.userId)
            payment.session_id = ParamEncoder.encode(globalVariable.sessionId)
            payment.debit_account_no = ParamEncoder.encode(accountNumberInput.text.toString())
            payment.OTP = ParamEncoder.encode(otpCode)
            otpViewModelHolder.submitOtpRequest(payment, this)
        }
    }

    /**
     * Each call inflates a new view and creates a new BottomSheetDialog, replacing
     * bottomSheetDialog. The close icon and close button get WelcomeNavigationListener with 0 and
     * 1.
     */
    fun showBottomSheetDialog() {
        val view = layoutInflater.inflate(R.layout.balance_bottom_floating, null)

        val customer_name: TextView = view.findViewById(R.id.tv_name)
        val customer_account_balance: TextView = view.findViewById(R.id.tv_balance)
        val customer_account_tile_label: TextView = view.findViewById(R.id.tv_account_tile_label)
        val customer_account_balance_label: TextView = view.findViewById(R.id.tv_balance_label)

        val closeBottomSheet: Button = view.findViewById<AppCompatButton>(R.id.submit_rating)
        val closeIcon: ImageButton = view.findViewById(R.id.bt_close)


        customer_name.text = customerNameValue
        customer_account_balance.text = balanceValue

        // Under "BAN" only the label and button texts change. Otherwise only the typefaces change
        // and the texts stay as in the layout.
        if ("BAN".equals(globalVariable.language)) {
            customer_account_tile_label.text=getString(R.string.account_title_bangla)
            customer_account_balance_label.text=getString(R.string.account_balance_bangla)
            closeBottomSheet.text = getString(R.string.close_bangla)
        }else{
            customer_account_tile_label.setTypeface(boldTypeface)
            customer_name.setTypeface(boldTypeface)
            customer_account_balance.setTypeface(regularTypeface)
            customer_account_balance_label.setTypeface(regularTypeface)
        }

        closeIcon.setOnClickListener(WelcomeNavigationListener(0, this))

        closeBottomSheet.setOnClickListener(WelcomeNavigationListener(1, this))

        bottomSheetDialog = BottomSheetDialog(this)
        bottomSheetDialog!!.setContentView(view)

        // FLAG_TRANSLUCENT_STATUS is applied only from API 21 (LOLLIPOP) upwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bottomSheetDialog!!.window?.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        (view.getParent() as View).setBackgroundColor(resources.getColor(android.R.color.transparent))
        // The container parent whose background is cleared just above exists only after
        // setContentView, which is why that line follows it; earlier, getParent() would return
        // null and the cast would fail.
        bottomSheetDialog!!.show()
        bottomSheetDialog!!.setOnDismissListener(object : OnDismissListener {
            override fun onDismiss(dialogInterface: DialogInterface) {
            }
        })
    }
}
