/*
 * Shows an agent's transaction statement and summary totals for a chosen day range, and reveals
 * the account balance when tapped. onCreate binds the views and registers observers on
 * HomeViewModel and BalanceViewModel LiveData. onResume and the day buttons call selectDateRange,
 * which builds from/to dates and sends a summary request and a statement-list request. The
 * companion handlers receive the results and fill the totals or rebuild summaryList behind a
 * SummaryAdapter. An auto-logout CountDownTimer is restarted on resume and on every user
 * interaction, and cancelled in onStop.
 */
package era.safetynet.payment.apps.view.welcome_pages.statement

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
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
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import b.h.a.a.i_2
import b.i.a.b.d.n.p

import com.haqueit.question.app.util.GlobalVariable

import d.a.a.a.b_2

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.Login_Reg_Data_Model
import era.safetynet.payment.apps.model.Login_reg_model
import era.safetynet.payment.apps.model.SummeryDetails
import era.safetynet.payment.apps.util.Custom_ListView
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity

import app.core.common.shared.ui.BaseActivity
import app.core.common.shared.util.AppConfig
import app.core.common.shared.util.EncodingUtil
import app.core.common.shared.util.LogoutUtil
import app.core.common.shared.viewmodel.BalanceViewModel
import app.core.common.shared.viewmodel.HomeViewModel

import kotlinx.android.synthetic.main.activity_account_statement2.*

import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Screen that owns every view and ViewModel the companion handlers reach into, so those handlers
 * are only usable after onCreate has assigned the lateinit fields.
 */
class AccountStatement2 : BaseActivity(), View.OnTouchListener {

    /**
     * The application object cast to GlobalVariable; it supplies user id, language, agent details
     * and the balance request fields.
     */
    lateinit var globalVariable: GlobalVariable
    /**
     * Auto-logout countdown from LogoutUtil; onCreate, onResume and onUserInteraction restart it,
     * and onStop cancels it.
     */
    lateinit var timer: CountDownTimer
    lateinit var agentNameText: TextView
    lateinit var agentPhotoView: ImageView
    lateinit var welcomeMenuImage: ImageView
    lateinit var balanceViewModel: BalanceViewModel
    /**
     * Fonts loaded from assets; the non-Bangla branch of languageChange applies them, and the list
     * adapter uses the bold one.
     */
    lateinit var regularTypeface: Typeface
    lateinit var boldTypeface: Typeface
    lateinit var backButton: ImageView

    /**
     * Range buttons for 0, 7, 15 and 30 days back; selectDateRange gives exactly one of them the
     * selected style.
     */
    lateinit var dayOneButton: Button
    lateinit var sevenDayButton: Button
    lateinit var fifteenDayButton: Button
    lateinit var thirtyDayButton: Button

    lateinit var cashInButton: Button
    lateinit var cashOutButton: Button

    lateinit var transactionStatementLayout: LinearLayout
    lateinit var transactionSummaryLayout: LinearLayout

    /**
     * Underline indicators under the two tabs; switchStatementTab shows one and hides the other.
     */
    lateinit var transactionStateLine: TextView
    lateinit var transactionSummaryLine: TextView

    lateinit var statementTypeScroll: HorizontalScrollView
    lateinit var statementLayout: LinearLayout
    lateinit var summaryLayout: LinearLayout

    lateinit var summaryFromText: TextView
    lateinit var summaryToText: TextView

    /**
     * Rows for the statement list; onStatementsLoaded replaces it with a new list on every result.
     */
    var summaryList = ArrayList<SummeryDetails>()
    lateinit var homeViewModel: HomeViewModel
    lateinit var listView: Custom_ListView

    /*------------------------------------------STATEMENT TAB---------------------------------------*/

