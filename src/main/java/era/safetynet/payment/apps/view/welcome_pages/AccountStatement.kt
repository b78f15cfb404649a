/*
 * Runs the account statement screen for the logged-in agent. onCreate fills the agent header from
 * the application-wide GlobalVariable and wires the click listeners and the LiveData observers of
 * two view models. It then sets both date fields to Alerts.currentDate() and sends a summary
 * request and a statement request built from encoded parameters. The observers are registered
 * before those requests are sent. Date dialogs 0 and 1 hand picked dates to DatePickerListener,
 * which writes them back through findCachedView. The nested SummeryAdapter binds SummeryDetails
 * rows to the statement list layout.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import app.util.Alerts


import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Login_reg_model
import era.safetynet.payment.apps.model.SummeryDetails
import era.safetynet.payment.apps.util.Custom_ListView

import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap

import unnamed.AccountStatementClickListener2

import app.balance.click.AccountBalanceObserver
import app.balance.click.AccountStatementBalanceClick2
import app.balance.click.AccountStatementListObserver
import app.balance.click.AccountSummaryObserver

import app.viewmodel.BalanceViewModel
import app.viewmodel.HomeViewModel

import app.dialog.ParamEncoder

import kotlinx.android.synthetic.main.activity_account_statement.*
import androidx.lifecycle.ViewModelProviders
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton

/**
 * onTouch returns false, so any view that uses this activity as its touch listener still gets
 * normal touch handling.
 */
class AccountStatement : AppCompatActivity(),View.OnTouchListener{



