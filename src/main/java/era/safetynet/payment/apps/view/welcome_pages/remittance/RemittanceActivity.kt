/*
 * Shows the agent's name and photo and fetches the account balance when the agent taps a single
 * button. A tap sends an encoded request through BalanceViewModel, and the result comes back
 * through the balanceData observer set up in onCreate. On success the button keeps its loading
 * state for 5 seconds, then shows the balance for 5 more seconds before its label is restored. On
 * failure the label is restored at once. The button stays disabled from the tap until the balance
 * appears or an error returns.
 */
package era.safetynet.payment.apps.view.welcome_pages.remittance

import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders


import com.github.razir.progressbutton.bindProgressButton
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.hideProgress
import com.github.razir.progressbutton.showProgress
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView


import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Balance_Data_Model
import era.safetynet.payment.apps.model.Balance_Model
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity
import app.viewmodel.BalanceViewModel
import app.viewmodel.PaymentViewModel
import app.util.Alerts

class RemittanceActivity : AppCompatActivity() {

    /**
     * Scoped to this activity by ViewModelProviders, so onBalanceClick and the observer in
     * onCreate work on the same instance.
     */
    lateinit var balanceViewModel: BalanceViewModel

    /**
     * The application object cast to GlobalVariable; it supplies the language, the agent details
     * and the device, session and account values sent with the balance request.
     */
    lateinit var globalVariable: GlobalVariable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remittance)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        globalVariable = applicationContext as GlobalVariable
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

        val remittanceViewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)

        val paymentViewModel = ViewModelProviders.of(this).get(PaymentViewModel::class.java)

        Alerts.showProgressDialog(this)

        findViewById<ImageView>(R.id.img_welcome_menut).setOnClickListener { view -> onMenuClick(view) }

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { view -> onBackClick(view) }

        if (globalVariable.agentId != null) {
            val tName = findViewById<TextView>(R.id.tv_agent_name)
            tName.text = globalVariable.agentName
        }

        // A photo that is not valid Base64 throws and is only logged; bytes that decode to no
        // image give a null bitmap.
        if (globalVariable.agentPhoto != null) {
            try {
                val encodeByte = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                val bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.size)
                findViewById<CircularImageView>(R.id.img_agent_photo).setImageBitmap(bitmap)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        // Ties btnBalance to this activity so the showProgress, hideProgress and text-change
        // animation calls below can run on it.
        this.bindProgressButton(findViewById(R.id.btnBalance))

        findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()

        findViewById<Button>(R.id.btnBalance).setOnClickListener { view -> onBalanceClick(view) }


        // Registered once here, before any tap, so each value posted to balanceData after a
        // request reaches onBalanceResult while the activity is at least started.
        balanceViewModel.balanceData.observe(this) { balanceDataModel -> onBalanceResult(balanceDataModel) }

        if ("BAN" == globalVariable.language) {
            findViewById<Button>(R.id.btnBalance).text = getString(R.string.tab_for_balance_ban)
            findViewById<TextView>(R.id.tv_title).text = "\u09b0\u09c7\u09ae\u09bf\u099f\u09cd\u09af\u09be\u09a8\u09cd\u09b8 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8\u200c"
        } else {
            val typeface = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

            findViewById<TextView>(R.id.tv_agent_name).typeface = typeface
        }


    }

    private fun resetBalanceButton() {
        // hideProgress replaces the loading text with the language's label: tab_for_balance_ban
        // for "BAN", otherwise tab.
        val label = if ("BAN" == globalVariable.language) R.string.tab_for_balance_ban else R.string.tab
        findViewById<Button>(R.id.btnBalance).hideProgress(label)
    }

    private fun onBalanceClick(view: View) {
        // When Alerts.isNetworkAvailable returns false, Alerts.showNoInternet runs and no request is sent; the button stays enabled.
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this)
            return
        }

        findViewById<Button>(R.id.btnBalance).showProgress( RemittanceLoadingProgress)

        // Kept disabled until a result arrives, so repeated taps cannot send more requests while
        // one is pending.
        findViewById<Button>(R.id.btnBalance).isEnabled = false
        val balance_model = Balance_Model()

        // Get Storage values by using global Variable
        balance_model.request_code = ParamEncoder.encode("1")
        balance_model.deviceid = ParamEncoder.encode(globalVariable.deviceId)
        balance_model.session_id = ParamEncoder.encode(globalVariable.sessionId)
        balance_model.account_no = ParamEncoder.encode(globalVariable.accountNo)


        // Nothing is returned here; the outcome arrives later through the balanceData observer.
        balanceViewModel.fetchBalance(balance_model, this)

    }

    private fun onBalanceResult(model: Balance_Data_Model?) {
        if (model != null) {
            // A null model resets the button and any flag other than "N" goes to Alerts.showMessage with the message, then resets the button.
            if ("N" == model.errorFlag) {
                // The button stays disabled and shows its loading text for 5 seconds before the
                // balance replaces it.
                Handler().postDelayed({ showBalance(model) }, 5000L)
            } else {
                Alerts.showMessage(this, model.errorMessage)
                resetBalanceButton()
                findViewById<Button>(R.id.btnBalance).isEnabled = true
            }


        } else {
            resetBalanceButton()
            findViewById<Button>(R.id.btnBalance).isEnabled = true
        }
    }

    private fun onMenuClick(view: View) {
        val intent = Intent(this, MenuWelcomeActivity::class.java)
        startActivity(intent)
    }

    private fun showBalance(model: Balance_Data_Model) {
        findViewById<Button>(R.id.btnBalance).isEnabled = true

        // String concatenation turns accountBalance into its text form, which overwrites the
        // button label.
        findViewById<Button>(R.id.btnBalance).text = "" + model.accountBalance

        // The label returns 5 seconds after the balance appears; with the 5-second wait in
        // onBalanceResult, the balance is visible from 5 to 10 seconds after the result.
        Handler().postDelayed({ resetBalanceButton() }, 5000L)
    }

    /**
     * Starts Welcome_Activity as a new screen instead of finishing this one.
     */
    private fun onBackClick(view: View) {
        val intent = Intent(this, Welcome_Activity::class.java)
        startActivity(intent)
    }
}
