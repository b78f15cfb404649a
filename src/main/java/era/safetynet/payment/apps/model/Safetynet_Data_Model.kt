/*
 * Holds one account record read from JSON by Gson, with each property filled from the snake_case
 * key named in its SerializedName annotation.
 */
package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so a key absent from the JSON leaves that property null, and callers
 * must check before use.
 */
data class Safetynet_Data_Model (
     @SerializedName("account_no")
     var account_no: String?,
     @SerializedName("cust_code")
     var cust_code: String?,
     @SerializedName("account_title")
     var account_title: String?,
     @SerializedName("mobile_number")
     var mobile_number: String?,
     @SerializedName("customer_dob")
     var customer_dob: String?,
     @SerializedName("father_name")
     var father_name: String?,
     @SerializedName("mother_name")
     var mother_name: String?
    )
