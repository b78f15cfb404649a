/*
 * Holds one upazila row as seven public string fields. Besides the name and status, it carries its
 * division and district codes and both an upazilaCode and an upazilaCodeGov.
 */
package era.safetynet.payment.apps.model;

public class DropDownUpazila {
    
    public String id = "";
    public String divisionCode = "";
    public String districtCode = "";
    public String upazilaCode = "";
    public String upazilaCodeGov = "";
    public String upazilaName = "";
    public String status = "";

    public DropDownUpazila(String id, String divisionCode, String districtCode, String upazilaCode, String upazilaCodeGov, String upazilaName, String status) {
        this.id = id;
        this.divisionCode = divisionCode;
        this.districtCode = districtCode;
        this.upazilaCode = upazilaCode;
        this.upazilaCodeGov = upazilaCodeGov;
        this.upazilaName = upazilaName;
        this.status = status;
    }
    /**
     * A list or combo box built from these shows upazilaName, while the codes stay on the object.
     */
    @Override
    public String toString() {
        return this.upazilaName; 
    }

}
