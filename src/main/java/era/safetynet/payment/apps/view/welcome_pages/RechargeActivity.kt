/*
 * Runs a multi-step mobile recharge screen: the user enters or picks an 11-digit number, chooses
 * an operator from a bottom-sheet grid, enters an amount, picks a SIM type, then gives a password
 * before the request is sent. Each step is a sibling layout whose visibility the handlers here
 * switch forward, and navigateBack walks them in reverse. Balance, operator list and recharge
 * requests go through two view models, and their replies reach observer classes registered in
 * onCreate before any request is made. Device contacts are read on a background dispatcher into
 * contactList, which the picker's ContactAdapter shares by reference.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Filter
import android.widget.Filterable
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseLocalizedActivity
import app.balance.click.OperatorListCallback
import app.balance.click.RechargeBalanceCallback
import app.balance.click.RechargeBalanceClick
import app.balance.click.RechargeItemClickListener
import app.balance.click.RechargeResultCallback
import app.amount.format.AmountTextWatcher
import app.dialog.SessionTimerFactory
import app.dialog.ParamEncoder
import app.viewmodel.BalanceViewModel
import app.viewmodel.RechargeViewModel
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.Recharge_Model
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton
import app.util.Alerts

@Suppress("DEPRECATION")
@SuppressLint("ObsoleteSdkInt")
class RechargeActivity : BaseLocalizedActivity(), View.OnClickListener {


    /**
     * Left non-private together with successMessageText; this class never sets their text, only
     * their typeface in updateLanguageUi.
     */
    lateinit var rechargeErrorMessageText: TextView
    lateinit var successMessageText: TextView
    private lateinit var tryAgainButton: Button
    private lateinit var backHomeButton: Button

    private lateinit var agentNameText: TextView
    private lateinit var agentPhotoView: ImageView
    private lateinit var menuImage: ImageView
    private lateinit var backImage: ImageView

    lateinit var phoneNumberField: EditText
    private lateinit var nextButton: Button
    private lateinit var mobileChooseNextButton: Button
    private lateinit var contactsButton: Button
    private lateinit var phoneNumberNextButton: Button
    lateinit var paymentMainLayout: View
    lateinit var operatorsGrid: GridView
    @JvmField var isFirstLaunch = true
    private lateinit var cancelOperatorButton: Button
    private lateinit var rechargeViewModel: RechargeViewModel
    /**
     * lateinit and never assigned in this class: submitRecharge reads it, so calling that before
     * some assignment throws UninitializedPropertyAccessException.
     */
    lateinit var operatorCode: String
    /**
     * Sent as mobile_type by submitRecharge; it stays "PRE" when neither type button was tapped.
     */
    var operatorType: String = "PRE"   // by default
    private lateinit var chosenOperatorLogo: ImageView
    private lateinit var amountField: EditText
    private lateinit var amountNextButton: Button
    private lateinit var amount10Button: Button
    private lateinit var amount20Button: Button
    private lateinit var amount30Button: Button
    private lateinit var amount40Button: Button
    private lateinit var amount50Button: Button
    private lateinit var amount100Button: Button
    /**
     * Copy of amountField taken by validateAmount once the amount step passes; empty until then.
     */
    private var amountText: String = ""
    private lateinit var mobileNoAmountText: TextView
    private lateinit var nameAmountText: TextView
    lateinit var balanceViewModel: BalanceViewModel
    lateinit var availableBalanceText: TextView
    /**
     * Alpha given to paymentMainLayout while the operator bottom sheet is expanded; collapsing the
     * sheet through checkPhoneNumberAndProceed puts it back to 1.0.
     */
    val dimmedAlpha = 0.2f
    private lateinit var simLogo: ImageView
    private lateinit var mobileNoSimText: TextView
    private lateinit var nameSimText: TextView
    lateinit var prepaidButton: Button
    lateinit var postpaidButton: Button
    private lateinit var rechargeSubmitButton: Button
    private lateinit var rechargeAmountText: TextView
    private lateinit var rechargeChargeText: TextView
    private lateinit var rechargeTotalText: TextView
    lateinit var passwordField: TextInputEditText
    lateinit var remarksField: TextInputEditText
    private lateinit var finalSubmitButton: Button
    /**
     * The application object, cast in onCreate; a different application class makes that cast
     * throw ClassCastException. It supplies the session, device, account, agent and language
     * values read all over this screen.
     */
    lateinit var globalVariable: GlobalVariable
    private lateinit var loPn: LinearLayout
    private lateinit var loRa: LinearLayout
    /**
     * Shared by reference with every ContactAdapter built in showContactDialog; readContacts
     * changes its contents only on the UI thread, through runOnUiThread.
     */
    private var contactList: ArrayList<ContactItem> = ArrayList()
    @JvmField var isLoading: Boolean = false
    lateinit var numberLayout: LinearLayout
    lateinit var amountLayout: LinearLayout
    lateinit var simTypeLayout: LinearLayout
    private lateinit var passwordRemarksLayout: LinearLayout
    lateinit var failedLayout: LinearLayout
    lateinit var successLayout: LinearLayout
    private lateinit var regularTypeface: Typeface
    private lateinit var boldTypeface: Typeface
    /**
     * Progress-style dialog with a contact-loading title, built once in onCreate and handed out
     * through pDialog; this class never shows it itself.
     */
    private lateinit var progressDialog: SweetAlertDialog
    /**
     * Assigned at the end of showContactDialog; the selection handler cancels it, and that handler
     * can only run from a row inside the shown dialog, so the property is set by then.
     */
    lateinit var contactAlertDialog: Dialog
    /**
     * Created and started in onCreate; onUserInteraction and onResume cancel and restart it so the
     * countdown begins again from its full length, and onStop cancels it.
     */
    private lateinit var inactivityTimer: CountDownTimer

    /**
     * Both are rebuilt on each showContactDialog call; the dialog's search box casts viewAdapter
     * back to ContactAdapter to reach its filter.
     */
    private lateinit var viewAdapter: RecyclerView.Adapter<*>
    private lateinit var viewManager: RecyclerView.LayoutManager

    /**
     * Wires all views, listeners and observers for the whole flow. Order matters: every lateinit
     * view must be found before updateLanguageUi runs, and the observers are attached before
     * fetchBalance and getOperatorList so replies have a receiver. updateLanguageUi runs once
     * inside the language check and again near the end, so in "BAN" mode the same texts are set
     * twice.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        // Full screen, status bar hidden
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        loPn = findViewById(R.id.lo_pn)
        loRa = findViewById(R.id.lo_ra)
        // A tap on the empty part of the number or amount section closes the soft keyboard opened
        // for that section's field.
        loPn.setOnClickListener { hideKeyboard(phoneNumberField) }
        loRa.setOnClickListener { hideKeyboard(amountField) }

        // Initialize SweetAlertDialog in onCreate (type 5 = progress)
        progressDialog = SweetAlertDialog(this, 5)
        progressDialog.progressHelper.barColor = Color.parseColor("#A5DC86")
        progressDialog.setTitleText("Contacts are loading...")
        progressDialog.setCanceledOnTouchOutside(false)

        // CountDownTimer.start returns the timer itself, so the started instance is what gets
        // stored and later cancelled and restarted.
        inactivityTimer = SessionTimerFactory.createSessionTimer(this).start()
        passwordField = findViewById(R.id.et_recharge_input_password)
        remarksField = findViewById(R.id.et_recharge_input_remarks)
        finalSubmitButton = findViewById(R.id.btn_recharge_final_submit)

        numberLayout = findViewById(R.id.lo_choose_number)
        amountLayout = findViewById(R.id.lo_choose_amount)
        simTypeLayout = findViewById(R.id.lo_choose_sim_type)
        passwordRemarksLayout = findViewById(R.id.lo_password_remarks)
        failedLayout = findViewById(R.id.lo_recharge_filed)
        successLayout = findViewById(R.id.lo_recharge_success)
        globalVariable = applicationContext as GlobalVariable

        rechargeErrorMessageText = findViewById(R.id.tv_rechrage_error_message)
        successMessageText = findViewById(R.id.tv_recharge_success_message)
        tryAgainButton = findViewById(R.id.btn_recharge_try_again)
        backHomeButton = findViewById(R.id.btn_rehcarge_sucessBackhome)

        phoneNumberField = findViewById(R.id.et_phone_number)
        nextButton = findViewById(R.id.btn_recharge_mobile_choose_next)
        contactsButton = findViewById(R.id.btn_contacts)
        phoneNumberNextButton = findViewById(R.id.btn_mobile_number_next)
        mobileChooseNextButton = findViewById(R.id.btn_recharge_mobile_choose_next)

        chosenOperatorLogo = findViewById(R.id.iv_chosen_operator_logo)

        amountField = findViewById(R.id.et_amount)
        amountNextButton = findViewById(R.id.btn_recharge_amount_choose_next)
        amount10Button = findViewById(R.id.btn_amount_10tk)
        amount20Button = findViewById(R.id.btn_amount_20tk)
        amount30Button = findViewById(R.id.btn_amount_30tk)
        amount40Button = findViewById(R.id.btn_amount_40tk)
        amount50Button = findViewById(R.id.btn_amount_50tk)
        amount100Button = findViewById(R.id.btn_amount_100tk)
        mobileNoAmountText = findViewById(R.id.tv_mobile_no_choose_amount)
        nameAmountText = findViewById(R.id.tv_name_choose_amount)
        availableBalanceText = findViewById(R.id.tv_available_balance)
        amount10Button.setOnClickListener(this)
        amount20Button.setOnClickListener(this)
        amount30Button.setOnClickListener(this)
        amount40Button.setOnClickListener(this)
        amount50Button.setOnClickListener(this)
        amount100Button.setOnClickListener(this)
        simLogo = findViewById(R.id.iv_chosen_operator_logo_sim_type)
        mobileNoSimText = findViewById(R.id.tv_mobile_no_choose_sim_type)
        nameSimText = findViewById(R.id.tv_name_choose_sim_type)
        prepaidButton = findViewById(R.id.btn_prepaoid)
        postpaidButton = findViewById(R.id.btn_postpaid)
        rechargeSubmitButton = findViewById(R.id.btn_recharge_submit)
        rechargeAmountText = findViewById(R.id.tv_rec_amount)
        rechargeChargeText = findViewById(R.id.tv_rec_charge)
        rechargeTotalText = findViewById(R.id.tv_rec_total_amount)

        // Set agent information
        agentNameText = findViewById(R.id.tv_agent_name)
        agentPhotoView = findViewById(R.id.img_agent_photo)
        menuImage = findViewById(R.id.img_welcome_menut)
        backImage = findViewById(R.id.btn_back)
        // The menu icon leaves the flow at once, with no exit confirmation, starting
        // Welcome_Activity without extra intent flags.
        menuImage.setOnClickListener {
            startActivity(Intent(this, Welcome_Activity::class.java))
            finish()
        }
        // The check is on agentId, yet agentName is what gets shown; when agentId is null the
        // layout's own text stays.
        if (globalVariable.agentId != null) {
            agentNameText.text = globalVariable.agentName
        }
        if (globalVariable.agentPhoto != null) {
            // Base64.decode throws IllegalArgumentException on malformed input, which the catch
            // swallows so the layout image stays; decodeByteArray returns null for bytes that are
            // not an image, and that null bitmap empties the view.
            try {
                val decodedString: ByteArray = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                agentPhotoView.setImageBitmap(decodedByte)
            } catch (e: Exception) {
                // Use default image
            }
        }
        // The on-screen back arrow follows the same path as the system back key: onBackPressed,
        // then navigateBack.
        backImage.setOnClickListener { onBackPressed() }
        // ==================== BALANCE SETUP ====================
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

        // Both typefaces are loaded before the language check because the default branch below and
        // updateLanguageUi use them.
        regularTypeface = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        // The literal stands first in the comparison, so a null language falls to the default
        // branch instead of throwing.
        if ("BAN" == globalVariable.language) {
            updateLanguageUi()
        } else {
            agentNameText.typeface = boldTypeface
            findViewById<Button>(R.id.btnBalance).typeface = boldTypeface
        }
        val balanceButton = findViewById<Button>(R.id.btnBalance)
        // Setup from the progressbutton library: bindProgressButton ties the button to this
        // activity's lifecycle and attachTextChangeAnimator animates later changes to its label.
        bindProgressButton(balanceButton)
        findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()
        val btnBalance = findViewById<Button>(R.id.btnBalance)
        btnBalance.setOnClickListener(RechargeBalanceClick(this))
        // observe ties RechargeBalanceCallback to this activity's lifecycle, so it gets
        // balanceData updates only while the activity is active.
        balanceViewModel.balanceData.observe(this, RechargeBalanceCallback(this))

        // Fetch the balance when the screen opens
        val balancePageModel = Balance_Model().apply {
            setRequest_code(ParamEncoder.encode("1"))
            setDeviceid(ParamEncoder.encode(globalVariable.deviceId))
            setSession_id(ParamEncoder.encode(globalVariable.sessionId))
            setAccount_no(ParamEncoder.encode(globalVariable.accountNo))
        }

        // Balance request code "1"; every field passes through ParamEncoder. The reply reaches
        // RechargeBalanceCallback through balanceViewModel.balanceData.
        balanceViewModel.fetchBalance(balancePageModel, this)
        // ======================================================================
        amountNextButton.setOnClickListener { validateAmount() }

        // Treats a tap on the field's end drawable as Next: on ACTION_UP, when the touch x lies
        // within the drawable's width of the field's right edge, validateAmount runs and the event
        // is consumed. compoundDrawables[2] is the end drawable; if it is null the exception is
        // caught and false lets the touch pass on.
        amountField.setOnTouchListener { _, event ->
            try {
                if (event.action == MotionEvent.ACTION_UP) {
                    if (event.rawX >= amountField.right - amountField.compoundDrawables[2].bounds.width()) {
                        validateAmount()
                        return@setOnTouchListener true
                    }
                }
            } catch (ex: Exception) {
            }

            false
        }
        cancelOperatorButton = findViewById(R.id.btn_recharge_choose_operator_cancel)
        paymentMainLayout = findViewById(R.id.lo_payment_main_layout)
        operatorsGrid = findViewById(R.id.gv_operators)
        val bottomSheet = findViewById<ConstraintLayout>(R.id.bottom_sheet_layout)
        // BottomSheetBehavior.from returns the behavior attached to that view, so the lookups
        // here, in checkPhoneNumberAndProceed and in the contact handler all read and set one
        // shared state.
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

        // Every Next button on the number step runs the same validation and sheet toggle.
        nextButton.setOnClickListener { checkPhoneNumberAndProceed() }
        phoneNumberNextButton.setOnClickListener { checkPhoneNumberAndProceed() }
        mobileChooseNextButton.setOnClickListener { checkPhoneNumberAndProceed() }

        bottomSheetBehavior.setBottomSheetCallback(SheetCallback())
        cancelOperatorButton.setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN }
        rechargeViewModel = ViewModelProviders.of(this).get(RechargeViewModel::class.java)



        // Both observers are attached before the operator list request below, so the reply already
        // has a receiver when it is posted.
        rechargeViewModel.operatorList.observe(this, OperatorListCallback(this))
        rechargeViewModel.rechargeResult.observe(this, RechargeResultCallback(this))
        // Request code "1" is also the operator list code here, while submitRecharge sends "2"; it
        // is encoded with ParamEncoder like every other field.
        val model = Recharge_Model().apply {
            request_code = ParamEncoder.encode("1")
        }

        // Load operators
        rechargeViewModel.getOperatorList(model, this)
        // ButtonClickListener records the choice and marks the selected button.
        prepaidButton.setOnClickListener(ButtonClickListener(2, this))
        postpaidButton.setOnClickListener(ButtonClickListener(3, this))
        // Moves from the SIM-type step to the password step; the chosen type is whatever
        // operatorType holds at that moment.
        rechargeSubmitButton.setOnClickListener {
            simTypeLayout.visibility = View.GONE
            passwordRemarksLayout.visibility = View.VISIBLE
        }
        // checks the password and the remarks before the recharge is sent
        finalSubmitButton.setOnClickListener(ButtonClickListener(5, this))
        // ==================== LANGUAGE SUPPORT ====================

        Typeface.createFromAsset(
            assets,
            "century_gothic_regular.TTF"
        )
        Typeface.createFromAsset(
            assets,
            "century_gothic_bold.TTF"
        )
        val mobileRechargeTitle: TextView = findViewById(R.id.tv_mobile_recharge_title)
        val mobileRechargeSubtitle: TextView = findViewById(R.id.tv_mobile_recharge_subtitle)
        val tvAmountHeader: TextView = findViewById(R.id.tv_amount_header)

        val tvMenuAmountHeader: TextView = findViewById(R.id.tv_menu_amount_header)
        val tvMenuInternetHeader: TextView = findViewById(R.id.tv_menu_internet_header)
        val tvMenuMinuteHeader: TextView = findViewById(R.id.tv_menu_minute_header)
        val tvMenuCallrateHeader: TextView = findViewById(R.id.tv_menu_callrate_header)
        val tvAmountInputHeader: TextView = findViewById(R.id.tv_amount_input_header)
        val tvChooseAmountHeader: TextView = findViewById(R.id.tv_choose_amount_header)
        val tvAvailableBalanceHeader: TextView = findViewById(R.id.tv_available_balance_header)
        val tvAvailableBalanceTk: TextView = findViewById(R.id.tv_available_balance_tk)
        val tvSimTypeHeader: TextView = findViewById(R.id.tv_sim_type_header)
        val tvRecAmountHeading: TextView = findViewById(R.id.tv_rec_amount_heading)
        val tvRecChargeHeading: TextView = findViewById(R.id.tv_rec_charge_heading)
        val tvRecTotalAmountHeading: TextView = findViewById(R.id.tv_rec_total_amount_heading)
        val tvChooseTypeHeading: TextView = findViewById(R.id.tv_choose_type_heading)
        val tvSuccessHeading: TextView = findViewById(R.id.tv_success_heading)
        val tvRechargeError: TextView = findViewById(R.id.tv_recharge_error)
        val textRechargeInputPasswordHeading: TextView =
            findViewById(R.id.text_recharge_input_password_heading)
        val etRechargeInputRemarksHeading: TextView =
            findViewById(R.id.et_recharge_input_remarks_heading)
        updateLanguageUi()
        // ===========================================================
        chosenOperatorLogo.setOnClickListener { bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED }
        // Returns to the first step and hides every other step, both result layouts included; the
        // phone and amount fields keep their text.
        tryAgainButton.setOnClickListener {
            numberLayout.visibility = View.VISIBLE
            amountLayout.visibility = View.GONE
            simTypeLayout.visibility = View.GONE
            passwordRemarksLayout.visibility = View.GONE
            successLayout.visibility = View.GONE
            failedLayout.visibility = View.GONE
        }
        backHomeButton.setOnClickListener {
            startActivity(Intent(this, Welcome_Activity::class.java))
            finish()
        }
        // Contacts load once at start-up; loadContacts itself moves the cursor work to
        // Dispatchers.Default. Without the permission this only asks for it, and
        // onRequestPermissionsResult starts the load again.
        CoroutineScope(Dispatchers.Main).launch { loadContacts() }
        contactsButton.setOnClickListener { showContactDialog(getString(R.string.select_contacts), getString(R.string.select_contacts_english)) }
        phoneNumberField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            // Keeps the field to a listed prefix and at most 11 characters. Each setText runs this
            // watcher again on the shortened text, which then passes. Example: typing "0121" gives
            // prefix "012", not in the list, so the text is cut back to "012" with the cursor at
            // 3; a twelfth character after "01700000000" is cut back to those 11. The prefix check
            // waits until there are more than 3 characters because isValidPrefix reads the first
            // three.
            override fun afterTextChanged(s: Editable?) {
                s?.let {
                    if (s.length > 3 && !isValidPrefix(s.toString())) {
                        this@RechargeActivity.phoneNumberField.setText(s.substring(0, 3))
                        this@RechargeActivity.phoneNumberField.setSelection(3)
                        if ("BAN" == globalVariable.language) {
                            this@RechargeActivity.phoneNumberField.error =
                                getString(R.string.number_start)
                        } else {
                            this@RechargeActivity.phoneNumberField.error =
                                getString(R.string.number_start_english)
                        }
                    }
                    if (s.length > 11) {
                        this@RechargeActivity.phoneNumberField.setText(s.substring(0, 11))
                        this@RechargeActivity.phoneNumberField.setSelection(11)
                        if ("BAN" == globalVariable.language) {
                            this@RechargeActivity.phoneNumberField.error =
                                getString(R.string.hiest_11digit)
                        } else {
                            this@RechargeActivity.phoneNumberField.error =
                                getString(R.string.highest_11_digit_english)
                        }
                    }
                }

            }
        })

        Log.e("Brand", Build.BRAND + "_" + Build.MODEL)

        amountField.addTextChangedListener(AmountTextWatcher(amountField))
        // The keyboard DONE action runs the current step's own check and is consumed; any other
        // action returns false so the system handles it. The phone field below does the same with
        // checkPhoneNumberAndProceed.
        amountField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                validateAmount()
                true
            } else {
                false
            }
        }
        phoneNumberField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                checkPhoneNumberAndProceed()
                true
            } else {
                false
            }
        }
    }

    /**
     * Shared click handler, registered only on the six preset amount buttons. The cast to Button
     * sits outside the try, so a non-Button view would throw. The label is copied into amountField
     * with the cursor at its end; if the text ends up shorter than the label, setSelection throws
     * and the catch logs it.
     */
    override fun onClick(button: View?) {
        val amountButton = button as Button
        try {
            amountField.setText(amountButton.text.toString())
            amountField.setSelection(amountButton.text.toString().length)
        } catch (e: Exception) {
            Log.e("amount", "Activity-$e")
        }
    }

    /**
     * The framework calls this for each key, touch or trackball event that reaches the activity;
     * cancel then start makes the timer count again from its full duration.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--","onUserInteraction")
        // Restart the inactivity timer on user interaction
        inactivityTimer.cancel()
        inactivityTimer.start()
    }
    /**
     * One row of the contact picker. The image argument is taken but not kept; name and number are
     * read-only aliases of contactName and contactNumber.
     */
    class ContactItem(contactGroupHeading: String, image: String, contactName: String, contactNumber: String) {
        lateinit var contactGroupHeading: String
        lateinit var contactName: String
        lateinit var contactNumber: String

        init {
            this.contactGroupHeading = contactGroupHeading
            this.contactName = contactName
            this.contactNumber = contactNumber
        }
        val name get() = contactName
        val number get() = contactNumber
    }
    /**
     * Java-style setter that lets outside code replace the view that is dimmed and disabled while
     * the operator sheet is open.
     */
    fun setLo_payment_main_layout(view: View) {
        paymentMainLayout = view
    }

    /**
     * Gate from the amount step to the SIM-type step. Any non-empty text passes; it is copied
     * unchanged into both the amount and total labels, and submitRecharge later sends the total
     * label's text. Example: "50" shows 50 as amount and as total. Empty text sets the localized
     * error and puts focus back on the field.
     */
    fun validateAmount() {
        if (amountField.text.toString().length != 0) {
            amountField.error = null
            hideKeyboard(amountField)
            numberLayout.visibility = View.GONE
            amountLayout.visibility = View.GONE
            simTypeLayout.visibility = View.VISIBLE
            amountText = amountField.text.toString()
            rechargeAmountText.text = "$amountText"
            rechargeTotalText.text = "$amountText"

        } else {

            if("BAN" == globalVariable.language){
                amountField.error = getString(R.string.enter_amont_first)
            }
            else{
                amountField.error = getString(R.string.enter_amount_first_english)
            }

            amountField.requestFocus()
        }
    }

    /**
     * Hides the soft keyboard of the window that holds the given view, using that view's window
     * token.
     */
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * GridView adapter for the operator sheet. images and names are parallel lists: the count
     * comes from images, so names needs at least as many entries or getView throws. getItem
     * returns the drawable resource id and getItemId is always 0. The context must be an Activity,
     * because getView casts it to reach its layoutInflater.
     */
    class OperatorAdapter(val context: Context, private val images: ArrayList<Int>, private val names: ArrayList<String>) : BaseAdapter() {

        class ViewHolder() {
            lateinit var imageView: ImageView
            lateinit var nameView: TextView
        }

        override fun getItem(posiotion: Int): Any {
            return images[posiotion]
        }

        override fun getItemId(posiotion: Int): Long {
            return 0
        }

        override fun getCount(): Int {
            return images.size
        }

        /**
         * ViewHolder reuse: a row is inflated and its two child views cached in its tag only when
         * convertView is null; a recycled row gets its holder back from the tag and is just bound
         * again.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            var view = convertView
            val holder: ViewHolder
            if (view == null) {
                val layoutInflator = (context as Activity).layoutInflater
                view = layoutInflator.inflate(R.layout.recharge_operator_view, parent, false)!!
                holder = ViewHolder()
                holder.imageView = view.findViewById(R.id.iv_operator_logo)
                holder.nameView = view.findViewById(R.id.tv_operator_name)

                view.tag = holder
            } else {
                holder = view.tag as ViewHolder
            }
            // Set values to views
            holder.imageView.setImageResource(images[position])
            holder.nameView.text = names[position]
            return view
        }

    }

    /**
     * Applies the chosen language. In "BAN" mode it replaces texts and hints with that language's
     * string resources; in any other mode it leaves the texts as the layout has them and applies
     * only the regular and bold typefaces. Every lateinit view it touches must already be found,
     * so it can run only after onCreate's lookups.
     */
    fun updateLanguageUi() {

        if("BAN" == globalVariable.language){


            findViewById<TextView>(R.id.txtOperator).text = getString(R.string.select_operator)
            findViewById<Button>(R.id.btnBalance).text = getString(R.string.tab_for_balance_ban)


            findViewById<TextView>(R.id.tv_mobile_recharge_title).text = getString(R.string.mobile_recharge_r)
            findViewById<TextView>(R.id.tv_mobile_recharge_subtitle).text = getString(R.string.mobile_number_enter_r)
            phoneNumberField.hint = getString(R.string.highest_11_digit)
            contactsButton.text = getString(R.string.contact_r)
            mobileChooseNextButton.text = getString(R.string.next_bangla)

            findViewById<TextView>(R.id.tv_amount_header).text = getString(R.string.mobile_recharge_lable)
            findViewById<TextView>(R.id.tv_menu_amount_header).text = getString(R.string.amount_r)
            findViewById<TextView>(R.id.tv_menu_internet_header).text = getString(R.string.internet_r)
            findViewById<TextView>(R.id.tv_menu_minute_header).text = getString(R.string.min_r)
            findViewById<TextView>(R.id.tv_menu_callrate_header).text = getString(R.string.call_rate_offer_r)
            findViewById<TextView>(R.id.tv_amount_input_header).text = getString(R.string.amount_enter_r)
            findViewById<TextView>(R.id.tv_choose_amount_header).text = getString(R.string.select_amount_r)
            findViewById<TextView>(R.id.tv_available_balance_header).text = getString(R.string.enough_money)

            amountNextButton.text = getString(R.string.next_bangla)
            findViewById<TextView>(R.id.tv_sim_type_header).text = getString(R.string.mobile_recharge_lable)
            findViewById<TextView>(R.id.tv_rec_amount_heading).text = getString(R.string.amount_money_bangla)

            findViewById<TextView>(R.id.tv_rec_charge_heading).text = getString(R.string.charge_money)
            findViewById<TextView>(R.id.tv_rec_total_amount_heading).text = getString(R.string.total_money)
            findViewById<TextView>(R.id.tv_choose_type_heading).text = getString(R.string.select_type_r)
            prepaidButton.text = getString(R.string.prepaid_r)
            postpaidButton.text = getString(R.string.postpaid_r)
            rechargeSubmitButton.text = getString(R.string.sent_r)
            findViewById<TextView>(R.id.text_recharge_input_password_heading).text = getString(R.string.password_r)
            findViewById<TextView>(R.id.et_recharge_input_remarks_heading).text = getString(R.string.comment_r)
            finalSubmitButton.text = getString(R.string.sent_r)

            findViewById<TextView>(R.id.tv_success_heading).text = getString(R.string.congrates)
            backHomeButton.text = getString(R.string.back_to_home)
            findViewById<TextView>(R.id.tv_recharge_error).text = getString(R.string.failed)
            tryAgainButton.text = getString(R.string.again_try)


            passwordField.hint = getString(R.string.enter_pass_r)
            remarksField.hint = getString(R.string.enter_cmt)

        }
        else{
            findViewById<TextView>(R.id.tv_mobile_recharge_title).apply {
                typeface = boldTypeface
            }
            findViewById<TextView>(R.id.tv_mobile_recharge_subtitle).apply {
                typeface = regularTypeface
            }
            phoneNumberField.typeface = regularTypeface
            contactsButton.typeface = boldTypeface
            mobileChooseNextButton.typeface = boldTypeface

            findViewById<TextView>(R.id.tv_amount_header).apply {
                typeface = boldTypeface
            }

            mobileNoAmountText.typeface = boldTypeface
            nameAmountText.typeface = boldTypeface
            findViewById<TextView>(R.id.tv_menu_amount_header).apply {
                typeface = boldTypeface
            }
            findViewById<TextView>(R.id.tv_menu_internet_header).apply {
                typeface = boldTypeface
            }
            findViewById<TextView>(R.id.tv_menu_minute_header).apply {
                typeface = boldTypeface
            }
            findViewById<TextView>(R.id.tv_menu_callrate_header).apply {
                typeface = boldTypeface
            }
            findViewById<TextView>(R.id.tv_amount_input_header).apply {
                typeface = regularTypeface
            }
            findViewById<TextView>(R.id.tv_choose_amount_header).apply {
                typeface = regularTypeface
            }

            findViewById<TextView>(R.id.tv_available_balance_header).apply {
                typeface = boldTypeface
            }
            availableBalanceText.typeface = boldTypeface
            findViewById<TextView>(R.id.tv_available_balance_tk).apply {
                typeface = boldTypeface
            }
            amountField.typeface = regularTypeface

            amount10Button.typeface = regularTypeface
            amount20Button.typeface = regularTypeface
            amount30Button.typeface = regularTypeface
            amount40Button.typeface = regularTypeface
            amount50Button.typeface = regularTypeface
            amount100Button.typeface = regularTypeface
            amountNextButton.typeface = boldTypeface

            findViewById<TextView>(R.id.tv_sim_type_header).apply {
                typeface = boldTypeface
            }
            nameSimText.typeface = boldTypeface
            mobileNoSimText.typeface = boldTypeface
            rechargeAmountText.typeface = regularTypeface
            findViewById<TextView>(R.id.tv_rec_amount_heading).apply {
                typeface = regularTypeface
            }

            rechargeChargeText.typeface = regularTypeface
            findViewById<TextView>(R.id.tv_rec_charge_heading).apply {
                typeface = regularTypeface
            }

            rechargeTotalText.typeface = regularTypeface
            findViewById<TextView>(R.id.tv_rec_total_amount_heading).apply {
                typeface = regularTypeface
            }
            findViewById<TextView>(R.id.tv_choose_type_heading).apply {
                typeface = boldTypeface
            }
            prepaidButton.typeface = regularTypeface
            postpaidButton.typeface = regularTypeface
            rechargeSubmitButton.typeface = regularTypeface
            findViewById<TextView>(R.id.tv_success_heading).apply {
                typeface = boldTypeface
            }
            successMessageText.typeface = regularTypeface
            backHomeButton.typeface = regularTypeface
            findViewById<TextView>(R.id.tv_recharge_error).apply {
                typeface = boldTypeface
            }
            rechargeErrorMessageText.typeface = regularTypeface
            tryAgainButton.typeface = regularTypeface
            findViewById<TextView>(R.id.text_recharge_input_password_heading).apply {
                typeface = regularTypeface
            }
            findViewById<TextView>(R.id.et_recharge_input_remarks_heading).apply {
                typeface = regularTypeface
            }
            passwordField.typeface =regularTypeface
            remarksField.typeface =regularTypeface
            finalSubmitButton.typeface = regularTypeface
        }
    }

    /**
     * Checks the number step and toggles the operator sheet. Order: non-empty (untrimmed), exactly
     * 11 characters after trimming, then a listed prefix; the first failure sets its localized
     * error and refocuses. Example: "0170000000" (10) fails length, "01200000000" fails prefix. A
     * valid number expands the sheet, dims and disables paymentMainLayout and locks the phone
     * field; a second call while expanded collapses the sheet and undoes all three.
     */
    fun checkPhoneNumberAndProceed() {
        phoneNumberField.error = null
        hideKeyboard(phoneNumberField)
        val bottomSheet = findViewById<ConstraintLayout>(R.id.bottom_sheet_layout)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        Log.e("digitCount",phoneNumberField.text.toString().trim().length.toString())
        if (phoneNumberField.text.toString().length != 0) {
            if (phoneNumberField.text.toString().trim().length == 11) {
                if (isValidPrefix(phoneNumberField.text.toString().trim())) {
                    try {
                        // The contact picker writes the chosen number into mobileNoAmountText, so
                        // a typed number equal to it keeps that contact's name; any other number
                        // clears the names and numbers shown on the amount and SIM steps.
                        val previous = mobileNoAmountText.text.toString()
                        if (phoneNumberField.text.toString() != previous) {
                            nameAmountText.text = ""
                            mobileNoAmountText.text = ""
                            nameSimText.text = ""
                            mobileNoSimText.text = ""
                        }
                    } catch (ex: Exception) {
                    }

                    if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                        paymentMainLayout.apply {
                            alpha = dimmedAlpha
                            isEnabled = false
                        }
                        setPhoneEnabled(false)
                    } else{
                        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        paymentMainLayout.apply {
                            alpha = 1.0f
                            isEnabled = true
                        }
                        setPhoneEnabled(true)
                    }
                } else {
                    if("BAN" == globalVariable.language){
                        phoneNumberField.error = getString(R.string.mobile_number_start_rules)
                    }
                    else{
                        phoneNumberField.error = getString(R.string.mobile_number_start_rules_english)
                    }
                    phoneNumberField.requestFocus()
                }
            } else {
                if("BAN" == globalVariable.language){
                    phoneNumberField.error = getString(R.string.higest_11_digit)
                }
                else{
                    phoneNumberField.error = getString(R.string.highest_11digit_english)
                }
                phoneNumberField.requestFocus()
            }
        } else {
            if("BAN" == globalVariable.language){
                phoneNumberField.error = getString(R.string.enter_first_mobile_number)
            }
            else{
                phoneNumberField.error = getString(R.string.enter_mobile_number_first_english)
            }
            phoneNumberField.requestFocus()
        }
    }

    /**
     * Only the phone field is locked or unlocked; the other inputs keep their state.
     */
    fun setPhoneEnabled(status: Boolean) {
        phoneNumberField.apply {
            isEnabled = status
        }
    }

    /**
     * True when the first three characters are one of 013 through 019. Callers pass at least three
     * characters, because subSequence(0, 3) throws StringIndexOutOfBoundsException on shorter
     * text. Example: "01900000000" passes, "01100000000" does not.
     */
    fun isValidPrefix(number: String): Boolean {
        return number.subSequence(0, 3) == "013" || number.subSequence(0, 3) == "014" || number.subSequence(0, 3) == "015" || number.subSequence(0, 3) == "016" || number.subSequence(0, 3) == "017" || number.subSequence(0, 3) == "018" || number.subSequence(0, 3) == "019"
    }

    /**
     * Code 100 matches the request made in loadContacts; only a granted first permission starts
     * the load again, while a denial leaves contactList as it was.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) CoroutineScope(Dispatchers.Main).launch { loadContacts() }
    }

    /**
     * Builds and shows the searchable contact picker over the shared contactList. A fresh
     * background read of contacts starts as it opens, and typing in its search box runs the
     * adapter's Filter. The dialog closes only through its button or an accepted selection.
     */
    @SuppressLint("CutPasteId")
    fun showContactDialog(alertMessage: String, title: String) {
        val customFont = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        val customFont2 = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.recharge_contact_dialog_view, null, false)

        val phoneNoDilog = view.findViewById<EditText>(R.id.et_phone_number_idalog)
        val mobileRechargeSearch = view.findViewById<TextView>(R.id.tv_mobile_recharge_search_title)
        val selectionError = view.findViewById<TextView>(R.id.tv_selection_error)

        phoneNoDilog.typeface = customFont2
        mobileRechargeSearch.typeface = customFont2
        selectionError.typeface = customFont


        //-------------------- Contact Adapter -----------------------------

        viewManager = LinearLayoutManager(this)
        viewAdapter = ContactAdapter(
            customFont2,contactList,
            object : ContactAdapter.ContactClickListener {
            // Cleans the picked number: when longer than 11 characters, spaces, dashes and
            // parentheses are removed, and if still longer only the last 11 are kept. Example:
            // "+88 017 0000 0000" becomes "+8801700000000" (14 characters), then "01700000000".
            // Numbers of 11 characters or fewer are used as stored.
            override fun onContactSelected(contact: ContactItem?) {
                selectionError.visibility = View.GONE
                var number = contact?.contactNumber

                try {
                    if (number != null && number.length > 11) {
                        number = number.replace(" ", "").replace("-", "").replace("(", "").replace(")", "")
                        Log.e("ContactNumberF", number)
                        if (number.length > 11) {
                            Log.e("ContactNumberF", "Inside substring: $number")
                            val temp = number.substring(number.length - 11)
                            number= temp
                        }
                        Log.e("ContactNumberF", number)
                    }

                    // setText runs the phone field's TextWatcher, so a number with a bad prefix is
                    // cut to three characters there. setSelection(11) throws when the text is
                    // shorter, and the catch only sets the text again.
                    this@RechargeActivity.phoneNumberField.setText(number)
                    this@RechargeActivity.phoneNumberField.setSelection(11)
                } catch (ex: Exception) {
                    this@RechargeActivity.phoneNumberField.setText(number)
                }

                // An accepted number closes the dialog, puts the name and number on the amount and
                // SIM steps, and opens the operator sheet if it is not open yet, dimming the main
                // layout and locking the phone field; unlike checkPhoneNumberAndProceed it never
                // collapses an open sheet. A rejected number keeps the dialog open and shows the
                // reason in selectionError.
                if (number.toString().length == 11) {
                    if (isValidPrefix(number.toString().trim())) {
                        contactAlertDialog.cancel()
                        nameAmountText.text = contact?.contactName
                        nameSimText.text = contact?.contactName
                        mobileNoAmountText.text = number
                        mobileNoSimText.text = number
                        hideKeyboard(this@RechargeActivity.phoneNumberField)
                        val bottomSheet = this@RechargeActivity.findViewById<ConstraintLayout>(R.id.bottom_sheet_layout)
                        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)

                        if (bottomSheetBehavior.state != BottomSheetBehavior.STATE_EXPANDED) {
                            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                            paymentMainLayout.apply {
                                alpha = dimmedAlpha
                                isEnabled = false
                            }

                            setPhoneEnabled(false)
                        }
                        return
                    }
                    // The "BAN" branch appends a fixed escaped literal after its selected-number
                    // string; the other branch uses a plain English sentence.
                    if("BAN" == globalVariable.language){
                        selectionError.text = getString(R.string.selected_number) + number + "\n\u09a8\u09ae\u09cd\u09ac\u09b0\u099f\u09bf \u0985\u09ac\u09b6\u09cd\u09af\u0987 013,014,015,016,017,018,019 \u09a6\u09bf\u09af\u09bc\u09c7 \u09b6\u09c1\u09b0\u09c1 \u09b9\u0993\u09af\u09bc\u09be \u0989\u099a\u09bf\u09a4\u0964"
                    }
                    else{
                        selectionError.text = getString(R.string.selected_number_english) + number + "\nNumber Must Start with 013,014,015,016,017,018,019."
                    }
                } else {
                    if("BAN" == globalVariable.language){
                        selectionError.text = "\u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09bf\u09a4 \u09a8\u09ae\u09cd\u09ac\u09b0 $number\n\u09b8\u0982\u0996\u09cd\u09af\u09be\u099f\u09bf 11 \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7!"
                    }
                    else{
                        selectionError.text = "Selected Number $number\nNumber Must be 11 Digit!"
                    }
                }
                selectionError.visibility = View.VISIBLE
            }
        })

        // Fixed size tells RecyclerView that adapter changes do not alter its own size; the layout
        // manager and adapter are the fresh ones built above.
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv_contacts_dialog).apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = viewAdapter
        }

        // Each opening reads contacts again on Dispatchers.Default; readContacts posts the new
        // rows into contactList on the UI thread, and the adapter is told to redraw once the read
        // returns.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.Default) {
                readContacts(this@RechargeActivity)
            }
            viewAdapter.notifyDataSetChanged()
        }
        //-------------------- End -----------------------------
        // Add a TextChangedListener to the EditText
        phoneNoDilog.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Filter the list based on user input
                (viewAdapter as ContactAdapter).filter.filter(sequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // The only button, labelled Cancel, just closes the dialog; setCancelable(false) blocks
        // back presses and outside taps.
        builder.setView(view)
        builder.setIcon(resources.getDrawable(R.drawable.alert))
        builder.setCancelable(false)
        builder.setPositiveButton("Cancel") { dialog, _ ->
            dialog.cancel()
        }
        contactAlertDialog = builder.create()
        contactAlertDialog.show()
    }
    /**
     * On API 23 and above without READ_CONTACTS it only asks for the permission with request code
     * 100 and returns, leaving onRequestPermissionsResult to call it again. Otherwise the query
     * runs on Dispatchers.Default and the list size is logged.
     */
    suspend fun loadContacts() {
        val stringBuilder = StringBuilder()
        if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(applicationContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_CONTACTS), 100)
        else {
            Log.e("contacts", "before got the contact list")
            withContext(Dispatchers.Default) {
                readContacts(this@RechargeActivity)
            }
            Log.e("contacts", "got the contact list")
            Log.e("contacts", "${contactList.size}")
        }
    }
    /**
     * RecyclerView adapter for the contact picker. contactFilterList starts as the same list
     * object as contactList, so rows added there show after a notify. setContactFilterList swaps
     * in another list, which needs a notify before RecyclerView redraws. getFilter returns a new
     * ContactFilter bound to this adapter on every call.
     */
    class ContactAdapter(
        private val typeface: Typeface,
        val contactList: ArrayList<ContactItem>,
        private val listener: ContactClickListener
    ) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>(), Filterable {
        @JvmField var contactFilterList = ArrayList<ContactItem>()
        private var lastGroupHeading = ""


        init {
            contactFilterList = contactList // Initialize contactFilterList
        }


        class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameText: TextView = itemView.findViewById(R.id.tv_contact_name)
            val numberText: TextView = itemView.findViewById(R.id.tv_contact_number)
            val groupHeadingText: TextView = itemView.findViewById(R.id.tv_contact_group_heading)

            init {
                val contactImageView: ImageView = itemView.findViewById(R.id.iv_contact_image)
            }
        }

        override fun getItemCount(): Int {
            return contactFilterList.size
        }

        /**
         * A single row type; getItemId returns -1, RecyclerView.NO_ID, so rows have no stable ids.
         */
        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun getItemId(position: Int): Long {
            return -1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
            val itemView =
                LayoutInflater.from(parent.context).inflate(R.layout.recharge_contact_view, parent, false)
            return ContactViewHolder(itemView)
        }

        /**
         * Each bind gives the row a new RechargeItemClickListener carrying this row's contact, and
         * marks the holder non-recyclable.
         */
        override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {

            val contact = contactFilterList[position]
            holder.itemView.setOnClickListener(RechargeItemClickListener(listener, contact))
            holder.setIsRecyclable(false)
            val currentItem = contactFilterList[position]
            val currentGroupHeading = currentItem.contactGroupHeading

            // A header shows only when an item's heading differs from the heading of the item
            // just above it in the list.
            lastGroupHeading = if (position > 0) contactFilterList[position - 1].contactGroupHeading else ""
            // Example: rows headed A, A, B show a header on row 0 (nothing above it), none on row
            // 1, and B on row 2. readContacts gives every row "All Contact", so only the first row
            // shows one.
            if (currentGroupHeading == lastGroupHeading) {

                holder.groupHeadingText.visibility = View.GONE
            } else if (currentGroupHeading != lastGroupHeading) {
                holder.groupHeadingText.text = currentGroupHeading
                holder.groupHeadingText.visibility = View.VISIBLE
            }

            // lastGroupHeading is overwritten on each bind before use, so it holds nothing between
            // binds that matters.
            lastGroupHeading = currentGroupHeading


            holder.nameText.typeface = typeface
            holder.numberText.typeface = typeface

            holder.nameText.text = contact.contactName
            holder.numberText.text = contact.contactNumber

        }

        fun setContactFilterList(contactfilterList: ArrayList<ContactItem>) {
            this.contactFilterList = contactfilterList
        }

        override fun getFilter(): Filter {
            return ContactFilter(this)
        }



        /**
         * Receives the contact of a tapped row; the activity's implementation lives in
         * showContactDialog. The parameter is nullable, so implementations must cope with null.
         */
        interface ContactClickListener {
            fun onContactSelected(contact: ContactItem?)

        }

        /** The contacts dialog's selection listener under the name ContactNumberSelectedListener implements. */
        interface ContactSelectListener : ContactClickListener
    }

    /**
     * Reads every contact that has a phone number, in display-name order, and makes one
     * ContactItem per phone row, so a contact with two numbers appears twice, all under "All
     * Contact". It runs on a background dispatcher from loadContacts and showContactDialog; rows
     * are gathered in a local list and moved into contactList through runOnUiThread. Returns a
     * text summary of each name and number pair.
     */
    fun readContacts(activity:RechargeActivity): StringBuilder{
        val stringBuilder = StringBuilder()
        val cursor = activity.contentResolver.query(
            ContactsContract.Contacts.CONTENT_URI, null, null,
            null, ContactsContract.Contacts.DISPLAY_NAME + " ASC"
        )
        // Rows are collected in a separate list and copied into contactList on the main thread,
        // because the dialog's adapter shares that list.
        val contacts = ArrayList<ContactItem>()
        if (cursor != null) {
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID))
                    val contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME))

                    // HAS_PHONE_NUMBER is 1 when the contact has at least one number and 0
                    // otherwise; getString returns it as text, hence the toInt.
                    val hasPhoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)).toInt()
                    if (hasPhoneNumber > 0) {
                        // Phone rows are fetched per contact, with the contact id as the selection
                        // argument; each inner cursor is closed before the next contact is read.
                        val phoneCursor = activity.contentResolver.query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            "${ContactsContract.CommonDataKinds.Phone.CONTACT_ID}=?",
                            arrayOf(contactId),
                            null
                        )

                        if (phoneCursor != null && phoneCursor.count > 0) {
                            while (phoneCursor.moveToNext()) {
                                val phoneNumber =
                                    phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))

                                stringBuilder.append("Contact: $contactName, Phone Number: $phoneNumber\n\n")
                                // Concatenating "" turns the nullable column values into non-null
                                // Strings; a null column becomes the text "null".
                                contacts.add(ContactItem("All Contact","",contactName + "",
                                    phoneNumber + ""))

                            }
                        }
                        phoneCursor?.close()
                    }
                }
            }
        } else Log.e("Contacts", "Contact number not found!")
        cursor?.close()
        // clear then addAll keeps the same list object that open adapters hold; assigning a new
        // list to contactList would leave those adapters on the old one.
        activity.runOnUiThread {
            contactList.clear()
            contactList.addAll(contacts)
        }
        return stringBuilder
    }

    /**
     * Builds the recharge request (code "2") from session values in globalVariable and the current
     * screen, encoding every field with ParamEncoder. The amount comes from rechargeTotalText, set
     * by validateAmount, through Alerts.removeCommas; the number is the phone field text as typed,
     * untrimmed. Remarks are a fixed phrase ending with that number. operatorCode must already be
     * assigned.
     */
    fun submitRecharge() {
        val model = Recharge_Model().apply {
            request_code = ParamEncoder.encode("2")
            userid = ParamEncoder.encode(globalVariable.userId)
            deviceid = ParamEncoder.encode(globalVariable.deviceId)
            session_id = ParamEncoder.encode(globalVariable.sessionId)
            password = ParamEncoder.encode(passwordField.text.toString())
            company_code = ParamEncoder.encode(globalVariable.companyCode)
            merchant_account_no = ParamEncoder.encode(globalVariable.accountNo)
            amount = ParamEncoder.encode(Alerts.removeCommas(rechargeTotalText.text.toString()))
            operator_code = ParamEncoder.encode(operatorCode)
            mobile_type = ParamEncoder.encode(operatorType)
            mobile_number = ParamEncoder.encode(phoneNumberField.text.toString())
            remarks = ParamEncoder.encode("Recharge Request to ${phoneNumberField.text}")
        }

        // The outcome arrives through RechargeResultCallback, which observes
        // rechargeViewModel.rechargeResult.
        rechargeViewModel.getRechargeResult(model, this)
    }

    /**
     * Restarting here covers a return from another screen; with the cancel in onStop, the
     * countdown does not run while the activity is stopped.
     */
    override fun onResume() {
        super.onResume()
        // Start timer on resume
        inactivityTimer.cancel()
        inactivityTimer.start()
    }
    override fun onStop() {
        super.onStop()
        // Stop timer on stop
        inactivityTimer.cancel()
    }
    /**
     * Confirmation before leaving with a typed number. Ok opens Welcome_Activity with CLEAR_TOP
     * and NEW_TASK and finishes this screen; Cancel only closes the dialog and keeps the current
     * step. Back presses and outside taps do not close it.
     */
    fun showExitAlert(alertMessage: String, title: String){
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(alertMessage)
        builder.setIcon(resources.getDrawable(R.drawable.alert))
        builder.setCancelable(false)

        builder.setPositiveButton("Ok") { _, _ ->
            val intent = Intent(this, Welcome_Activity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            this@RechargeActivity.startActivity(intent)
            finish()
        }
        builder.setNegativeButton("Cancel") { dialog, _ ->
            dialog.cancel()
        }
        val alertDialog = builder.create()
        alertDialog.show()

    }

    /**
     * Back handling that walks the steps in reverse; checks run in order and the first visible
     * step wins. On the number step with text, only the exit alert shows; with an empty field
     * control falls through to the final else. Example: on the SIM-type step, back shows the
     * amount step; on a result layout or the empty number step, it goes to Welcome_Activity.
     */
    fun navigateBack() {
        // Check the currently visible layout
        if (numberLayout.visibility == View.VISIBLE) {
            if(phoneNumberField.text.toString().length!=0){
                if("BAN" == globalVariable.language){
                    showExitAlert(getString(R.string.recharge_page_leave),getString(R.string.exit_alert))
                }
                else{
                    showExitAlert(getString(R.string.recharge_page_leave_english),getString(R.string.exit_alert_english))
                }
                return
            }
        }
        if (amountLayout.visibility == View.VISIBLE) {
            // If amountLayout is visible, go back to numberLayout
            numberLayout.visibility = View.VISIBLE
            amountLayout.visibility = View.GONE
            simTypeLayout.visibility = View.GONE
            successLayout.visibility =View.GONE
            failedLayout.visibility =View.GONE
        } else if (simTypeLayout.visibility == View.VISIBLE) {
            // If simTypeLayout is visible, go back to amountLayout
            numberLayout.visibility = View.GONE
            amountLayout.visibility = View.VISIBLE
            simTypeLayout.visibility = View.GONE
            successLayout.visibility =View.GONE
            failedLayout.visibility =View.GONE
        } else if (passwordRemarksLayout.visibility == View.VISIBLE) {
            // If passwordRemarksLayout is visible, go back to simTypeLayout
            numberLayout.visibility = View.GONE
            amountLayout.visibility = View.GONE
            simTypeLayout.visibility = View.VISIBLE
            successLayout.visibility =View.GONE
            failedLayout.visibility =View.GONE
            passwordRemarksLayout.visibility = View.GONE
        }else{
            // Otherwise return to the welcome screen
            val intent = Intent(this, Welcome_Activity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
            finish()
        }
    }

    /**
     * super is not called, so the activity finishes only through the paths inside navigateBack.
     */
    override fun onBackPressed() {
        navigateBack()
    }

    // Names the listeners and callbacks use for this screen's members.
    val phoneInput get() = phoneNumberField
    val amountLayoutView get() = amountLayout
    val amountNameView get() = nameAmountText
    val simNameView get() = nameSimText
    val amountNumberView get() = mobileNoAmountText
    val simNumberView get() = mobileNoSimText
    val disabledAlpha get() = dimmedAlpha
    val lo_pn get() = loPn
    val lo_ra get() = loRa
    val pDialog get() = progressDialog
    val typefaceBold get() = boldTypeface
    /**
     * onBackClicked gives outside listeners the same step-aware back handling as the back key;
     * findCachedViewById is a plain pass-through to findViewById.
     */
    fun onBackClicked() = navigateBack()
    fun findCachedViewById(id: Int): View? = findViewById(id)

    companion object {
        @JvmStatic
        fun getGlobalVariable(activity: RechargeActivity): GlobalVariable = activity.globalVariable
    }

}
