/*
 * Runs a utility-bill payment screen in steps: the user enters an SMS account number, year and
 * month, and a lookup request goes out through PalliViewModel. showBillInfo stores the bill amount
 * and trxId, then starts a charge request through PaymentViewModel. showChargeInfo stores the
 * charge and total and swaps to the details panel. onSubmitPaymentClick sends the payment, and
 * showPaymentResult fills the success panel. The fields billMonth, billAmount, trxId, chargeId,
 * chargeAmount and totalPayment carry values between these steps, so each step relies on the ones
 * before it. A separate balance button and a receipt-to-image saver run alongside.
 */
package era.safetynet.payment.apps.view.welcome_pages.utility_bill.palliBidyut

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import cn.pedant.SweetAlert.SweetAlertDialog
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.textfield.TextInputEditText
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView


import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.PalliBidyuatDataModel
import era.safetynet.payment.apps.model.PalliBidyuatModel
import era.safetynet.payment.apps.model.Payment_Data_Model
import era.safetynet.payment.apps.model.Payment_Model
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.BillPayDashboard

import era.safetynet.payment.apps.network.response.ApiResponse
import era.safetynet.payment.apps.util.ScreenNavigator as ActivityUtils
import era.safetynet.payment.apps.util.launch
import payment.app.core.shared.util.ConfirmListenerBan
import payment.app.core.shared.util.ConfirmListenerDefault
import app.dialog.ParamEncoder
import app.viewmodel.BalanceViewModel
import app.viewmodel.PalliThirdSubscriber
import app.viewmodel.PalliViewModel
import app.viewmodel.PaymentViewModel

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Calendar
import app.util.Alerts

/**
 * Screen state lives in which of billInfoLayout, billInfoDetailsLayout, layout_success and
 * layout_report is visible; the handlers move between them by switching visibility, and both back
 * handlers read that visibility to choose where to go.
 */
class PalliBidyutBillV2Payment : AppCompatActivity() {

    /**
     * The three view models are fetched in onCreate with ViewModelProviders, so none of these
     * lateinit fields may be read before onCreate has run.
     */
    lateinit var balanceViewModel: BalanceViewModel
    lateinit var palliBillViewModel: PalliViewModel
    lateinit var paymentViewModel: PaymentViewModel
    /**
     * The application context cast to GlobalVariable; it supplies the device, session, user,
     * account, location and language values that every request and label here reads.
     */
    lateinit var appGlobals: GlobalVariable
    /**
     * Created but not shown in onCreate; opened before the lookup and the payment submit, and
     * closed by showChargeInfo, showPaymentResult, the error branch of showBillInfo, or
     * dismissProgress.
     */
    lateinit var progressDialog: SweetAlertDialog

    /**
     * The entry form panel; showChargeInfo hides it once the charge reply succeeds, and the back
     * handlers show it again from the details panel.
     */
    lateinit var billInfoLayout: LinearLayout
    /**
     * The bill details and confirm panel; shown by showChargeInfo and hidden by showPaymentResult
     * on success or by back navigation.
     */
    lateinit var billInfoDetailsLayout: LinearLayout

    lateinit var smsAccountNoInput: EditText
    lateinit var yearInput: EditText
    lateinit var monthSpinner: AppCompatSpinner
    lateinit var billInfoNextButton: Button

    /**
     * Set by the month spinner listener to the first two characters of the chosen item when its
     * position is above 0. It stays "" until then, and choosing the position 0 entry again does
     * not clear it.
     */
    var billMonth: String = ""
    /**
     * The bill amount string from the lookup reply; every parse and send passes it through
     * Alerts.removeCommas first.
     */
    var billAmount: String = ""
    /**
     * Starts as "0" and is overwritten from the charge reply; onSubmitPaymentClick blocks submit
     * only when it is an empty string.
     */
    var chargeId: String = "0"
    /**
     * Replaced only when the charge reply's charge_amount passes Alerts.isNotEmpty, so it can stay
     * "0".
     */
    var chargeAmount: String = "0"
    /**
     * Truncated sum of bill and charge set in showChargeInfo; it stays at its earlier value, 0 at
     * first, when that computation is skipped or fails.
     */
    var totalPayment: Int = 0

