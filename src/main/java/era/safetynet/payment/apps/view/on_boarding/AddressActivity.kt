/*
 * Collects a postal address as a chain of choices (division, then district, upazila, union and
 * branch) and stores the picked codes and texts in the GlobalVariable application object for the
 * other onboarding screens. Each list is fetched with RxJava through the service held by
 * SelfOnViewModel. The result comes back through a LiveData that this activity observes and is
 * turned into DropDown items for an adapter. Picking a district or an upazila starts the fetch for
 * the next level and clears every level below it, so a lower choice never outlives the parent it
 * was fetched for. Submit checks the required levels in a fixed order, copies the field texts into
 * appGlobals, and opens either the preview screen or the nominee screen.
 */
package era.safetynet.payment.apps.view.on_boarding

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.util.Alerts

import cn.pedant.SweetAlert.SweetAlertDialog
import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R
import era.safetynet.payment.apps.model.DropDownBranch
import era.safetynet.payment.apps.model.DropDownDistrict
import era.safetynet.payment.apps.model.DropDownDivision
import era.safetynet.payment.apps.model.DropDownUnion
import era.safetynet.payment.apps.model.DropDownUpazila
import era.safetynet.payment.apps.model.SelfOnBoardingDataModelResponse
import era.safetynet.payment.apps.model.SelfOnboardingModel

import app.shared.core.main.adapter.BranchAdapter
import app.shared.core.main.adapter.DistrictAdapter
import app.shared.core.main.adapter.DistrictAdapter.DistrictFilter
import app.shared.core.main.adapter.DistrictAdapter.DistrictListener
import app.shared.core.main.adapter.DivisionAdapter
import app.shared.core.main.adapter.UnionAdapter
import app.shared.core.main.adapter.UpazilaAdapter
import era.safetynet.payment.apps.network.response.ApiResponse
import app.dialog.ParamEncoder
import era.safetynet.payment.apps.viewmodel.SelfOnViewModel
import era.safetynet.payment.apps.viewmodel.DivisionResponseObserver
import era.safetynet.payment.apps.viewmodel.UnionResponseObserver
import era.safetynet.payment.apps.viewmodel.UpazilaResponseObserver

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_address.*

class AddressActivity : AppCompatActivity() {

    // Owns the LiveData results observed in onCreate, the API client and the CompositeDisposable
    // that every request in this activity is added to.
    lateinit var viewModel: SelfOnViewModel
    // Application-wide state shared with the other onboarding screens: codes, display texts,
    // language and the preview_pending flag. Submit validates the codes stored here, not the local
    // fields below.
    lateinit var appGlobals: GlobalVariable;
    // Shown before each request and dismissed by a result handler or by showResponse, but only
    // when that handler receives a non-null value.
    lateinit var progressDialog: SweetAlertDialog

    // divisionCode and districtCode are set only by the district listener in onDistrictsLoaded.
    // Together with upazilaCode they are sent encoded when the union list is requested.
    var divisionCode: String = ""
    var districtCode: String = ""
    var upazilaCode: String = ""
    var unionCode = ""

    // Backing lists that are cleared and refilled on each load, so a second response replaces the
    // items instead of adding to them.
    val divisions = ArrayList<DropDownDivision>()
    val districts = ArrayList<DropDownDistrict>()
    val upazilas = ArrayList<DropDownUpazila>()
    val unions = ArrayList<DropDownUnion>()
    val branches = ArrayList<DropDownBranch>()

