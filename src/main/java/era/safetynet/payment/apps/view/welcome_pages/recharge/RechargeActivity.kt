/*
 * Runs a step-by-step mobile top-up screen: the agent enters or picks an 11-digit number, chooses
 * an operator from a bottom-sheet grid, enters an amount, picks prepaid or postpaid, and then
 * confirms with a password and remarks before Recharge_ViewModel sends the request. Each step is a
 * sibling layout switched between VISIBLE and GONE, and navigateBack walks those layouts in
 * reverse. LiveData observers registered in onCreate feed the operator-list, recharge-result and
 * balance responses back into the views. Device contacts are read on the IO dispatcher into
 * contactList and shown in a searchable dialog whose ContactAdapter filters them by name or
 * number. A logout countdown from LogoutUtil is restarted on resume and on every user interaction,
 * and cancelled on stop.
 */
package era.safetynet.payment.apps.view.welcome_pages.recharge

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.provider.ContactsContract
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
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
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bd.ehaquesoft.sweetalert.SweetAlertDialog
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.base.BaseActivity
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.OperatorList_DataModel
import era.safetynet.payment.apps.model.RechargeResult_DataModel
import era.safetynet.payment.apps.model.Recharge_Model
import era.safetynet.payment.apps.util.EncodingUtil
import era.safetynet.payment.apps.util.LogoutUtil
import era.safetynet.payment.apps.util.formatAmount
import era.safetynet.payment.apps.util.isNetworkAvailable
import era.safetynet.payment.apps.util.showErrorDialog
import era.safetynet.payment.apps.util.showNoInternetDialog
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import era.safetynet.payment.apps.viewmodel.Balance_ViewModel
import era.safetynet.payment.apps.viewmodel.Recharge_ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList

/**
 * Implements View.OnClickListener only for the six preset amount buttons, which are registered
 * with this in onCreate, so onClick always receives one of those Buttons.
 */
class RechargeActivity : BaseActivity(), View.OnClickListener {

    private lateinit var phoneNumberInput: EditText
    private lateinit var nextButton: Button
    private lateinit var contactsButton: Button
    private lateinit var mobileNumberNextButton: Button
    private lateinit var mobileChooseNextButton: Button
    private lateinit var paymentMainLayout: View
    private lateinit var contactDialog: Dialog
    private lateinit var contactAdapter: RecyclerView.Adapter<*>
    private lateinit var contactLayoutManager: RecyclerView.LayoutManager
    /**
     * fetchContacts replaces this field with a new list on every call, so a list reference
     * captured earlier, such as the one inside an adapter, keeps the old contents until it is
     * reassigned.
     */
    private var contactList: ArrayList<ContactItem> = ArrayList()
    private lateinit var cancelOperatorButton: Button
    private lateinit var operatorGrid: GridView
    private lateinit var rechargeViewModel: Recharge_ViewModel
    /**
     * Set only in onOperatorSelected and read in submitRecharge, so an operator must be chosen
     * before a recharge is submitted; the step flow only shows the amount step after that choice.
     */
    private lateinit var operatorCode: String
    private lateinit var operatorLogo: ImageView
    private lateinit var amountInput: EditText
    private lateinit var amountNextButton: Button
    private lateinit var amount10Button: Button
    private lateinit var amount20Button: Button
    private lateinit var amount30Button: Button
    private lateinit var amount40Button: Button
    private lateinit var amount50Button: Button
    private lateinit var amount100Button: Button
    private lateinit var amountMobileNoView: TextView
    private lateinit var amountNameView: TextView
    private lateinit var availableBalanceView: TextView
    private lateinit var simTypeLogo: ImageView
    private lateinit var simMobileNoView: TextView
    private lateinit var simNameView: TextView
    private lateinit var prepaidButton: Button
    private lateinit var postpaidButton: Button
    private lateinit var rechargeSubmitButton: Button
    private lateinit var rechargeAmountView: TextView
    private lateinit var rechargeChargeView: TextView
    private lateinit var rechargeTotalView: TextView
    private lateinit var agentNameView: TextView
    private lateinit var agentPhotoView: ImageView
    private lateinit var welcomeMenuView: ImageView
    private lateinit var backButton: ImageView
    private lateinit var balanceViewModel: Balance_ViewModel
    private lateinit var regularTypeface: Typeface
    private lateinit var boldTypeface: Typeface
    private lateinit var passwordRemarksLayout: LinearLayout
    private lateinit var chooseAmountLayout: LinearLayout
    private lateinit var chooseSimTypeLayout: LinearLayout
    private lateinit var rechargeSuccessLayout: LinearLayout
    private lateinit var rechargeFieldLayout: LinearLayout
    private lateinit var chooseNumberLayout: LinearLayout
    private lateinit var rechargeErrorMessageView: TextView
    private lateinit var rechargeSuccessMessageView: TextView
    private lateinit var tryAgainButton: Button
    private lateinit var successBackHomeButton: Button
    private lateinit var globalVariable: GlobalVariable
    private lateinit var passwordInput: TextInputEditText
    private lateinit var remarksInput: TextInputEditText
    private lateinit var submitButton: Button
    private lateinit var phoneNumberLayout: LinearLayout
    private lateinit var rechargeAmountLayout: LinearLayout
    /**
     * Holds the countdown returned by LogoutUtil.timer(...).start(); onResume and
     * onUserInteraction cancel and restart this same instance, and onStop cancels it.
     */
    private lateinit var timer: CountDownTimer
    private lateinit var progressDialog: SweetAlertDialog
    private var unusedFlag = false
    /**
     * Starts true so that the balance fetched on screen open only fills availableBalanceView and
     * leaves the balance button alone. The first response clears it, so every later successful
     * response (one per button tap) also shows the amount on the button.
     */
    private var balanceDelayPending = true
    /**
     * Alpha applied to paymentMainLayout while the operator sheet is expanded; 1.0f is written
     * back whenever the sheet collapses or the operator choice finishes.
     */
    private val disabledAlpha = 0.2f
    /**
     * Sent as the encoded mobile_type of the recharge request; "PRE" is kept unless the postpaid
     * button switches it to "PST", and the prepaid button switches it back.
     */
    private var mobileType = "PRE"
    /**
     * Last amount accepted by confirmAmount, copied into both the amount and total summary views.
     */
    private var amountText = ""

