/*
 * Holds one district row as six public string fields that start empty, for use as a drop-down
 * entry. Its toString returns only districtName.
 */
package era.safetynet.payment.apps.model;

public class DropDownDistrict {
    
    public String id = "";
    public String divisionCode = "";
    public String districtCode = "";
    public String districtCodeGov = "";
    public String districtName = "";
    public String status = "";

    public DropDownDistrict(String id, String divisionCode, String districtCode, String districtCodeGov, String districtName, String status) {
        this.id = id;
        this.divisionCode = divisionCode;
        this.districtCode = districtCode;
        this.districtCodeGov = districtCodeGov;
        this.districtName = districtName;
        this.status = status;
    }
    /**
     * A list or combo box built from these shows the district name. If null was passed for
     * districtName, toString returns null.
     */
    @Override
    public String toString() {
        return this.districtName; 
    }
    
}
