/*
 * Collects the values for an outgoing request as mutable strings, covering credentials, device and
 * location data, verification flags, bill and payment details, and date ranges.
 */
package era.safetynet.payment.apps.model

class PalliBidyuatModel {
    /**
     * Each field starts as an empty string, not null, so callers set only what a request needs. An
     * unset amount is therefore "" rather than zero.
     */
    var requestCode: String = ""
    var customerCode: String = ""
    var userId: String = ""
    var refernceId: String = ""
    var imeiNo: String = ""
    var userName: String = ""
    var password: String = ""
    var smsAccountNumber: String = ""
    var customerName: String = ""
    var customerPhone: String = ""
    var operationMode: String = ""
    var billNo: String = ""
    var amount: String = ""
    var paywallSatus: String = ""
    var serviceId: String = ""
    var sessionId: String = ""
    var deviceId: String = ""
    var payType: String = ""
    var debitAccountNo: String = ""
    var remarks: String = ""
    var fingerFlag: String = ""
    var otpFlag: String = ""
    var pinFlag: String = ""
    var faceFlag: String = ""
    var lng: String = ""
    var lat: String = ""
    var otp: String = ""
    var PIN: String = ""
    var nfcTagSerial: String = ""
    var chargeId: String = ""

    var chargeAmount: String = ""
    var fromDate: String = ""
    var toDate: String = ""
    var appVersion: String = ""
    var billMonth: String = ""
    var year: String = ""
    var trxId: String = ""

}
