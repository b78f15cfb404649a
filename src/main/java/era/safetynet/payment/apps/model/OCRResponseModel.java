/*
 * Holds an OCR reply's personal fields (names in Bangla and English, father, mother, husband, date
 * of birth, id, address, Base64 image) together with identifier, result, out_code and out_message,
 * mapped from JSON by Gson through each @SerializedName key; the getters and setters only read and
 * write the public fields.
 */
package era.safetynet.payment.apps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OCRResponseModel {
    /**
     * Keys follow the JSON's capitalisation, such as Response_Code and NameBangla; renaming a Java
     * field leaves the mapping intact, but editing a key string changes which JSON value it reads.
     */
    @SerializedName("Response_Code")
    public String responseCode = "";

    @SerializedName("Response_Status")
    public String responseStatus = "";

    @SerializedName("NameBangla")
    public String nameBangla = "";

    @SerializedName("NameEnglish")
    public String nameEnglish = "";

    @SerializedName("Father")
    public String father = "";

    @SerializedName("Mother")
    public String mother = "";

    @SerializedName("Husband")
    public String husband = "";
    @SerializedName("DOB")
    public String dOB = "";

    @SerializedName("id")
    public String id = "";

    @SerializedName("Address")
    public String address =  "";

    /**
     * Stores the image as Base64 text; nothing in this class decodes it.
     */
    @SerializedName("Base64Image")
    public String base64Image =  "";

    @Expose
    @SerializedName("identifier")
    public String identifier = "";

    /**
     * Kept as a String, so a JSON true arrives as "true" and false as "false".
     */
    @Expose
    @SerializedName("result")
    public String result = "";

    @Expose
    @SerializedName("out_code")
    public String out_code = "";

    @Expose
    @SerializedName("out_message")
    public String out_message = "";

    /**
     * Sets the eleven OCR fields in order and leaves identifier, result, out_code and out_message
     * at "", while a null argument stores null. Because no no-argument constructor exists, Gson
     * creates instances without running field initializers, so keys absent from the JSON leave
     * fields null rather than "".
     */
    public OCRResponseModel(String responseCode, String responseStatus, String nameBangla, String nameEnglish, String father, String mother, String husband, String dOB, String id, String address, String base64Image) {
        this.responseCode = responseCode;
        this.responseStatus = responseStatus;
        this.nameBangla = nameBangla;
        this.nameEnglish = nameEnglish;
        this.father = father;
        this.mother = mother;
        this.husband = husband;
        this.dOB = dOB;
        this.id = id;
        this.address = address;
        this.base64Image = base64Image;
    }

    public String getAddress() {
        return address;
    }

    public String getBase64Image() {
        return base64Image;
    }

    public String getFather() {
        return father;
    }

    public String getHusband() {
        return husband;
    }

    public String getId() {
        return id;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getMother() {
        return mother;
    }

    public String getNameBangla() {
        return nameBangla;
    }

    public String getNameEnglish() {
        return nameEnglish;
    }

    public String getOut_code() {
        return out_code;
    }

    public String getOut_message() {
        return out_message;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public String getResponseStatus() {
        return responseStatus;
    }

    public String getResult() {
        return result;
    }

    public String getdOB() {
        return dOB;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBase64Image(String base64Image) {
        this.base64Image = base64Image;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public void setHusband(String husband) {
        this.husband = husband;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setMother(String mother) {
        this.mother = mother;
    }

    public void setNameBangla(String nameBangla) {
        this.nameBangla = nameBangla;
    }

    public void setNameEnglish(String nameEnglish) {
        this.nameEnglish = nameEnglish;
    }

    public void setOut_code(String out_code) {
        this.out_code = out_code;
    }

    public void setOut_message(String out_message) {
        this.out_message = out_message;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseStatus(String responseStatus) {
        this.responseStatus = responseStatus;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setdOB(String dOB) {
        this.dOB = dOB;
    }
}
