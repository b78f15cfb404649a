/*
 * Carries one message record: title, body, active flag, a per-day show count and a from/to date
 * range kept as strings. The fields are public and also exposed through getters and setters, so
 * either route reads or writes the same values.
 */
package era.safetynet.payment.apps.model;

public class MessageModel {

    /**
     * Boxed Integer with no initial value, so it stays null until setId is called. getId then
     * returns null, and unboxing that to int would throw a NullPointerException.
     */
    public Integer id;

    public String referencId = "";
    public String messageTitle = "";
    public String messagemBody = "";
    public String actFlg = "";
    public int showNumberPerDay = 0;
    /**
     * Both dates are plain strings; no format is parsed or checked anywhere in this class.
     */
    public String fromDate = "";
    public String toDate = "";
    public String requestCode = "";
    public int viewNumber=0;

    /**
     * Leaves every string field empty, both counts zero and id null.
     */
    public MessageModel() {
    }

    /**
     * Only the seven given fields are set here. id stays null, requestCode stays empty and
     * viewNumber stays zero.
     */
    public MessageModel(String referencId, String messageTitle, String messagemBody, String actFlg, int showNumberPerDay, String fromDate, String toDate) {
        this.referencId = referencId;
        this.messageTitle = messageTitle;
        this.messagemBody = messagemBody;
        this.actFlg = actFlg;
        this.showNumberPerDay = showNumberPerDay;
        this.fromDate = fromDate;
        this.toDate = toDate;
    }

    public String getActFlg() {
        return actFlg;
    }

    public String getFromDate() {
        return fromDate;
    }

    public Integer getId() {
        return id;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessagemBody() {
        return messagemBody;
    }

    public String getReferencId() {
        return referencId;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public int getShowNumberPerDay() {
        return showNumberPerDay;
    }

    public String getToDate() {
        return toDate;
    }

    public int getViewNumber() {
        return viewNumber;
    }

    public void setActFlg(String actFlg) {
        this.actFlg = actFlg;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessageTitle(String messageTitle) {
        this.messageTitle = messageTitle;
    }

    public void setMessagemBody(String messagemBody) {
        this.messagemBody = messagemBody;
    }

    public void setReferencId(String referencId) {
        this.referencId = referencId;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setShowNumberPerDay(int showNumberPerDay) {
        this.showNumberPerDay = showNumberPerDay;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }

    public void setViewNumber(int viewNumber) {
        this.viewNumber = viewNumber;
    }

    
    
    
}
