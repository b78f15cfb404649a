/*
 * Shows a change-password form with the agent's name, photo and a balance button, and passes its
 * clicks and LiveData updates to outside handler classes. onCreate binds the views and picks
 * labels or fonts by globalVariable.language. It also hides the expiry-date row and registers the
 * listeners and the password and balance observers. A session countdown from SessionTimerFactory
 * starts in onCreate, restarts on resume and on every user interaction, and is cancelled on stop.
 * Touches outside a focused EditText close the soft keyboard, and the companion accessors and
 * expireDateInput let the handlers read the fields.
 */
package era.safetynet.payment.apps.view.welcome_pages

import androidx.lifecycle.ViewModelProviders

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.content.Intent

import com.google.android.material.textfield.TextInputLayout
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R

import app.base.BaseLocalizedActivity
import app.balance.click.ChangePasswordBalanceClick
import app.balance.click.ChangePasswordBalanceObserver
import app.balance.click.ChangePasswordCallback
import app.dialog.SessionTimerFactory
import app.viewmodel.BalanceViewModel
import app.viewmodel.PasswordViewModel
import unnamed.ChangePasswordClickListener
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton

/**
 * onTouch below returns false for every event, so any view using this listener keeps its normal
 * touch handling.
 */
class ChangePasswordActivity : BaseLocalizedActivity(), View.OnTouchListener {

    private lateinit var btn_back: ImageView
    private lateinit var tvTitle: TextView
    private lateinit var tvCurrentPassword: TextView
    private lateinit var tvNewPass: TextView
    private lateinit var tvConfirmPass: TextView
    private lateinit var btnSubmit: Button

