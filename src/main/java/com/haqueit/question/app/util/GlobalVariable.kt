package com.haqueit.question.app.util

import android.app.Application
import android.graphics.Bitmap
import era.safetynet.payment.apps.model.NomineeModel
import okhttp3.MultipartBody

/**
 * The application object. It holds the logged-in session and the state of the customer
 * onboarding steps in memory for as long as the process lives; nothing here is persisted.
 *
 * Where screens reach one value under several names, one property holds it and the other names
 * read and write that property.
 */
class GlobalVariable : Application() {

    // ---- Language ----

    /** "BAN" selects the Bangla texts; any other value the English ones. */
    var language: String = "ENG"

    var selectedLanguage: String
        get() = language
        set(value) {
            language = value
        }

    val appLanguage: String
        get() = language

    var languageCode: String
        get() = language
        set(value) {
            language = value
        }

    /** True unless the language is "BAN"; setting it sets the language to "ENG" or "BAN". */
    var isEnglish: Boolean
        get() = language != "BAN"
        set(value) {
            language = if (value) "ENG" else "BAN"
        }

    var isEnglishLanguage: Boolean
        get() = isEnglish
        set(value) {
            isEnglish = value
        }

    var is_english: Boolean
        get() = isEnglish
        set(value) {
            isEnglish = value
        }

    // ---- Session: the logged-in agent and the device ----

    var deviceId: String? = ""
    var sessionId: String? = ""
    var userId: String? = ""
    var accountNo: String? = ""
    var customerCode: String? = ""
    var companyCode: String? = ""
    var agentId: String? = ""
    var agentName: String? = ""

    /** The agent's photo as Base64 text. */
    var agentPhoto: String? = null

    val agentUserId: String?
        get() = userId

    val debitAccountNo: String?
        get() = accountNo

    val agentAccountNo: String?
        get() = accountNo

    val agentInfo: String?
        get() = agentId

    val loginUserName: String?
        get() = agentId

    val merchantName: String?
        get() = agentName

    val agentImage: String?
        get() = agentPhoto

    val agentPhotoBase64: String?
        get() = agentPhoto

    val merchantImage: String?
        get() = agentPhoto

    /** Last known location as text; "" until a location is known. */
    var latitude: String? = ""
    var longitude: String? = ""

    var fcmToken: String? = null
    var loginStatus: String? = null

    /** The menu that opened the notifications: "W" (welcome) or "L" (login). */
    var notificationCaller: String? = null

    // ---- Current transaction ----

    /** Customer number and account id of the customer account looked up for a payment. */
    var customerNo: String? = ""
    var accountId: String? = ""

    /** The account number typed for that lookup, and the remark it returned. */
    var paymentAccountNo: String? = ""
    var paymentRemark: String? = ""

    // ---- Onboarding: account type ----

    /** "simplified" or "regular" KYC. */
    var onboardingType: String? = ""

    val accountType: String?
        get() = onboardingType

    fun setKycType(kycType: String?) {
        onboardingType = kycType
    }

    var accountTypeCode: String? = ""
    var accountTypeName: String? = ""
    var accountSectionCode: String? = ""
    var productCode: String? = ""
    var productName: String? = ""
    var tenorCode: String? = ""
    var tenorName: String? = ""
    var transactionLimit: String? = ""
    var ocrCompleted: Boolean = false

    // ---- Onboarding: NID ----

    /** The applicant's NID number. */
    var nidNumber: String? = ""

    val nationalId: String?
        get() = nidNumber

    val applicantNid: String?
        get() = nidNumber

    fun saveNidNumber(nidNumber: String?) {
        this.nidNumber = nidNumber
    }

    fun saveNationalId(nationalId: String?) {
        nidNumber = nationalId
    }

    /** The NID as the verification server returned it, and as it was sent to it. */
    var nid: String? = ""
    var modelNid: String? = ""
    var nidName: String? = ""
    var nidType: String? = ""
    var nidSide: String? = ""
    var nidVerified: Boolean = false
    var nidBlank: Boolean = false
    var nidFrontPart: MultipartBody.Part? = null
    var nidBackPart: MultipartBody.Part? = null
    var nidFrontBitmap: Bitmap? = null
    var nidBackBitmap: Bitmap? = null

    /** The photo held on the NID record, as Base64 text. */
    var nIDMyPhotoBase64Image: String? = null

    var image: String?
        get() = nIDMyPhotoBase64Image
        set(value) {
            nIDMyPhotoBase64Image = value
        }

    /** The NID photo and the live photo, as sent for photo verification. */
    var nidPhotoPart: MultipartBody.Part? = null
    var livePhotoPart: MultipartBody.Part? = null
    var livePhotoBitmap: Bitmap? = null

    // ---- Onboarding: mobile verification ----

    var userEmail: String? = ""
    var userMobileNo: String? = ""

    val emailAddress: String?
        get() = userEmail

    val contactNo: String?
        get() = userMobileNo

