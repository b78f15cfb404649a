/*
 * Shows a merchant's commission entries for a chosen date range and lets the user switch between
 * today, 7, 15 and 30 days. onCreate wires the views, starts a session timer, sets both dates to
 * today, sends the first request and registers LiveData observers for the commission list and the
 * balance. Each period button runs MerchantCommissionClickListener, which restyles the four
 * buttons, rewrites fromDate and toDate, and calls fetchCommissions when the network is up. The
 * countdown timer is shared state: it is restarted on resume and on every user interaction, and
 * cancelled on stop. UsersAdapter renders one row_commission layout per commission model.
 */
package era.safetynet.payment.apps.view.welcome_pages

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
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Commission_Adater_Model
import era.safetynet.payment.apps.model.Login_reg_model
import app.util.Alerts
import app.base.BaseLocalizedActivity
import app.balance.click.CommissionListObserver
import app.balance.click.MerchantBalanceObserver
import app.balance.click.MerchantCommissionBalanceClick
import app.dialog.SessionTimerFactory
import app.dialog.ParamEncoder
import app.viewmodel.BalanceViewModel
import app.viewmodel.CommissionViewModel
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton

/**
 * Registers as a View.OnTouchListener, but onTouch never consumes anything; the touch work that
 * matters is in dispatchTouchEvent.
 */
