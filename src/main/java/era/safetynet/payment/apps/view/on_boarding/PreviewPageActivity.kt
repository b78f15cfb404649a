package era.safetynet.payment.apps.view.on_boarding

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.haqueit.question.app.util.GlobalVariable

import era.safetynet.payment.apps.R

/**
 * The end of customer onboarding: shows what the screens before collected and kept in GlobalVariable
 * (applicant, account, addresses, nominees, photos and signature). Nothing is sent from here.
 */
class PreviewPageActivity : AppCompatActivity() {

    lateinit var globalVariable: GlobalVariable
    lateinit var container: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview_page)
        title = ""
        globalVariable = applicationContext as GlobalVariable
        findViewById<ImageView>(R.id.btn_back).setOnClickListener { finish() }
        findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE
        findViewById<TextView>(R.id.btnTitle).text = "Preview"
        container = findViewById(R.id.llPreview)

        val g = globalVariable
        section("Applicant")
        row("Name", g.nameEng)
        row("Name (Bangla)", g.accountTitle)
        row("NID", g.nationalId)
        row("Date of birth", g.formattedDob)
        row("Gender", g.genderCode)
        row("Father", g.fatherNameEng)
        row("Mother", g.motherNameEng)
        row("Spouse", g.spouseName)
        row("Profession", g.professionName)
        row("Nationality", g.nationality)
        row("Monthly income", g.monthlyIncome)
        row("Source of fund", g.sourceOfFund)
        row("Mobile", g.contactNo)
        row("Email", g.emailAddress)

        section("Account")
        row("Account type", g.accountTypeName)
        row("Product", g.productName)
        row("Tenor", g.tenorName)
        row("Monthly transaction limit", g.transactionLimit)
        row("KYC", g.accountType)

        section("Present address")
        row("Address", listOf(g.presentHomeOrHoldingNo, g.presentAdditionalVillageOrRoad,
            g.presentAdditionalMouzaOrMoholla, g.presentUnionOrWard, g.presentPostOffice, g.presentPostalCode,
            g.presentUpozila, g.presentDistrict, g.presentDivision).filter { !it.isNullOrEmpty() }.joinToString(", "))
        section("Permanent address")
        row("Address", listOf(g.permanentHomeOrHoldingNo, g.permanentAdditionalVillageOrRoad,
            g.permanentAdditionalMouzaOrMoholla, g.permanentUnionOrWard, g.permanentPostOffice, g.permanentPostalCode,
            g.permanentUpozila, g.permanentDistrict, g.permanentDivision).filter { !it.isNullOrEmpty() }.joinToString(", "))
        section("Account address")
        row("Division", g.division_text)
        row("District", g.district_text)
        row("Upazila", g.upazila_text)
        row("Union", g.union_text)
        row("Branch", g.branch_text)

        section("Nominees")
        for (nominee in g.nomineeList) {
            row("Nominee", nominee.name)
            row("Relation", nominee.relationDisplay)
            row("Date of birth", nominee.dateOfBirth)
            if (!nominee.guardianName.isNullOrEmpty()) row("Guardian", nominee.guardianName)
        }
        photo("Nominee photo", g.nomineePhotoBitmapValue)

        section("Photos")
        photo("NID front", g.nidFrontBitmap)
        photo("NID back", g.nidBackBitmap)
        photo("Live photo", g.livePhotoBitmap)
        photo("Signature", g.signatureBitmap)
    }

    private fun section(title: String) {
        val text = TextView(this)
        text.text = title
        text.textSize = 18f
        text.setTypeface(null, Typeface.BOLD)
        text.setPadding(0, 16, 0, 4)
        container.addView(text)
    }

    /** One kept value; a value never kept is left out. */
    private fun row(label: String, value: String?) {
        if (value.isNullOrEmpty()) return
        val text = TextView(this)
        text.text = "$label: $value"
        text.textSize = 16f
        container.addView(text)
    }

    private fun photo(label: String, bitmap: Bitmap?) {
        if (bitmap == null) return
        val text = TextView(this)
        text.text = label
        text.textSize = 16f
        container.addView(text)
        val image = ImageView(this)
        image.setImageBitmap(bitmap)
        image.adjustViewBounds = true
        container.addView(image, LinearLayout.LayoutParams(300, 300))
    }
}
