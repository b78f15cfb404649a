/*
 * Shows a signed-in agent's utility bill payment history between two chosen dates, and lets the
 * agent check their account balance from the same screen. onCreate sets up views, labels, date
 * pickers and click handlers, then observes three LiveData streams from two view models: balance
 * results, history lists and payment results. A report request goes from onSubmitReport through
 * fetchHistory to PallibidyuatViewModel. The history observer then refills the shared historyItems
 * list and hands it to UsersAdapter for the ListView. The balance button runs a timed cycle of
 * progress, result and reset, driven by callbacks posted to a Handler.
 */
package era.safetynet.payment.apps.view.welcome_pages.utility_bill.palliBidyut

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import b.i.a.b.d.n.p

import com.bd.ehaquesoft.sweetalert.SweetAlertDialog
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.PalliBidyuatModel
import era.safetynet.payment.apps.model.PalliBidyut_Adater_Model
import era.safetynet.payment.apps.util.EncodingUtil
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.report.ReportDashboard
import era.safetynet.payment.apps.viewmodel.Balance_ViewModel
import era.safetynet.payment.apps.viewmodel.PallibidyuatViewModel

import java.util.Calendar

class PalliBidyutPaymentHistoryActivity : AppCompatActivity() {
    private lateinit var globalVariable: GlobalVariable
    /**
     * Backing list for the ListView. The same instance is cleared and refilled on each history
     * result and passed to a new UsersAdapter each time, so it only holds the rows of the latest
     * response.
     */
    private val historyItems = ArrayList<PalliBidyut_Adater_Model>()

    private lateinit var pallibidyuatViewModel: PallibidyuatViewModel
    private lateinit var balanceViewModel: Balance_ViewModel
    /**
     * Progress dialog shown by onSubmitReport before a history request and dismissed by both the
     * history and payment observers. It is assigned in onCreate, so nothing may use it before
     * that.
     */
    private lateinit var pDialog: SweetAlertDialog
    /**
     * Set once in onCreate. typeface_bold marks a shown balance, typeface_regular restores the
     * label, and both are passed to UsersAdapter.
     */
    lateinit var typeface_regular: Typeface
    lateinit var typeface_bold: Typeface

    private lateinit var img_agent_photo: CircularImageView
    private lateinit var img_welcome_menut: ImageView