    lateinit var globalVariable : GlobalVariable
    lateinit var  welcomeMenu: ImageView
    lateinit var  backButton: ImageView
    lateinit var agentName :  TextView
    lateinit var agentPhoto :  ImageView
    /**
     * onCreate sets this to an empty list before any observer or request is set up.
     */
    lateinit var summaryDetails : ArrayList<era.safetynet.payment.apps.model.SummeryDetails>
    lateinit var homeViewModel: HomeViewModel
    lateinit var balanceViewModel: BalanceViewModel
    /**
     * Kind 0 writes txtFromDate and kind 1 writes txtToDate, matching dialog ids 0 and 1 in
     * onCreateDialog. `this` is only cast back to AccountStatement when a date is set, which
     * happens after onCreate has run.
     */
    private val fromDateListener = DatePickerListener(0,this)
    private val toDateListener = DatePickerListener(1,this)
    lateinit var listView: Custom_ListView
    private lateinit var typefaceBold: Typeface
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_statement)
        summaryDetails = arrayListOf()


        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The application object must be a GlobalVariable, otherwise this cast throws
        // ClassCastException and the screen cannot start.
        globalVariable = applicationContext as GlobalVariable


        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        agentName = findViewById(R.id.tv_agent_name)
        agentPhoto = findViewById(R.id.img_agent_photo)
        welcomeMenu = findViewById(R.id.img_welcome_menut)
        backButton = findViewById(R.id.btn_back)
        welcomeMenu.setOnClickListener {
            val i = Intent(this@AccountStatement,MenuWelcomeActivity::class.java)
            startActivity(i)
        }
        // The name is shown only when agentId is non-null.
        globalVariable.agentId?.let {
            agentName.text = globalVariable.agentName
        }
        globalVariable.agentPhoto?.let {
            // agentPhoto holds Base64 image data. A decoding exception is swallowed, so bad data
            // leaves the layout's default image in place.
            try {
                val imageAsBytes = Base64.decode(it, Base64.DEFAULT)
                val imgBitmapConverted = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.size)
                agentPhoto.setImageBitmap(imgBitmapConverted)
            }catch (e:Exception){

            }
        }



        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        // Prepares btnBalance for the progress-button library's progress and text-change
        // animations before its click handler is attached.
        bindProgressButton(btnBalance)
        btnBalance.attachTextChangeAnimator()
        btnBalance.setOnClickListener(AccountStatementBalanceClick2(this))
        val regularFont = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        typefaceBold = Typeface.createFromAsset(
            assets,
            "century_gothic_bold.TTF"
        )
        agentName.setTypeface(typefaceBold)
        btnBalance.setTypeface(typefaceBold)

        // Balance results from balanceViewModel are handed to AccountBalanceObserver with this
        // activity.
        balanceViewModel.balanceData.observe(this, AccountBalanceObserver(this))

        backButton = findViewById(R.id.btn_back)
        listView = findViewById(R.id.listView)
        // The integer passed to AccountStatementClickListener2 tells the listener which control it
        // serves: 0 back, 1 from-date, 2 to-date, 3 search.
        backButton.setOnClickListener(AccountStatementClickListener2(0, this))

        imagButtonFromDate.setOnClickListener(AccountStatementClickListener2(1,this))
        imagButtonToDate.setOnClickListener(AccountStatementClickListener2(2,this))
        btnSearch.setOnClickListener(AccountStatementClickListener2(3,this))
        homeViewModel.summaryData.observe(this, AccountSummaryObserver(this))
        homeViewModel.statementData.observe(this, AccountStatementListObserver(this))


        val light = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        val bold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        tvTitle.setTypeface(bold)

        txtFromDate.setTypeface(light)
        txtToDate.setTypeface(light)
        tv_bank_interest_label.setTypeface(light)
        tv_bank_charge_label.setTypeface(light)
        tvComission.setTypeface(light)
        tv_total_no_of_payment.setTypeface(light)
        tv_total_transaction_amount.setTypeface(light)
        tv_total_commision_amount.setTypeface(light)
        titleSl.setTypeface(light)
        tvACTitle.setTypeface(light)
        tvAccountTitle.setTypeface(light)
        tvTAmount.setTypeface(light)
        tvTcomission.setTypeface(light)
        tvDocDate.setTypeface(light)
        tvDocNo.setTypeface(light)

        // Both fields get the same value, so the first requests below use equal from and to dates.
        txtFromDate.setText(Alerts.currentDate())
        txtToDate.setText(Alerts.currentDate())

        val login_model = Login_reg_model()

        // One model object is reused for both requests. userid, fromDate and toDate are shared,
        // and only request_code changes from "1" (summary) to "2" (statement) between the two
        // calls.
        login_model.request_code = ParamEncoder.encode("1")
        login_model.userid = ParamEncoder.encode(globalVariable.userId)
        login_model.fromDate = ParamEncoder.encode(txtFromDate.text.toString())
        login_model.toDate = ParamEncoder.encode(txtToDate.text.toString())

        homeViewModel.fetchSummary(login_model,this)
        login_model.request_code = ParamEncoder.encode("2")
        homeViewModel.fetchStatement(login_model,this)



    }
    /**
     * Keyed by resource id. A null lookup is stored as null, and findCachedView treats null as a
     * miss, so missing views are looked up again on each call.
     */
    private val viewCache = HashMap<Int?, View?>()

    // Looks a view up once and keeps it for later calls.
    fun <T : View?> findCachedView(resId: Int): T? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            viewCache[resId] = view
        }
        // The cast is unchecked, so the caller picks T. A wrong type surfaces as a
        // ClassCastException where the caller assigns the result, for example an EditText in
        // DatePickerListener.
        return view as T?
    }

    /**
     * Uses the managed-dialog API, where showDialog(id) calls this. Both pickers open at today's
     * date from Calendar, not at the text in the fields. Calendar.MONTH is zero-based, which is
     * also what DatePickerDialog expects. Any other id returns null.
     */
    override fun onCreateDialog(id: Int): Dialog? {

        when (id) {
            0 -> {
                val cal: Calendar = Calendar.getInstance()
                val year = cal.get(Calendar.YEAR)
                val mont = cal.get(Calendar.MONTH)
                val day = cal.get(Calendar.DAY_OF_MONTH)


                return DatePickerDialog(this, fromDateListener, year, mont, day)

            }



            1 -> {

                val cal: Calendar = Calendar.getInstance()
                val year = cal.get(Calendar.YEAR)
                val mont = cal.get(Calendar.MONTH)
                val day = cal.get(Calendar.DAY_OF_MONTH)


                return DatePickerDialog(this, toDateListener, year, mont, day)

            }
            else -> return null
        }

    }
    /**
     * Returning false leaves the event unconsumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {

        return false
    }

    // The bold face under the name the balance updater reads.
    val typeface_bold: Typeface get() = typefaceBold

    companion object {
        @JvmStatic
        fun getGlobalVariable(activity: AccountStatement): GlobalVariable = activity.globalVariable
    }


    // Hides the soft keyboard when a touch lands outside the focused EditText.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        // Only finger-up and move events on a focused EditText are checked. Editors whose class
        // name starts with android.webkit. are excluded.
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith("android.webkit.")) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            // This converts the screen position into the parent's coordinates, where left, right,
            // top and bottom are measured. Example: a view with left 20 drawn at screen x 50,
            // touched at rawX 40, gives x = 40 + 20 - 50 = 10. Since 10 < 20, the touch is outside
            // the view and the keyboard is hidden.
            val x = ev.rawX + v.getLeft() - scrcoords[0]
            val y = ev.rawY + v.getTop() - scrcoords[1]
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) run {
                // The decor view's window token is needed to hide the keyboard, so both window and
                // decor view are checked first.
                if (this.getWindow() != null && this.getWindow().getDecorView() != null) {
                    val imm = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0)
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev)
    }


    /**
     * Shows SummeryDetails items with row_account_statement, one row per list element, using
     * ArrayAdapter's storage and getItem.
     */
    class SummeryAdapter (
        context: Context,
        loandAmomount: List<SummeryDetails>
    ): ArrayAdapter<SummeryDetails>(context, R.layout.row_account_statement, loandAmomount){
        /**
         * Holds the seven row TextViews so recycled rows skip findViewById on every bind.
         */
        private class ViewHolder{
            lateinit var sl: TextView
            lateinit var accountTitle: TextView
            lateinit var accountNo: TextView
            lateinit var transactionAmount: TextView
            lateinit var commission: TextView
            lateinit var docDate: TextView
            lateinit var docNo: TextView
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val getGetAll = getItem(position)
            val viewHolder: ViewHolder
            var view: View? = null

            // A new row is inflated with attachToRoot false, as ListView requires, and its holder
            // is stored in the tag. A recycled convertView must come from this adapter, or the tag
            // cast fails.
            if (convertView ==null){
                viewHolder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.row_account_statement, parent, false)
                viewHolder.sl = view!!.findViewById(R.id.tv_sl) as TextView
                viewHolder.accountTitle = view.findViewById(R.id.tv_account_title) as TextView
                viewHolder.accountNo = view.findViewById(R.id.tv_account_no) as TextView
                viewHolder.transactionAmount = view.findViewById(R.id.tv_transactionAmount) as TextView
                viewHolder.commission = view.findViewById(R.id.tv_comission) as TextView
                viewHolder.docDate = view.findViewById(R.id.tv_docDate) as TextView
                viewHolder.docNo = view.findViewById(R.id.tv_docNo) as TextView
                view.tag = viewHolder

            }else{
                view = convertView
                viewHolder = convertView.tag as ViewHolder
            }
            // A null item at this position throws here. Each field is copied as text, so the row
            // shows the model's strings as they are.
            viewHolder.sl.text = getGetAll!!.sl
            viewHolder.accountTitle.text = getGetAll.accountTitle
            viewHolder.accountNo.text = getGetAll.accountNo
            viewHolder.transactionAmount.text = getGetAll.transactionAmount
            viewHolder.commission.text = getGetAll.comission
            viewHolder.docDate.text = getGetAll.docDate
            viewHolder.docNo.text = getGetAll.docNo
            return view
        }
    }
}
