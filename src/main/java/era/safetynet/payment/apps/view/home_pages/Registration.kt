/*
 * Shows a registration form for user name, mobile number, pin, password and password confirmation.
 * Its clicks and HomeViewModel results go to external listener and observer classes. onCreate
 * inflates the layout, binds every lateinit view, applies Century Gothic fonts, attaches three
 * click listeners and then observes loginResult and loginError. The listeners and observers
 * receive this activity and reach its fields through the companion getters. Unlike the
 * re-registration screen, it extends AppCompatActivity directly and has no language branch, so
 * text always comes from the layout.
 */
package era.safetynet.payment.apps.view.home_pages

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import app.util.Alerts
import app.viewmodel.HomeViewModel
import era.safetynet.payment.apps.R
import unnamed.RegistrationClickListener
import unnamed.RegistrationResultObserver

class Registration : AppCompatActivity(), View.OnTouchListener {

    lateinit var titlePincode : TextView
    lateinit var titleConfirmPassword : TextView
    lateinit var titleMobileNumber : TextView
    lateinit var titlePassword : TextView
    lateinit var titleUserName : TextView
    lateinit var title : TextView
    lateinit var backImage : ImageView
    lateinit var usernameField : EditText
    lateinit var pinField : EditText
    lateinit var mobileNumberField : EditText
    lateinit var passwordField : EditText
    lateinit var confirmPasswordField : EditText
    lateinit var registrationButton : Button
    lateinit var imgWelcomeMenu: ImageView
    /**
     * Obtained through ViewModelProviders scoped to this activity, so the same instance outlives
     * configuration changes while the observers are attached again on each onCreate.
     */
    lateinit var homeViewModel: HomeViewModel

    // Hides the soft keyboard when a touch lands outside the focused EditText
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        // Only an up or move event with a non-webkit EditText focused is checked; everything else
        // passes through untouched.
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val sourceCoordinates = IntArray(2)
            v.getLocationOnScreen(sourceCoordinates)
            // Maps the raw touch into the field's parent coordinates: a field at screen y 500 with
            // top 60 turns a touch at raw y 700 into 700 + 60 - 500 = 260, which lies below a
            // bottom of 160 for a field 100 tall, so the keyboard is hidden.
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
        // Forwarded in every case so the touched view still receives the event.
        return super.dispatchTouchEvent(ev)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        homeViewModel = ViewModelProviders.of(this)[HomeViewModel::class.java]
        Alerts.showProgressDialog(this)

        imgWelcomeMenu = findViewById(R.id.img_welcome_menut)
        titlePincode = findViewById(R.id.txtTitlePincode)
        titleMobileNumber = findViewById(R.id.txtTitleMobileNumber)
        titleConfirmPassword = findViewById(R.id.txtTitleConfirmPassword)
        titleUserName = findViewById(R.id.txtTitleUserName)
        titlePassword = findViewById(R.id.txtTitlePassword)
        title = findViewById(R.id.txtTitle)
        backImage = findViewById(R.id.ivback)
        usernameField = findViewById(R.id.txtUsername)
        pinField = findViewById(R.id.txtPin)
        passwordField = findViewById(R.id.txtPassword)
        confirmPasswordField = findViewById(R.id.txtConfirmPassword)
        mobileNumberField = findViewById(R.id.txtMobileNumber)
        registrationButton = findViewById(R.id.btn_Registration)

        // Both faces are read from assets on every onCreate; bold goes to the label and title,
        // regular to every other title, each input field and the button.
        val typface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        val typfacebold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        findViewById<TextView>(R.id.txtLable).typeface = typfacebold
        title.typeface = typfacebold
        titlePassword.typeface = typface
        titleUserName.typeface = typface
        titleConfirmPassword.typeface = typface
        registrationButton.typeface = typface
        titleMobileNumber.typeface = typface
        titlePincode.typeface = typface
        usernameField.typeface = typface
        mobileNumberField.typeface = typface
        pinField.typeface = typface
        passwordField.typeface = typface
        confirmPasswordField.typeface = typface


        // Register
        imgWelcomeMenu.setOnClickListener(RegistrationClickListener(0, this))
        // Codes 0, 1 and 2 mark the menu image, back arrow and submit button for the shared
        // listener class.
        backImage.setOnClickListener(RegistrationClickListener(1, this))
        registrationButton.setOnClickListener(RegistrationClickListener(2, this))

        // Code 0 is attached to the result stream and 1 to the error stream; both are registered
        // after all fields are bound, so the observers can read them.
        homeViewModel.loginResult.observe(this, RegistrationResultObserver(0, this))
        homeViewModel.loginError.observe(this, RegistrationResultObserver(1, this))
    }


    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false leaves the event unconsumed.
        return false
    }

    // the fields as RegistrationClickListener and RegistrationResultObserver name them
    companion object {
        /**
         * Each of the four input fields is returned under two names, so the Txt getters and the
         * Field getters give the same EditText; getTxtAccountNumber returns the pin field.
         */
        @JvmStatic fun getUsernameField(activity: Registration): EditText = activity.usernameField
        @JvmStatic fun getMobileNumberField(activity: Registration): EditText = activity.mobileNumberField
        @JvmStatic fun getPinField(activity: Registration): EditText = activity.pinField
        @JvmStatic fun getPasswordField(activity: Registration): EditText = activity.passwordField
        @JvmStatic fun getTxtUserName(activity: Registration): EditText = activity.usernameField
        @JvmStatic fun getTxtMobileNumber(activity: Registration): EditText = activity.mobileNumberField
        @JvmStatic fun getTxtAccountNumber(activity: Registration): EditText = activity.pinField
        @JvmStatic fun getTxtPassword(activity: Registration): EditText = activity.passwordField
    }
}