    /**
     * Transaction id from the lookup reply, sent back with the payment request; submit refuses to
     * run while it is empty.
     */
    var trxId: String = ""

    /**
     * Loaded from assets in onCreate; the balance button switches to bold while a balance is shown
     * and back to regular on reset.
     */
    lateinit var regularTypeface: Typeface
    lateinit var boldTypeface: Typeface

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palli_bidyut_bill_v2_payment)

        // Hides the status bar for this window.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // A ClassCastException is thrown here if the application object is not a GlobalVariable.
        appGlobals = applicationContext as GlobalVariable
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        palliBillViewModel = ViewModelProviders.of(this).get(PalliViewModel::class.java)
        paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)

        // Only builds the dialog; it is not shown until a request starts.
        progressDialog = Alerts.showProgressDialog(this)

        // Initialize typefaces
        regularTypeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        // Initialize views
        billInfoLayout = findViewById(R.id.layout_palli_bidyut_paymentv2_billinfo)
        billInfoDetailsLayout = findViewById(R.id.layout_palli_bidyut_paymentv2_billinfo_details)

        smsAccountNoInput = findViewById(R.id.et_sms_account_no)
        yearInput = findViewById(R.id.etyear)
        monthSpinner = findViewById(R.id.spMonth)
        billInfoNextButton = findViewById(R.id.btnBillInfoNext)

        // The on-screen back arrow follows the same panel rules as the system back key.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { onBillBackClick(it) }

        findViewById<ImageView>(R.id.img_welcome_menut).setOnClickListener { openMenu(it) }

        // The agent name label is filled only when agentInfo is present.
        if (appGlobals.agentInfo != null) {
            val txtAgentName = findViewById<TextView>(R.id.tv_agent_name)
            txtAgentName.text = appGlobals.agentName
        }
        // The agent photo is a Base64 string. A decode failure is caught and printed, and a byte
        // array that is not an image makes decodeByteArray return null, which clears the image
        // view.
        val photo = appGlobals.agentPhoto
        if (photo != null) {
            try {
                val decodedString = Base64.decode(photo, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                val imgAgentPhoto = findViewById<CircularImageView>(R.id.img_agent_photo)
                imgAgentPhoto.setImageBitmap(decodedByte)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Prefills the year field with the current calendar year; the user can still edit it.
        val currentYear = Calendar.getInstance().get(Calendar.YEAR)
        yearInput.setText(currentYear.toString())

        // Setup month spinner
        val monthSpinnerAdapter = ArrayAdapter.createFromResource(
            this,
            R.array.moth_array,
            android.R.layout.simple_spinner_item
        )
        monthSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        monthSpinner.adapter = monthSpinnerAdapter

        monthSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position 0 is treated as the placeholder entry. For any other item the first two
                // characters become billMonth, so an item whose text starts with "03" gives "03";
                // an item shorter than two characters would throw in substring.
                if (position > 0) {
                    billMonth = monthSpinner.selectedItem.toString().substring(0, 2)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // Wires the panel buttons: next on the form, submit on the details panel, then home,
        // report, and save receipt on the success and report panels.
        billInfoNextButton.setOnClickListener { onBillInfoNextClick(it) }

        findViewById<Button>(R.id.btnSubmit).setOnClickListener { onSubmitPaymentClick(it) }
        findViewById<Button>(R.id.btn_sucessBackhome_suc)
            .setOnClickListener { goToWelcome(it) }
        findViewById<Button>(R.id.btn_checkReport).setOnClickListener { showReport(it) }
        findViewById<Button>(R.id.btn_reportBackhome).setOnClickListener { goHomeFromReport(it) }

        findViewById<Button>(R.id.btn_save_receipt).setOnClickListener { saveReceipt(it) }


        // Request storage and camera permissions
        try {
            // Runtime permission checks only apply from API 23; on older versions permissions are
            // granted at install time.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val readExternalPermission = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                val writeExternalsPermission = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                val cameraPermission = ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                )

                // If any one of the three permissions is missing, all three are requested together
                // with request code 1. The request is asynchronous, so onCreate carries on without
                // waiting for the answer.
                if (readExternalPermission != PackageManager.PERMISSION_GRANTED || writeExternalsPermission != PackageManager.PERMISSION_GRANTED || cameraPermission != PackageManager.PERMISSION_GRANTED) {
                    val permissions = arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                    )
                    ActivityCompat.requestPermissions(this, permissions, 1)
                }
            }
        } catch (ex: Exception) {
            Log.e("", ex.message.toString())
        }

        // In Bengali mode the balance button gets its Bengali label; in other modes only the agent
        // name's typeface is changed to bold.
        if ("BAN" == appGlobals.languageCode) {
            if ("BAN" == appGlobals.languageCode) {
                findViewById<Button>(R.id.btnBalance).text = getString(R.string.tab_for_balance_ban)
            }
        } else {
            Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
            val agentNameTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

            findViewById<TextView>(R.id.tv_agent_name).typeface = agentNameTypeface
        }

        // Observe data
        balanceViewModel.balanceData.observe(
                this
        ) { balanceModel -> this.handleBalanceResponse(balanceModel) }

        // Lookup replies from makeLookup arrive here.
        palliBillViewModel.palliFirst.observe(this)
        { updatedResponse -> showBillInfo(updatedResponse) }

        // Charge replies from makeTransfer arrive here.
        paymentViewModel.transferResult.observe(this)
        { updatedResponse -> showChargeInfo(updatedResponse) }

        // Payment replies, posted by PalliThirdSubscriber, arrive here.
        palliBillViewModel.palliThird.observe(this)
        { updatedResponse -> showPaymentResult(updatedResponse) }

        // Errors from PalliViewModel only close the progress dialog; the current panel is left as
        // it is.
        palliBillViewModel.errorLiveData.observe(this)
        { updatedResponse -> dismissProgress(updatedResponse) }

        // bindProgressButton must run before showProgress or hideProgress can draw on the button;
        // hideProgress then sets its idle state.
        bindProgressButton(findViewById<Button>(R.id.btnBalance))
        findViewById<Button>(R.id.btnBalance).hideProgress()

        findViewById<Button>(R.id.btnBalance).setOnClickListener { onBalanceButtonClick(it) }
    }

    /**
     * Requests the account balance. The reply comes back through balanceData into
     * handleBalanceResponse, which re-enables the button.
     */
    private fun onBalanceButtonClick(v: View) {
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this)
            return
        }

        // Replaces the label with a loading text and spinner, and the button is disabled so
        // repeated taps cannot send more requests until a reply arrives.
        findViewById<Button>(R.id.btnBalance).showProgress {
            buttonTextRes = R.string.loading
            progressColor = Color.WHITE
        }

        findViewById<Button>(R.id.btnBalance).isEnabled = false
        val networkModel = Balance_Model()

        // Every request field is passed through ParamEncoder.encode before it is sent.
        networkModel.request_code = ParamEncoder.encode("1")
        networkModel.deviceid = ParamEncoder.encode(appGlobals.deviceId)
        networkModel.session_id = ParamEncoder.encode(appGlobals.sessionId)
        networkModel.account_no = ParamEncoder.encode(appGlobals.accountNo)

        balanceViewModel.fetchBalance(networkModel, this)
    }

    /**
     * On errorFlag "N" the balance is shown 5 s after the reply, and showBalance schedules a reset
     * 5 s later, so the figure is visible from about 5 s to 10 s after the reply. Any other flag
     * restores the label at once and shows errorMessage. A null reply changes nothing, so the
     * button stays disabled with its spinner.
     */
    private fun handleBalanceResponse(balanceModel: Balance_Data_Model?) {
        if (balanceModel != null) {
            if ("N" == balanceModel.errorFlag) {
                Handler().postDelayed({ showBalance(balanceModel) }, 5000L)
            } else {
                findViewById<Button>(R.id.btnBalance).isEnabled = true
                findViewById<Button>(R.id.btnBalance).hideProgress(if ("BAN" == appGlobals.languageCode) R.string.tab_for_balance_ban else R.string.tab)
                Alerts.showMessage(this, balanceModel.errorMessage)
            }
        }
    }

    /**
     * Called only with the non-null model from handleBalanceResponse, so the !! does not throw on
     * that path; a balance of "1500.00" shows as "1500.00 tk".
     */
    private fun showBalance(balance: Balance_Data_Model?) {
        findViewById<Button>(R.id.btnBalance).isEnabled = true
        findViewById<Button>(R.id.btnBalance).text = balance!!.accountBalance + " tk"
        findViewById<Button>(R.id.btnBalance).typeface = boldTypeface

        // Handler() with no argument binds to the current thread's looper, here the main thread,
        // so the reset runs on the UI thread.
        Handler().postDelayed({ resetBalanceButton() }, 5000L)
    }

    /**
     * hideProgress with a string resource restores the idle label for the current language.
     */
    private fun resetBalanceButton() {
        findViewById<Button>(R.id.btnBalance).typeface = regularTypeface
        findViewById<Button>(R.id.btnBalance).hideProgress(if ("BAN" == appGlobals.languageCode) R.string.tab_for_balance_ban else R.string.tab)
    }

    /**
     * Checks run in order, and only the first failing one shows its message: account number, year,
     * then month. When all pass and the network is available, the dialog opens and a lookup with
     * request code "1" is sent; its reply reaches showBillInfo through palliFirst.
     */
    private fun onBillInfoNextClick(v: View) {
        when {
            smsAccountNoInput.text.toString() == "" ->
                Alerts.showMessage(this, "Please Enter SMS Account Number")
            yearInput.text.toString() == "" ->
                Alerts.showMessage(this, "Please Enter Year")
            monthSpinner.selectedItemPosition == 0 ->
                Alerts.showMessage(this, "Please Select Month")
            else -> {
                if (!Alerts.isNetworkAvailable(this)) {
                    Alerts.showNoInternet(this)
                    return
                }

                progressDialog.show()

                val pallibidyutModel = PalliBidyuatModel()
                pallibidyutModel.requestCode = ParamEncoder.encode("1")
                pallibidyutModel.smsAccountNumber =
                        ParamEncoder.encode(smsAccountNoInput.text.toString())
                pallibidyutModel.billMonth = ParamEncoder.encode(billMonth)
                // The year goes out exactly as typed; nothing here checks it beyond being
                // non-empty.
                pallibidyutModel.year = ParamEncoder.encode(yearInput.text.toString())
                palliBillViewModel.makeLookup(pallibidyutModel)
            }
        }
    }

    /**
     * On outCode "0" it saves the bill amount and trxId, starts the charge request for that
     * amount, and fills the detail labels. The dialog stays open until showChargeInfo closes it.
     * Any other outCode closes the dialog and shows outMessage. A null reply does nothing and
     * leaves the dialog open.
     */
    private fun showBillInfo(pallibidyutModel: PalliBidyuatDataModel?) {

        if (pallibidyutModel != null) {
            if ("0" == pallibidyutModel.outCode) {
                billAmount = "${pallibidyutModel.billAmount}"
                trxId = "${pallibidyutModel.trxId}"

                val paymentModel = Payment_Model()
                paymentModel.request_code = ParamEncoder.encode("1")
                paymentModel.service_id = ParamEncoder.encode("5")
                paymentModel.deviceid = ParamEncoder.encode(appGlobals.deviceId)
                paymentModel.userid = ParamEncoder.encode(appGlobals.userId)
                paymentModel.debit_account_no = ParamEncoder.encode(appGlobals.accountNo)
                paymentModel.transferAmount = ParamEncoder.encode(Alerts.removeCommas(billAmount))

                // The charge request must follow the lookup because it needs the bill amount just
                // stored; its reply reaches showChargeInfo through transferResult.
                paymentViewModel.makeTransfer(paymentModel, this)

                findViewById<TextView>(R.id.tv_bill_details_sms_bill_v2).text =
                    pallibidyutModel.smsAccountNumber
                findViewById<TextView>(R.id.tv_bill_details_bill_amount_v2).text = billAmount
                // This lookup total is later replaced by showChargeInfo with its own computed
                // total when both amounts parse.
                findViewById<TextView>(R.id.tv_bill_details_total_amount_v2).text =
                    pallibidyutModel.totalBillAmount
                findViewById<TextView>(R.id.tv_bill_details_due_date_v2).text = pallibidyutModel.billDueDate

                findViewById<TextView>(R.id.tv_bill_details_msgTxt).text = pallibidyutModel.msgText

            } else {
                progressDialog.dismiss()
                Alerts.showMessage(this, pallibidyutModel.outMessage)
            }
        }


    }

    /**
     * A bill amount that is empty or does not parse becomes 0.0 and is rejected as zero. The
     * checks then require a charge id, a due date filled by showBillInfo, a trxId, and a customer
     * mobile number of exactly 11 characters; only the length is tested here. The first failing
     * check shows its message, and nothing is sent.
     */
    private fun onSubmitPaymentClick(v: View) {
        val transactionAmount = Alerts.removeCommas(billAmount).trim().toDoubleOrNull() ?: 0.0
        when {
            smsAccountNoInput.text.toString() == "" ->
                Alerts.showMessage(this, "Please Enter SMS Account Number")

            transactionAmount <= 0 ->
                Alerts.showMessage(this, "Bill Amount Can not be zero")

            chargeId == "" ->
                Alerts.showMessage(this, "Charge Id Can not be Empty")

            // The due date label is filled only by a successful lookup in showBillInfo, so an
            // empty label means no lookup result is on screen.
            findViewById<TextView>(R.id.tv_bill_details_due_date_v2).text.toString() == "" ->
                Alerts.showMessage(this, "Bill Due Date is Empty.")

            trxId == "" ->
                Alerts.showMessage(this, "Bill Search TrxId not Found.")

            findViewById<TextInputEditText>(R.id.et_customer_mobile_number).text.toString() == "" ->
                Alerts.showMessage(this, "Enter Customer Mobile Number.")

            findViewById<TextInputEditText>(R.id.et_customer_mobile_number).text.toString().length != 11 ->
                Alerts.showMessage(this, "Enter Customer Mobile Number should be 11 Digits.")

            else -> {
                if (!Alerts.isNetworkAvailable(this)) {
                    Alerts.showNoInternet(this)
                    return
                }

                // Closed by showPaymentResult on a reply or by dismissProgress on an error.
                progressDialog.show()

                // The payment request uses request code "2" and fixed flag values, with every
                // field passed through ParamEncoder.encode like the other requests.
                val paymentModel = PalliBidyuatModel()
                paymentModel.requestCode = ParamEncoder.encode("2")
                paymentModel.serviceId = ParamEncoder.encode("5")
                paymentModel.sessionId = ParamEncoder.encode(appGlobals.sessionId)
                paymentModel.deviceId = ParamEncoder.encode(appGlobals.deviceId)
                // This request sends agentUserId, while the charge request in showBillInfo sends
                // userId.
                paymentModel.userId = ParamEncoder.encode(appGlobals.agentUserId)
                paymentModel.payType = ParamEncoder.encode("CS")
                paymentModel.debitAccountNo = ParamEncoder.encode(appGlobals.accountNo)
                paymentModel.amount = ParamEncoder.encode(Alerts.removeCommas(billAmount))
                paymentModel.remarks = ParamEncoder.encode("")
                paymentModel.fingerFlag = ParamEncoder.encode("N")
                paymentModel.otpFlag = ParamEncoder.encode("N")
                paymentModel.pinFlag = ParamEncoder.encode("N")
                paymentModel.faceFlag = ParamEncoder.encode("N")
                paymentModel.lng = ParamEncoder.encode(appGlobals.longitude)
                paymentModel.lat = ParamEncoder.encode(appGlobals.latitude)
                paymentModel.otp = ParamEncoder.encode("")
                paymentModel.PIN = ParamEncoder.encode("")
                paymentModel.nfcTagSerial = ParamEncoder.encode("")
                // The bill's trxId and the chargeId and chargeAmount from showChargeInfo tie this
                // payment to the earlier lookup and charge replies.
                paymentModel.chargeId = ParamEncoder.encode(chargeId.toString())
                paymentModel.chargeAmount = ParamEncoder.encode(chargeAmount)
                paymentModel.customerCode = ParamEncoder.encode(appGlobals.customerCode)
                paymentModel.operationMode = ParamEncoder.encode("E")
                paymentModel.password = ParamEncoder.encode("")
                paymentModel.smsAccountNumber = ParamEncoder.encode(smsAccountNoInput.text.toString())
                paymentModel.billNo = ParamEncoder.encode("")
                paymentModel.customerPhone = ParamEncoder.encode(findViewById<TextInputEditText>(R.id.et_customer_mobile_number).text.toString())
                paymentModel.refernceId = ParamEncoder.encode("")
                paymentModel.appVersion = ParamEncoder.encode("version1.1")
                paymentModel.paywallSatus = ParamEncoder.encode("")
                paymentModel.trxId = ParamEncoder.encode(trxId)

                // Send the bill payment and let the view model's observer publish the result
                val viewModel = palliBillViewModel
                val disposables = viewModel.compositeDisposable
                val repository = viewModel.repository
                // The call is built here from the view model's repository instead of through a
                // view model method. The argument order must match payPalliBidyutBill's parameter
                // list; paywallSatus is passed before appVersion.
                val paymentRequest: Single<PalliBidyuatDataModel> = repository.apiService.payPalliBidyutBill(
                    paymentModel.requestCode, paymentModel.serviceId,
                    paymentModel.sessionId, paymentModel.deviceId, paymentModel.userId, paymentModel.payType,
                    paymentModel.debitAccountNo, paymentModel.amount, paymentModel.remarks, paymentModel.fingerFlag,
                    paymentModel.otpFlag, paymentModel.pinFlag, paymentModel.faceFlag, paymentModel.lng, paymentModel.lat,
                    paymentModel.otp, paymentModel.PIN, paymentModel.nfcTagSerial, paymentModel.chargeId,
                    paymentModel.chargeAmount, paymentModel.customerCode, paymentModel.operationMode, paymentModel.password,
                    paymentModel.smsAccountNumber, paymentModel.billNo, paymentModel.customerPhone, paymentModel.refernceId,
                    paymentModel.paywallSatus, paymentModel.appVersion, paymentModel.trxId
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                // The observer is handed the view model so the reply comes back through
                // palliThird into showPaymentResult. Failures come back through
                // errorLiveData into dismissProgress.
                val paymentObserver = PalliThirdSubscriber(viewModel)
                paymentRequest.subscribe(paymentObserver)
                // Adding the subscriber to the view model's CompositeDisposable lets it be
                // disposed together with that composite's other subscriptions.
                disposables.add(paymentObserver)
            }
        }
    }

    /**
     * Closes the dialog opened in onBillInfoNextClick. On errorFlag "N" it stores chargeId and
     * chargeAmount, recomputes the total, and swaps the form for the details panel. Any other flag
     * shows errorMessage and stays on the form. A null reply only closes the dialog.
     */
    private fun showChargeInfo(paymentDataModel: Payment_Data_Model?) {

        progressDialog.dismiss()

        if (paymentDataModel != null) {
            if ("N" == paymentDataModel.errorFlag) {
                // The string template gives chargeId the text form of charge_id.
                chargeId = "${paymentDataModel.charge_id}"

                try {
                    if (Alerts.isNotEmpty(paymentDataModel.charge_amount))
                        chargeAmount = "${paymentDataModel.charge_amount}"

                    if (Alerts.isNotEmpty(Alerts.removeCommas(billAmount))
                        && Alerts.isNotEmpty(paymentDataModel.charge_amount)
                    ) {
                        // ba and sa are Doubles, so the sum is a Double and toInt
                        // truncates it. For example, bill "450" and charge "5.5" give 455. If
                        // either string does not parse, the catch leaves totalPayment and the
                        // total-amount text unchanged.
                        val ba = Alerts.removeCommas(billAmount).toString().toDouble()
                        val sa = chargeAmount.toDouble()
                        totalPayment = (ba + sa).toInt()

                        findViewById<TextView>(R.id.tv_bill_details_total_amount_v2).text =
                            "$totalPayment"
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                // Set even when the total could not be computed, in which case it shows the stored
                // chargeAmount, possibly still "0".
                findViewById<TextView>(R.id.tv_bill_details_servcie_charge_v2).text = chargeAmount
                billInfoLayout.visibility = View.GONE
                billInfoDetailsLayout.visibility = View.VISIBLE
            } else {
                progressDialog.dismiss()
                Alerts.showMessage(this, paymentDataModel.errorMessage)
            }
        }
    }

    /**
     * On outCode "0" it hides the details panel and fills the success panel from the stored
     * fields. The English texts are set first and replaced by Bengali ones in BAN mode. Any other
     * outCode shows a warning dialog with outMessage and leaves the details panel in place.
     */
    private fun showPaymentResult(pallibidyutModel: PalliBidyuatDataModel?) {
        progressDialog.dismiss()

        if (pallibidyutModel != null) {
            if ("0" == pallibidyutModel.outCode) {
                billInfoDetailsLayout.visibility = View.GONE
                findViewById<LinearLayout>(R.id.layout_success).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_susccessful_message).text = pallibidyutModel.outMessage
                findViewById<TextView>(R.id.tv_success_handover_money_pay_success).text =
                    "Take the Cash From Customer."
                findViewById<TextView>(R.id.tv_payment_date).text =
                    pallibidyutModel.transactionDate
                // billMonth is the two-character prefix taken from the spinner item, not the full
                // month text.
                findViewById<TextView>(R.id.tv_bill_month).text = billMonth
                findViewById<TextView>(R.id.tv_sms_account_no_palli).text = smsAccountNoInput.text
                findViewById<TextView>(R.id.tv_bill_amount).text = billAmount
                findViewById<TextView>(R.id.tv_payment_date).text = pallibidyutModel.transactionDate
                findViewById<TextView>(R.id.tv_mm_name).text = appGlobals.agentName
                findViewById<TextView>(R.id.tv_mm_ac_number).text = appGlobals.accountNo
                findViewById<TextView>(R.id.tv_register_mobile).text =
                    findViewById<TextInputEditText>(R.id.et_customer_mobile_number).text
                // This label also receives billAmount.
                findViewById<TextView>(R.id.tv_paid_organization).text = billAmount
                findViewById<TextView>(R.id.tv_service_charge).text = chargeAmount
                // Shows the total computed in showChargeInfo, or its earlier value, 0 at first, if
                // that computation did not run.
                findViewById<TextView>(R.id.tv_total_payment).text = "$totalPayment"

                // In BAN mode these assignments overwrite the English texts set above.
                if ("BAN" == appGlobals.languageCode) {
                    findViewById<TextView>(R.id.tv_success_congratulation).text =
                            getString(R.string.congrates)
                    findViewById<TextView>(R.id.tv_susccessful_message).text =
                            getString(R.string.trans_success)

                    findViewById<TextView>(R.id.tv_success_handover_money_pay_success).text =
                            "গ্রাহকের কাছ থেকে অর্থ গ্রহণ করুন"

                    findViewById<Button>(R.id.btn_sucessBackhome_suc).text =
                            getString(R.string.back_to_home_bangla)
                }
            } else {
                progressDialog.dismiss()

                val msg = pallibidyutModel.outMessage
                val codeLanguage = appGlobals.languageCode
                // The warning dialog is skipped while the activity is finishing, because showing a
                // dialog on a finishing activity can fail on its closing window.
                if (!isFinishing) {

                    var sweetMessage:SweetAlertDialog

                    // Both branches build the same warning; only the title, the button text and
                    // the confirm listener class differ by language.
                    if ("BAN" == codeLanguage) {
                         sweetMessage = SweetAlertDialog(this)
                            .setTitleText("সতর্কতা")
                            .setContentText(msg)
                            .setConfirmText("ঠিক আছে")
                            .setConfirmClickListener(ConfirmListenerBan(this))
                            .setContentText(msg)
                    }else{
                        sweetMessage = SweetAlertDialog(this)
                            .setTitleText("Warning!")
                            .setContentText(msg)
                            .setConfirmText("OK")
                            .setConfirmClickListener(ConfirmListenerDefault(this))
                    }

                    sweetMessage.show()
                }
            }
        }
    }


    /**
     * Hands the intent for the welcome screen to ActivityUtils.launch.
     */
    private fun goToWelcome(v: View) {

        val intent = Intent(this, Welcome_Activity::class.java)
        ActivityUtils.launch(intent, this)
    }

    /**
     * Swaps the success panel for the report panel; saveReceipt captures report_layout_image from
     * that view.
     */
    private fun showReport(v: View) {
        findViewById<LinearLayout>(R.id.layout_report).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_success).visibility = View.GONE
    }

    private fun goHomeFromReport(v: View) {
        val intent = Intent(this, Welcome_Activity::class.java)
        ActivityUtils.launch(intent, this)
    }

    /**
     * Captures report_layout_image through its drawing cache and writes it as a PNG under
     * Pictures/Receipt, then asks the media scanner to index it. A toast reports the outcome. Only
     * IOException is caught, so other exceptions are not turned into the failure toast.
     */
    private fun saveReceipt(v: View) {
        var success = false

        val loayoutImageReport = findViewById<LinearLayout>(R.id.report_layout_image)

        loayoutImageReport.isDrawingCacheEnabled = true
        loayoutImageReport.buildDrawingCache()
        val b = loayoutImageReport.drawingCache

        try {
            val filename: String
            val pictures = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val dir = File(pictures, "Receipt")
            // mkdirs returns false both when creation fails and when the folder already exists;
            // either way this only logs and carries on to write the file.
            val isDirectoryCreated = dir.mkdirs()

            if (!isDirectoryCreated)
                Log.e("Receipt-->", "Directory not created")


            // The millisecond timestamp keeps names distinct; a call at 1234567890123 ms gives
            // palli_bill_invoice_1234567890123.png.
            filename = String.format("palli_bill_invoice_%d.png", System.currentTimeMillis())
            val mypath = File(dir, filename)

            saveBitmap(b, mypath)

            // Without this broadcast the gallery may not list the new file until a later media
            // scan.
            val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            scanFileIntent.data = Uri.fromFile(mypath)
            this.sendBroadcast(scanFileIntent)

            // Reached only after saveBitmap and the broadcast both returned without an
            // IOException.
            success = true
        } catch (e: IOException) {
            e.printStackTrace()
        }

        Toast.makeText(
            this,
            if (success) "Receipt saved into the Gallery" else "Unable to store the Receipt",
            Toast.LENGTH_SHORT
        )
            .show()
    }


    /**
     * Draws the capture onto a white ARGB_8888 bitmap so transparent areas come out white rather
     * than clear. PNG is lossless, so the quality value 80 has no effect on the output.
     */
    fun saveBitmap(bmp: Bitmap, out: File) {

        val newBitmap = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(newBitmap)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bmp, 0f, 0f, null)
        val stream = FileOutputStream(out)
        newBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream)
        stream.close()
    }

    /**
     * From the form it goes to the bill dashboard. From the details panel it returns to the form,
     * keeping the stored bill and charge fields. From the success panel or any other state it goes
     * to the dashboard. super.onBackPressed is not called, so the default finish does not happen
     * here.
     */
    override fun onBackPressed() {
        if (billInfoLayout.visibility == View.VISIBLE) {
            val intent = Intent(this, BillPayDashboard::class.java)
            ActivityUtils.launch(intent, this)
        } else if (billInfoDetailsLayout.visibility == View.VISIBLE) {
            billInfoDetailsLayout.visibility = View.GONE
            billInfoLayout.visibility = View.VISIBLE
        } else if (findViewById<LinearLayout>(R.id.layout_success).visibility == View.VISIBLE) {


            val intent = Intent(this, BillPayDashboard::class.java)
            ActivityUtils.launch(intent, this)
        } else {
            val intent = Intent(this, BillPayDashboard::class.java)
            ActivityUtils.launch(intent, this)
        }
    }

    /**
     * The error payload is ignored; only the dialog is closed, so the user stays on the current
     * panel and can retry.
     */
    private fun dismissProgress(response: ApiResponse?) {

        progressDialog.dismiss()
    }

    /**
     * Same panel rules as onBackPressed, used by the on-screen back arrow.
     */
    private fun onBillBackClick(view: View?) {
        if (billInfoLayout.visibility == View.VISIBLE) {
            val intent = Intent(this, BillPayDashboard::class.java)
            ActivityUtils.launch(intent, this)
        } else if (billInfoDetailsLayout.visibility == View.VISIBLE) {
            billInfoDetailsLayout.visibility = View.GONE
            billInfoLayout.visibility = View.VISIBLE
        } else if (findViewById<LinearLayout>(R.id.layout_success).visibility == View.VISIBLE) {

            val intent = Intent(this, BillPayDashboard::class.java)
            ActivityUtils.launch(intent, this)
        } else {
            val intent = Intent(this, BillPayDashboard::class.java)
            ActivityUtils.launch(intent, this)
        }
    }

    /**
     * Opens the menu with a plain startActivity, unlike the other navigations here, which go
     * through ActivityUtils.launch.
     */
    private fun openMenu(v: View) {
        val intent = Intent(this, MenuWelcomeActivity::class.java)
        startActivity(intent)
    }
}
