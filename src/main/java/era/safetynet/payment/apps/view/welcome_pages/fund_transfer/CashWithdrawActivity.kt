/*
 * Runs a cash withdrawal form on one screen by switching which stacked LinearLayout is visible.
 * The steps go from the entry form to confirmation, then to an NID photo step or an OTP step
 * depending on amount, and finally to a success layout. A separate balance button sends an encoded
 * request through BalanceViewModel, and the LiveData observer registered in onCreate passes each
 * reply to handleBalanceResponse, which shows the balance and later restores the button after
 * timed delays. Agent name, photo and language come from the GlobalVariable application object
 * read in onCreate, so typefaces and globalVariable must be set there before any click handler or
 * reset runs. The back button, the system back key and the success screen all return to
 * FundTransferDashboard.
 */
package era.safetynet.payment.apps.view.welcome_pages.fund_transfer

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.content.Context
import android.content.Intent

import com.github.razir.progressbutton.bindProgressButton
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import androidx.appcompat.app.AppCompatActivity

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity

import era.safetynet.payment.apps.util.AppConfig
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.util.startActivity
import app.viewmodel.BalanceViewModel


import kotlinx.android.synthetic.main.activity_cash_withdraw.*
import app.util.Alerts
import androidx.lifecycle.ViewModelProviders
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress

class CashWithdrawActivity : AppCompatActivity() {

    /**
     * Set in onCreate and read later by onBalanceClick for device, session and account values and
     * by resetBalanceButton for the language.
     */
    lateinit var  globalVariable: GlobalVariable
    /**
     * showBalance switches the balance button to this bold face and resetBalanceButton switches it
     * back to typeface_regular.
     */
    lateinit var typeface_bold: Typeface
    lateinit var typeface_regular: Typeface
    lateinit var tv_agent_name: TextView
    lateinit var img_agent_photo: CircularImageView
    lateinit var img_welcome_menut: ImageView
    lateinit var balanceViewModel: BalanceViewModel
    /**
     * Compared with 5000.0 in onAmountConfirmNextClick to choose the NID or OTP step; starts at
     * 0.0.
     */
    var amount: Double = 0.0

