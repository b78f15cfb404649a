/*
 * Sets up a full-screen bill payment dashboard. It reads the agent's name and Base64 photo from
 * the application object cast to GlobalVariable. It attaches a progress-animated balance button to
 * its click listener and to an observer of the view model's balanceData, and offers a grid with
 * one payment entry whose label follows the chosen language. Every view field is lateinit and is
 * filled in onCreate before use. A touch override closes the soft keyboard when a move or release
 * lands outside the focused text field.
 */
package era.safetynet.payment.apps.view.welcome_pages.utility_bill

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Bundle
import android.util.Base64
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import app.adapter.ChildMenuAdapter
import app.balance.billpay.BillPayBalanceClickListener
import app.balance.billpay.BillPayBalanceObserver
import app.balance.billpay.BillPayMenuItemClickListener
import app.dialog.LocaleSettings
import unnamed.BillPayDashboardClickListener
import app.viewmodel.BalanceViewModel
import com.haqueit.question.app.util.GlobalVariable
import com.mikhaellopez.circularimageview.CircularImageView
import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.Menu_Model
import com.github.razir.progressbutton.attachTextChangeAnimator
import com.github.razir.progressbutton.bindProgressButton

class BillPayDashboard : AppCompatActivity(), View.OnTouchListener {
    lateinit var regularTypeface : Typeface
    lateinit var boldTypeface : Typeface
    lateinit var balanceViewModel: BalanceViewModel

    /**
     * False means this listener never consumes a touch.
     */
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_billpay_menu)

        // The instance comes from the activity-scoped provider, so a configuration change such as
        // rotation gets the same view model back.
        balanceViewModel = ViewModelProviders.of(this).get(BalanceViewModel::class.java)

        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        regularTypeface = Typeface.createFromAsset(assets,"century_gothic_regular.TTF")
        boldTypeface = Typeface.createFromAsset(assets,"century_gothic_bold.TTF")

        menuGridView = findViewById(R.id.menuGridView)

        btnBalance = findViewById(R.id.btnBalance)
        // The button is bound to this activity's lifecycle for the progress button library, and
        // its text changes are then animated.
        bindProgressButton(btnBalance)
        btnBalance.attachTextChangeAnimator()
        btnBalance.setOnClickListener(BillPayBalanceClickListener(this))
        balanceViewModel.balanceData.observe(this, BillPayBalanceObserver(this));

        var btn_back : ImageView = findViewById(R.id.btn_back)

        // 0 is passed for the back button and 1 for the welcome menu image below; the listener's
        // own code decides what each number does.
        btn_back.setOnClickListener(BillPayDashboardClickListener(0, this))

        // The cast throws ClassCastException unless the application object is a GlobalVariable.
        globalVariable = applicationContext as GlobalVariable
        agentNameView = findViewById(R.id.tv_agent_name)
        agentPhotoView = findViewById(R.id.img_agent_photo)

        welcomeMenuImage = findViewById(R.id.img_welcome_menut)
        menuGridView = findViewById(R.id.menuGridView)

        if(globalVariable.agentId != null) {
            agentNameView.text = globalVariable.agentName
        }

        if(globalVariable.agentPhoto != null) {
            try {
                // Flag 0 is Base64.DEFAULT. Bad Base64 throws IllegalArgumentException. Non-image
                // bytes make decodeByteArray return null, which breaks the non-null Bitmap
                // assignment. The catch absorbs both cases, and the photo view keeps its layout
                // image.
                var decodedBytes : ByteArray = Base64.decode(globalVariable.agentPhoto, 0)

                var bitmap : Bitmap = BitmapFactory.decodeByteArray(decodedBytes,0,decodedBytes.size)

                agentPhotoView.setImageBitmap(bitmap)
            } catch (ex : Exception) {

            }
        }


        // Exactly one entry is added. Both branches share the drawable and the key PALLI_BIDYUT,
        // and only the visible label changes with the language.
        var itemLIst : ArrayList<Menu_Model> = ArrayList<Menu_Model>()

        if(LocaleSettings.BAN == globalVariable.language) {
            var menuModel3 : Menu_Model = Menu_Model("পল্লী বিদ্যুৎ বিল প্রদান", R.drawable.bulb,
                "PALLI_BIDYUT")


            itemLIst.add(menuModel3)

        } else {
            var menuModel3 : Menu_Model = Menu_Model("Palli Bidyut Bill Payment", R.drawable.bulb,
                "PALLI_BIDYUT")


            itemLIst.add(menuModel3)
        }

        val menuAdapter : ChildMenuAdapter = ChildMenuAdapter(this, itemLIst)


        menuGridView.adapter = menuAdapter

        // Item taps in the grid go to BillPayMenuItemClickListener.
        menuGridView.setOnItemClickListener (BillPayMenuItemClickListener(this));


        welcomeMenuImage.setOnClickListener(BillPayDashboardClickListener(1, this))

        // Under BAN only the balance label changes. Otherwise only the agent name switches
        // to the bold font.
        if(LocaleSettings.BAN == globalVariable.language) {

            if(LocaleSettings.BAN == globalVariable.language) {

                btnBalance.setText(getString(R.string.tab_for_balance_ban))
            }

        } else {


            Typeface.createFromAsset(assets,"century_gothic_regular.TTF")
            val boldTypeface = Typeface.createFromAsset(assets,"century_gothic_bold.TTF")

            agentNameView.setTypeface(boldTypeface)

        }



    }


    /**
     * Only ACTION_UP or ACTION_MOVE is handled, and only while the focused view is an EditText not
     * from android.webkit. The event always goes on to super afterwards.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val v = currentFocus

        if(v == null || ev.getAction() != MotionEvent.ACTION_UP && ev.getAction() != MotionEvent.ACTION_MOVE ||
            ! (v is EditText)) {

        } else {
            if (v.javaClass.name.startsWith("android.webkit.")) {

            } else {
                val scrcoords: IntArray? = IntArray(2)
                v.getLocationOnScreen(scrcoords)
                // Moves the raw screen point into the field's parent coordinates, the frame of
                // getLeft/getTop. Example: a field with left 40, top 100 and right 200 sits at
                // screen (40, 300) and is touched at raw (250, 320). Then x = 250 + 40 − 40 = 250,
                // which is past right 200, so the keyboard is hidden.
                val x: Float = ev.getRawX() + v.getLeft() - scrcoords!!.get(0)
                val y: Float = ev.getRawY() + v.getTop() - scrcoords!!.get(1)

                if (x < v.getLeft() || x > v.getRight() ||
                    y < v.getTop() || y > v.getBottom()) {

                    if (window != null && window.decorView != null) {
                        val imm: InputMethodManager =  getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        // Flags 0 ask the input method to close the keyboard attached to this
                        // window's token.
                        imm.hideSoftInputFromWindow(window.decorView.getWindowToken(), 0);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Reading any of these before onCreate assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var menuGridView : GridView

    private lateinit var globalVariable: GlobalVariable

    private lateinit var agentNameView : TextView
    private lateinit var agentPhotoView : CircularImageView
    private lateinit var welcomeMenuImage : ImageView

    private lateinit var btnBalance : Button

}
