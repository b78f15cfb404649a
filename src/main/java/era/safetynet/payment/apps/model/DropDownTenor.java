package era.safetynet.payment.apps.model;

public class DropDownTenor {

    public String name = "";
    public String code = "";

    public DropDownTenor(String name, String code) {
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