    private lateinit var tvExpireDate: TextView
    private lateinit var edtExpireDate: EditText
    /**
     * These fields are not private so the accessors and outside handlers can read them. They stay
     * unset until onCreate's findViewById calls, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var edtCurrentPass: EditText
    lateinit var edtNewPass: EditText
    lateinit var edtConfirmPass: EditText
    lateinit var globalVariable: GlobalVariable
    lateinit var  passwordViewModel: PasswordViewModel
    lateinit var  balanceViewModel: BalanceViewModel
    private lateinit var timer: CountDownTimer
    private lateinit var img_welcome_menut: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_password)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        globalVariable = applicationContext as GlobalVariable

        passwordViewModel = ViewModelProviders.of(this).get(PasswordViewModel::class.java)
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

      // CountDownTimer.start() returns the timer itself, so the field holds the countdown already
      // running; its length and finish action come from SessionTimerFactory.
      timer= SessionTimerFactory.createSessionTimer(this).start()

         tvExpireDate = findViewById(R.id.tvExpireDate)
        edtExpireDate =  findViewById(R.id.edtExpireDate)

        edtNewPass = findViewById(R.id.edtNewPass)
        edtConfirmPass = findViewById(R.id.edtConfirmPass)
        edtCurrentPass = findViewById(R.id.edtCurrentPass)
        btn_back = findViewById(R.id.btn_back)
        tvTitle = findViewById(R.id.tvTitle)
        tvCurrentPassword = findViewById(R.id.tvCurrentPassword)
        tvNewPass = findViewById(R.id.tvNewPass)
        tvConfirmPass = findViewById(R.id.tvConfirmPass)
        btnSubmit= findViewById(R.id.btnSubmit)
        img_welcome_menut = findViewById(R.id.img_welcome_menut)

        val typefaceRegular: Typeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        val typefaceBold: Typeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        // When language equals "BAN", the labels, hint and submit text come from string resources
        // and the default font stays. Any other value keeps the layout text and applies the
        // bundled regular and bold faces.
        if("BAN" == globalVariable.language) {
            if ("BAN" == globalVariable.language) {
                findViewById<Button>(R.id.btnBalance).text = getString(R.string.tab_for_balance_ban)
                tvTitle.text=getString(R.string.change_pass)
                tvCurrentPassword.text=getString(R.string.current_pass)
                tvNewPass.text=getString(R.string.new_pass)
                edtNewPass.hint=getString(R.string.mini_8)
                tvConfirmPass.text=getString(R.string.ensure_pass)
                tvExpireDate.text=getString(R.string.expire_date_fp)
                btnSubmit.text=getString(R.string.ok_fp)
            }else{
                edtNewPass.hint=getString(R.string.mini8_digit_english)
            }
        }else{
            tvTitle.typeface = typefaceBold
            tvCurrentPassword.typeface = typefaceRegular
            tvNewPass.typeface = typefaceRegular
            tvConfirmPass.typeface = typefaceRegular
            btnSubmit.typeface = typefaceRegular
            tvExpireDate.typeface = typefaceRegular
            edtCurrentPass.typeface = typefaceRegular
            edtNewPass.typeface = typefaceRegular
            edtConfirmPass.typeface = typefaceRegular
            edtExpireDate.typeface = typefaceRegular
            findViewById<Button>(R.id.btnBalance).typeface = typefaceBold
        }

    img_welcome_menut.setOnClickListener(View.OnClickListener {
        val intent = Intent(this, MenuWelcomeActivity::class.java)
        startActivity(intent)
    })

        val typefaceReg: Typeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        val typefaceBol: Typeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")


            // LiveData delivers to these observers only while the activity is at least started,
            // and drops them when it is destroyed.
            passwordViewModel.passwordData.observe(this, ChangePasswordCallback(this))
            balanceViewModel.balanceData.observe(this, ChangePasswordBalanceObserver(this, typefaceBol))
            // Back and submit share one listener class and are told apart only by the integer
            // passed with the activity.
            btn_back.setOnClickListener(ChangePasswordClickListener(0,this))
            btnSubmit.setOnClickListener(ChangePasswordClickListener(1,this))
            // The expiry-date views are hidden but still looked up, so expireDateInput returns a
            // real view instead of throwing.
            tvExpireDate.visibility= View.GONE
            edtExpireDate.visibility= View.GONE
        findViewById<TextInputLayout>(R.id.input_layout_ExpireDate).visibility = View.GONE
        // The balance button is bound to this activity's lifecycle before the text animator is
        // attached, so progress animations end with the activity.
        bindProgressButton(findViewById(R.id.btnBalance))
        findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()
        findViewById<Button>(R.id.btnBalance).setOnClickListener(ChangePasswordBalanceClick(this))

        // Only agentId is checked, not agentName, before the name is written.
        if (globalVariable.agentId != null)  {
            findViewById<TextView>(R.id.tv_agent_name).text = globalVariable.agentName
        }
        if (globalVariable.agentPhoto != null)  {

            // If Base64 decoding throws, the exception is dropped and the layout's image stays. If
            // the bytes are not an image, decodeByteArray returns null and the view is cleared.
            try {
                val decodedString = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                findViewById<CircularImageView>(R.id.img_agent_photo).setImageBitmap(decodedByte)
            } catch (e: Exception) {
            }
        }

    }

    /**
     * Every touch, key or trackball event restarts the countdown at full length, so the session
     * timeout only fires after a stretch with no input.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--", "onUserInteraction")
        timer.cancel()
        timer.start()
    }

    // Hides the soft keyboard when a touch lands outside the focused EditText.
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val currentFocus = currentFocus
        if (currentFocus != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && currentFocus is EditText && !currentFocus.javaClass.name.startsWith("android.webkit.")) {
            val iArr = IntArray(2)
            currentFocus.getLocationOnScreen(iArr)
            // This shifts the screen coordinates into the field's parent space. Example: a field
            // at screen x 100 has left 20 and right 220. A touch at rawX 350 gives 350 + 20 - 100
            // = 270, which is past 220, so the keyboard closes.
            val x = ev.rawX + currentFocus.left.toFloat() - iArr[0].toFloat()
            val y = ev.rawY + currentFocus.top.toFloat() - iArr[1].toFloat()
            if (x < currentFocus.left.toFloat() || x > currentFocus.right.toFloat() || y < currentFocus.top.toFloat() || y > currentFocus.bottom.toFloat()) {
                if (window != null && window.decorView != null) {
                    val inputMethodManager = getSystemService("input_method") as InputMethodManager
                    val decorView = window.decorView
                    inputMethodManager.hideSoftInputFromWindow(decorView.windowToken, 0)
                }
            }
        }
        // The event always goes on to normal dispatch, so closing the keyboard never consumes a
        // touch.
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {
        return false
    }

    /**
     * The countdown gets a fresh full span each time the screen returns, and onStop cancels it so
     * it does not run while the screen is hidden.
     */
    override fun onResume() {
        super.onResume()
        timer.cancel()
        timer.start()
    }

    override fun onStop() {
        super.onStop()
        timer.cancel()
    }

    // The expiry-day field under the name the click handler reads.
    val expireDateInput: EditText get() = edtExpireDate

    companion object {
        // Accessors the Java click handler and callbacks use.
        @JvmStatic fun getCurrentPassInput(activity: ChangePasswordActivity): EditText = activity.edtCurrentPass
        @JvmStatic fun getNewPassInput(activity: ChangePasswordActivity): EditText = activity.edtNewPass
        @JvmStatic fun getConfirmPassInput(activity: ChangePasswordActivity): EditText = activity.edtConfirmPass
        @JvmStatic fun getGlobalVariable(activity: ChangePasswordActivity): GlobalVariable = activity.globalVariable
    }
}
