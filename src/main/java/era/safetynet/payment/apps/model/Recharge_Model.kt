/*
 * Collects the fields of a mobile recharge request. Each field starts as an empty string and is
 * assigned after the no-argument constructor.
 */
package era.safetynet.payment.apps.model

class Recharge_Model {

    var request_code:String = ""
    var session_id: String = ""
    var deviceid:String = ""
    var userid:String = ""
    var password: String = ""
    var company_code:String = ""
    var merchant_account_no:String = ""
    var amount:String = ""
    var operator_code:String = ""
    var mobile_type:String = ""
    var mobile_number:String = ""
    var remarks:String = ""


    constructor()

}
