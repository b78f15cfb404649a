/*
 * Shows an agent's payment statement and transaction summary for a chosen range of days, and
 * switches between those two tabs. onCreate binds the views, loads fonts, sets labels for the
 * chosen language, registers observers on the balance and home view models, and wires every click
 * to ClickListener through an integer action code. Each range selection, including the one
 * onResume makes for today, builds from and to dates, puts them with the user id into one
 * Login_reg_model, and asks HomeViewModel for the statement and then the summary. A session
 * CountDownTimer is restarted on resume and on every user interaction, and cancelled on stop.
 * UsersAdapter renders SummeryDetails rows, and the companion object gives external listener
 * classes static access to the activity.
 */
package era.safetynet.payment.apps.view.welcome_pages

import app.balance.click.AccountStatementBackListener
import app.balance.click.AccountStatementBalanceClick
import app.balance.click.AccountStatement2SummaryObserver
import app.balance.click.StatementBalanceCallback
import app.balance.click.SummaryListCallback
import app.base.BaseLocalizedActivity
import app.dialog.SessionTimerFactory
import app.dialog.ParamEncoder
import app.viewmodel.BalanceViewModel
import app.viewmodel.HomeViewModel
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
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
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Login_reg_model
import era.safetynet.payment.apps.model.SummeryDetails
import era.safetynet.payment.apps.util.Custom_ListView
import java.util.Calendar
import java.util.Locale
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton

/**
 * Implements View.OnTouchListener, but onTouch below returns false, so it never consumes a touch.
 */
class AccountStatement2 : BaseLocalizedActivity(), View.OnTouchListener {

    lateinit var btnBack: ImageView
    lateinit var tvAgentName: TextView
    lateinit var imgAgentPhoto: ImageView
    lateinit var imgWelcomeMenu: ImageView


    /**
     * The four range buttons; selectDayRange gives exactly one of them the selected style when its
     * day value is 0, 7, 15 or 30.
     */
    lateinit var btnDay1: Button
    lateinit var btnDay7: Button
    lateinit var btnDay15: Button
    lateinit var btnDay30: Button
    lateinit var btnCashOut: Button
    lateinit var btnCashIn: Button

    /**
     * Tab headers for statement and summary; clicking them runs ClickListener actions 5 and 6.
     */
    lateinit var loTrnsStatement: LinearLayout
    lateinit var loTrnsSummary: LinearLayout

    /**
     * Underline views under the two tab headers; setTabVisibility shows one and hides the other.
     */
    lateinit var tvMenuTranStateLine: TextView
    lateinit var tvMenuTranSumLine: TextView
    lateinit var typefaceRegular: Typeface
    /**
     * Private, so code outside reads it through getTypefaceBold() or typeface().
     */
    private lateinit var typefaceBold: Typeface
    lateinit var listView:     Custom_ListView

    lateinit var balanceViewModel : BalanceViewModel
    lateinit var homeViewModel : HomeViewModel
    /**
     * Application-wide state read here: agent id, name and photo, the language code and the user
     * id sent with requests.
     */
    lateinit var globalVariable : GlobalVariable
    lateinit var statementTypeScroll : HorizontalScrollView
    lateinit var statementLayout: LinearLayout
    lateinit var statementSummaryLayout: LinearLayout
    lateinit var summaryFromText: TextView
    lateinit var summaryToText: TextView
    /**
     * Session countdown from SessionTimerFactory; onResume, onStop and onUserInteraction all call
     * cancel and start on it, so it must be assigned in onCreate before any of them runs.
     */
    internal lateinit var timer: CountDownTimer
    @JvmField var summaryList = ArrayList<SummeryDetails>()

