/*
 * Holds the out_code and out_message pair of a registration reply, read from JSON by Gson.
 */
package era.safetynet.payment.apps.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Registration_Response {
    /**
     * Gson uses the implicit no-argument constructor, so absent keys keep "", while an explicit
     * JSON null stores null.
     */
    @SerializedName("out_code")
    @Expose
    public String out_code = "";

    @SerializedName("out_message")
    @Expose
    public String out_message = "";

    public String getOut_code() {
        return out_code;
    }

    public String getOut_message() {
        return out_message;
    }

    public void setOut_code(String out_code) {
        this.out_code = out_code;
    }

    public void setOut_message(String out_message) {
        this.out_message = out_message;
    }
}
