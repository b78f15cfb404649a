package era.safetynet.payment.apps.model;

public class DropDownRelationGuardian {

    public String code = "";
    public String name = "";

    public DropDownRelationGuardian(String code, String name) {
        this.code = code;
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