    /**
     * setContentView must come before any findViewById, and every lateinit view used by initLabels
     * and selectDayRange is bound here before onResume first calls them.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_statement2)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The cast only works if the app's Application class is GlobalVariable; any other class
        // throws ClassCastException here.
        globalVariable = applicationContext as GlobalVariable
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        // CountDownTimer.start() returns the same timer, so the field holds the already running
        // instance.
        timer = SessionTimerFactory.createSessionTimer(this).start()


        typefaceRegular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF");
        typefaceBold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF");

        tvAgentName = findViewById(R.id.tv_agent_name)
        imgAgentPhoto = findViewById(R.id.img_agent_photo)
        imgWelcomeMenu = findViewById(R.id.img_welcome_menut)
        btnBack = findViewById(R.id.btn_back)

        btnDay1 = findViewById(R.id.btn_day1)
        btnDay7 = findViewById(R.id.btn_day7)
        btnDay15 = findViewById(R.id.btn_day15)
        btnDay30 = findViewById(R.id.btn_day30)
        btnCashIn = findViewById(R.id.btn_cash_in)
        btnCashOut = findViewById(R.id.btn_cash_out)

        loTrnsStatement = findViewById(R.id.lo_trns_statment)
        loTrnsSummary = findViewById(R.id.lo_trns_summery)

        tvMenuTranStateLine = findViewById(R.id.tv_menu_tran_state_line)
        tvMenuTranSumLine = findViewById(R.id.tv_menu_tran_sum_line)
        statementTypeScroll = findViewById(R.id.sv_statements_type)
        statementLayout = findViewById(R.id.lo_statement)
        statementSummaryLayout = findViewById(R.id.lo_statement_summery)
        summaryFromText = findViewById(R.id.tv_state_sum_from)
        summaryToText  = findViewById(R.id.tv_state_sum_to)

        // Action 0 opens MenuWelcomeActivity on top of this screen.
        imgWelcomeMenu.setOnClickListener(ClickListener(0, this))
        // The name is copied only when an agent id is present; otherwise the layout's own text
        // remains.
        if(globalVariable.agentId != null){
            tvAgentName.text = globalVariable.agentName
        }
        // The photo is held as a Base64 string; a bad Base64 string throws and is swallowed,
        // leaving the layout's image, while bytes that are not an image make decodeByteArray
        // return null, which clears the image.
        if(globalVariable.agentPhoto != null){
            try {
                val decodedString = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(
                    decodedString,
                    0,
                    decodedString.size
                )
                imgAgentPhoto.setImageBitmap(decodedByte)
            }catch (e : Exception){

            }

        }
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

        typefaceRegular =
            Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        typefaceBold = Typeface.createFromAsset(
            assets,
            "century_gothic_bold.TTF"
        )
        // Only non-Bangla languages get the bold font on the name and balance button; with "BAN"
        // these views keep the layout's font.
        if ("BAN" != globalVariable.language) {
            tvAgentName.setTypeface(typefaceBold)
            var btnBalance = findViewById<Button>(R.id.btnBalance)
            btnBalance!!.setTypeface(typefaceBold);
        }

        // Observers use this activity as lifecycle owner, so they are called only while it is
        // started and are removed when it is destroyed.
        balanceViewModel!!.balanceData.observe(this,  StatementBalanceCallback(this))
        btnBack = findViewById(R.id.btn_back)
        listView = findViewById(R.id.listView)
        btnBack.setOnClickListener   (AccountStatementBackListener(this))
        homeViewModel!!.summaryData.observe(this,  AccountStatement2SummaryObserver(this))
        homeViewModel!!.statementData.observe(this,    SummaryListCallback(this))

        // The progress button library ties the button to this lifecycle so its text can animate
        // while AccountStatementBalanceClick runs a balance request.
        val btnBalance = findViewById<Button>(R.id.btnBalance)
        bindProgressButton(btnBalance)
        btnBalance.attachTextChangeAnimator()
        btnBalance.setOnClickListener(AccountStatementBalanceClick(this))

        initLabels()
        // Action codes 1 to 4 become 0, 7, 15 and 30 days back in ClickListener.
        btnDay1.setOnClickListener(ClickListener(1, this))
        btnDay7.setOnClickListener(ClickListener(2, this))
        btnDay15.setOnClickListener(ClickListener(3, this))
        btnDay30.setOnClickListener(ClickListener(4, this))

        val tvStatementHeader = findViewById<TextView>(R.id.tv_statement_header)
        val tvStatementSubhead = findViewById<TextView>(R.id.tv_statement_subhead)
        val tvMenuTranStateHeader = findViewById<TextView>(R.id.tv_menu_tran_state_header)
        val tvMenuTranSumHeader = findViewById<TextView>(R.id.tv_menu_tran_sum_header)
        val tvStateTypeHeader = findViewById<TextView>(R.id.tv_state_type_header)
        val tvStateSumHeader = findViewById<TextView>(R.id.tv_state_sum_header)
        val tvTotalTrnsHeader = findViewById<TextView>(R.id.tv_total_trns_header)
        val tvTotalPayHeader = findViewById<TextView>(R.id.tv_total_pay_header)
        val tvTotalComHeader = findViewById<TextView>(R.id.tv_total_com_header)


        val tvTotalNoOfPayment = findViewById<TextView>(R.id.tv_total_no_of_payment)
        val tvTotalTransactionAmount = findViewById<TextView>(R.id.tv_total_transaction_amount)
        val tvTotalCommisionAmount = findViewById<TextView>(R.id.tv_total_commision_amount)
        val tvTrnsTk = findViewById<TextView>(R.id.tv_trns_tk)
        val tvComsTk = findViewById<TextView>(R.id.tv_coms_tk)





        // These two headers are bold in every language, unlike the fonts set in initLabels.
        tvStatementHeader.setTypeface(typefaceBold)
        tvStatementSubhead.setTypeface(typefaceBold)

        val tvWithdrawalTitle = findViewById<TextView>(R.id.tv_withdrawal_title)
        val tvWithdrawalTimes = findViewById<TextView>(R.id.tv_withdrawal_times)
        val tvWithdrawalAmount = findViewById<TextView>(R.id.tv_withdrawal_amount)
        val tvRechargeTitle = findViewById<TextView>(R.id.tv_recharge_title)
        val tvRechargeTimes = findViewById<TextView>(R.id.tv_recharge_times)
        val tvRechargeAmount = findViewById<TextView>(R.id.tv_recharge_amount)
        val tvReceivedTitle = findViewById<TextView>(R.id.tv_received_title)
        val tvReceivedTimes = findViewById<TextView>(R.id.tv_received_times)
        val tvReceivedAmount = findViewById<TextView>(R.id.tv_received_amount)
        val tvFtTitle = findViewById<TextView>(R.id.tv_ft_title)
        val tvFtTimes = findViewById<TextView>(R.id.tv_ft_times)
        val tvFtAmount = findViewById<TextView>(R.id.tv_ft_amount)
        val tvBillpayTitle = findViewById<TextView>(R.id.tv_billpay_title)
        val tvBillpayTimes = findViewById<TextView>(R.id.tv_billpay_times)
        val tvBillpayAmount = findViewById<TextView>(R.id.tv_billpay_amount)

        initLabels()

        // Action 5 shows the statement tab and action 6 the summary tab.
        loTrnsStatement.setOnClickListener(ClickListener(5, this))
        loTrnsSummary.setOnClickListener(ClickListener(6, this))
    }



    /**
     * One listener class serves every click in this screen; the action code passed at creation
     * picks the branch, and codes not listed in the when do nothing.
     */
    class ClickListener internal constructor(
        private val action: Int,
        internal val activity: AccountStatement2
    ) :
        View.OnClickListener {

        override fun onClick(v: View) {
            when (action) {

                // Action 1 passes 0, so "today" gives the same from and to date.
                1 -> selectDay(activity, 0);
                2 -> selectDay(activity, 7);
                3 -> selectDay(activity, 15);
                4 -> selectDay(activity, 30);

                // setTabVisibility treats any flag other than 1 as the summary tab.
                5 -> setTabVisibility(activity, 1)
                6 -> setTabVisibility(activity, 2)
                0 ->{
                    val myIntent = Intent(activity, MenuWelcomeActivity::class.java)
                    activity.startActivity(myIntent)
                }

            }

        }
    }