    /**
     * Binds every view first, because the listeners and languageChange read the lateinit fields.
     * It then registers each LiveData observer before, or right after, firing the first balance
     * and operator-list requests, and last starts the contact load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_recharge)
        this.getWindow().addFlags(1024)
        this.phoneNumberLayout = this.findViewById(R.id.lo_pn)
        this.rechargeAmountLayout = this.findViewById(R.id.lo_ra)
        // A tap on an empty part of either container dismisses the soft keyboard through the
        // hideKeyboard extension defined below.
        this.phoneNumberLayout.setOnClickListener { this.phoneNumberLayout.hideKeyboard() }
        this.rechargeAmountLayout.setOnClickListener { this.rechargeAmountLayout.hideKeyboard() }
        this.progressDialog = SweetAlertDialog(this, 5)
        this.progressDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"))
        this.progressDialog.setTitleText("Contacts are loading...")
        this.progressDialog.setCanceledOnTouchOutside(false)
        this.timer = LogoutUtil.timer(this).start()
        this.passwordInput = this.findViewById(R.id.et_recharge_input_password)
        this.remarksInput = this.findViewById(R.id.et_recharge_input_remarks)
        this.submitButton = this.findViewById(R.id.btn_recharge_final_submit)
        this.chooseNumberLayout = this.findViewById(R.id.lo_choose_number)
        this.chooseAmountLayout = this.findViewById(R.id.lo_choose_amount)
        this.chooseSimTypeLayout = this.findViewById(R.id.lo_choose_sim_type)
        this.passwordRemarksLayout = this.findViewById(R.id.lo_password_remarks)
        this.rechargeFieldLayout = this.findViewById(R.id.lo_recharge_filed)
        this.rechargeSuccessLayout = this.findViewById(R.id.lo_recharge_success)
        // The application object must be a GlobalVariable or this cast throws; it supplies the
        // session values (language, agent, device, session, account, user and company fields) used
        // throughout the screen.
        this.globalVariable = this.getApplicationContext() as GlobalVariable
        this.rechargeErrorMessageView = this.findViewById(R.id.tv_rechrage_error_message)
        this.rechargeSuccessMessageView = this.findViewById(R.id.tv_recharge_success_message)
        this.tryAgainButton = this.findViewById(R.id.btn_recharge_try_again)
        this.successBackHomeButton = this.findViewById(R.id.btn_rehcarge_sucessBackhome)
        this.phoneNumberInput = this.findViewById(R.id.et_phone_number)
        // nextButton and mobileChooseNextButton are found by the same id, so they are one Button;
        // setOnClickListener keeps only the last listener set, so taps run the checkMobileNumber
        // handler registered further down.
        this.nextButton = this.findViewById(R.id.btn_recharge_mobile_choose_next)
        this.contactsButton = this.findViewById(R.id.btn_contacts)
        this.mobileNumberNextButton = this.findViewById(R.id.btn_mobile_number_next)
        this.mobileChooseNextButton = this.findViewById(R.id.btn_recharge_mobile_choose_next)
        this.operatorLogo = this.findViewById(R.id.iv_chosen_operator_logo)
        this.amountInput = this.findViewById(R.id.et_amount)
        this.amountNextButton = this.findViewById(R.id.btn_recharge_amount_choose_next)
        this.amount10Button = this.findViewById(R.id.btn_amount_10tk)
        this.amount20Button = this.findViewById(R.id.btn_amount_20tk)
        this.amount30Button = this.findViewById(R.id.btn_amount_30tk)
        this.amount40Button = this.findViewById(R.id.btn_amount_40tk)
        this.amount50Button = this.findViewById(R.id.btn_amount_50tk)
        this.amount100Button = this.findViewById(R.id.btn_amount_100tk)
        this.amountMobileNoView = this.findViewById(R.id.tv_mobile_no_choose_amount)
        this.amountNameView = this.findViewById(R.id.tv_name_choose_amount)
        this.availableBalanceView = this.findViewById(R.id.tv_available_balance)
        this.amount10Button.setOnClickListener(this)
        this.amount20Button.setOnClickListener(this)
        this.amount30Button.setOnClickListener(this)
        this.amount40Button.setOnClickListener(this)
        this.amount50Button.setOnClickListener(this)
        this.amount100Button.setOnClickListener(this)
        this.simTypeLogo = this.findViewById(R.id.iv_chosen_operator_logo_sim_type)
        this.simMobileNoView = this.findViewById(R.id.tv_mobile_no_choose_sim_type)
        this.simNameView = this.findViewById(R.id.tv_name_choose_sim_type)
        this.prepaidButton = this.findViewById(R.id.btn_prepaoid)
        this.postpaidButton = this.findViewById(R.id.btn_postpaid)
        this.rechargeSubmitButton = this.findViewById(R.id.btn_recharge_submit)
        this.rechargeAmountView = this.findViewById(R.id.tv_rec_amount)
        this.rechargeChargeView = this.findViewById(R.id.tv_rec_charge)
        this.rechargeTotalView = this.findViewById(R.id.tv_rec_total_amount)
        this.agentNameView = this.findViewById(R.id.tv_agent_name)
        this.agentPhotoView = this.findViewById(R.id.img_agent_photo)
        this.welcomeMenuView = this.findViewById(R.id.img_welcome_menut)
        this.backButton = this.findViewById(R.id.btn_back)
        this.welcomeMenuView.setOnClickListener {
            this.startActivity(Intent(this, MenuWelcomeActivity::class.java))
        }
        // The agent name is shown only when an agentId is present in the global state; otherwise
        // the layout's own text stays.
        if (this.globalVariable.agentId != null) {
            this.agentNameView.setText(this.globalVariable.agentName)
        }

        // The photo is stored as Base64 text; it is decoded to bytes and then to a bitmap, and any
        // decode failure is swallowed so the layout's default image remains.
        val agentPhoto = this.globalVariable.agentPhoto
        if (agentPhoto != null) {
            try {
                val imageBytes: ByteArray = Base64.decode(agentPhoto, 0)
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                this.agentPhotoView.setImageBitmap(bitmap)
            } catch (e: Exception) {
            }
        }

        this.backButton.setOnClickListener(View.OnClickListener { this@RechargeActivity.navigateBack() })
        this.balanceViewModel = ViewModelProviders.of(this).get(Balance_ViewModel::class.java)
        this.regularTypeface = Typeface.createFromAsset(this.getAssets(), "century_gothic_regular.TTF")
        this.boldTypeface = Typeface.createFromAsset(this.getAssets(), "century_gothic_bold.TTF")
        // With Bengali selected, languageChange swaps in Bengali strings; otherwise only the bold
        // font is applied to the agent name and balance button. languageChange is called again
        // later in onCreate regardless.
        if ("BAN" == this.globalVariable.language) {
            this.languageChange()
        } else {
            this.agentNameView.setTypeface(this.boldTypeface)
            (this.findViewById(R.id.btnBalance) as Button).setTypeface(this.boldTypeface)
        }

        // bindProgressButton ties the button to this activity's lifecycle so showProgress and
        // hideProgress can animate on it, and attachTextChangeAnimator animates the label changes
        // they cause.
        bindProgressButton(this.findViewById<Button>(R.id.btnBalance))
        this.findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()
        (this.findViewById(R.id.btnBalance) as Button).setOnClickListener {
            showBalance() }
        // Every balance response, both the automatic one below and those from taps, is routed to
        // showBalanceOnButton, which uses balanceDelayPending to tell them apart.
        this.balanceViewModel.balanceLiveData.observe(this, Observer {
            showBalanceOnButton(it)
        })
        // Requests the balance once on open with the same encoded fields as showBalance; with
        // balanceDelayPending still true, its response only fills availableBalanceView.
        val model: Balance_Model = Balance_Model()
        model.request_code = EncodingUtil.encode("1")
        model.deviceid = EncodingUtil.encode(this.globalVariable.deviceId)
        model.session_id = EncodingUtil.encode(this.globalVariable.sessionId)
        model.account_no = EncodingUtil.encode(this.globalVariable.accountNo)
        this.balanceViewModel.loadBalance(model, this)
        this.amountNextButton.setOnClickListener { confirmAmount() }
        this.amountInput.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // If the field has no right-hand drawable, the array slot is null and the bounds
                // lookup throws; the catch then lets the method return false, so the EditText
                // handles the touch as usual. Example: right edge 1000 with a 60-wide drawable
                // accepts a release at a raw x of 940 or more.
                try {
                    // a tap on the right-hand drawable confirms the amount
                    if (event.action == 1 && event.getRawX() >= amountInput.getRight() - amountInput.getCompoundDrawables()[2].getBounds().width()) {
                        confirmAmount()
                        return true
                    }
                } catch (e: Exception) {
                }

                return false
            }
        })
        this.cancelOperatorButton = this.findViewById(R.id.btn_recharge_choose_operator_cancel)
        this.setLo_payment_main_layout(this.findViewById(R.id.lo_payment_main_layout))
        this.operatorGrid = this.findViewById(R.id.gv_operators)
        val bottomSheet = this.findViewById<ConstraintLayout>(R.id.bottom_sheet_layout)
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
        this.nextButton.setOnClickListener {
            this.phoneNumberInput.setError(null as CharSequence?)
            this.phoneNumberInput.hideKeyboard()
            if (this.phoneNumberInput.getText().toString().isNotEmpty()) {
                if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                    this.paymentMainLayout.setAlpha(disabledAlpha)
                    this.paymentMainLayout.setEnabled(false)
                    this.setPhoneNumberEnabled(false)
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                    this.paymentMainLayout.setAlpha(1.0f)
                    this.paymentMainLayout.setEnabled(true)
                    this.setPhoneNumberEnabled(true)
                }
            } else {
                if ("BAN" == this.globalVariable.language) {
                    this.phoneNumberInput.setError(this.getString(R.string.enter_first_mobile_number))
                } else {
                    this.phoneNumberInput.setError(this.getString(R.string.enter_mobile_number_first_english))
                }
                this.phoneNumberInput.requestFocus()
            }
        }
        this.mobileNumberNextButton.setOnClickListener {
            checkMobileNumber() }
        this.mobileChooseNextButton.setOnClickListener { checkMobileNumber() }
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}
            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
        // Collapses the sheet, restores full opacity and unlocks the number field without changing
        // the chosen step layout.
        this.cancelOperatorButton.setOnClickListener {
            behavior.setState(4)
            this.paymentMainLayout.setAlpha(1.0f)
            this.setPhoneNumberEnabled(true)
        }
        // ViewModelProviders.of(this) scopes the ViewModel to this activity, so its LiveData
        // outlives configuration changes while the observers are tied to this activity's
        // lifecycle.
        val rechargeViewModel1 = ViewModelProviders.of(this).get(Recharge_ViewModel::class.java)
        this.rechargeViewModel = rechargeViewModel1
        rechargeViewModel1.rechargeResult.observe(this, Observer {
            onRechargeResult(it)
        })
        this.rechargeViewModel.operatorList.observe(this, Observer {
            onOperatorsLoaded(it)
        })
        // Request code "1" on Recharge_Model asks for the operator list; the response reaches
        // onOperatorsLoaded through the operatorList observer registered just above.
        val rechargeOperatorObj = Recharge_Model()
        rechargeOperatorObj.setRequest_code(EncodingUtil.encode("1"))
        this.rechargeViewModel.loadOperatorList(rechargeOperatorObj, this)
        this.prepaidButton.setOnClickListener { onPrepaidSelected(it) }
        this.postpaidButton.setOnClickListener { onPostpaidSelected(it) }
        this.rechargeSubmitButton.setOnClickListener { showPasswordStep() }
        this.submitButton.setOnClickListener { onSubmitClick(it) }
        Typeface.createFromAsset(this.getAssets(), "century_gothic_regular.TTF")
        Typeface.createFromAsset(this.getAssets(), "century_gothic_bold.TTF")
        val mobileRechargeTitle = this.findViewById<TextView>(R.id.tv_mobile_recharge_title)
        val mobileRechargeSubtitle = this.findViewById<TextView>(R.id.tv_mobile_recharge_subtitle)
        val amountHeader = this.findViewById<TextView>(R.id.tv_amount_header)
        val menuAmountHeader = this.findViewById<TextView>(R.id.tv_menu_amount_header)
        val menuInternetHeader = this.findViewById<TextView>(R.id.tv_menu_internet_header)
        val menuMinuteHeader = this.findViewById<TextView>(R.id.tv_menu_minute_header)
        val menuCallRateHeader = this.findViewById<TextView>(R.id.tv_menu_callrate_header)
        val amountInputHeader = this.findViewById<TextView>(R.id.tv_amount_input_header)
        val chooseAmountHeader = this.findViewById<TextView>(R.id.tv_choose_amount_header)
        val availableBalanceHeader = this.findViewById<TextView>(R.id.tv_available_balance_header)
        val availableBalanceTk = this.findViewById<TextView>(R.id.tv_available_balance_tk)
        val simTypeHeader = this.findViewById<TextView>(R.id.tv_sim_type_header)
        val rechargeAmountHeading = this.findViewById<TextView>(R.id.tv_rec_amount_heading)
        val rechargeChargeHeading = this.findViewById<TextView>(R.id.tv_rec_charge_heading)
        val rechargeTotalHeading = this.findViewById<TextView>(R.id.tv_rec_total_amount_heading)
        val chooseTypeHeading = this.findViewById<TextView>(R.id.tv_choose_type_heading)
        val successHeading = this.findViewById<TextView>(R.id.tv_success_heading)
        val rechargeErrorHeading = this.findViewById<TextView>(R.id.tv_recharge_error)
        val passwordHeading = this.findViewById<TextView>(R.id.text_recharge_input_password_heading)
        val remarksHeading = this.findViewById<TextView>(R.id.et_recharge_input_remarks_heading)
        // Runs again after all views are bound, so whichever language branch applies now covers
        // every field, including those assigned after the first call.
        this.languageChange()
        // Tapping the chosen operator logo returns to the number step and toggles the operator
        // sheet, using the same open and close pattern as checkMobileNumber.
        this.operatorLogo.setOnClickListener {
            this.chooseNumberLayout.setVisibility(View.VISIBLE)
            this.chooseAmountLayout.setVisibility(View.GONE)
            this.chooseSimTypeLayout.setVisibility(View.GONE)
            this.rechargeSuccessLayout.setVisibility(View.GONE)
            this.rechargeFieldLayout.setVisibility(View.GONE)
            if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                this.paymentMainLayout.setAlpha(disabledAlpha)
                this.paymentMainLayout.setEnabled(false)
                this.setPhoneNumberEnabled(false)
            } else {
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                this.paymentMainLayout.setAlpha(1.0f)
                this.paymentMainLayout.setEnabled(true)
                this.setPhoneNumberEnabled(true)
            }
        }
        // Returns from the failure layout to the SIM-type step, keeping the number, operator and
        // amount already chosen so only the type and password need re-entry.
        this.tryAgainButton.setOnClickListener {
            this.chooseNumberLayout.setVisibility(View.GONE)
            this.chooseAmountLayout.setVisibility(View.GONE)
            this.chooseSimTypeLayout.setVisibility(View.VISIBLE)
            this.rechargeSuccessLayout.setVisibility(View.GONE)
            this.rechargeFieldLayout.setVisibility(View.GONE)
        }
        this.successBackHomeButton.setOnClickListener { onBackHome() }
        // loadContacts is a suspend function, so it is started in a main-thread coroutine and
        // switches to Dispatchers.IO for the contact query itself.
        CoroutineScope(Dispatchers.Main).launch {
            loadContacts()
        }
        this.contactsButton.setOnClickListener { onContactsClick(it) }
        this.phoneNumberInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // Once more than three characters are typed, an invalid prefix cuts the text
                    // back to the first three. Example: "0121" becomes "012"; the setText fires
                    // this watcher again, but three characters skip both checks, so it does not
                    // loop.
                    if (editable.length > 3 && !isValidPrefix(editable.toString())) {
                        phoneNumberInput.setText(
                            editable.toString().substring(0, 3)
                        )
                        phoneNumberInput.setSelection(3)
                        if ("BAN" == globalVariable.language) {
                            phoneNumberInput.setError(getString(R.string.number_start))
                        } else {
                            phoneNumberInput.setError(getString(R.string.number_start_english))
                        }
                    }
                    // Caps the input at 11 characters. Example: a 12-character paste is cut to its
                    // first 11, and the re-entrant call then sees exactly 11 and leaves it
                    // unchanged.
                    if (editable.length > 11) {
                        phoneNumberInput.setText(
                            editable.toString().substring(0, 11)
                        )
                        phoneNumberInput.setSelection(11)
                        if ("BAN" == globalVariable.language) {
                            phoneNumberInput.setError(getString(R.string.hiest_11digit))
                        } else {
                            phoneNumberInput.setError(getString(R.string.highest_11_digit_english))
                        }
                    }
                }
            }
        })
        Log.e("Brand", Build.BRAND + "_" + Build.MODEL)
        this.amountInput.addTextChangedListener(AmountTextWatcher(this.amountInput))
        // IME_ACTION_NEXT confirms the amount, and returning true consumes the action so the
        // keyboard does not move focus elsewhere.
        this.amountInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                confirmAmount()
                return@setOnEditorActionListener true
            }
            false
        }
        // The keyboard's next action validates the number the same way as the next button does.
        this.phoneNumberInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                checkMobileNumber()
                return@setOnEditorActionListener true
            }
            false
        }
    }

    /**
     * Called once from onCreate to store the main layout that is dimmed while the operator sheet
     * is open.
     */
    fun setLo_payment_main_layout(view: View) {
        this.paymentMainLayout = view
    }