    /** The mobile token that every later onboarding request carries. */
    var mobileVerifyToken: String? = null

    var mobileToken: String?
        get() = mobileVerifyToken
        set(value) {
            mobileVerifyToken = value
        }

    val x_mobile_token: String?
        get() = mobileVerifyToken

    var otpToken: String? = null
    var token: String? = null

    // ---- Onboarding: personal details ----

    var nameEng: String? = ""
    var nameBan: String? = ""

    var accountTitle: String?
        get() = nameBan
        set(value) {
            nameBan = value
        }

    var fatherName: String? = ""
    var motherName: String? = ""
    var spouseName: String? = ""
    var fatherNameEng: String? = ""
    var motherNameEng: String? = ""
    var dateOfBirth: String? = ""

    val birthDate: String?
        get() = dateOfBirth

    var dob: String? = ""
    var formattedDob: String? = ""
    var genderCode: String? = ""
    var nationality: String? = ""
    var passportNo: String? = ""
    var tinNumber: String? = ""
    var monthlyIncome: String? = ""
    var sourceOfFund: String? = ""
    var typeOfBusiness: String? = null
    var professionId: String? = ""
    var professionName: String? = ""
    var pin: String? = ""
    var savedCustomerNo: String? = ""
    var hasSavedDetails: Boolean = false
    var isEditMode: Boolean = false
    var isFromPreview: Boolean = false
    var preview_pending: Boolean = false

    // ---- Onboarding: address ----

    var presentDivision: String? = ""
    var presentDistrict: String? = ""
    var presentUpozila: String? = ""
    var presentRmo: String? = ""
    var presentRegion: String? = ""
    var presentUnionOrWard: String? = ""
    var presentPostOffice: String? = ""
    var presentPostalCode: String? = ""
    var presentHomeOrHoldingNo: String? = ""
    var presentAdditionalMouzaOrMoholla: String? = ""
    var presentAdditionalVillageOrRoad: String? = ""
    var presentCityCorporationOrMunicipality: String? = ""
    var presentWardForUnionPorishod: String? = ""

    var permanentDivision: String? = ""
    var permanentDistrict: String? = ""
    var permanentUpozila: String? = ""
    var permanentRmo: String? = ""
    var permanentRegion: String? = ""
    var permanentUnionOrWard: String? = ""
    var permanentPostOffice: String? = ""
    var permanentPostalCode: String? = ""
    var permanentHomeOrHoldingNo: String? = ""
    var permanentAdditionalMouzaOrMoholla: String? = ""
    var permanentAdditionalVillageOrRoad: String? = ""
    var permanentCityCorporationOrMunicipality: String? = ""
    var permanentWardForUnionPorishod: String? = ""

    var division_code: String? = ""
    var division_text: String? = ""
    var division_display: String? = ""
    var division_name: String? = ""
    var district_code: String? = ""
    var district_text: String? = ""
    var district_display: String? = ""
    var upazila_code: String? = ""
    var upazila_id: String? = ""
    var upazila_text: String? = ""
    var upazila_display: String? = ""
    var union_code: String? = ""
    var union_id: String? = ""
    var union_text: String? = ""
    var union_display: String? = ""
    var branch_code: String? = ""
    var branch_text: String? = ""

    // ---- Onboarding: risk grading ----

    var question1Key: String? = ""
    var question1Name: String? = ""
    var question2Key: String? = ""
    var question2Name: String? = ""
    var question3Key: String? = ""
    var question3Name: String? = ""
    var question6Key: String? = ""
    var question6Name: String? = ""
    var question7Key: String? = ""
    var question7Name: String? = ""

    /** "P" (profession) or "B" (business), with the chosen occupation's key and name. */
    var occupationType: String = ""
    var occupationKey: String? = ""
    var occupationName: String? = ""

    // ---- Onboarding: nominee and signature ----

    /** "Adult" or "Minor". */
    var nomineeType: String? = ""

    fun updateNomineeType(nomineeType: String?) {
        this.nomineeType = nomineeType
    }

    var nomineeNid: String? = ""

    fun updateNomineeNid(nomineeNid: String?) {
        this.nomineeNid = nomineeNid
    }

    var nomineeName: String? = ""
    var nomineeRelation: String? = ""
    var nomineeDob: String? = ""
    var nomineePercentage: Int = 0
    var guardianName: String? = ""
    var guardianNid: String? = ""
    var guardianAddress: String? = ""
    var nomineePhotoBitmapValue: Bitmap? = null
    var nomineePhotoByteArray: ByteArray? = null
    var nomineePhotoPart: MultipartBody.Part? = null
    var nomineeNidFrontBitmapValue: Bitmap? = null
    var nomineeNidFrontPart: MultipartBody.Part? = null
    var nomineeNidBackBitmapValue: Bitmap? = null
    var nomineeNidBackPart: MultipartBody.Part? = null
    val nomineeList: MutableList<NomineeModel> = ArrayList()

    var signatureBitmap: Bitmap? = null
}
