/*
 * Checked exception that carries a database file name and one of three failure reasons: the file
 * is not accessible, its structure is invalid, or an I/O error occurred.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022;

public class InvalidDBFileException extends Exception {
    public enum Reason {kNotAccessable, kInvalidStructure, kIOError}

    public String mFileName;
    public Reason mReason;

    public InvalidDBFileException(String fileName, Reason reason) {
        mFileName = fileName;
        mReason = reason;
    }

    public String getFileName() {
        return mFileName;
    }
    public Reason getReason() {
        return mReason;
    }
}
