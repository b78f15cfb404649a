/*
 * Groups many text values into one mutable object; every field starts as an empty string rather
 * than null, so a new instance holds no nulls until one is assigned.
 */
package era.safetynet.payment.apps.model

class Login_reg_model
{
    var request_code: String? = ""
    var requestCode: String? = ""
    var deviceid: String? = ""
    var session_id: String? = ""
    var userid: String? = ""
    var password: String? = ""
    var lng: String? = ""
    var lat: String? = ""
    var appVersion: String? = ""
    var mobileNo: String? = ""
    var pincode: String? = ""
    var newPassword: String? = ""
    var confirmPassword: String? = ""
    var password_expiry_day: String? = ""
    var toDate: String? = ""
    var fromDate: String? = ""
    var OTP: String? = ""
    var account_number: String? = ""
    var account_title: String? = ""
    var trade_license: String? = ""
    var business_name: String? = ""
    var business_address: String? = ""
    var user_name: String? = ""
    var retype_user_name: String? = ""
    var remarks: String? = ""
    var name: String? = ""
    var nid: String? = ""
    // Unlike the fields above, these four image strings and the flag below are typed non-null
    // String, so assigning null to them does not compile.
    var user_photo_imageString = ""
    var shop_imageString = ""
    var shopwide_imageString = ""
    var nid_or_tradelincese_photo_imageString = ""
    var is_nid_or_trade_license = ""
    var out_code: String? = ""
    var out_message: String? = ""
}
