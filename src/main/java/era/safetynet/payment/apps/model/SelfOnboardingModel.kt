package era.safetynet.payment.apps.model

import l.d0
import l.w

/**
 * Mutable holder with no constructor arguments. Every field starts empty or unset and is assigned
 * later by callers.
 */
class SelfOnboardingModel {
    /**
     * The plain string fields start as "" rather than null but stay nullable, so readers must
     * handle both "" and null.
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
     * The lateinit fields have no default. Reading one before it is assigned throws
     * UninitializedPropertyAccessException, so use ::field.isInitialized wherever an assignment
     * may not have happened.
     */
    lateinit var title: d0
    lateinit var nameBan: d0
    lateinit var name: d0
    lateinit var fatherNameBangla: d0
    lateinit var fatherName: d0
    lateinit var motherNameBangla: d0
    lateinit var motherName: d0
    lateinit var monthlyIncome: d0
    lateinit var divisionPresent: d0
    lateinit var divisionEngPresent: d0
    lateinit var districtPresent: d0
    lateinit var districtEngPresent: d0
    lateinit var upozilaPresent: d0
    lateinit var upozilaEngPresent: d0
    lateinit var regionPresent: d0
    lateinit var regionEngPresent: d0
    lateinit var unionOrWardPresent: d0
    lateinit var unionOrWardEngPresent: d0
    lateinit var postOfficePresent: d0
    lateinit var postOfficeEngPresent: d0
    lateinit var postalCodePresent: d0
    lateinit var wardForUnionPorishodPresent: d0
    lateinit var additionalVillageOrRoadPresent: d0
    lateinit var additionalVillageOrRoadEngPresent: d0
    lateinit var additionalMouzaOrMohollaPresent: d0
    lateinit var additionalMouzaOrMohollaEngPresent: d0
    lateinit var homeOrHoldingNoPresent: d0
    lateinit var homeOrHoldingNoEngPresent: d0
    lateinit var rmoPresent: d0
    lateinit var cityCorporationOrMunicipalityPresent: d0
    lateinit var cityCorporationOrMunicipalityEngPresent: d0
    lateinit var divisionPermanent: d0
    lateinit var divisionEngPermanent: d0
    lateinit var districtPermanent: d0
    lateinit var districtEngPermanent: d0
    lateinit var upozilaPermanent: d0
    lateinit var upozilaEngPermanent: d0
    lateinit var regionPermanent: d0
    lateinit var regionEngPermanent: d0
    lateinit var unionOrWardPermanent: d0
    lateinit var unionOrWardEngPermanent: d0
    lateinit var postOfficePermanent: d0
    lateinit var postOfficeEngPermanent: d0
    lateinit var postalCodePermanent: d0
    lateinit var wardForUnionPorishodPermanent: d0
    lateinit var additionalVillageOrRoadPermanent: d0
    lateinit var additionalVillageOrRoadEngPermanent: d0
    lateinit var additionalMouzaOrMohollaPermanent: d0
    lateinit var additionalMouzaOrMohollaEngPermanent: d0
    lateinit var homeOrHoldingNoPermanent: d0
    lateinit var homeOrHoldingNoEngPermanent: d0
    lateinit var rmoPermanent: d0
    lateinit var cityCorporationOrMunicipalityPermanent: d0
    lateinit var cityCorporationOrMunicipalityEngPermanent: d0
    lateinit var spouseName: d0
    lateinit var gender: d0
    lateinit var mobile: d0
    lateinit var nationality: d0
    lateinit var profession: d0
    lateinit var pin: d0
    lateinit var branchOrAgentPointCode: d0
    /**
     * Photo fields use type w.b_2 rather than d0 and follow the same lateinit rule.
     */
    lateinit var livePhoto: w.b_2
    lateinit var signaturePhoto: w.b_2
    lateinit var productCategoryCode: d0
    lateinit var productCode: d0
    lateinit var transactionOrMaturityAmount: d0
    lateinit var tenor: d0
    lateinit var sourceOfFund: d0
    lateinit var questionAnsCode1: d0
    lateinit var questionAnsCode2: d0
    lateinit var questionAnsCode3: d0
    lateinit var questionAnsCode4: d0
    lateinit var questionAnsCode5: d0
    lateinit var questionAnsCode6: d0
    lateinit var questionAnsCode7: d0
    lateinit var questionAnsCode8: d0
    lateinit var nomineetype: d0
    lateinit var nomineeName: d0
    lateinit var nomineeRelation: d0
    lateinit var nomineeDob: d0
    lateinit var nomineePercentage: d0
    lateinit var x_verification_token: d0
    lateinit var iscrop_nid_photo: d0
    lateinit var front_part: w.b_2
    lateinit var backPart: w.b_2
    lateinit var nidPhoto: w.b_2
    lateinit var backPartFlag: d0
    lateinit var nidReqBody: d0
    lateinit var dobReqBodyIOS: d0
    lateinit var dobReqBody: d0
    lateinit var requestCodeRequestBoday: d0
    lateinit var nominnePhoto: w.b_2
    lateinit var nominneNidFont: w.b_2
    lateinit var nominneNidBack: w.b_2
    lateinit var x_mobile_tokenReqBody: d0
    lateinit var requestCodeForPhotoVerification: d0
    /**
     * This is a plain string with an "" default, so unlike the lateinit request-code fields it can
     * be read before assignment.
     */
    var requestCode: String? = ""
    /**
     * This list is also lateinit, so even an empty list must be assigned before any read,
     * including size, or the read throws.
     */
    lateinit var nomineeList: ArrayList<NomineeModel>
    /**
     * Key/value string pairs, each defaulting to "" and independent of the lateinit d0 name
     * fields.
     */
    var keyFatherNameB2E: String? = ""
    var valueFatherNameB2E: String? = ""
    var keyMotherNameB2E: String? = ""
    var valueMotherNameB2E: String? = ""
    var keySpouseNameB2E: String? = ""
    var valueSpouseNameB2E: String? = ""

    var mobileVerifyToken: String? = ""
    var divisionCode: String? = ""
    var districtCode: String? = ""
    var upazillaCode: String? = ""
    var unionCode: String? = ""
    /**
     * These lateinit d0 code fields are separate from the string divisionCode to unionCode fields,
     * so setting one kind does not set the other.
     */
    lateinit var districtCodePresent: d0
    lateinit var upozilaCodePresent: d0
    lateinit var unionCodePresent: d0
    lateinit var upozilaCodePermanent: d0
    lateinit var unionCodePermanent: d0
    lateinit var districtCodePermanent: d0
}
