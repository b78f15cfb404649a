/*
 * Holds one payment lookup or response record that Gson fills from JSON. It carries customer and
 * account details, charge data and status fields for errors and outcome codes. Every property is a
 * nullable String, so a key missing from the JSON leaves that property null, and callers must
 * null-check before use.
 */
package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

data class Payment_Data_Model(

    @SerializedName("customer_no")
    var customer_no: String?,

    @SerializedName("customer_code")
    var customer_code: String?,

    @SerializedName("account_title")
    var account_title: String?,

    @SerializedName("mobile_no")
    var mobile_no: String?,

    @SerializedName("accout_type_desc")
    var accout_type_desc: String?,

    @SerializedName("account_type_id")
    var account_type_id: String?,

    @SerializedName("account_id")
    var account_id: String?,

    @SerializedName("balance")
    var balance: String?,

    @SerializedName("remark")
    var remark: String?,

    @SerializedName("customer_point_id")
    var customer_point_id: String?,

    @SerializedName("photo")
    var photo: String?,

    @SerializedName("charge_id")
    var charge_id: String?,

    @SerializedName("charge_amount")
    var charge_amount: String?,

    @SerializedName("errorFlag")
    var errorFlag: String?,

    @SerializedName("errorMessage")
    var errorMessage: String?,

    @SerializedName("fingerresultCode")
    var fingerresultCode: String?,

    @SerializedName("session_id")
    var session_id: String?,

    @SerializedName("out_code")
    var out_code: String?,

    @SerializedName("out_message")
    var out_message: String?
)
