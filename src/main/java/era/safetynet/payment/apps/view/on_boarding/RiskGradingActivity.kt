/*
 * Collects a customer's answers to a fixed set of risk-grading questions and opens the signature
 * screen once every answer is given. onCreate builds each answer list in code, binds it to an
 * autocomplete field, puts back earlier answers from the shared application object and wires the
 * listeners. Every pick writes a key and a name into that object, and onSubmitClick reads only
 * those keys to decide whether to move on. Profession and business answers are alternatives chosen
 * by two radio buttons and share one occupation slot, so switching type clears that slot and
 * reloads a list after a one-second delay behind a progress dialog. A language toggle changes only
 * the title and button labels.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat


import cn.pedant.SweetAlert.SweetAlertDialog
import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.adapter.QuestionOneAdapter
import era.safetynet.payment.apps.adapter.QuestionTwoAdapter
import era.safetynet.payment.apps.adapter.QuestionThreeAdapter
import era.safetynet.payment.apps.adapter.QuestionFourAdapter
import era.safetynet.payment.apps.adapter.QuestionFiveAdapter
import era.safetynet.payment.apps.adapter.QuestionSixAdapter
import era.safetynet.payment.apps.adapter.QuestionSevenAdapter
import era.safetynet.payment.apps.model.RiskGradingModelQ1
import era.safetynet.payment.apps.model.RiskGradingModelQ2
import era.safetynet.payment.apps.model.RiskGradingModelQ3
import era.safetynet.payment.apps.model.RiskGradingModelQ4
import era.safetynet.payment.apps.model.RiskGradingModelQ5
import era.safetynet.payment.apps.model.RiskGradingModelQ6
import era.safetynet.payment.apps.model.RiskGradingModelQ7

import kotlinx.android.synthetic.main.activity_risk_grading.*

import java.util.ArrayList
import app.util.Alerts

/**
 * Answers live in GlobalVariable rather than in this activity, so leaving and reopening the screen
 * restores them through the setText calls in onCreate.
 */
class RiskGradingActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate from the application context. Every listener and onSubmitClick reads or
     * writes it, so it must be set before any of them run.
     */
    lateinit var globalVariable : GlobalVariable
    /**
     * The occupation radio handlers show it, and the two load methods dismiss it. Those load
     * methods also run once inside onCreate.
     */
    lateinit var pDialog : SweetAlertDialog
    /**
     * Each questionN field is replaced by a fresh list when its answers are built, and the adapter
     * gets that new list. The clear() before each rebuild therefore only empties the list being
     * thrown away.
     */
    var question1 = arrayListOf<RiskGradingModelQ1>()
    var question2 = arrayListOf<RiskGradingModelQ2>()
    var question3 = arrayListOf<RiskGradingModelQ3>()
    var question4 = arrayListOf<RiskGradingModelQ4>()
    var question5 = arrayListOf<RiskGradingModelQ5>()
    var question6 = arrayListOf<RiskGradingModelQ6>()
    var question7 = arrayListOf<RiskGradingModelQ7>()

    /**
     * A value in milliseconds, passed through toLong() to postDelayed, so a radio click reloads
     * its list 1000 ms later.
     */
    val delayMillis = 1000

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_risk_grading)

        // Must be assigned before the load methods below are called, since both call
        // pDialog.dismiss() and an unassigned lateinit field throws when read.
        pDialog  = Alerts.showProgressDialog(this)
        val btnBack = findViewById<View>(R.id.btn_back) as ImageView
        btnBack.setOnClickListener {
            onBackButtonClick(
                it
            )
        }

        // The cast succeeds only when the application object is a GlobalVariable; otherwise
        // onCreate throws ClassCastException.
        globalVariable = applicationContext as GlobalVariable
        title = ""
        val ivIcon = findViewById<ImageView>(R.id.ivIcon)
        ivIcon.visibility = View.GONE

        // updateLanguageLabels near the end of onCreate replaces this English text straight away,
        // using the language stored in globalVariable.
        val tv_title = findViewById<TextView>(R.id.btnTitle)
        tv_title.text = "Personal Information"

        val btnSubmit = findViewById<Button>(R.id.btnSubmit)
        btnSubmit.setOnClickListener {
            onSubmitClick(
                it
            )
        }

        // Each answer entry carries the key and the name that the click listener copies into
        // globalVariable. Q1, Q2, Q3, Q6 and Q7 are built inline here; Q4 and Q5 are built by
        // their load methods.
        question1.clear()
        var listQ1 = ArrayList<RiskGradingModelQ1>()
        listQ1.add(RiskGradingModelQ1("3.1.1", "0", "Type of Customer", "Is client a PEP/Chief or High Official of International Organization, as per BFIU Circular?", "No", "3"))
        listQ1.add(RiskGradingModelQ1("3.1.2", "5", "Type of Customer", "Is client a PEP/Chief or High Official of International Organization, as per BFIU Circular?", "Yes", "3"))
        // The new list replaces the field before the adapter is made, so the adapter and question1
        // refer to the same list.
        question1 = listQ1

        val adapter1 = QuestionOneAdapter(this, question1)
        // With a threshold of 1 the list filters after one typed character. The dropdown icons and
        // field clicks below open it without any typing.
        spQ1.threshold = 1
        spQ1.setAdapter(adapter1)
        adapter1.setDropDownViewResource(R.layout.spinner_text)

        question2.clear()
        var listQ2 = ArrayList<RiskGradingModelQ2>()
        listQ2.add(RiskGradingModelQ2("3.2.1", "0", "Type of Customer", "Is client's family/close associates related to PEP/Chief or High Official of International Organization? ", "No", "3"))
        listQ2.add(RiskGradingModelQ2("3.2.2", "5", "Type of Customer", "Is client's family/close associates related to PEP/Chief or High Official of International Organization? ", "Yes", "3"))
        question2 = listQ2

        val adapter2 = QuestionTwoAdapter(this, question2)
        spQ2.threshold = 1
        spQ2.setAdapter(adapter2)
        adapter2.setDropDownViewResource(R.layout.spinner_text)

        question3.clear()
        var listQ3 = ArrayList<RiskGradingModelQ3>()
        listQ3.add(RiskGradingModelQ3("3.3.1", "1", "Type of Customer", "Is client a IP? Or his family/close associates related to IP?", "No", "3"))
        listQ3.add(RiskGradingModelQ3("3.3.2", "5", "Type of Customer", "Is client a IP? Or his family/close associates related to IP?", "Yes", "3"))
        question3 = listQ3

        val adapter3 = QuestionThreeAdapter(this, question3)
        spQ3.threshold = 1
        spQ3.setAdapter(adapter3)
        adapter3.setDropDownViewResource(R.layout.spinner_text)


       // Both occupation lists are loaded here whichever type is selected, so switching types
       // later only reloads. Each call also dismisses pDialog.
       loadProfessionQuestions()

        loadBusinessQuestions()


        // Q6 and Q7 are built after the occupation lists but go through the same clear, build and
        // bind steps as Q1 to Q3. Q7 has four answers where Q1 to Q3 and Q6 have two.
        question6.clear()
        val listQ6 = ArrayList<RiskGradingModelQ6>()
        listQ6.add(RiskGradingModelQ6("7.1.1", "5", "Transparency Risk", "Does client has Provided credible source of funds", "No", "7"))
        listQ6.add(RiskGradingModelQ6("7.1.2", "1", "Transparency Risk", "Does client has Provided credible source of funds", "Yes", "7"))

        question6 = listQ6

        val adapter6 = QuestionSixAdapter(this, question6)
        spQ6.threshold = 1
        spQ6.setAdapter(adapter6)
        adapter6.setDropDownViewResource(R.layout.spinner_text)


        question7.clear()
        val listQ7 = ArrayList<RiskGradingModelQ7>()
        listQ7.add(RiskGradingModelQ7("6.1.1", "1", "Transactional Risks", "What is the client's Average Yearly Transactions Worth?", "<BDT 1 million", "6"))
        listQ7.add(RiskGradingModelQ7("6.1.2", "2", "Transactional Risks", "What is the client's Average Yearly Transactions Worth?", "From BDT 1 million to 5 million", "6"))
        listQ7.add(RiskGradingModelQ7("6.1.3", "3", "Transactional Risks", "What is the client's Average Yearly Transactions Worth?", "From BDT 5 million to 50 million (5 crores)", "6"))
        listQ7.add(RiskGradingModelQ7("6.1.4", "5", "Transactional Risks", "What is the client's Average Yearly Transactions Worth?", "More than BDT 50 million (5 crores)", "6"))

        question7 = listQ7

        val adapter7 = QuestionSevenAdapter(this, question7)
        spQ7.threshold = 1
        spQ7.setAdapter(adapter7)
        adapter7.setDropDownViewResource(R.layout.spinner_text)
        // An empty key means unanswered. Only answered questions get their stored name put back
        // into the field.
        if (globalVariable.question1Key != "") spQ1.setText(globalVariable.question1Name)
        if (globalVariable.question2Key != "") spQ2.setText(globalVariable.question2Name)
        if (globalVariable.question3Key != "") spQ3.setText(globalVariable.question3Name)
        // The radio handlers set occupationType to "P" or "B". If it holds neither, both radios
        // and both sections are left untouched and no occupation text is restored.
        if (globalVariable.occupationType.contains("P")) {
            radioBusiness.isChecked = false
            radioProfession.isChecked = true
            llBusiness.visibility = View.GONE
            llProfession.visibility = View.VISIBLE
            // The shared occupation name goes back only into the field of the selected type.
            if (globalVariable.occupationKey != "") spQ4.setText(globalVariable.occupationName)
        } else if (globalVariable.occupationType.contains("B")) {
            radioBusiness.isChecked = true
            radioProfession.isChecked = false
            llBusiness.visibility = View.VISIBLE
            llProfession.visibility = View.GONE
            if (globalVariable.occupationKey != "") spQ5.setText(globalVariable.occupationName)
        }
        if (globalVariable.question6Key != "") spQ6.setText(globalVariable.question6Name)
        if (globalVariable.question7Key != "") spQ7.setText(globalVariable.question7Name)



        // position indexes the shown (possibly filtered) answers. Picking an answer turns the marker that
        // onSubmitClick may have set red back to grey.
        spQ1.setOnItemClickListener { parent, view, position, id ->
            if (position >= 0) {
                // The chosen model's key and name are stored. Typing text alone never sets a key,
                // so onSubmitClick still reports the question as unanswered until an item is
                // picked from the list.
                val item = parent.getItemAtPosition(position) as RiskGradingModelQ1
                v_q1.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_20))
                globalVariable.question1Key = item.key
                globalVariable.question1Name = item.name
            }
        }

        spQ2.setOnItemClickListener { parent, view, position, id ->

            if (position >= 0) {
                val item = parent.getItemAtPosition(position) as RiskGradingModelQ2
                v_q2.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_20))
                globalVariable.question2Key = item.key
                globalVariable.question2Name = item.name
            }
        }

        spQ3.setOnItemClickListener { parent, view, position, id ->

            if (position >= 0) {
                val item = parent.getItemAtPosition(position) as RiskGradingModelQ3
                v_q3.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_20))
                globalVariable.question3Key = item.key
                globalVariable.question3Name = item.name
            }
        }

        // Profession (Q4) and business (Q5) answers share one stored slot
        spQ4.setOnItemClickListener { parent, view, position, id ->

            if (position >= 0) {
                val item = parent.getItemAtPosition(position) as RiskGradingModelQ4
                // Q4 and Q5 share the v_q45 marker as well as the occupation slot, so a pick in
                // either field clears a red mark set for the occupation question.
                v_q45.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_20))

                globalVariable.occupationKey = item.key
                globalVariable.occupationName = item.name

            }
        }

        spQ5.setOnItemClickListener { parent, view, position, id ->

            if (position >= 0) {
                val item = parent.getItemAtPosition(position) as RiskGradingModelQ5
                v_q45.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_20))

                globalVariable.occupationKey = item.key
                globalVariable.occupationName = item.name

            }
        }
        spQ6.setOnItemClickListener { parent, view, position, id ->

            if (position >= 0) {
                val item = parent.getItemAtPosition(position) as RiskGradingModelQ6
                v_q6.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_20))

                globalVariable.question6Key = item.key
                globalVariable.question6Name = item.name

            }
        }
        spQ7.setOnItemClickListener { parent, view, position, id ->

            if (position >= 0) {
                val item = parent.getItemAtPosition(position) as RiskGradingModelQ7
                v_q7.setBackgroundColor(ContextCompat.getColor(this, R.color.grey_20))

                globalVariable.question7Key = item.key
                globalVariable.question7Name = item.name

            }
        }



        // Each field opens its dropdown two ways: a tap on the arrow icon or a click on the field
        // itself.
        ivdropdownQ1.setOnClickListener { spQ1.showDropDown() }

        spQ1.setOnClickListener { spQ1.showDropDown() }

        ivdropdownQ2.setOnClickListener { spQ2.showDropDown() }

        spQ2.setOnClickListener { spQ2.showDropDown() }

        ivdropdownQ3.setOnClickListener { spQ3.showDropDown() }

        spQ3.setOnClickListener { spQ3.showDropDown() }

        ivdropdownQ4.setOnClickListener { spQ4.showDropDown() }

        spQ4.setOnClickListener { spQ4.showDropDown() }

        ivdropdownQ5.setOnClickListener { spQ5.showDropDown() }

        spQ5.setOnClickListener { spQ5.showDropDown() }

        ivdropdownQ6.setOnClickListener { spQ6.showDropDown() }

        spQ6.setOnClickListener { spQ6.showDropDown() }

        ivdropdownQ7.setOnClickListener { spQ7.showDropDown() }

        spQ7.setOnClickListener { spQ7.showDropDown() }

        // Runs once before the toggle listener is set, so the labels match the language already
        // stored in globalVariable.
        updateLanguageLabels()
        // isEnglish and language are flipped together, but only language decides the labels in
        // updateLanguageLabels.
        btnLanguageChange.setOnClickListener {
            if (globalVariable.isEnglish) {
                globalVariable.isEnglish = false
                globalVariable.language = "BAN"
            } else {
                globalVariable.isEnglish = true
                globalVariable.language = "ENG"
            }
            updateLanguageLabels()
        }
    }

    /**
     * Any language string containing "BAN" selects the BAN labels; every other value, including
     * "ENG" and an empty string, selects English. The toggle button always shows the name of the
     * other language, the one it switches to.
     */
    fun updateLanguageLabels() {
        if (globalVariable.language.contains("BAN")) {
            btnLanguageChange.text = "ENGLISH"
            btnTitle.setText("ব্যক্তিগত তথ্য")
            btnSubmit.text = getString(R.string.next_ban)
        } else {
            btnLanguageChange.text = "বাংলা"
            btnTitle.text = "Personal Information"
            btnSubmit.text = getString(R.string.next)
        }
    }

    /**
     * When Alerts.isNetworkAvailable(this) is false, no answer is checked. Otherwise answers are checked in screen order
     * and checking stops at the first missing one, so only that marker turns red and msg holds a
     * single message.
     */
    fun onSubmitClick(view: View?) {
        // Without a network nothing else runs: no marker changes and no screen opens.
        if (!Alerts.isNetworkAvailable(this)) Alerts.showNoInternet(this, "") else {
            var msg: String? = null
            if (globalVariable.question1Key == "") {
                v_q1.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                msg = "Please select an Answer in Question 1"
            } else if (globalVariable.question2Key == "") {
                v_q2.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                msg = "Please select an Answer in Question 2"
            } else if (globalVariable.question3Key == "") {
                v_q3.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                msg = "Please select an Answer in Question 3"
            } else if (globalVariable.occupationKey == "") {
                v_q45.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                msg = "Please select an Answer in Question 4"
            } else if (globalVariable.question6Key == "") {
                v_q6.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                msg = "Please select an Answer in Question 5"
            } else if (globalVariable.question7Key != "") {
                val i = Intent(this, SignatureActivity::class.java)
                startActivity(i)
                return
            } else {
                v_q7.setBackgroundColor(ContextCompat.getColor(this, R.color.red))
                msg = "Please select an Answer in Question 6"
            }
            // msg is non-null whenever this line runs, since every branch that does not return
            // sets it.
            Alerts.showMessage(this, msg, "")
        }
    }

    /**
     * Switching to business clears occupationKey but not occupationName, so a new business pick is
     * needed before submit passes. The profession field, now hidden, has its text emptied.
     */
    fun bussinessCLick(view: View?) {
        radioBusiness.isChecked = true
        radioProfession.isChecked = false
        globalVariable.occupationType = "B"
        llBusiness.visibility = View.VISIBLE
        llProfession.visibility = View.GONE
        globalVariable.occupationKey = ""
        spQ4.setText("")
        // The progress dialog covers the one-second wait, and loadBusinessQuestions dismisses it
        // after rebuilding the list.
        pDialog .show()
        // Handler() binds to the calling thread's looper, here the main thread, so the reload runs
        // on the UI thread delayMillis later. Quick taps on both radios can queue both reloads,
        // and each one rebuilds only its own field's adapter.
        Handler().postDelayed(this::delayLoadBusinessQuestions, delayMillis.toLong())
    }

    /**
     * Mirrors bussinessCLick for the profession side. It sets type "P", clears the shared
     * occupation key and empties the hidden business field, then reloads the profession list after
     * delayMillis.
     */
    fun professionCLick(view: View?) {
        radioBusiness.isChecked = false
        radioProfession.isChecked = true
        globalVariable.occupationType = "P"
        if ("P".contains("P")) {
            llBusiness.visibility = View.GONE
            llProfession.visibility = View.VISIBLE

            globalVariable.occupationKey = ""
            spQ5.setText("")
            pDialog.show()
            Handler().postDelayed(this::delayLoadProfessionQuestions, delayMillis.toLong())
        }
    }

    /**
     * Rebuilds the 28 business answers and a new adapter for spQ5 on each call. The previous list
     * and adapter are dropped, not reused.
     */
    fun loadBusinessQuestions() {
        question5.clear()
        var listQ5 = ArrayList<RiskGradingModelQ5>()
        listQ5.add(RiskGradingModelQ5("5.a.1", "5", "Business and Activity Risk", "Business", "Jeweller/Gold/Valuable Metal Business", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.2", "5", "Business and Activity Risk", "Business", "Money Changer/Courier Service/ Mobile Banking Agent", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.3", "5", "Business and Activity Risk", "Business", "Real Estate Develper/Agent", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.4", "5", "Business and Activity Risk", "Business", "Promoter/Contractor: Construction Projects", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.5", "5", "Business and Activity Risk", "Business", "Art and Antiquities Dealer", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.6", "5", "Business and Activity Risk", "Business", "Restaurant/Bar/Night Club/Parlour/Hotel", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.7", "5", "Business and Activity Risk", "Business", "Export/Import", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.8", "5", "Business and Activity Risk", "Business", "Manpower export", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.9", "5", "Business and Activity Risk", "Business", "Firearms", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.10", "5", "Business and Activity Risk", "Business", "RMG/Garments Accessories/Buying House", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.11", "5", "Business and Activity Risk", "Business", "Share/Stock Investor", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.12", "5", "Business and Activity Risk", "Business", "Software/Information and Technology Business", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.13", "4", "Business and Activity Risk", "Business", "Travel Agent", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.14", "4", "Business and Activity Risk", "Business", "Merchant with over 10 million takas invested in business", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.15", "4", "Business and Activity Risk", "Business", "Freight/Shipping/Cargo Agent", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.16", "4", "Business and Activity Risk", "Business", "Automobiles business (New or Reconditioned)", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.17", "4", "Business and Activity Risk", "Business", "Leather/Leather goods Business", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.18", "4", "Business and Activity Risk", "Business", "Construction Materials Trader", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.19", "3", "Business and Activity Risk", "Business", "Business Agent", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.20", "3", "Business and Activity Risk", "Business", "Thread \"Jhut\" Merchant", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.21", "3", "Business and Activity Risk", "Business", "Transport Operator", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.22", "3", "Business and Activity Risk", "Business", "Tobacco and Cigarettes Business", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.23", "3", "Business and Activity Risk", "Business", "Amusement Park/Entertainment Provider", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.24", "3", "Business and Activity Risk", "Business", "Motor Parts Trader/Workshop", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.25", "2", "Business and Activity Risk", "Business", "Small Business (Investment below BDT 5 million)", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.26", "2", "Business and Activity Risk", "Business", "Computer/Mobile Phone Dealer", "5"))
        listQ5.add(RiskGradingModelQ5("5.a.27", "2", "Business and Activity Risk", "Business", "Manufacturer (except, weapons)", "5"))
        // Both occupation lists end with an Others entry, so every occupation has an answer to
        // pick.
        listQ5.add(RiskGradingModelQ5("5.a.28", "5", "Business and Activity Risk", "Business", "Others", "5"))


        question5 = listQ5

        val adapter5 = QuestionFiveAdapter(this, question5)
        spQ5.threshold = 1
        spQ5.setAdapter(adapter5)
        adapter5.setDropDownViewResource(R.layout.spinner_text)

        // Runs from onCreate and from the delayed reload alike; in both cases this is where the
        // progress dialog is closed.
        pDialog .dismiss()
    }

    /**
     * The profession counterpart of loadBusinessQuestions, with 19 answers for spQ4. It also ends
     * by dismissing pDialog.
     */
    fun loadProfessionQuestions() {
        question4.clear()
        var listqq = ArrayList<RiskGradingModelQ4>()
        listqq.add(RiskGradingModelQ4("5.b.1", "5", "Business and Activity Risk", "Profession", "Pilot/Flight Attendant", "5"))
        listqq.add(RiskGradingModelQ4("5.b.2", "5", "Business and Activity Risk", "Profession", "Trustee", "5"))
        listqq.add(RiskGradingModelQ4("5.b.3", "4", "Business and Activity Risk", "Profession", "Professional (Journalist, Lawyer, Doctor, Engineer, Chartered Accountant, etc)", "5"))
        listqq.add(RiskGradingModelQ4("5.b.4", "4", "Business and Activity Risk", "Profession", "Director (Private/Public Limited Company)", "5"))
        listqq.add(RiskGradingModelQ4("5.b.5", "4", "Business and Activity Risk", "Profession", "High Official of Multinational Company", "5"))
        listqq.add(RiskGradingModelQ4("5.b.6", "4", "Business and Activity Risk", "Profession", "Homemaker", "5"))
        listqq.add(RiskGradingModelQ4("5.b.7", "4", "Business and Activity Risk", "Profession", "Information Technology (IT) sector employee", "5"))
        listqq.add(RiskGradingModelQ4("5.b.8", "4", "Business and Activity Risk", "Profession", "Athlete/Media Celebrity/Producer/Director", "5"))
        listqq.add(RiskGradingModelQ4("5.b.9", "4", "Business and Activity Risk", "Profession", "Freelance Software Developer", "5"))
        listqq.add(RiskGradingModelQ4("5.b.10", "3", "Business and Activity Risk", "Profession", "Government Service", "5"))
        listqq.add(RiskGradingModelQ4("5.b.11", "3", "Business and Activity Risk", "Profession", "Landlord/Homeowner", "5"))
        listqq.add(RiskGradingModelQ4("5.b.12", "3", "Business and Activity Risk", "Profession", "Private Service: Managerial", "5"))
        listqq.add(RiskGradingModelQ4("5.b.13", "2", "Business and Activity Risk", "Profession", "Teacher (Public/Private/Autonomous Educational Institution)", "5"))
        listqq.add(RiskGradingModelQ4("5.b.14", "2", "Business and Activity Risk", "Profession", "Private Sector Employee", "5"))
        listqq.add(RiskGradingModelQ4("5.b.15", "2", "Business and Activity Risk", "Profession", "Self-employed Professional", "5"))
        listqq.add(RiskGradingModelQ4("5.b.16", "2", "Business and Activity Risk", "Profession", "Student", "5"))
        listqq.add(RiskGradingModelQ4("5.b.17", "1", "Business and Activity Risk", "Profession", "Retiree", "5"))
        listqq.add(RiskGradingModelQ4("5.b.18", "1", "Business and Activity Risk", "Profession", "Farmer/Fisherman/Labourer", "5"))
        listqq.add(RiskGradingModelQ4("5.b.19", "5", "Business and Activity Risk", "Profession", "Others", "5"))

        question4 = listqq

        val adapter4 = QuestionFourAdapter(this, question4)
        spQ4.threshold = 1
        spQ4.setAdapter(adapter4)
        adapter4.setDropDownViewResource(R.layout.spinner_text)

        pDialog .dismiss()
    }

    /**
     * These private wrappers give postDelayed a no-argument method reference for each load method.
     */
    private fun delayLoadBusinessQuestions() {
        loadBusinessQuestions()
    }

    private fun delayLoadProfessionQuestions() {
        loadProfessionQuestions()
    }

    /**
     * Back opens Nominee_Activity as a new screen without calling super or finish(), so this
     * activity stays on the back stack with its answers still held in globalVariable.
     */
    override fun onBackPressed() {
        val i = Intent(this, Nominee_Activity::class.java)
        startActivity(i)
    }

    /**
     * The home button navigates the same way as the back key, then still returns the superclass
     * result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            val i = Intent(this, Nominee_Activity::class.java)
            startActivity(i)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Bound to btn_back in onCreate; it navigates the same way as onBackPressed.
     */
    fun onBackButtonClick(view: View) {
        val i = Intent(this, Nominee_Activity::class.java)
        startActivity(i)
    }
}