    fun switchStatementTab(value: Int) {
        // Value 1 shows the statement tab, and any other value shows the summary tab. The
        // underlines use INVISIBLE so they keep their space and the tab row does not shift. The
        // content areas use GONE so the hidden one takes no room.
        when (value) {
            1 -> {
                transactionStateLine.visibility = View.VISIBLE
                transactionSummaryLine.visibility = View.INVISIBLE
                statementTypeScroll.visibility = View.VISIBLE
                statementLayout.visibility = View.VISIBLE
                summaryLayout.visibility = View.GONE
            }

            else -> {
                transactionStateLine.visibility = View.INVISIBLE
                transactionSummaryLine.visibility = View.VISIBLE
                statementTypeScroll.visibility = View.GONE
                statementLayout.visibility = View.GONE
                summaryLayout.visibility = View.VISIBLE
            }
        }
    }
    /*-------------------------------------ON TOUCH DISPATCH-----------------------------------------*/

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Hides the soft keyboard when a touch or drag lands outside the focused EditText; edit
        // fields whose class is under android.webkit are left alone.
        val view = currentFocus
        if (view != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && view is EditText && !view.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val scrcoords = IntArray(2)
            view.getLocationOnScreen(scrcoords)
            // Converts the screen touch point into the parent's coordinates so it can be compared
            // with left/right/top/bottom. Example: view on screen at x 100 with left 20, and a
            // touch at rawX 50 gives x = 50 + 20 - 100 = -30, which is outside.
            val x = ev.rawX + view.left - scrcoords[0]
            val y = ev.rawY + view.top - scrcoords[1]
            if (x < view.left || x > view.right || y < view.top || y > view.bottom) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                if (this.window != null && this.window.decorView != null) {
                    imm.hideSoftInputFromWindow(
                        window.decorView.windowToken,
                        0
                    )
                }
            }
        }
        // The event always continues to the normal dispatch, so hiding the keyboard never swallows
        // the touch.
        return super.dispatchTouchEvent(ev)
    }

    /* Highlights the chosen range button and requests the statement from `value` days ago until today. */
    fun selectDateRange(value: Int) {

        // All four buttons are reset first, so a value other than 0, 7, 15 or 30 leaves none
        // highlighted but still sends both requests.
        dayOneButton.background =
            resources.getDrawable(R.drawable.not_selected_button_background)
        dayOneButton.setTextColor(resources.getColor(R.color.recharge_text_color))

        sevenDayButton.background =
            resources.getDrawable(R.drawable.not_selected_button_background)
        sevenDayButton.setTextColor(resources.getColor(R.color.recharge_text_color))

        fifteenDayButton.background =
            resources.getDrawable(R.drawable.not_selected_button_background)
        fifteenDayButton.setTextColor(resources.getColor(R.color.recharge_text_color))

        thirtyDayButton.background =
            resources.getDrawable(R.drawable.not_selected_button_background)
        thirtyDayButton.setTextColor(resources.getColor(R.color.recharge_text_color))

        when (value) {
            0 -> {
                dayOneButton.background =
                    resources.getDrawable(R.drawable.login_button_background)
                dayOneButton.setTextColor(resources.getColor(R.color.white))
            }

            7 -> {
                sevenDayButton.background =
                    resources.getDrawable(R.drawable.login_button_background)
                sevenDayButton.setTextColor(resources.getColor(R.color.white))
            }

            15 -> {
                fifteenDayButton.background =
                    resources.getDrawable(R.drawable.login_button_background)
                fifteenDayButton.setTextColor(resources.getColor(R.color.white))
            }

            30 -> {
                thirtyDayButton.background =
                    resources.getDrawable(R.drawable.login_button_background)
                thirtyDayButton.setTextColor(resources.getColor(R.color.white))
            }
        }

        // Index 0 holds the from date and index 1 holds the to date, both as dd/MM/yyyy.
        val dates = arrayOfNulls<String>(2)
        val cal = Calendar.getInstance(Locale.ENGLISH)
        val todayYear = cal.get(Calendar.YEAR)
        val todayMonth = cal.get(Calendar.MONTH)
        val todayDay = cal.get(Calendar.DAY_OF_MONTH)

        var countMonth = ""
        var countDay = ""
        val toMonthSt: String

        // Calendar.MONTH is zero-based, so one is added. Indexes 0 to 8 become "01" to "09", and
        // index 9 becomes "10".
        if (todayMonth < 9) {
            countMonth = countMonth + "0" + (todayMonth + 1)
        } else {
            countMonth = countMonth + (todayMonth + 1) + ""
        }
        toMonthSt = countMonth

        // Days 1 to 9 get a leading zero, for example 5 becomes "05".
        if (todayDay <= 9) {
            countDay = countDay + "0" + todayDay
        } else {
            countDay = countDay + todayDay + ""
        }

        // Example: day 5, month index 2 gives "05/03/" followed by the four-digit year.
        dates[1] = countDay + "/" + toMonthSt + "/" + todayYear


        // Subtracting days rolls back across month and year boundaries. With day 3 of month index
        // 0 and value 7, the result is day 27 of month index 11 of the previous year. Value 0
        // makes from equal to to.
        cal.add(Calendar.DATE, -value)
        val sevenYear = cal.get(Calendar.YEAR)
        val sevenMonth = cal.get(Calendar.MONTH)
        val sevenDay = cal.get(Calendar.DAY_OF_MONTH)

        var countMonth7 = ""
        var countDay7 = ""
        val fromMonthSt: String
        if (sevenMonth < 9) {
            countMonth7 = countMonth7 + "0" + (sevenMonth + 1)
        } else {
            countMonth7 = countMonth7 + (sevenMonth + 1) + ""
        }
        fromMonthSt = countMonth7

        if (sevenDay <= 9) {
            countDay7 = countDay7 + "0" + sevenDay
        } else {
            countDay7 = countDay7 + sevenDay + ""
        }

        dates[0] = countDay7 + "/" + fromMonthSt + "/" + sevenYear


        // One request object serves both calls. It is sent with code "2" for the summary, then its
        // request_code is reassigned to "1" and it is passed for the statement list, so the
        // summary call must stay first.
        val stateInfo = Login_reg_model()
        stateInfo.request_code = EncodingUtil.encode("2")
        stateInfo.setUserid(EncodingUtil.encode(globalVariable.userId))
        stateInfo.fromDate = EncodingUtil.encode(dates[0].toString())
        stateInfo.toDate = EncodingUtil.encode(dates[1].toString())
        // Only the from date is logged.
        Log.e("ddddd", dates[0].toString())
        homeViewModel.requestSummary(stateInfo, this)

        // The From/To labels are set right away, before either response arrives.
        summaryFromText.text = "From: " + dates[0]
        summaryToText.text = "To: " + dates[1]

        stateInfo.request_code = EncodingUtil.encode("1")
        homeViewModel.requestStatementList(stateInfo, this)

    }

    /*-------------------------------------LANGUAGE CHANGE-----------------------------------------*/

    fun languageChange() {

        // The Bangla branch only swaps label texts from string resources. The other branch only
        // sets fonts and leaves the layout's own texts. Both only assign values, so the two calls
        // made in onCreate give the same result.
        if (AppConfig.BAN.equals(globalVariable.language)) {

            btnBalance.text = getString(R.string.tab_for_balance_ban)
            tv_statement_header.text = getString(R.string.payment_statement_header_bangla)
            tv_statement_subhead.text = getString(R.string.search_by_day)
            dayOneButton.text = getString(R.string.today)
            sevenDayButton.text = getString(R.string.day_7)
            fifteenDayButton.text = getString(R.string.day_15)
            thirtyDayButton.text = getString(R.string.day_30)
            tv_menu_tran_state_header.text = getString(R.string.transac_statement)
            tv_menu_tran_sum_header.text = getString(R.string.trans_smary)
            tv_state_type_header.text = getString(R.string.type_of_statement)
            cashInButton.text = getString(R.string.cash_in)
            cashOutButton.text = getString(R.string.cash_out)
            tv_state_sum_header.text = getString(R.string.trans_sum)
            tv_total_pay_header.text = getString(R.string.total_amount_as)
            tv_total_trns_header.text = getString(R.string.total_number)
        } else {

            dayOneButton.typeface = regularTypeface
            sevenDayButton.typeface = regularTypeface
            fifteenDayButton.typeface = regularTypeface
            thirtyDayButton.typeface = regularTypeface
            tv_menu_tran_state_header.typeface = boldTypeface
            tv_menu_tran_sum_header.typeface = boldTypeface
            tv_state_type_header.typeface = boldTypeface
            cashInButton.typeface = regularTypeface
            cashOutButton.typeface = regularTypeface
            tv_state_sum_header.typeface = boldTypeface
            summaryFromText.typeface = boldTypeface
            summaryToText.typeface = boldTypeface
            tv_total_pay_header.typeface = boldTypeface
            tv_total_trns_header.typeface = boldTypeface
            tv_total_com_header.typeface = boldTypeface
            tv_trns_tk.typeface = boldTypeface
            tv_coms_tk.typeface = boldTypeface
            tv_total_no_of_payment.typeface = boldTypeface
            tv_total_transaction_amount.typeface = boldTypeface
            tv_total_commision_amount.typeface = boldTypeface

            tv_withdrawal_title.typeface = boldTypeface
            tv_withdrawal_times.typeface = boldTypeface
            tv_withdrawal_amount.typeface = boldTypeface

            tv_recharge_title.typeface = boldTypeface
            tv_recharge_times.typeface = boldTypeface
            tv_recharge_amount.typeface = boldTypeface

            tv_received_title.typeface = boldTypeface
            tv_received_times.typeface = boldTypeface
            tv_received_amount.typeface = boldTypeface

            tv_ft_title.typeface = boldTypeface
            tv_ft_times.typeface = boldTypeface
            tv_ft_amount.typeface = boldTypeface

            tv_billpay_title.typeface = boldTypeface
            tv_billpay_times.typeface = boldTypeface
            tv_billpay_amount.typeface = boldTypeface
        }
    }

    /*-----------------------------------------OnRESUME--------------------------------------------*/
    override fun onResume() {
        super.onResume()
        // Reloads today's range on every resume, including the first one after onCreate, when the
        // observers are already registered.
        selectDateRange(0)
        /* Auto Logout */
        timer.cancel()
        timer.start()

    }
    /*-----------------------------------------OnCreate-------------------------------------------*/
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must come before any findViewById or synthetic view access below.
        setContentView(R.layout.activity_account_statement2)

        // Runs the screen full screen, hiding the status bar.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Throws ClassCastException unless the application class is GlobalVariable.
        globalVariable = applicationContext as GlobalVariable

        /*===================== ViewModelProviders =====================*/

        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java)
        /*============== Auto Logout =================*/

        timer = LogoutUtil.timer(this).start()

        /*-------------------------------------TYPEFACE------------------------------------------*/

        regularTypeface = Typeface.createFromAsset(
            this.assets,
            "century_gothic_regular.TTF"
        )

        // The fonts are loaded here and loaded again further down; the later assignment is the one
        // kept.
        boldTypeface = Typeface.createFromAsset(
            this.assets,
            "century_gothic_bold.TTF"
        )

        // Header views for the agent's name and photo.
        agentNameText = findViewById(R.id.tv_agent_name)
        agentPhotoView = findViewById(R.id.img_agent_photo)

        // The menu icon opens MenuWelcomeActivity on top of this screen.
        welcomeMenuImage = findViewById(R.id.img_welcome_menut)
        welcomeMenuImage.setOnClickListener {
            onMenuClicked(this)
        }

        backButton = findViewById(R.id.btn_back)
        dayOneButton = findViewById(R.id.btn_day1)
        sevenDayButton = findViewById(R.id.btn_day7)
        fifteenDayButton = findViewById(R.id.btn_day15)
        thirtyDayButton = findViewById(R.id.btn_day30)

        cashInButton = findViewById(R.id.btn_cash_in)
        cashOutButton = findViewById(R.id.btn_cash_out)


        transactionStatementLayout = findViewById(R.id.lo_trns_statment)
        transactionSummaryLayout = findViewById(R.id.lo_trns_summery)

        // The underline views that switchStatementTab toggles.
        transactionStateLine = findViewById(R.id.tv_menu_tran_state_line)
        transactionSummaryLine = findViewById(R.id.tv_menu_tran_sum_line)


        // The three areas switchStatementTab shows or hides.
        statementTypeScroll = findViewById(R.id.sv_statements_type)
        statementLayout = findViewById(R.id.lo_statement)
        summaryLayout = findViewById(R.id.lo_statement_summery)
        summaryFromText = findViewById(R.id.tv_state_sum_from)
        summaryToText = findViewById(R.id.tv_state_sum_to)

        /* Set User Name, Photo */

        if (globalVariable.agentId != null) {
            // The name is shown only when agentId is set.
            agentNameText.text = globalVariable.agentName
        }

        if (globalVariable.agentPhoto != null) {
            try {
                // agentPhoto is decoded as Base64 into a bitmap. Text that is not Base64 throws
                // and keeps the layout's default image. Bytes that BitmapFactory cannot decode
                // give a null bitmap.
                val decodepic = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                val bmap_decode = BitmapFactory.decodeByteArray(decodepic, 0, decodepic.size)
                agentPhotoView.setImageBitmap(bmap_decode)
            } catch (ignored: Exception) {
                // Image is not in base64.
            }

        }
        /*-------------------------ViewModelProviders-------------------------*/

        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        /*-------------------------Custom Typeface-------------------------*/

        regularTypeface = Typeface.createFromAsset(this.assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(this.assets, "century_gothic_bold.TTF")

        /*-------------------------TextView Typeface-------------------------*/

        if (!AppConfig.BAN.equals(globalVariable.language)) {
            // The custom bold font is applied only outside Bangla mode.
            agentNameText.typeface = boldTypeface
            btnBalance.typeface = boldTypeface
        }

        /*-------------------------------------OBSERVERS------------------------------------------*/

        balanceViewModel.balanceData.observe(this, Observer { balanceResult -> onBalanceLoaded(this, balanceResult) })
        backButton = findViewById(R.id.btn_back)
        listView = findViewById(R.id.listView)
        // The back button goes to Welcome_Activity and closes this screen.
        backButton.setOnClickListener {
            onBackClicked(this)
        }
        // Summary totals and statement rows arrive on separate LiveData streams, each handled by
        // its own companion method.
        homeViewModel.summaryData.observe(this, Observer { userState -> onSummaryLoaded(this, userState) })
        homeViewModel.statementListData.observe(this, Observer { listState -> onStatementsLoaded(this, listState) })

        i_2.a(this, btnBalance)

        b_2.a(btnBalance)
        /*--------------------------------ON BALANCE CLICK LISTENER------------------------------------*/

        btnBalance.setOnClickListener {
            onBalanceClicked(this)
        }
        /*------------------------------Language Change---------------------------------------  */

        languageChange()

        // Each range button maps to a fixed number of days back; see the companion handlers.
        dayOneButton.setOnClickListener {
            onDayOneClicked(this)
        }

        sevenDayButton.setOnClickListener {
            onDaySevenClicked(this)
        }

        fifteenDayButton.setOnClickListener {
            onDayFifteenClicked(this)
        }

        thirtyDayButton.setOnClickListener {
            onDayThirtyClicked(this)
        }

        tv_statement_header.typeface = boldTypeface
        tv_statement_subhead.typeface = boldTypeface


        languageChange()

        // Tapping a tab header switches between the statement list and the summary.
        transactionStatementLayout.setOnClickListener {
            onTransactionStatementClicked(this)
        }

        transactionSummaryLayout.setOnClickListener {
            onTransactionSummaryClicked(this)
        }
    }

    /*------------------------------------------LogOut---------------------------------------*/

    override fun onStop() {
        // Stopping the countdown in the background means logout cannot fire while the screen is
        // hidden; onResume starts it again.
        super.onStop()
        /* Auto Logout */
        timer.cancel()
    }


    /**
     * Returns false so touches passed here are never consumed.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Android calls this for every key, touch or trackball event sent to the activity. Restarting
     * the timer means logout only happens after a full idle period.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--", "onUserInteraction")
        /* Auto Logout */
        timer.cancel()
        timer.start()
    }

    companion object {
        /**
         * When p.a returns false, only p.c runs and no request is sent. Otherwise the button shows
         * a loading text matching the language, and the balance request is sent.
         */
        fun onBalanceClicked(FBalanceActivity: AccountStatement2) {
            if (!p.a(FBalanceActivity)) {
                p.c(FBalanceActivity)
            } else {
                when {
                    AppConfig.BAN.equals(FBalanceActivity.globalVariable.language) -> {
                        b_2.a(FBalanceActivity.btnBalance) {
                            a = R.string.loading_ban
                            f = -1
                        }
                    }
                    else -> b_2.a(FBalanceActivity.btnBalance) {
                        a = R.string.loading
                        f = -1
                    }
                }

                // The button stays disabled until showBalance or the failure path of
                // onBalanceLoaded enables it again, so repeated taps cannot send duplicate
                // requests.
                FBalanceActivity.btnBalance.isEnabled = false
                val balanceInfoRequest = Balance_Model()
                // Every request field goes through EncodingUtil.encode, just like the statement
                // requests.
                balanceInfoRequest.request_code = EncodingUtil.encode("1")
                balanceInfoRequest.deviceid = EncodingUtil.encode(FBalanceActivity.globalVariable.deviceId)
                balanceInfoRequest.session_id = EncodingUtil.encode(FBalanceActivity.globalVariable.sessionId)
                balanceInfoRequest.account_no = EncodingUtil.encode(FBalanceActivity.globalVariable.accountNo)

                FBalanceActivity.balanceViewModel.loadBalance(balanceInfoRequest, FBalanceActivity)
            }
        }

        /**
         * Restores the default label and bold font; it runs on failure and 5 seconds after a
         * balance is shown.
         */
        fun resetBalanceButton(FBalanceActivity: AccountStatement2) {
            FBalanceActivity.btnBalance.typeface = FBalanceActivity.boldTypeface
            b_2.a(FBalanceActivity.btnBalance, R.string.tab)
        }

        /**
         * A null result or an error flag restores the balance button. On success the balance
         * appears after a 1 second delay.
         */
        fun onBalanceLoaded(FBalanceActivity: AccountStatement2, it: Balance_Data_Model?) {
            if (it == null) {
                FBalanceActivity.btnBalance.isEnabled = true
                resetBalanceButton(FBalanceActivity)
                return
            }
            // Only the exact flag "N" counts as success; any other flag, including null, takes the
            // error branch. Handler() uses the current thread's looper, and LiveData observers run
            // on the main thread.
            if ("N".equals(it.getErrorFlag())) {
                Handler().postDelayed({ showBalance(FBalanceActivity, it) }, 1000)
            } else {
                FBalanceActivity.btnBalance.isEnabled = true
                resetBalanceButton(FBalanceActivity)
                p.a(FBalanceActivity, it.getErrorMessage())
            }
        }

        /**
         * A null result is ignored, so the totals keep their previous values.
         */
        fun onSummaryLoaded(FBalanceActivity: AccountStatement2, it: Login_Reg_Data_Model?) {
            if (it == null) {
                return
            }
            Log.e("errorFlag_summy1", it.toString())
            if ("N".equals(it.getErrorFlag())) {
                // On success the three totals take the response values; otherwise the error
                // message goes to p.a.
                FBalanceActivity.tv_total_no_of_payment.setText(it.getTotalNoOfPayment())
                FBalanceActivity.tv_total_transaction_amount.setText(it.getTotalTransactionAmount())
                FBalanceActivity.tv_total_commision_amount.setText(it.getTotalComissionAmount())
            } else {
                p.a(FBalanceActivity, it.getErrorMessage())
            }
        }

        /**
         * A null result leaves the current list and adapter in place.
         */
        fun onStatementsLoaded(
            FBalanceActivity: AccountStatement2,
            it: List<Login_Reg_Data_Model>?
        ) {
            if (it == null) {
                return
            }
            Log.e("errorFlag_summy2", it.toString())
            try {
                // The old list is emptied and then replaced with a new one, so each result
                // rebuilds the rows from scratch instead of appending to them.
                FBalanceActivity.summaryList.clear()
            } catch (e: Exception) {
                // Summery is not get.

            }

            FBalanceActivity.summaryList = ArrayList()

            val size = it.size

            var i = 0
            // The size check keeps the do-while from reading index 0 of an empty result, which
            // then gives an empty adapter. Each response field is converted to its string form for
            // SummeryDetails.
            if (size > 0) {
                do {
                    val singleStatementItem = SummeryDetails(
                        java.lang.String.valueOf(it[i].getSl()),
                        java.lang.String.valueOf(it[i].getAccountTitle()),
                        java.lang.String.valueOf(it[i].getAccountNo()),
                        java.lang.String.valueOf(it[i].getTransactionAmount()),
                        java.lang.String.valueOf(it[i].getComission()),
                        java.lang.String.valueOf(it[i].getDocDate()),
                        java.lang.String.valueOf(it[i].getDocNo())
                    )
                    FBalanceActivity.summaryList.add(singleStatementItem)
                    i++
                } while (i < size)
            }
            // A new adapter is built for every result. Both fonts are passed, but the adapter
            // keeps only the bold one.
            val customAdapter = AccountStatement2.SummaryAdapter(
                FBalanceActivity,
                FBalanceActivity.regularTypeface,
                FBalanceActivity.boldTypeface,
                FBalanceActivity.summaryList
            )

            FBalanceActivity.listView.adapter = customAdapter

        }

        /**
         * The balance button disabled in onBalanceClicked is re-enabled here, or in
         * onBalanceLoaded on failure. The balance stays visible for 5 seconds before the button
         * text is reset.
         */
        fun showBalance(FBalanceActivity: AccountStatement2, it: Balance_Data_Model) {
            FBalanceActivity.btnBalance.isEnabled = true
            // Shows the balance's string form in place of the button label.
            FBalanceActivity.btnBalance.setText(it.getAccountBalance().toString() + "")
            FBalanceActivity.btnBalance.typeface = FBalanceActivity.boldTypeface
            // The reset runs 5000 ms later, whatever the button shows at that moment.
            Handler().postDelayed({ resetBalanceButton(FBalanceActivity) }, 5000)
        }
        /*----------------------------------Backbutton click listener---------------------------------*/

        fun onBackClicked(FBalanceActivity: AccountStatement2) {
            // Go back to the Main Welcome_Activity
            val myIntent = Intent(FBalanceActivity, Welcome_Activity::class.java)
            // CLEAR_TOP removes any activities above an existing Welcome_Activity in the task.
            // finish then removes this screen, so pressing back does not return here.
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            FBalanceActivity.startActivity(myIntent)
            FBalanceActivity.finish()
        }

        /**
         * Unlike back, this screen is not finished, so it stays on the stack under the menu.
         */
        fun onMenuClicked(FBalanceActivity: AccountStatement2) {
            val myIntent = Intent(FBalanceActivity, MenuWelcomeActivity::class.java)
            FBalanceActivity.startActivity(myIntent)
        }
        /*----------------------------DAY ONE CLICK LISTENER--------------------------*/

        fun onDayOneClicked(FBalanceActivity: AccountStatement2) {
            FBalanceActivity.selectDateRange(0)
        }

        /**
         * From date is seven days before today; the to date is today.
         */
        fun onDaySevenClicked(FBalanceActivity: AccountStatement2) {
            FBalanceActivity.selectDateRange(7)
        }

        /**
         * From date is fifteen days before today.
         */
        fun onDayFifteenClicked(FBalanceActivity: AccountStatement2) {
            FBalanceActivity.selectDateRange(15)
        }

        /**
         * From date is thirty days before today.
         */
        fun onDayThirtyClicked(FBalanceActivity: AccountStatement2) {
            FBalanceActivity.selectDateRange(30)
        }

        /**
         * Value 1 shows the statement tab.
         */
        fun onTransactionStatementClicked(FBalanceActivity: AccountStatement2) {
            FBalanceActivity.switchStatementTab(1)
        }

        /**
         * Any value other than 1 shows the summary tab; 2 is used here.
         */
        fun onTransactionSummaryClicked(FBalanceActivity: AccountStatement2) {
            FBalanceActivity.switchStatementTab(2)
        }
    }

    /**
     * Binds SummeryDetails rows to row_account_statement2 and caches each row's TextViews in a
     * ViewHolder stored in the view's tag.
     */
    class SummaryAdapter(
        context: Context,
        typeface_regular: Typeface,
        typeface_bold: Typeface,
        loandAmomount: List<SummeryDetails>
    ) :
        ArrayAdapter<SummeryDetails>(context, R.layout.row_account_statement2, loandAmomount) {

        /**
         * Only the bold font is stored; every cell in a row uses it.
         */
        var boldTypeface: Typeface

        init {
            boldTypeface = typeface_bold
        }


        /**
         * A recycled convertView reuses its holder from the tag. Only a new inflation runs the
         * findViewById lookups.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            var convertView = convertView
            val campaignDetails = getItem(position)
            val holder: ViewHolder
            if (convertView == null) {
                holder = ViewHolder()
                convertView =
                    LayoutInflater.from(context).inflate(R.layout.row_account_statement2, parent, false)

                holder.slText = convertView!!.findViewById(R.id.tv_sl)
                holder.accountTitleText = convertView.findViewById(R.id.tv_account_title)
                holder.accountNoText = convertView.findViewById(R.id.tv_account_no)
                holder.transactionAmountText = convertView.findViewById(R.id.tv_transactionAmount)
                holder.commissionText = convertView.findViewById(R.id.tv_comission)
                holder.docDateText = convertView.findViewById(R.id.tv_docDate)
                holder.docNoText = convertView.findViewById(R.id.tv_docNo)

                convertView.tag = holder
            } else {
                holder = convertView.tag as ViewHolder
            }

            // Assumes getItem never returns null for a position in range.
            holder.slText.text = campaignDetails!!.getSl()
            holder.accountTitleText.text = campaignDetails.getAccountTitle()
            holder.accountNoText.text = campaignDetails.getAccountNo()
            // The amount is shown with a leading minus, so "250" appears as "-250".
            holder.transactionAmountText.text = "-" + campaignDetails.getTransactionAmount()
            holder.commissionText.text = campaignDetails.getComission()
            holder.docDateText.text = campaignDetails.getDocDate()
            holder.docNoText.text = campaignDetails.getDocNo()

            // The font is set on every bind, so recycled rows always end up bold.
            holder.slText.typeface = boldTypeface
            holder.accountTitleText.typeface = boldTypeface
            holder.accountNoText.typeface = boldTypeface
            holder.transactionAmountText.typeface = boldTypeface
            holder.commissionText.typeface = boldTypeface
            holder.docDateText.typeface = boldTypeface
            holder.docNoText.typeface = boldTypeface

            return convertView
        }

        /**
         * Its lateinit fields are assigned only when a row is first inflated, before the holder is
         * stored in the tag.
         */
        inner class ViewHolder {

            lateinit var slText: TextView
            lateinit var accountTitleText: TextView
            lateinit var accountNoText: TextView
            lateinit var transactionAmountText: TextView
            lateinit var commissionText: TextView
            lateinit var docDateText: TextView
            lateinit var docNoText: TextView

        }
    }
}
