/*
 * Pairs an NFC tag serial with an account number; both start as empty strings, so reads before any
 * set return "" rather than null.
 */
package era.safetynet.payment.apps.model;

public class NFC_Model {
    public String nfcTagSerial = "";
    public String account_number = "";

    public String getAccount_number() {
        return account_number;
    }

    public String getNfcTagSerial() {
        return nfcTagSerial;
    }

    public void setAccount_number(String account_number) {
        this.account_number = account_number;
    }

    public void setNfcTagSerial(String nfcTagSerial) {
        this.nfcTagSerial = nfcTagSerial;
    }
}
