/*
 * Runs the fund-transfer screen, which shows the agent's name and photo from the application-wide
 * GlobalVariable, a two-item menu grid and a balance button. When the network check passes,
 * tapping the balance button puts it into a progress state, builds a Balance_Model request with
 * encoded fields and hands it to BalanceViewModel. The result returns through the balanceData
 * observer registered in onCreate. A successful result is shown on the button after one delay and
 * replaced by the label after a second delay, while error or null results restore the button at
 * once. Menu taps are routed by each cell's soft code, and both back paths go to Welcome_Activity.
 */
package era.safetynet.payment.apps.view.welcome_pages.fund_transfer

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.AdapterView.OnItemClickListener
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders


import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import app.adapter.ChildMenuAdapter
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.Menu_Model
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.util.navigateTo
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import app.viewmodel.BalanceViewModel

import java.util.ArrayList
import app.util.Alerts

/**
 * Fund Transfer Dashboard Screen
 */
class FundTransferDashboard : AppCompatActivity() {
    /**
     * Assigned in onCreate from the application context, and read for the language, the agent
     * details and every balance request field, so it must be set before any click handler runs.
     */
    lateinit var globalVariable: GlobalVariable

    /**
     * Both fonts are loaded in onCreate; resetBalanceButton applies the regular one to the label
     * and showBalance applies the bold one to the amount.
     */
    lateinit var typeface_bold: Typeface
    lateinit var typeface_regular: Typeface
    lateinit var balanceViewModel: BalanceViewModel
    lateinit var menuGridView: GridView
    lateinit var img_welcome_menut: ImageView
    lateinit var img_agent_photo: CircularImageView
    lateinit var tv_agent_name: TextView

    /**
     * Hides the soft keyboard when a touch lift or drag lands outside the focused EditText; the
     * event is still passed to super, so normal touch handling is unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus
        if (v != null && (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_MOVE) && v is EditText && !v.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val scrcoords = IntArray(2)
            v.getLocationOnScreen(scrcoords)
            // Maps screen coordinates into the field's parent space before comparing with its
            // bounds, e.g. rawX 500, left 20 and on-screen x 40 give 480, which is then tested
            // against left..right.
            val x = ev.rawX + v.left - scrcoords[0]
            val y = ev.rawY + v.top - scrcoords[1]
            if (x < v.left || x > v.right || y < v.top || y > v.bottom) {
                if (window != null && window.decorView != null) {
                    val imm =
                        getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(
                        window.decorView.windowToken,
                        0
                    )
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_transfer_dashboard)
        // Scoped to this activity, so the same ViewModel instance and its LiveData survive
        // configuration changes.
        balanceViewModel = ViewModelProviders.of(this).get(
            BalanceViewModel::class.java
        )
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        this.typeface_regular = Typeface.createFromAsset(this.assets, "century_gothic_regular.TTF")
        this.typeface_bold = Typeface.createFromAsset(this.assets, "century_gothic_bold.TTF")
        this.menuGridView = findViewById<View>(R.id.menuGridView) as GridView
        // Registers the button with the progress-button library before showProgress and
        // hideProgress are called on it.
        bindProgressButton(findViewById<Button>(R.id.btnBalance))
        findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()
        findViewById<Button>(R.id.btnBalance).setOnClickListener {

            onBalanceClick(it)
        }
        // Takes `this` as lifecycle owner, so results from fetchBalance are delivered only while
        // the activity is at least started.
        balanceViewModel.balanceData.observe(this, Observer<Balance_Data_Model> {
            onBalanceResult(it)
        })

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            this.onBackClick(it)
        }

        globalVariable = applicationContext as GlobalVariable
        tv_agent_name = findViewById<View>(R.id.tv_agent_name) as TextView
        img_agent_photo = findViewById<View>(R.id.img_agent_photo) as CircularImageView
        img_welcome_menut = findViewById<View>(R.id.img_welcome_menut) as ImageView
        this.menuGridView = findViewById<View>(R.id.menuGridView) as GridView

        // The displayed name is gated on agentId being set, not on agentName.
        if (globalVariable.agentId != null) {
            this.tv_agent_name.text = globalVariable.agentName
        }
        // The photo is stored as Base64 text; any decoding exception is swallowed, which leaves
        // the layout's own image in place.
        val imgPhotoBase64String = globalVariable.agentPhoto
        if (imgPhotoBase64String != null) {
            try {
                val decodedString = Base64.decode(imgPhotoBase64String, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                img_agent_photo.setImageBitmap(decodedByte)
            } catch (e: Exception) {
            }
        }
        val menuList: MutableList<Menu_Model> = ArrayList<Menu_Model>()

        // Labels change with the language but the soft codes stay fixed, because onMenuItemClick
        // matches on the code and not on the label.
        if ("BAN" == globalVariable.language) {
            menuList.add(Menu_Model("\u09b8\u09c7\u09a8\u09cd\u09a1 \u09ae\u09be\u09a8\u09bf", R.drawable.digi_heque, "SEND_MONEY"))
            menuList.add(Menu_Model("\u0995\u09cd\u09af\u09be\u09b6 \u0989\u0987\u09a5\u09a1\u09cd\u09b0\u09b2", R.drawable.digi_heque, "CASHW"))
        } else {
            menuList.add(Menu_Model("Send Money", R.drawable.digi_heque, "SEND_MONEY"))
            menuList.add(Menu_Model("Cash Withdrawl", R.drawable.digi_heque, "CASHW"))
        }


        // The adapter receives its own copy of menuList.
        val menuAdapter = ChildMenuAdapter(this, ArrayList(menuList))
        menuGridView.adapter = menuAdapter

        menuGridView.onItemClickListener =
            OnItemClickListener { parent, view, position, id -> onMenuItemClick(parent, view, position, id) }

        this.img_welcome_menut.setOnClickListener {
            this.onWelcomeMenuClick(
                it
            )
        }

        // Bengali sets the localized balance label; any other language only switches the agent
        // name to the bold font.
        if ("BAN" == globalVariable.language) {
            if ("BAN" == globalVariable.language) {
                (findViewById<View>(R.id.btnBalance) as Button).text =
                    getString(R.string.tab_for_balance_ban)
            }
        } else {
            val title = Typeface.createFromAsset(this.assets, "century_gothic_regular.TTF")
            val subTitle = Typeface.createFromAsset(this.assets, "century_gothic_bold.TTF")
            tv_agent_name.typeface = subTitle
        }

    }

    /**
     * A null result or any errorFlag other than "N" re-enables and resets the button at once; "N"
     * is treated as success.
     */
    private fun onBalanceResult(balance: Balance_Data_Model?) {
        if (balance != null) {

            if ("N" == balance.errorFlag) {

                // Success is shown only after 5000 ms, and the button stays disabled with its
                // progress state until showBalance runs.
                val handler5 = Handler()
                handler5.postDelayed({
                    showBalance(balance)
                }, 5000L)
            } else {

                findViewById<Button>(R.id.btnBalance).isEnabled = true
                resetBalanceButton()
                // Only the error path shows errorMessage; a null result restores the button
                // silently.
                Alerts.showMessage(this, balance.errorMessage)
            }
        } else {
            findViewById<Button>(R.id.btnBalance).isEnabled = true
            resetBalanceButton()
        }
    }

