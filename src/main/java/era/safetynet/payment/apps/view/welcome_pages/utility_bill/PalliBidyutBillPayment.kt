/*
 * Runs the screen where an agent pays a Palli Bidyut electricity bill for a customer, using an SMS
 * account number. The Next button looks up the account, or registers it when the registration
 * panel is showing. The amount-step Next button sends a transfer request, and Submit sends the
 * final payment request. Results come back through LiveData observers that are registered at the
 * end of onCreate. The request fields referenceId, paywallStatus, paymentFlag, chargeId and
 * chargeAmount live on the activity and are cleared whenever the account number is edited. Every
 * button routes through ClickListener, and an integer kind chooses its action.
 */
package era.safetynet.payment.apps.view.welcome_pages.utility_bill

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import app.dialog.ParamEncoder

import app.util.Alerts

import cn.pedant.SweetAlert.SweetAlertDialog
import com.github.razir.progressbutton.bindProgressButton
import com.google.android.material.textfield.TextInputEditText
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.PalliBidyuatModel
import era.safetynet.payment.apps.model.Payment_Model
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity

import app.balance.billpay.PalliBidyutBalanceObserver
import app.balance.billpay.PalliBidyutBillPayClickListener
import app.balance.billpay.PalliBidyutPaymentObserver
import app.viewmodel.BalanceViewModel
import app.viewmodel.PaymentViewModel
import app.viewmodel.PalliViewModel

import unnamed.BillPaymentCallback
import com.github.razir.progressbutton.attachTextChangeAnimator

/**
 * Holds the view models and the per-account request state, so ClickListener and the external
 * observers can read it through the activity reference they are given.
 */
class PalliBidyutBillPayment : AppCompatActivity(){
    lateinit var globalVariable: GlobalVariable
    /**
     * A single dialog is created in onCreate and reused by the lookup, registration and payment
     * requests. It is exposed through getProgressDialog so code outside this class can reach it.
     */
    lateinit var progressDialog: SweetAlertDialog
    lateinit var balanceViewModel: BalanceViewModel

    lateinit var palliBidyuatViewModel :PalliViewModel
    lateinit var paymentViewModel :PaymentViewModel
    /**
     * The payment request sends these four strings as they stand. Editing the SMS account number
     * resets them to empty strings.
     */
    var referenceId:String=""
    var paywallStatus:String=""
    /**
     * When this is "N", the amount step requires a typed customer mobile number instead of
     * looked-up phone and bill number values. Any other value, including the empty value after a
     * reset, requires the looked-up values.
     */
    var paymentFlag:String=""
    /**
     * Both charge fields start as "0" rather than empty, and the account-number watcher restores
     * them to "0". A payment sent before they change therefore carries a charge of "0".
     */
    var chargeId:String="0"
    var chargeAmount:String="0"

