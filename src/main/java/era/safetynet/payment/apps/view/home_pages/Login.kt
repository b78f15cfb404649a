/*
 * Runs a merchant login screen: it collects a user name and password, checks them through a shared
 * click listener or the keyboard Done action, and sends a login request as an Rx Single carrying a
 * device id and the last known coordinates. Location callbacks write coordinates into the
 * application-wide GlobalVariable, and attemptLogin later reads them from there, so each request
 * uses whatever fix arrived before the tap. Results return through the view model's loginResult
 * and loginError LiveData, which LoginObserver instances watch. The stored language chooses
 * between Bangla label strings and custom typefaces, and findCachedView memoizes the view lookups
 * used for that styling.
 */
package era.safetynet.payment.apps.view.home_pages

import androidx.appcompat.app.AppCompatActivity
import android.Manifest
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import app.dialog.FinishActivityListener
import app.dialog.LocaleSettings
import app.dialog.MaskingPasswordTransformation
import app.dialog.NoOpDialogListener
import app.dialog.ParamEncoder
import app.viewmodel.HomeViewModel
import app.viewmodel.LoginErrorSubscriber
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.haqueit.question.app.util.GlobalVariable
import io.reactivex.Single
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Login_Reg_Data_Model
import era.safetynet.payment.apps.model.Login_reg_model
import app.util.Alerts
import androidx.lifecycle.ViewModelProviders

/**
 * onCreate must run before any listener or observer fires, because it assigns the lateinit views,
 * view model, GlobalVariable and location client that every handler reads.
 */
class Login : AppCompatActivity(), View.OnTouchListener {

    /**
     * Supplies repository.apiService for the login call, the disposables container that holds the
     * subscriber, and the loginResult and loginError LiveData observed in onCreate.
     */
    lateinit var homeViewModel: HomeViewModel
    /**
     * The Application object cast in onCreate, shared across screens; this class reads and writes
     * its loginStatus, deviceId, latitude, longitude and language.
     */
    lateinit var globalVariable: GlobalVariable

    lateinit var userNameField: EditText
    lateinit var passwordField: EditText
    lateinit var forgetPasswordButton: Button
    lateinit var loginButton: Button
    lateinit var registerButton: Button
    lateinit var reRegisterButton: Button
    lateinit var welcomeMenuImage: ImageView
    /**
     * Created in onCreate and used both there and by requestLastLocation to fetch the cached last
     * location.
     */
    lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var regularTypeface: Typeface
    lateinit var boldTypeface: Typeface

