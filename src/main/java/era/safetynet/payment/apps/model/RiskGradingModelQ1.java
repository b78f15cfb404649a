/*
 * Holds one scored option as six public strings: key, score, title, subTitle, name and TitleNo.
 * The score is text, so any arithmetic needs parsing first.
 */
package era.safetynet.payment.apps.model;

public class RiskGradingModelQ1 {
    
    public String key = "";
    public String score = "";
    public String title = "";
    public String subTitle = "";
    public String name = "";
    public String TitleNo = "";

    public RiskGradingModelQ1(String key, String score, String title, String subTitle, String name, String titleNo) {
        this.key = key;
        this.score = score;
        this.title = title;
        this.subTitle = subTitle;
        this.name = name;
        this.TitleNo = titleNo;
    }

    /**
     * A list built from these shows name.
     */
    @Override
    public String toString() {
        return this.name; 
    }
    
}
