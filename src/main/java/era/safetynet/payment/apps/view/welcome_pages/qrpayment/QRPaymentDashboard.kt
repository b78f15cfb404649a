/*
 * Shows the QR payment dashboard: the agent's name and photo from the shared GlobalVariable, a
 * one-item menu leading to static QR generation, and a balance button. Tapping the balance button
 * encodes the device, session and account values into a Balance_Model and asks BalanceViewModel to
 * fetch the balance. The observer on balanceData then either shows the amount or an error.
 * showBalance and resetBalanceButton share the typefaces loaded in onCreate and switch the button
 * between its amount and its label. Touches outside a focused text field hide the soft keyboard.
 */
package era.safetynet.payment.apps.view.welcome_pages.qrpayment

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
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer


import com.github.razir.progressbutton.bindProgressButton
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView


import androidx.appcompat.app.AppCompatActivity

import era.safetynet.payment.apps.R
import app.adapter.ChildMenuAdapter
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import era.safetynet.payment.apps.model.Menu_Model
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import app.viewmodel.BalanceViewModel

import kotlinx.android.synthetic.main.activity_qr_payment_dashboard.*
import app.util.Alerts
import androidx.lifecycle.ViewModelProviders
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress

/**
 * Implements View.OnTouchListener, but onTouch never consumes a touch.
 */
class QRPaymentDashboard : AppCompatActivity(),View.OnTouchListener {

    lateinit var balanceViewModel: BalanceViewModel

