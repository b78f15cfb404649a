/*
 * Holds one flat Gson-mapped record of nullable text fields covering a session and error result, a
 * user profile, merchant payment totals and a single transaction entry. Callers read only the
 * fields a given reply fills, and the rest stay null.
 */
package era.safetynet.payment.apps.model

import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName string sets the JSON key, so a property can be renamed safely, but the key
 * text must stay exactly as the server sends it, including spellings such as userPresentAdress and
 * comission. Every value is a nullable String, so amounts, counts and dates arrive unparsed, and
 * any key missing from a reply stays null.
 */
data class Login_Reg_Data_Model(
    @SerializedName("sessionId" ) var sessionId             : String?,
    @SerializedName("errorFlag" ) var errorFlag             : String?,
    @SerializedName("errorMessage" ) var errorMessage       : String?,
    @SerializedName("out_code" ) var out_code               : String?,
    @SerializedName("out_message" ) var out_message         : String?,
    @SerializedName("mobileNo" ) var mobileNo               : String?,
    @SerializedName("lastLoginDate" ) var lastLoginDate     : String?,
    @SerializedName("totalLogin" ) var totalLogin           : String?,
    @SerializedName("customerCode" ) var customerCode       : String?,
    @SerializedName("agentPointName" ) var agentPointName   : String?,
    @SerializedName("agentName" ) var agentName             : String?,
    @SerializedName("userName" ) var userName               : String?,
    @SerializedName("userDateOfBirth" ) var userDateOfBirth : String?,
    @SerializedName("gender" ) var gender                   : String?,
    @SerializedName("userPresentAdress" ) var userPresentAdress       : String?,
    @SerializedName("userImage" ) var userImage               : String?,

    @SerializedName("merchantAccountNo" ) var merchantAccountNo               : String?,
    @SerializedName("totalNoOfPayment" ) var totalNoOfPayment               : String?,
    @SerializedName("totalTransactionAmount" ) var totalTransactionAmount               : String?,
    @SerializedName("totalComissionAmount" ) var totalComissionAmount               : String?,

    @SerializedName("accountTitle" ) var accountTitle               : String?,
    @SerializedName("accountNo" ) var accountNo               : String?,
    @SerializedName("transactionAmount" ) var transactionAmount               : String?,
    @SerializedName("comission" ) var comission               : String?,
    @SerializedName("sl" ) var sl               : String?,
    @SerializedName("docDate" ) var docDate               : String?,
    @SerializedName("docNo" ) var docNo               : String?

)
