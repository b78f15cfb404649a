/*
 * Runs a send-money flow on one screen by switching LinearLayouts between visible and gone. The
 * flow goes from the entry form to an NID photo step (only for amounts of 5000 or more), then to a
 * payment confirmation layout and finally a success layout. Separately, the balance button sends
 * an encoded request through BalanceViewModel and shows the result from the observed balanceData
 * for five seconds before restoring its label. The agent's name, photo and language come from the
 * application's GlobalVariable, which onCreate reads before any handler can use it.
 */
package era.safetynet.payment.apps.view.welcome_pages.fund_transfer

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity


import com.github.razir.progressbutton.ProgressParams
import com.github.razir.progressbutton.bindProgressButton
import com.google.android.material.textfield.TextInputEditText
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView


import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity

import app.dialog.ParamEncoder
import era.safetynet.payment.apps.util.ScreenNavigator
import app.viewmodel.BalanceViewModel


import java.util.Locale
import app.util.Alerts
import androidx.lifecycle.ViewModelProviders
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress

class SendMoneyActivity : AppCompatActivity() {
    lateinit var globalVariable: GlobalVariable
    lateinit var agentName: TextView
    lateinit var agentPhoto: CircularImageView
    lateinit var welcomeMenuIcon: ImageView
    lateinit var balanceViewModel: BalanceViewModel
    lateinit var regularTypeface: Typeface
    lateinit var boldTypeface: Typeface
    /**
     * Last value of et_amount that Alerts.isNumeric accepted; validateTransferForm uses it for the
     * 5000 threshold, so it stays 0.0 until valid text is typed.
     */
    var amount: Double = 0.0


    /**
     * Reached only from btn_photo_nid_next; the amount layout was already hidden by
     * validateTransferForm, so only the NID layout needs hiding here.
     */
    private fun showPaymentConfirm(view: View) {
        findViewById<LinearLayout>(R.id.cash_withdrawl_payment_nid_layout).visibility = View.GONE
        findViewById<LinearLayout>(R.id.send_money_paymnet_confirm_layout).visibility = View.VISIBLE
    }

    private fun openDashboardFromSuccess(view: View){
        ScreenNavigator.open(Intent(this,FundTransferDashboard::class.java), this)
    }

    /**
     * Hides the title along with the confirm layout so the success layout stands alone on screen.
     */
    private fun showSuccessLayout(view: View){
        findViewById<LinearLayout>(R.id.send_money_paymnet_confirm_layout).visibility = View.GONE
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        findViewById<LinearLayout>(R.id.layout_success).visibility = View.VISIBLE
    }


    private fun openDashboardFromBack(view: View){
        ScreenNavigator.open(Intent(this,FundTransferDashboard::class.java), this)
    }

    /**
     * super is not called, so the default back handling never runs; back always leads to
     * FundTransferDashboard through ScreenNavigator.
     */
    override fun onBackPressed() {
        ScreenNavigator.open(Intent(this,FundTransferDashboard::class.java), this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_send_money)
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Both typefaces must be loaded before the balanceData observer is registered, since
        // showBalance and restoreBalanceButton use them.
        regularTypeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        // Binding ties the button to this activity for the progress-button library; showProgress
        // in requestBalance and hideProgress in restoreBalanceButton rely on it.
        this.bindProgressButton(findViewById<Button>(R.id.btnBalance))
        findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()
        findViewById<Button>(R.id.btnBalance).setOnClickListener {
            requestBalance(it)
        }

        // A null value only resets the button. Otherwise errorFlag "N" counts as success, and any
        // other flag re-enables the button and shows the server's errorMessage.
        balanceViewModel.balanceData.observe(this) {
            if (it == null) {
                findViewById<Button>(R.id.btnBalance).isEnabled = true
                restoreBalanceButton()
            }
            it?.let {
                if ("N" == it.errorFlag) {
                    // During this 5000 ms wait the button keeps its spinner and stays disabled, so
                    // the balance appears only after the delay.
                    Handler().postDelayed({
                        showBalance(it)
                    }, 5000L)
                } else {
                    findViewById<Button>(R.id.btnBalance).isEnabled = true
                    restoreBalanceButton()
                    Alerts.showMessage(this, it.errorMessage)
                }

            }
        }

        //backToDashboard
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            openDashboardFromBack(it)
        }


        // Throws ClassCastException unless the application class is GlobalVariable.
        globalVariable = applicationContext as GlobalVariable
        agentName = findViewById(R.id.tv_agent_name)
        agentPhoto = findViewById(R.id.img_agent_photo)
        welcomeMenuIcon = findViewById(R.id.img_welcome_menut)

