/*
 * Shows a rural electricity (Palli Bidyut) payment history report for a chosen date range, with
 * the agent's name and photo in the header. onCreate loads the views, swaps the labels to Bangla
 * when the language is "BAN", and wires the date pickers, the submit button and the navigation
 * buttons. Submitting checks the network and both date fields, then shows the progress dialog and
 * calls fetchReport. fetchReport encodes the request fields with ParamEncoder and passes them to
 * PalliViewModel. Results come back through the LiveData observers registered at the end of
 * onCreate. Each observer is given this activity, and the companion exposes its progress dialog.
 */
package era.safetynet.payment.apps.view.welcome_pages.utility_bill

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import app.util.Alerts

import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import app.dialog.ParamEncoder

import app.balance.billpay.PalliBidyutHistoryBalanceObserver
import app.balance.billpay.PalliBidyutHistoryObserver
import app.balance.billpay.PaymentHistoryObserver
import app.viewmodel.BalanceViewModel
import app.viewmodel.PalliViewModel

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.PalliBidyuatModel
import era.safetynet.payment.apps.model.PalliBidyut_Adater_Model
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.report.ReportDashboard


import java.util.Calendar
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton

class PalliBidyutPaymentHistoryActivity : AppCompatActivity() {

    /**
     * Both typefaces are loaded from the assets folder once in onCreate and are public, so the
     * code that builds a UsersAdapter can pass them in.
     */
    lateinit var typefaceRegular: Typeface
    lateinit var typefaceBold: Typeface
    private lateinit var viewModel: PalliViewModel
    private lateinit var globalVariable: GlobalVariable
    private lateinit var progressDialog: SweetAlertDialog
    private lateinit var fromDateListener: DatePickerDialog.OnDateSetListener
    private lateinit var toDateListener: DatePickerDialog.OnDateSetListener
    /**
     * The date listeners fill these as day/month/year with no zero padding, for example 5 March
     * 2024 becomes "5/3/2024". fetchReport reads the edit texts, not these fields.
     */
    private var fromDate: String? = null
    private var toDate: String? = null
    private lateinit var agentPhoto: CircularImageView
    private lateinit var welcomeMenuImage: ImageView
    @JvmField var reportItems = ArrayList<PalliBidyut_Adater_Model>()
    lateinit var balanceViewModel: BalanceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_palli_bidyut_payment_history)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The application object must be a GlobalVariable, or this cast throws ClassCastException
        // on launch.
        globalVariable = applicationContext as GlobalVariable
        // ViewModelProviders.of(this) scopes both view models to this activity, so they and their
        // LiveData survive configuration changes such as rotation.
        viewModel = ViewModelProviders.of(this).get(PalliViewModel::class.java)
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        // The dialog is created here but shown only by the submit button. getProgressDialog hands
        // the same instance to other code.
        progressDialog = Alerts.showProgressDialog(this)
        agentPhoto = findViewById(R.id.img_agent_photo)
        welcomeMenuImage = findViewById(R.id.img_welcome_menut)

        typefaceRegular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        typefaceBold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        // Only the exact code "BAN" switches the labels to Bangla. Any other value, including
        // null, keeps the texts defined in the layout.
        if ("BAN" == globalVariable.language) {
            if ("BAN" == globalVariable.language) {
                val btnBalance = findViewById<Button>(R.id.btnBalance)
                btnBalance.text = getString(R.string.tab_for_balance_ban)

                val statementHeaderText = findViewById<TextView>(R.id.tv_statement_header)
                statementHeaderText.text = "পল্লী বিদ্যুৎ"
                val mobileNumberButton = findViewById<Button>(R.id.btnSubmitForReport)
                mobileNumberButton.text = "আপনার রিপোর্ট দেখুন"
                val startDataSetButton = findViewById<TextInputLayout>(R.id.txtFrom)
                startDataSetButton.hint = "শুরুর তারিখ"
                val endDateSetButton = findViewById<TextInputLayout>(R.id.txtTo)
                endDateSetButton.hint = "শেষ তারিখ"
                val slNotext = findViewById<TextView>(R.id.txtSlNo)
                slNotext.text = "ক্রমিক নং"
                val saveDetailsButton = findViewById<TextView>(R.id.txtSMSACno)
                saveDetailsButton.text = "এসএমএস অ্যাকাউন্ট নং"
                val walletNumber = findViewById<TextView>(R.id.tv_customer_mobile_no)
                walletNumber.text = "গ্রাহক মোবাইল নং"
                val category = findViewById<TextView>(R.id.tv_total_bill)
                category.text = "মোট বিলের পরিমাণ"
                val amount = findViewById<TextView>(R.id.tv_date)
                amount.text = "লেনদেনের তারিখ"
                val pinCode = findViewById<TextView>(R.id.tv_bill_no_)
                pinCode.text = "বিল নং"
                val payment_status = findViewById<TextView>(R.id.txtStatus)
                payment_status.text = "স্টেটাস"

            }
        }

        // bindProgressButton and attachTextChangeAnimator come from the progressbutton library.
        // They tie the button to this activity's lifecycle and animate its text changes, and the
        // binding must happen before the button shows progress.
        val btnBalance = findViewById<Button>(R.id.btnBalance)
        bindProgressButton(btnBalance)
        btnBalance.attachTextChangeAnimator()
        btnBalance.setOnClickListener(PaymentHistoryClickListener(this))
        // The agent name is shown only when an agent id is set, even though the name itself is
        // read from agentName.
        if (globalVariable!!.agentId!=null){
            var tvRetailerName= findViewById<TextView>(R.id.tv_agent_name)
            tvRetailerName.setText(globalVariable!!.agentName)

        }

        // agentPhoto holds the image as a Base64 string. If decoding throws, the exception is
        // swallowed and the default image stays. If the bytes are not an image, decodeByteArray
        // returns null, which clears the view.
        var encodedImage= globalVariable!!.agentPhoto
        if (encodedImage != null) {
            try {
                val encodeByte = Base64.decode(encodedImage, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
                agentPhoto.setImageBitmap(bitmap)
            } catch (e: Exception) {
            }
        }

        // Back starts a new ReportDashboard on top of the stack and does not finish this activity.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {

            val intent = Intent(this, ReportDashboard::class.java)
            startActivity(intent)

        }

        // DatePickerDialog reports months from 0, so 1 is added. For example, year 2024, month 0,
        // day 9 gives "9/1/2024".
        toDateListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            toDate = day.toString() + "/" + (month + 1) + "/" + year

            val edtToDate = findViewById<TextInputEditText>(R.id.edtToDate)

            edtToDate.setText(toDate)
        }

        fromDateListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
            fromDate = day.toString() + "/" + (month + 1) + "/" + year

            val edtFromDate = findViewById<TextInputEditText>(R.id.edtFromDate)

            edtFromDate.setText(fromDate)
        }


        // The picker opens only on ACTION_UP when the touch x is at or beyond the right edge minus
        // the width of the end compound drawable. Returning false for any other touch leaves
        // normal focus and editing in place.
        findViewById<TextInputEditText>(R.id.edtToDate).setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val edtToDate = findViewById<TextInputEditText>(R.id.edtToDate)
                if (event.action == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables()[2] is the right-hand drawable. This check relies on
                    // the layout giving the field one.
                    if (event.rawX >= edtToDate.getRight() - edtToDate.getCompoundDrawables()[2].bounds.width()) {
                        val calendar = Calendar.getInstance()
                        val yearBeg = calendar[Calendar.YEAR]
                        val monthBeg = calendar[Calendar.MONTH]
                        val dayBeg = calendar[Calendar.DAY_OF_MONTH]

                        // The picker starts on today's date and writes its result through
                        // toDateListener.
                        val dialog = DatePickerDialog(this@PalliBidyutPaymentHistoryActivity, AlertDialog.THEME_HOLO_LIGHT, toDateListener, yearBeg, monthBeg, dayBeg)
                        val window = dialog.getWindow()
                        if (window != null) {
                            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        }
                        dialog.show()
                        // Returning true consumes the touch, so the field does not also take focus
                        // for typing.
                        return true
                    }
                }
                return false
            }
        })

        // This mirrors the To-date handler but uses fromDateListener.
        findViewById<TextInputEditText>(R.id.edtFromDate).setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                val edtFromdates = findViewById<TextInputEditText>(R.id.edtFromDate)
                if (event.action == MotionEvent.ACTION_UP) {
                    if (event.rawX >= edtFromdates.getRight() - edtFromdates.getCompoundDrawables()[2].bounds.width()) {
                        val calendar = Calendar.getInstance()
                        val yearBeg = calendar[Calendar.YEAR]
                        val monthBeg = calendar[Calendar.MONTH]
                        val dayBeg = calendar[Calendar.DAY_OF_MONTH]

                        val dialog = DatePickerDialog(this@PalliBidyutPaymentHistoryActivity, AlertDialog.THEME_HOLO_LIGHT, fromDateListener, yearBeg, monthBeg, dayBeg)
                        val window = dialog.getWindow()
                        if (window != null) {
                            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        }
                        dialog.show()
                        return true
                    }
                }
                return false
            }
        })

        // The checks run in order: network, then From date, then To date. Each failure shows a
        // single message and stops. Only emptiness is checked, so the text goes to the request as
        // it stands.
        findViewById<Button>(R.id.btnSubmitForReport).setOnClickListener {
            if (!Alerts.isNetworkAvailable(this)) {
                Alerts.showNoInternet(this)
            } else {
                // These locals shadow the fromDate and toDate fields and read what the edit texts
                // show.
                val fromDate = findViewById<TextInputEditText>(R.id.edtFromDate)
                if (fromDate.text.toString().length == 0) {
                    Alerts.showMessage(this, "Please Enter From Date")
                } else {
                    val toDate = findViewById<TextInputEditText>(R.id.edtToDate)
                    if (toDate.text.toString().length == 0) {
                        Alerts.showMessage(this, "Please Enter To Date")
                    } else {
                        // The dialog is shown before the request starts. Closing it is left to
                        // whoever gets it through getProgressDialog.
                        progressDialog.show()
                        fetchReport(this)
                    }
                }
            }
        }

        welcomeMenuImage.setOnClickListener {

            val intent = Intent(this, MenuWelcomeActivity::class.java)
            startActivity(intent)

        }

        // These are registered once per onCreate with this activity as the lifecycle owner.
        // LiveData delivers values only while the activity is at least started and removes the
        // observers when it is destroyed.
        balanceViewModel.balanceData.observe(this, PalliBidyutHistoryBalanceObserver(this))
        viewModel.palliThird.observe(this, PalliBidyutHistoryObserver(this))
        viewModel.palliList.observe(this, PaymentHistoryObserver(this))
    }






    // Looks up the report list for PaymentHistoryObserver.
    fun findViewCached(id: Int): View? = findViewById(id)

    /**
     * These static helpers let outside code reach private members: the progress dialog, the view
     * models and the global state.
     */
    companion object {
        @JvmStatic
        fun getProgressDialog(activity: PalliBidyutPaymentHistoryActivity): SweetAlertDialog = activity.progressDialog

        // Each field is passed through ParamEncoder.encode before it is set, including the fixed
        // request code "5". Both dates are taken as the current text of the two edit texts.
        @JvmStatic fun fetchReport(activity: PalliBidyutPaymentHistoryActivity) {
            val model = PalliBidyuatModel()
            model.requestCode = ParamEncoder.encode("5")
            model.userId = ParamEncoder.encode(activity.globalVariable.userId)
            model.debitAccountNo =  ParamEncoder.encode(activity.globalVariable.debitAccountNo)
            model.fromDate = ParamEncoder.encode(activity.findViewById<TextInputEditText>(R.id.edtFromDate).text.toString())
            model.toDate = ParamEncoder.encode(activity.findViewById<TextInputEditText>(R.id.edtToDate).text.toString())
            // The result is delivered through the view model's LiveData, which the observers
            // registered in onCreate receive.
            activity.viewModel.getPalliBidyuatReport(model)

        }


    }
    /**
     * Binds each PalliBidyut_Adater_Model to one row of row_pallibidut_report. The items!!
     * assertion means a null list throws at construction, while an empty list just shows no rows.
     */
    class UsersAdapter(context: Context, private val typefaceRegular: Typeface, private val typefaceBold: Typeface, items: List<PalliBidyut_Adater_Model>?) : ArrayAdapter<PalliBidyut_Adater_Model>(context, R.layout.row_pallibidut_report, items!!) {
        /**
         * This caches the row's TextViews in the view tag, so reused rows skip findViewById.
         */
        private class ViewHolder {
            var smsAccountNo: TextView? = null
            var customerPhone: TextView? = null
            var totalBillAmount: TextView? = null
            var transactionTime: TextView? = null
            var billNo: TextView? = null
            var paymentStatus: TextView? = null
            var serialNo: TextView? = null
        }
        /**
         * A new row is inflated only when the list has no view to recycle. Otherwise the recycled
         * view and its cached holder are used again.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val item = getItem(position)
            val viewHolder: ViewHolder
            val view: View
            if (convertView == null) {
                viewHolder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.row_pallibidut_report, parent, false)!!
                val serviceDesc = view
                        .findViewById<TextView>(R.id.service_desc)
                viewHolder.smsAccountNo = view.findViewById(R.id.txtSmsAccountNo)
                val merchantCharge = view
                        .findViewById<TextView>(R.id.tv_merchant_charge_label)
                viewHolder.customerPhone = view.findViewById(R.id.txtCustomerPhone)
                viewHolder.totalBillAmount = view.findViewById(R.id.txtTotalBillAmount)
                viewHolder.transactionTime = view.findViewById(R.id.txtTransactionTime)
                viewHolder.billNo = view.findViewById(R.id.txtBillno)
                viewHolder.paymentStatus = view.findViewById(R.id.txtPaymentStatus)
                viewHolder.serialNo = view.findViewById(R.id.txtSl)
                view.tag = viewHolder
            } else {
                // This cast assumes every convertView passed in was inflated by this adapter and
                // tagged with a ViewHolder.
                viewHolder = convertView.tag as ViewHolder
                view = convertView
            }
            // getItem returns a nullable value, so !! throws if the position is out of the
            // adapter's range.
            viewHolder.smsAccountNo!!.text = item!!.smsAccountNumber
            viewHolder.customerPhone!!.text = item.customerPhone
            viewHolder.totalBillAmount!!.text = item.totalBillAmount
            viewHolder.transactionTime!!.text = item.transactionTime
            viewHolder.billNo!!.text = item.billno
            // The status column shows the model's desc field.
            viewHolder.paymentStatus!!.text= item.desc
            // The serial number comes from the model's sl field, not from the list position, so it
            // keeps whatever order the data gives.
            viewHolder.serialNo!!.text = item.sl
            return view
        }
    }

}