class MerchantCommission : BaseLocalizedActivity(), View.OnTouchListener {
    private lateinit var globalVariable: GlobalVariable
    private lateinit var commissionViewModel: CommissionViewModel
    /**
     * Not private, so code outside this class can reach the balance model through it.
     */
    lateinit var balanceViewModel: BalanceViewModel
    /**
     * Created and started in onCreate; onResume, onStop and onUserInteraction all use it, so
     * nothing may call them before onCreate has run.
     */
    private lateinit var timer: CountDownTimer
    lateinit var listView: ListView
    /**
     * The nested click listener reads these private buttons directly, which Kotlin allows from a
     * nested class of the same outer class.
     */
    private lateinit var btnToday: Button
    private lateinit var btn7Days: Button
    private lateinit var btn15Days: Button
    private lateinit var btn30Days: Button
    private lateinit var btnBack: ImageView
    private lateinit var tvAgentName: TextView
    private lateinit var imgAgentPhoto: CircularImageView
    private lateinit var imgWelcomeMenu: ImageView
    @JvmField var commissions = ArrayList<Commission_Adater_Model>()
    /**
     * Empty until onCreate sets it; fetchCommissions reads fromDate and toDate at call time, so
     * both must be assigned before each fetch.
     */
    var fromDate = ""
    var toDate = ""
    /**
     * Assigned only in onCreate, after the first fetchCommissions call; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var typefaceRegular: Typeface
    private lateinit var typefaceBold: Typeface

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hide the keyboard when a touch lands outside the focused EditText
        val v = currentFocus
        // Acts only on ACTION_UP or ACTION_MOVE while an EditText holds focus, and skips views
        // whose class name starts with android.webkit.
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) &&
            v is EditText && !v.javaClass.name.startsWith("android.webkit.")
        ) {
            val location = IntArray(2)
            v.getLocationOnScreen(location)
            // Converts the raw screen point into the coordinate space of the view's parent.
            // Example: view at screen x 100 with left 20 and right 220, touch at rawX 150 gives x
            // = 150 + 20 - 100 = 70, inside 20..220, so the keyboard stays.
            val x = ev.rawX + v.left - location[0]
            val y = ev.rawY + v.top - location[1]
            if ((x < v.left || x > v.right || y < v.top || y > v.bottom) && window != null && window.decorView != null) {
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Hides the keyboard through the decor view's window token, so it works whichever
                // view owns the focus.
                imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            }
        }
        // The event is always passed on, so the tap that closed the keyboard still reaches the
        // touched view.
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before every findViewById call below, which would otherwise return null.
        setContentView(R.layout.activity_merchant_commission)

        // Full-screen UI setup
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Initialize ViewModels
        globalVariable = applicationContext as GlobalVariable
        // ViewModelProviders.of(this) scopes both models to this activity, so they outlive
        // configuration changes.
        commissionViewModel = ViewModelProviders.of(this).get(CommissionViewModel::class.java)
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        
        // Setup session timer
        timer = SessionTimerFactory.createSessionTimer(this)
        // Started before any view setup; the later restarts in onResume and onUserInteraction
        // reset this same countdown.
        timer.start()

        // Initialize UI components
        listView = findViewById(R.id.listview)
        btnToday = findViewById(R.id.btn_today)
        btn7Days = findViewById(R.id.btn_7days)
        btn15Days = findViewById(R.id.btn_15days)
        btn30Days = findViewById(R.id.btn_30days)
        btnBack = findViewById(R.id.btn_back)
        tvAgentName = findViewById(R.id.tv_agent_name)
        imgAgentPhoto = findViewById(R.id.img_agent_photo)
        imgWelcomeMenu = findViewById(R.id.img_welcome_menut)

        // Set date ranges
        fromDate = Alerts.currentDate()
        // Both ends equal today, which matches the range the Today button sets.
        toDate = Alerts.currentDate()
        Log.e("fromDate--", fromDate)
        Log.e("toDate--", toDate)

        // Setup period selection buttons
        btnToday.setOnClickListener(MerchantCommissionClickListener(0, this))
        // Indices 0 to 3 select Today, 7, 15 and 30 days in MerchantCommissionClickListener; 4 and
        // 5 are used below for navigation.
        btn7Days.setOnClickListener(MerchantCommissionClickListener(1, this))
        btn15Days.setOnClickListener(MerchantCommissionClickListener(2, this))
        btn30Days.setOnClickListener(MerchantCommissionClickListener(3, this))

        // Initial data load
        if (!Alerts.isNetworkAvailable(this)) {
            // With no network no request is sent and the list stays empty.
            Alerts.showNoInternet(this)
        } else {
            fetchCommissions()
        }

        // Setup navigation buttons
        btnBack.setOnClickListener(MerchantCommissionClickListener(4, this))
        // Index 4 goes to Welcome_Activity and index 5 to MenuWelcomeActivity.
        imgWelcomeMenu.setOnClickListener(MerchantCommissionClickListener(5, this))

        // Setup user info
        if (globalVariable.agentId != null) {
            // Only agentId is checked here; agentName is assigned whatever it holds.
            tvAgentName.text = globalVariable.agentName
        }

        // The photo is held as Base64 text, decoded to bytes and then to a bitmap; any exception
        // is swallowed, which leaves the layout's default image in place.
        globalVariable.agentPhoto?.let { userImage ->
            try {
                val b: ByteArray = Base64.decode(userImage, Base64.DEFAULT)
                val bmp = BitmapFactory.decodeByteArray(b, 0, b.size)
                imgAgentPhoto.setImageBitmap(bmp)
            } catch (e: Exception) {
            }
        }

        // Setup typefaces
        typefaceRegular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        // Loaded after the first fetch has been requested; createFromAsset throws if an asset file
        // is missing.
        typefaceBold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        // For "BAN" the title, search label, period buttons and balance button get strings from
        // resources and no custom fonts; for any other value the layout texts stay and the bold
        // and regular faces are applied.
        if (globalVariable.language == "BAN") {
            if (globalVariable.language == "BAN") {
                val btnForBalanceBAN = findViewById<Button>(R.id.btnBalance)
                btnForBalanceBAN.text = getString(R.string.tab_for_balance_ban)
                val merchanteCommBAN = findViewById<TextView>(R.id.tv_title)
                merchanteCommBAN.text = getString(R.string.merchante_comm_ban)
                val searchByBAN = findViewById<TextView>(R.id.tv_search_by_title)
                searchByBAN.text = getString(R.string.search_by)
                btnToday.text = getString(R.string.today_m)
                btn7Days.text = getString(R.string.day_7_m)
                btn15Days.text = getString(R.string.day_15_m)
                btn30Days.text = getString(R.string.day_30_m)
            }
        } else {
            val tvTitle = findViewById<TextView>(R.id.tv_title)
            tvTitle.setTypeface(typefaceBold)
            
            val tvSearchByTitle = findViewById<TextView>(R.id.tv_search_by_title)
            tvSearchByTitle.setTypeface(typefaceRegular)
            
            tvAgentName.setTypeface(typefaceBold)
            btnToday.setTypeface(typefaceBold)
            btn7Days.setTypeface(typefaceBold)
            btn15Days.setTypeface(typefaceBold)
            btn30Days.setTypeface(typefaceBold)
        }

        val btnBalanceSetup = findViewById<Button>(R.id.btnBalance)
        // bindProgressButton and attachTextChangeAnimator both act on btnBalance; the repeated
        // lookups return the same view.
        bindProgressButton(btnBalanceSetup)

        val btnBalanceStyle = findViewById<Button>(R.id.btnBalance)
        btnBalanceStyle.attachTextChangeAnimator()

        // The balance button's click logic lives in MerchantCommissionBalanceClick, which gets
        // this activity.
        findViewById<Button>(R.id.btnBalance)
            .setOnClickListener(MerchantCommissionBalanceClick(this))

        // Observers are bound to this activity's lifecycle, so they receive values only while it
        // is started; LiveData hands an observer its latest value when it becomes active, so a
        // result set before this line is still delivered.
        commissionViewModel.commissionList.observe(this, CommissionListObserver(this))

        balanceViewModel.balanceData.observe(this, MerchantBalanceObserver(this))
    }

    /**
     * Clears the current rows, encodes the request code "1", the user id and both dates with
     * ParamEncoder, and hands the four values to the commission view model.
     */
    fun fetchCommissions() {
        // Any exception from clearing is swallowed so the request below is still sent.
        try {
            commissions.clear()
            listView.removeAllViews()
        } catch (e: Exception) {
        }
        // The model only carries the encoded values; its four fields are read straight back out
        // for the call below.
        val loginRegModel = Login_reg_model().apply {
            request_code = ParamEncoder.encode("1")
            userid = ParamEncoder.encode(globalVariable.userId)
            // The qualifier is needed because inside apply the unqualified fromDate and toDate
            // name the model's own properties, not the activity's.
            fromDate = ParamEncoder.encode(this@MerchantCommission.fromDate)
            toDate = ParamEncoder.encode(this@MerchantCommission.toDate)
        }
        // The activity is passed as context along with the four encoded strings.
        commissionViewModel.getComissionList(this, loginRegModel.request_code,
            loginRegModel.userid, loginRegModel.fromDate, loginRegModel.toDate)
    }