    /**
     * Builds the initial state in a fixed order. View models and the progress dialog come first,
     * then panel visibility and listeners, then language labels, and the LiveData observers come
     * last. The observers need the views and fields that exist by then.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palli_bidyut_bill_pay)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Casts the application object. This works only if the manifest's application class is
        // GlobalVariable, otherwise a ClassCastException is thrown here.
        globalVariable = applicationContext as GlobalVariable
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

        palliBidyuatViewModel = ViewModelProviders.of(this).get(PalliViewModel::class.java)
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)
        progressDialog= Alerts.showProgressDialog(this)
        //setup the buttons
        findViewById<LinearLayout>(R.id.layout_registration_info).setVisibility(View.GONE)
        // The amount, commission, total and mobile-number rows and the Submit button start hidden.
        // They are not shown anywhere in this class.
        findViewById<LinearLayout>(R.id.ll_bill_amount).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_commission).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_total_amount).setVisibility(View.GONE)
        findViewById<LinearLayout>(R.id.ll_amount_mobile_no).setVisibility(View.GONE)
        findViewById<Button>(R.id.btnSubmit).setVisibility(View.GONE)
        // ClickListener kinds used here: 0 goes home, 1 goes back, 2 opens the menu, 3 is Next, 4
        // is amount Next and 5 is Submit.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(ClickListener(1,this))
        findViewById<ImageView>(R.id.img_welcome_menut).setOnClickListener(ClickListener(2,this))

        if (globalVariable.agentId != null) {
            val txt = findViewById<View>(R.id.tv_agent_name) as TextView
            txt.text = globalVariable.agentName
        }

        // The agent photo arrives as a Base64 string. Base64.decode throws
        // IllegalArgumentException on malformed input, and the catch absorbs it so the screen
        // still opens without a photo.
        if (globalVariable.agentPhoto != null) try {
            val imageString: ByteArray =
                Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
            // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable image.
            // The ImageView then receives null and shows no picture.
            val bitmap =
                BitmapFactory.decodeByteArray(imageString, 0, imageString.size)
            val resultBitmap: Bitmap? = bitmap

            val cImageView: com.mikhaellopez.circularimageview.CircularImageView =
                findViewById<View>(R.id.img_agent_photo) as CircularImageView
            cImageView.setImageBitmap(resultBitmap)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Any edit to the SMS account number invalidates everything fetched for the previous
        // account. Without this watcher, old bill details and charges could be submitted for a new
        // account.
        findViewById<TextInputEditText>(R.id.et_sms_account_no).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {


            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {


            }

            // Clears both the entry fields and the summary TextViews. The summary TextViews matter
            // most, because the amount step and Submit read the phone and bill number from them.
            override fun afterTextChanged(s: Editable) {
                try {
                    findViewById<TextInputEditText>(R.id.et_bill_no_no).setText("")
                    findViewById<TextInputEditText>(R.id.et_customer_name).setText("")
                    findViewById<TextInputEditText>(R.id.et_mobile_number).setText("")
                    findViewById<TextView>(R.id.tv_polli_amount_customer_name).setText("")
                    findViewById<TextView>(R.id.tv_polli_amount_account_no).setText("")
                    findViewById<TextView>(R.id.tv_polli_amount_bill_number).setText("")
                    findViewById<TextView>(R.id.tv_polli_amount_phone_number).setText("")
                    findViewById<TextView>(R.id.tv_polli_amount_bill_amount).setText("")
                    findViewById<TextView>(R.id.tv_polli_amount_commission).setText("")
                    findViewById<TextView>(R.id.tv_polli_amount_total_amount).setText("")
                    findViewById<TextInputEditText>(R.id.et_amount_bill_no_no).setText("")
                    findViewById<TextInputEditText>(R.id.et_polli_amount_mobile_no).setText("")
                    findViewById<TextInputEditText>(R.id.et_polli_amount).setText("")
                    // Returns the request state to its starting values: empty strings, and "0" for
                    // the charge fields, as declared on the fields.
                    paymentFlag = ""
                    referenceId = ""
                    paywallStatus = ""
                    paymentFlag = ""
                    chargeId = "0"
                    chargeAmount = "0"

                } catch (m: Exception) {
                    m.printStackTrace()
                }
            }
        })

        // Next (kind 3) validates the account entry, then sends either a lookup or a registration
        // request.
        findViewById<Button>(R.id.btnNext).setOnClickListener(ClickListener(3,this))

        // Rewrites the amount as the user types, through Alerts.formatTypedAmount.
        findViewById<TextInputEditText>(R.id.et_polli_amount).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable) {
                try {
                    val amount: TextInputEditText =
                        findViewById<View>(R.id.et_polli_amount) as TextInputEditText
                    // An empty field is left alone, so clearing the amount does not trigger
                    // formatting.
                    if (amount.getText().toString().length > 0) {
                        // Reformat the amount while this watcher is detached to avoid recursion
                        findViewById<TextInputEditText>(R.id.et_polli_amount).removeTextChangedListener(
                            this
                        )
                        try {
                            // The transfer and payment requests strip commas with
                            // Alerts.removeCommas before sending. A formatted value here
                            // therefore does not reach the server as typed.
                            val amt: String = Alerts.formatTypedAmount(
                                (findViewById<View>(R.id.et_polli_amount) as TextInputEditText).getText()
                                    .toString()
                            )
                            // If the formatter returns an empty string, the typed text stays
                            // unchanged and the cursor is not moved.
                            if (!"".equals(amt)) {
                                findViewById<TextInputEditText>(R.id.et_polli_amount).setText(amt)
                                // setText moves the cursor, so it is placed at the end of the new
                                // text. For example, a 5-character result puts the cursor at index
                                // 5, and the user keeps typing after the last digit.
                                findViewById<TextInputEditText>(R.id.et_polli_amount)!!.setSelection(
                                    (findViewById<View>(R.id.et_polli_amount) as TextInputEditText).getText()
                                        .toString().length!!
                                )
                            }
                        } finally {
                            // Re-attaching in finally keeps the watcher active even if formatting
                            // or setText throws. Otherwise, later typing would no longer be
                            // formatted.
                            findViewById<TextInputEditText>(R.id.et_polli_amount).addTextChangedListener(
                                this
                            )
                        }
                    }
                } catch (m: Exception) {
                    m.printStackTrace()
                }
            }
        })
        // The amount-step Next button (kind 4) sends the transfer request, and Submit (kind 5)
        // sends the payment. The success screen's home button (kind 0) returns to
        // Welcome_Activity.
        findViewById<Button>(R.id.btnAmountNext).setOnClickListener(ClickListener(4,this))
        findViewById<Button>(R.id.btnSubmit).setOnClickListener(ClickListener(5,this))
        findViewById<Button>(R.id.btn_sucessBackhome_suc).setOnClickListener(ClickListener(0,this))
        //Multi Lingua Chaneging
        if ("BAN".equals(globalVariable.language)) {
            // In Bengali mode, every label, button caption and success message is overwritten in
            // code, and a few use string resources. Any other language value keeps the layout's
            // text and only changes the agent-name font.
            if ("BAN".equals(globalVariable.language)) {
                findViewById<Button>(R.id.btnBalance).setText(getString(R.string.tab_for_balance_ban))
                val title = findViewById<View>(R.id.tv_title) as TextView
                title.text = "পল্লী বিদ্যুৎ বিল প্রদান "
                val smsAccoutnNo = findViewById<View>(R.id.tv_sms_account_no) as TextView
                smsAccoutnNo.text = "এসএমএস একাউন্ট নম্বর"
                val bill_no = findViewById<View>(R.id.tv_bill_no) as TextView
                bill_no.text = "এসএমএস বিল নম্বর"
                val customer_name = findViewById<View>(R.id.tv_tv_customer_name) as TextView
                customer_name.text = "গ্রাহকের নাম"
                val tv_mobile_number = findViewById<View>(R.id.tv_mobile_number) as TextView
                tv_mobile_number.text = "গ্রাহকের মোবাইল নম্বর"
                findViewById<Button>(R.id.btnNext).setText("পরবর্তী")
                val tv_polli_amount_customer_name_label =
                    findViewById<View>(R.id.tv_polli_amount_customer_name_label) as TextView
                tv_polli_amount_customer_name_label.text = "গ্রাহকের নাম"
                val tv_polli_amount_account_no_label =
                    findViewById<View>(R.id.tv_polli_amount_account_no_label) as TextView
                tv_polli_amount_account_no_label.text = "এসএমএস একাউন্ট নম্বর"
                val tv_polli_amount_bill_number_label =
                    findViewById<View>(R.id.tv_polli_amount_bill_number_label) as TextView
                tv_polli_amount_bill_number_label.text = "এসএমএস বিল নম্বর"
                val tv_polli_amount_phone_number_label =
                    findViewById<View>(R.id.tv_polli_amount_phone_number_label) as TextView
                tv_polli_amount_phone_number_label.text = "গ্রাহকের মোবাইল নম্বর"
                val tv_polli_amount_bill_amount_label =
                    findViewById<View>(R.id.tv_polli_amount_bill_amount_label) as TextView
                tv_polli_amount_bill_amount_label.text = "বিলের পরিমাণ"
                val tv_polli_amount_commission_label =
                    findViewById<View>(R.id.tv_polli_amount_commission_label) as TextView
                tv_polli_amount_commission_label.text = "কমিশন"
                val tv_polli_amount_total_amount_label =
                    findViewById<View>(R.id.tv_polli_amount_total_amount_label) as TextView
                tv_polli_amount_total_amount_label.text = "মোট বিলের পরিমাণ"
                val tv_amount_bill_no = findViewById<View>(R.id.tv_amount_bill_no) as TextView
                tv_amount_bill_no.text = "এসএমএস বিল নম্বর"
                val tv_polli_amount_mobile_no_label =
                    findViewById<View>(R.id.tv_polli_amount__mobile_no_label) as TextView
                tv_polli_amount_mobile_no_label.text = "গ্রাহকের মোবাইল নম্বর"
                val tv_polli_amount_label = findViewById<View>(R.id.tv_polli_amount_label) as TextView
                tv_polli_amount_label.text = "বিলের পরিমাণ"

                findViewById<Button>(R.id.btnAmountNext).setText("পরবর্তী")
                findViewById<Button>(R.id.btnSubmit).setText("সাবমিট")
                val payment_taka_pp = findViewById<View>(R.id.tv_paywall_pay_throught) as TextView
                payment_taka_pp.text = "পেমেন্ট মাধ্যম"
                val txt_congrates = findViewById<View>(R.id.tv_success_congratulation) as TextView
                txt_congrates.text = getString(R.string.congrates)
                val successful_message =
                    findViewById<View>(R.id.tv_susccessful_message) as TextView
                successful_message.text = getString(R.string.trans_success)
                val tv_success_handover_money_pay_success =
                    findViewById<View>(R.id.tv_success_handover_money_pay_success) as TextView
                tv_success_handover_money_pay_success.text = "অনুগ্রহ করে গ্রাহকের নিকট থেকে অর্থ গ্রহণ করুন"
                val txt = findViewById<View>(R.id.btn_sucessBackhome_suc) as Button
                txt.text = getString(R.string.back_to_home_bangla)
            }
        } else {
            // Typeface.createFromAsset sits outside any try block. If this asset cannot be loaded,
            // an exception is thrown from onCreate in non-Bengali mode.
            val custom_font = Typeface.createFromAsset(
                assets,
                "century_gothic_bold.TTF"
            )
            val txt = findViewById<View>(R.id.tv_agent_name) as TextView
            txt.typeface = custom_font
        }

        //Balance setp
        val btnBalance = findViewById<View>(R.id.btnBalance) as Button
        // bindProgressButton ties the button to this activity's lifecycle, so the progress-button
        // library can animate it. attachTextChangeAnimator animates its text changes. The click
        // itself is handled by PalliBidyutBillPayClickListener.
        this.bindProgressButton(btnBalance)

        val btnBalancelc = findViewById<View>(R.id.btnBalance) as Button
        btnBalancelc.attachTextChangeAnimator()
        btnBalance.setOnClickListener(PalliBidyutBillPayClickListener(this))

        // Each Palli LiveData gets a BillPaymentCallback whose first argument selects its
        // handling. palliFirst uses 0, palliSecond uses 1 and palliThird uses 2. Observing with
        // this activity as owner stops delivery once the activity is destroyed.
        palliBidyuatViewModel.palliFirst.observe(this, BillPaymentCallback(0,this))
        palliBidyuatViewModel.palliSecond.observe(this, BillPaymentCallback(1,this))
        // The transfer result from the amount step and the balance result each go to a dedicated
        // observer that holds this activity.
        paymentViewModel.transferResult.observe(this, PalliBidyutPaymentObserver(this))
        palliBidyuatViewModel.palliThird.observe(this, BillPaymentCallback(2,this))
        balanceViewModel.balanceData.observe(this, PalliBidyutBalanceObserver(this))

    }

    /**
     * Both helpers simply call findViewById on every call and cache nothing. They return null when
     * the id is not in the current layout.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)
    fun findCachedView(id: Int): View? = findViewById(id)

    companion object{
        @JvmStatic
        fun getGlobalVariable(obj:PalliBidyutBillPayment):GlobalVariable{
            return obj.globalVariable
        }
        @JvmStatic fun getProgressDialog(obj:PalliBidyutBillPayment):SweetAlertDialog{
            return obj.progressDialog
        }

    }

    /**
     * target is typed Any and cast to PalliBidyutBillPayment at each use. Passing anything else
     * compiles, but throws ClassCastException on the first click.
     */
    internal class ClickListener(private val kind:Int,private val target:Any) : View.OnClickListener {

