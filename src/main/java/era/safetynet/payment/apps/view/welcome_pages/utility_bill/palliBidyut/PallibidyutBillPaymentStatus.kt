/*
 * Runs a screen where an agent checks a bill payment report and per-bill status, and can briefly
 * show their account balance on a button. onCreate wires every view, the status dialog and the
 * LiveData observers, so all the handlers depend on it having run first. A chosen date drives a
 * report request whose rows fill a RecyclerView. Tapping a row stores its SMS account number and
 * opens a dialog, where a year and month complete a lookup request. The public fields
 * smsAccountNumber, billMonth and year carry that dialog state into submitBillCheck. Results come
 * back only through the view-model observers, which dismiss the shared progressDialog and show
 * messages.
 */
package era.safetynet.payment.apps.view.welcome_pages.utility_bill.palliBidyut

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView


import cn.pedant.SweetAlert.SweetAlertDialog
import com.github.razir.progressbutton.ProgressParams
import com.github.razir.progressbutton.bindProgressButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView


import androidx.appcompat.app.AppCompatActivity

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.PalliBidyuatDataModel
import era.safetynet.payment.apps.model.PalliBidyuatModel
import era.safetynet.payment.apps.model.PalliBidyut_Adater_Model
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.report.ReportDashboard

import era.safetynet.payment.apps.adapter.PalliBidyutAdapter
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.util.addBackStack
import app.viewmodel.BalanceViewModel
import app.viewmodel.PalliViewModel

import kotlin.jvm.internal.Lambda


import java.util.ArrayList
import java.util.Calendar
import app.util.Alerts
import androidx.lifecycle.ViewModelProviders
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress

class PallibidyutBillPaymentStatus : AppCompatActivity() {
    private lateinit var pallibidyutViewModel: PalliViewModel
    private lateinit var balanceViewModel: BalanceViewModel
    private lateinit var progressDialog: SweetAlertDialog
    private lateinit var billAdapter: PalliBidyutAdapter
    private lateinit var globalVariable: GlobalVariable


    /**
     * Backing list for the bill adapter, cleared and refilled in place by showBillList on every
     * list update.
     */
    private val bills: ArrayList<PalliBidyut_Adater_Model> = ArrayList()

    private lateinit var agentPhoto: CircularImageView
    private lateinit var welcomeMenuImage: ImageView
    private lateinit var regularTypeface: Typeface
    private lateinit var boldTypeface: Typeface


    /**
     * Set only by the date picker callback, so reading it before a date is picked would throw.
     */
    private lateinit var selectedFromDate: String


    private lateinit var dateSetListenerFromDate: DatePickerDialog.OnDateSetListener


    /**
     * Set by a row click and sent, encoded, by submitBillCheck; it stays empty until a row is
     * tapped.
     */
    var smsAccountNumber: String = ""
    /**
     * Sent as-is by submitBillCheck; this class never assigns it, so it stays empty unless
     * something outside this class sets it.
     */
    var billMonth: String = ""
    var year: String = ""


    private lateinit var statusDialog: Dialog
    private lateinit var dialogLayoutParams: WindowManager.LayoutParams
    private lateinit var yearEditText: EditText
    private lateinit var monthSpinner: AppCompatSpinner
    private lateinit var checkButton: Button
    private lateinit var cancelButton: Button


