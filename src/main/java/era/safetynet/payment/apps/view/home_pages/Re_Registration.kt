/*
 * Shows a re-registration screen that collects a user name and password. It hands its three
 * clickable views and two view-model results to external listener and observer classes, and makes
 * sure the application state holds a device identifier. onCreate does all setup in order: inflate
 * the layout, bind the lateinit views, localize text or apply fonts depending on the stored
 * language, attach click listeners, fill the device identifier if none is stored yet, then observe
 * HomeViewModel's loginResult and loginError. The listener and observer classes receive the
 * activity itself and read its input fields and shared GlobalVariable through the companion
 * getters.
 */
package era.safetynet.payment.apps.view.home_pages

import android.Manifest
import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import app.base.BaseLocalizedActivity
import app.util.Alerts
import app.viewmodel.HomeViewModel
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R
import unnamed.ReRegistrationClickListener
import unnamed.ReRegistrationResultObserver

class Re_Registration : BaseLocalizedActivity(), View.OnTouchListener {

    lateinit var titlePassword : TextView
    lateinit var titleUserName : TextView
    lateinit var title : TextView
    lateinit var backImage : ImageView
    lateinit var usernameField : EditText
    lateinit var passwordField : EditText
    lateinit var registrationButton : Button
    lateinit var imgWelcomeMenu: ImageView
    lateinit var homeViewModel: HomeViewModel
    /**
     * Loaded from assets on first access only, so in the Bangla branch neither font file is read.
     */
    val typfacebold by lazy {Typeface.createFromAsset(assets, "century_gothic_bold.TTF")}
    val typfaceregular by lazy {Typeface.createFromAsset(assets, "century_gothic_regular.TTF")}
    /**
     * The application object cast in onCreate; it holds the language choice read here and the
     * device identifier written here.
     */
    private lateinit var globalVariable : GlobalVariable


    // Hides the soft keyboard when a touch lands outside the focused EditText
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        // Acts only on an up or move gesture while an EditText that is not a webkit class has
        // focus; any other event goes straight to the default dispatch.
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val sourceCoordinates = IntArray(2)
            v.getLocationOnScreen(sourceCoordinates)
            // Converts the raw screen point into the field's parent coordinates: with the field at
            // screen x 100 and left 40, a touch at raw x 90 gives 90 + 40 - 100 = 30, which is
            // left of 40 and so counts as outside.
            val x = ev.rawX + v.left - sourceCoordinates[0]
            val y = ev.rawY + v.top - sourceCoordinates[1]
            if (x < v.left || x > v.right || y < v.top || y > v.bottom) {
                if (window != null && window.decorView != null) {
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
                }
            }
        }
        // Always forwarded, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_re__registration)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        homeViewModel = ViewModelProviders.of(this)[HomeViewModel::class.java]
        Alerts.showProgressDialog(this)

        // Throws ClassCastException unless the application object is a GlobalVariable.
        globalVariable = applicationContext as GlobalVariable


        imgWelcomeMenu = findViewById(R.id.img_welcome_menut)
        titleUserName = findViewById(R.id.txtTitleUserName)
        titlePassword = findViewById(R.id.txtTitlePassword)
        title = findViewById(R.id.txtTitle)
        backImage = findViewById(R.id.ivback)
        usernameField = findViewById(R.id.txtUsername)
        passwordField = findViewById(R.id.txtPassword)
        registrationButton = findViewById(R.id.btn_Registration)




            // Only the exact value "BAN" selects Bangla text; that branch sets strings but keeps
            // the default fonts, while every other value keeps the layout's text and applies the
            // Century Gothic faces.
            if(globalVariable.language == "BAN"){
                findViewById<TextView>(R.id.txtLable).text = getString(R.string.re_registration_bangla)
                title.text = getString(R.string.fill_up_your_information_bangla)
                titleUserName.text = getString(R.string.user_name_id_bangla)
                titlePassword.text = getString(R.string.user_password_bangla)
                registrationButton.text = getString(R.string.confirm_bangla)
            }
            else{
                title.typeface = typfacebold
                findViewById<TextView>(R.id.txtLable).typeface = typfacebold
                titlePassword.typeface = typfaceregular
                titleUserName.typeface = typfaceregular
                registrationButton.typeface = typfaceregular
                usernameField.typeface = typfaceregular
                passwordField.typeface = typfaceregular
            }


        // Register
        imgWelcomeMenu.setOnClickListener(ReRegistrationClickListener(0, this))
        // Each view gets the same listener class with its own code, 0 for the menu image, 1 for
        // back and 2 for confirm, plus this activity.
        backImage.setOnClickListener(ReRegistrationClickListener(1, this))
        registrationButton.setOnClickListener(ReRegistrationClickListener(2, this))


        // Resolve a device identifier once and keep it in the application state
        if (globalVariable.deviceId == "") {
            var deviceID = ""
            // From Android Q the secure ANDROID_ID is used; the second branch covers every older
            // release.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                deviceID = Settings.Secure.getString(
                    this.contentResolver,
                    Settings.Secure.ANDROID_ID
                )
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                try {
                    val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                    ActivityCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_PHONE_STATE
                    )
                    // If this read throws, the stack trace is printed and deviceID keeps its
                    // initial value, which is then stored.
                    deviceID = tm.deviceId
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            Log.e("deviceid-->", deviceID)
            globalVariable.deviceId = deviceID
        }

        // Registered last, after every lateinit field is assigned, since the observers read the
        // fields through the companion getters.
        homeViewModel.loginResult.observe(this, ReRegistrationResultObserver(0, this))
        homeViewModel.loginError.observe(this, ReRegistrationResultObserver(1, this))
    }


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false leaves the touch unconsumed for normal handling.
        return false
    }

    // the fields as ReRegistrationClickListener and ReRegistrationResultObserver name them
    companion object {
        @JvmStatic fun getTxtUserName(activity: Re_Registration): EditText = activity.usernameField
        @JvmStatic fun getTxtPassword(activity: Re_Registration): EditText = activity.passwordField
        @JvmStatic fun getGlobalVariable(activity: Re_Registration): GlobalVariable = activity.globalVariable
    }
}