        /**
         * A kind not matched by any branch makes the click do nothing.
         */
        override fun onClick(view: View) {
            when(kind){
                // Starts the welcome activity without finishing this one, so this screen stays on
                // the back stack.
                0 -> {
                    val intent = Intent((target as PalliBidyutBillPayment), Welcome_Activity::class.java)
                    (target as PalliBidyutBillPayment).startActivity(intent)
                }
                // Whichever panel is visible, search, success or neither, each branch starts
                // BillPayDashboard. The visibility checks do not change where the user goes.
                1 -> {
                    val activity_search_registration = (target as PalliBidyutBillPayment).findViewById<View>(
                        R.id.layout_search_registration
                    ) as LinearLayout
                    if (activity_search_registration.getVisibility() == View.VISIBLE) {
                        val intentReg =
                            Intent((target as PalliBidyutBillPayment), BillPayDashboard::class.java)
                        (target as PalliBidyutBillPayment).startActivity(intentReg)
                    } else if ((target as PalliBidyutBillPayment).findViewById<LinearLayout>(R.id.layout_success).getVisibility() ==
                        View.VISIBLE
                    ) {
                        val intentReg =
                            Intent((target as PalliBidyutBillPayment), BillPayDashboard::class.java)
                        (target as PalliBidyutBillPayment).startActivity(intentReg)
                    } else {
                        val intentReg =
                            Intent((target as PalliBidyutBillPayment), BillPayDashboard::class.java)
                        (target as PalliBidyutBillPayment).startActivity(intentReg)
                    }
                }
                // Opens the menu screen and leaves this activity on the back stack.
                2 -> {
                    val intent = Intent((target as PalliBidyutBillPayment), MenuWelcomeActivity::class.java)
                    (target as PalliBidyutBillPayment).startActivity(intent)
                }
                // Checks run in order, and the first failure shows a message and stops. Example:
                // with an account entered, paymentFlag at its reset value "" and an empty phone
                // summary, the first check fails. With paymentFlag "N" and an empty mobile field,
                // that field gets focus instead.
                4 -> {
                    // The account number must not be empty before any amount-step check runs.
                    if (0 == (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_sms_account_no).getText().toString().length) {
                        (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_sms_account_no)
                            .requestFocus()
                        Alerts.showMessage((target as PalliBidyutBillPayment), "Please Enter SMS Account")
                    }else{
                        // When paymentFlag is not "N", the phone number shown in the summary
                        // TextView is required. An empty summary means no lookup result has filled
                        // it.
                        if ((target as PalliBidyutBillPayment).findViewById<TextView>(R.id.tv_polli_amount_phone_number).getText().toString().length == 0 && !(target as PalliBidyutBillPayment).paymentFlag.equals("N")) {
                            Alerts.showMessage(
                                (target as PalliBidyutBillPayment),
                                "Customer Phone Number is Required.Please Enter SMS Account & prese next"
                            )
                        } else  if ((target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_amount_bill_no_no).getText().toString().length == 0 && !(target as PalliBidyutBillPayment).paymentFlag.equals("N")) {
                            Alerts.showMessage(
                                (target as PalliBidyutBillPayment), "SMS Bill Number is Required.Please Enter SMS Bill Number."
                            )
                        } else if ((target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_polli_amount_mobile_no).getText().toString().length== 0 && (target as PalliBidyutBillPayment).paymentFlag.equals("N")) {
                            (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_polli_amount_mobile_no).requestFocus()
                            // Only in "N" mode is a typed customer mobile number required, and the
                            // field gets focus so the user can enter it at once.
                            Alerts.showMessage(
                                (target as PalliBidyutBillPayment), "Please Enter Customer Mobile Number."
                            )
                        } else if ((target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_polli_amount).getText().toString().length== 0) {
                            (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_polli_amount).requestFocus()
                            // Any non-empty amount passes this check. Its numeric value is not
                            // checked here.
                            Alerts.showMessage(
                                (target as PalliBidyutBillPayment), "Please Enter Amount"
                            )
                        } else {
                            // Without a network, the request is never built and a no-internet
                            // alert is shown instead.
                            if (!Alerts.isNetworkAvailable((target as PalliBidyutBillPayment))) {
                                Alerts.showNoInternet((target as PalliBidyutBillPayment))
                            } else {
                                // Every value is passed through ParamEncoder.encode, including the
                                // fixed request code "1" and service id "5". Unlike kinds 3 and 5,
                                // no progress dialog is shown here. The result arrives on
                                // transferResult.
                                val payment: Payment_Model = Payment_Model()
                                payment.request_code = ParamEncoder.encode("1")
                                payment.service_id = ParamEncoder.encode("5")
                                payment.deviceid = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.deviceId)
                                payment.userid = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.userId)
                                payment.debit_account_no = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.accountNo)
                                // An amount shown as "1,250" is sent as "1250", because
                                // removeCommas runs before encoding.
                                payment.transferAmount = ParamEncoder.encode(
                                    Alerts.removeCommas(
                                        (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(
                                            R.id.et_polli_amount
                                        ).getText().toString()
                                    )
                                )

                                (target as PalliBidyutBillPayment).paymentViewModel.makeTransfer(
                                    payment,
                                    (target as PalliBidyutBillPayment)
                                )
                            }
                        }
                    }
                }

