/*
 * Lets the user choose between two stored language codes, "BAN" and "ENG", kept under the "LAN"
 * key in the default shared preferences and mirrored in the application's GlobalVariable. onCreate
 * reads the stored code, highlights the matching button and gives each control its own
 * LanguageClickListener, told apart by an integer kind. Depending on the kind, the listener saves
 * a new code and opens Login, applies the stored code through LocaleSettings and opens Login, or
 * opens MenuLoginActivity. saveLanguagePreference is the only place in this class that writes the
 * preference.
 */
package era.safetynet.payment.apps.view.home_pages

import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseLocalizedActivity
import app.dialog.LocaleSettings
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R

class LanguageChange : BaseLocalizedActivity() {
    lateinit var banglaButton: Button
    lateinit var englishButton: Button
    lateinit var backButton: ImageView
    lateinit var imgWelcomeMenu: ImageView
    lateinit var globalVariable: GlobalVariable
    lateinit var titleText: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_change)
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        globalVariable = applicationContext as GlobalVariable
        imgWelcomeMenu = findViewById(R.id.img_welcome_menut)
        backButton = findViewById(R.id.ivback)
        titleText = findViewById(R.id.tv_title)
        banglaButton = findViewById(R.id.btnBangla)
        englishButton = findViewById(R.id.btnEnglish)

        // Both buttons are first given the unselected style, so the branch below leaves exactly
        // one highlighted.
        banglaButton.background = resources.getDrawable(R.drawable.not_selected_button_background)
        banglaButton.setTextColor(resources.getColor(R.color.recharge_text_color))
        englishButton.background = resources.getDrawable(R.drawable.not_selected_button_background)
        englishButton.setTextColor(resources.getColor(R.color.recharge_text_color))

        var settings = PreferenceManager.getDefaultSharedPreferences(this)
        // A missing key returns "", which fails the "BAN" test and so highlights the English
        // button.
        var lan = settings.getString("LAN","")
        // Copying the stored code into the shared application object means the title check below
        // and the listener read the same value.
        globalVariable.language = lan
        if ("BAN" == lan) {
            banglaButton.background = resources.getDrawable(R.drawable.login_button_background)
            banglaButton.setTextColor(resources.getColor(R.color.white))
        } else {
            englishButton.background = resources.getDrawable(R.drawable.login_button_background)
            englishButton.setTextColor(resources.getColor(R.color.white))
        }

        // Kinds 0 to 3 select the branches in LanguageClickListener.onClick, so changing a number
        // here needs the matching branch changed too.
        backButton.setOnClickListener(LanguageClickListener( 0,this))
        imgWelcomeMenu.setOnClickListener(LanguageClickListener( 1,this))
        banglaButton.setOnClickListener(LanguageClickListener(2, this))
        englishButton.setOnClickListener(LanguageClickListener(3, this))

        // localized title
        if ("BAN" == globalVariable!!.language){
            // Only "BAN" replaces the title. Every other value keeps the layout's text.
            titleText.text = getString(R.string.lan_change)
        }
    }

    companion object {
        /**
         * commit() writes synchronously, so the value is stored before the caller goes on to start
         * Login. Its boolean result is not checked.
         */
        fun saveLanguagePreference(change: LanguageChange, key: String?, value: String?) {
            val preferences = PreferenceManager.getDefaultSharedPreferences(change)
            val editor = preferences.edit()
            editor.putString(key, value)
            editor.commit()
        }
    }

    /**
     * kind chooses the action. target serves as the Context for preferences and intents and gives
     * access to globalVariable.
     */
    class LanguageClickListener( private val kind: Int, private val target: LanguageChange): View.OnClickListener {
        override fun onClick(view: View?) {
            when(kind){
                0->{
                    val mPrefs = PreferenceManager.getDefaultSharedPreferences(target)
                    var defaultValue: String? = null
                    val languagePreference = mPrefs.getString("LAN", defaultValue)
                    // For example, null or "ENG" leads to setLanguage("en"), "BAN" leads to "bn",
                    // and any other non-null string also falls to "en".
                    if (languagePreference != null && languagePreference != "ENG") {
                        if (languagePreference == "BAN") {
                            LocaleSettings.setLanguage("bn")
                        } else {
                            LocaleSettings.setLanguage("en")
                        }
                    } else {
                        LocaleSettings.setLanguage("en")
                    }
                    // The activity is not finished, so it stays on the back stack under Login.
                    val intent = Intent(target, Login::class.java)
                    target.startActivity(intent)
                }
                1->{
                    val intent = Intent(target, MenuLoginActivity::class.java)
                    target.startActivity(intent)
                }
                // This branch and the next save the code but do not call
                // LocaleSettings.setLanguage. Only kind 0 does that.
                2->{
                    // The preference is written before the in-memory copy is updated, so both
                    // agree by the time Login starts.
                    saveLanguagePreference(target, "LAN", "BAN")
                    target.globalVariable!!.language="BAN"
                    val intent = Intent(target, Login::class.java)
                    target.startActivity(intent)
                }
                3->{
                    saveLanguagePreference(target, "LAN", "ENG")
                    target.globalVariable!!.language="ENG"
                    val intent = Intent(target, Login::class.java)
                    target.startActivity(intent)
                }
            }
        }
    }
}
