/*
 * Mutable error code and message pair, each empty by default.
 */
package era.safetynet.payment.apps.model

data class ErrorReponseModel(
    var outCode: String? = "",
    var outMessage: String? = "",
)