    override fun onResume() {
        super.onResume()
        // Cancel then start makes the countdown begin again from its full length on each resume.
        timer.cancel()
        timer.start()
    }

    override fun onStop() {
        super.onStop()
        // Cancelled so it cannot run out while the screen is not visible; onResume starts it
        // again.
        timer.cancel()
    }

    /**
     * Returning false means this listener never consumes a touch.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /**
     * Called for every touch, key or trackball event sent to the activity, so the timer measures
     * idle time rather than time since the screen opened.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--", "onUserInteraction")
        timer.cancel()
        timer.start()
    }

    /**
     * The index fixed at construction picks the action; 0 to 3 mark the tapped button with
     * login_button_background and white text, reset the other three, set the range and fetch,
     * while any index outside 0 to 5 does nothing.
     */
    class MerchantCommissionClickListener(private val index: Int, private val activity: MerchantCommission) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0 -> {
                    activity.btnToday.background = activity.resources.getDrawable(R.drawable.login_button_background)
                    activity.btnToday.setTextColor(activity.resources.getColor(R.color.white))

                    activity.btn7Days.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btn7Days.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    activity.btn15Days.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btn15Days.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    activity.btn30Days.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btn30Days.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    // Today sets both ends to the current date, the same range onCreate starts
                    // with.
                    activity.fromDate = Alerts.currentDate()
                    activity.toDate = Alerts.currentDate()

