package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

/**
 * One row of the commission report. Each field is nullable, so a key missing from the JSON leaves
 * its field null.
 */
data class Commission_Data_Model(
    @SerializedName("service_id")
    var service_id: String?,
    @SerializedName("service_desc")
    var service_desc: String?,
    @SerializedName("transaction_amount")
    var transaction_amount: String?,
    @SerializedName("merchant_charge")
    var merchant_charge: String?
)
