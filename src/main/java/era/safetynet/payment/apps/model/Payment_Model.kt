/*
 * Builds a payment request from mutable String fields that callers set one at a time after the
 * no-argument constructor. Every field starts as an empty string rather than null, so an unset
 * value is still present as "" when the object is read or sent.
 */
package era.safetynet.payment.apps.model

class Payment_Model {

    var request_code:String = ""
    var deviceid:String = ""
    var userid:String = ""
    var session_id: String = ""
    var debit_account_no:String = ""
    var account_title:String = ""
    var service_id:String = ""
    var transferAmount:String = ""
    var remarks:String = ""
    var fingerFlag : String = ""
    var otpFlag : String = ""
    var pinFlag : String = ""
    var faceFlag : String = ""
    var lng : String = ""
    var lat : String = ""
    var OTP : String = ""
    var PIN : String = ""
    var nfcTagSerial : String = ""
    var charge_id : String = ""
    var charge_amount : String = ""
    var fingerTemplete : String = ""
    var customer_no : String = ""
    var mobile_number : String = ""
    var name : String = ""
    var nid : String = ""



    constructor()


}