    /**
     * Callers run the user name, password, GPS and network checks first. The location request
     * started here is asynchronous, so the coordinates encoded below are the ones stored by
     * earlier callbacks, not by this request.
     */
    fun attemptLogin() {
        globalVariable.loginStatus = ""
        requestLastLocation()
        // Stays empty if neither branch assigns it, for example when the telephony read throws,
        // and the empty value is then stored and sent.
        var deviceFirmwareId = ""
        // On API 29 and above the secure ANDROID_ID is used; below that the telephony device id is
        // read instead.
        if (Build.VERSION.SDK_INT >= 29) {
            deviceFirmwareId =
                Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            Log.e("deviceid-->", 29.toString())
        }
        else if (Build.VERSION.SDK_INT < 29) {
            try {
                val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                // The permission result is not used; a missing permission ends in the catch below
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_PHONE_STATE
                )
                Log.e("deviceid-->", "bellow Q")
                deviceFirmwareId =telephonyManager.deviceId
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        Log.e("deviceid-->", deviceFirmwareId)

        globalVariable.deviceId = deviceFirmwareId
        // Each field passes through ParamEncoder.encode. Latitude and longitude come from the
        // strings stored by the location callbacks.
        val loginRegModel = Login_reg_model().apply {
            requestCode = ParamEncoder.encode("1")
            deviceid = ParamEncoder.encode(globalVariable.deviceId)
            userid = ParamEncoder.encode(userNameField.text.toString())
            password = ParamEncoder.encode(passwordField.text.toString())
            lng = ParamEncoder.encode(globalVariable.longitude)
            lat = ParamEncoder.encode(globalVariable.latitude)
            appVersion = ParamEncoder.encode("version1.0")
        }

        // The raw, unencoded user name is saved under LOGIN_USER_ID before the result is known,
        // and onCreate uses it to prefill the field on the next launch.
        val userName = userNameField.text.toString()
        val pref = PreferenceManager.getDefaultSharedPreferences(this)
        // Commit the edits!
        val editor = pref.edit()
        editor.putString("LOGIN_USER_ID", userName)
        // commit() writes synchronously on the main thread, so the value is stored before the
        // request starts.
        editor.commit()

        // The dialog is placed in a Ref.ObjectRef, and LoginErrorSubscriber receives this holder
        // rather than the dialog itself.
        val progressDialog = Ref.ObjectRef<Dialog>()
        val dialog = Alerts.showProgressDialog(this)
        progressDialog.element = dialog
        dialog.show()
        val disposables = homeViewModel.disposables
        // The request is subscribed on a new thread and observed on the main thread, so subscriber
        // callbacks can touch the dialog and the views.
        val loginRequest: Single<Login_Reg_Data_Model> =
            homeViewModel.repository.apiService.login(
                loginRegModel.requestCode,
                loginRegModel.deviceid,
                loginRegModel.userid,
                loginRegModel.password,
                loginRegModel.lng,
                loginRegModel.lat,
                loginRegModel.appVersion
            ).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
        val loginSubscriber = LoginErrorSubscriber(homeViewModel, progressDialog, this)
        loginRequest.subscribe(loginSubscriber)
        // Adding the subscriber to the view model's disposables lets it be disposed together with
        // the model's other subscriptions.
        disposables.add(loginSubscriber)
    }

    // Stores the last known location in the global state
    @SuppressLint("MissingPermission")
    fun requestLastLocation() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
            ||  ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            // The permission results are not acted on here
        }
        // The listener runs on the main thread through TaskExecutors.MAIN_THREAD, so the
        // globalVariable writes below happen on that thread.
        val lastLocationTask: Task<Location> = fusedLocationClient.lastLocation
        lastLocationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener<Location> {
                lastKnownLocation : Location? ->
            Log.e("after lat-->", lastKnownLocation?.latitude.toString());
            Log.e("lng-->", lastKnownLocation?.longitude.toString());
            // When no location is available, the stored coordinates are left as they were.
            lastKnownLocation?.let {
                // Coordinates are stored as decimal strings, so 23.81 becomes "23.81".
                // attemptLogin encodes them in this form.
                globalVariable.latitude = it.latitude.toString()
                globalVariable.longitude = it.longitude.toString()
            }
        })
    }

    // Hides the soft keyboard when a touch lands outside the focused EditText
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val view: View? = this.currentFocus

        if (view != null) {

            // Only up and move events are checked. Down events pass through without affecting the
            // keyboard.
            if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) {
                // Edit views whose class names fall under android.webkit. are skipped.
                if (view is EditText &&
                    !view.javaClass.name.startsWith("android.webkit.")) {
                    val scrCoords = IntArray(2)
                    view.getLocationOnScreen(scrCoords)
                    // Maps the raw screen point into the parent's coordinates. For example, rawX
                    // 500 with left 40 and screen x 100 gives 500 + 40 - 100 = 440, which is then
                    // tested against left..right.
                    val x = ev.rawX + view.getLeft() - scrCoords[0]
                    val y = ev.rawY + view.getTop() - scrCoords[1]


                    // A touch outside the focused field's bounds hides the keyboard, but focus
                    // stays on the field.
                    if (x < view.getLeft() || x > view.getRight() || y < view.getTop() ||
                        y > view.getBottom()
                    ) {
                        if (this.getWindow() != null && this.getWindow().getDecorView() != null) {
                            val imm: InputMethodManager =
                                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                            imm.hideSoftInputFromWindow(
                                this.getWindow().getDecorView().getWindowToken(),
                                0
                            )
                        }
                    }
                }
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Replaces the default back action with a confirmation dialog. Only the positive button,
     * through FinishActivityListener, leaves the screen; cancel, back or an outside tap just
     * dismiss the dialog.
     */
    override fun onBackPressed() {
        val exitDialogBuilder = AlertDialog.Builder(this)
        exitDialogBuilder.setMessage(R.string.payment_exit)
        exitDialogBuilder.setCancelable(true)
        exitDialogBuilder.setPositiveButton(R.string.log_out_ok, FinishActivityListener(this))
        exitDialogBuilder.setNegativeButton(R.string.log_out_cancel, NoOpDialogListener.INSTANCE)
        // show() returns the AlertDialog, and the run block looks up its standard message and
        // button views and sets the same string resources on them again.
        exitDialogBuilder.show()
            .run {
                (findViewById<View>(android.R.id.message) as TextView)
                    .setText(R.string.payment_exit)
                (findViewById<View>(android.R.id.button1) as Button)
                    .setText(R.string.log_out_ok)
                (findViewById<View>(android.R.id.button2) as Button)
                    .setText(R.string.log_out_cancel)
            }
    }

    /**
     * Order matters here: views, view model and globalVariable are assigned before any listener or
     * observer that reads them is registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        /* RESOURCE */
        userNameField = findViewById(R.id.txtUserName)
        passwordField = findViewById(R.id.txtPassword)
        forgetPasswordButton = findViewById(R.id.btn_forget_password)
        loginButton = findViewById(R.id.btn_login)
        registerButton = findViewById(R.id.btn_register)
        reRegisterButton = findViewById(R.id.btn_re_register)
        welcomeMenuImage = findViewById(R.id.img_welcome_menu_login)
        // ViewModelProviders.of scopes the model to this activity, so it survives configuration
        // changes such as rotation.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel::class.java) as HomeViewModel
        // The cast throws ClassCastException if the application object is not a GlobalVariable.
        globalVariable = this.applicationContext as GlobalVariable

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        passwordField.run {
            transformationMethod = MaskingPasswordTransformation()
        }

        // Starts an early location fetch so that coordinates may already be stored before the user
        // taps login.
        val lastLocationTask: Task<Location> = fusedLocationClient.lastLocation
        lastLocationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, OnSuccessListener<Location> { lastKnownLocation : Location? ->
            lastKnownLocation?.let {
                globalVariable.latitude = it.latitude.toString()
                globalVariable.longitude = it.longitude.toString()
            }
        })

        // getPreferences opens this activity's private preferences, a different file from the
        // default shared preferences read further down. The language set here is overwritten
        // there.
        val preferences = getPreferences(Context.MODE_PRIVATE)
        val language: String? =
            preferences.getString("LAN", null)
        // A missing value becomes empty, which every language check below treats as non-Bangla.
        globalVariable.language = language ?: ""
        try {
            // Runtime permission checks apply only from API 23; below that, permissions are
            // granted at install.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val permissionCheckPhoneState: Int =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                val permissionCheckCoarseLocation: Int =
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)

                if (
                    permissionCheckPhoneState != PackageManager.PERMISSION_GRANTED
                    ||
                    permissionCheckCoarseLocation != PackageManager.PERMISSION_GRANTED
                ) {
                    // If either permission is missing, both are requested together with request
                    // code 1.
                    ActivityCompat.requestPermissions(
                        this, arrayOf(
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ),
                        1
                    )
                }
            }
        } catch (ex: Exception) {
            Log.e("", ex.message.toString())
        }

        // The login button and the keyboard Done action both end in attemptLogin, but through
        // separate copies of the checks.
        loginButton.setOnClickListener(LoginClickListener(LoginClickListener.LOGIN, this))
        passwordField.run {
            // These are the same checks as LoginClickListener.LOGIN, in the same order: user name,
            // password, Alerts.isGpsEnabled, Alerts.isNetworkAvailable. Here the GPS case only shows a message, without opening location
            // settings. The empty-password case uses the enter_pass strings rather than
            // your_password.
            setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (userNameField.text.toString() == "") {
                        userNameField.requestFocus()
                        if (!LocaleSettings.BAN.equals(globalVariable.language)) {
                            Alerts.showMessage(
                                this@Login, getString(R.string.user_name_english)
                            )
                        } else {
                            Alerts.showBanglaMessage(
                                this@Login, getString(R.string.user_name_id_bangla)
                            )
                        }
                    } else if (passwordField.text.toString() == "") {
                        passwordField.requestFocus()
                        if (!LocaleSettings.BAN.equals(globalVariable.language)) {
                            Alerts.showMessage(
                                this@Login, getString(R.string.enter_pass_english)
                            )
                        } else {
                            Alerts.showBanglaMessage(
                                this@Login, getString(R.string.enter_pass_bangla)
                            )
                        }
                    } else if (!Alerts.isGpsEnabled(this@Login as Context)) {
                        if (!LocaleSettings.BAN.equals(globalVariable.language)) {
                            Alerts.showMessage(
                                this@Login, getString(R.string.enable_gps_english)
                            )
                        } else {
                            Alerts.showBanglaMessage(
                                this@Login, getString(R.string.enable_gps_bangla)
                            )
                        }
                    } else if (
                        !Alerts.isNetworkAvailable(this@Login)

                    ) {
                        if (
                            LocaleSettings.BAN == globalVariable.language
                        ) {
                            Alerts.showNoInternet(this@Login, "BAN")
                        } else {
                            Alerts.showNoInternet(this@Login)
                        }
                    } else {
                        attemptLogin()
                    }
                    // Returning true marks Done as consumed; other IME actions return false so
                    // their default handling runs.
                    true
                } else {
                    false
                }
            }
        }
        registerButton.setOnClickListener(LoginClickListener(LoginClickListener.REGISTRATION, this))
        reRegisterButton.setOnClickListener(LoginClickListener(LoginClickListener.RE_REGISTRATION, this))
        forgetPasswordButton.setOnClickListener(LoginClickListener(LoginClickListener.FORGET, this))
        welcomeMenuImage.setOnClickListener(LoginClickListener(LoginClickListener.WELCOME, this))

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val userName = sharedPreferences.getString("LOGIN_USER_ID", "")
        // A saved id prefills the field only when it is non-null and non-empty.
        if (userName != null && userName != "") {
            userNameField.setText(userName)
        }

        // This value defaults to empty rather than null and replaces the language read from the
        // activity's private preferences.
        val language2 = sharedPreferences.getString("LAN", "")
        globalVariable.language = language2
        // Both LiveData use LoginObserver, told apart by the first argument: 0 for the result and
        // 1 for the error.
        homeViewModel.loginResult.observe(this, LoginObserver(0, this))
        homeViewModel.loginError.observe(this, LoginObserver(1, this))

        // In Bangla mode the labels switch to Bangla strings and the layout's own fonts are kept.
        // The inner check repeats the outer one.
        if (LocaleSettings.BAN == globalVariable.language) {
            if (LocaleSettings.BAN == globalVariable.language) {
                (findCachedView(R.id.tv_title) as TextView).setText(getString(R.string.marchant_login_bangla))
                (findCachedView(R.id.tvUserName) as TextView).setText(getString(R.string.user_name_id_bangla))
                (findCachedView(R.id.tvPassword) as TextView).setText(getString(R.string.user_password_bangla))
                loginButton.setText(getString(R.string.login_bangla))
                (findCachedView(R.id.tv_signup_new_user) as TextView).setText(getString(R.string.setup_new_user_bangla))
                registerButton.setText(getString(R.string.register_here_bangla))
                forgetPasswordButton.setText(getString(R.string.login_button_forget_password_bangla))
                reRegisterButton.setText(getString(R.string.re_register_here_bangla))
            }
        } else {
            // regularTypeface and boldTypeface are assigned only in this branch. Reading either
            // while the language is BAN throws UninitializedPropertyAccessException.
            // createFromAsset throws if the named font file is missing from assets.
            regularTypeface = Typeface.createFromAsset(getAssets(), "century_gothic_regular.TTF")
            // Both typefaces are loaded from assets on every non-Bangla creation.
            boldTypeface = Typeface.createFromAsset(getAssets(), "century_gothic_bold.TTF")
            (findCachedView(R.id.tv_title) as TextView).typeface = boldTypeface
            (findCachedView(R.id.tvUserName) as TextView).typeface = boldTypeface
            userNameField.typeface = regularTypeface
            (findCachedView(R.id.tvPassword) as TextView).typeface = boldTypeface
            passwordField.typeface = regularTypeface
            forgetPasswordButton.typeface = regularTypeface
            loginButton.typeface = regularTypeface
            registerButton.typeface = regularTypeface
            reRegisterButton.typeface = regularTypeface
            (findCachedView(R.id.tv_signup_new_user) as TextView).typeface = regularTypeface
        }
        // Starts another last-location request, so the stored coordinates can be updated again
        // after the permission prompt.
        requestLastLocation()
    }

    /**
     * A single listener class serves all five buttons, and option selects the action. It holds the
     * Login activity so it can read its fields and start activities from it.
     */
    class LoginClickListener(private val option: Int, private val login: Login) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (option) {
                LOGIN -> {
                    // The checks run in order, and the first failure returns early, so only one
                    // message appears per tap.
                    if (login.userNameField.text.toString() == "") {
                        login.userNameField.requestFocus()
                        if (LocaleSettings.BAN == login.globalVariable.language) {
                            Alerts.showBanglaMessage(login, login.getString(R.string.user_name_id_bangla))
                        } else {
                            Alerts.showMessage(login, login.getString(R.string.user_name_english))
                        }
                        return
                    } else if (login.passwordField.text.toString() == "") {
                        login.passwordField.requestFocus()
                        if (LocaleSettings.BAN == login.globalVariable.language) {
                            Alerts.showBanglaMessage(login, login.getString(R.string.your_password_bangla))
                        } else {
                            Alerts.showMessage(login, login.getString(R.string.your_password_english))
                        }
                        return
                    } else if (!Alerts.isGpsEnabled(login as Context)) {
                        login.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                        val message =
                            if (LocaleSettings.BAN == login.globalVariable.language) {
                                login.getString(R.string.gps_location_bangla)
                            } else {
                                login.getString(R.string.gps_location_english)
                            }

                        // The toast uses the application context.
                        Toast.makeText(login.applicationContext,
                            message,
                            Toast.LENGTH_LONG)
                            .show()
                        return
                    } else if (
                        !Alerts.isNetworkAvailable(login)
                    ) {
                        if (LocaleSettings.BAN == login.globalVariable.language) {
                            Alerts.showNoInternet(login, "BAN")
                        } else {
                            Alerts.showNoInternet(login)
                        }
                        return
                    }
                    // This is reached only after the user name, password, GPS and network checks have
                    // all passed.
                    login.attemptLogin()
                }
                // The navigation branches start the target screen without finishing Login, so
                // going back returns here.
                REGISTRATION -> {
                    val intent = Intent(
                        login,
                        Digital_Registration::class.java
                    )
                    login.startActivity(intent)
                }
                RE_REGISTRATION -> {
                    val intent2 = Intent(
                        login,
                        Re_Registration::class.java
                    )
                    login.startActivity(intent2)
                }
                FORGET -> {
                    val intent3 = Intent(
                        login,
                        Forget_Password::class.java
                    )
                    login.startActivity(intent3)
                }
                WELCOME -> {
                    val intent4 = Intent(
                        login,
                        MenuLoginActivity::class.java
                    )
                    login.startActivity(intent4)
                }
                else -> {
                    // An option outside 0..4 is accepted at construction and throws only when the
                    // view is clicked.
                    throw NullPointerException()
                }
            }
        }

        /**
         * These values are the option arguments passed when the listeners are created in onCreate.
         */
        companion object {
            const val LOGIN = 0
            const val REGISTRATION = 1
            const val RE_REGISTRATION = 2
            const val FORGET = 3
            const val WELCOME = 4
        }
    }
    /**
     * Created on the first lookup. It maps a view id to the result of findViewById, and null
     * results are stored too.
     */
    var viewCache: HashMap<Int, View?>? = null

    /**
     * Returns the cached view, or looks it up and caches it. A stored null reads back as null, so
     * an id missing from the layout is looked up again on every call.
     */
    fun findCachedView(i :Int) :View? {
        if (viewCache == null) {
        viewCache = HashMap()
        }
        var view: View? = viewCache!!.get(i)
        if (view == null) {
            view = findViewById(i)
            viewCache!!.put(i, view)
        }
        return view
    }

    /**
     * Always returns false, so a view using this listener never consumes touch events.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }
}