    /**
     * Locks the number field while the operator sheet is expanded and unlocks it when the sheet
     * closes or an operator is picked.
     */
    fun setPhoneNumberEnabled(enabled: Boolean) {
        this.phoneNumberInput.setEnabled(enabled)
    }

    /**
     * Chooses a localized title and message and then opens the contact picker built by showAlert.
     */
    private fun onContactsClick(view: View) {
        this.progressDialog.show()
        this.progressDialog.dismiss()
        val message: String
        val title: String
        if ("BAN" == this.globalVariable.language) {
            message = this.getString(R.string.select_contact)
            title = this.getString(R.string.contact_bangla)
        } else {
            message = this.getString(R.string.select_contact_english)
            title = this.getString(R.string.contact_english)
        }
        this.showAlert(message, title)
    }

    /**
     * out_code "0", compared case-sensitively, shows the success layout with the server message;
     * any other code shows the failure layout with its message. A null model changes nothing, so
     * the password step stays visible.
     */
    private fun onRechargeResult(model: RechargeResult_DataModel?) {
        if (model != null) {
            Log.e("rechargeReq", "Out Code: " + model.out_code + " Message: " + model.out_message)
            if (model.out_code.equals("0", false)) {
                chooseNumberLayout.visibility = View.GONE
                chooseAmountLayout.visibility = View.GONE
                chooseSimTypeLayout.visibility = View.GONE
                rechargeSuccessLayout.visibility = View.VISIBLE
                rechargeFieldLayout.visibility = View.GONE
                passwordRemarksLayout.visibility = View.GONE
                rechargeSuccessMessageView.text = model.out_message.toString()
            } else {
                chooseNumberLayout.visibility = View.GONE
                chooseAmountLayout.visibility = View.GONE
                chooseSimTypeLayout.visibility = View.GONE
                rechargeSuccessLayout.visibility = View.GONE
                rechargeFieldLayout.visibility = View.VISIBLE
                passwordRemarksLayout.visibility = View.GONE
                rechargeErrorMessageView.text = model.out_message.toString()
            }
        }
    }

