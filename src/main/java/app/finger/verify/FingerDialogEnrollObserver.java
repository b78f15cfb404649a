/*
 * Fills the fingerprint dialog from an enrolment-status result. It dismisses the loading dialog,
 * stores the customer number and name on the dialog, shows the name in the dialog's typeface, and
 * sets the static enrolment status and device mode, which default to "N" and "O". A null result
 * only dismisses the loader.
 */
package app.finger.verify;

import androidx.lifecycle.Observer;

import android.util.Log;

import era.safetynet.payment.apps.model.Finger_Enroll_Status_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.finger.Finger_DiaLog;

import app.util.Alerts;

public class FingerDialogEnrollObserver implements Observer {

  public final Finger_DiaLog dialog;

  public FingerDialogEnrollObserver(Finger_DiaLog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onChanged(Object data) {
    Finger_Enroll_Status_Data_Model dataObject = (Finger_Enroll_Status_Data_Model) data;
    dialog.loadingDialog.dismiss();
    if (dataObject != null) {
      // The customer number is overwritten on every non-null result, even when the error flag is
      // set.
      dialog.customerNo = dataObject.getCustomer_no();
      String enrollStatus = dataObject.getEnroll_status();
      String enrollByMobile = dataObject.getEnroll_from();
      String customerName = dataObject.getCustomer_name();
      String errorFlag = dataObject.getErrorFlag();
      // fingerStatus and deviceMode are static, so they outlive this dialog instance. Appending ""
      // turns null into "null" before valueOrDefault is called.
      Finger_DiaLog.fingerStatus = Alerts.valueOrDefault(enrollStatus + "", "N");
      // enroll_from feeds deviceMode, and the same null-to-"null" conversion applies here.
      Finger_DiaLog.deviceMode = Alerts.valueOrDefault(enrollByMobile + "", "O");
      dialog.customerName = customerName;
      // The name is shown as received, with no default, unlike the two static fields.
      dialog.customerNameText.setText(customerName);
      dialog.customerNameText.setTypeface(dialog.typeface);

      // The error flag is read only for this log line and does not change what the dialog shows.
      Log.e("FVerificationActivity", "FinverVerificaitondata changed!\n"
          + "cust_no: " + dialog.customerNo + "\n"
          + "enroll_status: " + enrollStatus + "\n"
          + "enroll_from: " + enrollByMobile + "\n"
          + "customer_name: " + customerName + "\n"
          + "error_flag: " + errorFlag);
    }
  }
}
