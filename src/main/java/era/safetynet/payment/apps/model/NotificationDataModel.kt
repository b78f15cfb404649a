/*
 * Gson maps four same-named JSON keys to these nullable strings; as a data class it gets value
 * equality and copy.
 */
package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

data class NotificationDataModel
(

        @SerializedName("messageTitle")
        var messageTitle: String?,

        @SerializedName("message")
        var message: String?,

        @SerializedName("imageUrl")
        var imageUrl: String?,

        @SerializedName("date")
        var date: String?



)