    /**
     * Copies each operator's code and name into new models, logging them, and hands the copy to
     * showOperators. A null list leaves the grid empty.
     */
    private fun onOperatorsLoaded(list: List<OperatorList_DataModel>?) {
        val operators = ArrayList<OperatorList_DataModel>()
        if (list != null) {
            for (i in 0 until list.size) {
                operators.add(OperatorList_DataModel(list[i].operator_code.toString(), list[i].operator_name.toString()))
                Log.e("operatorList", "Opt Code: " + list[i].operator_code + " Name: " + list[i].operator_name)
            }
            showOperators(operators)
        }
    }

    /**
     * Builds three lists that share one index per grid tile: logo, display name and code. The
     * click handler looks up the code and logo by the tapped position. Example: code "3" gets its
     * mapped logo, and any code outside 1, 2, 3, 5 and 6 gets the not-found image. Every "Phone"
     * in a name is shortened to "P..".
     */
    private fun showOperators(list: ArrayList<OperatorList_DataModel>) {
        val images = ArrayList<Int>()
        val names = ArrayList<String>()
        val codes = ArrayList<String>()
        for (i in 0 until list.size) {
            val code = list[i].operator_code.toString()
            names.add(list[i].operator_name.toString().replace("Phone", "P.."))
            codes.add(code)
            images.add(
                when (code) {
                    "1" -> R.drawable.recharge_splogo_gp
                    "2" -> R.drawable.recharge_splogo_bl
                    "3" -> R.drawable.recharge_splogo_robi
                    "6" -> R.drawable.recharge_splogo_artl
                    "5" -> R.drawable.recharge_splogo_tltk
                    else -> R.drawable.recharge_operator_not_found
                }
            )
        }

        // The adapter gets only logos and names; the codes stay in the click lambda's closure.
        val adapter = OperatorAdapter(this, images, names)
        operatorGrid.adapter = adapter
        operatorGrid.setOnItemClickListener { _, _, position, _ ->
            onOperatorSelected(codes, images, position)
        }
    }

    /**
     * With no number entered, shows the localized error, restores the main layout and keeps the
     * sheet as it is. Otherwise it stores the operator code, collapses the sheet, moves to the
     * amount step and copies the number and logo into the amount and SIM-type headers.
     */
    private fun onOperatorSelected(codes: ArrayList<String>, images: ArrayList<Int>, position: Int) {
        if (this.phoneNumberInput.text.toString().isEmpty()) {
            if ("BAN" == this.globalVariable.language) {
                this.phoneNumberInput.setError(this.getString(R.string.enter_first_mobile_number))
            } else {
                this.phoneNumberInput.setError(this.getString(R.string.enter_mobile_number_first_english))
            }
            this.phoneNumberInput.requestFocus()
            this.paymentMainLayout.setAlpha(1.0f)
            this.setPhoneNumberEnabled(true)
        } else {
            // position indexes the same parallel lists built in showOperators, so the code and
            // logo always match the tapped tile.
            this.operatorCode = codes[position].toString()
            this.phoneNumberInput.setError(null as CharSequence?)
            this.phoneNumberInput.hideKeyboard()
            this.paymentMainLayout.setAlpha(1.0f)
            this.setPhoneNumberEnabled(true)
            // BottomSheetBehavior.from reads the behavior attached to the sheet's layout params,
            // so this is the same behavior object that onCreate configured.
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(findViewById<ConstraintLayout>(R.id.bottom_sheet_layout))
            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            this.chooseNumberLayout.setVisibility(View.GONE)
            this.chooseSimTypeLayout.setVisibility(View.GONE)
            this.chooseAmountLayout.setVisibility(View.VISIBLE)
            val imageId = images[position]
            this.amountMobileNoView.setText(this.phoneNumberInput.text.toString())
            this.simMobileNoView.setText(this.phoneNumberInput.text.toString())
            this.operatorLogo.background = this.resources.getDrawable(imageId)
            this.simTypeLogo.background = this.resources.getDrawable(imageId)
        }
    }

    /**
     * Highlights prepaid, dims postpaid and sets mobileType to "PRE" for the next submitRecharge.
     */
    private fun onPrepaidSelected(view: View) {
        prepaidButton.background = this.resources.getDrawable(R.drawable.login_button_background)
        prepaidButton.setTextColor(this.resources.getColor(R.color.white))
        postpaidButton.background = this.resources.getDrawable(R.drawable.not_selected_button_background)
        postpaidButton.setTextColor(this.resources.getColor(R.color.recharge_text_color))
        mobileType = "PRE"
    }

    /**
     * Mirror of onPrepaidSelected: highlights postpaid and sets mobileType to "PST".
     */
    private fun onPostpaidSelected(view: View) {
        postpaidButton.background = this.resources.getDrawable(R.drawable.login_button_background)
        postpaidButton.setTextColor(this.resources.getColor(R.color.white))
        prepaidButton.background = this.resources.getDrawable(R.drawable.not_selected_button_background)
        prepaidButton.setTextColor(this.resources.getColor(R.color.recharge_text_color))
        mobileType = "PST"
    }

    /**
     * Shows only the password and remarks layout and focuses the password field; onSubmitClick
     * then validates it.
     */
    private fun showPasswordStep() {
        chooseNumberLayout.visibility = View.GONE
        chooseAmountLayout.visibility = View.GONE
        chooseSimTypeLayout.visibility = View.GONE
        rechargeSuccessLayout.visibility = View.GONE
        rechargeFieldLayout.visibility = View.GONE
        passwordRemarksLayout.visibility = View.VISIBLE
        passwordInput.requestFocus()
    }

    /**
     * Request code "2" marks a recharge submission, as opposed to the "1" used for the operator
     * list. Every field is passed through EncodingUtil.encode, session values come from
     * globalVariable, and the amount is read back from rechargeTotalView, which confirmAmount
     * filled, and run through formatAmount.
     */
    private fun submitRecharge() {
        val rechargeOperatorObj = Recharge_Model()
        rechargeOperatorObj.setRequest_code(EncodingUtil.encode("2"))
        rechargeOperatorObj.setUserid(EncodingUtil.encode(globalVariable.userId))
        rechargeOperatorObj.setDeviceid(EncodingUtil.encode(globalVariable.deviceId))
        rechargeOperatorObj.setSession_id(EncodingUtil.encode(globalVariable.sessionId))
        rechargeOperatorObj.setPassword(EncodingUtil.encode(passwordInput.text.toString()))
        rechargeOperatorObj.setCompany_code(EncodingUtil.encode(globalVariable.companyCode))
        rechargeOperatorObj.setMerchant_account_no(EncodingUtil.encode(globalVariable.accountNo))
        rechargeOperatorObj.setAmount(EncodingUtil.encode(formatAmount(rechargeTotalView.text.toString())))
        rechargeOperatorObj.setOperator_code(EncodingUtil.encode(operatorCode))
        rechargeOperatorObj.setMobile_type(EncodingUtil.encode(mobileType))
        rechargeOperatorObj.setMobile_number(EncodingUtil.encode(phoneNumberInput.text.toString()))
        rechargeOperatorObj.setRemarks(EncodingUtil.encode("Recharge Request to " + phoneNumberInput.text))

        // The outcome arrives asynchronously through the rechargeResult observer, which calls
        // onRechargeResult.
        rechargeViewModel.rechargeRequest(rechargeOperatorObj, this)
    }

