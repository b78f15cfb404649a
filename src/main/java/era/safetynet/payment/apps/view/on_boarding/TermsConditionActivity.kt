/*
 * Shows the terms and conditions in English or Bengali, following the shared language setting in
 * the GlobalVariable application object, and lets the user switch language in place. The toolbar
 * arrow, the system back key and the home menu item all start MobileVerificationActivity without
 * finishing this screen.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.haqueit.question.app.util.GlobalVariable
import era.safetynet.payment.apps.R

class TermsConditionActivity : AppCompatActivity() {

    lateinit var globalVariable: GlobalVariable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_terms_condition)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            goToMobileVerification(it)
        }

        title =""
        findViewById<ImageView>(R.id.ivIcon).visibility=View.GONE
        findViewById<TextView>(R.id.btnTitle).text = "Terms and Conditions"

        // Must be assigned before updateLabels, which reads language; updateLabels then replaces
        // the English title set above.
        globalVariable = applicationContext as GlobalVariable


        updateLabels()

        findViewById<Button>(R.id.btnLanguageChange).setOnClickListener { view: View
            -> toggleLanguage(view)
        }

    }

    /**
     * A language string containing "BAN" selects Bengali; any other value selects English. The
     * switch button shows the name of the language it will switch to.
     */
    private fun updateLabels() {
        if (globalVariable.language.contains("BAN")) {
            findViewById<Button>(R.id.btnLanguageChange).text = "ENGLISH"
            findViewById<TextView>(R.id.btnTitle).text = "\u09b6\u09b0\u09cd\u09a4\u09be\u09ac\u09b2\u09c0"
            findViewById<TextView>(R.id.tv_terms_privacy_details).text = getString(R.string.terms_privacy_bangla)

        } else {
            findViewById<Button>(R.id.btnLanguageChange).text = "বাংলা"
            findViewById<TextView>(R.id.btnTitle).text = "Terms and Conditions"
            findViewById<TextView>(R.id.tv_terms_privacy_details).text =getString(R.string.terms_contiong_english)
        }
    }


    /**
     * Both isEnglish and language must change together, because the toggle tests isEnglish while
     * updateLabels tests only language.
     */
    private fun  toggleLanguage( view: View){
        if (globalVariable.isEnglish) {
            globalVariable.isEnglish = false
            globalVariable.language = "BAN"

        } else {
            globalVariable.isEnglish = true
            globalVariable.language = "ENG"

        }
        updateLabels()

    }

    private fun  goToMobileVerification( view: View){

        startActivity(Intent(this,  MobileVerificationActivity::class.java))
    }

    /**
     * super is not called, so this screen stays on the stack and a new verification screen is
     * pushed on top of it.
     */
    override fun onBackPressed() {
        startActivity(Intent(this,  MobileVerificationActivity::class.java))
    }

    /**
     * After opening verification for the home item, the item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            startActivity(Intent(this,  MobileVerificationActivity::class.java))
        }
        return super.onOptionsItemSelected(item)
    }

}
