/*
 * Runs the agent's home dashboard. On creation it reads the shared GlobalVariable application
 * state and fills the header with the agent's name and decoded photo. It builds a twelve-item menu
 * grid whose labels follow the selected language, and wires the balance button and two view-model
 * observers to listener classes that are handed this activity. Menu taps are routed by the soft
 * code stored in each cell, either to a target screen or to an info alert. A CountDownTimer from
 * SessionTimerFactory starts in onCreate, restarts on resume and on every user interaction, and is
 * cancelled in onStop, so it measures idle time while the screen is visible.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders

import app.adapter.MenuAdapter
import app.base.BaseLocalizedActivity
import app.balance.click.FcmTokenCallback
import app.balance.click.FcmTokenSuccessListener
import app.balance.click.LocationUpdateListener
import app.balance.click.NoOpClickListener
import app.balance.click.NoOpDialogListener2
import app.balance.click.WelcomeActivityBalanceClick
import app.balance.click.WelcomeBalanceObserver
import app.balance.click.WelcomeLoginDialogListener
import app.balance.click.WelcomeLoginRetryListener
import app.dialog.SessionTimerFactory
import app.viewmodel.BalanceViewModel
import app.viewmodel.FcmViewModel

import com.github.razir.progressbutton.bindProgressButton
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.iid.FirebaseInstanceId
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Menu_Model
import era.safetynet.payment.apps.view.welcome_pages.report.ReportDashboard
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.BillPayDashboard
import app.util.Alerts
import com.github.razir.progressbutton.attachTextChangeAnimator

/**
 * Several listener classes receive this activity, and they can reach its public lateinit fields
 * and findCachedView, so those members must stay public and be set in onCreate before any listener
 * fires.
 */
class Welcome_Activity : BaseLocalizedActivity() {


    /**
     * Assigned in onCreate from applicationContext. Reading it earlier, for example through
     * getGlobalVariable, throws UninitializedPropertyAccessException.
     */
    lateinit var globalVariable: GlobalVariable
    lateinit var balanceViewModel: BalanceViewModel
    lateinit var fcmViewModel: FcmViewModel
    /**
     * Holds the started session timer. onResume, onStop and onUserInteraction all call it, so it
     * must be assigned in onCreate, which always runs before those callbacks.
     */
    lateinit var timer: CountDownTimer
    lateinit var menuGridView: GridView
    lateinit var tvAgentName: TextView
    lateinit var agentPhoto: CircularImageView
    lateinit var welcomeMenuImage: ImageView
    /**
     * Kept as a field rather than a local because it is applied to both the agent name and the
     * balance button.
     */
    lateinit var typefaceBold: Typeface
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Name of the private preferences file that onCreate reads LOGIN_USER_ID from.
     */
    private val prefsFileName = "kotlinsharedpreference"
    /**
     * Exposed to Java as a plain field. It is the fallback getString returns when LOGIN_USER_ID
     * has never been stored, which sends onCreate into the FCM token request.
     */
    @JvmField var defaultUserId: String = ""