    /**
     * Resets all four range buttons to the unselected style first, so only the new choice stays
     * highlighted. Then it builds the date pair and starts both requests. A day value other than
     * 0, 7, 15 or 30 leaves no button highlighted but still queries that many days back.
     */
    fun selectDayRange(day:Int){

        btnDay1.setBackground(resources.getDrawable(R.drawable.not_selected_button_background));
        btnDay1.setTextColor(resources.getColor(R.color.recharge_text_color));

        btnDay7.setBackground(resources.getDrawable(R.drawable.not_selected_button_background));
        btnDay7.setTextColor(resources.getColor(R.color.recharge_text_color));

        btnDay15.setBackground(resources.getDrawable(R.drawable.not_selected_button_background));
        btnDay15.setTextColor(resources.getColor(R.color.recharge_text_color));

        btnDay30.setBackground(resources.getDrawable(R.drawable.not_selected_button_background));
        btnDay30.setTextColor(resources.getColor(R.color.recharge_text_color));

        if(day == 0){
            btnDay1.setBackground(resources.getDrawable(R.drawable.login_button_background))
            btnDay1.setTextColor(resources.getColor(R.color.white))
        }else if(day == 7){
            btnDay7.setBackground(resources.getDrawable(R.drawable.login_button_background))
            btnDay7.setTextColor(resources.getColor(R.color.white))
        }else if(day == 15){
            btnDay15.setBackground(resources.getDrawable(R.drawable.login_button_background))
            btnDay15.setTextColor(resources.getColor(R.color.white))
        }else if(day == 30){
            btnDay30.setBackground(resources.getDrawable(R.drawable.login_button_background))
            btnDay30.setTextColor(resources.getColor(R.color.white))
        }


        // Index 1 holds today's date and index 0 the date `day` days earlier, both as dd/MM/yyyy.
        val  dateStrign = arrayOfNulls<String>(2)
        // English locale keeps the numbers in Western digits; the time zone is the device default.
        var dateCalendar = Calendar.getInstance(Locale.ENGLISH)
        var year = dateCalendar.get(Calendar.YEAR)
        var month = dateCalendar.get(Calendar.MONTH)
        var day1 = dateCalendar.get(Calendar.DAY_OF_MONTH)


        var Month_s:String = ""
        // Calendar.MONTH counts from zero, so month index 8 gives "09" and index 9 gives "10".
        if (month < 9){
            Month_s  = ("0"+(month+1))
        }else{
            Month_s  = (""+(month+1))
        }

        var day_s:String = ""
        // Pads single-digit days: 5 gives "05", while 12 stays "12".
        if (day1 <= 9){
            day_s  = ("0"+day1)
        }else{
            day_s  = (""+day1)
        }

        dateStrign[1] = (day_s + "/" + Month_s + "/"+year)

        // Calendar.add rolls across month and year ends, so 7 days back from the 3rd of a month
        // lands near the end of the previous month.
        dateCalendar!!.add(Calendar.DAY_OF_MONTH, -day)

        year = dateCalendar.get(Calendar.YEAR)
        month = dateCalendar.get(Calendar.MONTH)
        day1 = dateCalendar.get(Calendar.DAY_OF_MONTH)

        if (month < 9){
            Month_s  = ("0"+(month+1))
        }else{
            Month_s  = (""+(month+1))
        }

        if (day1 <= 9){
            day_s  = ("0"+day1)
        }else{
            day_s  = (""+day1)
        }

        dateStrign[0] = (day_s + "/" + Month_s + "/"+year)




        // One model carries both requests. Only request_code changes between them, so the summary
        // uses the same user and dates as the statement. Every field is passed through
        // ParamEncoder before it is sent.
        val login_reg_model  = Login_reg_model()
        login_reg_model.request_code = ParamEncoder.encode("2")
        login_reg_model.userid = ParamEncoder.encode(globalVariable.userId)
        login_reg_model.fromDate = ParamEncoder.encode(dateStrign[0].toString())
        login_reg_model.toDate = ParamEncoder.encode(dateStrign[1].toString())

        Log.e("ddddd", dateStrign[0].toString())
        homeViewModel.fetchStatement(login_reg_model,this)

        // The labels show the plain dates, not the encoded values.
        summaryFromText.text = "From: " + dateStrign[0]
        summaryToText.text = "To: " + dateStrign[1]

        // request_code is switched to "1" only after fetchStatement has been called with "2".
        login_reg_model.request_code = ParamEncoder.encode("1")

        homeViewModel.fetchSummary(login_reg_model,this)
    }

