/*
 * Holds an enrollment request's account id, customer number, request code and finger template as
 * public strings; without @SerializedName, Gson maps them by their Java names, such as
 * fingerTemplete.
 */
package era.safetynet.payment.apps.model;

public class Finger_Enroll_Status_Model {
    /**
     * All fields start null until a setter or direct assignment fills them.
     */
    public String account_id;
    public String cust_no;
    public String request_code;
    public String fingerTemplete;

    public String getAccount_id() {
        return account_id;
    }

    public String getCust_no() {
        return cust_no;
    }

    public String getFingerTemplete() {
        return fingerTemplete;
    }

    public String getRequest_code() {
        return request_code;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setCust_no(String cust_no) {
        this.cust_no = cust_no;
    }

    public void setFingerTemplete(String fingerTemplete) {
        this.fingerTemplete = fingerTemplete;
    }

    public void setRequest_code(String request_code) {
        this.request_code = request_code;
    }
}
