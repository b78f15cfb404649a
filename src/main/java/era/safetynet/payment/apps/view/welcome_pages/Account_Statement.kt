/*
 * Lets the user pick a start and end date in two date picker dialogs, checks and reformats them,
 * and asks HomeViewModel for an account statement over that range. Each date button calls
 * showDialog with id 0 or 1, and onCreateDialog builds a DatePickerDialog with the matching
 * listener. DatePickerListener of the same kind writes the chosen date into txtFromDate or
 * txtToDate as dd/MM/yyyy. The search button reads both fields back, converts them to yyyyMMdd and
 * passes them with the stored user id to getAccountStatement, whose summaryData and statementData
 * results are observed by the two callbacks registered in onCreate. The activity also hides the
 * soft keyboard when a touch ends outside the focused EditText, and UsersAdapter renders
 * SummeryDetails rows with alternating backgrounds.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import app.balance.click.AccountStatementCallback
import app.balance.click.AccountStatementListCallback
import app.viewmodel.HomeViewModel
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.SummeryDetails
import era.safetynet.payment.apps.util.Custom_ListView
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import kotlinx.android.synthetic.main.activity_account__statement.*

class Account_Statement: AppCompatActivity(), View.OnTouchListener {
    // Cast from the application context in onCreate, which throws ClassCastException if the
    // application is not a GlobalVariable; supplies the user id for searches.
    lateinit var appState: GlobalVariable
    // Obtained through ViewModelProviders, so the same instance survives configuration changes
    // while observers are registered again in each onCreate.
    lateinit var homeViewModel: HomeViewModel
    lateinit var btn_back: ImageView
    lateinit var listView: Custom_ListView
    // Emptied at the start of every search tap, including taps later rejected by validation.
    @JvmField var summaryList: ArrayList<SummeryDetails> = ArrayList()

    // The kind number must match the branch in onDateSet that fills the from field (0) or the to
    // field (1).
    val fromDateListener: DatePickerDialog.OnDateSetListener = DatePickerListener(0, this)
    val toDateListener: DatePickerDialog.OnDateSetListener = DatePickerListener(1, this)

    // kind 0 fills the from date field, kind 1 the to date field
    internal class DatePickerListener constructor(private val kind: Int, private val jumpKey: Any) :
            DatePickerDialog.OnDateSetListener {

        // The month arrives zero-based, as GregorianCalendar expects, so no adjustment is needed:
        // day 5 with month 0 formats as 05/01 followed by the four-digit year.
        override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
            when (kind) {
                0 -> {
                    val datee = SimpleDateFormat("dd/MM/yyyy").format(GregorianCalendar(year, month, day).time)
                    val day1 = view.getDayOfMonth()
                    val month1 = view.getDayOfMonth()
                    (jumpKey as Account_Statement).txtFromDate.setText(datee)
                }
                1 -> {
                    val datee = SimpleDateFormat("dd/MM/yyyy").format(GregorianCalendar(year, month, day).time)
                    val day1 = view.getDayOfMonth()
                    val month1 = view.getDayOfMonth()
                    (jumpKey as Account_Statement).txtToDate.setText(datee)

                }
                else -> {
                    throw NullPointerException()
                }
            }
        }

    }

    // Runs before any child sees the touch, so the keyboard is hidden whichever view is hit; only
    // ACTION_UP and ACTION_MOVE are checked, and EditText subclasses from android.webkit are left
    // alone.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Hide the keyboard when the touch lands outside the focused EditText
        val view = currentFocus
        if (view != null) {
            val isUpOrMove = ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE
            if (isUpOrMove && view is EditText && !view.javaClass.name.startsWith("android.webkit.")) {
                val sourceCoordinates = IntArray(2)
                view.getLocationOnScreen(sourceCoordinates)
                // Shifts the raw screen point into the parent's coordinates so it can be compared
                // with left, right, top and bottom: with the field at screen x 100 and left 20, a
                // touch at raw x 90 gives x 10, which lies left of 20 and so outside.
                val x = ev.rawX + view.left - sourceCoordinates[0]
                val y = ev.rawY + view.top - sourceCoordinates[1]

                if (x < view.left || x > view.right || y < view.top || y > view.bottom) {
                    val inputMethodManager1 = window
                    if (inputMethodManager1 != null) {
                        if (inputMethodManager1.decorView != null) {
                            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(inputMethodManager1.decorView.windowToken, 0)
                        }

                    }
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev)
    }

    // Returning false leaves the touch unconsumed so normal handling continues.
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    // Looks up the summary fields for AccountStatementCallback.
    fun findCachedView(id: Int): View? = findViewById(id)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before findViewById and the synthetic view properties below, which resolve
        // against this layout.
        setContentView(R.layout.activity_account__statement)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        appState = applicationContext as GlobalVariable
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)

        btn_back = findViewById(R.id.btn_back) as ImageView
        listView = findViewById(R.id.listView) as Custom_ListView


        btn_back.setOnClickListener({
            this@Account_Statement.finish()
        })

        imagButtonFromDate.setOnClickListener {
            // showDialog builds the dialog through onCreateDialog only the first time an id is
            // used and reuses it afterwards, so the picker starts on the date current at its first
            // creation.
            showDialog(0)
        }

        imagButtonToDate.setOnClickListener {
            showDialog(1)
        }

        btnSearch.setOnClickListener {
            summaryList.clear()


            var fromDate = ""
            var toDate = ""

            // SimpleDateFormat parses leniently by default, so an out-of-range value such as day
            // 32 rolls into the next month instead of raising ParseException; only text that does
            // not fit the pattern reaches the catch.
            val fomat = SimpleDateFormat("dd/MM/yyyy")

            if (txtFromDate.text.isNotEmpty()) {
                try {
                    val parsed = fomat.parse(txtFromDate.text.toString())
                    val outputFormat = SimpleDateFormat("yyyyMMdd")
                    // Reorders to year, month, day with no separators: a field reading 07/03 and a
                    // year becomes the year digits followed by 0307.
                    fromDate = outputFormat.format(parsed)
                } catch (e: ParseException) {
                    Toast.makeText(this, "Invalid date format", Toast.LENGTH_LONG).show()
                    // Returns from the click lambda only; the to date is not examined once the
                    // from date fails.
                    return@setOnClickListener
                }

            } else {
                Toast.makeText(this, "Please choose from date", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }


            if (txtToDate.text.isNotEmpty()) {
                try {
                    val parsed = fomat.parse(txtToDate.text.toString())
                    val outputFormat = SimpleDateFormat("yyyyMMdd")
                    toDate = outputFormat.format(parsed)
                } catch (e: ParseException) {
                    Toast.makeText(this, "Invalid date format", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

            } else {
                Toast.makeText(this, "Please choose end date", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }


            // Throws if no userId is stored in appState.
            homeViewModel.getAccountStatement(this, appState.userId!!, fromDate, toDate)

        }

        // Both observers are bound to this activity's lifecycle, so results arrive only while it
        // is started and the observers are dropped when it is destroyed.
        homeViewModel.summaryData.observe(this, AccountStatementCallback(this))

        homeViewModel.statementData.observe(this, AccountStatementListCallback(this))

        // The regular face goes to inputs, labels and column headers; the bold one only to the
        // title.
        val customfont2 = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")

        val customfont = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        tvTitle.typeface = customfont
        txtFromDate.typeface = customfont2
        txtToDate.typeface = customfont2
        btnSearch.typeface = customfont2
        tv_bank_interest_label.typeface = customfont2
        tv_bank_charge_label.typeface = customfont2
        tvComission.typeface = customfont2

        tv_total_no_of_payment.typeface = customfont2
        tv_total_transaction_amount.typeface = customfont2
        tv_total_commision_amount.typeface = customfont2

        titleSl.typeface = customfont2
        tvACTitle.typeface = customfont2
        tvAccountTitle.typeface = customfont2
        tvTAmount.typeface = customfont2
        tvTcomission.typeface = customfont2
        tvDocDate.typeface = customfont2
        tvDocNo.typeface = customfont2
    }


    // Ids 0 and 1 match the showDialog calls and the listener kinds, and each dialog opens on
    // today's year, month and day; any other id returns null, so no dialog is shown.
    override fun onCreateDialog(id: Int): Dialog? {

        when (id) {
            0 -> {
                val current = Calendar.getInstance()
                val year = current.get(Calendar.YEAR)
                val month = current.get(Calendar.MONTH)
                val day = current.get(Calendar.DAY_OF_MONTH)
                return DatePickerDialog(this, fromDateListener, year, month, day)
            }
            1 -> {
                val current = Calendar.getInstance()
                val year = current.get(Calendar.YEAR)
                val month = current.get(Calendar.MONTH)
                val day = current.get(Calendar.DAY_OF_MONTH)
                return DatePickerDialog(this, toDateListener, year, month, day)
            }

            else -> return null
        }
    }

    // The list goes to ArrayAdapter through a not-null assertion, so a null list throws at
    // construction.
    class UsersAdapter(context: Context, loandAmomount: List<SummeryDetails>?) : ArrayAdapter<SummeryDetails>(context, R.layout.row_account_balance, loandAmomount!!) {

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            // Get the data item for this position
            val summeryDetails = getItem(position)

            // Check if an existing view is being reused, otherwise inflate the view
            var holder: ViewHolder? = null
            val view: View
            // A fresh row inflates the layout and caches its seven TextViews in a ViewHolder kept
            // as the view tag; a recycled row reads the holder back and skips the lookups.
            if (convertView == null) {
                holder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.row_account_balance, parent, false)!!


                holder.tvSl = view.findViewById<TextView>(R.id.tv_sl)
                holder.tvAccountTitle = view.findViewById<TextView>(R.id.tv_account_title)
                holder.tvAccountNo = view.findViewById<TextView>(R.id.tv_account_no)
                holder.tvTransactionAmount = view.findViewById<TextView>(R.id.tv_transactionAmount)
                holder.tvCommission = view.findViewById<TextView>(R.id.tv_comission)
                holder.tvDocDate = view.findViewById<TextView>(R.id.tv_docDate)
                holder.tvDocNo = view.findViewById<TextView>(R.id.tv_docNo)

                view.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
                view = convertView
            }

            // The assertion turns a null element in the list into a NullPointerException.
            holder.tvSl!!.text = summeryDetails!!.sl
            holder.tvAccountTitle!!.text = summeryDetails.accountTitle
            holder.tvAccountNo!!.text = summeryDetails.accountNo
            holder.tvTransactionAmount!!.text = summeryDetails.transactionAmount
            holder.tvCommission!!.text = summeryDetails.comission
            holder.tvDocDate!!.text = summeryDetails.docDate
            holder.tvDocNo!!.text = summeryDetails.docNo

            // Even positions get the tinted colour and odd ones white; both branches set it
            // because a recycled view keeps the previous row's background.
            if (position % 2 == 0)
                view.setBackgroundColor(Color.parseColor("#F5EEE5"))
            else
                view.setBackgroundColor(Color.parseColor("#FFFFFF"))

            return view
        }

        /**
         * Declared inner, so each holder keeps a reference to its adapter; its fields stay null
         * until getView fills them on inflation.
         */
        inner class ViewHolder {
            var tvSl: TextView? = null
            var tvAccountTitle: TextView? = null
            var tvAccountNo: TextView? = null
            var tvTransactionAmount: TextView? = null
            var tvCommission: TextView? = null
            var tvDocDate: TextView? = null
            var tvDocNo: TextView? = null

        }
    }

}
