/*
 * Shows an agent's account statement: summary totals and a row per transaction for a date range,
 * plus an on-demand balance readout on a progress button. onCreate wires every view and LiveData
 * observer, then asks the HomeViewModel for the summary and the statement list, so results arrive
 * through the observers. The same pair of requests runs again from the search button once both
 * date fields are filled. The balance button sends a request through BalanceViewModel and its
 * observer drives the button from progress to balance text and back, using delayed Handler posts.
 * Date fields are filled by two managed DatePickerDialogs built in onCreateDialog.
 */
package era.safetynet.payment.apps.view.welcome_pages.statement

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Base64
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

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import app.core.base.main.util.EncodingUtil
import app.core.base.main.viewmodel.BalanceViewModel
import app.core.base.main.viewmodel.HomeViewModel

import b.i.a.b.d.n.p

import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress

import com.haqueit.question.app.util.GlobalVariable

import e.b.k.i_2

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.Login_reg_model
import era.safetynet.payment.apps.model.SummeryDetails
import era.safetynet.payment.apps.util.Custom_ListView
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity

import kotlinx.android.synthetic.main.activity_account_statement.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.GregorianCalendar

class AccountStatement : i_2(), View.OnTouchListener {

    lateinit var listView: Custom_ListView
    lateinit var btn_back: ImageView
    lateinit var homeViewModel: HomeViewModel
    lateinit var balanceViewModel: BalanceViewModel
    lateinit var globalVariable: GlobalVariable
    lateinit var tvagent_name: TextView
    lateinit var image_agent: ImageView
    lateinit var img_close: ImageView
    lateinit var boldTypeface: Typeface
    /**
     * Backing list for the statement rows; it is cleared and refilled on each statement update,
     * and every new adapter is built over this same list.
     */
    var summaryDetails = ArrayList<SummeryDetails>()


