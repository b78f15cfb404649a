/*
 * Holds one union row as seven public string fields. These are its own code and name plus the
 * country, division, district and upazila codes above it.
 */
package era.safetynet.payment.apps.model;

public class DropDownUnion {
    
public String id = "";
public String countryCode = "";
public String divisionCode = "";
public String districtCode = "";
public String upazilaCode = "";
public String unionCode = "";
public String unionName = "";

    public DropDownUnion(String id, String countryCode, String divisionCode, String districtCode, String upazilaCode, String unionCode, String unionName) {
        this.id = id;
        this.countryCode = countryCode;
        this.divisionCode = divisionCode;
        this.districtCode = districtCode;
        this.upazilaCode = upazilaCode;
        this.unionCode = unionCode;
        this.unionName = unionName;
    }

    /**
     * A list of these shows unionName. There is no status field here, unlike the district and
     * upazila rows.
     */
    @Override
    public String toString() {
        return this.unionName; 
    }

}
