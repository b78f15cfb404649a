package era.safetynet.payment.apps.model;

public class DropDownAccountType {

    public String name = "";
    public String code = "";

    public DropDownAccountType(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
