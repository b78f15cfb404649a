/*
 * Callback that receives a finished capture's bytes, template text and one-letter source tag.
 */
package era.safetynet.payment.apps.view.welcome_pages.finger.newsdk2022;

public interface CaptureCallBack {
    String ANSI_TEMPLATE="S";
    String FTR_TEMPLATE="O";
    void doneCapture(byte[] data,String template,String ftr_ansi);
}
