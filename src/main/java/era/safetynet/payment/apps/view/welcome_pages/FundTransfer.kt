/*
 * Runs one screen of a fund-transfer flow. onCreate binds the layout's views and gives each button
 * an ActionListener keyed by an integer action code. It also sets up NFC foreground dispatch so
 * that tapping a tag can fill in the customer account number. Account and amount text goes into a
 * Payment_Model, with each field passed through ParamEncoder.encode, and then to
 * PaymentViewModel.makePayment or makeTransfer; results come back through the LiveData observers
 * registered at the end of onCreate. onResume and onPause reuse the NFC adapter, pending intent
 * and filters that onCreate sets, so onCreate must run first.
 */
package era.safetynet.payment.apps.view.welcome_pages

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.location.Location
import android.nfc.NfcAdapter
import android.nfc.tech.NfcA
import android.os.Bundle
import android.util.Base64
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.NFC_Model
import era.safetynet.payment.apps.model.Payment_Model

import unnamed.FundTransferCallback

import app.balance.click.FundTransferBalanceClick
import app.balance.click.FundTransferBalanceObserver
import app.balance.click.NoOpDialogListener
import app.balance.click.ReturnToWelcomeClickListener
import app.dialog.NfcTagReader
import app.dialog.ParamEncoder
import app.util.Alerts
import app.viewmodel.BalanceViewModel
import app.viewmodel.PaymentViewModel

/**
 * The activity itself is the target of every ActionListener, and the listeners reach its private
 * fields through that reference.
 */
class FundTransfer : AppCompatActivity(), View.OnTouchListener {

    /**
     * Limits foreground dispatch to tags that expose NfcA; onResume passes it to
     * enableForegroundDispatch.
     */
    private val techLists = arrayOf(arrayOf(NfcA::class.java.name))
    /**
     * Stays null on devices without NFC. onPause and onResume dereference it with !! inside a try,
     * so a null adapter ends in a logged exception instead of a crash.
     */
    private var nfcAdapter: NfcAdapter? = null
    /**
     * Set only when the adapter exists and is enabled; in every other case it stays null.
     */
    private var pendingIntent: PendingIntent? = null
    /**
     * Initialized only in the NFC-enabled branch of onCreate. If NFC is off, onResume reads it
     * while it is uninitialized, and its catch block logs the resulting exception.
     */
    private lateinit var intentFilters: Array<IntentFilter>

    lateinit var balanceViewModel: BalanceViewModel
    private lateinit var typeface: Typeface
    /**
     * The application object cast to GlobalVariable. It supplies the agent name and photo, plus
     * the device, user and session ids that go into every request.
     */
    private lateinit var globalVariable: GlobalVariable
    lateinit var paymentViewModel: PaymentViewModel
    private lateinit var fusedLocationClient: FusedLocationProviderClient