    /**
     * Checks the password first and then the remarks; the first empty field gets a localized error
     * and focus, and submitRecharge runs only when both hold text.
     */
    private fun onSubmitClick(view: View) {
        if (passwordInput.text.toString().isEmpty()) {
            if ("BAN" == globalVariable.language) {
                passwordInput.error = getString(R.string.enter_pass)
            } else {
                passwordInput.error = getString(R.string.enter_pass_english_first)
            }
            passwordInput.requestFocus()
        } else if (remarksInput.text.toString().isEmpty()) {
            if ("BAN" == globalVariable.language) {
                remarksInput.error = getString(R.string.first_comment)
            } else {
                remarksInput.error = getString(R.string.first_remarks)
            }
            remarksInput.requestFocus()
        } else {
            submitRecharge()
        }
    }
    /**
     * Builds the contact picker. The RecyclerView first shows whatever contactList holds, and a
     * coroutine re-reads the device contacts on IO and swaps the fresh list in. Picking a row
     * writes its number into the phone field and closes the dialog. The dialog cannot be dismissed
     * by tapping outside it; only its button or a selection closes it.
     */
    private fun showAlert(message: String, title: String) {
        val regularTypeface = Typeface.createFromAsset(this.getAssets(), "century_gothic_regular.TTF")
        val boldTypeface = Typeface.createFromAsset(this.getAssets(), "century_gothic_bold.TTF")
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.recharge_contact_dialog_view, null, false)
        val searchInput = dialogView.findViewById<EditText>(R.id.et_phone_number_idalog)
        val contactHeading = dialogView.findViewById<TextView>(R.id.tv_mobile_recharge_search_title)
        val selectionError = dialogView.findViewById<TextView>(R.id.tv_selection_error)
        searchInput.setTypeface(boldTypeface)
        contactHeading.setTypeface(boldTypeface)
        selectionError.setTypeface(regularTypeface)
        this.contactLayoutManager = LinearLayoutManager(this, 1, false)
        // Writing the number into phoneNumberInput triggers its TextWatcher, so a stored number
        // whose first three characters are not 013 to 019, such as one with a country prefix, is
        // cut to those three characters.
        this.contactAdapter = ContactAdapter(boldTypeface, this.contactList, object : ContactAdapter.ContactSelectListener {
                override fun onContactSelected(item: ContactItem) {
                    selectionError.visibility = View.GONE
                    this@RechargeActivity.phoneNumberInput.setText(item.number)
                    this@RechargeActivity.contactDialog.dismiss()
                }
            },
        )
        val contactsView = dialogView.findViewById<RecyclerView>(R.id.rv_contacts_dialog)
        contactsView.setHasFixedSize(true)
        contactsView.setLayoutManager(this.contactLayoutManager)
        contactsView.setAdapter(this.contactAdapter)
        // fetchContacts reassigns contactList, so both the adapter's master list and its filtered
        // list are pointed at the new list before notifyDataSetChanged. This runs back on the main
        // thread after withContext returns.
        CoroutineScope(Dispatchers.Main).launch {
            withContext(Dispatchers.IO) {
                fetchContacts()
            }
            (contactAdapter as ContactAdapter).contacts = contactList
            (contactAdapter as ContactAdapter).setFilteredContacts(contactList)
            contactAdapter.notifyDataSetChanged()
        }