                    // Each period case checks the network right before fetching, so an offline tap
                    // still changes the highlight and dates but sends nothing.
                    if (!Alerts.isNetworkAvailable(activity)) {
                        Alerts.showNoInternet(activity)
                    } else {
                        activity.fetchCommissions()
                    }
                }
                1 -> {
                    activity.btn7Days.background = activity.resources.getDrawable(R.drawable.login_button_background)
                    activity.btn7Days.setTextColor(activity.resources.getColor(R.color.white))

                    activity.btnToday.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btnToday.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    activity.btn15Days.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btn15Days.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    activity.btn30Days.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btn30Days.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    // The range starts at Alerts.dateDaysAgo(7) and always ends at the
                    // current commission date.
                    activity.fromDate = Alerts.dateDaysAgo(7)
                    activity.toDate = Alerts.currentDate()

                    Log.e("fromDate--", activity.fromDate)
                    Log.e("toDate--", activity.toDate)

                    if (!Alerts.isNetworkAvailable(activity)) {
                        Alerts.showNoInternet(activity)
                    } else {
                        activity.fetchCommissions()
                    }
                }
                2 -> {
                    activity.btn15Days.background = activity.resources.getDrawable(R.drawable.login_button_background)
                    activity.btn15Days.setTextColor(activity.resources.getColor(R.color.white))

                    activity.btnToday.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btnToday.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    activity.btn7Days.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btn7Days.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    activity.btn30Days.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btn30Days.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    // Same pattern with a 15 day start, so the range spans Alerts.dateDaysAgo(15)
                    // to today.
                    activity.fromDate = Alerts.dateDaysAgo(15)
                    activity.toDate = Alerts.currentDate()

                    Log.e("fromDate--", activity.fromDate)
                    Log.e("toDate--", activity.toDate)

                    if (!Alerts.isNetworkAvailable(activity)) {
                        Alerts.showNoInternet(activity)
                    } else {
                        activity.fetchCommissions()
                    }
                }
                3 -> {
                    activity.btn30Days.background = activity.resources.getDrawable(R.drawable.login_button_background)
                    activity.btn30Days.setTextColor(activity.resources.getColor(R.color.white))

                    activity.btnToday.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btnToday.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    activity.btn7Days.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btn7Days.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    activity.btn15Days.background = activity.resources.getDrawable(R.drawable.not_selected_button_background)
                    activity.btn15Days.setTextColor(activity.resources.getColor(R.color.recharge_text_color))

                    // 30 day case; unlike the 7 and 15 day cases it does not log the dates.
                    activity.fromDate = Alerts.dateDaysAgo(30)
                    activity.toDate = Alerts.currentDate()

                    if (!Alerts.isNetworkAvailable(activity)) {
                        Alerts.showNoInternet(activity)
                    } else {
                        activity.fetchCommissions()
                    }
                }
                4 -> {
                    // Starts Welcome_Activity without calling finish, so this screen stays on the
                    // back stack.
                    activity.startActivity(Intent(activity, Welcome_Activity::class.java))
                }
                5 -> {
                    activity.startActivity(Intent(activity, MenuWelcomeActivity::class.java))
                }
            }
        }
    }

    /**
     * Binds each Commission_Adater_Model to a row_commission view using the two faces passed in.
     */
    class UsersAdapter(
        context: Context,
        private val typefaceRegular: Typeface,
        private val typefaceBold: Typeface,
        commissions: List<Commission_Adater_Model>
    ) : ArrayAdapter<Commission_Adater_Model>(context, R.layout.row_commission, commissions) {
        /**
         * Caches a row's four text views so a recycled row skips findViewById.
         */
        private class ViewHolder {
            lateinit var serviceDesc: TextView
            lateinit var transactionAmount: TextView
            lateinit var merchantChargeLabel: TextView
            lateinit var merchantCharge: TextView
        }

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val model = getItem(position)
            val viewHolder: ViewHolder
            val view: View

            // A new row is inflated with attachToRoot false because the ListView adds it itself;
            // its holder is stored in the tag.
            if (convertView == null) {
                viewHolder = ViewHolder()
                view = LayoutInflater.from(context).inflate(R.layout.row_commission, parent, false).apply {
                    viewHolder.serviceDesc = this.findViewById(R.id.service_desc)
                    viewHolder.transactionAmount = this.findViewById(R.id.transaction_amount)
                    viewHolder.merchantChargeLabel = this.findViewById(R.id.tv_merchant_charge_label)
                    viewHolder.merchantCharge = this.findViewById(R.id.tv_merchant_charge)
                    tag = viewHolder
                }
            } else {
                view = convertView
                // A recycled row always carries the holder set when it was inflated, so the cast
                // matches.
                viewHolder = view.tag as ViewHolder
            }

            // The charge label gets no text here, only a font; its text comes from the layout.
            viewHolder.serviceDesc.text = model!!.service_desc
            viewHolder.transactionAmount.text = model.transaction_amount
            viewHolder.merchantCharge.text = model.merchant_charge

            // Apply typeface settings
            viewHolder.serviceDesc.typeface = typefaceBold
            viewHolder.transactionAmount.typeface = typefaceBold
            viewHolder.merchantChargeLabel.typeface = typefaceRegular
            viewHolder.merchantCharge.typeface = typefaceBold

            return view
        }
    }

    // Exposes the bold typeface to other classes
    fun getTypefaceBold(): Typeface {
        // Throws UninitializedPropertyAccessException if called before onCreate has assigned the
        // bold face.
        return typefaceBold
    }

    // The face the balance updater applies, and the lookups the balance click uses.
    val typeface: Typeface get() = typefaceBold
    /**
     * Performs a fresh findViewById each call; nothing is cached here.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    companion object {
        @JvmStatic
        fun getGlobalVariable(activity: MerchantCommission): GlobalVariable = activity.globalVariable
    }
}