    /**
     * Hides the soft keyboard when a finger lifts or moves outside the focused EditText, then lets
     * normal dispatch continue.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        // Views whose class name starts with android.webkit. are excluded, so web content keeps
        // its own keyboard handling.
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith("android.webkit.")) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            // Converts the raw screen point into the same parent coordinates as
            // left/right/top/bottom. For example, a view with left 20 drawn at screen x 100 and a
            // touch at raw x 50 give x = 50 + 20 - 100 = -30, which is below 20, so the touch is
            // outside and the keyboard is hidden.
            val x = ev.rawX + v.left - scrcoords[0]
            val y = ev.rawY + v.top - scrcoords[1]
            if (x < v.left || x > v.right || y < v.top || y > v.bottom) {
                if (this.window != null && this.window.decorView != null) {
                    val imm =
                        this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        this.window.decorView.windowToken,
                        0
                    )
                }
            }
        }
        // super is always called, so the touch still reaches the views whether or not the keyboard
        // was hidden.
        return super.dispatchTouchEvent(ev)
    }

   lateinit var  scanTypeLayout: LinearLayout
   lateinit var  amountLayout: LinearLayout
   lateinit var destinationAccountLayout: LinearLayout
   private lateinit var  paymentDetailsLayout: LinearLayout
   private lateinit var fingerOptionLayout: LinearLayout

   private lateinit var  backButton: ImageView
   private lateinit var  agentName: TextView
   private lateinit var  agentPhoto: CircularImageView
   private lateinit var  accountNumberInput: EditText
   private lateinit var  manualButton: Button
   lateinit var  customerName: TextView
   lateinit var  customerImage: CircularImageView
   lateinit var  accountNumber: TextView
   lateinit var  mobileNumber: TextView
   private lateinit var  amountInput: EditText
   private lateinit var   button100: Button
   private lateinit var  button500: Button
   private lateinit var  button1000: Button
   private lateinit var  button1500: Button
   private lateinit var  button2000: Button
   private lateinit var  button5000: Button
   private lateinit var  amountNextButton: Button

   private lateinit var destinationNextButton: Button
   lateinit var destinationCustomerImage: CircularImageView
   lateinit var destinationCustomerName: TextView
   lateinit var destinationAccountNumber: TextView
   lateinit var destinationMobileNumber: TextView
   lateinit var destinationAmount: TextView
   lateinit var destinationCommission: TextView
   private lateinit var balanceLayout: LinearLayout
   private lateinit var paymentDetailNextButton: Button

    /**
     * Order matters here: views are bound before listeners are attached, the NFC state is prepared
     * before onResume uses it, and observers are registered last so that callbacks find every
     * field already set.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_transfer)
        Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        typeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        // Fullscreen is requested on the window before any content is shown.
        this.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        balanceViewModel = ViewModelProviders.of(this)[BalanceViewModel::class.java]

        val btnBalance  = findViewById<Button>(R.id.btnBalance)
        // Binds the button to this activity's lifecycle so the progress-button library can animate
        // it; the text-change animator smooths label swaps while a balance request runs.
        bindProgressButton(btnBalance)
        btnBalance.attachTextChangeAnimator()
        btnBalance.setOnClickListener(FundTransferBalanceClick(this))


        // Throws ClassCastException unless the app's Application class is GlobalVariable.
        globalVariable = applicationContext as GlobalVariable
        paymentViewModel = ViewModelProviders.of(this)[PaymentViewModel::class.java]

        //location
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)

        scanTypeLayout = findViewById(R.id.layout_scan_type)
        amountLayout = findViewById(R.id.layout_amount)
        paymentDetailsLayout = findViewById(R.id.layout_payment_details)

        // the coordinates are read but not kept
        fusedLocationClient.lastLocation
            .addOnSuccessListener { location: Location? ->
                location?.latitude.toString()
                location?.longitude.toString()
            }

        scanTypeLayout = findViewById(R.id.layout_scan_type)
        amountLayout = findViewById(R.id.layout_amount)
        destinationAccountLayout = findViewById(R.id.layout_destination_account)
        paymentDetailsLayout = findViewById(R.id.layout_payment_details)
        fingerOptionLayout  = findViewById(R.id.layout_payment_finger_otption)
        val fingerLayout: LinearLayout = findViewById(R.id.layout_finger)

        backButton = findViewById(R.id.btn_back)
        agentName = findViewById(R.id.tv_agent_name)
        agentPhoto = findViewById(R.id.img_agent_photo)

        //scan Type Layout
        val menu:ImageView =  findViewById(R.id.img_welcome_menut)

        val layoutAccountnumber:LinearLayout = findViewById(R.id.scan_typ_layout_account_no)
        val tvAccountNumber:TextView  = findViewById(R.id.scan_typ_tv_account_no_scan_type)
        accountNumberInput  = findViewById(R.id.scan_typ_txtAccount)
        manualButton  = findViewById(R.id.btn_manual)

        //amount layout
        customerName  = findViewById(R.id.amount_customer_name)
        customerImage  = findViewById(R.id.amount_customer_image)
        accountNumber  = findViewById(R.id.amount_acount_number)
        mobileNumber  = findViewById(R.id.amount_mobile_number)
       val labelAmount:TextView   = findViewById(R.id.amount_enter_amount)
        amountInput  = findViewById(R.id.amount_txtAmount)
       val lblCommission:TextView = findViewById(R.id.amount_chooose)
         button100  = findViewById(R.id.amount_button_100)
        button500  = findViewById(R.id.amount_button_500)
        button1000  = findViewById(R.id.amount_button_1000)
        button1500  = findViewById(R.id.amount_button_1500)
        button2000  = findViewById(R.id.amount_button_2000)
        button5000  = findViewById(R.id.amount_button_5000)
        amountNextButton  = findViewById(R.id.btn_amount_next)

        val destinationAccountNo:EditText = findViewById(R.id.destination_txtaccountNo)
        val destinationTitle:EditText   = findViewById(R.id.destination_txtaccountTitle)
        destinationNextButton  = findViewById(R.id.btn_Destination_next)

        destinationCustomerImage  = findViewById(R.id.payment_destail_customer_image)
        destinationCustomerName  = findViewById(R.id.payment_destail_customer_name)
       val labelAccountNumber:TextView = findViewById(R.id.payment_destail_acount_number_label)
        destinationAccountNumber  = findViewById(R.id.payment_destail_acount_number)
       val labelMobie:TextView = findViewById(R.id.payment_destail_mobile_label)
        destinationMobileNumber  = findViewById(R.id.payment_destail_mobile_number)
       val labelAmount1:TextView = findViewById(R.id.payment_destail_amount_label)
        destinationAmount  = findViewById(R.id.payment_destail_amount)
       val labelCommission:TextView = findViewById(R.id.payment_destail_comission_label)
        destinationCommission  = findViewById(R.id.payment_destail_comission)
       val lblBalance:TextView = findViewById(R.id.payment_destail_balance)
       val labelBalance:TextView = findViewById(R.id.payment_destail_balance_label)
       val layoutAmount:LinearLayout = findViewById(R.id.payment_destail_layout_amount)
       val layoutCommission:LinearLayout = findViewById(R.id.payment_destail_layout_commiision)
        balanceLayout  = findViewById(R.id.payment_destail_layout_balance)
        paymentDetailNextButton  = findViewById(R.id.btn_payment_detail_next)

        // The balance row starts hidden; nothing else in this class shows it.
        balanceLayout.visibility  = View.GONE


        // Starts with an empty account field. ACTION_MANNUALY treats "" as a missing account.
        accountNumberInput.setText("")

        //listener

        manualButton.setOnClickListener(ActionListener(ActionListener.ACTION_MANNUALY,this))

        button100.setOnClickListener(ActionListener(ActionListener.ACTION_100,this))
        button500.setOnClickListener(ActionListener(ActionListener.ACTION_500,this))
        button1000.setOnClickListener(ActionListener(ActionListener.ACTION_1000,this))
        button1500.setOnClickListener(ActionListener(ActionListener.ACTION_1500,this))
        button2000.setOnClickListener(ActionListener(ActionListener.ACTION_2000,this))
        button5000.setOnClickListener(ActionListener(ActionListener.ACTION_5000,this))
        amountNextButton.setOnClickListener(ActionListener(ActionListener.ACTION_AMOUNT,this))
        destinationNextButton.setOnClickListener(ActionListener(ActionListener.ACTION_DESTINATION,this))
        paymentDetailNextButton.setOnClickListener(ActionListener(ActionListener.ACTION_PAYMENT_DETAIL,this))
       backButton.setOnClickListener(ActionListener(ActionListener.ACTION_BACK,this))

        // The agent name is shown only when an agent id is present, even though only the name is
        // read.
        if(globalVariable.agentId!=null)
        {
            agentName.setText(globalVariable.agentName)
        }

        // The stored photo is a Base64 string. If decoding throws, the exception is swallowed and
        // the default image stays. BitmapFactory returns null for bytes it cannot decode, which
        // leaves the view with no bitmap.
        globalVariable.agentPhoto?.let {
            try {
                val decodedBytes: ByteArray = Base64.decode(
                     it,
                    Base64.DEFAULT
                )
                val decodedBitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
                agentPhoto.setImageBitmap(decodedBitmap)
            }catch ( ignored: Exception){

            }
        }

        // NfcAdapter.getDefaultAdapter returns null when the device has no NFC hardware, which
        // selects the first branch below.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this)

        if (nfcAdapter == null) {
            // Device does not support NFC
            Alerts.showMessage(this, "NFC Is Not Supported")
        } else if (nfcAdapter!!.isEnabled) {
            // FLAG_ACTIVITY_SINGLE_TOP makes a tag that is discovered while this screen is on top
            // arrive in onNewIntent on this same instance instead of starting a new one.
            pendingIntent = PendingIntent.getActivity(
                this, 0,
                Intent(this, FundTransfer::class.java).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP),
                0
            )
            // The filter matches ACTION_TECH_DISCOVERED. The techLists array then narrows the
            // match to NfcA tags.
            val filter = IntentFilter(NfcAdapter.ACTION_TECH_DISCOVERED)
            intentFilters = arrayOf(filter)
            try {
                filter.addDataType("*/*")
            } catch (e: IntentFilter.MalformedMimeTypeException) {
                // addDataType throws only for a malformed MIME type, so this branch turns that
                // checked failure into an unchecked one.
                throw RuntimeException("fail", e)
            }
            // Reads the launching intent too, in case the activity was started by a tag. The
            // result is discarded here, unlike in onNewIntent.
            if (intent != null) {
                 NfcTagReader.readNfcTag(intent, this)
            }
        } else {
            // NFC adapter is not yet activated
            // Ask for user to activate NFC
            Alerts.showMessage(this, "Please Enable NFC.")
        }

        //observable
        balanceViewModel.balanceData.observe(this,FundTransferBalanceObserver(this))


        //payment
        paymentViewModel.paymentResult.observe(this, FundTransferCallback(0 ,this))

        //transfer
        paymentViewModel.transferResult.observe(this, FundTransferCallback(1,this))
    }

    /**
     * Each instance carries one action code. target is typed Any and cast to FundTransfer in each
     * branch, so passing anything else throws ClassCastException on click.
     */
    class ActionListener(private val action: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(v: View?) {
            // There is no else branch, so an unknown code does nothing.
            when (action) {

                ACTION_MANNUALY -> {

                    // Only an exactly empty string is rejected; whitespace passes. The permission
                    // check comes next, and submitTransfer checks permissions again itself.
                    if ((target as FundTransfer).accountNumberInput.text.toString() == "") {
                        Alerts.showMessage(target, "Please Enter Customer Account Number")
                    } else if (!Alerts.hasPermissions(target)) {
                        Alerts.requestPermissions(target)
                    } else {
                        target.submitTransfer()
                    }

                }

                // Opens FundTransferMenu without finishing this activity, so this screen stays on
                // the back stack.
                ACTION_BACK -> {
                    val myIntent = Intent(target as FundTransfer, FundTransferMenu::class.java)
                    target.startActivity(myIntent)
                }

                // Each preset button overwrites the amount field with a fixed value and never adds
                // to it.
                ACTION_100 -> {
                    (target as FundTransfer).amountInput.setText("100")
                }
                ACTION_500 -> {
                    (target as FundTransfer).amountInput.setText("500")
                }
                ACTION_1000 -> {
                    (target as FundTransfer).amountInput.setText("1000")
                }
                ACTION_1500 -> {
                    (target as FundTransfer).amountInput.setText("1500")
                }
                ACTION_2000 -> {
                    (target as FundTransfer).amountInput.setText("2000")
                }
                ACTION_5000 -> {
                    (target as FundTransfer).amountInput.setText("5000")
                }
                // Builds a transfer request with request_code and service_id both encoded from
                // "1", the debit account from the account field and the typed amount. An empty
                // amount stops here with a message.
                ACTION_AMOUNT -> {

                    if ((target as FundTransfer).amountInput.text.toString() == "") {
                        Alerts.showMessage(target, "Please Enter Amount.")

                    } else {
                        if (Alerts.hasPermissions(target)) {
                            val paymentModel = Payment_Model()
                            paymentModel.request_code = ParamEncoder.encode("1")
                            paymentModel.service_id = ParamEncoder.encode("1")
                            paymentModel.deviceid = ParamEncoder.encode(target.globalVariable.deviceId)
                            paymentModel.userid = ParamEncoder.encode(target.globalVariable.userId)
                            paymentModel.debit_account_no = ParamEncoder.encode(target.accountNumberInput.text.toString())
                            paymentModel.transferAmount = ParamEncoder.encode(target.amountInput.text.toString())
                            // The reply arrives through the transferResult observer that onCreate
                            // registers with code 1.
                            target.paymentViewModel.makeTransfer(paymentModel, target)
                        } else {
                            Alerts.requestPermissions(target)
                        }
                    }
                }

                // Moves from the destination section to payment details by toggling visibility. No
                // field is validated on the way.
                ACTION_DESTINATION -> {
                    (target as FundTransfer).destinationAccountLayout.visibility  = View.GONE
                    target.paymentDetailsLayout.visibility  = View.VISIBLE
                }

                // Moves from payment details to the finger-option section in the same way.
                ACTION_PAYMENT_DETAIL -> {
                    (target as FundTransfer).paymentDetailsLayout.visibility  = View.GONE
                    target.fingerOptionLayout.visibility = View.VISIBLE
                }

            }

        }

        /**
         * The codes 0 to 10 must stay distinct, because onClick's when picks the first branch
         * whose code matches.
         */
        companion object {
            const val ACTION_MANNUALY = 3
            const val ACTION_100 = 4

            const val ACTION_500 = 5
            const val ACTION_1000 = 6
            const val ACTION_1500 = 7
            const val ACTION_2000 = 8
            const val ACTION_5000 = 9
            const val ACTION_AMOUNT= 10
            const val ACTION_DESTINATION = 0
            const val ACTION_PAYMENT_DETAIL = 1
            const val ACTION_BACK = 2
        }

    }
    /**
     * Sends a payment request carrying the session id and debit account, but no amount or
     * service_id. The reply comes through the paymentResult observer registered with code 0. Both
     * the manual button and a successful NFC read end here.
     */
    fun submitTransfer() {
        if (Alerts.hasPermissions(this)) {

            val paymentModel = Payment_Model()
            paymentModel.request_code = ParamEncoder.encode("1")
            paymentModel.deviceid = ParamEncoder.encode(globalVariable.deviceId)
            paymentModel.userid = ParamEncoder.encode(globalVariable.userId)
            paymentModel.session_id = ParamEncoder.encode(globalVariable.sessionId)
            paymentModel.debit_account_no = ParamEncoder.encode(accountNumberInput.text.toString())
            paymentViewModel.makePayment(paymentModel, this)
        } else {
            Alerts.requestPermissions(this)
        }
    }


    /**
     * Receives tags delivered by foreground dispatch while the activity is in front.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.e("Foreground dispatch", "Discovered tag with intent: $intent")
        // The account is checked before the serial, so a tag missing both reports only the missing
        // account.
        val nfc_model: NFC_Model = NfcTagReader.readNfcTag(intent, this)
        if (nfc_model.account_number.equals("")) {
            Alerts.showMessage(this, "NFC Account Not Found")
        } else if (nfc_model.nfcTagSerial.equals("")) {
            Alerts.showMessage(this, "NFC Serial Not Found")
        } else {
            // The account field is filled before submitTransfer runs, because submitTransfer reads
            // the debit account from that field.
            accountNumberInput.setText(nfc_model.account_number)
            submitTransfer()
        }
    }

    /**
     * Foreground dispatch is turned off when the activity leaves the foreground and turned back on
     * in onResume. Any failure, including a null adapter, is only logged.
     */
    override fun onPause() {
        super.onPause()
        try {
            nfcAdapter!!.disableForegroundDispatch(this)
        } catch (ex: Exception) {
            Log.e("mAdapter error", ex.toString())
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            NfcAdapter.getDefaultAdapter(this)
            // Uses the pendingIntent, intentFilters and techLists prepared in onCreate. If NFC was
            // off at creation, this throws and the catch below logs it, so dispatch stays off
            // until the activity is recreated.
            nfcAdapter!!.enableForegroundDispatch(this, pendingIntent, intentFilters, techLists)
        } catch (ex: Exception) {
            Log.e("", ex.toString())
        }
    }

    /**
     * super is not called, so the back key alone never leaves the screen. Only the positive button
     * acts, through ReturnToWelcomeClickListener; the negative button does nothing.
     */
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.payment_quit)
        builder.setCancelable(true)
        builder.setPositiveButton(R.string.log_out_ok, ReturnToWelcomeClickListener(this))
        builder.setNegativeButton(R.string.log_out_cancel, NoOpDialogListener.INSTANCE)
        val alert = builder.show()
        // These views exist only after builder.show(). The casts assume the platform dialog layout
        // uses the standard message and button ids.
        val messageTextView = alert.findViewById<View>(android.R.id.message) as TextView
        val btnPositive = alert.findViewById<View>(android.R.id.button1) as Button
        val btnNegative = alert.findViewById<View>(android.R.id.button2) as Button

        messageTextView.setText(R.string.payment_quit)
        btnPositive.setText(R.string.log_out_ok)
        btnNegative.setText(R.string.log_out_cancel)
    }

    /**
     * Returning false means the event is never consumed here and goes on to the view's own
     * handling.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    /** The bold face the balance helpers set on the balance button. */
    val typeface_bold get() = typeface

    /**
     * Does a fresh findViewById lookup on every call and keeps nothing.
     */
    fun findCachedViewById(id: Int): View? = findViewById(id)

    companion object {
        @JvmStatic fun getGlobalVariable(a: FundTransfer) = a.globalVariable
        @JvmStatic fun getAmountInput(a: FundTransfer) = a.amountInput
        @JvmStatic fun getAccountNumberInput(a: FundTransfer) = a.accountNumberInput
    }


}
