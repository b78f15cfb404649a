/*
 * Runs the account-type step of self on-boarding. It sets the account type to savings, asks
 * SelfOnViewModel for the products in that category, and lets the user pick a product, a tenor
 * where one applies, and a monthly transaction limit. Every choice is stored in the
 * application-wide GlobalVariable, which restores earlier picks when the screen is rebuilt and
 * passes them on to later screens. Each edit of the limit field reruns updateLimitSelection, which
 * sets the KYC type. onNextClicked checks the fields in a fixed order, then either shows one
 * message or saves the names and opens OCRActivity.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.app.Dialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders


import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.material.textfield.TextInputLayout
import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.adapter.AccountTypeAdapter
import era.safetynet.payment.apps.adapter.ProductAdapter
import era.safetynet.payment.apps.model.DropDownAccountType
import era.safetynet.payment.apps.model.DropDownProduct
import era.safetynet.payment.apps.model.DropDownTenor
import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.model.SelfOnboardingModel
import era.safetynet.payment.apps.network.response.ApiResponse
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.viewmodel.SelfOnViewModel
import app.util.Alerts

class AccountTypeActivity : AppCompatActivity() {

    /**
     * Code of the product last picked from the product drop-down. Set only in
     * onProductItemSelected; it is kept alongside globalVariable.productCode, which is the value
     * validation reads.
     */
    var selectedProductCode = ""
    /**
     * Refilled from scratch on each non-null product response. It is the backing list handed to
     * ProductAdapter.
     */
    var productList = arrayListOf<DropDownProduct>()
    /**
     * Fixed list built in onCreate; each entry pairs a display name with the code sent as the
     * product category.
     */
    var accountTypeList = arrayListOf<DropDownAccountType>()
    /**
     * Read by position in onTenorItemSelected. Nothing shown here adds to it, so it has to hold
     * items in the same order the tenor drop-down shows them.
     */
    var tenorList = arrayListOf<DropDownTenor>()


    lateinit var titleView: TextView
    lateinit var nextButton: Button
    lateinit var simplifiedButton: Button
    lateinit var regularButton: Button
    lateinit var icon: ImageView
    lateinit var limitEditText: EditText
    lateinit var globalVariable: GlobalVariable
    lateinit var selfOnViewModel: SelfOnViewModel
    lateinit var progressDialog: SweetAlertDialog
    lateinit var dialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_type)
        dialog = Dialog(applicationContext)

        findViewById<ImageView>(R.id.btn_back).setOnClickListener { onBackClicked(this, it) }
        title = ""
        globalVariable = applicationContext as GlobalVariable
        selfOnViewModel = ViewModelProviders.of(this).get(SelfOnViewModel::class.java)

        // Created once here and shown by fetchAccountTypes. It is dismissed only by the two
        // LiveData observers, and only when they receive a non-null value.
        progressDialog = Alerts.showProgressDialog(this)

        // Sets the default KYC type before the limit field is filled. The watcher below may then
        // overwrite it.
        globalVariable.setKycType("simplified")

        titleView = findViewById(R.id.btnTitle)
        nextButton = findViewById(R.id.btnNext)
        simplifiedButton = findViewById(R.id.btnSimplified)
        regularButton = findViewById(R.id.btnRegular)
        limitEditText = findViewById(R.id.edtLimit)
        icon = findViewById(R.id.ivIcon)
        icon.visibility = View.GONE

        titleView.text = "Account Type"



        // Both KYC buttons are disabled, so their click listeners cannot fire. The KYC type and
        // the button colours instead follow the limit field through updateLimitSelection.
        simplifiedButton.isEnabled = false
        simplifiedButton.isClickable = false

        regularButton.isEnabled = false
        regularButton.isClickable = false
        regularButton.setOnClickListener { onRegularClicked(this, it) }
        simplifiedButton.setOnClickListener { onSimplifiedClicked(this, it) }
        // Only onTextChanged does work. Each keystroke re-evaluates the limit, so the highlighted
        // KYC button always matches the current text.
        limitEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                updateLimitSelection()
            }

        })
        // The watcher is already attached, so this default text fires updateLimitSelection at
        // once. Since 100000 is not above the threshold, the result is simplified.
        limitEditText.setText("100000")

        findViewById<ImageView>(R.id.ivdropdown).setOnClickListener {
            onProductDropdownClicked(this, it)
        }

        findViewById<AutoCompleteTextView>(R.id.spProduct).setOnClickListener {
            onProductClicked(this, it)
        }

        findViewById<AutoCompleteTextView>(R.id.spTenor).setOnClickListener {
            onTenorClicked(this, it)
        }
        findViewById<ImageView>(R.id.ivdropdownTenor).setOnClickListener {
            onTenorDropdownClicked(this, it)
        }

        findViewById<ImageView>(R.id.ivdropdownAccountType).setOnClickListener {
            onEmptyClick(it)
        }
        findViewById<AutoCompleteTextView>(R.id.spAccountType).setOnClickListener {
            onEmptyClick2(it)
        }


        nextButton.setOnClickListener { onNextClicked(this, it) }
        // Picking a product sets globalVariable.productCode, which onNextClicked requires before
        // it will continue.
        findViewById<AutoCompleteTextView>(R.id.spProduct).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onProductItemSelected(this, parent, view, position, id)
            }

        findViewById<AutoCompleteTextView>(R.id.spTenor).onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onTenorItemSelected(this, parent, view, position, id)
            }

        // Must run after titleView and the buttons are assigned, because it writes their text.
        updateLanguageTexts()

        findViewById<Button>(R.id.btnLanguageChange).setOnClickListener {
            onLanguageToggled(this, it)
        }

        // Both observers are bound to this activity's lifecycle. Either one dismisses the progress
        // dialog that fetchAccountTypes opened.
        selfOnViewModel.errorLiveData.observe(this, { result -> showError(this, result) })
        selfOnViewModel.productListResponse.observe(this, { res -> onProductsLoaded(this, res) })

        // Display name and category code pairs. The code is what fetchAccountTypes sends as
        // categoryCode, and "TD"/"RD" are the codes that make a tenor required.
        accountTypeList.clear()
        accountTypeList.add(DropDownAccountType("Savings Account", "S0"))
        accountTypeList.add(DropDownAccountType("Current Account", "C0"))
        accountTypeList.add(DropDownAccountType("Term Deposit", "TD"))
        accountTypeList.add(DropDownAccountType("Recurring Deposit", "RD"))

        if (accountTypeList.size > 0) {
            // Savings is preselected in both the field and globalVariable, so the product request
            // below always runs with category "S0".
            findViewById<AutoCompleteTextView>(R.id.spAccountType).setText("Savings Account")

            globalVariable.accountTypeCode = "S0"
            // The adapter is built with the shared Dialog and a listener on this activity. The
            // instance is not kept or attached to spAccountType here.
            AccountTypeAdapter(
                accountTypeList,
                this,
                dialog,
                AccountTypeSelectListener(this)
            )

            // accountTypeCode was set to "S0" just above, so this branch falls through to
            // fetchAccountTypes.
            if (globalVariable.accountTypeCode.equals("")) {
                Alerts.showMessage(this, "Please Select Account Type")
            } else {
                fetchAccountTypes()

            }
        }

        // The tenor row is visible only for term and recurring deposits. With the code set to "S0"
        // above, this call takes the GONE branch.
        if (globalVariable.accountTypeCode.equals("TD") || globalVariable.accountTypeCode.equals("RD")) {

            findViewById<LinearLayout>(R.id.lltenor).setVisibility(View.VISIBLE); findViewById<LinearLayout>(R.id.lltenor).setClickable(true); findViewById<ConstraintLayout>(R.id.clTenor).setClickable(true); findViewById<AutoCompleteTextView>(R.id.spTenor).setClickable(true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                findViewById<LinearLayout>(R.id.lltenor).getFocusable(); findViewById<ConstraintLayout>(R.id.clTenor).getFocusable(); findViewById<AutoCompleteTextView>(R.id.spTenor).getFocusable()
            }
        } else {
            findViewById<LinearLayout>(R.id.lltenor).setVisibility(View.GONE)
        }

        if (globalVariable.accountTypeName == "Savings Account") {
            findViewById<AutoCompleteTextView>(R.id.spAccountType).setSelection(0)
        } else if (globalVariable.accountTypeName == "Current Account") {
            findViewById<AutoCompleteTextView>(R.id.spAccountType).setSelection(1)
        } else if (globalVariable.accountTypeName == "Term Deposit") {
            findViewById<AutoCompleteTextView>(R.id.spAccountType).setSelection(2)
        } else if (globalVariable.accountTypeName == "Recurring Deposit") {
            findViewById<AutoCompleteTextView>(R.id.spAccountType).setSelection(3)
        }

        // Restores names saved by an earlier successful onNextClicked, such as when the user comes
        // back to this screen. A stored account type name replaces the "Savings Account" text set
        // above.
        if (!globalVariable.productName.equals("")) {
            findViewById<AutoCompleteTextView>(R.id.spProduct).setText(globalVariable.productName)
        }
        if (globalVariable.accountTypeName != "") {
            findViewById<AutoCompleteTextView>(R.id.spAccountType).setText(globalVariable.accountTypeName)
        }
        if (globalVariable.tenorName != "") {
            findViewById<AutoCompleteTextView>(R.id.spTenor).setText(globalVariable.tenorName)
        }
        // Runs again so the KYC buttons reflect the limit text after all the restores above.
        updateLimitSelection()
    }

    fun onEmptyClick(view: View) {

    }

    fun onEmptyClick2(view: View) {

    }

    /**
     * All request fields pass through ParamEncoder.encode. The progress dialog stays up until an
     * observer receives a non-null error or product list.
     */
    fun fetchAccountTypes() {
        // Shown before the request so the user cannot interact until a response or an error
        // arrives through the observers.
        progressDialog.show()
        val selfOnBoardingModel = SelfOnboardingModel()
        selfOnBoardingModel.requestCode = ParamEncoder.encode("1")
        selfOnBoardingModel.channelCode = ParamEncoder.encode("ABS")
        // The category is the selected account-type code, so the product list depends on which
        // type is in globalVariable when this runs.
        selfOnBoardingModel.categoryCode = ParamEncoder.encode(globalVariable.accountTypeCode)
        selfOnBoardingModel.status = ParamEncoder.encode("A")
        selfOnViewModel.getProductList(selfOnBoardingModel)
    }

    /**
     * Null values from errorLiveData are ignored, so the dialog stays up until a real ApiResponse
     * arrives. The message is always shown with "ENG".
     */
    private fun showError(
        activity: AccountTypeActivity,
        result: ApiResponse?
    ) {
        if (result != null) {
            activity.progressDialog.dismiss()
            Alerts.showMessage(activity, result.message, "ENG")
        }
    }

    /**
     * Builds a DropDownProduct for each response element, in order. Each field goes through
     * toString, so a null field becomes the text "null" rather than failing.
     */
    private fun onProductsLoaded(
        activity: AccountTypeActivity,
        products: List<SelfOnBoardingDataModelResponse>?
    ) {
        if (products != null) {
            activity.progressDialog.dismiss()
            // Cleared first, so repeated responses replace the list instead of appending
            // duplicates.
            activity.productList.clear()
            for (element in products) {
                activity.productList.add(
                    DropDownProduct(
                        element.getId().toString(),
                        element.getName().toString(),
                        element.getCode().toString(),
                        element.getCategoryCode().toString(),
                        element.getChannelCode().toString(),
                        element.getStatus().toString(),
                        element.getDescription().toString()
                    )
                )

            }

            val adapter = ProductAdapter(
                activity,
                activity.productList
            )
            activity.findViewById<AutoCompleteTextView>(R.id.spProduct).threshold = 1 //it will start working from first character
            activity.findViewById<AutoCompleteTextView>(R.id.spProduct).setAdapter(adapter)
            // Opens the suggestions as soon as products arrive, without waiting for the user to
            // type.
            activity.findViewById<AutoCompleteTextView>(R.id.spProduct).showDropDown()
            adapter.setDropDownViewResource(R.layout.spinner_text)
        }
    }


    /**
     * Negative positions are ignored. A valid pick stores the product code in both places and
     * resets the product underline, which validation may have turned red, back to grey.
     */
    private fun onProductItemSelected(
        activity: AccountTypeActivity,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        if (position >= 0) {
            // position refers to the adapter's currently shown (possibly filtered) items, so the
            // product is taken from the adapter rather than from productList.
            val selectedProduct = parent.getItemAtPosition(position) as DropDownProduct
            activity.selectedProductCode = selectedProduct.code
            activity.run {
                globalVariable.productCode = selectedProduct.code

            }
            // Undoes the red underline that onNextClicked sets when no product is chosen.
            activity.findViewById<View>(R.id.v_product).setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.grey_20
                )
            )
        }
    }

    /**
     * Chooses the texts from globalVariable.language only: "BAN" gives Bangla labels, and any
     * other value gives English. The toggle button always shows the name of the other language.
     */
    fun updateLanguageTexts() {
        if (globalVariable.language.equals("BAN")) {
            findViewById<Button>(R.id.btnLanguageChange).setText("ENGLISH")
            titleView.text = "অ্যাকাউন্ট ধরন"
            findViewById<TextView>(R.id.txtTitle).text = "অ্যাকাউন্ট ধরন"


            findViewById<TextView>(R.id.txtReqDoc).text = getString(R.string.require_document_ban)
            findViewById<TextView>(R.id.txtLable).text = getString(R.string.simplified_ban)
            simplifiedButton.text = getString(R.string.simplified_ban2)
            findViewById<TextView>(R.id.txtlable2).text =
                getString(R.string.nid_card_nominee_info_ban)
            findViewById<TextView>(R.id.txtRegular).text = getString(R.string.regular_ban)
            regularButton.text = getString(R.string.regular_ban2)
            findViewById<TextView>(R.id.txtlable3).text =
                getString(R.string.nid_card_nominee_info_tax_info_ban)
            findViewById<TextView>(R.id.txtTransaction).text =
                getString(R.string.transaction_limit_ban)
            findViewById<TextView>(R.id.txtTransactionHint).text =
                getString(R.string.monthly_transaction_limit_for_a_simplified_account_is_less_than_5_lac_taka_ban)
            findViewById<TextInputLayout>(R.id.ttMonthlyLimit).hint = getString(R.string.monthly_transaction_limit_Ban)
            findViewById<AutoCompleteTextView>(R.id.spProduct).hint = getString(R.string.type_and_select_product_ban)
            nextButton.text = getString(R.string.next_ban)
            findViewById<TextView>(R.id.txProduct).text = getString(R.string.product_ban)
            findViewById<AutoCompleteTextView>(R.id.spAccountType).hint = getString(R.string.type_and_select_account_type_ban)
            findViewById<AutoCompleteTextView>(R.id.spTenor).hint = getString(R.string.type_and_select_tenor_ban)
            findViewById<TextView>(R.id.txTenor).text = getString(R.string.tenor_ban)
        } else {
            findViewById<Button>(R.id.btnLanguageChange).setText("বাংলা")
            titleView.text = "Account Type"
            findViewById<TextView>(R.id.txtTitle).text = "Account Type"

            findViewById<TextView>(R.id.txtReqDoc).text = getString(R.string.require_document)
            findViewById<TextView>(R.id.txtLable).text = getString(R.string.simplified)
            simplifiedButton.text = getString(R.string.simplified2)
            findViewById<TextView>(R.id.txtlable2).text = getString(R.string.nid_card_nominee_info)
            findViewById<TextView>(R.id.txtRegular).text = getString(R.string.regular)
            regularButton.text = getString(R.string.regular2)
            findViewById<TextView>(R.id.txtlable3).text =
                getString(R.string.nid_card_nominee_info_tax_info)
            findViewById<TextView>(R.id.txtTransaction).text = getString(R.string.transaction_limit)
            findViewById<TextView>(R.id.txtTransactionHint).text =
                getString(R.string.monthly_transaction_limit_for_a_simplified_account_is_less_than_5_lac_taka)
            findViewById<AutoCompleteTextView>(R.id.spProduct).hint = getString(R.string.type_and_select_product_eng)
            findViewById<TextInputLayout>(R.id.ttMonthlyLimit).hint = getString(R.string.monthly_transaction_limit)
            nextButton.text = getString(R.string.next)
            findViewById<TextView>(R.id.txProduct).text = getString(R.string.product_eng)
            findViewById<AutoCompleteTextView>(R.id.spAccountType).hint = getString(R.string.type_and_select_account_type_eng)
            findViewById<AutoCompleteTextView>(R.id.spTenor).hint = getString(R.string.type_and_select_tenor_eng)
            findViewById<TextView>(R.id.txTenor).text = getString(R.string.tenor_eng)

        }
    }

    /**
     * Clears the tenor code, then opens MobileVerificationActivity. super is not called, so the
     * default back handling does not run.
     */
    override fun onBackPressed() {
        globalVariable.tenorCode=""
        startActivity(Intent(this, MobileVerificationActivity::class.java))
    }

    /**
     * The toolbar home item does the same as the back button before passing the event to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            android.R.id.home -> {
                globalVariable.tenorCode=""
                startActivity(Intent(this, MobileVerificationActivity::class.java))
            }
        }
        return super.onOptionsItemSelected(item)
    }


    private fun onBackClicked(activity: AccountTypeActivity, view: View) {
        activity.globalVariable.tenorCode = ""
        activity.startActivity(Intent(activity, MobileVerificationActivity::class.java))
    }

    /**
     * Keeps isEnglish and language in step: true goes with "ENG" and false goes with "BAN". The
     * next updateLanguageTexts call reads only language.
     */
    private fun onLanguageToggled(activity: AccountTypeActivity, view: View) {
        activity.run {
            if (globalVariable.isEnglish) {
                globalVariable.isEnglish = false
                activity.globalVariable.language = "BAN"
            } else {
                globalVariable.isEnglish = true
                activity.globalVariable.language = "ENG"
            }
        }
        activity.updateLanguageTexts()
    }

    /**
     * Sets regular KYC and swaps the highlight. Only reachable if the button is enabled, which
     * onCreate does not do.
     */
    private fun onRegularClicked(activity: AccountTypeActivity, view: View) {
        activity.run {
            globalVariable.setKycType("regular")
            regularButton.setBackgroundResource(R.drawable.btn_background_red)
            simplifiedButton.setBackgroundResource(R.drawable.btn_background_grey)
        }
    }

    private fun onSimplifiedClicked(activity: AccountTypeActivity, view: View) {
        activity.run {
            globalVariable.setKycType("simplified")
            regularButton.setBackgroundResource(R.drawable.btn_background_grey)
            simplifiedButton.setBackgroundResource(R.drawable.btn_background_red)
        }
    }

    /**
     * Empty text leaves the KYC type as it was. Text that is not an Int, such as "12a" or a value
     * past Int range like "3000000000", throws NumberFormatException, which is ignored, so the
     * last choice stays.
     */
    private fun updateLimitSelection() {
        try {
            if (limitEditText.text.toString().isNotEmpty()) {
                // The threshold is strict. For example, "100001" gives regular with the red
                // regular button, while "100000" gives simplified.
                if (limitEditText.text.toString().toInt() > 100000) {
                    regularButton.setBackgroundResource(R.drawable.btn_background_red)
                    simplifiedButton.setBackgroundResource(R.drawable.btn_background_grey)
                    globalVariable.setKycType("regular")
                } else {
                    globalVariable.setKycType("simplified")
                    regularButton.setBackgroundResource(R.drawable.btn_background_grey)
                    simplifiedButton.setBackgroundResource(R.drawable.btn_background_red)
                }
            }
        } catch (ignored: NumberFormatException) {
        }
    }

    private fun onProductDropdownClicked(activity: AccountTypeActivity, view: View) {
        activity.findViewById<AutoCompleteTextView>(R.id.spProduct).showDropDown()
    }

    private fun onProductClicked(activity: AccountTypeActivity, view: View) {
        activity.findViewById<AutoCompleteTextView>(R.id.spProduct).showDropDown()

    }

    private fun onTenorClicked(activity: AccountTypeActivity, view: View) {
        activity.findViewById<AutoCompleteTextView>(R.id.spTenor).showDropDown()

    }

    /**
     * Resets the tenor underline, then takes the code from tenorList at the adapter's position.
     * Unlike the product handler, it does not ask the adapter for the item.
     */
    private fun onTenorItemSelected(
        activity: AccountTypeActivity,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long
    ) {
        if (position >= 0) {
            activity.findViewById<View>(R.id.v_tenor).setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.grey_20
                )
            )
            // Setting tenorCode is what lets term and recurring deposits pass the tenor check in
            // onNextClicked.
            globalVariable.tenorCode =
                activity.tenorList[position].code

        }
    }

    private fun onTenorDropdownClicked(activity: AccountTypeActivity, view: View) {
        activity.findViewById<AutoCompleteTextView>(R.id.spTenor).showDropDown()

    }



    /**
     * A limit that cannot be parsed leaves limitAmount at 0.0. That is harmless, because empty
     * text is rejected by its own check below and 0.0 passes the upper bound.
     */
    private fun onNextClicked(activity: AccountTypeActivity, view: View) {
        var limitAmount: Double = 0.0
        try {
            limitAmount = activity.limitEditText.text.toString().toDouble()
        } catch (ignored: Exception) {
        }

        // With no network, a no-internet alert is shown and the method returns before any
        // validation. Otherwise the labelled run block yields the one message to show, or returns
        // from the method after navigating.
        val text = if (!Alerts.isNetworkAvailable(activity)) {
            Alerts.showNoInternet(activity, "ENG")
            return
        } else run validation@{
            // The order of checks decides which single message appears: account type first, then
            // tenor, then product, then limit presence, then the upper bound.
            if (!globalVariable.accountTypeCode.equals("") && !activity.findViewById<AutoCompleteTextView>(R.id.spAccountType).text.toString().equals("")) {
                // A TD account with no tenor code fails only if no tenor name was saved earlier
                // either, so a restored name alone lets it through.
                if (globalVariable.tenorCode.equals("") && globalVariable.accountTypeCode.equals("TD")) {
                    if (globalVariable.tenorName == "") {
                        activity.findViewById<View>(R.id.v_tenor)
                            .setBackgroundColor(ContextCompat.getColor(activity, R.color.red))
                        return@validation "Select Tenor"
                    }
                }
                // Same check for recurring deposits. Any other account type skips the tenor
                // requirement entirely.
                if (globalVariable.tenorCode.equals("") && globalVariable.accountTypeCode.equals("RD")) {
                    if (globalVariable.tenorName == "") {
                        activity.findViewById<View>(R.id.v_tenor)
                            .setBackgroundColor(ContextCompat.getColor(activity, R.color.red))
                        return@validation "Select Tenor"
                    }
                }
                // Both a stored product code and non-empty field text are required. Typing a name
                // without picking it from the drop-down leaves productCode empty and fails here.
                if (globalVariable.productCode != "" && !activity.findViewById<AutoCompleteTextView>(R.id.spProduct).text.toString().equals("")) {
                    if (!activity.limitEditText.text.toString().isNullOrEmpty()) {
                        // The bound is inclusive: 100000000 passes, while 100000001 produces the
                        // message instead of navigating.
                        if (limitAmount > 100000000.0) {
                            "Amount can not be greater than 10 core Taka"
                        } else {
                            // Saves the current field texts so onCreate can restore them if the
                            // user returns. It also resets ocrCompleted and stores the limit as
                            // the raw text.
                            globalVariable.productName = activity.findViewById<AutoCompleteTextView>(R.id.spProduct).text.toString()
                            globalVariable.accountTypeName = activity.findViewById<AutoCompleteTextView>(R.id.spAccountType).text.toString()
                            globalVariable.tenorName = activity.findViewById<AutoCompleteTextView>(R.id.spTenor).text.toString()
                            globalVariable.ocrCompleted = false
                            globalVariable.transactionLimit = activity.limitEditText.text.toString()


                            // Only savings and current accounts set a section code. For term or
                            // recurring deposits, accountSectionCode keeps whatever value it
                            // already had.
                            if (globalVariable.accountTypeName == "Savings Account") {
                                globalVariable.accountSectionCode = "4.1.1"
                            } else if (globalVariable.accountTypeName == "Current Account") {
                                globalVariable.accountSectionCode = "4.1.2"
                            }

                            activity.startActivity(
                                Intent(
                                    activity,
                                    OCRActivity::class.java
                                )
                            )
                            // Returns from onNextClicked itself, so no message follows a
                            // successful navigation.
                            return
                        }
                    } else {
                        // Moves focus to the limit field along with the message, so the user lands
                        // on the missing value.
                        activity.limitEditText.requestFocus()
                        "Please Enter Limit Amount"
                    }
                } else {
                    activity.findViewById<View>(R.id.v_product)
                        .setBackgroundColor(ContextCompat.getColor(activity, R.color.red))
                    "Please Select Product"
                }
            } else {
                activity.findViewById<View>(R.id.vAccountType)
                    .setBackgroundColor(ContextCompat.getColor(activity, R.color.red))
                "Please select Account Type"
            }
        }
        // Reached only when a check fails. text holds the message from the branch that stopped
        // validation.
        Alerts.showMessage(activity, text, "")
    }

}
