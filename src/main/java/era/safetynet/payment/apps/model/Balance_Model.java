package era.safetynet.payment.apps.model;

public class Balance_Model {
    public String request_code;
    public String deviceid;
    public String session_id;
    public String account_no;
    public String userid;

    public String getRequest_code() {
        return request_code;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getSession_id() {
        return session_id;
    }

    public String getAccount_no() {
        return account_no;
    }

    public String getUserid() {
        return userid;
    }

    public void setRequest_code(String request_code) {
        this.request_code = request_code;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public void setAccount_no(String account_no) {
        this.account_no = account_no;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
