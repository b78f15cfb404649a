/*
 * Carries a fingerprint enrollment status reply that Gson fills from JSON through each
 * @SerializedName key; the getters and setters only read and write the public fields.
 */
package era.safetynet.payment.apps.model;

import com.google.gson.annotations.SerializedName;

public class Finger_Enroll_Status_Data_Model {
    /**
     * Every field is a String with no initializer, so a JSON number or boolean arrives in its text
     * form and a missing key leaves the field null.
     */
    @SerializedName("customer_name")
    public String customer_name;
    @SerializedName("customer_no")
    public String customer_no;
    @SerializedName("enroll_from")
    public String enroll_from;
    @SerializedName("enroll_status")
    public String enroll_status;
    @SerializedName("errorFlag")
    public String errorFlag;
    @SerializedName("fingerresultCode")
    public String fingerresultCode;
    @SerializedName("fingerresultMessage")
    public String fingerresultMessage;
    /**
     * The JSON key errorMessage is stored in the field spelled errorMesage; Java code must use
     * that spelling while the JSON key stays errorMessage.
     */
    @SerializedName("errorMessage")
    public String errorMesage;


    public String getCustomer_name() {
        return customer_name;
    }

    public String getCustomer_no() {
        return customer_no;
    }

    public String getEnroll_from() {
        return enroll_from;
    }

    public String getEnroll_status() {
        return enroll_status;
    }

    public String getErrorFlag() {
        return errorFlag;
    }

    public String getFingerresultCode() {
        return fingerresultCode;
    }

    public String getFingerresultMessage() {
        return fingerresultMessage;
    }

    public void setCustomer_name(String customer_name) {
        this.customer_name = customer_name;
    }

    public void setCustomer_no(String customer_no) {
        this.customer_no = customer_no;
    }

    public void setEnroll_from(String enroll_from) {
        this.enroll_from = enroll_from;
    }

    public void setEnroll_status(String enroll_status) {
        this.enroll_status = enroll_status;
    }

    public void setErrorFlag(String errorFlag) {
        this.errorFlag = errorFlag;
    }

    public void setFingerresultCode(String fingerresultCode) {
        this.fingerresultCode = fingerresultCode;
    }

    public void setFingerresultMessage(String fingerresultMessage) {
        this.fingerresultMessage = fingerresultMessage;
    }
}
