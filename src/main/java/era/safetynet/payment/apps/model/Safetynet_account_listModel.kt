/*
 * Plain holder for one account in a list, with the same seven fields as Safetynet_Data_Model but
 * all non-null.
 */
package era.safetynet.payment.apps.model

 class Safetynet_account_listModel (

     var account_no: String,
     var cust_code: String,
     var account_title: String,
     var mobile_number: String,
     var customer_dob: String,
     var father_name: String,
     var mother_name: String) {


}
