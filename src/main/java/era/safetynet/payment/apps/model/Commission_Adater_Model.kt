package era.safetynet.payment.apps.model

/**
 * One row of the commission list as shown, built from a Commission_Data_Model.
 */
class Commission_Adater_Model(
    var service_id: String,
    var service_desc: String,
    var transaction_amount: String,
    var merchant_charge: String,
)