    /* =======================
     *  LIFECYCLE
     * ======================= */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pallibydut_bill_payment_status)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The cast requires the application class to be GlobalVariable; any other application
        // class makes it throw ClassCastException.
        globalVariable = applicationContext as GlobalVariable
        pallibidyutViewModel = ViewModelProviders.of(this).get(PalliViewModel::class.java)
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)


        progressDialog = Alerts.showProgressDialog(this)

        agentPhoto = findViewById(R.id.img_agent_photo)
        welcomeMenuImage = findViewById(R.id.img_welcome_menut)

        // Placeholder adapter with a do-nothing click handler; showBillList builds the adapter
        // that reacts to clicks.
        billAdapter = PalliBidyutAdapter(bills, this, NoOpBillClickListener())

        // The button must be bound before showProgress and hideProgress are used on it in the
        // balance flow.
        this.bindProgressButton(findViewById<Button>(R.id.btnBalance))
        findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()
        findViewById<Button>(R.id.btnBalance).setOnClickListener { onBalanceClicked(this, it) }



        regularTypeface = Typeface.createFromAsset(
            assets,
            "century_gothic_regular.TTF"
        )
        boldTypeface = Typeface.createFromAsset(
            assets,
            "century_gothic_bold.TTF"
        )

        // Only the language code "BAN" switches these labels to Bengali text; any other value
        // keeps the layout's defaults.
        if ("BAN".equals(globalVariable.language)) {
            if ("BAN".equals(globalVariable.language)) {
                findViewById<Button>(R.id.btnBalance)
                    .text = getString(R.string.tab_for_balance_ban)
                findViewById<TextView>(R.id.tv_statement_header)
                    .text = "পল্লী বিদ্যুৎ"
                findViewById<Button>(R.id.btnSubmitForReport)
                    .text = "আপনার রিপোর্ট দেখুন"
                findViewById<TextInputLayout>(R.id.txtFrom)
                    .hint = "শুরুর তারিখ"
            }
        }

        // The name shown comes from agentName, although the presence check is on agentInfo.
        if (globalVariable.agentInfo != null) {
            val agentName = findViewById<TextView>(R.id.tv_agent_name)
            agentName.text = globalVariable.agentName
        }

        // The photo is held as Base64 text; bad data throws inside the try and is ignored, which
        // leaves the layout's default image, while bytes that are not an image make
        // decodeByteArray return null and clear the view.
        if (globalVariable.agentPhoto != null) {
            try {
                val decodedString = Base64.decode(
                    globalVariable.agentPhoto,
                    Base64.DEFAULT
                )

                val bitmap = BitmapFactory.decodeByteArray(
                    decodedString,
                    0,
                    decodedString.size
                )

                agentPhoto.setImageBitmap(bitmap)
            } catch (ignored: Exception) {
            }
        }

        findViewById<ImageView>(R.id.btn_back)
            .setOnClickListener { openReportDashboard(this, it) }
        welcomeMenuImage
            .setOnClickListener { openWelcomeMenu(this, it) }

        // The picker's month is zero-based, so it adds one: day 7, month index 0 and year y become
        // "7/1/y" in the from-date field.
        dateSetListenerFromDate =
            DatePickerDialog.OnDateSetListener {
                    view, year, monthOfYear, dayOfMonth ->
                selectedFromDate = "$dayOfMonth/${monthOfYear + 1}/$year"
                findViewById<TextInputEditText>(R.id.edtFromDate)
                    .setText(selectedFromDate)
            }

        // Only an ACTION_UP whose x lies over the end compound drawable opens the picker and
        // consumes the event; other touches return false so the field keeps its normal behaviour.
        findViewById<TextInputEditText>(R.id.edtFromDate)
            .setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent): Boolean {
                    if (event.action == MotionEvent.ACTION_UP) {
                        // Touch on the end drawable opens the date picker
                        if (event.rawX >= findViewById<TextInputEditText>(R.id.edtFromDate).right -
                            findViewById<TextInputEditText>(R.id.edtFromDate)
                                .compoundDrawables[2].bounds.width()
                        ) {
                            this@PallibidyutBillPaymentStatus.showDatePicker(this@PallibidyutBillPaymentStatus)
                            return true
                        }
                    }
                    return false
                }
            })


        findViewById<Button>(R.id.btnSubmitForReport)
            .setOnClickListener { onSubmitReportClicked(this, it) }

        /* ================= DIALOG INIT ================= */
        statusDialog = Dialog(this).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(R.layout.bill_status_dialog)
            setCancelable(true)
            window!!.setBackgroundDrawable(
                ColorDrawable(Color.TRANSPARENT)
            )

            // Copies the dialog window's attributes with full width and wrapped height; the row
            // click applies them after show so that each showing spans the screen width.
            dialogLayoutParams =
                WindowManager.LayoutParams().apply {
                    copyFrom(window!!.attributes)
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
        }


        yearEditText = statusDialog.findViewById(R.id.etyear)
        monthSpinner = statusDialog.findViewById(R.id.spMonth)
        checkButton = statusDialog.findViewById(R.id.btnCheckButton)
        cancelButton = statusDialog.findViewById(R.id.btnCancel)

        val currentYear = Calendar.getInstance()
            .get(Calendar.YEAR)

        // Prefills the current year, so the year check in submitBillCheck passes unless the user
        // clears the field.
        yearEditText.setText("$currentYear")

        ArrayAdapter.createFromResource(
            this,
            R.array.moth_array,
            android.R.layout.simple_spinner_item
        ).also { adapter ->
            adapter.setDropDownViewResource(
                android.R.layout.simple_spinner_dropdown_item
            )
            monthSpinner.adapter = adapter
        }

        // MonthSelectedListener receives the activity so that it can act on it when a month is
        // chosen.
        monthSpinner.onItemSelectedListener = MonthSelectedListener(this)

        checkButton.setOnClickListener { submitBillCheck(this, it) }
        cancelButton.setOnClickListener { dismissStatusDialog(this, it) }


        // Each observer below turns a view-model result into UI updates; no request method here
        // reads a result directly.
        balanceViewModel.balanceData.observe(this) {
            onBalanceLoaded(this, it)
        }

        pallibidyutViewModel.palliList.observe(this) {
            showBillList(it)
        }

        // palliThird has two observers, so onStatusCheckResult and onSubmitResult both run for
        // every value it emits.
        pallibidyutViewModel.palliThird.observe(this) {
            onStatusCheckResult(it)
        }

        pallibidyutViewModel.palliFirst.observe(this) {
            onBillStatusResult(it)
        }

        pallibidyutViewModel.palliThird.observe(this) {
            onSubmitResult(it)
        }


    }

    /* =======================
     *  LOGIC
     * ======================= */

    @SuppressLint("ClickableViewAccessibility")
    fun showDatePicker(status: PallibidyutBillPaymentStatus) {
        // The picker opens on today's date, with the month index straight from Calendar, which
        // matches the zero-based month DatePickerDialog expects.
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]

        val datePickerDialog = DatePickerDialog(
            status,
            AlertDialog.THEME_HOLO_LIGHT,
            status.dateSetListenerFromDate,
            year,
            month,
            day
        )
        val window = datePickerDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        datePickerDialog.show()
    }

    /* =======================
     *  UI ACTIONS / CLICKS
     * ======================= */

    fun onBalanceClicked(status: PallibidyutBillPaymentStatus, view: View) {
        if (!Alerts.isNetworkAvailable(status)) {
            Alerts.showNoInternet(status)
            return
        }

        status.findViewById<Button>(R.id.btnBalance).showProgress(ShowProgressConfig.instance::invoke)

        status.findViewById<Button>(R.id.btnBalance).isEnabled = false
        // Every field passes through ParamEncoder.encode before it goes into the request, and
        // request code "1" marks this as a balance request.
        val model = Balance_Model().apply {
            request_code = ParamEncoder.encode("1")
            deviceid = ParamEncoder.encode(status.globalVariable.deviceId)
            session_id = ParamEncoder.encode(status.globalVariable.sessionId)
            account_no = ParamEncoder.encode(status.globalVariable.accountNo)
        }

        status.balanceViewModel.fetchBalance(model, status)
    }


    /**
     * Runs from the dialog's check button and needs a row click first to fill smsAccountNumber.
     * The year is stored before it is checked, so an empty year is still saved; it is then only
     * tested for emptiness, not for being a number.
     */
    fun submitBillCheck(status: PallibidyutBillPaymentStatus, view: View) {
        status.year = status.yearEditText.text.toString()

        if (status.yearEditText.text.toString() == "") {
            Alerts.showMessage(status, "Please Enter Year")
            return
        }

        // Position 0 of the month array counts as no choice, so a real month must be selected.
        if (status.monthSpinner.selectedItemPosition == 0) {
            Alerts.showMessage(status, "Please Select Month")
            return
        }

        if (!Alerts.isNetworkAvailable(status)) {
            Alerts.showNoInternet(status)
            return
        }

        status.progressDialog.show()

        val model = PalliBidyuatModel().apply {
            requestCode = ParamEncoder.encode("1")
            smsAccountNumber = ParamEncoder.encode(status.smsAccountNumber)
            billMonth = ParamEncoder.encode(status.billMonth)
            year = ParamEncoder.encode(status.year)
        }

        // The answer arrives through the palliThird observers, which dismiss the progress dialog
        // this method showed.
        status.pallibidyutViewModel.makeLookup(model)
    }

    fun dismissStatusDialog(status: PallibidyutBillPaymentStatus, view: View) {
        status.statusDialog.dismiss()
    }

    /**
     * An errorFlag of "N" counts as success. The balance is then shown after a 5000 ms delay, and
     * the button stays disabled and in progress until then. A null model or any other flag, for
     * example "Y", shows the error message if a model exists and restores the button at once.
     */
    fun onBalanceLoaded(
        status: PallibidyutBillPaymentStatus,
        dataModel: Balance_Data_Model?
    ) {
        dataModel?.let {
            if ("N" == it.errorFlag) {
                Handler().postDelayed({
                    status.showBalance(it)
                }, 5000L)
            } else {
                Alerts.showMessage(status, it.errorMessage)
            }
        }
        if (dataModel == null || "N" != dataModel.errorFlag) {
            status.findViewById<Button>(R.id.btnBalance).isEnabled = true
            status.resetBalanceButton(status)
        }
    }
    /**
     * A result with outCode "0" starts a new report request, so the list reloads with the updated
     * statuses; any other code only closes the progress dialog.
     */
    fun onStatusCheckResult(dataModel: PalliBidyuatDataModel?) {
        progressDialog.dismiss()
        dataModel?.let {
            Log.e("xxx", it.outCode.toString())
            if ("0" == dataModel.outCode) {
                requestBillStatus()
            }
        }
    }
    /**
     * Closes both the status dialog and the progress dialog and shows outMessage whatever outCode
     * is, since both branches of the next check do the same thing.
     */
    fun onBillStatusResult(dataModel: PalliBidyuatDataModel?) {
        progressDialog.dismiss()
        dataModel?.let {
            statusDialog.dismiss()
            val message = it.outMessage
            if ("0" == it.outCode) progressDialog.dismiss() else progressDialog.dismiss()
            Alerts.showMessage(this, message)
        }
    }

    /**
     * Runs for the same palliThird values as onStatusCheckResult. Success shows the message as a
     * success alert, leaving the progress dialog to that other observer; any other code dismisses
     * it here and shows the message as a plain alert.
     */
    fun onSubmitResult(dataModel: PalliBidyuatDataModel?) {
        dataModel?.let {
            if ("0" == it.outCode) {
                Alerts.showSuccess(this, it.outMessage)
            } else {
                progressDialog.dismiss()
                Alerts.showMessage(this, it.outMessage )
            }
        }
    }


    fun openReportDashboard(status: PallibidyutBillPaymentStatus, view: View) {
        val intent = Intent(status, ReportDashboard::class.java)
        // The intent is handed to the addBackStack extension rather than started directly.
        intent.addBackStack(status)
    }

    fun openWelcomeMenu(status: PallibidyutBillPaymentStatus, view: View) {
        status.startActivity(
            Intent(
                status,
                MenuWelcomeActivity::class.java
            )
        )
    }

    /**
     * The network is checked first and an empty from-date is rejected. requestBillStatus shows the
     * progress dialog again, so calling show twice here has no further effect.
     */
    fun onSubmitReportClicked(status: PallibidyutBillPaymentStatus, view: View) {

        if (!Alerts.isNetworkAvailable(status)) {
            Alerts.showNoInternet(status)
        } else {
            if (status.findViewById<TextInputEditText>(R.id.edtFromDate).text.toString().length
                == 0
            ) {
                Alerts.showMessage(status, "Please Enter From Date")
            } else {
                status.progressDialog.show()
                requestBillStatus()
            }
        }
    }

    /* =======================
     *  BUSINESS LOGIC
     * ======================= */
    private fun requestBillStatus() {
        // Request code "8" asks for the report; both fromDate and toDate are read from the one
        // from-date field, so the range covers a single day.
        progressDialog.show()
        val m = PalliBidyuatModel()
            .apply {
                requestCode = ParamEncoder.encode("8")
                userId = ParamEncoder.encode(globalVariable.userId)
                debitAccountNo = ParamEncoder.encode(globalVariable.accountNo)
                fromDate = ParamEncoder.encode(
                    findViewById<TextInputEditText>(R.id.edtFromDate).text.toString()
                )
                toDate = ParamEncoder.encode(
                    findViewById<TextInputEditText>(R.id.edtFromDate).text.toString()
                )
            }
        pallibidyutViewModel.getPalliBidyuatReport(m)
    }

    /**
     * Called only for a successful balance result. It shows the amount with a " tk" suffix in
     * bold, then calls resetBalanceButton after another 5000 ms, so the whole cycle takes about
     * ten seconds.
     */
    private fun showBalance(balanceDataModel: Balance_Data_Model) {
        findViewById<Button>(R.id.btnBalance).isEnabled = true
        findViewById<Button>(R.id.btnBalance).text =
            balanceDataModel.accountBalance + " tk"
        findViewById<Button>(R.id.btnBalance).setTypeface(boldTypeface)
        Handler().postDelayed({
            resetBalanceButton(this);
        }, 5000L)
    }

    private fun resetBalanceButton(status: PallibidyutBillPaymentStatus) {
        // Restores the regular typeface and the language's label after the balance has been shown.
        status.findViewById<Button>(R.id.btnBalance).typeface = status.regularTypeface
        // hideProgress both stops the progress animation and restores the label chosen by
        // language, which replaces the balance text.
        status.findViewById<Button>(R.id.btnBalance).hideProgress(
            if ("BAN".equals(status.globalVariable.language)) R.string.tab_for_balance_ban else R.string.tab
        )
    }

    /**
     * A null list leaves the screen unchanged and the progress dialog open. Otherwise the old rows
     * are cleared, every field is turned into a string through a template, so a null field becomes
     * the text "null", and a fresh adapter is attached.
     */
    private fun showBillList(dataModel: List<PalliBidyuatDataModel>?) {
        if (dataModel != null) {
            try {
                bills.clear()
                // Failures while clearing are swallowed so the list can still be rebuilt.
                findViewById<RecyclerView>(R.id.recyclerView).removeAllViews()
            } catch (ignored: java.lang.Exception) {
            }
            progressDialog.dismiss()
            var i = 0
            while (i < dataModel.size) {
                val model = PalliBidyut_Adater_Model(
                    "${dataModel[i].sl}",
                    "${dataModel[i].transactionTime}",
                    "${dataModel[i].smsAccountNumber}",
                    "${dataModel[i].billno}",
                    "${dataModel[i].customerPhone}",
                    "${dataModel[i].extraChargeAmount}",
                    "${dataModel[i].totalBillAmount}",
                    "${dataModel[i].commission}",
                    "${dataModel[i].paymentStatus}",
                    "${dataModel[i].desc}",
                    "${dataModel[i].agentPaymentCode}",
                    "${dataModel[i].agentPaymentMessage}",
                    "${dataModel[i].referenceId}"
                )


                bills.add(model)
                i++
            }
            billAdapter = PalliBidyutAdapter(
                bills, this,
                object : PalliBidyutAdapter.OnItemClickListener {
                    override fun onItemClick(model: PalliBidyut_Adater_Model?) {
                        // The row's account number is remembered for submitBillCheck; a null model
                        // stores the text "null".
                        smsAccountNumber = model?.smsAccountNumber.toString()
                        Log.e("smsAccountNumber", model?.smsAccountNumber.toString())
                        Log.e("bill", model?.billno.toString())
                        statusDialog.show()
                        // The width and height settings are applied after show so that the dialog
                        // is shown at full width.
                        statusDialog.window!!.attributes = dialogLayoutParams
                    }
                })

            findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
                LinearLayoutManager(applicationContext)
            findViewById<RecyclerView>(R.id.recyclerView)
                .setHasFixedSize(true)
            findViewById<RecyclerView>(R.id.recyclerView)
                .adapter = billAdapter
        }
    }

    /**
     * Click listener that ignores every click, used only by the placeholder adapter built in
     * onCreate.
     */
    class NoOpBillClickListener : PalliBidyutAdapter.OnItemClickListener {
        override fun onItemClick(model: PalliBidyut_Adater_Model?) {}
    }

    /**
     * Configures the progress button for onBalanceClicked. It is typed as a one-argument function
     * so that its shared instance can be passed as the showProgress setup block through ::invoke.
     */
    class ShowProgressConfig : Lambda<Unit>(1), Function1<ProgressParams, Unit> {
        override fun invoke(o: ProgressParams): Unit {
            // While loading, the button shows the loading string and a white spinner.
            o.buttonTextRes = R.string.loading
            o.progressColor = Color.WHITE
            return Unit
        }

        companion object {
            @JvmField
            val instance = ShowProgressConfig()
        }
    }
}
