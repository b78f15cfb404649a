package era.safetynet.payment.apps.util

/**
 * The fields of the EMV merchant-presented QR payload that the static QR carries;
 * app.util.Alerts.qrTag gives each one's tag id.
 */
enum class QrField {
    PAYLOAD,
    POINT_OF_INITIATION_METHOD,
    MERCHANT_ACCOUNT_NO,
    TRANSACTION_CURRENCY,
    MERCHANT_NAME
}
