/*
 * Runs a step-by-step purchase screen: the operator enters a customer account (typed, or read from
 * an NFC tag), then an amount, reviews the returned charge, authorises with an OTP or a
 * fingerprint, and reaches a success panel. Each step is a LinearLayout made visible while the
 * previous one is hidden, and most steps advance only inside the LiveData observers registered at
 * the end of onCreate. Values gathered along the way (account text, amount text, chargeId,
 * chargeAmount, customerNo, accountId, remarks, the finger and OTP flags) are read back by
 * submitOtpPayment, so the steps must complete in order. A LogoutUtil countdown restarts on every
 * user interaction.
 */
package era.safetynet.payment.apps.view.welcome_pages.payment

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.location.Location
import android.nfc.NfcAdapter
import android.nfc.tech.NfcA
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Environment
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import b.h.a.a.i_2
import b.i.a.b.d.n.p

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.base.BaseActivity
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.Finger_Enroll_Status_Data_Model
import era.safetynet.payment.apps.model.Finger_Enroll_Status_Model
import era.safetynet.payment.apps.model.NFC_Model
import era.safetynet.payment.apps.model.Payment_Data_Model
import era.safetynet.payment.apps.model.Payment_Model
import era.safetynet.payment.apps.util.EncodingUtil
import era.safetynet.payment.apps.util.LogoutDialogHandler
import era.safetynet.payment.apps.util.LogoutUtil
import era.safetynet.payment.apps.util.NfcReader
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.ANSICapture
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.CaptureCallBack
import era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022.FTRCapture
import era.safetynet.payment.apps.viewmodel.Balance_ViewModel
import era.safetynet.payment.apps.viewmodel.Finger_Verification_ViewModel
import era.safetynet.payment.apps.viewmodel.Payment_ViewModel

/**
 * Implements CaptureCallBack so the capture objects built in the enroll-status observer, which
 * receive this activity as their callback, can report finished templates through doneCapture.
 * onTouch always returns false, so it never consumes a touch.
 */
class Purchase : BaseActivity(), View.OnTouchListener, CaptureCallBack {
    lateinit var tv_agent_name: TextView
    lateinit var img_agent_photo: CircularImageView
    lateinit var img_welcome_menut: ImageView
    lateinit var btn_back: ImageView
    lateinit var tv_title: TextView
    lateinit var btn_scantype_nfc: Button
    lateinit var btn_scantype_qr: Button
    lateinit var btn_manual: Button
    lateinit var scan_typ_txtAccount: EditText
    lateinit var btn_scantype_manual: Button
    lateinit var btn_scan_typ_next: Button
    lateinit var scan_typ_layout_account_no: LinearLayout
    lateinit var scan_typ_tv_account_no: TextView
    lateinit var amount_txtAmount: EditText
    lateinit var amount_customer_name: TextView
    lateinit var amount_customer_image: CircularImageView
    lateinit var amount_acount_number: TextView
    lateinit var amount_enter_amount: TextView
    lateinit var amount_chooose: TextView
    lateinit var amount_button_100: Button
    lateinit var amount_button_500: Button
    lateinit var amount_button_1000: Button
    lateinit var amount_button_1500: Button
    lateinit var amount_button_2000: Button
    lateinit var amount_button_5000: Button
    lateinit var btn_amount_next: Button
    lateinit var payment_destail_customer_name: TextView
    lateinit var payment_destail_customer_image: CircularImageView
    lateinit var payment_destail_acount_number_label: TextView
    lateinit var payment_destail_acount_number: TextView
    lateinit var payment_destail_mobile_label: TextView
    lateinit var payment_destail_mobile_number: TextView
    lateinit var payment_destail_amount_label: TextView
    lateinit var payment_destail_amount: TextView
    lateinit var payment_destail_comission_label: TextView
    lateinit var payment_destail_comission: TextView
    lateinit var payment_destail_balance_label: TextView
    lateinit var payment_destail_layout_balance: LinearLayout
    lateinit var txtOTP_1: EditText
    lateinit var txtOTP_2: EditText
    lateinit var txtOTP_3: EditText
    lateinit var txtOTP_4: EditText
    lateinit var txtOTP_5: EditText
    lateinit var txtOTP_6: EditText
    lateinit var btn_otp_confrim: Button
    lateinit var btn_cross_opt: FrameLayout
    lateinit var tvResentOpt: TextView
    lateinit var btn_sucessBackhome: Button
    lateinit var amount_mobile_number: TextView
    lateinit var layout_opt: LinearLayout
    lateinit var layout_finger: LinearLayout

    lateinit var typeface_regular: Typeface
    lateinit var typeface_bold: Typeface
    /**
     * Started in onCreate, cancelled and restarted in onResume and onUserInteraction, and
     * cancelled in onStop. Because every interaction restarts it from its full length, it only
     * runs out after a stretch with no input.
     */
    lateinit var timer: CountDownTimer

    /**
     * Shown when the finger option asks for the enroll status, and dismissed as the first action
     * of the enroll-status observer, whether or not a model arrived.
     */
    lateinit var pDialog: SweetAlertDialog
    lateinit var payment_viewmodel: Payment_ViewModel
    lateinit var finger_Verification_ViewModel: Finger_Verification_ViewModel
    lateinit var balanceViewModel: Balance_ViewModel

    lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Written later by the last-location listener set up in onCreate and read only in
     * submitOtpPayment. Nothing waits for that listener before a payment is built.
     */
    var latitude: String = "0.0"
    var longitude: String = "0.0"

    /**
     * Set only in onNewIntent, after a tag yields both an account number and a serial. A typed
     * account does not touch it, so it stays "" until a tag has been read. It is sent with the
     * payment.
     */
    var nfcTagSerial: String = ""
    /**
     * chargeId and chargeAmount are filled by the chargeData observer and sent back with the
     * payment. chargeAmount goes through p.l before encoding, just like the transfer amount.
     */
    var chargeId: String = ""
    var chargeAmount: String = "0.0"
    var transactionCount = 0

    /**
     * Rebuilt in submitOtpPayment from the first four OTP boxes only. Boxes 5 and 6 are cleared
     * after a success but are never read. On the fingerprint path the boxes may be empty, which
     * gives an empty otpValue.
     */
    var otpValue: String = ""
    /**
     * Taken from the account-info reply with toString. A null remark in the reply therefore
     * becomes the four-letter text "null", and that text is sent with the payment.
     */
    var remarks: String = ""

    lateinit var layout_scan_type: LinearLayout
    lateinit var layout_amount: LinearLayout
    lateinit var layout_payment_details: LinearLayout
    lateinit var layout_payment_finger_otption: LinearLayout

    // NFC integration
    var nfcMessageEnabled = false
    /**
     * Null when the device has no NFC. onResume and onPause use !! inside try blocks, so a null
     * adapter ends in a logged exception rather than a crash.
     */
    var nfcAdapter: NfcAdapter? = null
    /**
     * Built in setupNfc only when an adapter exists and is enabled; onResume passes it to
     * enableForegroundDispatch. FLAG_ACTIVITY_SINGLE_TOP makes a scanned tag reach this instance's
     * onNewIntent instead of starting a new activity.
     */
    var pendingIntent: PendingIntent? = null

    lateinit var mFilters: Array<IntentFilter>
    /**
     * Limits foreground dispatch to tags that expose the NfcA technology.
     */
    var nfcTechLists: Array<Array<String>> = arrayOf(arrayOf(NfcA::class.java.name))

    lateinit var layout_payment_opt_confirm: LinearLayout
    lateinit var layout_success: LinearLayout
    lateinit var btn_payment_detail_next: Button
    /**
     * Cast from the application context in onCreate. It supplies language, device, user, session
     * and agent values to every request, and it also receives customerNo and accountId from the
     * account-info reply.
     */
    lateinit var globalVariable: GlobalVariable

    /**
     * Filled by doneCapture. Only its presence is checked before submitting; the payment itself
     * carries fingerStringTemplate.
     */
    lateinit var byteTemplate: ByteArray

    // Finger capture SDK
    lateinit var ftrCapture: FTRCapture
    /**
     * At most one of ftrCapture and ansiCapture is built, chosen by enrollFrom in the
     * enroll-status observer. onDestroy checks isInitialized before destroying either one.
     */
    lateinit var ansiCapture: ANSICapture


