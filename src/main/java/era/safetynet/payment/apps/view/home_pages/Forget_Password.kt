/*
 * Runs the forget-password flow: onCreate inflates the layout, binds each view to a lateinit field
 * and gives each button a ClickHandler with an action code, and the handler then reads those
 * fields back. It also keeps a device id and a last known location in the GlobalVariable
 * application object so ClickHandler can send them with the reset request. Responses from
 * PasswordViewModel reach the screen through a ForgetPasswordObserver attached to
 * responseLiveData. When the language is "BAN", labels, hints and buttons are replaced with their
 * Bangla strings.
 */
package era.safetynet.payment.apps.view.home_pages

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import app.base.BaseLocalizedActivity
import app.ui.listeners.ForgetPasswordObserver
import app.viewmodel.PasswordViewModel
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.OnSuccessListener
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R

class Forget_Password : BaseLocalizedActivity() {
    /**
     * Supplies ClickHandler with the api service and compositeDisposable for the reset request;
     * set in onCreate.
     */
    lateinit var passwordViewModel : PasswordViewModel

    lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * The application context cast in onCreate; it holds language, deviceId, latitude and
     * longitude, and outlives this activity.
     */
    lateinit var globalVariable: GlobalVariable

    /**
     * Device id sent in the reset request, either copied from globalVariable or filled in by
     * loadDeviceId.
     */
    var deviceId: String =""


    /**
     * ClickHandler hides one of these layouts and shows another to move between steps, and its
     * Back action picks a target by which one is visible.
     */
    lateinit var layoutCallYesNo : LinearLayout
    lateinit var layoutUserPin : LinearLayout
    lateinit var layoutUserNewPassword : LinearLayout
    lateinit var layoutSuccess : LinearLayout
    lateinit var imgWelcomeMenu : ImageView
    lateinit var btnBack : ImageView

