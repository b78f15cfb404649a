/*
 * Holds, in one mutable object, the values for an onboarding flow: nullable strings that default
 * to the empty string, and many lateinit okhttp3 RequestBody and MultipartBody.Part fields shaped
 * for a multipart upload. The class has no methods, so callers read and write every field
 * directly, and the instance's fields are the only shared state. Each lateinit field must be
 * assigned before it is read, or Kotlin throws UninitializedPropertyAccessException. Several names
 * appear both as a String and as a RequestBody field, and nothing here keeps the two in step.
 */
package era.safetynet.payment.apps.model

import okhttp3.RequestBody
import okhttp3.MultipartBody

/**
 * A plain class, not a data class, so equals and hashCode compare identity, and there is no
 * generated copy or field-wise toString.
 */
class SelfOnboardingModel {
    /**
     * Typed String? yet initialised to "", so a fresh instance reads as empty rather than null;
     * callers may still assign null, so each read needs a null check.
     */
    var channelCode: String? = ""
    var status: String? = ""
    var categoryCode: String? = ""
    var mobileNo: String? = ""
    var otp: String? = ""
    var token: String? = ""
    var x_mobile_token: String? = ""
    var nid: String? = ""
    var dob: String? = ""
    var keyword: String? = ""
    /**
     * From here the lateinit fields have no default value. Reading an unset one throws, and
     * ::title.isInitialized can test it, but only from code inside this class.
     */
    lateinit var title: RequestBody
    lateinit var nameBan: RequestBody
    lateinit var name: RequestBody
    lateinit var fatherNameBangla: RequestBody
    lateinit var fatherName: RequestBody
    lateinit var motherNameBangla: RequestBody
    lateinit var motherName: RequestBody
    lateinit var monthlyIncome: RequestBody
    lateinit var divisionPresent: RequestBody
    lateinit var divisionEngPresent: RequestBody
    lateinit var districtPresent: RequestBody
    lateinit var districtEngPresent: RequestBody
    lateinit var upozilaPresent: RequestBody
    lateinit var upozilaEngPresent: RequestBody
    lateinit var regionPresent: RequestBody
    lateinit var regionEngPresent: RequestBody
    lateinit var unionOrWardPresent: RequestBody
    lateinit var unionOrWardEngPresent: RequestBody
    lateinit var postOfficePresent: RequestBody
    lateinit var postOfficeEngPresent: RequestBody
    lateinit var postalCodePresent: RequestBody
    lateinit var wardForUnionPorishodPresent: RequestBody
    lateinit var additionalVillageOrRoadPresent: RequestBody
    lateinit var additionalVillageOrRoadEngPresent: RequestBody
    lateinit var additionalMouzaOrMohollaPresent: RequestBody
    lateinit var additionalMouzaOrMohollaEngPresent: RequestBody
    lateinit var homeOrHoldingNoPresent: RequestBody
    lateinit var homeOrHoldingNoEngPresent: RequestBody
    lateinit var rmoPresent: RequestBody
    lateinit var cityCorporationOrMunicipalityPresent: RequestBody
    lateinit var cityCorporationOrMunicipalityEngPresent: RequestBody
    lateinit var divisionPermanent: RequestBody
    lateinit var divisionEngPermanent: RequestBody
    lateinit var districtPermanent: RequestBody
    lateinit var districtEngPermanent: RequestBody
    lateinit var upozilaPermanent: RequestBody
    lateinit var upozilaEngPermanent: RequestBody
    lateinit var regionPermanent: RequestBody
    lateinit var regionEngPermanent: RequestBody
    lateinit var unionOrWardPermanent: RequestBody
    lateinit var unionOrWardEngPermanent: RequestBody
    lateinit var postOfficePermanent: RequestBody
    lateinit var postOfficeEngPermanent: RequestBody
    lateinit var postalCodePermanent: RequestBody
    lateinit var wardForUnionPorishodPermanent: RequestBody
    lateinit var additionalVillageOrRoadPermanent: RequestBody
    lateinit var additionalVillageOrRoadEngPermanent: RequestBody
    lateinit var additionalMouzaOrMohollaPermanent: RequestBody
    lateinit var additionalMouzaOrMohollaEngPermanent: RequestBody
    lateinit var homeOrHoldingNoPermanent: RequestBody
    lateinit var homeOrHoldingNoEngPermanent: RequestBody
    lateinit var rmoPermanent: RequestBody
    lateinit var cityCorporationOrMunicipalityPermanent: RequestBody
    lateinit var cityCorporationOrMunicipalityEngPermanent: RequestBody
    lateinit var spouseName: RequestBody
    lateinit var gender: RequestBody
    lateinit var mobile: RequestBody
    lateinit var nationality: RequestBody
    lateinit var profession: RequestBody
    lateinit var pin: RequestBody
    lateinit var branchOrAgentPointCode: RequestBody
    /**
     * Photo fields use type MultipartBody.Part rather than RequestBody and follow the same
     * lateinit rule.
     */
    lateinit var livePhoto: MultipartBody.Part
    lateinit var signaturePhoto: MultipartBody.Part
    lateinit var productCategoryCode: RequestBody
    lateinit var productCode: RequestBody
    lateinit var transactionOrMaturityAmount: RequestBody
    lateinit var tenor: RequestBody
    lateinit var sourceOfFund: RequestBody
    lateinit var questionAnsCode1: RequestBody
    lateinit var questionAnsCode2: RequestBody
    lateinit var questionAnsCode3: RequestBody
    lateinit var questionAnsCode4: RequestBody
    lateinit var questionAnsCode5: RequestBody
    lateinit var questionAnsCode6: RequestBody
    lateinit var questionAnsCode7: RequestBody
    lateinit var questionAnsCode8: RequestBody
    lateinit var nomineetype: RequestBody
    lateinit var nomineeName: RequestBody
    lateinit var nomineeRelation: RequestBody
    lateinit var nomineeDob: RequestBody
    lateinit var nomineePercentage: RequestBody
    /**
     * Separate from the String x_mobile_token and from x_mobile_tokenReqBody, so assigning one of
     * these leaves the other two unchanged.
     */
    lateinit var x_verification_token: RequestBody
    lateinit var iscrop_nid_photo: RequestBody
    lateinit var front_part: MultipartBody.Part
    lateinit var backPart: MultipartBody.Part
    lateinit var nidPhoto: MultipartBody.Part
    lateinit var backPartFlag: RequestBody
    lateinit var nidReqBody: RequestBody
    /**
     * There are two RequestBody fields for the date of birth plus the String dob above. Each is
     * set on its own, and each of the lateinit ones throws if read unset.
     */
    lateinit var dobReqBodyIOS: RequestBody
    lateinit var dobReqBody: RequestBody
    /**
     * Independent of the String requestCode below and of requestCodeForPhotoVerification. Setting
     * the String does not fill this body.
     */
    lateinit var requestCodeRequestBoday: RequestBody
    lateinit var nominnePhoto: MultipartBody.Part
    lateinit var nominneNidFont: MultipartBody.Part
    lateinit var nominneNidBack: MultipartBody.Part
    lateinit var x_mobile_tokenReqBody: RequestBody
    lateinit var requestCodeForPhotoVerification: RequestBody
    var requestCode: String? = ""
    /**
     * This is a lateinit list, so reading it before assignment throws instead of giving an empty
     * list. Being an ArrayList, it stays mutable, and every holder of the same reference sees each
     * change.
     */
    lateinit var nomineeList: ArrayList<NomineeModel>
    /**
     * Key/value string pairs, each defaulting to "" and independent of the lateinit RequestBody name
     * fields.
     */
    var keyFatherNameB2E: String? = ""
    var valueFatherNameB2E: String? = ""
    var keyMotherNameB2E: String? = ""
    var valueMotherNameB2E: String? = ""
    var keySpouseNameB2E: String? = ""
    var valueSpouseNameB2E: String? = ""

    /**
     * These String code fields default to "" and can be read before any assignment, unlike the
     * lateinit RequestBody code fields below.
     */
    var mobileVerifyToken: String? = ""
    var divisionCode: String? = ""
    var districtCode: String? = ""
    var upazillaCode: String? = ""
    var unionCode: String? = ""
    /**
     * These lateinit RequestBody code fields are separate from the string divisionCode to unionCode fields,
     * so setting one kind does not set the other.
     */
    lateinit var districtCodePresent: RequestBody
    lateinit var upozilaCodePresent: RequestBody
    lateinit var unionCodePresent: RequestBody
    lateinit var upozilaCodePermanent: RequestBody
    lateinit var unionCodePermanent: RequestBody
    /**
     * districtCodePermanent has no counterpart among the present-address code fields, which start
     * at districtCodePresent; each of the six must be assigned before it is read.
     */
    lateinit var districtCodePermanent: RequestBody
}