        // The name is shown only when agentId is set; agentName itself is not null-checked.
        if (globalVariable.agentId != null) {
            agentName.text = globalVariable.agentName
        }
        if (globalVariable.agentPhoto != null) {
            try {
                // The photo is stored as a Base64 string. Invalid Base64 throws
                // IllegalArgumentException, which the empty catch swallows, leaving the layout's
                // default image; undecodable image bytes give a null bitmap.
                val decodedString = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                val decodedByte: Bitmap? =
                    BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                agentPhoto.setImageBitmap(decodedByte)
            } catch (e: Exception) {
            }
        }
        welcomeMenuIcon.setOnClickListener {
            openWelcomeMenu(it)
        }

        // For BAN the balance button label uses the Bangla resource; for any other language only
        // the agent name is switched to the bold face.
        if ("BAN" == globalVariable.language) {
            if ("BAN" == globalVariable.language) {
                findViewById<Button>(R.id.btnBalance).text = getString(R.string.tab_for_balance_ban);
            }
        } else {
            val cgRegularfont = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
            val cgBoldFont = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
            agentName.typeface = cgBoldFont

        }


        findViewById<TextInputEditText>(R.id.et_amount).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            // Keeps at most two decimals. For "12.345", indexOf(".") is 2, so substring(0, 5)
            // gives "12.34". setText fires this listener again with "12.34", whose decimal count
            // is 2, so the recursion stops after one round.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val amountTxt: String = findViewById<TextInputEditText>(R.id.et_amount).text.toString()
                val amountEt: TextInputEditText = findViewById(R.id.et_amount)

