/*
 * Shows a grid of fund-transfer choices with the agent's name and photo and a balance button.
 * onCreate loads the fonts, binds the views and fills the grid from a Menu_Model list through
 * ChildMenuAdapter. Item clicks, back and menu clicks, and balance clicks go to outside handler
 * classes that receive this activity. balanceData is observed for the activity's lifecycle, and
 * the bold face stored in typefaceBold is exposed to the helpers through typeface_bold.
 */
package era.safetynet.payment.apps.view.welcome_pages

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders

import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.util.Base64
import android.view.WindowManager
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView

import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Menu_Model

import app.adapter.ChildMenuAdapter
import app.balance.click.FundTransferMenuBalanceObserver
import app.balance.click.FundTransferMenuBalanceClick
import app.balance.click.FundTransferMenuItemClick
import app.viewmodel.BalanceViewModel
import unnamed.FundTransferClickListener
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton

class FundTransferMenu : AppCompatActivity() {

    private lateinit var menuGridView: GridView
    lateinit var globalVariable: GlobalVariable
    private lateinit var tv_agent_name: TextView
    private lateinit var img_agent_photo: CircularImageView
    private lateinit var img_welcome_menut: ImageView
    lateinit var balanceViewModel: BalanceViewModel
    private lateinit var typefaceBold: Typeface
    /** The bold face the balance helpers set on the balance button. */
    val typeface_bold get() = typefaceBold


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billpay_menu)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)

        Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        typefaceBold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")
        menuGridView = findViewById(R.id.menuGridView)

        // Back and the menu image share FundTransferClickListener and are told apart only by the
        // integer argument.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener(FundTransferClickListener(0,this))

        globalVariable = applicationContext as GlobalVariable
        tv_agent_name = findViewById(R.id.tv_agent_name)
        img_agent_photo = findViewById(R.id.img_agent_photo)
        img_welcome_menut = findViewById(R.id.img_welcome_menut)

        menuGridView = findViewById(R.id.menuGridView)

        if (globalVariable.agentId != null) {
            tv_agent_name.text = globalVariable.agentName

        }
        if (globalVariable.agentPhoto != null) {

            // If the Base64 text is malformed, the exception is swallowed and the layout's image
            // stays in place.
            try {
                val decodedString = Base64.decode(globalVariable.agentPhoto, Base64.DEFAULT)
                val decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
                img_agent_photo.setImageBitmap(decodedByte)
            } catch (e: Exception) {
            }
        }

        // The grid is built from this one-entry list, which holds a label, an icon resource and a
        // code string.
        val models = ArrayList<Menu_Model>()
        models.add(Menu_Model("Harbor Trust Account", R.drawable.menu_home,"BANKASIA_ACC"))

        val adapter = ChildMenuAdapter(this,models)

        menuGridView.adapter = adapter
        menuGridView.onItemClickListener= FundTransferMenuItemClick(this)
        img_welcome_menut.setOnClickListener(FundTransferClickListener(1,this))

        val typefaceRegular = Typeface.createFromAsset(assets, "century_gothic_regular.TTF")
        // These locals shadow the field, so the agent name gets a separately loaded bold face. The
        // field assigned earlier is the one that typeface_bold returns.
        val typefaceBold = Typeface.createFromAsset(assets, "century_gothic_bold.TTF")

        tv_agent_name.typeface = typefaceBold

        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)
        // The button is bound to the lifecycle before the animator and click listener are
        // attached. The observer registered last receives balanceData only while the activity is
        // started.
        bindProgressButton(findViewById(R.id.btnBalance))
        findViewById<Button>(R.id.btnBalance).attachTextChangeAnimator()
        findViewById<Button>(R.id.btnBalance).setOnClickListener(FundTransferMenuBalanceClick(this))
        balanceViewModel.balanceData.observe(this, FundTransferMenuBalanceObserver(this))

    }

}
