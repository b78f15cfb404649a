/*
 * Carries one transaction row as non-null strings.
 */
package era.safetynet.payment.apps.model

class PalliBidyut_Adater_Model @JvmOverloads constructor(
    var sl: String,
    var transactionTime: String,
    var smsAccountNumber: String,
    var billno: String,
    var customerPhone: String,
    var extraChargeAmount: String,
    var totalBillAmount: String,
    var commission: String,
    var paymentStatus: String,
    var desc: String,
    var agentPaymentCode: String,
    var agentPaymentMessage: String = "",
    var referenceId: String = "",
)
