/*
 * Holds one row of a transaction summary, with every value, including the amount and commission,
 * kept as a String.
 */
package era.safetynet.payment.apps.model

class SummeryDetails (
     var sl:String,
     var accountTitle:String,
     var accountNo:String,
     var transactionAmount:String,
     var comission:String,
     var docDate:String,
     var docNo:String)
