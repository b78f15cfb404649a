package era.safetynet.payment.apps.model;

public class DropDownBranch {

    public String branchCode = "";
    public String branchName = "";
    public String branchAddress = "";

    public DropDownBranch(String branchCode, String branchName, String branchAddress) {
        this.branchCode = branchCode;
        this.branchName = branchName;
        this.branchAddress = branchAddress;
    }

    @Override
    public String toString() {
        return this.branchName;
    }
}
