/*
 * Holds one product row as seven public string fields, including its category and channel codes,
 * for a drop-down entry.
 */
package era.safetynet.payment.apps.model;

public class DropDownProduct {
    
   public String id = "";
   public String name = "";
   public String code = "";
   public String categoryCode = "";
   public String channelCode = "";
   public String status = "";
   public String description = "";

    public DropDownProduct(String id, String name, String code, String categoryCode, String channelCode, String status, String description) {
        this.id = id;
        this.name = name;
        this.code = code;
        this.categoryCode = categoryCode;
        this.channelCode = channelCode;
        this.status = status;
        this.description = description;
    }

    /**
     * Unlike the district, division, union and upazila rows, this returns the code rather than the
     * name. A list built from these objects therefore shows product codes.
     */
    @Override
    public String toString() {
        return this.code; 
    }
}