    /**
     * Replaces the default back behaviour with a logout confirmation, so back never closes this
     * screen directly. Each language branch uses its own string set and its own positive and
     * negative listener classes.
     */
    override fun onBackPressed() {
        if ("BAN" == globalVariable.selectedLanguage) {
            val messageDialog: AlertDialog = AlertDialog.Builder(this)
                .setMessage(R.string.log_out_bagnla)
                .setCancelable(true)
                .setPositiveButton(
                    R.string.log_out_ok_bangla,
                    WelcomeLoginDialogListener(this)
                )
                .setNegativeButton(
                    R.string.log_out_cancel_bangla,
                    NoOpDialogListener2.INSTANCE
                )
                .show()

            // The dialog's views exist only after show() has run, so these lookups must follow it.
            // The as casts throw if the dialog layout lacks any of these standard ids.
            val messageTextView = messageDialog.findViewById<TextView>(android.R.id.message) as TextView
            val btn1 = messageDialog.findViewById<Button>(android.R.id.button1) as Button
            val btn2 = messageDialog.findViewById<Button>(android.R.id.button2) as Button

            // Re-sets the message and button labels on the shown dialog. The result is the same
            // text the builder already applied.
            messageTextView.setText(R.string.log_out_bagnla)

            btn1.setText(R.string.log_out_ok_bangla)
            btn2.setText(R.string.log_out_cancel_bangla)
        } else {
            val messageDialog: AlertDialog = AlertDialog.Builder(this)
                .setMessage(R.string.log_out_english)
                .setCancelable(true)
                .setPositiveButton(
                    R.string.log_out_ok,
                    WelcomeLoginRetryListener(this)
                )
                .setNegativeButton(
                    R.string.log_out_cancel,
                    NoOpClickListener.INSTANCE
                )
                .show()

            val messageTextView = messageDialog.findViewById<TextView>(android.R.id.message) as TextView
            val btn1 = messageDialog.findViewById<Button>(android.R.id.button1) as Button
            val btn2 = messageDialog.findViewById<Button>(android.R.id.button2) as Button

            messageTextView.setText(R.string.log_out_title)

            btn1.setText(R.string.log_out_ok)
            btn2.setText(R.string.log_out_cancel)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome_dashboard)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // Casting the application context only works when the manifest's application class is
        // GlobalVariable; any other class throws ClassCastException here.
        globalVariable = applicationContext as GlobalVariable
        // ViewModelProviders scopes both view models to this activity, so they and their data
        // survive a configuration change such as rotation.
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        fcmViewModel = ViewModelProviders.of(this).get(FcmViewModel::class.java)

        // Initialize session timer
        timer = SessionTimerFactory.createSessionTimer(this).start()

        sharedPreferences = getSharedPreferences(prefsFileName, Context.MODE_PRIVATE)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        tvAgentName = findViewById(R.id.tv_agent_name)
        agentPhoto = findViewById(R.id.img_agent_photo)
        welcomeMenuImage = findViewById(R.id.img_welcome_menut)
        menuGridView = findViewById(R.id.menuGridView)

        tvAgentName = findViewById(R.id.tv_agent_name)
        agentPhoto = findViewById(R.id.img_agent_photo)
        welcomeMenuImage = findViewById(R.id.img_welcome_menut)

        // Check if login U Name is available
        if (globalVariable.loginUserName != null) {
            // The name is shown only when loginUserName is set, but the text comes from agentName.
            // Without a login user name, the layout's own text stays.
            tvAgentName.text = globalVariable.agentName
        }

        // Check if login photo is available
        val base64Image = globalVariable.agentPhotoBase64
        if (base64Image != null) {
            try {
                // Base64.decode throws IllegalArgumentException on malformed input, which the
                // catch absorbs. decodeByteArray instead returns null when the bytes are not an
                // image, and that null is passed to setImageBitmap.
                val decodedBytes = Base64.decode(base64Image, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                agentPhoto.setImageBitmap(bitmap)
            } catch (e: Exception) {
                // An unreadable photo leaves the default image in place
            }
        }
        // Initialize menu items
        val menuList = ArrayList<Menu_Model>()
        // Both branches add the same soft codes in the same order; only the visible labels differ.
        // The third string of each Menu_Model is the code the click handler matches, so a new item
        // needs a new branch there as well.
        if ("BAN" == globalVariable.selectedLanguage) {
            menuList.add(
                Menu_Model(
                    "কাস্টমার ব্যালেন্স",
                    R.drawable.menu_balance,
                    "BAL"
                )
            )
            menuList.add(
                Menu_Model(
                    "ক্যাশ পেমেন্ট",
                    R.drawable.menu_payment,
                    "PAYMENT"
                )
            )
            menuList.add(
                Menu_Model(
                    "ডিজিটাল কেনাকাটা",
                    R.drawable.menu_purchase_icon,
                    "PURCHASE"
                )
            )

            menuList.add(
                Menu_Model(
                    "সেফটিনেট পেমেন্ট",
                    R.drawable.safety_net,
                    "SAFTYNET"
                )
            )

            menuList.add(
                Menu_Model(
                    "মোবাইল রিচার্জ",
                    R.drawable.menu_mobile_recharge,
                    "MOBILE_RE"
                )
            )
            menuList.add(
                Menu_Model(
                    "লেনদেনের বিবরণী",
                    R.drawable.menu_statement,
                    "STMT"
                )
            )
            menuList.add(
                Menu_Model(
                    "মার্চেন্ট কমিশন",
                    R.drawable.menu_commission,
                    "COMMI"
                )
            )
            menuList.add(
                Menu_Model(
                    "বিল পে",
                    R.drawable.menu_bill_pay,
                    "BILLPAY"
                )
            )
            menuList.add(
                Menu_Model(
                    "ফান্ড ম্যানেজমেন্ট ",
                    R.drawable.menu_fund_transfer,
                    "FUND_TRANS"
                )
            )
            menuList.add(
                Menu_Model(
                    "পাসওয়ার্ড পরিবর্তন",
                    R.drawable.menu_chnage_password,
                    "CHP"
                )
            )
            menuList.add(
                Menu_Model(
                    "রেমিটেন্স",
                    R.drawable.menu_remittence,
                    "REMITENCE"
                )
            )
            menuList.add(
                Menu_Model(
                    "রিপোর্ট",
                    R.drawable.report,
                    "REPO"
                )
            )


        } else {
            menuList.add(
                Menu_Model(
                    "Customer Balance",
                    R.drawable.menu_balance,
                    "BAL"
                )
            )
            menuList.add(
                Menu_Model(
                    "Cash Payment",
                    R.drawable.menu_payment,
                    "PAYMENT"
                )
            )
            menuList.add(
                Menu_Model(
                    "Purchase Payment",
                    R.drawable.menu_purchase_icon,
                    "PURCHASE"
                )
            )

            menuList.add(
                Menu_Model(
                    "Safetynet Payment",
                    R.drawable.safety_net,
                    "SAFTYNET"
                )
            )

            menuList.add(
                Menu_Model(
                    "Mobile Recharge",
                    R.drawable.menu_mobile_recharge,
                    "MOBILE_RE"
                )
            )
            menuList.add(
                Menu_Model(
                    "Transaction Statement",
                    R.drawable.menu_statement,
                    "STMT"
                )
            )
            menuList.add(
                Menu_Model(
                    "Merchant Commission",
                    R.drawable.menu_commission,
                    "COMMI"
                )
            )
            menuList.add(
                Menu_Model(
                    "Bills Pay",
                    R.drawable.menu_bill_pay,
                    "BILLPAY"
                )
            )
            menuList.add(
                Menu_Model(
                    "Fund Management ",
                    R.drawable.menu_fund_transfer,
                    "FUND_TRANS"
                )
            )
            menuList.add(
                Menu_Model(
                    "Change Password",
                    R.drawable.menu_chnage_password,
                    "CHP"
                )
            )
            menuList.add(
                Menu_Model(
                    "Remittance",
                    R.drawable.menu_remittence,
                    "REMITENCE"
                )
            )
            menuList.add(
                Menu_Model(
                    "Report",
                    R.drawable.report,
                    "REPO"
                )
            )

        }

        // Set up grid view adapter
        val typefaceRegular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        val menuAdapter = MenuAdapter(this, typefaceRegular, menuList)
        // The adapter gets the regular font and the list built above, so grid position follows
        // list order.
        menuGridView.adapter = menuAdapter

        // Set up menu item click listener
        menuGridView.onItemClickListener =
            AdapterView.OnItemClickListener { _, view, _, _ ->
               var intent : Intent? = null
                // The route is taken from the cell's menu_soft_code text, not from the click
                // position. Reordering menuList therefore does not change where each item leads,
                // as long as the adapter writes the code into that view.
                val menuSoftCode = view.findViewById<TextView>(R.id.menu_soft_code) as TextView
                val menuName = view.findViewById<TextView>(R.id.menu_name) as TextView

                // Each branch compares the full code exactly. A code with no branch, or one that
                // only shows an alert, returns before startActivity, so the intent is always set
                // once execution reaches the launch line.
                when {
                    "PAYMENT" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, Payment::class.java)
                    }
                    "CHP" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, ChangePasswordActivity::class.java)
                    }
                    "STMT" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, AccountStatement2::class.java)
                    }
                    "STMT2" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, Account_Statement::class.java)
                    }
                    "BAL" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, Account_Balance::class.java)
                    }
                    "MOBILE_RE" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, RechargeActivity::class.java)
                    }
                    "BILLPAY" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, BillPayDashboard::class.java)
                    }
                    "FUND_TRANS" == menuSoftCode.text.toString() -> {
                        if ("BAN" == globalVariable.selectedLanguage) {
                            // This item opens no screen. The language-specific coming-soon string
                            // goes to Alerts.showInfo, and the handler returns before reaching
                            // startActivity.
                            Alerts.showInfo(
                                this,
                                this.getString(R.string.fund_coming_soon)
                            )
                        } else {
                            Alerts.showInfo(
                                this,
                                this.getString(R.string.fund_coming_soon_english)
                            )
                        }
                        return@OnItemClickListener
                    }
                    "COMMI" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, MerchantCommission::class.java)
                    }
                    "REMITENCE" == menuSoftCode.text.toString() -> {
                        if ("BAN" == globalVariable.selectedLanguage) {
                            Alerts.showInfo(
                                this,
                                this.getString(R.string.remi_coming_soon)
                            )
                        } else {
                            Alerts.showInfo(
                                this,
                                this.getString(R.string.remi_coming_soon_english)
                            )
                        }
                        // Like FUND_TRANS, remittance only shows the language-specific coming-soon
                        // alert and opens no screen.
                        return@OnItemClickListener
                    }
                    "PURCHASE" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, Purchase::class.java)
                    }
                    "SAFTYNET" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, Safetynet_Payment::class.java)
                    }
                    "REPO" == menuSoftCode.text.toString() -> {
                        intent = Intent(this, ReportDashboard::class.java)
                    }
                    else -> return@OnItemClickListener
                }

                // Start the intent if it is not null
                intent.let { startActivity(it) }
            }


        // Set up welcome menu image click listener
        welcomeMenuImage.setOnClickListener {
            // The header image opens MenuWelcomeActivity on every tap, independent of the grid.
            val intent = Intent(this, MenuWelcomeActivity::class.java)
            startActivity(intent)
        }

        //Firebase Token
        Log.e("token1--", "--")
        // getString returns defaultUserId when the key is absent, so the null check below covers
        // only a stored null.
        val loginUserId = sharedPreferences.getString("LOGIN_USER_ID", defaultUserId)
        Log.e("token1--", loginUserId)
        // The token request runs only when no user id is stored or the stored one is empty. An
        // agent with a saved id skips it for this onCreate.
        if (loginUserId == "" || loginUserId == null) {
            Log.e("loadkey--token---", loginUserId)

            try {
                // The request is asynchronous, so the listener receives the result after onCreate
                // has returned. The catch only covers exceptions thrown while starting the
                // request, not a failed task.
                FirebaseInstanceId.getInstance()
                    .instanceId
                    .addOnCompleteListener(FcmTokenSuccessListener(this))
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        //Assets Reqular Font
        val regularTypeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        // Assets Bold Font
        typefaceBold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        // The bold face is applied here, after the token request is started and before the button
        // setup, and it needs the assets loaded on the previous line.
        tvAgentName.typeface = typefaceBold
        if ("BAN" == globalVariable.selectedLanguage) {
            // For Bangla the button gets its localized label and keeps the layout's typeface. For
            // every other language it keeps its layout text and gets the bold typeface.
            val btnBalance = findCachedView(R.id.btnBalance) as Button
            btnBalance.text = getString(
                R.string.tab_for_balance_ban
            )
        } else {
            val btnBalance = findCachedView(R.id.btnBalance) as Button
            btnBalance.typeface = typefaceBold
        }

        //GPS Permission fro Location SDK
        if (ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) !== PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) !== PackageManager.PERMISSION_GRANTED)
        {
        } else {
            // The last-location lookup runs when either fine or coarse permission is granted; with
            // neither granted, nothing is requested. The success listener can receive null when
            // the device has no cached location.
            fusedLocationClient.lastLocation.addOnSuccessListener(LocationUpdateListener(this))
        }

        //Bind the button state animation to btnBalance
        val balanceButton = findCachedView(R.id.btnBalance) as Button
        // bindProgressButton ties the button's progress and text animations to this activity's
        // lifecycle. It must run before attachTextChangeAnimator and before any listener changes
        // the button text.
        this.bindProgressButton(balanceButton)
        (findCachedView(R.id.btnBalance) as Button).attachTextChangeAnimator()

        // Set up button click listener
        (findCachedView(R.id.btnBalance) as Button).setOnClickListener(
            WelcomeActivityBalanceClick(this)
        )
        // Observers registered with this activity as owner receive updates only while it is active
        // and are dropped when it is destroyed, so they need no manual removal.
        balanceViewModel.balanceData
            .observe(this, WelcomeBalanceObserver(this))

        // FCM Observer
        fcmViewModel.fcmData.observe(this, FcmTokenCallback(this))

    }




    /**
     * Created lazily on the first lookup and never cleared, so each id is resolved against the
     * content view once per activity instance.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Example: the first call with btnBalance runs findViewById and stores the button, and later
     * calls return that stored object. If findViewById returns null, the null is stored too, but
     * the null check makes the next call search again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }


    // Welcome Activity Session timer Start
    override fun onResume() {
        super.onResume()
        // Cancelling before start resets the countdown to its full length from this moment, so
        // returning to the screen grants a fresh session window. On first launch this also
        // restarts the timer that onCreate just started.
        timer.cancel()
        timer.start()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the countdown while the screen is hidden means time spent in screens opened
        // from the menu is not counted here; onResume starts it again on return.
        timer.cancel()
    }

    /**
     * Android calls this for every touch, key or trackball event dispatched to the activity.
     * Restarting the timer here means it only runs out after a full period with no input.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--", "onUserInteraction")
        timer.apply {
            cancel()
            start()
        }
    }
    // Welcome Activity Session timer End

    companion object {
        /**
         * A JVM static accessor for callers that hold only the activity. It reads the lateinit
         * field, so it is valid only after onCreate has assigned it.
         */
        @JvmStatic fun getGlobalVariable(activity: Welcome_Activity) = activity.globalVariable
    }


}
