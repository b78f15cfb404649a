package era.safetynet.payment.apps.model;

public class DropDownProfession {

    public String id = "";
    public String displayName = "";
    public String status = "";

    public DropDownProfession(String id, String displayName, String status) {
        this.id = id;
        this.displayName = displayName;
        this.status = status;
    }

    @Override
    public String toString() {
        return this.displayName;
    }
}