    lateinit var btnForgetPasswordCallYes : Button
    lateinit var btnForgetPasswordCallNo : Button
    lateinit var userPinTxtUsername : EditText
    lateinit var userPinTxtPin : EditText
    lateinit var btnUserPinSubmit : Button
    lateinit var newPasswordTxtNewPassword : EditText
    lateinit var newPasswordTxtConfirm : EditText
    lateinit var btnNewPasswordSubmit : Button


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView must run before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_forget_password)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        passwordViewModel = ViewModelProviders.of(this).get(PasswordViewModel::class.java)
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Throws ClassCastException if the application object is not a GlobalVariable.
        globalVariable= applicationContext as GlobalVariable

        layoutCallYesNo = findViewById<LinearLayout>(R.id.layout_call_yes_no)
        layoutUserPin = findViewById<LinearLayout>(R.id.layout_user_pin)
        layoutUserNewPassword = findViewById<LinearLayout>(R.id.layout_user_new_password)
        layoutSuccess = findViewById<LinearLayout>(R.id.layout_success)
        imgWelcomeMenu = findViewById<ImageView>(R.id.img_welcome_menut)
        btnBack = findViewById<ImageView>(R.id.ivback)


        btnForgetPasswordCallYes = findViewById<Button>(R.id.btn_forget_password_call_yes)
        btnForgetPasswordCallNo = findViewById<Button>(R.id.btn_forget_password_call_no)
        userPinTxtUsername = findViewById<EditText>(R.id.user_pin_txtUsername)
        userPinTxtPin = findViewById<EditText>(R.id.user_pin_txtPin)
        btnUserPinSubmit = findViewById<Button>(R.id.btn_user_pin_submit)
        newPasswordTxtNewPassword = findViewById<EditText>(R.id.new_password_txtNewPassowrd)
        newPasswordTxtConfirm = findViewById<EditText>(R.id.new_password_txtConfirm)
        btnNewPasswordSubmit = findViewById<Button>(R.id.btn_new_password_submit)


        // Action codes map to ClickHandler's when branches: 2 yes, 3 no, 4 menu image, 5 back, 6
        // success button, 1 PIN submit and 0 new-password submit.
        btnForgetPasswordCallYes.setOnClickListener(ClickHandler(2, this))
        btnForgetPasswordCallNo.setOnClickListener(ClickHandler(3, this))
        imgWelcomeMenu.setOnClickListener(ClickHandler(4, this))
        btnBack.setOnClickListener(ClickHandler(5, this))
        (findViewCached(R.id.btn_sucessBackhome_suc) as Button).setOnClickListener(ClickHandler(6, this))
        btnUserPinSubmit.setOnClickListener(ClickHandler(1, this))
        btnNewPasswordSubmit.setOnClickListener(ClickHandler(0, this))

        if(globalVariable.deviceId == ""){
            loadDeviceId()
        } else {
            // The elvis operator turns a null deviceId from GlobalVariable into an empty string.
            deviceId = globalVariable.deviceId ?: ""
        }
        if(globalVariable.latitude == ""){
            requestLocation()
        }

        // Because this activity is the lifecycle owner, delivery to the observer stops once the
        // activity is destroyed.
        passwordViewModel.responseLiveData.observe(this,ForgetPasswordObserver(this))


        // Only the Bangla branch rewrites labels; in English the layout's own texts stay and only
        // the password hint is set.
        if("BAN" == globalVariable.language) {
            var language = getString(R.string.forget_password_instruction_ban)
            val txt = findViewCached(R.id.txtLable) as TextView
            txt.text = language
            (findViewCached(R.id.tv_accountyesno_do_you_have) as TextView).text = getString(R.string.do_you_phone)
            (findViewCached(R.id.tv_accountyesno_account_in_bankasia) as TextView).text = getString(R.string.contact_number)
            btnForgetPasswordCallYes.text = getString(R.string.yes)
            btnForgetPasswordCallNo.text = getString(R.string.no)
            (findViewCached(R.id.tv_user_pin_username) as TextView).text = getString(R.string.fp_user_id)
            (findViewCached(R.id.tv_user_pin_pin) as TextView).text = getString(R.string.pin)
            btnUserPinSubmit.text = getString(R.string.confirm_bangla)
            (findViewCached(R.id.tv_new_password) as TextView).text = getString(R.string.fp_new_pass)
            (findViewCached(R.id.tv_new_password_retype_password) as TextView).text = getString(R.string.enter_new_pass_again)
            newPasswordTxtNewPassword.setHint(getString(R.string.minimum_eight))
            (findViewCached(R.id.tv_new_password_hints) as TextView).text = getString(R.string.pass_rules)
            btnNewPasswordSubmit.text = getString(R.string.confirm_bangla)
            (findViewCached(R.id.tv_success_congratulation) as TextView).text = getString(R.string.fp_congrates)
            (findViewCached(R.id.tv_success_handover_money_pay_success) as TextView).text = getString(R.string.handover_money)
            (findViewCached(R.id.btn_sucessBackhome_suc) as Button).text = getString(R.string.backtohome)
            (findViewCached(R.id.tv_title) as TextView).text = getString(R.string.forget_pass)
        }else{
            newPasswordTxtNewPassword.setHint(getString(R.string.minimum_eight_digit))
        }
    }


    /**
     * Created on the first findViewCached call and keyed by view id.
     */
    var viewCache: HashMap<Int, View?>? = null

    // Looks a view up once by id and caches it; may return null.
    public fun findViewCached(id: Int): View?{
        if (viewCache == null){
            viewCache = HashMap()
        }

        // A missing id stores null, so the lookup is not cached and runs again on the next call;
        // an id absent from the layout calls findViewById every time.
        if(viewCache!![id] == null){
            viewCache!![id] = findViewById(id)
        }

        return viewCache!![id]
    }


    fun requestLocation(){
        // Permission is requested only when neither fine nor coarse location is granted; if either
        // one is granted, the method goes on to read the last location.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Returns at once; the answer arrives in onRequestPermissionsResult, which calls this
            // method again.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), LOCATION_PERMISSION_REQUEST)
            return
        }

        // lastLocation reports the most recent known fix, which may be null, through the listener
        // some time after this method has returned.
        fusedLocationClient.lastLocation
            .addOnSuccessListener(OnSuccessListener<Location?> { location ->
                Log.e("after lat-->", location?.latitude.toString())
                Log.e("lng-->", location?.longitude.toString())

                // With no last known location nothing is stored, so later empty checks request
                // again.
                if (location != null) {
                    globalVariable.latitude = location.latitude.toString()
                    globalVariable.longitude = location.longitude.toString()
                }
            })
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Retries if any requested permission was granted. A denial leaves latitude empty, so
        // ClickHandler's empty check asks again on submit.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
            requestLocation()
        }
    }

    @SuppressLint("HardwareIds")
    fun loadDeviceId(){
        // Stays empty if the lookup below throws, so the empty checks in onCreate and ClickHandler
        // call this method again.
        var deviceid = ""

        // API 29 and above use the Android ID, older versions the telephony device id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceid = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
            Log.e("deviceid-->", 29.toString())
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            try {
                val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                // Reading telephonyManager.deviceId can throw SecurityException without
                // READ_PHONE_STATE; the catch then leaves deviceid empty.
                deviceid = telephonyManager.deviceId
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        Log.e("deviceid-->", deviceid)
        // Stored on this activity and in globalVariable.deviceId.
        this.deviceId  = deviceid;
        globalVariable.deviceId = deviceid
    }

    // the members ForgetPasswordObserver reads
    companion object {
        /**
         * Request code that onRequestPermissionsResult matches before it retries requestLocation.
         */
        private const val LOCATION_PERMISSION_REQUEST = 1
        /**
         * Both accessors read lateinit fields, so calling them before onCreate has set those
         * fields throws UninitializedPropertyAccessException.
         */
        @JvmStatic fun getLayoutUserNewPassword(activity: Forget_Password): LinearLayout = activity.layoutUserNewPassword
        @JvmStatic fun getGlobalVariable(activity: Forget_Password): GlobalVariable = activity.globalVariable
    }
}