    /**
     * Hides the soft keyboard when a touch released or moved outside the focused EditText. The
     * event is always passed on through super, so hiding the keyboard never consumes the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view = currentFocus
        // Action values 1 and 2 are MotionEvent ACTION_UP and ACTION_MOVE; EditText subclasses
        // from android.webkit are left alone.
        if (view != null && (ev.action == 1 || ev.action == 2) && view is EditText && !view.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Turns raw screen coordinates into the view's parent coordinates. Example: a field at
            // screen x 100 with left 20, touched at rawX 90, gives x = 90 + 20 − 100 = 10, which
            // is below left 20, so the touch counts as outside.
            val x = ev.rawX + view.left - location[0]
            val y = ev.rawY + view.top - location[1]

            // Hide the keyboard when the touch lands outside the focused field
            if ((x < view.left || x > view.right || y < view.top || y > view.bottom) && window != null && window.decorView != null) {
                val systemService = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                systemService.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * With "BAN" it fills texts from Bangla string resources. For any other language it keeps the
     * layout texts and only sets regular or bold fonts. It reads btnDay*, btnCashIn, btnCashOut
     * and the summary date views, so they must be bound before this runs.
     */
    fun initLabels(){

        if("BAN" == globalVariable.language)
        {
            findViewById<Button>(R.id.btnBalance).text = getString(R.string.tab_for_balance_ban)
            findViewById<TextView>(R.id.tv_statement_header).text = getString(R.string.payment_statement_header_bangla)
            findViewById<TextView>(R.id.tv_statement_subhead).text = getString(R.string.search_by_day)
            btnDay1.setText(getString(R.string.today))
            btnDay7.setText(getString(R.string.day_7))
            btnDay15.setText(getString(R.string.day_15))
            btnDay30.setText(getString(R.string.day_30))
            findViewById<TextView>(R.id.tv_menu_tran_state_header).text = getString(R.string.transac_statement)
            findViewById<TextView>(R.id.tv_menu_tran_sum_header).text = getString(R.string.trans_smary)
            findViewById<TextView>(R.id.tv_state_type_header).text = getString(R.string.type_of_statement)
            btnCashIn.setText(getString(R.string.cash_in))
            btnCashOut.setText(getString(R.string.cash_out))
            findViewById<TextView>(R.id.tv_state_sum_header).text = getString(R.string.trans_sum)
            findViewById<TextView>(R.id.tv_total_pay_header).text = getString(R.string.total_amount_as)
            findViewById<TextView>(R.id.tv_total_trns_header).text = getString(R.string.total_number)
        }else{
            btnDay1.setTypeface(typefaceRegular);
            btnDay7.setTypeface(typefaceRegular);
            btnDay15.setTypeface(typefaceRegular);
            btnDay30.setTypeface(typefaceRegular);
            findViewById<TextView>(R.id.tv_menu_tran_state_header).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_menu_tran_sum_header).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_state_type_header).setTypeface(typefaceBold);
            btnCashIn.setTypeface(typefaceRegular);
            btnCashOut.setTypeface(typefaceRegular);
            findViewById<TextView>(R.id.tv_state_sum_header).setTypeface(typefaceBold);
            summaryFromText.setTypeface(typefaceBold);
            summaryToText.setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_total_pay_header).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_total_trns_header).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_total_com_header).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_trns_tk).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_coms_tk).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_total_no_of_payment).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_total_transaction_amount).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_total_commision_amount).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_withdrawal_title).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_withdrawal_times).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_withdrawal_amount).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_recharge_title).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_recharge_times).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_recharge_amount).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_received_title).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_received_times).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_received_amount).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_ft_title).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_ft_times).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_ft_amount).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_billpay_title).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_billpay_times).setTypeface(typefaceBold);
            findViewById<TextView>(R.id.tv_billpay_amount).setTypeface(typefaceBold);
        }

    }

    /**
     * Runs each time the screen returns to the foreground, so it reloads today's range and resets
     * any range chosen earlier. It also restarts the session countdown from its full length.
     */
    override fun onResume() {
        super.onResume()
        selectDayRange(0)
        timer.cancel()
        timer.start()
    }

    /**
     * Returns the same typeface as typeface() below.
     */
    fun getTypefaceBold(): Typeface {
        return typefaceBold
    }

    // Used by the balance updater and the summary observer.
    fun typeface(): Typeface = typefaceBold
    /**
     * Both helpers call findViewById on every call; nothing is stored between calls.
     */
    fun findViewCached(id: Int): View? = findViewById(id)
    fun findCachedViewById(id: Int): View? = findViewById(id)

    /**
     * Returning false lets the touch continue to other handlers.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * ArrayAdapter over SummeryDetails using row_account_statement2. The list passed in must not
     * be null, because the !! throws NullPointerException. Only the bold typeface is kept, and it
     * is applied to every cell.
     */
    class UsersAdapter : ArrayAdapter<SummeryDetails> {

        val typeface: Typeface

        constructor(
            context: Context,
            typeface_regular: Typeface,
            typeface_bold: Typeface,
            loandAmomount: List<SummeryDetails>?
        ) : super(context, R.layout.row_account_statement2, loandAmomount!!) {
            typeface = typeface_bold
        }

        /**
         * Reuses a recycled row through the ViewHolder in its tag and inflates a new row only when
         * convertView is null. Inflating with attachToRoot false lets the ListView add the row
         * itself. A null item at a position throws at the !! below.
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
                result = inflater.inflate(R.layout.row_account_statement2, parent, false)!!
                viewHolder.serial = result.findViewById(R.id.tv_sl)
                viewHolder.accountTitle = result.findViewById(R.id.tv_account_title)
                viewHolder.accountNo = result.findViewById(R.id.tv_account_no)
                viewHolder.transactionAmount = result.findViewById(R.id.tv_transactionAmount)
                viewHolder.commission = result.findViewById(R.id.tv_comission)
                viewHolder.docDate = result.findViewById(R.id.tv_docDate)
                viewHolder.docNo = result.findViewById(R.id.tv_docNo)

                result.setTag(viewHolder)
            } else {
                viewHolder = convertView.tag as ViewHolder
                result = convertView
            }


            viewHolder.serial.text = summeryDetails!!.sl
            viewHolder.accountTitle.text = summeryDetails.accountTitle
            viewHolder.accountNo.text = summeryDetails.accountNo
            // The amount is always shown with a leading minus, so "250" appears as "-250"; a value
            // that already has a sign gets a second one.
            viewHolder.transactionAmount.text = "-" + summeryDetails.transactionAmount
            viewHolder.commission.text = summeryDetails.comission
            viewHolder.docDate.text = summeryDetails.docDate
            viewHolder.docNo.text = summeryDetails.docNo

            viewHolder.serial.setTypeface(typeface)
            viewHolder.accountTitle.setTypeface(typeface)
            viewHolder.accountNo.setTypeface(typeface)
            viewHolder.transactionAmount.setTypeface(typeface)
            viewHolder.commission.setTypeface(typeface)
            viewHolder.docDate.setTypeface(typeface)
            viewHolder.docNo.setTypeface(typeface)


            return result
        }

        /**
         * Holds the seven cell views of one row. They are found once at inflation, so rebinding a
         * reused row needs no more lookups.
         */
        inner class ViewHolder {

            lateinit var serial: TextView
            lateinit var accountTitle: TextView
            lateinit var accountNo: TextView
            lateinit var transactionAmount: TextView
            lateinit var commission: TextView
            lateinit var docDate: TextView
            lateinit var docNo: TextView
        }
    }


    /**
     * Stops the countdown while the screen is not visible; onResume starts it again from the
     * beginning.
     */
    override fun onStop() {
        super.onStop()
        timer.cancel()
    }

    /**
     * Each touch or key press restarts the countdown, so it measures idle time rather than total
     * time on the screen.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--", "onUserInteraction")
        timer.cancel()
        timer.start()
    }
    companion object {

        @JvmStatic
        fun getGlobalVariable(activity:AccountStatement2):GlobalVariable{
            return activity.globalVariable;
        }

        @JvmStatic
        fun selectDay(activity:AccountStatement2, day: Int) {
            activity.selectDayRange(day)
        }

        /**
         * The underline views use INVISIBLE so the tab row keeps its layout, while the content
         * sections use GONE so the hidden section takes no space.
         */
        @JvmStatic
        fun setTabVisibility(activity:AccountStatement2, flag:Int){
            if(flag == 1){
                activity.tvMenuTranStateLine.visibility = View.VISIBLE
                activity.tvMenuTranSumLine.visibility = View.INVISIBLE
                activity.statementTypeScroll.visibility= View.VISIBLE
                activity.statementLayout.visibility= View.VISIBLE
                activity.statementSummaryLayout.visibility = View.GONE

            }else{
                activity.tvMenuTranStateLine.visibility = View.INVISIBLE
                activity.tvMenuTranSumLine.visibility = View.VISIBLE
                activity.statementTypeScroll.visibility= View.GONE
                activity.statementLayout.visibility= View.GONE
                activity.statementSummaryLayout.visibility = View.VISIBLE
            }
        }


    }
}
