/*
 * Checked exception with an optional message; it adds nothing beyond Exception.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022;

public class AppException extends Exception {
    public AppException(){

    }

    public AppException(String msg) {
        super(msg);
    }

    public static final long serialVersionUID = 1L;

}