    /**
     * Handles the "from" picker. GregorianCalendar takes a zero-based month, so the
     * SimpleDateFormat "dd/MM/yyyy" output pads day and month itself: month 0 with day 5 prints
     * the day as 05 and the month as 01.
     */
    val fromDateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        val cal = GregorianCalendar(year, monthOfYear, dayOfMonth)
        val setDate = cal.time
        val fmtOut = SimpleDateFormat("dd/MM/yyyy")
        val sMonth = if (monthOfYear < 9 ) "0" + (monthOfYear+1) else "" + (monthOfYear+1)
        val sDay = if (view.dayOfMonth <= 9) "0" + view.dayOfMonth else "" + view.dayOfMonth
        txtFromDate.setText(fmtOut.format(setDate))
    }

    /**
     * Same formatting as the "from" listener, but it writes into the "to" field.
     */
    val toDateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        val cal = GregorianCalendar(year, monthOfYear, dayOfMonth)
        val setDate = cal.time
        val fmtOut = SimpleDateFormat("dd/MM/yyyy")
        val sMonth = if (monthOfYear < 9 ) "0" + (monthOfYear+1) else "" + (monthOfYear+1)
        val sDay = if (view.dayOfMonth <= 9) "0" + view.dayOfMonth else "" + view.dayOfMonth
        txtToDate.setText(fmtOut.format(setDate))
    }

    /**
     * Hides the soft keyboard when a touch lifts or moves outside the focused EditText.
     * WebView-backed fields are left alone.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val v = currentFocus
        if (v != null &&
                (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) &&
                v is EditText &&
                !v.javaClass.name.startsWith("android.webkit.")) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            // Moves the raw screen point into the field's parent coordinates. With the field at
            // screen x 100 and left 20, a touch at raw x 50 gives 50 + 20 - 100 = -30. That is
            // left of 20, so the keyboard is hidden.
            val x = event.rawX + v.getLeft() - scrcoords[0]
            val y = event.rawY + v.getTop() - scrcoords[1]
            if (x < v.left || x > v.right || y < v.top || y > v.bottom)
                if (window != null && window.decorView != null) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                }
        }
        // The event is always passed on, so the view under the finger still gets its normal touch
        // handling.
        return super.dispatchTouchEvent(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_statement)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Session values used below come from the application object: agent name and photo,
        // device, session, account and user ids.
        globalVariable = applicationContext as GlobalVariable

        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        tvagent_name = findViewById(R.id.tv_agent_name)
        image_agent = findViewById(R.id.img_agent_photo)
        img_close = findViewById(R.id.img_welcome_menut)
        btn_back = findViewById(R.id.btn_back)
        img_close.setOnClickListener(View.OnClickListener { view -> openMenu(view) })

        if (globalVariable.agentId != null) {
            tvagent_name.setText(globalVariable.agentName)
        }
        if (globalVariable.agentPhoto != null) {
            try {
                // The agent photo is Base64 text with the default flags. Any decode failure is
                // swallowed, so the default image stays.
                val imageBytes = Base64.decode(globalVariable.agentPhoto, 0)
                val imageAgent = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                image_agent.setImageBitmap(imageAgent)
            } catch (e: Exception) {
                // an undecodable photo is ignored
            }

        }

        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

        // The button must be bound to the progress library before showProgress or hideProgress can
        // animate its text.
        bindProgressButton(btnBalance)
        btnBalance.attachTextChangeAnimator()
        btnBalance.setOnClickListener {
            if (!p.a(this)) { //NO INTERNET CONNECTION
                p.c(this)
                return@setOnClickListener
            }
            // Shows a loading label and disables the button so a second tap cannot send another
            // request while this one is pending.
            btnBalance.showProgress {
                buttonTextRes = R.string.loading
                progressColor = Color.WHITE
            }
            btnBalance.isEnabled = false

            // Every request field is passed through EncodingUtil.encode before it is sent,
            // including the fixed request code.
            val request = Balance_Model()
            request.request_code = EncodingUtil.encode("1")
            request.deviceid = EncodingUtil.encode(globalVariable.deviceId)
            request.session_id = EncodingUtil.encode(globalVariable.sessionId)
            request.account_no = EncodingUtil.encode(globalVariable.accountNo)
            balanceViewModel.fetchBalance(request, this)
        }

        var typeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        tvagent_name.setTypeface(boldTypeface)
        btnBalance.setTypeface(boldTypeface)

        // An error flag of "N" means success; the balance is shown after a one-second delay. Any
        // other flag re-enables the button, restores its text at once and passes the server's
        // error message to p.a.
        balanceViewModel.balanceData.observe(this, Observer { data -> data?.let{
            if(null!=data){
                if("N"==data.getErrorFlag()){
                    val handler = Handler()
                    val runnable = Runnable {
                        showBalance(data)
                    }
                    handler.postDelayed(runnable, 1000)
                }else{
                    btnBalance.isEnabled = true
                    refreshBalanceButton()
                    p.a(this,data.getErrorMessage());
                }
            }
        }})

        btn_back = findViewById(R.id.btn_back)
        listView = findViewById(R.id.listView)

        btn_back.setOnClickListener {
            val welcomePage = Intent(this, Welcome_Activity::class.java)
            welcomePage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            welcomePage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(welcomePage)
            finish()
        }

        // Each date button opens its managed dialog by id: 0 for "from", 1 for "to".
        val btnFromDate = findViewById<Button>(R.id.imagButtonFromDate)
        btnFromDate.setOnClickListener { v -> fromDateClick(v) }
        val btnTodate = findViewById<Button>(R.id.imagButtonToDate)
        btnTodate.setOnClickListener { v -> toDateClick(v) }
        val btnSearch = findViewById<Button>(R.id.btnSearch)
        btnSearch.setOnClickListener(View.OnClickListener {
            // Checks run in this order: connectivity first, then an empty "from" date, then an
            // empty "to" date. Only when all pass are the requests sent.
            if (!p.a(this)) { //NO INTERNET CONNECTION
                p.c(this)

            }else{
                if (txtFromDate.text.toString() == "") {
                    p.a(this,"Please Enter From date")
                } else if (txtToDate.text.toString() == "") {
                    p.a(this,"Please Enter To date")
                } else{
                    // One request object serves both calls. Code "1" goes with the summary fetch,
                    // then the code is changed to "2" for the statement list.
                    val request = Login_reg_model()
                    request.setRequest_code(EncodingUtil.encode("1"))
                    request.setUserid(EncodingUtil.encode(globalVariable.userId))
                    request.setFromDate(EncodingUtil.encode(txtFromDate.text.toString()))
                    request.setToDate(EncodingUtil.encode(txtToDate.text.toString()))
                    homeViewModel.fetchSummary(request, this)
                    request.setRequest_code(EncodingUtil.encode("2"))
                    homeViewModel.fetchStatementList(request, this)
                }
            }
        })

        homeViewModel.summaryData.observe(this, Observer { it?.let{
            Log.e("errorFlag_summy1", it.toString());

            // On an "N" flag the three totals are copied into the summary fields as they stand.
            if("N"==it.errorFlag){
                tv_total_no_of_payment.setText(it.totalNoOfPayment)
                tv_total_transaction_amount.setText(it.totalTransactionAmount)
                tv_total_commision_amount.setText(it.totalComissionAmount)
            } else{
                p.a(this,it.totalTransactionAmount)
            }
        }
        })

        homeViewModel.statementList.observe(this, Observer { it?.let{
            Log.e("errorFlag_summy2", it.toString());

            // The size check guards the do-while loop, whose body would otherwise read index 0 of
            // an empty list. Each field is turned into text with String.valueOf before it is
            // stored.
            summaryDetails.clear()
            var i = 0
            if (it.size > 0) {
                do {
                    val summeryDetails = SummeryDetails(java.lang.String.valueOf(it.get(i).sl),
                            java.lang.String.valueOf(it.get(i).accountTitle),
                            java.lang.String.valueOf(it.get(i).accountNo),
                            java.lang.String.valueOf(it.get(i).transactionAmount),
                            java.lang.String.valueOf(it.get(i).comission),
                            java.lang.String.valueOf(it.get(i).docDate),
                            java.lang.String.valueOf(it.get(i).docNo))
                    summaryDetails.add(summeryDetails)
                    i++
                } while (i < it.size)
            }
            // A fresh adapter is set on every update, so the list shows the rebuilt rows.
            val adapter = UsersAdapter(this, summaryDetails)
            listView.adapter = adapter
        }
        })

        typeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        // Unlike the field set earlier, this bold face is a local value used only for the title.
        val boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        findViewById<TextView>(R.id.tvTitle).setTypeface(boldTypeface)

        findViewById<EditText>(R.id.txtFromDate).setTypeface(typeface)
        findViewById<EditText>(R.id.txtToDate).setTypeface(typeface)

        findViewById<TextView>(R.id.tv_bank_interest_label).setTypeface(typeface)
        findViewById<TextView>(R.id.tv_bank_charge_label).setTypeface(typeface)


        findViewById<TextView>(R.id.tvComission).setTypeface(typeface)
        findViewById<TextView>(R.id.tv_total_no_of_payment).setTypeface(typeface)
        findViewById<TextView>(R.id.tv_total_transaction_amount).setTypeface(typeface)
        findViewById<TextView>(R.id.tv_total_commision_amount).setTypeface(typeface)

        findViewById<TextView>(R.id.titleSl).setTypeface(typeface)
        findViewById<TextView>(R.id.tvACTitle).setTypeface(typeface)
        findViewById<TextView>(R.id.tvAccountTitle).setTypeface(typeface)
        findViewById<TextView>(R.id.tvTAmount).setTypeface(typeface)
        findViewById<TextView>(R.id.tvTcomission).setTypeface(typeface)
        findViewById<TextView>(R.id.tvDocDate).setTypeface(typeface)
        findViewById<TextView>(R.id.tvDocNo).setTypeface(typeface)

        // Both date fields are prefilled with p.a() so the load just below has a range to send.
        findViewById<EditText>(R.id.txtFromDate).setText(p.a())
        findViewById<EditText>(R.id.txtToDate).setText(p.a())

        // Initial load, sent as soon as the screen is created. It mirrors the search button: code
        // "1" for the summary, then code "2" for the statement list.
        val request = Login_reg_model()
        request.setRequest_code(EncodingUtil.encode("1"))
        request.setUserid(EncodingUtil.encode(globalVariable.userId))
        request.setFromDate(EncodingUtil.encode(findViewById<EditText>(R.id.txtFromDate).text.toString()))
        request.setToDate(EncodingUtil.encode(findViewById<EditText>(R.id.txtToDate).text.toString()))
        homeViewModel.fetchSummary(request, this)
        request.setRequest_code(EncodingUtil.encode("2"))
        homeViewModel.fetchStatementList(request, this)
    }

    /**
     * Puts the balance on the enabled button. Five seconds later refreshBalanceButton replaces it,
     * so the figure is shown only briefly.
     */
    private fun showBalance(data: Balance_Data_Model) {
            btnBalance.setEnabled(true)
            btnBalance.text = data.accountBalance + ""
            btnBalance.setTypeface(boldTypeface);

        val handler = Handler()
        val runnable = Runnable {
            refreshBalanceButton()
        }
        handler.postDelayed(runnable, 5000)
    }

    /**
     * Stops the progress state and sets the button text to the R.string.tab resource. The bold
     * face is set again before that.
     */
    private fun refreshBalanceButton() {
        btnBalance.setTypeface(this.boldTypeface)
        btnBalance.hideProgress(R.string.tab)
    }

    internal fun fromDateClick(view: View) {
        // With managed dialogs, Activity calls onCreateDialog only the first time an id is shown
        // and then reuses that dialog. Later openings keep the last picked date rather than
        // resetting to today.
        showDialog(0)
        return
    }

    internal fun toDateClick(view: View) {
        showDialog(1)
        return
    }

    /**
     * This screen is not finished here, so going back from the menu returns to it.
     */
    fun openMenu(v: View) {
        val welcomePage = Intent(this, MenuWelcomeActivity::class.java)
        startActivity(welcomePage)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false leaves every touch unconsumed.
        return false
    }

    /**
     * Ids 0 and 1 each build a picker that starts at today's date and is tied to its own listener.
     * Any other id gives no dialog.
     */
    public override fun onCreateDialog(id: Int): Dialog? {
        when (id) {
            0 -> {
                // set date picker as current date
                val c = Calendar.getInstance()
                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH)
                val day = c.get(Calendar.DAY_OF_MONTH)

                return DatePickerDialog(this, fromDateListener, year, month, day)
            }

            1 -> {
                // set date picker as current date
                val c = Calendar.getInstance()
                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH)
                val day = c.get(Calendar.DAY_OF_MONTH)

                return DatePickerDialog(this, toDateListener, year, month, day)
            }
        }
        return null
    }

    /**
     * Fills row_account_statement rows from SummeryDetails items. A null list fails at once
     * through the non-null assertion.
     */
    class UsersAdapter(context: Context, loandAmomount: List<SummeryDetails>?) : ArrayAdapter<SummeryDetails>(context, R.layout.row_account_statement, loandAmomount!!) {


        /**
         * Uses the view-holder pattern. A new row is inflated only when no recycled view is
         * offered, and its TextViews are looked up once and kept in the view's tag. A recycled row
         * gets its holder back from the tag, and all seven fields are then rewritten, so no old
         * values remain.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

            // Get the data item for this position
            val summeryDetails = getItem(position)
            // Check if an existing view is being reused, otherwise inflate the view
            val viewHolder: ViewHolder // view lookup cache stored in tag

            val result: View
            if (convertView == null) {

                viewHolder = ViewHolder()
                val inflater = LayoutInflater.from(context)
                result = inflater.inflate(R.layout.row_account_statement, parent, false)!!

                viewHolder.slText = result.findViewById(R.id.tv_sl)
                viewHolder.accountTitleText = result.findViewById(R.id.tv_account_title)
                viewHolder.accountNoText = result.findViewById(R.id.tv_account_no)

                viewHolder.transactionAmountText = result.findViewById(R.id.tv_transactionAmount)
                viewHolder.comissionText = result.findViewById(R.id.tv_comission)
                viewHolder.docDateText = result.findViewById(R.id.tv_docDate)
                viewHolder.docNoText  = result.findViewById(R.id.tv_docNo)

                result.tag = viewHolder
            } else {
                viewHolder = convertView.tag as ViewHolder
                result = convertView
            }
            // Populate the data into the template view using the data object
            viewHolder.slText!!.text = summeryDetails!!.sl
            viewHolder.accountTitleText!!.text = summeryDetails.accountTitle
            viewHolder.accountNoText!!.text = summeryDetails.accountNo
            viewHolder.transactionAmountText!!.text = summeryDetails.transactionAmount
            viewHolder.comissionText!!.text = summeryDetails.comission
            viewHolder.docDateText!!.text = summeryDetails.docDate
            viewHolder.docNoText!!.text = summeryDetails.docNo

            // Return the completed view to render on screen
            return result
        }

        /**
         * Holds one row's seven TextViews, filled when the row is inflated.
         */
        inner class ViewHolder {

            internal var slText: TextView? = null
            internal var accountTitleText: TextView? = null
            internal var accountNoText: TextView? = null
            internal var transactionAmountText: TextView? = null
            internal var comissionText: TextView? = null
            internal var docDateText: TextView? = null
            internal var docNoText: TextView? = null
        }
    }
}
