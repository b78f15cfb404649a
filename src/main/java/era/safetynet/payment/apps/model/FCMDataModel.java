package era.safetynet.payment.apps.model;

import com.google.gson.annotations.SerializedName;

/**
 * Reply to saving the messaging token; "0" in outCode means it was saved.
 */
public class FCMDataModel {
    @SerializedName("outCode")
    public String outCode;

    public String getOutCode() {
        return outCode;
    }
}