    // Replaced by a new Dialog each time showSearchDialog runs; getDialog always returns whichever
    // instance was created last.
    lateinit var searchDialog: Dialog
    lateinit var districtAdapter: DistrictAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)

        // Gives the lateinit field a value before getDialog() is called for the adapter two lines
        // below; without it that call would throw UninitializedPropertyAccessException.
        searchDialog = Dialog(applicationContext)

        btn_back.setOnClickListener { view -> openBasicInfo(view) }

        // Until onDistrictsLoaded replaces it, the adapter uses DefaultDistrictListener, whose
        // callback does nothing, so a district picked through it sets no codes and starts no
        // fetch.
        districtAdapter = DistrictAdapter(districts, this, getDialog(), DefaultDistrictListener())

        title = ""
        // The cast throws ClassCastException unless the app's Application class is GlobalVariable.
        appGlobals = applicationContext as GlobalVariable


        progressDialog = Alerts.showProgressDialog(this)

        // Scoped to this activity, so the observers and disposables below belong to one ViewModel
        // instance for the life of the screen.
        viewModel = ViewModelProviders.of(this).get(SelfOnViewModel::class.java)

        ivIcon.visibility = View.GONE
        btnTitle.text = "Address Information"

        // Each result LiveData is routed to its own handler. The handlers ignore null, so the
        // progress dialog stays up until a non-null value or an error response arrives.
        viewModel.errorLiveData.observe(this) { response -> showResponse(response) }
        viewModel.divisionsResult.observe(this) { response -> onDivisionsLoaded(response) }
        viewModel.districtsResult.observe(this) { response -> onDistrictsLoaded(response) }
        viewModel.upazilasResult.observe(this) { response -> onUpazilasLoaded(response) }
        viewModel.unionsResult.observe(this) { response -> onUnionsLoaded(response) }
        viewModel.branchesResult.observe(this) { response -> onBranchesLoaded(response) }


        btnSubmit.setOnClickListener { view -> onSubmitClicked(view) }

        // When offline, only the notice is shown: no progress dialog and no division request, so
        // the division list stays empty.
        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this, "ENG")
        } else {
            progressDialog.show()

            // Load the division list
            val model = SelfOnboardingModel()
            model.mobileVerifyToken = appGlobals.mobileVerifyToken
            // Every field sent to the service goes through ParamEncoder.encode, including the
            // request code and the keyword. divisionCode is left at the model's default for this
            // call.
            model.requestCode = ParamEncoder.encode("8")
            model.keyword = ParamEncoder.encode("")

            // The subscription is kept in viewModel.disposables. The network call runs on the io
            // scheduler and the observer runs on the main thread, where it may touch views.
            // DivisionResponseObserver is given the viewModel that owns divisionsResult.
            viewModel.disposables.add(
                viewModel.apiClient.apiService.getDivisionList(
                    model.requestCode,
                    model.divisionCode,
                    model.keyword,
                    model.mobileVerifyToken
                )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(
                        DivisionResponseObserver(
                            viewModel
                        )
                    )
            )
        }




        spDivision_type.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var len = findViewById<AutoCompleteTextView>(R.id.spDivision_type).getText().toString().length

            }

        })

        spDistrict.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var len = findViewById<AutoCompleteTextView>(R.id.spDistrict).getText().toString().length

            }

        })

        spUpazila.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var len = findViewById<AutoCompleteTextView>(R.id.spUpazila).getText().toString().length

            }

        })

        // Each AutoCompleteTextView reports the position within its adapter's current, possibly
        // filtered, item list; the handlers read the item through parent for that reason.
        spUpazila.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onUpazilaSelected(parent, view, position, id)
            }

        spUnion.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onUnionSelected(parent, view, position, id)
            }

        spBranch.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onBranchSelected(parent, view, position, id)
            }


        // Sets labels and hints for the current language before the saved texts are restored
        // below.
        updateLabels()

        btnLanguageChange.setOnClickListener { view -> toggleLanguage(view) }


        // Only the visible texts are restored from appGlobals. The local divisionCode,
        // districtCode and upazilaCode fields stay empty until a district or upazila is picked
        // again.
        spDivision_type.setText(appGlobals.division_text)
        spDistrict.setText(appGlobals.district_text)
        spUpazila.setText(appGlobals.upazila_text)
        spUnion.setText(appGlobals.union_text)
        spBranch.setText(appGlobals.branch_text)

        // The icon and the text field of each row open the same list. District opens the search
        // dialog instead of a dropdown.
        ivdropdownDivision.setOnClickListener { v -> showDivisionIconDropDown(v) }
        spDivision_type.setOnClickListener { v -> showDivisionTextDropDown(v) }

        ivdropdownDistrict.setOnClickListener { v -> showDistrictIconDialog(v) }
        spDistrict.setOnClickListener { v -> showDistrictTextDialog(v) }

        ivdropdownUpazilla.setOnClickListener { v -> showUpazilaIconDropDown(v) }
        spUpazila.setOnClickListener { v -> showUpazilaDropDown(v) }

        ivdropdownUnion.setOnClickListener { v -> showUnionIconDropDown(v) }
        spUnion.setOnClickListener { v -> showUnionTextDropDown(v) }

        ivdropdownBranch.setOnClickListener { v -> showBranchIconDropDown(v) }
        spBranch.setOnClickListener { v -> showBranchTextDropDown(v) }

        // preview_pending also decides where submit navigates, and submit resets it to false.
        if (appGlobals.preview_pending == true) {
            findViewById<ImageView>(R.id.btn_back).visibility = View.GONE
        } else {
            findViewById<ImageView>(R.id.btn_back).visibility = View.VISIBLE
        }


    }

    // Used for error responses: a non-null response dismisses the progress dialog and shows its
    // message with the English language code.
    fun showResponse(response: ApiResponse?) {
        if (response != null) {
            progressDialog.dismiss()
            Alerts.showMessage(this, response.message, "ENG")
        }
    }

    // Builds DropDownDistrict items from the response. Every field goes through a string template,
    // so a null field becomes the text "null" rather than an empty string.
    fun onDistrictsLoaded(districtList: List<SelfOnBoardingDataModelResponse>?) {
        if (districtList != null) {

            progressDialog.dismiss()

            districts.clear()

            for (dropDown: SelfOnBoardingDataModelResponse in districtList) {
                districts.add(
                    DropDownDistrict(
                        "${dropDown.id}",
                        "${dropDown.divisionCode}",
                        "${dropDown.districtCode}",
                        "${dropDown.districtCodeGov}",
                        "${dropDown.districtName}",
                        "${dropDown.status}"
                    )
                )
            }

            // A new adapter is built on each load. showSearchDialog reads districtAdapter only
            // when it opens the dialog, so a dialog that is already open keeps the previous
            // adapter.
            districtAdapter =
                DistrictAdapter(districts, this, getDialog(), object : DistrictListener {
                    override fun onDistrictSelected(district: DropDownDistrict?) {
                        findViewById<AutoCompleteTextView>(R.id.spDistrict).setText(district?.districtName.toString())

                        districtCode = district!!.districtCode
                        divisionCode = district.divisionCode

                        // These appGlobals codes are what onSubmitClicked checks for division and
                        // district.
                        appGlobals.division_code = district.divisionCode.toString()
                        appGlobals.district_code = district.districtCode.toString()

                        // Dismisses the current searchDialog, the one that showSearchDialog
                        // created and attached to the RecyclerView.
                        getDialog().dismiss()

                        // The upazila request is made only when both codes are non-empty. A code
                        // built from a null field is the text "null" and still passes this check.
                        if (districtCode.length > 0 && divisionCode.length > 0) {
                            progressDialog.show()

                            val model = SelfOnboardingModel()
                            model.mobileVerifyToken = appGlobals.mobileVerifyToken
                            model.requestCode = ParamEncoder.encode("3")
                            // The keyword is the upazila field's text as it stands before the
                            // field is cleared further down in this listener.
                            model.keyword =
                                ParamEncoder.encode(
                                    findViewById<AutoCompleteTextView>(
                                        R.id.spUpazila
                                    ).text.toString()
                                )
                            model.divisionCode = ParamEncoder.encode(divisionCode)
                            model.districtCode = ParamEncoder.encode(districtCode)

                            viewModel.disposables.add(
                                viewModel.apiClient.apiService.getUpazilaList(
                                    model.requestCode,
                                    model.divisionCode,
                                    model.districtCode,
                                    model.keyword,
                                    model.mobileVerifyToken
                                )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(
                                        UpazilaResponseObserver(
                                            viewModel
                                        )
                                    )
                            )
                        }

                        // Upazila, union and branch choices belong to the old district, so their
                        // text and the upazila, union and branch codes are cleared. This runs even
                        // when no fetch was made.
                        appGlobals.upazila_text = ""
                        appGlobals.upazila_code = ""
                        upazilaCode = ""
                        appGlobals.union_text = ""
                        appGlobals.branch_text = ""
                        appGlobals.branch_code = ""
                        appGlobals.union_code = ""
                        findViewById<AutoCompleteTextView>(R.id.spUpazila).setText("")
                        findViewById<AutoCompleteTextView>(R.id.spUnion).setText("")
                        findViewById<AutoCompleteTextView>(R.id.spBranch).setText("")
                    }
                })

        }
    }

    // Refills upazilas and attaches a new UpazilaAdapter. Threshold 1 makes the field filter after
    // one typed character, and showDropDown opens the fresh list at once without waiting for
    // input.
    fun onUpazilasLoaded(upazilaList: List<SelfOnBoardingDataModelResponse>?) {
        if (upazilaList != null) {

            progressDialog.dismiss()

            upazilas.clear()

            for (dropDown: SelfOnBoardingDataModelResponse in upazilaList) {
                upazilas.add(
                    DropDownUpazila(
                        "${dropDown.id}",
                        "${dropDown.divisionCode}",
                        "${dropDown.districtCode}",
                        "${dropDown.upazilaCode}",
                        "${dropDown.upazilaCodeGov}",
                        "${dropDown.upazilaName}",
                        "${dropDown.status}"
                    )
                )
            }

            val adapter = UpazilaAdapter(this, upazilas)
            spUpazila.threshold = 1
            spUpazila.setAdapter(adapter)
            spUpazila.showDropDown()
            adapter.setDropDownViewResource(R.layout.spinner_text)
        }
    }

    // Same pattern as onUpazilasLoaded; the list opens as soon as unions arrive, which follows an
    // upazila pick.
    fun onUnionsLoaded(unionList: List<SelfOnBoardingDataModelResponse>?) {
        if (unionList != null) {

            progressDialog.dismiss()

            unions.clear()

            for (dropDown: SelfOnBoardingDataModelResponse in unionList) {
                unions.add(
                    DropDownUnion(
                        "${dropDown.id}",
                        "${dropDown.countryCode}",
                        "${dropDown.divisionCode}",
                        "${dropDown.districtCode}",
                        "${dropDown.upazilaCode}",
                        "${dropDown.unionCode}",
                        "${dropDown.unionName}"
                    )
                )
            }

            val adapter = UnionAdapter(this, unions)
            spUnion.threshold = 1
            spUnion.setAdapter(adapter)
            spUnion.showDropDown()
            adapter.setDropDownViewResource(R.layout.spinner_text)

        }
    }

    // Unlike the other levels the branch list is not opened on arrival. It appears when the user
    // types at least one character or taps the branch icon or field.
    fun onBranchesLoaded(branchList: List<SelfOnBoardingDataModelResponse>?) {
        if (branchList != null) {

            progressDialog.dismiss()

            branches.clear()

            for (dropDown: SelfOnBoardingDataModelResponse in branchList) {
                branches.add(
                    DropDownBranch(
                        "${dropDown.branchCode}",
                        "${dropDown.branchName}",
                        "${dropDown.branchAddress}"
                    )
                )
            }

            val adapter = BranchAdapter(this, branches)
            spBranch.threshold = 1
            spBranch.setAdapter(adapter)
            adapter.setDropDownViewResource(R.layout.spinner_text)
        }

    }

    // Fills the division dropdown and opens it as soon as the first response arrives.
    fun onDivisionsLoaded(divisionList: List<SelfOnBoardingDataModelResponse>?) {
        if (divisionList != null) {

            progressDialog.dismiss()

            divisions.clear()

            for (dropDown: SelfOnBoardingDataModelResponse in divisionList) {
                divisions.add(
                    DropDownDivision(
                        "${dropDown.id}",
                        "${dropDown.divisionCode}",
                        "${dropDown.divisionShortName}",
                        "${dropDown.divisionName}",
                        "${dropDown.status}"
                    )
                )
            }

            val adapter = DivisionAdapter(this, divisions)
            spDivision_type.threshold = 1
            spDivision_type.setAdapter(adapter)
            spDivision_type.showDropDown()
            adapter.setDropDownViewResource(R.layout.spinner_text)
        }
    }

    fun onUnionSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // A negative position is ignored. Otherwise position indexes the unions that UnionAdapter
        // shows, which typing may have filtered.
        if (position >= 0) {

            // Resets the row marker to the neutral grey, the same reset used on the upazila and
            // branch rows when a value is picked.
            findViewById<View>(R.id.vUnion)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.grey_20
                    )
                );

            // The item comes from parent rather than from unions, so the position matches the
            // filtered list the user saw.
            val union: DropDownUnion = parent!!.getItemAtPosition(position) as DropDownUnion
            unionCode = union.unionCode

            appGlobals.union_code = unionCode
            // union_id receives the same value as union_code.
            appGlobals.union_id = unionCode
        }
    }

    // Stores the picked upazila, requests its unions and clears any earlier union and branch
    // choice. A negative position is ignored.
    fun onUpazilaSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position >= 0) {

            // Clears the red marker that onSubmitClicked sets on this row when the upazila is
            // missing.
            findViewById<View>(R.id.vUpazila)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.grey_20
                    )
                );

            val upazila = parent!!.getItemAtPosition(position) as DropDownUpazila
            upazilaCode = upazila.upazilaCode

            appGlobals.upazila_code = upazilaCode
            appGlobals.upazila_id = upazilaCode

            // When offline no union request is made, but the code above is still stored and the
            // union and branch fields below are still cleared.
            if (!Alerts.isNetworkAvailable(this)) {
                Alerts.showNoInternet(this, "ENG")
            } else {
                progressDialog.show()

                val model = SelfOnboardingModel()
                model.mobileVerifyToken = appGlobals.mobileVerifyToken
                model.requestCode = ParamEncoder.encode("5")
                // The keyword is the union field's text before it is cleared below. divisionCode
                // and districtCode are the values the district listener last stored, and each is
                // empty if no district was picked on this screen.
                model.keyword =
                    ParamEncoder.encode(findViewById<AutoCompleteTextView>(R.id.spUnion).text.toString())
                model.divisionCode = ParamEncoder.encode(divisionCode)
                model.districtCode = ParamEncoder.encode(districtCode)
                model.upazillaCode = ParamEncoder.encode(upazilaCode)

                viewModel.disposables.add(
                    viewModel.apiClient.apiService.getUnionList(
                        model.requestCode,
                        model.divisionCode,
                        model.districtCode,
                        model.upazillaCode,
                        model.keyword,
                        model.mobileVerifyToken
                    )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(
                            UnionResponseObserver(
                                viewModel
                            )
                        )
                )
            }

            // Moves the cursor to the union field; the union list opens there when onUnionsLoaded
            // runs.
            spUnion.requestFocus()

            // Union and branch choices belonged to the previous upazila, so their codes and texts
            // are wiped from appGlobals and from the fields.
            appGlobals.union_text = ""
            appGlobals.branch_code = ""
            appGlobals.union_code = ""
            appGlobals.branch_text = ""
            findViewById<AutoCompleteTextView>(R.id.spUnion).setText("")
            findViewById<AutoCompleteTextView>(R.id.spBranch).setText("")

        }
    }

    // Only branch_code is stored here; branch_text is copied from the field when submit succeeds.
    fun onBranchSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (position >= 0) {

            findViewById<View>(R.id.vBranch)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.grey_20
                    )
                );

            val branch = parent!!.getItemAtPosition(position) as DropDownBranch

            appGlobals.branch_code = branch.branchCode
        }
    }

    // Builds a fresh full-width dialog on each call and shows districtAdapter in its RecyclerView.
    // The search box filters that adapter as the user types.
    fun showSearchDialog() {
        searchDialog = Dialog(this)

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE)

        getDialog().setContentView(R.layout.account_type_dialog)
        getDialog().setCancelable(true)

        getDialog().window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val lp = WindowManager.LayoutParams()
        // The dialog's current attributes are copied, then widened to MATCH_PARENT. They are
        // applied after show() at the end of the method.
        lp.copyFrom(getDialog().window!!.attributes)

        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT

        val recyclerView = getDialog().findViewById<RecyclerView>(R.id.dialog1RecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = districtAdapter

        var etSearchDistrict = getDialog().findViewById<EditText>(R.id.inputSearch1)
        var ivCancelDialog = getDialog().findViewById<ImageView>(R.id.ivClose)
        var tv_quick_search_level = getDialog().findViewById<TextView>(R.id.tv_quick_search_level)

        ivCancelDialog.setOnClickListener { view -> cancelSearchDialog(view) }

        etSearchDistrict.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A new DistrictFilter wraps districtAdapter on every keystroke, so each filter
                // pass runs against the adapter that is attached now.
                var districtFilter = DistrictFilter(districtAdapter)
                districtFilter.filter(s)
            }
        })

        getDialog().show()
        getDialog().window!!.setAttributes(lp)
    }


    fun updateLabels() {
        // Only the exact value "BAN" selects the Bangla labels; any other value falls through to
        // the English labels.
        if (appGlobals.language.equals("BAN")) {

            // The button shows the language it will switch to, not the current one.
            btnLanguageChange.setText("ENGLISH")

            btnTitle.setText("\u09ac\u09cd\u09af\u0995\u09cd\u09a4\u09bf\u0997\u09a4 \u09a0\u09bf\u0995\u09be\u09a8\u09be\u09b0 \u09a4\u09a5\u09cd\u09af")

            txDivision.setText(getString(R.string.division))
            spDivision_type.hint = getString(R.string.division_name)

            ttDistrict.setText(getString(R.string.district))
            spDistrict.hint = getString(R.string.district_name)

            ttUpazilla.setText(getString(R.string.upozila))
            spUpazila.hint = getString(R.string.upozila_name)

            btnSubmit.setText(getString(R.string.next_ban))

            ttUnion.setText(getString(R.string.union_ban))
            spUnion.hint = getString(R.string.type_of_union_ban)

            spBranch.hint = getString(R.string.type_branch_location_and_select_from_dropdown_ban)
            ttBranch.setText(getString(R.string.branch_location_ban))
        } else {
            btnLanguageChange.setText("বাংলা")

            btnTitle.setText("Address Information")

            txDivision.setText(getString(R.string.division_eng))
            spDivision_type.hint = getString(R.string.type_of_devision)

            ttDistrict.setText(getString(R.string.district_eng))
            spDistrict.hint = getString(R.string.type_of_district)

            ttUpazilla.setText(getString(R.string.upazila_eng))
            spUpazila.hint = getString(R.string.type_of_upazilla)

            btnSubmit.setText(getString(R.string.next))

            ttUnion.setText(getString(R.string.union_eng))
            spUnion.hint = getString(R.string.type_of_union_eng)

            ttBranch.setText(getString(R.string.branch_location))
            spBranch.hint =
                getString(R.string.type_branch_location_and_select_from_dropdown)
        }
    }

    // Starts a new BasicInfoActivity without finishing this one.
    fun openBasicInfo(view: View) {
        val intent = Intent(this, BasicInfoActivity::class.java)
        startActivity(intent)
    }

    public fun showUpazilaDropDown(view: View) {
        spUpazila.showDropDown()
    }

    public fun showUnionIconDropDown(view: View) {
        spUnion.showDropDown()
    }

    public fun showUnionTextDropDown(view: View) {
        spUnion.showDropDown()
    }

    public fun showBranchIconDropDown(view: View) {
        spBranch.showDropDown()
    }

    public fun showBranchTextDropDown(view: View) {
        spBranch.showDropDown()
    }

    public fun showDivisionIconDropDown(view: View) {
        spDivision_type.showDropDown()
    }

    public fun showDivisionTextDropDown(view: View) {
        spDivision_type.showDropDown()
    }

    // Both district triggers open the search dialog, which is the only way shown here to pick a
    // district.
    public fun showDistrictIconDialog(view: View) {
        showSearchDialog()
    }

    public fun showDistrictTextDialog(view: View) {
        showSearchDialog()
    }

    public fun showUpazilaIconDropDown(view: View) {
        spUpazila.showDropDown()
    }

    public fun cancelSearchDialog(view: View) {
        getDialog().cancel()
    }

    // Callers such as the adapter and the cancel button get the latest dialog, because
    // searchDialog is reassigned on each open.
    public fun getDialog(): Dialog {
        return searchDialog;
    }

    fun toggleLanguage(view: View) {
        // Any value of is_english other than true counts as Bangla, so the toggle then switches to
        // English. language is kept in step with is_english, and updateLabels reads language.
        if (appGlobals.is_english == true) {
            appGlobals.is_english = false
            appGlobals.language = "BAN"
        } else {
            appGlobals.is_english = true
            appGlobals.language = "ENG"
        }

        updateLabels()
    }

    // The checks run in order and stop at the first failure, which turns that row's marker red and
    // shows a message. Division code comes first, then district text, district code, upazila text
    // and upazila code. Union and branch are not required. For example, with a district picked but
    // the upazila field empty, the first three checks pass and "Upazila not found" is shown.
    fun onSubmitClicked(view: View) {

        if (!Alerts.isNetworkAvailable(this)) {
            Alerts.showNoInternet(this, "")
        } else {
            // Checks the code in appGlobals rather than the field text, so a division shown in the
            // field but never given a code still fails here.
            if (appGlobals.division_code.equals("")) {
                findViewById<View>(R.id.vDivision)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    );
                Alerts.showMessage(this, "Please Select Division", "")
            } else if (findViewById<AutoCompleteTextView>(R.id.spDistrict).getText()
                    .toString() == ""
            ) {
                findViewById<View>(R.id.vDistrict)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    );
                Alerts.showMessage(this, "District not found", "")
            } else if (appGlobals.district_code.equals("")) {
                findViewById<View>(R.id.vDistrict)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    );
                Alerts.showMessage(this, "Please Select District", "")
            } else if (findViewById<AutoCompleteTextView>(R.id.spUpazila).getText()
                    .toString() == ""
            ) {
                findViewById<View>(R.id.vUpazila)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    );
                Alerts.showMessage(this, "Upazila not found", "")
            } else if (appGlobals.upazila_code.equals("")) {
                findViewById<View>(R.id.vUpazila)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            this,
                            R.color.red
                        )
                    );
                Alerts.showMessage(this, "Please Select Upazila", "")
            } else {

                // Copies the texts that the fields show now into appGlobals. Division text,
                // display and name all receive the same string, and onCreate restores the *_text
                // values when this screen opens again.
                appGlobals.district_text =
                    findViewById<AutoCompleteTextView>(R.id.spDistrict).getText().toString();
                appGlobals.district_display =
                    findViewById<AutoCompleteTextView>(R.id.spDistrict).getText().toString()

                val division_text =
                    findViewById<AutoCompleteTextView>(R.id.spDivision_type).getText().toString()

                appGlobals.division_display =
                    findViewById<AutoCompleteTextView>(R.id.spDivision_type).getText().toString()

                appGlobals.division_text =
                    findViewById<AutoCompleteTextView>(R.id.spDivision_type).getText().toString()

                appGlobals.division_name =
                    findViewById<AutoCompleteTextView>(R.id.spDivision_type).getText().toString()

                appGlobals.upazila_text =
                    findViewById<AutoCompleteTextView>(R.id.spUpazila).getText().toString();

                appGlobals.upazila_display =
                    findViewById<AutoCompleteTextView>(R.id.spUpazila).getText().toString()

                appGlobals.union_text =
                    findViewById<AutoCompleteTextView>(R.id.spUnion).getText().toString();

                appGlobals.union_display =
                    findViewById<AutoCompleteTextView>(R.id.spUnion).getText().toString()

                appGlobals.branch_text =
                    findViewById<AutoCompleteTextView>(R.id.spBranch).getText().toString();

                // preview_pending is reset before leaving for the preview, so the next submit from
                // this screen goes to the nominee screen.
                if (appGlobals.preview_pending == true) {
                    appGlobals.preview_pending = false
                    val intent = Intent(this, PreviewPageActivity::class.java)
                    startActivity(intent)
                } else {
                    val intent = Intent(this, Nominee_Activity::class.java)
                    startActivity(intent)
                }

            }
        }
    }

    // Listener for the adapter built in onCreate; its callback ignores the district it is given.
    class DefaultDistrictListener() : DistrictListener {
        override fun onDistrictSelected(district: DropDownDistrict?) {}

    }

    // super is not called, so Back starts a new BasicInfoActivity on top of the stack instead of
    // finishing this one.
    override fun onBackPressed() {
        val intent = Intent(this, BasicInfoActivity::class.java)
        startActivity(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Home starts BasicInfoActivity, and super is still called for every item.
        if (id == android.R.id.home) {
            val intent = Intent(this, BasicInfoActivity::class.java)
            startActivity(intent)
        }

        return super.onOptionsItemSelected(item)
    }
}
