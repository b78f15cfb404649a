package era.safetynet.payment.apps.network.response

/**
 * A call that failed before the server replied: the message that the screens show.
 */
class ApiResponse(val message: String?)
