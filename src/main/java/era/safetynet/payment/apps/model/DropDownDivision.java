/*
 * Holds one division row as five public string fields for a drop-down entry. Its toString yields
 * divisionName, so a list shows that name.
 */
package era.safetynet.payment.apps.model;

public class DropDownDivision {
    
    public String id = "";
    public String divisionCode = "";
    public String divisionShortName = "";
    public String divisionName = "";
    public String status = "";

    public DropDownDivision(String id, String divisionCode, String divisionShortName, String divisionName, String status) {
        this.id = id;
        this.divisionCode = divisionCode;
        this.divisionShortName = divisionShortName;
        this.divisionName = divisionName;
        this.status = status;
    }
    /**
     * Passing null for divisionName replaces the empty default, and toString then returns null.
     */
    @Override
    public String toString() {
        return this.divisionName; 
    }
}
