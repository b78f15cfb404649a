/*
 * Message record that Gson fills, with each property bound to the JSON key named in its
 * SerializedName annotation. No property has a default, so a key missing from the JSON leaves its
 * property null.
 */
package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

data class MessageDataModel(
    @SerializedName("referencId")
    var referencId : String?,
    @SerializedName("messageTitle")
    var messageTitle : String?,
    @SerializedName("messagemBody")
    var messagemBody : String?,
    @SerializedName("actFlg")
    var actFlg : String?,
    @SerializedName("showNumberPerDay")
    var showNumberPerDay : Int?,
    @SerializedName("fromDate")
    var fromDate : String?,
    @SerializedName("toDate")
    var toDate : String?
    )