    /**
     * Hold the last picked dates as day/month/year text. Only the date listeners write them;
     * fetchHistory reads the edit fields instead of these strings.
     */
    private lateinit var beneficiarysdateofBirthFromDate: String
    private lateinit var beneficiarysdateofBirthToDate: String
    /**
     * Both are assigned in onCreate before the touch listeners that open the pickers are attached.
     */
    lateinit var mDateSateListenerFromDate: DatePickerDialog.OnDateSetListener
    lateinit var mDateSateListenerToDate: DatePickerDialog.OnDateSetListener

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palli_bidyut_payment_history)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The application object must be a GlobalVariable; any other type makes this cast throw
        // ClassCastException.
        globalVariable = applicationContext as GlobalVariable
        pallibidyuatViewModel = ViewModelProviders.of(this).get(PallibidyuatViewModel::class.java)
        balanceViewModel = ViewModelProviders.of(this).get(Balance_ViewModel::class.java)
        pDialog = p.e(this)

        img_agent_photo = findViewById(R.id.img_agent_photo)
        img_welcome_menut = findViewById(R.id.img_welcome_menut)

        // Both font files must exist in assets, since createFromAsset throws when one is missing
        // and onCreate would stop here.
        val regular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        val bold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        typeface_regular = regular
        typeface_bold = bold
        // When N1 equals "BAN", the button text, header, hints and column titles are replaced with
        // the Bengali strings below; otherwise the layout's own text stays.
        if ("BAN" == globalVariable.N1) {
            if ("BAN" == globalVariable.N1) {
                findViewById<Button>(R.id.btnBalance).text = getString(R.string.tab_for_balance_ban)
                findViewById<TextView>(R.id.tv_statement_header).text = "পল্লী বিদ্যুৎ"
                findViewById<Button>(R.id.btnSubmitForReport).text = "আপনার রিপোর্ট দেখুন"
                findViewById<TextInputLayout>(R.id.txtFrom).hint = "শুরুর তারিখ"
                findViewById<TextInputLayout>(R.id.txtTo).hint = "শেষ তারিখ"
                findViewById<TextView>(R.id.txtSlNo).text = "ক্রমিক নং"
                findViewById<TextView>(R.id.txtSMSACno).text = "এসএমএস অ্যাকাউন্ট নং"
                findViewById<TextView>(R.id.tv_customer_mobile_no).text = "গ্রাহক মোবাইল নং"
                findViewById<TextView>(R.id.tv_total_bill).text = "মোট বিলের পরিমাণ"
                findViewById<TextView>(R.id.tv_date).text = "লেনদেনের তারিখ"
                findViewById<TextView>(R.id.tv_bill_no_).text = "বিল নং"
                findViewById<TextView>(R.id.txtStatus).text = "স্টেটাস"
            }
        }

        val balanceButton = findViewById<Button>(R.id.btnBalance)
        // Binds the button before any showProgress or hideProgress call; hideProgress then leaves
        // it in its plain state.
        bindProgressButton(balanceButton)
        findViewById<Button>(R.id.btnBalance).hideProgress()
        findViewById<Button>(R.id.btnBalance).setOnClickListener { onBalanceClick(this, it) }

        // The agent name field gets E1's value only when D1 is non-null.
        if (globalVariable.D1 != null) {
            val agentName = findViewById<TextView>(R.id.tv_agent_name)
            agentName.text = globalVariable.E1
        }
        // I1 is decoded from Base64 into a bitmap. A decode exception is swallowed and the view
        // keeps its layout image, while bytes BitmapFactory cannot read give a null bitmap, which
        // clears the view.
        globalVariable.I1?.let { encodedImage ->
            try {
                val imageBytes = Base64.decode(encodedImage, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                img_agent_photo.setImageBitmap(bitmap)
            } catch (e: Exception) {
            }
        }

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { openReportDashboard(this, it) }

        // DatePicker months count from 0, hence month + 1. The ninth day of the month with index 0
        // gives "9/1/" followed by the year, with no zero padding.
        mDateSateListenerToDate = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            beneficiarysdateofBirthToDate = "$day/${month + 1}/$year"
            findViewById<EditText>(R.id.edtToDate).setText(beneficiarysdateofBirthToDate)
        }
        mDateSateListenerFromDate = DatePickerDialog.OnDateSetListener { _, year, month, day ->
            beneficiarysdateofBirthFromDate = "$day/${month + 1}/$year"
            findViewById<EditText>(R.id.edtFromDate).setText(beneficiarysdateofBirthFromDate)
        }

        // A tap on the right-hand drawable opens the date picker
        findViewById<TextInputEditText>(R.id.edtToDate).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Only a finger lift whose rawX is at or past the field's right edge minus the
                // width of the end drawable counts. With right = 1000 and a 60-pixel icon, rawX
                // 940 or more opens the picker and consumes the event. Any other touch returns
                // false, so normal handling goes on. compoundDrawables[2] must be non-null, so the
                // layout needs an end drawable here.
                if (event.action == MotionEvent.ACTION_UP && event.rawX >= findViewById<TextInputEditText>(R.id.edtToDate).right - findViewById<TextInputEditText>(R.id.edtToDate).compoundDrawables[2].bounds.width()) {
                    showToDatePicker(this@PalliBidyutPaymentHistoryActivity)
                    return true
                }
                return false
            }
        })

        findViewById<TextInputEditText>(R.id.edtFromDate).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Same hit test as the To field, applied to the end drawable of the From field.
                if (event.action == MotionEvent.ACTION_UP && event.rawX >= findViewById<TextInputEditText>(R.id.edtFromDate).right - findViewById<TextInputEditText>(R.id.edtFromDate).compoundDrawables[2].bounds.width()) {
                    showFromDatePicker(this@PalliBidyutPaymentHistoryActivity)
                    return true
                }
                return false
            }
        })

        findViewById<Button>(R.id.btnSubmitForReport).setOnClickListener { onSubmitReport(this, it) }
        img_welcome_menut.setOnClickListener { openMenu(this, it) }

        // A null emission is ignored. errorFlag "N" counts as success; any other value passes
        // errorMessage to p.a, re-enables the button and restores its label at once.
        balanceViewModel.balanceData.observe(this, Observer { balanceData ->
            balanceData?.let { data ->
                if ("N" == data.errorFlag) {
                    // The balance appears 5000 ms after the result arrives, and showBalanceResult
                    // posts a reset 5000 ms after that. The button therefore returns to its label
                    // about 10 s after a successful result.
                    Handler().postDelayed({
                        showBalanceResult(this@PalliBidyutPaymentHistoryActivity, data)
                    }, 5000L)
                } else {
                    p.a(this, data.errorMessage)
                    findViewById<Button>(R.id.btnBalance).isEnabled = true
                    resetBalanceButton(this@PalliBidyutPaymentHistoryActivity)
                }
            }
        })

        pallibidyuatViewModel.historyData.observe(this, Observer { list ->
            if (list != null) {
                try {
                    // clear runs before removeAllViews, so the list is emptied even if the second
                    // call throws. Any exception from either call is ignored.
                    historyItems.clear()
                    findViewById<ListView>(R.id.listview).removeAllViews()
                } catch (e: Exception) {
                }
                pDialog.dismiss()
                // Every field is turned into text with toString; a null field becomes the text
                // "null" in the row.
                for (item in list) {
                    Log.e("xxx", item.sl.toString())
                    val row = PalliBidyut_Adater_Model(
                        item.sl.toString(),
                        item.transactionTime.toString(),
                        item.smsAccountNumber.toString(),
                        item.billno.toString(),
                        item.customerPhone.toString(),
                        item.extraChargeAmount.toString(),
                        item.totalBillAmount.toString(),
                        item.commission.toString(),
                        item.paymentStatus.toString(),
                        item.desc.toString(),
                        item.agentPaymentCode.toString(),
                        item.agentPaymentMessage.toString(),
                        item.referenceId.toString()
                    )
                    historyItems.add(row)
                }
                // A new adapter is built over the same historyItems list on every result,
                // replacing the previous one.
                val adapter = UsersAdapter(this, typeface_regular, typeface_bold, historyItems)
                findViewById<ListView>(R.id.listview).adapter = adapter
            }
        })

        // Dismisses the dialog for any emission, null included. An outCode of "0" calls
        // fetchHistory, which reloads the list for whatever the From and To fields hold now.
        pallibidyuatViewModel.paymentData.observe(this, Observer { payment ->
            pDialog.dismiss()
            payment?.let { data ->
                Log.e("xxx", data.outCode!!)
                if ("0" == data.outCode) {
                    fetchHistory()
                }
            }
        })
    }

    /**
     * Starts ReportDashboard without finishing this activity, so Back returns here.
     */
    private fun openReportDashboard(activity: PalliBidyutPaymentHistoryActivity, view: View) {
        activity.startActivity(Intent(activity, ReportDashboard::class.java))
    }

    /**
     * Checks run in order. If p.a(activity) returns false, p.c is called and nothing else happens.
     * Then each date field must be non-empty, and a failure passes its message to p.a and stops.
     * Only then is the dialog shown and the history requested.
     */
    private fun onSubmitReport(activity: PalliBidyutPaymentHistoryActivity, view: View) {
        if (!p.a(activity)) {
            p.c(activity)
            return
        }
        if (activity.findViewById<TextInputEditText>(R.id.edtFromDate).text.toString().isEmpty()) {
            p.a(activity, "Please Enter From Date")
            return
        }
        if (activity.findViewById<TextInputEditText>(R.id.edtToDate).text.toString().isEmpty()) {
            p.a(activity, "Please Enter To Date")
            return
        }
        activity.pDialog.show()
        activity.fetchHistory()
    }

    private fun openMenu(activity: PalliBidyutPaymentHistoryActivity, view: View) {
        activity.startActivity(Intent(activity, MenuWelcomeActivity::class.java))
    }

    /**
     * Uses the same p.a gate as onSubmitReport. Every request field goes through
     * EncodingUtil.encode, with request code "1", where fetchHistory uses "5". The activity is
     * also passed to requestBalance.
     */
    private fun onBalanceClick(activity: PalliBidyutPaymentHistoryActivity, view: View) {
        if (!p.a(activity)) {
            p.c(activity)
            return
        }
        // The button shows progress and stays disabled until a balance result or an error
        // re-enables it.
        activity.findViewById<Button>(R.id.btnBalance).showProgress {
            buttonTextRes = R.string.loading
            progressColor = Color.WHITE
        }

        activity.findViewById<Button>(R.id.btnBalance).isEnabled = false
        val balanceModel = Balance_Model()
        balanceModel.request_code = EncodingUtil.encode("1")
        balanceModel.deviceid = EncodingUtil.encode(activity.globalVariable.y1)
        balanceModel.session_id = EncodingUtil.encode(activity.globalVariable.G1)
        balanceModel.account_no = EncodingUtil.encode(activity.globalVariable.J1)
        activity.balanceViewModel.requestBalance(balanceModel, activity)
    }

    /**
     * Shows the balance in bold followed by " tk", so an accountBalance of 250.5 reads "250.5 tk".
     * It then posts resetBalanceButton 5000 ms later; a second result before then queues a second
     * reset.
     */
    private fun showBalanceResult(activity: PalliBidyutPaymentHistoryActivity, balanceData: Balance_Data_Model) {
        activity.findViewById<Button>(R.id.btnBalance).isEnabled = true
        activity.findViewById<Button>(R.id.btnBalance).text = "${balanceData.accountBalance} tk"
        activity.findViewById<Button>(R.id.btnBalance).typeface = activity.typeface_bold
        Handler().postDelayed({ resetBalanceButton(activity) }, 5000L)
    }

    private fun resetBalanceButton(activity: PalliBidyutPaymentHistoryActivity) {
        // Restores the regular typeface and replaces the progress with the balance label for the
        // selected language.
        activity.findViewById<Button>(R.id.btnBalance).setTypeface(activity.typeface_regular)
        activity.findViewById<Button>(R.id.btnBalance).hideProgress(
            if ("BAN" == activity.globalVariable.N1) R.string.tab_for_balance_ban else R.string.tab
        )
    }

    /**
     * Public so that both onSubmitReport and the payment observer can use it. Builds a request
     * with code "5" from F1, J1 and the raw text of both date fields, each passed through
     * EncodingUtil.encode. It does no date checks itself; only onSubmitReport checks for empty
     * fields first.
     */
    fun fetchHistory() {
        val historyModel = PalliBidyuatModel()
        historyModel.setRequestCode(EncodingUtil.encode("5"))
        historyModel.userId = EncodingUtil.encode(globalVariable.F1)
        historyModel.debitAccountNo = EncodingUtil.encode(globalVariable.J1)
        historyModel.fromDate = EncodingUtil.encode(findViewById<TextInputEditText>(R.id.edtFromDate).text.toString())
        historyModel.toDate = EncodingUtil.encode(findViewById<TextInputEditText>(R.id.edtToDate).text.toString())
        pallibidyuatViewModel.requestHistory(historyModel)
    }

    /**
     * Opens a holo-light picker that starts at today's date, with a transparent window background.
     * The chosen date goes to mDateSateListenerFromDate.
     */
    private fun showFromDatePicker(activity: PalliBidyutPaymentHistoryActivity) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(
            activity,
            AlertDialog.THEME_HOLO_LIGHT,
            activity.mDateSateListenerFromDate,
            year,
            month,
            day
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * Same as showFromDatePicker, but the chosen date goes to mDateSateListenerToDate.
     */
    private fun showToDatePicker(activity: PalliBidyutPaymentHistoryActivity) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val dialog = DatePickerDialog(
            activity,
            AlertDialog.THEME_HOLO_LIGHT,
            activity.mDateSateListenerToDate,
            year,
            month,
            day
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * arrayList must be non-null, or the !! throws. ArrayAdapter keeps a reference to the list it
     * is given, here historyItems, rather than a copy.
     */
    class UsersAdapter(
        context: Context,
        typeface_regular: Typeface,
        typeface_bold: Typeface,
        arrayList: List<PalliBidyut_Adater_Model>?
    ) : ArrayAdapter<PalliBidyut_Adater_Model>(
        context, R.layout.row_pallibidut_report, arrayList!!
    ) {
        /**
         * Caches the seven text views of a row so a recycled row skips findViewById; it is stored
         * in the row view's tag.
         */
        inner class ViewHolder {
            var smsAccountNo: TextView? = null
            var customerPhone: TextView? = null
            var totalBillAmount: TextView? = null
            var transactionTime: TextView? = null
            var billNo: TextView? = null
            var paymentStatus: TextView? = null
            var sl: TextView? = null
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            val viewHolder: ViewHolder
            val view: View
            // A null convertView means a new row is inflated and its holder attached through the
            // tag. Otherwise the tag of the recycled row must hold a ViewHolder, or the cast
            // fails.
            if (convertView == null) {
                viewHolder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.row_pallibidut_report, parent, false)
                val serviceDescription = view.findViewById<TextView>(R.id.service_desc)
                viewHolder.smsAccountNo = view.findViewById(R.id.txtSmsAccountNo)
                val merchantChargeLabel = view.findViewById<TextView>(R.id.tv_merchant_charge_label)
                viewHolder.customerPhone = view.findViewById(R.id.txtCustomerPhone)
                viewHolder.totalBillAmount = view.findViewById(R.id.txtTotalBillAmount)
                viewHolder.transactionTime = view.findViewById(R.id.txtTransactionTime)
                viewHolder.billNo = view.findViewById(R.id.txtBillno)
                viewHolder.paymentStatus = view.findViewById(R.id.txtPaymentStatus)
                viewHolder.sl = view.findViewById(R.id.txtSl)
                view.tag = viewHolder
            } else {
                view = convertView
                viewHolder = view.tag as ViewHolder
            }
            // All seven fields are rewritten on every call, so a recycled row never keeps text
            // from its earlier item. The status column shows item.desc rather than paymentStatus.
            viewHolder.smsAccountNo!!.text = item!!.smsAccountNumber
            viewHolder.customerPhone!!.text = item.customerPhone
            viewHolder.totalBillAmount!!.text = item.totalBillAmount
            viewHolder.transactionTime!!.text = item.transactionTime
            viewHolder.billNo!!.text = item.billno
            viewHolder.paymentStatus!!.text = item.desc
            viewHolder.sl!!.text = item.sl
            return view
        }
    }
}