    lateinit var menuGridView: GridView
    lateinit var typeface_regular: Typeface
    lateinit var typeface_bold: Typeface
    lateinit var tv_agent_name: TextView
    lateinit var img_agent_photo: CircularImageView
    lateinit var img_welcome_menut: ImageView
    /**
     * Taken from the application context in onCreate; the click and observer callbacks read its
     * language, device, session and account values.
     */
    lateinit var globalVariable: GlobalVariable

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_qr_payment_dashboard)

        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Kept in fields because showBalance sets the bold face on the amount and
        // resetBalanceButton restores the regular one.
        typeface_regular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        typeface_bold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        menuGridView = findViewById(R.id.menuGridView)

        // btn_balance and the synthetic btnBalance both resolve R.id.btnBalance, so the progress
        // binding here prepares the same view the listener below uses.
        val btn_balance = findViewById<Button>(R.id.btnBalance)
        this.bindProgressButton(btn_balance)
        btn_balance.attachTextChangeAnimator()
        btnBalance.setOnClickListener {
            // Without a network no request is made, and the button stays enabled.
            if (Alerts.isNetworkAvailable(this)) {
                btnBalance.showProgress(QRPaymentDashboardProgress)
                // Disabled until the observer handles the reply, so further taps are ignored while
                // the request is pending.
                btnBalance.isEnabled = false
                val balance = Balance_Model()
                // Every field is encoded with ParamEncoder before it is sent, including the fixed
                // request code "1".
                balance.request_code = ParamEncoder.encode("1")
                balance.deviceid = ParamEncoder.encode(globalVariable.deviceId)
                balance.session_id = ParamEncoder.encode(globalVariable.sessionId)
                balance.account_no = ParamEncoder.encode(globalVariable.accountNo)
                // The reply arrives through balanceData and is handled by the observer below, not
                // as a return value.
                balanceViewModel.fetchBalance(balance, this)
            } else {
                Alerts.showNoInternet(this)
            }
        }
        // Observing response model
        balanceViewModel.balanceData.observe(this, Observer {
            // A null value is ignored, so the button stays disabled with its progress shown.
            if (it != null) {
                // errorFlag "N" marks success. A reply at time t shows the amount at t+5s, and
                // showBalance restores the label at t+10s.
                if ("N" == it.errorFlag) {
                    Handler().postDelayed({
                        showBalance(it)
                    }, 5000L)
                } else {
                    // On any other flag, the button is re-enabled and its label restored at once,
                    // before the server's message is shown.
                    btnBalance.isEnabled = true
                    resetBalanceButton()
                    Alerts.showMessage(this, it.errorMessage)
                }
            }
        })

        // Starts Welcome_Activity without finishing this activity.
        btn_back.setOnClickListener {
            val intent = Intent(this, Welcome_Activity::class.java)
            startActivity(intent)
        }

        // Assigned after the listeners above are set. This works because those callbacks run only
        // after onCreate has returned and the activity is started.
        globalVariable = applicationContext as GlobalVariable
        tv_agent_name = findViewById<TextView>(R.id.tv_agent_name)
        img_agent_photo = findViewById<CircularImageView>(R.id.img_agent_photo)
        img_welcome_menut = findViewById<ImageView>(R.id.img_welcome_menut)

        menuGridView = findViewById<GridView>(R.id.menuGridView)

        // The name is shown only when an agent id is present; agentName itself is not checked.
        if (globalVariable.agentId != null) {
            tv_agent_name.setText(globalVariable.agentName)
        }

        if (globalVariable.agentPhoto != null) {
            try {
                // The photo is held as a Base64 string; any exception during decoding is
                // swallowed, leaving the photo unset.
                val encodeByte = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
                img_agent_photo.setImageBitmap(bitmap)
            } catch (e: Exception) {

            }
        }

        // One menu entry whose label depends on language; its soft code "SQRGEN" is what the click
        // handler below matches on.
        val menuData = ArrayList<Menu_Model>()
        if ("BAN" == globalVariable.language) {
            menuData.add(Menu_Model("কিউআর জেনারেট ", R.drawable.bulb, "SQRGEN"))
        } else {
            menuData.add(Menu_Model("QR Generate", R.drawable.bulb, "SQRGEN"))
        }
        val menuAdapter = ChildMenuAdapter(this, menuData)
        menuGridView.adapter = menuAdapter

        menuGridView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val menuSoftCode = view.findViewById<TextView>(R.id.menu_soft_code)
            val menuName = view.findViewById<TextView>(R.id.menu_name)

            when (menuSoftCode.text.toString()) {
                "SQRGEN" -> {
                    val intent = Intent(this, StaticQRGenerate::class.java)
                    startActivity(intent)
                }
            }

        }
        img_welcome_menut.setOnClickListener {

            val intent = Intent(this, MenuWelcomeActivity::class.java)
            startActivity(intent)
        }

        // For "BAN" the balance button gets its Bangla label; otherwise the agent name is set in
        // the bold face.
        if ("BAN" == globalVariable.language) {
            if ("BAN" == globalVariable.language) {
                btnBalance.setText(getString(R.string.tab_for_balance_ban))
            }

        } else {
            Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
            val typefaceBold: Typeface =
                Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

            tv_agent_name.typeface = typefaceBold
        }

    }

    private fun showBalance(data: Balance_Data_Model) {
        btnBalance.isEnabled = true
        // The amount gets a " tk" suffix in bold, so a balance of 250 reads "250 tk".
        btnBalance.text = data.accountBalance.toString() + " tk"
        btnBalance.typeface = typeface_bold

        // After 5 more seconds the label returns through resetBalanceButton.
        Handler().postDelayed({
            resetBalanceButton()
        }, 5000L)
    }

    private fun resetBalanceButton() {
        btnBalance.typeface = typeface_regular
        // Hides the progress and restores the label for the current language: tab_for_balance_ban
        // for "BAN", tab otherwise.
        btnBalance.hideProgress(if ("BAN" == globalVariable.language) R.string.tab_for_balance_ban else R.string.tab)
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val view = currentFocus
        // Only a focused EditText outside WebView internals, on an up or move event, is
        // considered.
        if (view != null && (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_MOVE) && view is EditText && !view.javaClass.name.startsWith(
                "android.webkit."
            )
        ) {
            val scrcoords = IntArray(2)
            view.getLocationOnScreen(scrcoords)
            // Converts the raw screen point into the view's parent coordinates. A field at screen
            // x 100 with left 20 turns a touch at raw x 90 into x 10, which is left of 20 and so
            // outside.
            val x = event.rawX + view.getLeft() - scrcoords[0]
            val y = event.rawY + view.getTop() - scrcoords[1]
            if ((x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
                && window != null && window.decorView != null
            ) {
                // Hides the keyboard for the whole window when the touch falls outside the field.
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(
                    window.decorView.windowToken,
                    0
                )
            }
        }
        // The event is always passed on, so hiding the keyboard never consumes the touch.
        return super.dispatchTouchEvent(event)
    }

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // Returning false leaves the touch for other handlers.
        return false
    }
}
