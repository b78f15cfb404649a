package era.safetynet.payment.apps.model;

public class DropDownRelation {

    public String code = "";
    public String name = "";

    public DropDownRelation(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
