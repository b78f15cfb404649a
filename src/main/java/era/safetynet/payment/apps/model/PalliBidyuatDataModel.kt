/*
 * Holds a JSON response that Gson maps field by field: result code and message, customer and bill
 * details, and transaction-record fields such as time, amounts, commission and payment status.
 * Every property is a nullable String, so any key missing from the JSON stays null. Amounts and
 * dates arrive as text that callers must parse themselves.
 */
package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

/**
 * Gson matches keys case-sensitively, so "billNo" and "billno", and likewise "refernceId" and
 * "referenceId", fill separate properties. Only the spelling that appears in the JSON is set; the
 * other stays null.
 */
data class PalliBidyuatDataModel(
    @SerializedName("outCode") var outCode: String?,
    @SerializedName("outMessage") var outMessage: String?,
    @SerializedName("customerName") var customerName: String?,
    @SerializedName("billNo") var billNo: String?,

    @SerializedName("refernceId") var refernceId: String?,
    @SerializedName("paywallSatus") var paywallSatus: String?,
    @SerializedName("registrationRequired") var registrationRequired: String?,

    @SerializedName("sl") var sl:String?,
    @SerializedName("transactionTime") var transactionTime:String?,
    @SerializedName("smsAccountNumber") var smsAccountNumber:String?,
    @SerializedName("billno") var billno:String?,
    @SerializedName("customerPhone") var customerPhone:String?,
    @SerializedName("extraChargeAmount") var extraChargeAmount:String?,
    @SerializedName("totalBillAmount") var totalBillAmount:String?,
    @SerializedName("commission") var commission:String?,
    @SerializedName("paymentStatus") var paymentStatus:String?,
    @SerializedName("desc") var desc:String?,
    @SerializedName("agentPaymentCode") var agentPaymentCode:String?,
    @SerializedName("agentPaymentMessage") var agentPaymentMessage:String?,
    @SerializedName("referenceId") var referenceId:String?,
    @SerializedName("billAmount") var billAmount:String?,
    @SerializedName("billDueDate") var billDueDate:String?,
    @SerializedName("msgText") var msgText:String?,
    @SerializedName("trxId") var trxId:String?,
    @SerializedName("transactionDate") var transactionDate:String?,



) {
    // Lists all 25 properties in declaration order, and null values print as the word null.
    override fun toString(): String {
        return "PalliBidyuatDataModel(outCode=$outCode, outMessage=$outMessage, customerName=$customerName, " +
                "billNo=$billNo, refernceId=$refernceId, paywallSatus=$paywallSatus, registrationRequired=$registrationRequired, " +
                "sl=$sl, transactionTime=$transactionTime, smsAccountNumber=$smsAccountNumber, billno=$billno, " +
                "customerPhone=$customerPhone, extraChargeAmount=$extraChargeAmount, totalBillAmount=$totalBillAmount, " +
                "commission=$commission, paymentStatus=$paymentStatus, desc=$desc, agentPaymentCode=$agentPaymentCode, " +
                "agentPaymentMessage=$agentPaymentMessage, referenceId=$referenceId, billAmount=$billAmount, " +
                "billDueDate=$billDueDate, msgText=$msgText, trxId=$trxId, transactionDate=$transactionDate)"
    }
}
