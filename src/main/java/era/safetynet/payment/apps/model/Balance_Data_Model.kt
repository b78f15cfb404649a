package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

data class Balance_Data_Model(

    @SerializedName("account_no")
    var account_no: String?,

    @SerializedName("accountBalance")
    var accountBalance: String?,

    @SerializedName("errorFlag")
    var errorFlag: String?,

    @SerializedName("errorMessage")
    var errorMessage: String?
)