    var enrollStatus = ""
    var customerName = ""
    /**
     * Set from the enroll-status reply. "O" selects FTRCapture and "S" selects ANSICapture for
     * capture, stop and destroy. Any other value builds neither, so the Capture and Stop buttons
     * then do nothing.
     */
    var enrollFrom = ""
    var fingerStringTemplate: String = ""
    /**
     * fingerFlag and otpFlag are set as a pair by the option taps: the OTP choices set "N"/"Y" and
     * the finger choice sets "FV"/"N". submitOtpPayment sends both, so the last option tapped
     * decides how the payment is marked.
     */
    var fingerFlag = "N"
    var otpFlag = "N"
    /**
     * Copied from the account-info reply through toString, so a null value becomes the text
     * "null". The finger option sends both for the enroll-status lookup, and customerNo also goes
     * with the payment. Both are "" until a lookup succeeds.
     */
    var customerNo = ""
    var accountId = ""

    lateinit var tv_customer_name: TextView
    lateinit var mButtonCapture: Button
    lateinit var mTxtMessage: TextView
    lateinit var mErrMessage: TextView
    lateinit var mFingerImage: ImageView
    lateinit var mButtonStop: Button
    lateinit var btnSubmitPayment: Button
    lateinit var layout_finger_capture: LinearLayout
    lateinit var layout_payment_finger_verification_error: LinearLayout
    lateinit var btn_try_again: Button


    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText, then
     * always passes the event on. The raw screen point is shifted into parent coordinates by
     * adding the view's left and top and subtracting its on-screen position. Example: a view on
     * screen at x=100 with left=20 and a touch at rawX=90 gives x=10; that is below left (20), so
     * the keyboard is hidden. EditTexts whose class is in android.webkit are excluded.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v: View? = currentFocus
        var isNeededClean = false
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            val x = ev.rawX + v.getLeft() - scrcoords[0]
            val y = ev.rawY + v.getTop() - scrcoords[1]
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v
                    .bottom
            ) isNeededClean = true
            if ((isNeededClean)) {
                if (window != null && window.getDecorView() != null) {
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    // Applies the typefaces, or the Bangla texts when Bangla is selected
    fun fontset() {
        // Must run after onCreate has assigned every view field, because it reads those lateinit
        // fields and looks up several views by id. onCreate calls it once, after the
        // finger-capture lookups.
        typeface_regular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        typeface_bold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        // For any language other than "BAN", only typefaces change and the layout's own texts
        // stay. For "BAN", only texts are replaced from string resources and the typefaces set by
        // the layout are kept. The balance button gets the bold face in the first case and a new
        // label in the second.
        if ("BAN" != globalVariable.language) {
            tv_title.setTypeface(typeface_bold)
            scan_typ_txtAccount.setTypeface(typeface_regular)
            amount_txtAmount.setTypeface(typeface_bold)
            txtOTP_1.setTypeface(typeface_regular)
            txtOTP_2.setTypeface(typeface_regular)
            txtOTP_3.setTypeface(typeface_regular)
            txtOTP_4.setTypeface(typeface_regular)
            tv_agent_name.setTypeface(typeface_bold)
            scan_typ_tv_account_no.setTypeface(typeface_regular)
            amount_customer_name.setTypeface(typeface_regular)
            findViewById<TextView>(R.id.accountNumber).setTypeface(typeface_regular)
            amount_acount_number.setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tvMobileNumber).setTypeface(typeface_regular)
            amount_mobile_number.setTypeface(typeface_regular)
            amount_enter_amount.setTypeface(typeface_regular)
            amount_chooose.setTypeface(typeface_regular)
            amount_button_100.setTypeface(typeface_regular)
            amount_button_500.setTypeface(typeface_regular)
            amount_button_1000.setTypeface(typeface_regular)
            amount_button_1500.setTypeface(typeface_regular)
            amount_button_2000.setTypeface(typeface_regular)
            amount_button_5000.setTypeface(typeface_regular)
            btn_amount_next.setTypeface(typeface_regular)
            payment_destail_customer_name.setTypeface(typeface_regular)
            payment_destail_acount_number_label.setTypeface(typeface_regular)
            payment_destail_acount_number.setTypeface(typeface_regular)
            payment_destail_mobile_label.setTypeface(typeface_regular)
            payment_destail_mobile_number.setTypeface(typeface_regular)
            payment_destail_amount_label.setTypeface(typeface_regular)
            payment_destail_amount.setTypeface(typeface_regular)
            payment_destail_comission_label.setTypeface(typeface_regular)
            payment_destail_comission.setTypeface(typeface_regular)
            btn_payment_detail_next.setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tv_payment_finger_option_title).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tvFingerPrint).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tvFace).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tvotp).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tvPin).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tviewTitle1).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tviewtitle2).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tviewTitle3).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tviewtitle4).setTypeface(typeface_regular)
            tvResentOpt.setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tviewtitle8).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tviewtitle9).setTypeface(typeface_regular)
            btn_otp_confrim.setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tv_success_congratulation).setTypeface(typeface_bold)
            findViewById<TextView>(R.id.tv_susccessful_message).setTypeface(typeface_regular)
            findViewById<TextView>(R.id.tv_success_handover_money_pay_success).setTypeface(
                typeface_bold
            )
            findViewById<Button>(R.id.btnBalance).setTypeface(typeface_bold)
        } else {
            findViewById<Button>(R.id.btnBalance).setText(getString(R.string.tab_for_balance_ban))

            tv_title.setText(getString(R.string.payment_buy))
            findViewById<Button>(R.id.btn_scantype_manual_scan_type).setText(getString(R.string.manual))
            findViewById<Button>(R.id.btn_scantype_nfc_scan_type).setText(getString(R.string.nfc))
            findViewById<Button>(R.id.btn_scantype_qr_scan_type).setText(getString(R.string.qr))
            findViewById<TextView>(R.id.scan_typ_tv_account_no_scan_type).setText(
                getString(
                    R.string.sp_account_no
                )
            )
            findViewById<Button>(R.id.btn_scan_typ_next_scan_type).setText(getString(R.string.next_bangla))
            findViewById<TextView>(R.id.accountNumber).setText(getString(R.string.sp_account_no))
            findViewById<TextView>(R.id.tvMobileNumber).setText(getString(R.string.mobile_no_sp))
            amount_enter_amount.setText(getString(R.string.enter_money_amount))
            amount_chooose.setText(getString(R.string.select_amount))
            btn_amount_next.setText(getString(R.string.next_bangla))
            payment_destail_acount_number_label.setText(getString(R.string.sp_account_no))
            payment_destail_mobile_label.setText(getString(R.string.mobile_no_sp))
            payment_destail_amount_label.setText(getString(R.string.amount_unit))
            payment_destail_comission_label.setText(getString(R.string.commission_money))
            payment_destail_balance_label.setText(getString(R.string.balance_p))
            btn_payment_detail_next.setText(getString(R.string.next_bangla))

            findViewById<TextView>(R.id.tv_payment_finger_option_title).setText(getString(R.string.payment_finger_choose_authorization_bangal))
            findViewById<TextView>(R.id.tvFingerPrint).setText(getString(R.string.payment_finger_print_bangla))
            findViewById<TextView>(R.id.tvotp).setText(getString(R.string.payment_otp_bangla))
            findViewById<TextView>(R.id.tvFace).setText(getString(R.string.payment_face_bangla))
            findViewById<TextView>(R.id.tvPin).setText(getString(R.string.payment_pin_bangla))
            findViewById<TextView>(R.id.tviewTitle1).setText(getString(R.string.otp_send_to_customer))
            findViewById<TextView>(R.id.tviewTitle3).setText(getString(R.string.sent))
            findViewById<TextView>(R.id.tviewtitle4).setText(getString(R.string.enter_otp_here))
            tvResentOpt.setText(getString(R.string.otp_again))
            btn_otp_confrim.setText(getString(R.string.confirm_bangla))

            findViewById<TextView>(R.id.tv_success_congratulation).setText(getString(R.string.congrates))
            findViewById<TextView>(R.id.tv_susccessful_message).setText(getString(R.string.trans_success))
            findViewById<TextView>(R.id.tv_success_handover_money_pay_success).setText(
                getString(
                    R.string.hand_over_money
                )
            )
            btn_sucessBackhome.setText(getString(R.string.back_to_home_bangla))

        }
    }


    /**
     * Looks up the NFC adapter and, when it exists and is enabled, prepares pendingIntent and
     * mFilters for the foreground dispatch that onResume turns on. A missing or disabled adapter
     * makes it return early. A message is shown only when nfcMessageEnabled is true, which the NFC
     * button sets, so the call from onCreate stays silent.
     */
    fun setupNfc() {
        // Get the default NFC adapter from Android
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)

        if (nfcAdapter == null) {
            if (!nfcMessageEnabled) {
                return
            }

            if ("BAN" != globalVariable.language) {
                p.a(this@Purchase, getString(R.string.nfc_not_support_english))
            } else {
                p.b(this@Purchase, getString(R.string.nfc_not_support))
            }
            return
        }

        // The !! cannot fail here, because the null case already returned above.
        if (!nfcAdapter!!.isEnabled) {
            if (!nfcMessageEnabled) {
                return
            }

            if ("BAN" != globalVariable.language) {
                p.a(this@Purchase, getString(R.string.enable_nfc_english))
            } else {
                p.b(this@Purchase, getString(R.string.enable_nfc))
            }
            return
        }

        // Read all data to detect type of card
        pendingIntent = PendingIntent.getActivity(
            this, 0,
            Intent(
                this,
                Purchase::class.java
            ).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0
        )

        val techDetected = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
        mFilters = arrayOf(techDetected)
        try {
            techDetected.addDataType("*/*")
        } catch (e: IntentFilter.MalformedMimeTypeException) {
            // A MalformedMimeTypeException is rethrown as an unchecked exception, so setup never
            // continues with a half-built filter.
            throw RuntimeException("fail", e)
        }

        // If activity is started because of NFC tag scanning
        if (intent != null) {
            NfcReader.readNfcTag(intent, this)
        }

    }

    /**
     * Replaces the default back action with a cancelable quit prompt. Nothing leaves the screen
     * unless the positive button is tapped; that button passes the dialog and button index to
     * LogoutDialogHandler.onQuitConfirmed. The negative button only dismisses the prompt.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)

        builder.setMessage(R.string.payment_quit)

        builder.setCancelable(true)
        builder.setPositiveButton(R.string.log_out_ok) { dialog, which ->
            LogoutDialogHandler.onQuitConfirmed(this, dialog, which)
        }
        builder.setNegativeButton(R.string.log_out_cancel) { dialog, _ -> dialog.dismiss() }
        val alertDialog = builder.show()

        // The message and button texts are applied again to the shown dialog's own views, which
        // are found through the platform ids. These casts assume the dialog uses those standard
        // ids.
        val textView = alertDialog.findViewById<View>(android.R.id.message) as TextView
        val button1 = alertDialog.findViewById<View>(android.R.id.button1) as Button
        val button2 = alertDialog.findViewById<View>(android.R.id.button2) as Button

        textView.setText(R.string.payment_quit)
        button1.setText(R.string.log_out_ok)
        button2.setText(R.string.log_out_cancel)
    }

    /**
     * Looks up every view, wires all click, key and text listeners, and registers the LiveData
     * observers that move the screen between steps. setContentView must come before any
     * findViewById. globalVariable must be assigned before fontset, setupNfc and the listeners
     * read its language and session values.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase)

        typeface_regular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        typeface_bold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The cast assumes the application object is a GlobalVariable. Every request builder reads
        // device, user and session ids from it.
        globalVariable = applicationContext as GlobalVariable
        pDialog = p.e(this@Purchase)

        payment_viewmodel = ViewModelProviders.of(this@Purchase).get(Payment_ViewModel::class.java)
        finger_Verification_ViewModel =
            ViewModelProviders.of(this@Purchase).get(Finger_Verification_ViewModel::class.java)

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this@Purchase)

        balanceViewModel = ViewModelProviders.of(this@Purchase).get(Balance_ViewModel::class.java)
        // The countdown starts here, and onResume, which follows onCreate, cancels and restarts
        // it.
        timer = LogoutUtil.timer(this@Purchase).start()

        // The last known location is read only once. No location updates are requested, so
        // latitude and longitude never change after this listener runs.
        fusedLocationClient.lastLocation.addOnSuccessListener { location: Location? ->
            // The last known location can be null
            latitude = location?.latitude?.toString() ?: latitude
            longitude = location?.longitude?.toString() ?: longitude
        }

        layout_scan_type = findViewById(R.id.layout_scan_type)
        layout_amount = findViewById(R.id.layout_amount)
        layout_payment_details = findViewById(R.id.layout_payment_details)
        layout_payment_finger_otption = findViewById(R.id.layout_payment_finger_otption)
        layout_finger = findViewById(R.id.layout_finger)
        layout_opt = findViewById(R.id.layout_opt)
        layout_payment_opt_confirm = findViewById(R.id.layout_payment_opt_confirm)
        layout_success = findViewById(R.id.layout_success)
        btn_payment_detail_next = findViewById(R.id.btn_payment_detail_next)

        btn_back = findViewById<ImageView>(R.id.btn_back)
        tv_agent_name = findViewById<TextView>(R.id.tv_agent_name)
        img_agent_photo = findViewById<CircularImageView>(R.id.img_agent_photo)
        img_welcome_menut = findViewById<ImageView>(R.id.img_welcome_menut)
        tv_title = findViewById<TextView>(R.id.tv_title)
        scan_typ_layout_account_no = findViewById<LinearLayout>(R.id.scan_typ_layout_account_no)
        scan_typ_tv_account_no = findViewById<TextView>(R.id.scan_typ_tv_account_no_scan_type)
        scan_typ_txtAccount = findViewById<EditText>(R.id.scan_typ_txtAccount)
        btn_manual = findViewById<Button>(R.id.btn_manual)
        btn_scantype_manual = findViewById<Button>(R.id.btn_scantype_manual_scan_type)
        btn_scantype_nfc = findViewById<Button>(R.id.btn_scantype_nfc_scan_type)
        btn_scantype_qr = findViewById<Button>(R.id.btn_scantype_qr_scan_type)
        btn_scan_typ_next = findViewById<Button>(R.id.btn_scan_typ_next_scan_type)

        amount_customer_name = findViewById<TextView>(R.id.amount_customer_name)
        amount_customer_image = findViewById<CircularImageView>(R.id.amount_customer_image)
        amount_acount_number = findViewById<TextView>(R.id.amount_acount_number)
        amount_mobile_number = findViewById(R.id.amount_mobile_number)
        amount_enter_amount = findViewById<TextView>(R.id.amount_enter_amount)
        amount_txtAmount = findViewById<EditText>(R.id.amount_txtAmount)
        amount_chooose = findViewById<TextView>(R.id.amount_chooose)
        amount_button_100 = findViewById<Button>(R.id.amount_button_100)
        amount_button_500 = findViewById<Button>(R.id.amount_button_500)
        amount_button_1000 = findViewById<Button>(R.id.amount_button_1000)
        amount_button_1500 = findViewById<Button>(R.id.amount_button_1500)
        amount_button_2000 = findViewById<Button>(R.id.amount_button_2000)
        amount_button_5000 = findViewById<Button>(R.id.amount_button_5000)
        btn_amount_next = findViewById<Button>(R.id.btn_amount_next)
        payment_destail_customer_image = findViewById<CircularImageView>(R.id.payment_destail_customer_image)
        payment_destail_customer_name = findViewById<TextView>(R.id.payment_destail_customer_name)
        payment_destail_acount_number_label =
            findViewById<TextView>(R.id.payment_destail_acount_number_label)
        payment_destail_acount_number = findViewById<TextView>(R.id.payment_destail_acount_number)
        payment_destail_mobile_label = findViewById<TextView>(R.id.payment_destail_mobile_label)
        payment_destail_mobile_number = findViewById<TextView>(R.id.payment_destail_mobile_number)
        payment_destail_amount_label = findViewById<TextView>(R.id.payment_destail_amount_label)
        payment_destail_amount = findViewById<TextView>(R.id.payment_destail_amount)
        payment_destail_comission_label = findViewById<TextView>(R.id.payment_destail_comission_label)
        payment_destail_comission = findViewById<TextView>(R.id.payment_destail_comission)
        val payment_destail_balance: TextView = findViewById<TextView>(R.id.payment_destail_balance)
        payment_destail_balance_label = findViewById<TextView>(R.id.payment_destail_balance_label)
        val payment_destail_layout_amount: LinearLayout =
            findViewById<LinearLayout>(R.id.payment_destail_layout_amount)
        val payment_destail_layout_commiision: LinearLayout =
            findViewById<LinearLayout>(R.id.payment_destail_layout_commiision)
        payment_destail_layout_balance = findViewById<LinearLayout>(R.id.payment_destail_layout_balance)

        btn_otp_confrim = findViewById<Button>(R.id.btn_otp_confrim)
        txtOTP_1 = findViewById<EditText>(R.id.txtOTP_1)
        txtOTP_2 = findViewById<EditText>(R.id.txtOTP_2)
        txtOTP_3 = findViewById<EditText>(R.id.txtOTP_3)
        txtOTP_4 = findViewById<EditText>(R.id.txtOTP_4)
        txtOTP_5 = findViewById<EditText>(R.id.txtOTP_5)
        txtOTP_6 = findViewById<EditText>(R.id.txtOTP_6)
        btn_cross_opt = findViewById<FrameLayout>(R.id.btn_cross_opt)
        tvResentOpt = findViewById<TextView>(R.id.tvResentOpt)
        btn_sucessBackhome = findViewById<Button>(R.id.btn_sucessBackhome_suc)


        // The balance row on the details panel is hidden here, and nothing in this screen makes it
        // visible again.
        payment_destail_layout_balance.setVisibility(View.GONE)

        // Back button
        btn_back.setOnClickListener {
            // The in-screen back arrow walks one step backwards. From the scan step it opens
            // Welcome_Activity. Otherwise it goes from amount to scan, from details to amount,
            // from the option panel to details, and from the OTP panel to the option panel,
            // clearing the OTP boxes on the last two moves. Any other state (finger capture, error
            // or success) clears the OTP boxes and the stored customer number and account id, then
            // opens Welcome_Activity. This activity is not finished in either case.
            val intent = Intent(this, Welcome_Activity::class.java)
            if (layout_scan_type.getVisibility() == View.VISIBLE) {
                startActivity(intent)
            } else if (layout_amount.getVisibility() == View.VISIBLE) {
                layout_amount.setVisibility(View.GONE)
                layout_scan_type.setVisibility(View.VISIBLE)
            } else if (layout_payment_details.getVisibility() == View.VISIBLE) {
                layout_payment_details.setVisibility(View.GONE)
                layout_amount.setVisibility(View.VISIBLE)
            } else if (layout_payment_finger_otption.getVisibility() == View.VISIBLE) {
                layout_payment_finger_otption.setVisibility(View.GONE)
                layout_payment_details.setVisibility(View.VISIBLE)
                clearOtpFields()
            } else if (layout_payment_finger_otption.getVisibility() == View.VISIBLE) {
                layout_payment_finger_otption.setVisibility(View.GONE)
                layout_payment_details.setVisibility(View.VISIBLE)
                clearOtpFields()
            } else if (layout_payment_opt_confirm.getVisibility() == View.VISIBLE) {
                layout_payment_opt_confirm.setVisibility(View.GONE)
                layout_payment_finger_otption.setVisibility(View.VISIBLE)
                clearOtpFields()
            } else {
                clearOtpFields()
                clearSessionAmounts()
                startActivity(intent)
            }
        }


        // The agent name is shown only when an agentId is present.
        if (globalVariable.agentId != null) {
            tv_agent_name.text = globalVariable.agentName
        }

        // The photo is Base64 text decoded with flag 0 (DEFAULT). A decode exception is swallowed,
        // so the layout's image stays. Bytes that are not an image make decodeByteArray return
        // null.
        if (globalVariable.agentPhoto != null) {
            try {
                val imageAsBytes: ByteArray = Base64.decode(globalVariable.agentPhoto, 0)
                val bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
                img_agent_photo.setImageBitmap(bitmap)
            } catch (e: Exception) {
            }
        }


        img_welcome_menut.setOnClickListener {
            val intent = Intent(this, MenuWelcomeActivity::class.java)
            startActivity(intent)
        }

        // Manual mode clears any previous account text, shows the input row and the Next button,
        // and restyles the three mode buttons so only Manual looks selected. It does not change
        // nfcMessageEnabled.
        btn_scantype_manual.setOnClickListener {
            scan_typ_txtAccount.setText("")
            scan_typ_layout_account_no.visibility = View.VISIBLE
            btn_scan_typ_next.visibility = View.VISIBLE
            btn_scantype_manual.background = resources.getDrawable(R.drawable.scantype_button_selected_background)
            btn_scantype_manual.setTextColor(resources.getColor(R.color.white))
            btn_scantype_nfc.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btn_scantype_nfc.setTextColor(resources.getColor(R.color.payment_textview_text_color))
            btn_scantype_qr.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btn_scantype_qr.setTextColor(resources.getColor(R.color.payment_textview_text_color))
        }

        // NFC mode hides the typed-entry row, because the account number comes from onNewIntent.
        // nfcMessageEnabled is set before setupNfc, so a missing or disabled adapter is reported
        // to the user.
        btn_scantype_nfc.setOnClickListener {
            nfcMessageEnabled = true
            scan_typ_txtAccount.setText("")
            scan_typ_layout_account_no.visibility = View.GONE
            btn_scan_typ_next.visibility = View.GONE
            btn_scantype_nfc.background =
                resources.getDrawable(R.drawable.scantype_button_selected_background)
            btn_scantype_nfc.setTextColor(resources.getColor(R.color.white))
            btn_scantype_manual.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btn_scantype_manual.setTextColor(resources.getColor(R.color.payment_textview_text_color))
            btn_scantype_qr.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btn_scantype_qr.setTextColor(resources.getColor(R.color.payment_textview_text_color))
            setupNfc()
        }

        // QR mode only clears the field, hides the entry row and shows a language-specific
        // message; no scan is started. It turns nfcMessageEnabled off, so later setupNfc calls
        // stay silent.
        btn_scantype_qr.setOnClickListener {
            nfcMessageEnabled = false
            scan_typ_txtAccount.setText("")
            scan_typ_layout_account_no.visibility = View.GONE
            btn_scan_typ_next.visibility = View.GONE
            btn_scantype_qr.background =
                resources.getDrawable(R.drawable.scantype_button_selected_background)
            btn_scantype_qr.setTextColor(resources.getColor(R.color.white))
            btn_scantype_manual.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btn_scantype_manual.setTextColor(resources.getColor(R.color.payment_textview_text_color))
            btn_scantype_nfc.background = resources.getDrawable(R.drawable.scantyp_button_border)
            btn_scantype_nfc.setTextColor(resources.getColor(R.color.payment_textview_text_color))

            if ("BAN" != globalVariable.language) {
                p.a(this@Purchase, getString(R.string.qr_coming_soon_english))
            } else {
                p.b(this@Purchase, getString(R.string.qr_coming_soon))
            }
        }

        // btn_manual, the Next button and the keyboard's Next action all apply the same check. An
        // empty account field shows a language-specific message. Otherwise the lookup is sent when
        // p.a returns true, and p.c runs when it returns false. sendDebitRequest repeats that p.a
        // check itself.
        btn_manual.setOnClickListener {
            if (scan_typ_txtAccount.text.toString() == "") {
                if ("BAN" != globalVariable.language) {
                    p.a(this@Purchase, getString(R.string.customer_account_number_p))
                } else {
                    p.b(this@Purchase, getString(R.string.account_number_bangla))
                }
            } else {
                if (!p.a(this@Purchase)) {
                    p.c(this@Purchase)
                } else {
                    sendDebitRequest()
                }
            }
        }

        // Only IME_ACTION_NEXT is handled and consumed by returning true. Other actions return
        // false, so the keyboard's default handling runs.
        scan_typ_txtAccount.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (scan_typ_txtAccount.text.toString() == "") {
                        if ("BAN" != globalVariable.language) {
                            p.a(this@Purchase, getString(R.string.customer_account_number_p))
                        } else {
                            p.b(this@Purchase, getString(R.string.account_number_bangla))
                        }
                    } else {
                        // Fetch the account information
                        if (!p.a(this@Purchase)) {
                            p.c(this@Purchase)
                        } else {
                            sendDebitRequest()
                        }
                    }
                    return true
                }
                return false
            }
        })

        // The check is the same as for btn_manual, but the empty-field messages use different
        // string resources.
        btn_scan_typ_next.setOnClickListener {
            if (scan_typ_txtAccount.text.toString() == "") {
                if ("BAN" != globalVariable.language) {
                    p.a(this@Purchase, getString(R.string.customer_account_number))
                } else {
                    p.b(this@Purchase, getString(R.string.customer_ac_number))
                }
            } else {
                // Fetch the account information
                if (!p.a(this@Purchase)) {
                    p.c(this@Purchase)
                } else {
                    sendDebitRequest()
                }
            }
        }

        // Sends the amount for a charge quote through sendTransfer. The screen moves to the
        // details panel only in the chargeData observer.
        btn_amount_next.setOnClickListener {
            if (amount_txtAmount.text.toString() == "") {
                if ("BAN" != globalVariable.language) {
                    p.a(this@Purchase, getString(R.string.enter_amount_purchase))
                } else {
                    p.b(this@Purchase, getString(R.string.enter_amount_p))
                }
            } else {
                if (!p.a(this@Purchase)) {
                    p.c(this@Purchase)
                } else {
                    sendTransfer()
                }
            }
        }

        // Behaves like the amount Next button, but is triggered by IME_ACTION_DONE. Other actions
        // are left to the keyboard.
        amount_txtAmount.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (amount_txtAmount.text.toString() == "") {
                        if ("BAN" != globalVariable.language) {
                            p.a(this@Purchase, getString(R.string.enter_amount_purchase))
                        } else {
                            p.b(this@Purchase, getString(R.string.enter_amount_p))
                        }
                    } else {
                        if (!p.a(this@Purchase)) {
                            p.c(this@Purchase)
                        } else {
                            sendTransfer()
                        }
                    }
                    return true
                }
                return false
            }
        })

        // Unlike the other steps, moving to the option panel sends no request; it only swaps
        // layouts.
        btn_payment_detail_next.setOnClickListener {
            transactionCount++
            layout_payment_details.visibility = View.GONE
            layout_payment_finger_otption.visibility = View.VISIBLE
        }

        // The preset buttons only set the text. The watcher below then reformats it, so the field
        // can end up showing p.b's output rather than the literal digits.
        amount_button_100.setOnClickListener {
            amount_txtAmount.setText("100")
        }
        amount_button_500.setOnClickListener {
            amount_txtAmount.setText("500")
        }
        amount_button_1000.setOnClickListener {
            amount_txtAmount.setText("1000")
        }
        amount_button_1500.setOnClickListener {
            amount_txtAmount.setText("1500")
        }
        amount_button_2000.setOnClickListener {
            amount_txtAmount.setText("2000")
        }
        amount_button_5000.setOnClickListener {
            amount_txtAmount.setText("5000")
        }

        // Reformats the amount on every edit through p.b. Input longer than 8 characters is not
        // trimmed: the cursor is placed at index 7 and an error is shown, so a 9-character entry
        // keeps all 9 characters. For 1 to 8 characters, the watcher removes itself before
        // setText, because setText would call afterTextChanged again and recurse. It then moves
        // the cursor to the end and re-attaches itself.
        amount_txtAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {

                try {
                    if (amount_txtAmount.getText().toString().length <= 0) {

                    } else {
                        if (s.length > 8) {
                            amount_txtAmount.setSelection(7)
                            if ("BAN" != globalVariable.language) {
                                amount_txtAmount.error = getString(R.string.max_6_digit_english)
                            } else {
                                amount_txtAmount.error = getString(R.string.highest_6digit)
                            }
                        } else {
                            if (s.length <= 8) {
                                amount_txtAmount.removeTextChangedListener(this)

                                var amt = p.b(amount_txtAmount.getText().toString())
                                Log.e("formatAmount-->", amt)

                                // The watcher is re-attached whether or not the formatted text
                                // is empty.
                                if (amt != "") {
                                    amount_txtAmount.setText(amt)
                                    amount_txtAmount.setSelection(amount_txtAmount.getText().toString().length)
                                }
                                amount_txtAmount.addTextChangedListener(this)
                            }
                        }
                    }

                } catch (e: Exception) {
                    // On any exception the watcher is removed before it is added again. This keeps
                    // it registered exactly once, even if the failure happened while it was
                    // detached.
                    e.printStackTrace()
                    amount_txtAmount.removeTextChangedListener(this)
                    amount_txtAmount.addTextChangedListener(this)
                }


            }
        })

        // Opens Welcome_Activity without finishing this screen and without clearing its stored
        // values.
        btn_sucessBackhome.setOnClickListener {
            val i = Intent(
                this@Purchase,
                Welcome_Activity::class.java
            )
            startActivity(i)
        }

        // Requires the first four OTP boxes to be filled, and only those four are joined into
        // otpValue. Example: with boxes 1-3 filled and box 4 empty, a language-specific message is
        // shown and nothing is sent.
        btn_otp_confrim.setOnClickListener {
            if (txtOTP_1.text.length == 0 || txtOTP_2.text.length == 0 || txtOTP_3.text.length == 0 || txtOTP_4.text.length == 0) {
                if ("BAN" != globalVariable.language) {
                    p.a(this@Purchase, getString(R.string.otp_all))
                } else {
                    p.b(this@Purchase, getString(R.string.enter_otp_all))
                }
            } else {
                if (!p.a(this@Purchase)) {
                    p.c(this@Purchase)
                } else {
                    submitOtpPayment()
                }
            }
        }

        // Erases the focused box and moves focus one box back. For example, with box 3 focused it
        // clears box 3 and focuses box 2. Box 1 keeps focus after clearing. If none of the first
        // four boxes has focus, nothing happens.
        btn_cross_opt.setOnClickListener {
            if (txtOTP_1.hasFocus()) {
                txtOTP_1.setText("")
                txtOTP_1.requestFocus()
            } else if (txtOTP_2.hasFocus()) {
                txtOTP_2.setText("")
                txtOTP_1.requestFocus()
            } else if (txtOTP_3.hasFocus()) {
                txtOTP_3.setText("")
                txtOTP_2.requestFocus()
            } else if (txtOTP_4.hasFocus()) {
                txtOTP_4.setText("")
                txtOTP_3.requestFocus()
            }
        }

        // Resending sets the OTP flags, clears the four boxes and asks for a new OTP for the
        // account in the entry field. The request body is the same as layout_opt's below. The OTP
        // panel is shown again only by the otpData observer.
        tvResentOpt.setOnClickListener {
            fingerFlag = "N"
            otpFlag = "Y"
            if (!p.a(this@Purchase)) {
                p.c(this@Purchase)
            } else {
                txtOTP_1.setText("")
                txtOTP_2.setText("")
                txtOTP_3.setText("")
                txtOTP_4.setText("")
                var model: Payment_Model
                model = Payment_Model()
                model.request_code = EncodingUtil.encode("1")
                model.deviceid = EncodingUtil.encode(globalVariable.deviceId)
                model.userid = EncodingUtil.encode(globalVariable.userId)
                model.session_id = EncodingUtil.encode(globalVariable.sessionId)
                model.debit_account_no = EncodingUtil.encode(scan_typ_txtAccount.text.toString())
                payment_viewmodel.sendOtp(model, this@Purchase)
            }
        }

        // Choosing OTP sends the same request as resend but leaves the boxes untouched. The
        // otpData observer then moves the screen to the OTP panel.
        layout_opt.setOnClickListener {
            fingerFlag = "N"
            otpFlag = "Y"
            if (!p.a(this@Purchase)) {
                p.c(this@Purchase)
            } else {
                var model: Payment_Model
                model = Payment_Model()
                model.request_code = EncodingUtil.encode("1")
                model.deviceid = EncodingUtil.encode(globalVariable.deviceId)
                model.userid = EncodingUtil.encode(globalVariable.userId)
                model.session_id = EncodingUtil.encode(globalVariable.sessionId)
                model.debit_account_no = EncodingUtil.encode(scan_typ_txtAccount.text.toString())
                payment_viewmodel.sendOtp(model, this@Purchase)
            }
        }

        // Choosing fingerprint shows pDialog and asks for the enroll status, using the accountId
        // and customerNo saved from the account-info reply. The capture panel appears only in the
        // enrollStatusData observer, which also dismisses pDialog.
        layout_finger.setOnClickListener {
            fingerFlag = "FV"
            otpFlag = "N"
            if (!p.a(this@Purchase)) {
                p.c(this@Purchase)
            } else {
                pDialog.show()
                var model: Finger_Enroll_Status_Model
                model = Finger_Enroll_Status_Model()
                model.request_code = EncodingUtil.encode("1")
                model.account_id = EncodingUtil.encode(accountId)
                model.cust_no = EncodingUtil.encode(customerNo)
                finger_Verification_ViewModel.getEnrollStatus(model, this@Purchase)
            }
        }

        // OTP code area
        txtOTP_1.setOnKeyListener(object : View.OnKeyListener {
            // A delete key-down on the focused box clears it and returns true, so the default
            // delete does not also run. Box 1 keeps focus; boxes 2-4 hand focus to the previous
            // box in their own listeners. Key-ups and other keys return false.
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {


                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // Perform action on key press


                        if (txtOTP_1.hasFocus()) {
                            txtOTP_1.setText("")
                            txtOTP_1.requestFocus()
                            return true
                        }
                        return false


                    }

                    return false


                }

                return false


            }


        })

        txtOTP_2.setOnKeyListener(object : View.OnKeyListener {
            // Same as box 1, except that focus moves back to box 1 after clearing, so repeated
            // deletes walk the cursor leftward.
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {


                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // Perform action on key press


                        if (txtOTP_2.hasFocus()) {
                            txtOTP_2.setText("")
                            txtOTP_1.requestFocus()
                            return true
                        }

                        return false

                    }
                    return false


                }


                return false


            }


        })

        txtOTP_3.setOnKeyListener(object : View.OnKeyListener {
            // Clearing box 3 returns focus to box 2.
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {


                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // Perform action on key press


                        if (txtOTP_3.hasFocus()) {
                            txtOTP_3.setText("")
                            txtOTP_2.requestFocus()
                            return true
                        }
                        return false


                    }
                    return false


                }
                return false


            }


        })

        txtOTP_4.setOnKeyListener(object : View.OnKeyListener {
            // Clearing box 4 returns focus to box 3. Box 4's text watcher then finds an empty box
            // and does not submit.
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {


                    if (event.action == KeyEvent.ACTION_DOWN) {
                        // Perform action on key press


                        if (txtOTP_4.hasFocus()) {
                            txtOTP_4.setText("")
                            txtOTP_3.requestFocus()
                            return true
                        }
                        return false


                    }
                    return false


                }
                return false


            }


        })
        txtOTP_1.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Emptying a box, whether by delete, the cross button or a programmatic clear,
                // pulls focus back onto that box.
                if (txtOTP_1.text.length == 0) {
                    txtOTP_1.requestFocus()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // As soon as a box holds one character, focus jumps forward. Example: typing a digit
            // into box 1 calls onTextChanged with length 1, so box 1 loses focus and box 2 gets
            // focus with a visible cursor. Boxes 2 and 3 do the same toward boxes 3 and 4.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (txtOTP_1.text.length == 1) {
                    txtOTP_1.clearFocus()
                    txtOTP_2.requestFocus()
                    txtOTP_2.isCursorVisible = true
                }
            }
        })
        txtOTP_2.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (txtOTP_2.text.length == 0) {
                    txtOTP_2.requestFocus()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (txtOTP_2.text.length == 1) {
                    txtOTP_2.clearFocus()
                    txtOTP_3.requestFocus()
                    txtOTP_3.isCursorVisible = true
                }
            }
        })
        txtOTP_3.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (txtOTP_3.text.length == 0) {
                    txtOTP_3.requestFocus()
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (txtOTP_3.text.length == 1) {
                    txtOTP_3.clearFocus()
                    txtOTP_4.requestFocus()
                    txtOTP_4.isCursorVisible = true
                }
            }
        })
        // Box 4 submits on its own: once all four boxes hold text and box 4 has exactly one
        // character, the payment is sent without a tap on confirm. The same p.a check as the
        // confirm button applies.
        txtOTP_4.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (txtOTP_1.text.length != 0 && txtOTP_2.text.length != 0 && txtOTP_3.text.length != 0 && txtOTP_4.text.length != 0) {
                    if (txtOTP_4.text.length == 0) {
                        txtOTP_4.requestFocus()
                    } else if (txtOTP_4.text.length == 1) {
                        if (!p.a(this@Purchase)) {
                            p.c(this@Purchase)
                        } else {
                            submitOtpPayment()
                        }
                    }
                }
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            // Box 4 is the last box, so a typed digit keeps focus there instead of moving on.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (txtOTP_4.text.length == 1) {
                    txtOTP_4.requestFocus()
                    txtOTP_4.isCursorVisible = true
                }
            }
        })


        // Finger capture
        tv_customer_name = findViewById<TextView>(R.id.tv_customer_name)
        mButtonCapture = findViewById<Button>(R.id.buttonCapture)
        mTxtMessage = findViewById<TextView>(R.id.txtMessage)
        mErrMessage = findViewById<TextView>(R.id.textError)
        mFingerImage = findViewById<ImageView>(R.id.imageViewFinger)
        mButtonStop = findViewById<Button>(R.id.buttonStop)
        btnSubmitPayment = findViewById<Button>(R.id.btnSubmitPayment)
        layout_finger_capture = findViewById<LinearLayout>(R.id.layout_finger_capture)
        layout_payment_finger_verification_error =
            findViewById<LinearLayout>(R.id.layout_payment_finger_verification_error)
        btn_try_again = findViewById<Button>(R.id.btn_try_again)

        // Stays hidden until doneCapture delivers a template.
        btnSubmitPayment.visibility = View.GONE

        // Swaps the verification-error panel back to the capture panel without rebuilding the
        // capture object.
        btn_try_again.setOnClickListener {
            layout_payment_finger_verification_error.visibility = View.GONE
            layout_finger_capture.visibility = View.VISIBLE
        }

        // Hides itself first, so it cannot be tapped again until another capture calls
        // doneCapture. It then sends the payment with the flags set by the finger option. When no
        // string template is present, a message asks for a capture instead.
        btnSubmitPayment.setOnClickListener {
            btnSubmitPayment.visibility = View.GONE
            if (byteTemplate == null || fingerStringTemplate == "") {
                p.a(this@Purchase, "Please Capture Finger print")
            } else {
                submitOtpPayment()
            }

        }
        // Stop and Capture call into whichever capture object enrollFrom selected. They rely on
        // the enroll-status observer having built that object when it showed the capture panel.
        mButtonStop.setOnClickListener {

            if ("O" == enrollFrom) {
                ftrCapture.Cancel()
            } else if ("S" == enrollFrom) {
                ansiCapture.Cancel()
            }
        }
        mButtonCapture.setOnClickListener {


            if ("O" == enrollFrom) {
                ftrCapture.Capture()
            } else if ("S" == enrollFrom) {
                ansiCapture.Capture()
            }

        }

        // Called only after every view field above is assigned, because fontset reads them.
        fontset()

        // Balance button
        var button = findViewById<Button>(R.id.btnBalance)
        i_2.a(this, button)
        var btnBalance = findViewById<Button>(R.id.btnBalance)
        d.a.a.a.b_2.a(btnBalance, null, 1)
        // Asks for the agent's balance using agentAccountNo. Both language branches make the same
        // call before the request is built.
        findViewById<Button>(R.id.btnBalance).setOnClickListener {

            if (!p.a(this)) {
                p.c(this)
            } else {
                var btnBalance = findViewById<Button>(R.id.btnBalance)
                if ("BAN" == globalVariable.language) {
                    d.a.a.a.b_2.a(btnBalance) { }
                } else {
                    d.a.a.a.b_2.a(btnBalance) { }
                }
                // The button stays disabled until the balanceData observer re-enables it, so taps
                // in between send nothing.
                findViewById<Button>(R.id.btnBalance).isEnabled = false

                var model: Balance_Model
                model = Balance_Model()

                model.request_code = EncodingUtil.encode("1")
                model.deviceid = EncodingUtil.encode(globalVariable.deviceId)
                model.session_id = EncodingUtil.encode(globalVariable.sessionId)
                model.account_no = EncodingUtil.encode(globalVariable.agentAccountNo)

                balanceViewModel.getBalance(model, this)
            }
        }

        // Called while nfcMessageEnabled is still false, so an absent or disabled adapter stays
        // silent here. When setup succeeds, pendingIntent and mFilters are ready before the first
        // onResume enables foreground dispatch.
        setupNfc()

        // A null value is ignored. On success, the balance is written onto the button 5000 ms
        // after the reply, and the button is re-enabled at the same time. About 10000 ms after the
        // reply, d.a.a.a.b_2.a is called with R.string.tab. On an error, the button is re-enabled
        // at once and the reply's message is shown.
        balanceViewModel.balanceData.observe(
            this,
            Observer { balanceData: Balance_Data_Model? ->

                if (balanceData == null) return@Observer

                if ("N" == balanceData.errorFlag) {
                    val handler = Handler()
                    handler.postDelayed({
                        btnBalance.isEnabled = true
                        findViewById<Button>(R.id.btnBalance).setText(balanceData.accountBalance + "")
                        findViewById<Button>(R.id.btnBalance).setTypeface(typeface_bold)

                        val handler = Handler()
                        handler.postDelayed({
                            findViewById<Button>(R.id.btnBalance).setTypeface(typeface_bold)
                            var btnBlnc = findViewById<Button>(R.id.btnBalance)
                            d.a.a.a.b_2.a(btnBlnc, R.string.tab)
                        }, 5000L)

                    }, 5000L)
                } else {
                    btnBalance.isEnabled = true
                    d.a.a.a.b_2.a(findViewById<Button>(R.id.btnBalance), R.string.tab)
                    p.a(this, balanceData.errorMessage)
                }

            })

        // An errorFlag of "N" is treated as success by every observer on this screen. On success,
        // the screen moves from scan to amount and fills the amount and details panels with the
        // account title, the typed account and the mobile number. It also saves customerNo,
        // accountId and remarks for later requests and copies the first two into globalVariable,
        // which clearSessionAmounts empties.
        payment_viewmodel.accountInfoData.observe(
            this,
            Observer { model: Payment_Data_Model? ->
                if (model == null) return@Observer

                if ("N" == model.errorFlag) {
                    transactionCount++
                    layout_scan_type.visibility = View.GONE
                    layout_amount.visibility = View.VISIBLE
                    amount_customer_name.setText(model.account_title)
                    amount_acount_number.setText(scan_typ_txtAccount.text)
                    customerNo = model.customer_no.toString()
                    accountId = model.account_id.toString()

                    globalVariable.customerNo = model.customer_no.toString()
                    globalVariable.accountId = model.account_id
                    payment_destail_customer_name.setText(model.account_title)
                    payment_destail_acount_number.setText(scan_typ_txtAccount.text)
                    payment_destail_mobile_number.setText(model.mobile_no)
                    amount_mobile_number.setText(model.mobile_no)

                    remarks = model.remark.toString()

                    // The customer photo is decoded once and reused on both panels. A failed
                    // decode leaves the images as they were.
                    val customerPhoto = model.photo
                    if (customerPhoto != null) {
                        try {
                            val imageAsBytes: ByteArray =
                                Base64.decode(customerPhoto, 0)
                            val bitmap =
                                BitmapFactory.decodeByteArray(
                                    imageAsBytes,
                                    0,
                                    imageAsBytes.size
                                )
                            amount_customer_image.setImageBitmap(bitmap)
                            payment_destail_customer_image.setImageBitmap(bitmap)
                        } catch (e: Exception) {
                        }
                    }

                } else {
                    p.a(this, model.errorMessage)
                }
            })

        // On success, the amount is shown as the field's current text with ".00" appended; for
        // example, a field showing 500 is displayed as 500.00. The charge is displayed, and
        // chargeId and chargeAmount are stored for submitOtpPayment. On error, the screen stays on
        // the amount step.
        payment_viewmodel.chargeData.observe(this, Observer { model: Payment_Data_Model? ->
            if (model == null) return@Observer

            if ("N" == model.errorFlag) {
                transactionCount++
                payment_destail_amount.setText("${amount_txtAmount.text}.00")
                layout_amount.visibility = View.GONE
                layout_payment_details.visibility = View.VISIBLE
                payment_destail_comission.setText(model.charge_amount.toString())
                chargeId = model.charge_id.toString()
                chargeAmount = model.charge_amount.toString()
            } else {
                p.a(this, model.errorMessage)
            }

        })

        // On success, all six OTP boxes are cleared, both the capture and OTP panels are hidden,
        // and the success panel is shown with a subtitle chosen by language. On error, the current
        // panel stays as it is and the reply's message is shown.
        payment_viewmodel.paymentData.observe(this, Observer { model: Payment_Data_Model? ->
            if (model == null) return@Observer

            if ("N" == model.errorFlag) {
                transactionCount++
                txtOTP_1.setText("")
                txtOTP_2.setText("")
                txtOTP_3.setText("")
                txtOTP_4.setText("")
                txtOTP_5.setText("")
                txtOTP_6.setText("")

                layout_finger_capture.visibility = View.GONE
                layout_payment_opt_confirm.visibility = View.GONE
                layout_success.visibility = View.VISIBLE

                if ("BAN" != globalVariable.language) {
                    findViewById<TextView>(R.id.tv_success_handover_money_pay_success).setText(
                        getString(R.string.purchase_success_sub_title)
                    )
                } else {
                    findViewById<TextView>(R.id.tv_success_handover_money_pay_success).setText(
                        getString(R.string.purchase_success_sub_title_ban)
                    )
                }
            } else {
                p.a(this, model.errorMessage)
            }

        })

        // On success, the option panel gives way to the OTP panel, box 1 gets focus and the
        // keyboard is requested. The reply's errorMessage field is then passed to p.d even on this
        // success path.
        payment_viewmodel.otpData.observe(this, Observer { model: Payment_Data_Model? ->
            if (model == null) return@Observer

            if ("N" == model.errorFlag) {
                transactionCount++
                layout_payment_finger_otption.visibility = View.GONE
                layout_payment_opt_confirm.visibility = View.VISIBLE
                txtOTP_1.requestFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.showSoftInput(txtOTP_1, InputMethodManager.SHOW_IMPLICIT)
                p.d(this, model.errorMessage)
            } else {
                p.a(this, model.errorMessage)
            }

        })

        // pDialog is dismissed before the null check, so it closes for every emission. With status
        // "Y", the capture panel replaces the option panel and a capture object of the type named
        // by enrollFrom is built. That object takes this activity both as its context and as its
        // CaptureCallBack. Any other status is shown together with the reply's message.
        finger_Verification_ViewModel.enrollStatusData.observe(this, Observer { model: Finger_Enroll_Status_Data_Model? ->
            pDialog.dismiss()
            if (model == null) return@Observer
            enrollStatus = model.enroll_status
            customerName = model.customer_name
            enrollFrom = model.enroll_from
            if ("Y" == enrollStatus) {
                // Open the finger print capture interface
                tv_customer_name.text = "$customerName"
                layout_payment_finger_otption.visibility = View.GONE
                layout_finger_capture.visibility = View.VISIBLE
                if ("O" == this@Purchase.enrollFrom) {
                    ftrCapture = FTRCapture(
                        mTxtMessage, mErrMessage, mFingerImage,
                        mButtonCapture, this@Purchase, this@Purchase
                    )
                } else if ("S" == this@Purchase.enrollFrom) {
                    ansiCapture = ANSICapture(
                        mTxtMessage,
                        mErrMessage,
                        mFingerImage,
                        mButtonCapture,
                        this@Purchase,
                        this@Purchase
                    )
                } else {
                    p.a(this, "Enroll From Not Found ${enrollFrom}")
                }
            } else {
                p.a(this, "Your Finger Status is ${enrollStatus} ${model.errorMesage}")
            }


        })


    }

    /**
     * Receives scanned tags through foreground dispatch, whichever entry mode is selected, once
     * setupNfc has succeeded. A tag needs both an account number and a serial; if either is empty,
     * a language-specific message is shown and nothing is sent. Otherwise the account number is
     * written into the entry field, which every later request reads, and the lookup is sent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e("Foreground dispatch", "Discovered tag with intent: " + intent)

        // Read the scanned tag
        val nfcModel: NFC_Model = NfcReader.readNfcTag(intent, this)
        if (nfcModel.account_number == "") {
            if ("BAN" != globalVariable.language) {
                p.a(this@Purchase, getString(R.string.nfc_not_english))
            } else {
                p.b(this@Purchase, getString(R.string.nfc_ac_not_found))
            }
            return
        }

        if (nfcModel.nfcTagSerial == "") {
            if ("BAN" != globalVariable.language) {
                p.a(this@Purchase, getString(R.string.nfc_sl_not_found))
            } else {
                p.b(this@Purchase, getString(R.string.nfc_serial_not_found))
            }
            return
        } else {

            scan_typ_txtAccount.setText(nfcModel.account_number)
            nfcTagSerial = nfcModel.nfcTagSerial
            sendDebitRequest()
        }
    }

    /**
     * Restarts the inactivity countdown and enables NFC foreground dispatch with the pending
     * intent, filters and NfcA tech list. Any failure, such as a missing adapter or setupNfc
     * having returned early, is only logged.
     */
    override fun onResume() {
        super.onResume()

        timer.cancel()
        timer.start()

        try {
            NfcAdapter.getDefaultAdapter(this)
            nfcAdapter!!.enableForegroundDispatch(
                this,
                pendingIntent,
                mFilters,
                nfcTechLists
            )
        } catch (ex: Exception) {
            Log.e("", ex.toString())
        }

    }

    /**
     * Pairs with onResume, since foreground dispatch must be turned off while the activity is
     * paused. A missing adapter's exception is only logged.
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
     * The countdown is cancelled while the activity is stopped and started again by onResume.
     */
    public override fun onStop() {
        super.onStop()
        timer.cancel()
    }

    /**
     * Every touch, key or trackball event restarts the countdown, so it only finishes after a full
     * period with no input.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--", "onUserInteraction")
        timer.cancel()
        timer.start()
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Empties the customer number and account id copied into globalVariable. The activity's own
     * customerNo and accountId fields are left unchanged.
     */
    fun clearSessionAmounts() {
        globalVariable.customerNo = ""
        globalVariable.accountId = ""
    }


    /**
     * Builds the charge-quote request: request_code "1", service_id "3", the device and user ids,
     * the typed account, and the amount passed through p.l, each encoded with EncodingUtil. The
     * screen moves on only through the chargeData observer.
     */
    fun sendTransfer() {
        var model: Payment_Model
        model = Payment_Model()
        model.request_code = EncodingUtil.encode("1")
        model.service_id = EncodingUtil.encode("3")
        model.deviceid = EncodingUtil.encode(globalVariable.deviceId)
        model.userid = EncodingUtil.encode(globalVariable.userId)
        model.debit_account_no = EncodingUtil.encode(scan_typ_txtAccount.text.toString())
        model.transferAmount = EncodingUtil.encode(p.l(amount_txtAmount.text.toString()))

        payment_viewmodel.getCharge(model, this)
    }

    /**
     * Sends the final payment for both the OTP and the fingerprint path; fingerFlag and otpFlag
     * tell them apart, and PIN and face are always "N". It reads the typed account, the amount,
     * chargeId, chargeAmount, customerNo, remarks, nfcTagSerial and the location fields. It must
     * therefore run only after the account, charge and option steps have succeeded. Its
     * request_code is "2", where the earlier requests use "1".
     */
    fun submitOtpPayment() {
        otpValue = "${txtOTP_1.text}${txtOTP_2.text}${txtOTP_3.text}${txtOTP_4.text}"
        var model: Payment_Model
        model = Payment_Model()
        model.request_code = EncodingUtil.encode("2")
        model.service_id = EncodingUtil.encode("3")
        model.deviceid = EncodingUtil.encode(globalVariable.deviceId)
        model.userid = EncodingUtil.encode(globalVariable.userId)
        model.session_id = EncodingUtil.encode(globalVariable.sessionId)
        model.debit_account_no = EncodingUtil.encode(scan_typ_txtAccount.text.toString())
        model.transferAmount = EncodingUtil.encode(p.l(amount_txtAmount.text.toString()))
        model.remarks = EncodingUtil.encode(remarks)
        model.fingerFlag = EncodingUtil.encode(fingerFlag)
        model.otpFlag = EncodingUtil.encode(otpFlag)
        model.pinFlag = EncodingUtil.encode("N")
        model.faceFlag = EncodingUtil.encode("N")

        // latitude and longitude stay "0.0" until the last location arrives. If that location is
        // null they keep their previous values.
        model.lng = EncodingUtil.encode(longitude)
        model.lat = EncodingUtil.encode(latitude)
        model.OTP = EncodingUtil.encode(otpValue)
        model.PIN = EncodingUtil.encode("")
        model.nfcTagSerial = EncodingUtil.encode(nfcTagSerial)

        model.charge_id = EncodingUtil.encode(chargeId)
        model.charge_amount = EncodingUtil.encode(p.l(chargeAmount))
        model.customer_no = EncodingUtil.encode(customerNo)

        // The finger template is assigned as it is, not passed through EncodingUtil like the other
        // fields. On the OTP path it is "" unless a capture happened earlier.
        model.fingerTemplete = fingerStringTemplate
        payment_viewmodel.submitPayment(model, this)
    }

    /**
     * Used by both manual entry and NFC reads. It repeats the p.a check, so callers that skip it,
     * such as onNewIntent, still go through it. The account text in the entry field is the value
     * sent.
     */
    fun sendDebitRequest() {
        if (!p.a(this)) {
            p.c(this)
        } else {
            var model: Payment_Model
            model = Payment_Model()

            model.request_code = EncodingUtil.encode("1")
            model.deviceid = EncodingUtil.encode(globalVariable.deviceId)
            model.userid = EncodingUtil.encode(globalVariable.userId)
            model.session_id = EncodingUtil.encode(globalVariable.sessionId)
            model.debit_account_no = EncodingUtil.encode(scan_typ_txtAccount.text.toString())
            payment_viewmodel.getAccountInfo(model, this)
        }
    }


    /**
     * Clears only the first four OTP boxes. Each box's watcher asks for focus when emptied, so box
     * 3 is the last one to request focus. Box 4's watcher does nothing, because the boxes are no
     * longer all filled.
     */
    fun clearOtpFields() {
        txtOTP_1.setText("")
        txtOTP_2.setText("")
        txtOTP_3.setText("")
        txtOTP_4.setText("")
    }

    /**
     * Stores both templates and shows the submit button when templateType is the same reference
     * (===) as "S" or "O". The two branches do the same work in a different order. Any other
     * template type leaves the button hidden.
     */
    override fun doneCapture(
        byteTemplate: ByteArray,
        stringTemplate: String,
        templateType: String
    ) {
        if ("S" === templateType) {
            fingerStringTemplate = stringTemplate
            btnSubmitPayment.visibility = View.VISIBLE
            this.byteTemplate = byteTemplate
        } else if ("O" === templateType) {
            this.byteTemplate = byteTemplate
            btnSubmitPayment.visibility = View.VISIBLE
            fingerStringTemplate = stringTemplate
        }
    }

    /**
     * For request code 2296 on Build.VERSION_CODES.R (API 30) and later, a toast asks for storage
     * access if the app is not the external storage manager. Other request codes only reach the
     * superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (!Environment.isExternalStorageManager()) {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    /**
     * Releases only the capture object that enrollFrom selected, and only if it was built.
     * enrollFrom can be set without any capture object existing.
     */
    override fun onDestroy() {
        super.onDestroy()
        if ("O" == enrollFrom && ::ftrCapture.isInitialized) {
            ftrCapture.destroy()
        } else if ("S" == enrollFrom && ::ansiCapture.isInitialized) {
            ansiCapture.destroy()
        }
    }


    /**
     * For request code 0, the first two results are read as the camera and storage permissions,
     * and a toast is shown if either is denied. With only one result, reading index 1 throws; the
     * exception is printed and no toast appears. An empty result array is skipped.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            0 -> {
                if (grantResults.isNotEmpty()) {
                    try {
                        val cameraPermission = grantResults[0] == PackageManager.PERMISSION_GRANTED
                        val storagePermission =
                            grantResults[1] == PackageManager.PERMISSION_GRANTED
                        if (!cameraPermission || !storagePermission) {
                            Toast.makeText(
                                this,
                                "Allow permission for storage access!",
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