                // Submit builds the final payment request with request code "3" and service id
                // "5". Every field is encoded with ParamEncoder.
                5 -> {
                    if (!Alerts.isNetworkAvailable((target as PalliBidyutBillPayment))) {
                        Alerts.showNoInternet((target as PalliBidyutBillPayment))
                    } else {
                        (target as PalliBidyutBillPayment).progressDialog.show()
                        // The progress dialog is shown before the request is created, so it is
                        // visible while makePayment runs.
                        val palliBidyuatModel: PalliBidyuatModel = PalliBidyuatModel()
                        palliBidyuatModel.requestCode = ParamEncoder.encode("3")
                        palliBidyuatModel.serviceId = ParamEncoder.encode("5")
                        palliBidyuatModel.sessionId = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.sessionId)
                        palliBidyuatModel.deviceId = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.deviceId)
                        palliBidyuatModel.userId = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.userId)
                        palliBidyuatModel.payType = ParamEncoder.encode("CS")
                        palliBidyuatModel.debitAccountNo = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.accountNo)
                        palliBidyuatModel.amount =
                            ParamEncoder.encode(
                            Alerts.removeCommas(
                                (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(
                                    R.id.et_polli_amount
                                ).getText().toString()
                            )
                        )
                        palliBidyuatModel.remarks = ParamEncoder.encode("")
                        palliBidyuatModel.fingerFlag = ParamEncoder.encode("N")
                        palliBidyuatModel.otpFlag = ParamEncoder.encode("N")
                        palliBidyuatModel.pinFlag = ParamEncoder.encode("N")
                        palliBidyuatModel.faceFlag = ParamEncoder.encode("N")
                        palliBidyuatModel.lng = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.longitude)
                        palliBidyuatModel.lat = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.latitude)
                        palliBidyuatModel.otp = ParamEncoder.encode("")
                        palliBidyuatModel.PIN = ParamEncoder.encode("")
                        palliBidyuatModel.nfcTagSerial = ParamEncoder.encode("")
                        // The charge and reference values come from the activity fields. If the
                        // account was just edited, they are "0", "0", "" and "".
                        palliBidyuatModel.chargeId = ParamEncoder.encode((target as PalliBidyutBillPayment).chargeId)
                        palliBidyuatModel.chargeAmount =
                            ParamEncoder.encode(
                            (target as PalliBidyutBillPayment).chargeAmount
                        )
                        palliBidyuatModel.customerCode = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.customerCode)
                        palliBidyuatModel.operationMode = ParamEncoder.encode("E")
                        palliBidyuatModel.password = ParamEncoder.encode("")
                        palliBidyuatModel.smsAccountNumber =
                            ParamEncoder.encode(
                            (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(
                                R.id.et_sms_account_no
                            ).getText().toString()
                        )
                        // The bill number and customer phone are read from the summary TextViews,
                        // not from the entry fields. Only values placed in the summary rows are
                        // submitted.
                        palliBidyuatModel.billNo =
                            ParamEncoder.encode((target as PalliBidyutBillPayment).findViewById<TextView>(
                                R.id.tv_polli_amount_bill_number
                            ).getText().toString())
                        // The phone value is sent exactly as shown in the summary row.
                        palliBidyuatModel.customerPhone =
                            ParamEncoder.encode(
                            (target as PalliBidyutBillPayment).findViewById<TextView>(
                                R.id.tv_polli_amount_phone_number
                            ).getText().toString()
                        )
                        palliBidyuatModel.refernceId = ParamEncoder.encode((target as PalliBidyutBillPayment).referenceId)
                        palliBidyuatModel.appVersion = ParamEncoder.encode("version1.1")
                        palliBidyuatModel.paywallSatus =
                            ParamEncoder.encode(
                            (target as PalliBidyutBillPayment).paywallStatus
                        )
                        (target as PalliBidyutBillPayment).palliBidyuatViewModel.makePayment(
                            palliBidyuatModel
                        )
                    }
                }
                // Next checks run in order: account present, then registration fields if that
                // panel is visible, then account length, then network. Only after all of them pass
                // is a request sent.
                3 -> {
                    if (0 == (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_sms_account_no).getText().toString().length) {
                        (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_sms_account_no)
                            .requestFocus()
                        Alerts.showMessage(
                            (target as PalliBidyutBillPayment),
                            "Please Enter SMS Account"
                        )
                    } else if ((target as PalliBidyutBillPayment).findViewById<LinearLayout>(R.id.layout_registration_info).getVisibility() == View.VISIBLE && (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(
                            R.id.et_bill_no_no
                        ).getText().toString().length== 0
                    ) {
                        // The bill number, customer name and mobile checks apply only while
                        // layout_registration_info is visible. In a plain lookup, these fields may
                        // be empty.
                        Alerts.showMessage(
                            (target as PalliBidyutBillPayment),
                            "Please Enter Bill No"
                        )
                    } else if ((target as PalliBidyutBillPayment).findViewById<LinearLayout>(R.id.layout_registration_info).getVisibility() == View.VISIBLE && (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(
                            R.id.et_customer_name
                        ).getText().toString().length== 0
                    ) {
                        Alerts.showMessage(
                            (target as PalliBidyutBillPayment),
                            "Please Enter Customer Name"
                        )
                    } else if ((target as PalliBidyutBillPayment).findViewById<LinearLayout>(R.id.layout_registration_info).getVisibility() == View.VISIBLE && (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(
                            R.id.et_mobile_number
                        ).getText().toString().length== 0
                    ) {
                        Alerts.showMessage(
                            (target as PalliBidyutBillPayment),
                            "Please Enter Customer Mobile Number"
                        )
                    } else {
                        // The length is counted in characters. "123456" (6 characters) is rejected
                        // and "1234567" (7 characters) is accepted.
                        if ((target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_sms_account_no).getText().toString().length< 7) {
                            Alerts.showMessage(
                                (target as PalliBidyutBillPayment),
                                "Please SMS Account Number Must not br less than 7"
                            )
                        } else {
                            // With no network, a no-internet alert is shown and neither a lookup
                            // nor a registration is sent.
                            if (!Alerts.isNetworkAvailable((target as PalliBidyutBillPayment))) {
                                Alerts.showNoInternet((target as PalliBidyutBillPayment))
                            } else {
                                // Registration details shown: register the customer, otherwise look up the account
                                if ((target as PalliBidyutBillPayment).findViewById<LinearLayout>(R.id.layout_registration_info).getVisibility() == View.VISIBLE) {
                                    (target as PalliBidyutBillPayment).progressDialog.show()
                                    // The registration request uses request code "2" and operation
                                    // mode "R", and the device id goes in imeiNo. The four
                                    // customer fields are assigned as typed, without
                                    // ParamEncoder.encode.
                                    val palliBidyuatModel: PalliBidyuatModel = PalliBidyuatModel()
                                    palliBidyuatModel.requestCode = ParamEncoder.encode("2")
                                    palliBidyuatModel.customerCode = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.customerCode)
                                    palliBidyuatModel.userId = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.userId)
                                    palliBidyuatModel.operationMode = ParamEncoder.encode("R")
                                    palliBidyuatModel.imeiNo = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.deviceId)
                                    palliBidyuatModel.password = ParamEncoder.encode("")
                                    // The values are taken from the registration entry fields,
                                    // which the panel visibility check above required to be
                                    // non-empty.
                                    palliBidyuatModel.smsAccountNumber = (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_sms_account_no).getText().toString()
                                    palliBidyuatModel.billNo = (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_bill_no_no).getText().toString()
                                    palliBidyuatModel.customerName = (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_customer_name).getText().toString()
                                    palliBidyuatModel.customerPhone = (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_mobile_number).getText().toString()

                                    (target as PalliBidyutBillPayment).palliBidyuatViewModel.makeRegistration(
                                        palliBidyuatModel
                                    )
                                } else {
                                    (target as PalliBidyutBillPayment).progressDialog.show()
                                    // The lookup request uses request code "1" and operation mode
                                    // "S". Otherwise it has the same fields as registration,
                                    // including the unencoded customer fields.
                                    val palliBidyuatModel: PalliBidyuatModel = PalliBidyuatModel()
                                    palliBidyuatModel.requestCode = ParamEncoder.encode("1")
                                    palliBidyuatModel.customerCode = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.customerCode)
                                    palliBidyuatModel.userId = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.userId)
                                    palliBidyuatModel.operationMode = ParamEncoder.encode("S")
                                    palliBidyuatModel.imeiNo = ParamEncoder.encode((target as PalliBidyutBillPayment).globalVariable.deviceId)
                                    palliBidyuatModel.password = ParamEncoder.encode("")
                                    // In lookup mode, only the account number is guaranteed
                                    // non-empty. The bill number, name and phone fields may be
                                    // sent as empty strings.
                                    palliBidyuatModel.smsAccountNumber = (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_sms_account_no).getText().toString()
                                    palliBidyuatModel.billNo = (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_bill_no_no).getText().toString()
                                    palliBidyuatModel.customerName = (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_customer_name).getText().toString()
                                    palliBidyuatModel.customerPhone = (target as PalliBidyutBillPayment).findViewById<TextInputEditText>(R.id.et_mobile_number).getText().toString()

                                    (target as PalliBidyutBillPayment).palliBidyuatViewModel.makeLookup(
                                        palliBidyuatModel
                                    )
                                }
                            }
                        }
                    }
                }
            }

        }
    }

}