                // check the length of decimals
                if (amountTxt.isNotBlank() && amountTxt.toLowerCase(Locale.ROOT) != "null") {

                    if (amountTxt.contains(".")) {
                        // Text ending in a dot, such as "12.", yields an empty last part of length
                        // 0, which is allowed.
                        val decimalCount =
                            amountTxt.split(".").last().length // decimal numbers count

                        // if the decimal number has more than 2 digits
                        if (decimalCount > 2) {
                            try {
                                val value =
                                    amountTxt.substring(0, amountTxt.indexOf(".") + 3)
                                amountEt.setText(value)
                                amountEt.setSelection(value.length) // setting the cursor to the end
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                    }

                }

                // When Alerts.isNumeric rejects the text, amount keeps its previous value rather than resetting
                // to zero.
                if (Alerts.isNumeric(amountTxt)) {
                    amount = amountTxt.toDouble()
                }

                // The field is read again here, so the confirmation text shows the value after any
                // truncation above.
                findViewById<TextView>(R.id.tv_amount_confirm).text =
                    Alerts.formatAmount(findViewById<TextInputEditText>(R.id.et_amount).text.toString())+" BDT"

            }

        })

        //send money validation
        findViewById<Button>(R.id.btnNext).setOnClickListener {
            validateTransferForm(it)
        }

        //photo next
        findViewById<Button>(R.id.btn_photo_nid_next).setOnClickListener {
            showPaymentConfirm(it)
        }
        findViewById<Button>(R.id.btnAmountConfirmNext).setOnClickListener {
            showSuccessLayout(it)
        }

        //back to fundtransfer dashboard from success layout
        findViewById<Button>(R.id.btn_sucessBackhome_suc).setOnClickListener {
            openDashboardFromSuccess(it)
        }

    }

    /**
     * Fields are checked in screen order and only the first empty one is reported. On success the
     * method returns before Alerts.showMessage, so the message is shown only for a failed check.
     */
    private fun validateTransferForm(view: View) {
        var message = ""
        if (0 == findViewById<TextInputEditText>(R.id.et_senders_mobile_no).length()) {
            message = "Please Enter Senders Mobile No"
        } else if (0 == findViewById<TextInputEditText>(R.id.et_senders_name).length()) {
            message = "Please Enter Senders Name"
        } else if (0 == findViewById<TextInputEditText>(R.id.et_receivers_mobile_no).length()) {
            message = "Please Enter Receivers Mobile No"
        } else if (0 == findViewById<TextInputEditText>(R.id.et_receivers_name).length()) {
            message = "Please Enter Receivers Name"
        } else if (0 == findViewById<TextInputEditText>(R.id.et_amount).length()) {
            message = "Please Enter Amount"
        } else {
            //check sender and receiver mobile number are not same
            if (findViewById<TextInputEditText>(R.id.et_receivers_mobile_no).text.toString() != findViewById<TextInputEditText>(R.id.et_senders_mobile_no).text.toString()) {
                // The boundary is inclusive: 5000.0 goes to the NID photo step, while 4999.99 goes
                // straight to confirmation after a network check. The NID path does no network
                // check here.
                if (amount >= 5000) {

                    findViewById<LinearLayout>(R.id.send_money_amount_layout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.cash_withdrawl_payment_nid_layout).visibility =
                        View.VISIBLE


                } else {
                    // Returning here leaves the amount layout visible and the receiver fields
                    // below unfilled.
                    if (!Alerts.isNetworkAvailable(this)) {
                        Alerts.showNoInternet(this)
                        return
                    }
                    findViewById<LinearLayout>(R.id.send_money_amount_layout).visibility =
                        View.GONE
                    findViewById<LinearLayout>(R.id.send_money_paymnet_confirm_layout).visibility =
                        View.VISIBLE
                }
                // Runs for both branches, so the receiver details are ready on the confirm layout
                // whichever path is taken.
                findViewById<TextView>(R.id.tv_cash_withdrwal_receivers_name).text =
                    findViewById<TextInputEditText>(R.id.et_receivers_name).text.toString()
                findViewById<TextView>(R.id.tv_receivers_mobile_no_confirm).text =
                    findViewById<TextInputEditText>(R.id.et_receivers_mobile_no).text.toString()
                return
            } else {
                message = "Sender & Receivers Mobile No Same"
            }
        }
        Alerts.showMessage(this, message)

    }


    /**
     * Implements Function1 so it can be passed where showProgress expects a settings lambda; it
     * replaces the button text with the loading string and draws a white spinner.
     */
    private object LoadingProgressSetter : Function1<ProgressParams, Unit> {
        override fun invoke(settings: ProgressParams) {
            settings.buttonTextRes = R.string.loading
            settings.progressColor = Color.WHITE
        }
    }

    private fun openWelcomeMenu(view: View) {
        startActivity(Intent(this, MenuWelcomeActivity::class.java))
    }

    /**
     * The network check comes first, so nothing changes on the button when offline. Disabling the
     * button blocks repeat taps until the balanceData observer or showBalance enables it again.
     */
    private fun requestBalance(view: View) {

        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this)
            return
        }

        findViewById<Button>(R.id.btnBalance).showProgress(LoadingProgressSetter)
        findViewById<Button>(R.id.btnBalance).isEnabled = false
        val authUser = Balance_Model()

        authUser.apply {
            // Every field, including the constant request code, is passed through
            // ParamEncoder.encode before sending.
            request_code = ParamEncoder.encode("1")
            deviceid = ParamEncoder.encode(globalVariable.deviceId)
            session_id = ParamEncoder.encode(globalVariable.sessionId)
            account_no = ParamEncoder.encode(globalVariable.accountNo)

        }
        // No result is returned here; the reply arrives through balanceData and is handled by the
        // observer in onCreate.
        balanceViewModel.fetchBalance(authUser, this)
    }

    /**
     * The button is enabled while the balance is displayed, so a tap in these five seconds starts
     * a new request.
     */
    private fun showBalance(data: Balance_Data_Model) {
        findViewById<Button>(R.id.btnBalance).isEnabled = true
        findViewById<Button>(R.id.btnBalance).text = "${data.accountBalance} tk"
        findViewById<Button>(R.id.btnBalance).setTypeface(boldTypeface)
        Handler().postDelayed({
            restoreBalanceButton()
        }, 5000L)

    }


    /**
     * Used both after the balance display and after errors. hideProgress removes the spinner and
     * sets the label resource that matches the current language.
     */
    private fun restoreBalanceButton() {
        findViewById<Button>(R.id.btnBalance).setTypeface(regularTypeface)
        findViewById<Button>(R.id.btnBalance).hideProgress(if ("BAN" == globalVariable.language) R.string.tab_for_balance_ban else R.string.tab)
    }


    /**
     * Hides the soft keyboard when an UP or MOVE touch lands outside the focused EditText. The raw
     * screen point is moved into the view's parent coordinates: with left 20, a screen x of 120
     * and rawX 100, x = 100 + 20 - 120 = 0, which is below 20, so the keyboard hides.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val v = currentFocus
        if (v != null) {
            // ev is force-unwrapped, so a null event while a view has focus throws.
            if (ev!!.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) {
                if (v is EditText && !v.javaClass.name.startsWith("android.webkit.")) {
                    val sourceCoordinates = IntArray(2)
                    v.getLocationOnScreen(sourceCoordinates)
                    val x = ev.rawX + v.getLeft() - sourceCoordinates[0]
                    val y = ev.rawY + v.getTop() - sourceCoordinates[1]
                    if ((x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())
                        && window != null && window.decorView != null) {
                        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)

                    }
                }
            }
        }
        // super is always called, so the touch still reaches the views whether or not the keyboard
        // was hidden.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Returning false reports every touch that no view consumed as unhandled by the activity.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return false
    }

}
