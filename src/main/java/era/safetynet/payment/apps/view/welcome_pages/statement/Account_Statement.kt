/*
 * Shows an account statement for a date range the user picks, with totals and a list of rows. The
 * two date fields are filled through date picker dialogs. The search button checks that both dates
 * are set and sends two requests through Home_ViewModel using the same parameters. Two LiveData
 * observers, registered in onCreate, render the replies: one fills the total fields and the other
 * rebuilds the list through UsersAdapter. A touch override hides the soft keyboard when the user
 * taps outside the focused EditText.
 */
package era.safetynet.payment.apps.view.welcome_pages.statement

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import b.i.a.b.d.n.p

import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Login_Reg_Data_Model
import era.safetynet.payment.apps.model.Login_reg_model
import era.safetynet.payment.apps.model.SummeryDetails
import era.safetynet.payment.apps.util.Custom_ListView
import era.safetynet.payment.apps.util.ParamEncoder
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import era.safetynet.payment.apps.viewmodel.Home_ViewModel

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar

class Account_Statement : AppCompatActivity(), View.OnTouchListener {

    /**
     * Backing list handed to each new UsersAdapter; showSummaryList clears and refills it on every
     * reply, so it only ever holds the latest result.
     */
    var summaryDetails: ArrayList<SummeryDetails> = ArrayList()
    private lateinit var globalVariable: GlobalVariable
    private lateinit var homeViewModel: Home_ViewModel
    private lateinit var btn_back: ImageView
    private lateinit var listView: Custom_ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account__statement)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Casts the application object, so the app must declare GlobalVariable as its Application
        // class or this line throws ClassCastException.
        globalVariable = applicationContext as GlobalVariable

        homeViewModel = ViewModelProviders.of(this).get(Home_ViewModel::class.java)

        btn_back = findViewById(R.id.btn_back)
        listView = findViewById(R.id.listView)

        btn_back.setOnClickListener { v -> onBackClicked(v) }

        findViewById<Button>(R.id.imagButtonFromDate).setOnClickListener { v -> onFromDateClicked(v) }
        findViewById<Button>(R.id.imagButtonToDate).setOnClickListener { v -> onToDateClicked(v) }
        findViewById<Button>(R.id.btnSearch).setOnClickListener { v -> onSearchClicked(v) }

        // Both observers are bound to this activity's lifecycle, so replies are delivered only
        // while it is at least started, and the observers are removed when it is destroyed.
        homeViewModel.getPaymentViewModel().observe(this, Observer<Login_Reg_Data_Model> { result -> showTotals(result) })

        homeViewModel.getFingerVerificationViewModel().observe(this, Observer<List<Login_Reg_Data_Model>> { result -> showSummaryList(result) })

        // Typeface.createFromAsset throws if the asset file is missing, so these file names must
        // match the assets folder exactly, including case.
        val tf = Typeface.createFromAsset(this.assets, "century_gothic_regular.TTF")
        val boldTf = Typeface.createFromAsset(this.assets, "century_gothic_bold.TTF")

        findViewById<TextView>(R.id.tvTitle).setTypeface(boldTf)

        findViewById<EditText>(R.id.txtFromDate).setTypeface(tf)
        findViewById<EditText>(R.id.txtToDate).setTypeface(tf)
        findViewById<Button>(R.id.btnSearch).setTypeface(tf)


        findViewById<TextView>(R.id.tv_bank_interest_label).setTypeface(tf)
        findViewById<TextView>(R.id.tv_bank_charge_label).setTypeface(tf)
        findViewById<TextView>(R.id.tvComission).setTypeface(tf)
        findViewById<TextView>(R.id.tv_total_no_of_payment).setTypeface(tf)
        findViewById<TextView>(R.id.tv_total_transaction_amount).setTypeface(tf)
        findViewById<TextView>(R.id.tv_total_commision_amount).setTypeface(tf)

        findViewById<TextView>(R.id.titleSl).setTypeface(tf)
        findViewById<TextView>(R.id.tvACTitle).setTypeface(tf)
        findViewById<TextView>(R.id.tvAccountTitle).setTypeface(tf)
        findViewById<TextView>(R.id.tvTAmount).setTypeface(tf)
        findViewById<TextView>(R.id.tvTcomission).setTypeface(tf)
        findViewById<TextView>(R.id.tvDocDate).setTypeface(tf)
        findViewById<TextView>(R.id.tvDocNo).setTypeface(tf)

    }

    /**
     * Row adapter for the statement list; each SummeryDetails supplies the seven strings shown in
     * one row_account_balance row.
     */
    private class UsersAdapter(context: Context, loandAmomount: List<SummeryDetails>) : ArrayAdapter<SummeryDetails>(context, R.layout.row_account_balance, loandAmomount) {

        /**
         * Caches the seven TextViews of a row so recycled rows skip repeated findViewById lookups.
         */
        private inner class ViewHolder {
            internal var sl: TextView? = null
            internal var accountTitle: TextView? = null
            internal var accountNo: TextView? = null
            internal var transactionAmount: TextView? = null
            internal var comission: TextView? = null
            internal var docDate: TextView? = null
            internal var docNo: TextView? = null
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            // Get the data item for this position
            val user = getItem(position)
            // Check if an existing view is being reused, otherwise inflate the view
            val viewHolder: ViewHolder // view lookup cache stored in tag


            // A new row is inflated and its ViewHolder stored in the tag; a recycled row reuses
            // the tag, which relies on every row having been created by this branch.
            if (convertView == null) {

                viewHolder = ViewHolder()
                val inflater = LayoutInflater.from(context)
                convertView = inflater.inflate(R.layout.row_account_balance, parent, false)
                viewHolder.sl = convertView!!.findViewById<View>(R.id.tv_sl) as TextView
                viewHolder.accountTitle = convertView.findViewById<View>(R.id.tv_account_title) as TextView
                viewHolder.accountNo = convertView.findViewById<View>(R.id.tv_account_no) as TextView
                viewHolder.transactionAmount = convertView.findViewById<View>(R.id.tv_transactionAmount) as TextView
                viewHolder.comission = convertView.findViewById<View>(R.id.tv_comission) as TextView
                viewHolder.docDate = convertView.findViewById<View>(R.id.tv_docDate) as TextView
                viewHolder.docNo = convertView.findViewById<View>(R.id.tv_docNo) as TextView
                convertView.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
            }

            // getItem cannot be null here, because position always comes from the adapter's own
            // list.
            viewHolder.sl!!.text = user!!.sl
            viewHolder.accountTitle!!.text = user.accountTitle
            viewHolder.accountNo!!.text = user.accountNo
            viewHolder.transactionAmount!!.text = user.transactionAmount
            viewHolder.comission!!.text = user.comission
            viewHolder.docDate!!.text = user.docDate
            viewHolder.docNo!!.text = user.docNo

            // Return the completed view to render on screen
            if (position % 2 == 0) {
                // Stripes rows by position: even positions such as 0 and 2 get the tinted colour,
                // odd ones get white. Both branches set a colour so that recycled rows never keep
                // a stale stripe.
                convertView!!.setBackgroundColor(Color.parseColor("#F5EEE5"))
            } else {
                convertView!!.setBackgroundColor(Color.parseColor("#FFFFFF"))
            }
            return convertView
        }


    }

    /**
     * Sends nothing unless p.a(this) returns true; otherwise p.c(this) is called instead.
     */
    fun onSearchClicked(view: View) {

        if (!p.a(this)) {
            p.c(this)
        } else {

            // Only empty fields are rejected; the text is sent exactly as the pickers wrote it, in
            // dd/MM/yyyy form, with no check that the from date comes before the to date.
            if (findViewById<EditText>(R.id.txtFromDate).text.toString() == "") {
                p.a(this, "Please Enter From date")
            } else if (findViewById<EditText>(R.id.txtToDate).text.toString() == "") {
                p.a(this, "Please Enter To date")
            } else {

                val login_reg_model: Login_reg_model

                login_reg_model = Login_reg_model()
                // Each parameter goes through ParamEncoder.encode before it is set on the model.
                login_reg_model.request_code = ParamEncoder.encode("1")

                login_reg_model.userid = ParamEncoder.encode(globalVariable.userId)

                login_reg_model.fromDate = ParamEncoder.encode(findViewById<EditText>(R.id.txtFromDate).text.toString())
                login_reg_model.toDate = ParamEncoder.encode(findViewById<EditText>(R.id.txtToDate).text.toString())

                homeViewModel.requestSummary(login_reg_model, this)


                // The same model object is reused for the second request, so it carries the same
                // user id and dates and differs only in request code "2".
                login_reg_model.request_code = ParamEncoder.encode("2")
                homeViewModel.requestSummaryDetails(login_reg_model, this)
            }

        }
    }

    fun onFromDateClicked(view: View) {
        // Uses the Activity managed-dialog API: id 0 is the from-date picker and id 1 the to-date
        // picker, as built in onCreateDialog.
        showDialog(0)
    }

    fun onToDateClicked(view: View) {
        showDialog(1)
    }

    /**
     * Handles the totals reply; a null reply is ignored and leaves the fields unchanged.
     */
    fun showTotals(result: Login_Reg_Data_Model?) {
        if (null != result) {
            Log.e("errorFlag_summy1", result.toString())

            // Only an errorFlag of exactly "N" counts as success; any other value, including null,
            // passes totalTransactionAmount to p.a instead of filling the totals.
            if ("N" == result.errorFlag) {
                findViewById<TextView>(R.id.tv_total_no_of_payment).text = result.totalNoOfPayment
                findViewById<TextView>(R.id.tv_total_transaction_amount).text = result.totalTransactionAmount
                findViewById<TextView>(R.id.tv_total_commision_amount).text = result.totalComissionAmount
            } else {
                p.a(this, result.totalTransactionAmount)
            }
        }

    }

    /**
     * Rebuilds the list from a reply; a null reply leaves the current list on screen.
     */
    fun showSummaryList(result: List<Login_Reg_Data_Model>?) {
        if (null != result) {
            Log.e("errorFlag_summy2", result.toString())

            summaryDetails.clear()
            var i = 0
            val size = result.size
            // The do-while loop needs this size check, since its body runs once before the test;
            // for an empty reply the list is cleared and an empty adapter is set.
            if (size > 0) {
                do {
                    // Every field is converted with toString(), so the row holds exactly the seven
                    // string values in the order the SummeryDetails constructor takes them.
                    val row = SummeryDetails(result[i].sl.toString(), result[i].accountTitle.toString(), result[i].accountNo.toString(), result[i].transactionAmount.toString(), result[i].comission.toString(), result[i].docDate.toString(), result[i].docNo.toString())
                    summaryDetails.add(row)
                    i += 1

                } while (i < size)
            }

            var mtAdpt: UsersAdapter?
            mtAdpt = UsersAdapter(this, summaryDetails)
            // A fresh adapter is set on every reply rather than notifying the old one, which also
            // resets the list's scroll position.
            listView.adapter = mtAdpt
        }

    }

    fun onBackClicked(view: View) {
        // CLEAR_TOP brings back an existing Welcome_Activity by removing the activities above it
        // in the task, and finish() closes this screen as well.
        val intent = Intent(this, Welcome_Activity::class.java)//finishing all activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

    /**
     * The picker gives a zero-based month, and GregorianCalendar takes it the same way, so month 0
     * formats as "01". The dd/MM/yyyy pattern pads the day and month to two digits.
     */
    private val fromDateListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
        val calendar = GregorianCalendar(year, month, day)
        val date = calendar.time

        val currentDate = SimpleDateFormat("dd/MM/yyyy").format(date)
        if (month < 9)
            "0" + (month + 1)
        if (view.dayOfMonth <= 9)
            "0" + view.dayOfMonth
        else
            "" + view.dayOfMonth
        // Writes the formatted date straight into the field, replacing anything typed there.
        findViewById<EditText>(R.id.txtFromDate).setText(currentDate)
    }

    private val toDateListener = DatePickerDialog.OnDateSetListener { view, year, month, day ->
        val calendar = GregorianCalendar(year, month, day)
        val date = calendar.time

        val currentDate = SimpleDateFormat("dd/MM/yyyy").format(date)
        if (month < 9)
            "0" + (month + 1)
        if (view.dayOfMonth <= 9)
            "0" + view.dayOfMonth
        else
            "" + view.dayOfMonth
        findViewById<EditText>(R.id.txtToDate).setText(currentDate)
    }

    /**
     * The managed-dialog mechanism calls this once per id and reuses the dialog afterwards, so
     * each picker opens on the current date only the first time it is shown.
     */
    public override fun onCreateDialog(id: Int): Dialog? {
        when (id) {
            0 -> {
                val fromDate = Calendar.getInstance()
                val yearFrom = fromDate.get(Calendar.YEAR)
                val monthFrom = fromDate.get(Calendar.MONTH)
                val dayFrom = fromDate.get(Calendar.DAY_OF_MONTH)

                return DatePickerDialog(this, fromDateListener,
                        yearFrom, monthFrom, dayFrom)
            }

            1 -> {
                val toDate = Calendar.getInstance()
                val yearTo = toDate.get(Calendar.YEAR)
                val monthTo = toDate.get(Calendar.MONTH)
                val dayTo = toDate.get(Calendar.DAY_OF_MONTH)

                return DatePickerDialog(this, toDateListener,
                        yearTo, monthTo, dayTo)
            }
        }
        // Ids other than 0 and 1 produce no dialog.
        return null
    }

    /**
     * Runs before any child view gets the touch, so it sees taps anywhere on the screen.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        val v = currentFocus
        // Acts only on finger-up or move while an EditText has focus; class names starting with
        // android.webkit. are excluded.
        if (v != null &&
                (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) &&
                v is EditText && !v.javaClass.name.startsWith("android.webkit.")) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            // Moves the raw screen point into the view's parent coordinates to compare it with
            // left/right/top/bottom. For example, with the view at screen x 100 and left 20, a tap
            // at raw x 50 gives 50 + 20 - 100 = -30, which is below left, so the tap counts as
            // outside.
            val x = ev.rawX + v.left - scrcoords[0]
            val y = ev.rawY + v.top - scrcoords[1]
            if (x < v.left || x > v.right || y < v.top || y > v.bottom)
                if (window != null && window.decorView != null) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                }
        }
        // Always passes the event on, so hiding the keyboard never stops the normal touch
        // handling.
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returning false means this listener never consumes an event.
        return false
    }


}