    /**
     * Called from both failure paths and from the timer that showBalance starts.
     */
    fun resetBalanceButton() {
        findViewById<Button>(R.id.btnBalance).typeface = typeface_regular
        // hideProgress replaces the balance text with the balance label for the current language.
        findViewById<Button>(R.id.btnBalance).hideProgress(
            if ("BAN" == globalVariable.language) R.string.tab_for_balance_ban else R.string.tab
        )
    }

    private fun showBalance(balance: Balance_Data_Model) {
        findViewById<Button>(R.id.btnBalance).isEnabled = true
        // For example, an accountBalance of "1500.00" is shown as "1500.00 tk"; the value is not
        // formatted further.
        findViewById<Button>(R.id.btnBalance).text = balance.accountBalance + " tk"
        findViewById<Button>(R.id.btnBalance).typeface = typeface_bold

        // the shown balance is hidden again after a short delay
        val handler1 = Handler()
        handler1.postDelayed({
            resetBalanceButton()
        }, 5000L)

    }

    /**
     * Runs on each tap; the button is disabled while a request is in flight, which blocks repeat
     * taps until a result path re-enables it.
     */
    fun onBalanceClick(v: View?) {
        // When the Alerts.isNetworkAvailable check fails, Alerts.showNoInternet runs and no request is sent.
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this)
        } else {
            findViewById<Button>(R.id.btnBalance).showProgress {
                buttonTextRes = R.string.loading
                progressColor = -1
            }
            (findViewById<View>(R.id.btnBalance) as Button).isEnabled = false
            val balance_Model = Balance_Model()
            // Every request field is passed through ParamEncoder.encode before it is sent, and
            // request_code is always "1".
            balance_Model.request_code = ParamEncoder.encode("1")
            balance_Model.deviceid = ParamEncoder.encode(globalVariable.deviceId)
            balance_Model.session_id = ParamEncoder.encode(globalVariable.sessionId)
            balance_Model.account_no = ParamEncoder.encode(globalVariable.accountNo)
            // The activity is passed along with the request, and the reply arrives through the
            // balanceData observer rather than a return value.
            balanceViewModel.fetchBalance(balance_Model, this)
        }
    }

    /**
     * Reads the soft code from the menu_soft_code TextView inside the tapped cell, so that view
     * must be present and filled in each cell; a code that matches neither case does nothing.
     */
    private fun onMenuItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        val menuSoftCode = view.findViewById<View>(R.id.menu_soft_code) as TextView
        val menuName = view.findViewById<View>(R.id.menu_name) as TextView
        if (menuSoftCode.text.toString() == "SEND_MONEY") {

            val intent = Intent(this, SendMoneyActivity::class.java)
            startActivity(intent)
            return
        }
        if (menuSoftCode.text.toString() == "CASHW") {
          val intent = Intent(this, CashWithdrawActivity::class.java)
            startActivity(intent)
            return
        }


    }

    /**
     * Both the back image and the system back key go through navigateTo toward Welcome_Activity
     * instead of the default back behaviour.
     */
    fun onBackClick(v: View?) {
        navigateTo(Intent(this, Welcome_Activity::class.java), this)
    }

    /**
     * Returning false means the activity itself never consumes touches that no view handled.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return false
    }

    /**
     * Opens MenuWelcomeActivity with a plain startActivity, so unlike the back paths this screen
     * stays on the stack beneath it.
     */
    fun onWelcomeMenuClick(v: View?) {
        startActivity(Intent(this, MenuWelcomeActivity::class.java))
    }

    override fun onBackPressed() {
        navigateTo(Intent(this, Welcome_Activity::class.java), this)
    }
}
