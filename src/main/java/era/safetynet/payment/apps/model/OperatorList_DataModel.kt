/*
 * Gson binds an operator's code and name to same-named JSON keys; as a plain class, equality
 * compares references.
 */
package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

class OperatorList_DataModel(
        @SerializedName("operator_code")
        var operator_code: String?,

        @SerializedName("operator_name")
        var operator_name: String?
)