        // Each keystroke runs the adapter's Filter, which matches asynchronously and publishes the
        // result on the main thread.
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                (contactAdapter as ContactAdapter).filter.filter(charSequence.toString())
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        builder.setView(dialogView)
        builder.setIcon(this.resources.getDrawable(R.drawable.alert))
        builder.setCancelable(false)
        builder.setPositiveButton("Cancel") { i,
                                              i2 ->
            i.cancel()
        }
        // Kept in a field because the row-selection listener created above dismisses it after the
        // dialog exists.
        this.contactDialog = builder.create()
        this.contactDialog.show()
    }

    /**
     * OK starts Welcome_Activity with the given flags and finishes this screen; Cancel only closes
     * the dialog and leaves the current step untouched.
     */
    private fun showExitAlert(message: String, title: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setIcon(this.resources.getDrawable(R.drawable.alert))
        builder.setCancelable(false)
        builder.setPositiveButton("Ok") { _, _ ->
            val intent: Intent = Intent(this, Welcome_Activity::class.java).addFlags(67108864).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK
            )
            this.startActivity(intent)
            this.finish()
        }
        builder.setNegativeButton("Cancel") { dialog, _ -> dialog.cancel() }
        builder.create().show()
    }

    /**
     * A non-empty amount moves to the SIM-type step and copies the text into both the amount and
     * total summary views, leaving the charge view as it is. An empty field gets a localized error
     * and focus instead.
     */
    private fun confirmAmount() {
        if (this.amountInput.text.toString().isNotEmpty()) {
            amountInput.error = null
            amountInput.hideKeyboard()
            chooseNumberLayout.visibility = View.GONE
            chooseAmountLayout.visibility = View.GONE
            chooseSimTypeLayout.visibility = View.VISIBLE
            amountText = amountInput.text.toString()
            rechargeAmountView.text = amountText
            rechargeTotalView.text = amountText
        } else {
            if ("BAN" == globalVariable.language) {
                amountInput.error = getString(R.string.enter_amont_first)
            } else {
                amountInput.error = getString(R.string.enter_amount_first_english)
            }
            amountInput.requestFocus()
        }
    }

    /**
     * The checks run in this order: on the number step with text entered, it asks before leaving;
     * then amount goes back to number, SIM type to amount, and password to SIM type. Anything
     * else, such as an empty number step or the success or failure layout, goes straight to
     * Welcome_Activity and finishes.
     */
    private fun navigateBack() {
        if (this.chooseNumberLayout.getVisibility() == 0 && phoneNumberInput.text.toString().isNotEmpty()) {
            val message = if ("BAN" == this.globalVariable.language) this.getString(R.string.recharge_page_leave) else this.getString(
                R.string.recharge_page_leave_english
            )
            val title = if ("BAN" == this.globalVariable.language) this.getString(R.string.exit_alert) else this.getString(
                R.string.exit_alert_english
            )
            this.showExitAlert(message, title)
        } else {
            if (this.chooseAmountLayout.getVisibility() == 0) {
                this.chooseNumberLayout.setVisibility(View.VISIBLE)
                this.chooseAmountLayout.setVisibility(View.GONE)
                this.chooseSimTypeLayout.setVisibility(View.GONE)
                this.rechargeSuccessLayout.setVisibility(View.GONE)
                this.rechargeFieldLayout.setVisibility(View.GONE)
            } else if (this.chooseSimTypeLayout.getVisibility() == 0) {
                this.chooseNumberLayout.setVisibility(View.GONE)
                this.chooseAmountLayout.setVisibility(View.VISIBLE)
                this.chooseSimTypeLayout.setVisibility(View.GONE)
                this.rechargeSuccessLayout.setVisibility(View.GONE)
                this.rechargeFieldLayout.setVisibility(View.GONE)
            } else if (this.passwordRemarksLayout.getVisibility() == 0) {
                this.chooseNumberLayout.setVisibility(View.GONE)
                this.chooseAmountLayout.setVisibility(View.GONE)
                this.chooseSimTypeLayout.setVisibility(View.VISIBLE)
                this.rechargeSuccessLayout.setVisibility(View.GONE)
                this.rechargeFieldLayout.setVisibility(View.GONE)
                this.passwordRemarksLayout.setVisibility(View.GONE)
            } else {
                val intent: Intent = Intent(this, Welcome_Activity::class.java).addFlags(67108864).addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                )
                this.startActivity(intent)
                finish()
            }
        }
    }

    /**
     * The Bengali branch replaces only label text and the English branch replaces only fonts, so
     * English keeps the layout's own strings and Bengali keeps default fonts. Each findViewById
     * cast throws if its id is absent from the layout.
     */
    fun languageChange() {
        if ("BAN" == this.globalVariable.language) {
            (this.findViewById(R.id.txtOperator) as TextView).text = this.getString(R.string.select_operator)
            (this.findViewById(R.id.btnBalance) as Button).text = this.getString(R.string.tab_for_balance_ban)
            (this.findViewById(R.id.tv_mobile_recharge_title) as TextView).text = this.getString(
                R.string.mobile_recharge_r
            )
            (this.findViewById(R.id.tv_mobile_recharge_subtitle) as TextView).text = this.getString(R.string.mobile_number_enter_r)
            this.phoneNumberInput.hint = this.getString(R.string.highest_11_digit)
            this.contactsButton.text = this.getString(R.string.contact_r)
            this.mobileChooseNextButton.text = this.getString(R.string.next_bangla)
            (this.findViewById(R.id.tv_amount_header) as TextView).text = this.getString(R.string.mobile_recharge_lable)
            (this.findViewById(R.id.tv_menu_amount_header) as TextView).text = this.getString(R.string.amount_r)
            (this.findViewById(R.id.tv_menu_internet_header) as TextView).text = this.getString(R.string.internet_r)
            (this.findViewById(R.id.tv_menu_minute_header) as TextView).text = this.getString(R.string.min_r)
            (this.findViewById(R.id.tv_menu_callrate_header) as TextView).text = this.getString(R.string.call_rate_offer_r)
            (this.findViewById(R.id.tv_amount_input_header) as TextView).text = this.getString(R.string.amount_enter_r)
            (this.findViewById(R.id.tv_choose_amount_header) as TextView).text = this.getString(R.string.select_amount_r)
            (this.findViewById(R.id.tv_available_balance_header) as TextView).text = this.getString(R.string.enough_money)
            this.amountNextButton.text = this.getString(R.string.next_bangla)
            (this.findViewById(R.id.tv_sim_type_header) as TextView).text = this.getString(R.string.mobile_recharge_lable)
            (this.findViewById(R.id.tv_rec_amount_heading) as TextView).text = this.getString(
                R.string.amount_money_bangla
            )
            (this.findViewById(R.id.tv_rec_charge_heading) as TextView).text = this.getString(R.string.charge_money)
            (this.findViewById(R.id.tv_rec_total_amount_heading) as TextView).text = this.getString(R.string.total_money)
            (this.findViewById(R.id.tv_choose_type_heading) as TextView).text = this.getString(R.string.select_type_r)
            this.prepaidButton.text = this.getString(R.string.prepaid_r)
            this.postpaidButton.text = this.getString(R.string.postpaid_r)
            this.rechargeSubmitButton.text = this.getString(R.string.sent_r)
            (this.findViewById(R.id.text_recharge_input_password_heading) as TextView).text = this.getString(
                R.string.password_r
            )
            (this.findViewById(R.id.et_recharge_input_remarks_heading) as TextView).text = this.getString(
                R.string.comment_r
            )
            this.submitButton.text = this.getString(R.string.sent_r)
            (this.findViewById(R.id.tv_success_heading) as TextView).text = this.getString(R.string.congrates)
            this.successBackHomeButton.text = this.getString(
                R.string.back_to_home
            )
            (this.findViewById(R.id.tv_recharge_error) as TextView).text = this.getString(R.string.failed)
            this.tryAgainButton.text = this.getString(R.string.again_try)
            this.passwordInput.hint = this.getString(R.string.enter_pass_r)
            this.remarksInput.hint = this.getString(R.string.enter_cmt)
        } else {
            (this.findViewById(R.id.tv_mobile_recharge_title) as TextView).setTypeface(this.boldTypeface)
            (this.findViewById(R.id.tv_mobile_recharge_subtitle) as TextView).setTypeface(this.regularTypeface)
            this.phoneNumberInput.setTypeface(this.regularTypeface)
            this.contactsButton.setTypeface(this.boldTypeface)
            this.mobileChooseNextButton.setTypeface(this.boldTypeface)
            (this.findViewById(R.id.tv_amount_header) as TextView).setTypeface(this.boldTypeface)
            this.amountNameView.setTypeface(this.boldTypeface)
            this.amountMobileNoView.setTypeface(this.boldTypeface)
            (this.findViewById(R.id.tv_menu_amount_header) as TextView).setTypeface(this.boldTypeface)
            (this.findViewById(R.id.tv_menu_internet_header) as TextView).setTypeface(this.boldTypeface)
            (this.findViewById(R.id.tv_menu_minute_header) as TextView).setTypeface(this.boldTypeface)
            (this.findViewById(R.id.tv_menu_callrate_header) as TextView).setTypeface(this.boldTypeface)
            (this.findViewById(R.id.tv_amount_input_header) as TextView).setTypeface(this.regularTypeface)
            (this.findViewById(R.id.tv_choose_amount_header) as TextView).setTypeface(this.regularTypeface)
            (this.findViewById(R.id.tv_available_balance_header) as TextView).setTypeface(this.boldTypeface)
            this.availableBalanceView.setTypeface(this.boldTypeface)
            (this.findViewById(R.id.tv_available_balance_tk) as TextView).setTypeface(this.boldTypeface)
            this.amountInput.setTypeface(this.regularTypeface)
            this.amount10Button.setTypeface(this.regularTypeface)
            this.amount20Button.setTypeface(this.regularTypeface)
            this.amount30Button.setTypeface(this.regularTypeface)
            this.amount40Button.setTypeface(this.regularTypeface)
            this.amount50Button.setTypeface(this.regularTypeface)
            this.amount100Button.setTypeface(this.regularTypeface)
            this.amountNextButton.setTypeface(this.boldTypeface)
            (this.findViewById(R.id.tv_sim_type_header) as TextView).setTypeface(this.boldTypeface)
            this.simNameView.setTypeface(this.boldTypeface)
            this.simMobileNoView.setTypeface(this.boldTypeface)
            this.rechargeAmountView.setTypeface(this.regularTypeface)
            (this.findViewById(R.id.tv_rec_amount_heading) as TextView).setTypeface(this.regularTypeface)
            this.rechargeChargeView.setTypeface(this.regularTypeface)
            (this.findViewById(R.id.tv_rec_charge_heading) as TextView).setTypeface(this.regularTypeface)
            this.rechargeTotalView.setTypeface(this.regularTypeface)
            (this.findViewById(R.id.tv_rec_total_amount_heading) as TextView).setTypeface(this.regularTypeface)
            (this.findViewById(R.id.tv_choose_type_heading) as TextView).setTypeface(this.boldTypeface)
            this.prepaidButton.setTypeface(this.regularTypeface)
            this.postpaidButton.setTypeface(this.regularTypeface)
            this.rechargeSubmitButton.setTypeface(this.regularTypeface)
            (this.findViewById(R.id.tv_success_heading) as TextView).setTypeface(this.boldTypeface)
            this.rechargeSuccessMessageView.setTypeface(this.regularTypeface)
            this.successBackHomeButton.setTypeface(this.regularTypeface)
            (this.findViewById(R.id.tv_recharge_error) as TextView).setTypeface(this.boldTypeface)
            this.rechargeErrorMessageView.setTypeface(this.regularTypeface)
            this.tryAgainButton.setTypeface(this.regularTypeface)
            (this.findViewById(R.id.text_recharge_input_password_heading) as TextView).setTypeface(this.regularTypeface)
            (this.findViewById(R.id.et_recharge_input_remarks_heading) as TextView).setTypeface(this.regularTypeface)
            this.passwordInput.setTypeface(this.regularTypeface)
            this.remarksInput.setTypeface(this.regularTypeface)
            this.submitButton.setTypeface(this.regularTypeface)
        }
    }

    /**
     * Copies the tapped preset button's label into the amount field and puts the cursor at its
     * end; the cast assumes only Buttons are registered, and any failure is only logged.
     */
    override fun onClick(v: View?) {
        val it = v as Button

        try {
            this.amountInput.setText(  it.text.toString())
            this.amountInput.setSelection( it.text.toString().length)
        } catch (e: Exception) {
            Log.e("amount", "Activity-$e")
        }
    }

    /**
     * When offline, it shows the no-internet dialog and sends nothing. Otherwise it shows a
     * spinner on the button, disables it and sends the same balance request used on open.
     */
    private fun showBalance() {
        if (!isNetworkAvailable(this)) {
            showNoInternetDialog(this)
        } else {
            if ("BAN" == this.globalVariable.language) {
                this.findViewById<Button>(R.id.btnBalance).showProgress {
                    progressColor = Color.WHITE
                }
            } else {
                this.findViewById<Button>(R.id.btnBalance).showProgress {
                    progressColor = Color.WHITE
                }
            }
            // The button stays disabled until the response is handled, so repeated taps do not queue
            // more balance requests while one is on screen.
            this.findViewById<Button>(R.id.btnBalance).isEnabled = false
            val model: Balance_Model = Balance_Model()
            model.request_code = EncodingUtil.encode("1")
            model.deviceid = EncodingUtil.encode(this.globalVariable.deviceId)
            model.session_id = EncodingUtil.encode(this.globalVariable.sessionId)
            model.account_no = EncodingUtil.encode(this.globalVariable.accountNo)
            this.balanceViewModel.loadBalance(model, this)
        }
    }

    /**
     * A success always writes the balance to availableBalanceView. An error shows the error dialog
     * every time, but re-enables and restores the button only for tap-driven responses. A null
     * response does nothing, so the button keeps its spinner and stays disabled.
     */
    private fun showBalanceOnButton(balance: Balance_Data_Model?) {
        if (balance != null) {
            if ("N" == balance.errorFlag) {
                this.availableBalanceView.setText("${balance.accountBalance}")
                // The first successful response skips this step, and each later one shows the
                // balance on the button one second after it arrives. The flag is cleared after
                // the first response, whether it succeeds or fails.
                if (!this.balanceDelayPending) {
                    Handler().postDelayed({ this@RechargeActivity.showBalanceText(balance) }, 1000L)
                }

                this.balanceDelayPending = false
            } else {
                if (!this.balanceDelayPending) {
                    this.findViewById<Button>(R.id.btnBalance).isEnabled = true
                    this.restoreBalanceButton()
                }
                this.balanceDelayPending = false
                showErrorDialog(this, balance.errorMessage)
            }
        }
    }

    /**
     * Re-enables the button and puts the balance on it for five seconds before
     * restoreBalanceButton. Example: a response at time t shows the text at t+1 s and the normal
     * label at t+6 s.
     */
    private fun showBalanceText(balance: Balance_Data_Model) {
        this.findViewById<Button>(R.id.btnBalance).isEnabled = true
        this.findViewById<Button>(R.id.btnBalance).text = "${balance.accountBalance}"
        this.findViewById<Button>(R.id.btnBalance).setTypeface(this.boldTypeface)
        Handler().postDelayed({ this@RechargeActivity.restoreBalanceButton() }, 5000L)
    }

    /**
     * hideProgress removes the spinner and sets the label to R.string.tab; the bold font is set
     * again before the label is swapped.
     */
    private fun restoreBalanceButton() {
        this.findViewById<Button>(R.id.btnBalance).setTypeface(this.boldTypeface)
        this.findViewById<Button>(R.id.btnBalance).hideProgress(R.string.tab)
    }

    /**
     * Leading and trailing characters at or below a space are trimmed before counting. Example: "
     * 01712345678 " has 11 digits and a valid prefix, so it passes. Errors are checked in order:
     * empty, length not 11, then a prefix outside 013 to 019; only a fully valid number toggles
     * the operator sheet.
     */
    private fun checkMobileNumber() {
        this.phoneNumberInput.setError(null as CharSequence?)
        this.phoneNumberInput.hideKeyboard()
        val bs = findViewById<ConstraintLayout>(R.id.bottom_sheet_layout)
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bs)
        // Used only for the log line below; the checks recompute the trimmed length themselves.
        val digitCount = this.phoneNumberInput.getText().toString().trim { it <= ' ' }.length

        Log.e("digitCount", digitCount.toString())
        if (this.phoneNumberInput.getText().toString().isNotEmpty()) {
            if (this.phoneNumberInput.getText().toString().trim { it <= ' ' }.length == 11) {
                if (this.isValidPrefix(phoneNumberInput.getText().toString().trim { it <= ' ' })) {

                   try {
                        // a different number clears the details chosen for the previous one
                        if (this.phoneNumberInput.getText().toString() != this.amountMobileNoView.getText().toString()) {
                            this.amountNameView.setText("")
                            this.amountMobileNoView.setText("")
                            this.simNameView.setText("")
                            this.simMobileNoView.setText("")
                        }
                    } catch (e: java.lang.Exception) {

                    }

                    // Same toggle as the logo handler: opening dims and locks the main layout and
                    // number field, and a second call collapses and restores them.
                    if (behavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED)
                        this.paymentMainLayout.setAlpha(disabledAlpha)
                        this.paymentMainLayout.setEnabled(false)
                        this.setPhoneNumberEnabled(false)
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
                        this.paymentMainLayout.setAlpha(1.0f)
                        this.paymentMainLayout.setEnabled(true)
                        this.setPhoneNumberEnabled(true)
                    }
                } else {
                    (if (("BAN" == this.globalVariable.language)) this.phoneNumberInput.setError(
                        this.getString(
                            R.string.mobile_number_start_rules
                        )
                    ) else this.phoneNumberInput.setError(this.getString(R.string.mobile_number_start_rules_english))).also {
                        this.phoneNumberInput.requestFocus()
                    }
                }
            } else {
                (if (("BAN" == this.globalVariable.language)) this.phoneNumberInput.setError(
                    this.getString(
                        R.string.higest_11_digit
                    )
                ) else this.phoneNumberInput.setError(this.getString(R.string.highest_11digit_english))).also {
                    this.phoneNumberInput.requestFocus()
                }
            }
        } else {
            (if (("BAN" == this.globalVariable.language)) {
                this.phoneNumberInput.setError(
                    this.getString(
                        R.string.enter_first_mobile_number
                    )
                )
            } else {
                this.phoneNumberInput.setError(
                    this.getString(
                        R.string.enter_mobile_number_first_english
                    )
                )
            }).also {
                this.phoneNumberInput.requestFocus()
            }
        }
    }

    /**
     * On API 23 and above, when the READ_CONTACTS check returns anything but 0, it asks with
     * request code 100 and returns. onRequestPermissionsResult calls this again once the answer
     * arrives, and the query itself runs on Dispatchers.IO.
     */
    private suspend fun loadContacts() {
        if (Build.VERSION.SDK_INT >= 23 && ContextCompat.checkSelfPermission(this.getApplicationContext(), "android.permission.READ_CONTACTS") != 0) {
            ActivityCompat.requestPermissions(this, arrayOf("android.permission.READ_CONTACTS"), 100)
            return
        }
        Log.e("contacts", "before got the contact list")
        withContext(Dispatchers.IO) {
            this@RechargeActivity.fetchContacts()
        }
        Log.e("contacts", "got the contact list")
        Log.e("contacts", this.contactList.size.toString())
    }

    /**
     * Queries the contacts sorted by display name, then queries the phone rows of each contact
     * whose has_phone_number is above 0, so a contact with two numbers gives two rows. Every item
     * gets the heading "All Contact", so the adapter shows that heading only above the first row.
     * A missing name or number becomes the text "null" through string concatenation.
     */
    @SuppressLint("Range")
    private fun fetchContacts(): StringBuilder {
        val stringBuilder = StringBuilder()
        val contentResolver: ContentResolver = this.getContentResolver()
        val cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, "display_name ASC")

        // A new list is created at the start of each call; while the loop runs, the field holds a
        // partly filled list.
        this.contactList = ArrayList()

        if (cursor != null) {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    val contactId = cursor.getString(cursor.getColumnIndex("_id"))
                    val contactName: String? = cursor.getString(cursor.getColumnIndex("display_name"))
                    val hasPhoneNumber: String = cursor.getString(cursor.getColumnIndex("has_phone_number"))
                    if (Integer.parseInt(hasPhoneNumber) > 0) {
                        // Selects only the phone rows whose contact_id equals this contact's _id;
                        // data1 in those rows holds the number.
                        val phones = this.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id=?", arrayOf<String?>(contactId), null)
                        if (phones != null && phones.getCount() > 0) {
                            while (phones.moveToNext()) {
                                val phoneNumber: String? = phones.getString(phones.getColumnIndex("data1"))
                                stringBuilder.append("Contact: ").append(contactName).append(", Phone Number: ").append(phoneNumber).append("\n\n")
                                this.contactList.add(ContactItem("All Contact", "", contactName + "", phoneNumber + ""))
                            }
                        }

                        // Each per-contact phone cursor is closed inside the loop so cursors do
                        // not pile up across many contacts.
                        if (phones != null) {
                            phones.close()
                        }
                    }
                }
            }
        } else {
            Log.e("Contacts", "Contact number not found!")
        }

        if (cursor != null) {
            cursor.close()
        }
        return stringBuilder
    }

    /**
     * Compares the first three characters with 013 through 019. Example: "0171..." gives "017" and
     * passes, while "0121" gives "012" and fails. Input shorter than three characters makes
     * subSequence throw, so callers pass only text longer than three characters or exactly 11.
     */
    private fun isValidPrefix(input: String): Boolean {
        val prefix = input.subSequence(0, 3)
        return prefix == "013" || prefix == "014" || prefix == "015" || prefix == "016" || prefix == "017" || prefix == "018" || prefix == "019"
    }

    /**
     * Leaves the flow from the success layout for Welcome_Activity and finishes this activity,
     * like the other exit paths.
     */
    private fun onBackHome() {
        val intent: Intent = Intent(this, Welcome_Activity::class.java).addFlags(67108864).addFlags(
            Intent.FLAG_ACTIVITY_NEW_TASK
        )
        this.startActivity(intent)
        this.finish()
    }

    /**
     * Declared as a member extension, so it is callable on any View but only from inside this
     * activity; it hides the keyboard for the window that holds the view.
     */
    fun View.hideKeyboard() {
        val inputMethodManager = this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(this.windowToken, 0)
    }

    /**
     * System back goes through the step-by-step navigateBack instead of finishing the activity
     * immediately.
     */
    override fun onBackPressed() {
        this.navigateBack()
    }

    /**
     * contacts is the master list and filteredContacts is what the RecyclerView shows; the filter
     * builds a new filtered list from contacts, and an empty query restores the whole master list.
     */
    class ContactAdapter(
        var typeface: Typeface,
        var contacts: ArrayList<ContactItem>,
        var listener: ContactSelectListener
    ) : RecyclerView.Adapter<ContactAdapter.ContactViewHolder>(), Filterable {

        /**
         * Starts as the same list object as contacts, so before any filtering both names refer to
         * one list.
         */
        private var filteredContacts: ArrayList<ContactItem> = contacts
        private var lastGroupHeading = ""

        fun setFilteredContacts(filteredContacts: ArrayList<ContactItem>) {
            this.filteredContacts = filteredContacts
        }

        /**
         * Binds the row and attaches a click listener that hands that row's contact to the
         * listener.
         */
        override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
            val contact = filteredContacts[position]

            holder.itemView.setOnClickListener(View.OnClickListener {
                listener.onContactSelected(contact)
            })
            // Holders are marked non-recyclable, so each row keeps its own views instead of being
            // reused.
            holder.setIsRecyclable(false)

            // the group heading is shown only where it changes from the previous row
            lastGroupHeading = if (position > 0) filteredContacts[position - 1].groupHeading else ""
            if (contact.groupHeading == lastGroupHeading) {
                holder.groupHeadingView.visibility = View.GONE
            } else {
                holder.groupHeadingView.text = contact.groupHeading
                holder.groupHeadingView.visibility = View.VISIBLE
            }

            lastGroupHeading = contact.groupHeading
            holder.nameView.typeface = this.typeface
            holder.numberView.typeface = this.typeface
            holder.nameView.text = contact.name
            holder.numberView.text = contact.number
        }

        override fun getItemId(position: Int): Long {
            return -1L
        }

        override fun getItemViewType(position: Int): Int {
            return 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.recharge_contact_view, parent, false)
            return ContactViewHolder(view)
        }

        override fun getItemCount(): Int {
            return filteredContacts.size
        }

        /**
         * performFiltering runs on Filter's worker thread and publishResults on the main thread.
         * Names match case-insensitively, and numbers match as a plain substring. Example: the
         * query "017" keeps every contact whose number contains 017.
         */
        override fun getFilter(): Filter {
            return object : Filter() {
                override fun performFiltering(constraint: CharSequence?): FilterResults {
                    val query = constraint?.toString() ?: ""
                    val results = FilterResults()
                    results.values = if (query.isEmpty()) {
                        contacts
                    } else {
                        ArrayList(contacts.filter { it.name.contains(query, true) || it.number.contains(query) })
                    }
                    return results
                }

                @Suppress("UNCHECKED_CAST")
                override fun publishResults(charSequence: CharSequence?, filterResults: FilterResults?) {
                    // The cast always holds, because performFiltering stores an
                    // ArrayList<ContactItem> in values in both branches.
                    setFilteredContacts(filterResults?.values as ArrayList<ContactItem>)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Implemented in showAlert to copy the chosen number into the phone field and close the
         * dialog.
         */
        interface ContactSelectListener {
            fun onContactSelected(item: ContactItem)
        }

        /**
         * Looks up the row's name, number and heading views once, when the holder is created, so
         * binding only sets text and visibility.
         */
        class ContactViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            var nameView: TextView
            var numberView: TextView
            var groupHeadingView: TextView

            init {
                nameView = itemView.findViewById<View>(R.id.tv_contact_name) as TextView
                numberView = itemView.findViewById<View>(R.id.tv_contact_number) as TextView
                groupHeadingView = itemView.findViewById<View>(R.id.tv_contact_group_heading) as TextView
                val imageView = itemView.findViewById<View>(R.id.iv_contact_image) as ImageView
            }
        }
    }

    /**
     * All three lateinit fields are assigned in the only constructor, so they are always
     * initialized once an item exists.
     */
    class ContactItem {
        lateinit var number: String
        lateinit var name: String
        lateinit var groupHeading: String

        constructor(
            groupHeading: String,
            contactImage: String,
            contactName: String,
            contactNumber: String
        ) {
            this.groupHeading = groupHeading
            name = contactName
            number = contactNumber
        }
    }

    /**
     * Re-runs loadContacts only for request code 100 and only when the first result is 0; any
     * other answer leaves contactList as it was.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 100 && grantResults.isNotEmpty() && grantResults[0] == 0) {
            CoroutineScope(Dispatchers.Main).launch {
                this@RechargeActivity.loadContacts()
            }
        }
    }

    /**
     * Cancelling before starting resets the countdown to its full length each time the screen
     * comes back into view.
     */
    override fun onResume() {
        super.onResume()
        this.timer.cancel()
        this.timer.start()
    }

    /**
     * Cancels the logout countdown while the screen is not visible; onResume starts it again.
     */
    override fun onStop() {
        super.onStop()
        this.timer.cancel()
    }

    /**
     * Every touch or key press restarts the countdown, so it measures idle time rather than time
     * spent on the screen.
     */
    override fun onUserInteraction() {
        super.onUserInteraction()
        Log.e("onUserInteraction--", "onUserInteraction")
        this.timer.cancel()
        this.timer.start()
    }

    /**
     * Grid adapter over parallel logo and name lists of equal length; the context must be an
     * Activity because its layoutInflater is used, and getItem returns the drawable id.
     */
    class OperatorAdapter(private val context: Context, private val imageIds: ArrayList<Int>, private val names: ArrayList<String>) :
        BaseAdapter() {
        override fun getCount(): Int {
            return this.imageIds.size
        }

        override fun getItem(position: Int): Any {
            return this.imageIds[position]
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        /**
         * Inflates a tile only when no recycled view is passed and keeps its two child views in a
         * ViewHolder stored in the tag; recycled tiles reuse that holder and only get a new logo
         * and name.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            val view: View
            val holder: ViewHolder
            if (convertView == null) {
                val layoutInflater = (this.context as Activity).layoutInflater
                view = layoutInflater.inflate(R.layout.recharge_operator_view, parent, false)
                holder = ViewHolder()
                holder.imageView = view.findViewById<View>(R.id.iv_operator_logo) as ImageView
                holder.textView = view.findViewById<View>(R.id.tv_operator_name) as TextView
                view.tag = holder
            } else {
                view = convertView
                holder = view.tag as ViewHolder
            }

            holder.imageView!!.setImageResource(this.imageIds[position])
            holder.textView!!.text = this.names[position]
            return view
        }

        /**
         * Both fields are filled right after inflation in getView, which is what the !!
         * dereferences there rely on.
         */
        class ViewHolder {
            var imageView: ImageView? = null
            var textView: TextView? = null
        }
    }
}
