/*
 * Receives a photo verification reply through Gson, keeping the identifier and a result flag.
 */
package era.safetynet.payment.apps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class  NIDphotoVerifyResponse {

    @SerializedName("identifier")
    @Expose
    public String identifier;
    /**
     * Boxed Boolean, so a missing or null result stays null and must be checked before unboxing.
     */
    @SerializedName("result")
    @Expose
    public Boolean result;

    public String getIdentifier() {
        return identifier;
    }

    public Boolean getResult() {
        return result;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setResult(Boolean result) {
        this.result = result;
    }

}
