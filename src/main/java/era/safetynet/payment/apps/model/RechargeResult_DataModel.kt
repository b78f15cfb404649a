/*
 * Carries a recharge outcome code and message, which Gson maps from the out_code and out_message
 * keys.
 */
package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

class RechargeResult_DataModel {


    @SerializedName("out_code")
    var out_code: String

    @SerializedName("out_message")
    var out_message: String


    constructor(
        out_code:String,
        out_message :String
    ) {
        this.out_code = out_code
        this.out_message = out_message
    }
}