    @Override
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cash_withdraw)

        // ViewModelProviders.of(this) returns the same BalanceViewModel across configuration
        // changes of this activity, so a pending balance request keeps its LiveData.
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        typeface_regular = Typeface.createFromAsset(getAssets(),"century_gothic_regular.TTF")
       typeface_bold = Typeface.createFromAsset(getAssets(),"century_gothic_bold.TTF")
        // Binding must happen before showProgress and hideProgress are used on btnBalance in
        // onBalanceClick and resetBalanceButton.
        this.bindProgressButton(btnBalance)
        // Animates the label change when the button switches between its progress text and its
        // normal text.
        btnBalance.attachTextChangeAnimator()
        btnBalance.setOnClickListener() { view ->
            onBalanceClick(view)
        }

        // The observer is tied to this activity's lifecycle, and null responses reset the button in
        // handleBalanceResponse.
        balanceViewModel.balanceData.observe(this, {
            handleBalanceResponse(it)
        })

        btn_back.setOnClickListener{ view ->
            onBackClick(view)
        }

        // The cast throws unless the application class is GlobalVariable; it runs before any click
        // can reach the handlers that read it.
        globalVariable = getApplicationContext() as GlobalVariable

        tv_agent_name = findViewById(R.id.tv_agent_name) as TextView
        img_agent_photo = findViewById(R.id.img_agent_photo) as CircularImageView
        img_welcome_menut = findViewById(R.id.img_welcome_menut) as ImageView
        if(globalVariable.agentId != null) {
            tv_agent_name.text = globalVariable.agentName
        }
        if(globalVariable.agentPhoto != null) {
            var decodedString: ByteArray
            try {
                // agentPhoto is Base64 text decoded into a Bitmap; malformed Base64 throws and is
                // caught below, leaving the layout's default image.
                decodedString = android.util.Base64.decode(globalVariable.agentPhoto,
                    android.util.Base64.DEFAULT)
                var decodedByte: Bitmap? = BitmapFactory.decodeByteArray(decodedString,
                    0, decodedString.size)
                img_agent_photo.setImageBitmap(decodedByte)
            } catch (e: Exception) {
            }
        }

        img_welcome_menut.setOnClickListener { view ->
            openMenu(view)
        }

        //For changing font
        if (AppConfig.TAG_BAN == globalVariable.language) {
            if(AppConfig.TAG_BAN == globalVariable.language) {
                btnBalance.text = getString(R.string.tab_for_balance_ban)
            }
        } else {
            Typeface.createFromAsset(getAssets(),"century_gothic_regular.TTF")
            val typefaceTitle = Typeface.createFromAsset(getAssets(),"century_gothic_bold.TTF")
            tv_agent_name.typeface = typefaceTitle
        }

        //Click listener for next button
        btnNext.setOnClickListener { view ->
            onNextClick(view)
        }

        //Click listener for confirm amout and next button
        btnAmountConfirmNext.setOnClickListener { view ->
            onAmountConfirmNextClick(view)
        }

        //Click listener for photo nid next
        btn_photo_nid_next.setOnClickListener { view ->
            onPhotoNidNextClick(view)
        }

        //Click listener for otp verify
        btn_otp_verify.setOnClickListener { view ->
            onOtpVerifyClick(view)
        }

        //Click listener for success go back
        btn_sucessBackhome_suc.setOnClickListener { view ->
            onSuccessBackHomeClick(view)
        }
    }

    //Next button click
    private fun onAmountConfirmNextClick(view: View) {
        //also check the amount for checking nid or otp
        if (amount >= 5000.0) {
            // The 5000.0 boundary is inclusive: 5000.0 leads to the NID photo step, 4999.99 goes
            // straight to OTP; both branches hide the confirm layout first.
            findViewById<LinearLayout>(R.id.cash_withdraw_payment_confirm_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cash_withdrawl_payment_nid_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.cash_withdraw_payment_confirm_layout).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cash_withdrawl_payment_otp_layout).visibility = View.VISIBLE
        }
    }

    //Dispetch touch event
    @Override
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val view: View? = getCurrentFocus();
        if (view != null) {
            // Acts only on UP or MOVE while an EditText, other than a WebView-internal one, holds
            // focus.
            if ((event!!.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE) && view is EditText && !view.javaClass.name.startsWith("android.webkit.")) {
                val scrcoords = IntArray(2)
                view.getLocationOnScreen(scrcoords)
                // Maps the raw screen touch into the view's parent coordinates, e.g. left 20 drawn
                // at screen x 120 with a raw touch at 300 gives x = 300 + 20 - 120 = 200, then
                // compared with left and right.
                val x = event.getRawX() + view.getLeft() - scrcoords[0]
                val y = event.getRawY() + view.getTop() - scrcoords[1]

                // A touch outside the focused field hides the soft keyboard; a touch inside leaves
                // it open.
                if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                    if (getWindow() != null && getWindow().getDecorView() != null) {
                        val input = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        input.hideSoftInputFromWindow((this.getWindow().getDecorView().getWindowToken()), 0)
                    }
            }
        }
        // The event is always passed on, so hiding the keyboard never stops normal touch handling.
        return super.dispatchTouchEvent(event)
    }

    //Back button click
    private fun onBackClick(view: View) {
        // Uses the two-argument startActivity imported from the app's util package, not the
        // framework method.
        startActivity(Intent(this, FundTransferDashboard::class.java), this)
    }

    //Welcome menu click
    private fun openMenu(view: View) {
        startActivity(Intent(this, MenuWelcomeActivity::class.java))
    }

    //Balance click listener
    private fun onBalanceClick(view: View) {
        // Without a network only the alert is shown; the button keeps its text and stays enabled.
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this)
        } else {
            // Replaces the label with a spinner and the loading text set by CashWithdrawProgress.
            btnBalance.showProgress(CashWithdrawProgress)
            // Stops repeat requests until a response arrives.
            btnBalance.isEnabled = false
            val balanceModel: Balance_Model = Balance_Model()
            // Every request field is encoded, including the fixed request code "1".
            balanceModel.request_code = ParamEncoder.encode("1")
            balanceModel.deviceid = ParamEncoder.encode(globalVariable.deviceId)
            balanceModel.session_id= ParamEncoder.encode(globalVariable.sessionId)
            balanceModel.account_no = ParamEncoder.encode(globalVariable.accountNo)
            // The reply arrives through balanceData and the observer set in onCreate, not as a
            // return value.
            balanceViewModel.fetchBalance(balanceModel, this)
        }
    }

    //Balance reponse handler
    private fun handleBalanceResponse(balanceModel: Balance_Data_Model?) {
        if (balanceModel != null) {
            // Only errorFlag "N" is treated as success; any other value, including null, shows
            // errorMessage and restores the button at once.
            if ("N" == balanceModel.errorFlag) {
                // The button stays disabled with its spinner for BALANCE_BTN_DELAY_TIME until
                // showBalance re-enables it.
                Handler().postDelayed({
                    showBalance(balanceModel)
                }, AppConfig.BALANCE_BTN_DELAY_TIME)

            } else {
                Alerts.showMessage(this, balanceModel.errorMessage)
                btnBalance.isEnabled = true
                resetBalanceButton()
            }
        } else {
            btnBalance.isEnabled = true
            resetBalanceButton()
        }
    }

    //Balance show
    private fun showBalance(model: Balance_Data_Model) {
        btnBalance.isEnabled = true
        // An accountBalance of "1500.00" shows as "1500.00 tk" for another BALANCE_BTN_DELAY_TIME
        // before the reset.
        btnBalance.text = model.accountBalance + " tk"
        btnBalance.typeface = typeface_bold
        Handler().postDelayed({
            resetBalanceButton()
        }, AppConfig.BALANCE_BTN_DELAY_TIME)
    }

    //Reset balance button
    private fun resetBalanceButton() {
        btnBalance.typeface = typeface_regular
        // hideProgress puts back the label from the resource matching the current language, the
        // same choice onCreate makes.
        btnBalance.hideProgress(if (AppConfig.TAG_BAN == globalVariable.language) R.string.tab_for_balance_ban else R.string.tab)
    }

    //Next button
    private fun onNextClick(view: View) {
        var validationMessage: String = ""
        // Fields are checked in order: name, cheque number, mobile number. The first empty one
        // sets the message, and only when all three are non-empty does the form move on;
        // whitespace-only text counts as non-empty.
        if ((et_receivers_name.text.toString().length != 0)) {
            if ((et_dg_cheque_number.text.toString().length) != 0){
                if ((et_mobile_no.text.toString().length) != 0){
                    findViewById<LinearLayout>(R.id.cash_withdraw_bill_payment_layout).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.cash_withdraw_payment_confirm_layout).visibility = View.VISIBLE
                }else {
                    validationMessage = "Please Enter Receivers Mobile Number"
                }
            } else {
                validationMessage = "Please Enter DG Cheque Number"
            }
        } else {
            validationMessage = "Please Enter Receivers Name"
        }

        if (validationMessage.isNotEmpty()) {
            Alerts.showMessage(this, validationMessage)
        }
    }

    //Next button
    private fun onPhotoNidNextClick(view: View) {
        // Moves from the NID step to OTP without checking anything on the NID layout.
        findViewById<LinearLayout>(R.id.cash_withdrawl_payment_nid_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.cash_withdrawl_payment_otp_layout).visibility = View.VISIBLE
    }

    //OTP verify button
    private fun onOtpVerifyClick(view: View) {
        //Move to success layout
        findViewById<LinearLayout>(R.id.cash_withdrawl_payment_otp_layout).visibility = View.GONE
        // The title is hidden too, so the success layout appears without it.
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_success).visibility = View.VISIBLE
    }

    //Success backhome button click
    private fun onSuccessBackHomeClick(view: View) {
        // Returns to the dashboard the same way as the back button.
        startActivity(Intent(this, FundTransferDashboard::class.java), this)
    }

    @Override
    override fun onTouchEvent(event: MotionEvent):Boolean {
        // Returning false leaves touches unconsumed by the activity; keyboard hiding is done in
        // dispatchTouchEvent instead.
        return false
    }

    @Override
    override fun onBackPressed() {
        // Replaces the default back behaviour with navigation to FundTransferDashboard.
        startActivity(Intent(this, FundTransferDashboard::class.java), this)
    }

}
