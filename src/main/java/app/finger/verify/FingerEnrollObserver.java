package app.finger.verify;

import androidx.lifecycle.Observer;

import era.safetynet.payment.apps.model.Finger_Enroll_Status_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.finger.FingerVerificationActivity2;

import app.util.Alerts;

/**
 * Observes the enrolment status data and shows it on the
 * {@link FingerVerificationActivity2}.
 */

public class FingerEnrollObserver implements Observer {

  public final FingerVerificationActivity2 activity;

  public FingerEnrollObserver(final FingerVerificationActivity2 activity) {
    this.activity = activity;
  }
  @Override
  public void onChanged(final Object data) {
    // A payload of another type fails this cast with ClassCastException.
    Finger_Enroll_Status_Data_Model dataObject = (Finger_Enroll_Status_Data_Model) data;
    // The progress dialog is dismissed before the null check, so it closes even when no data
    // arrives.
    activity.progressDialog.dismiss();
    if (dataObject != null) {
      activity.customerNo = dataObject.getCustomer_no();
      String enrollStatus = dataObject.getEnroll_status();
      String enrollByMobile = dataObject.getEnroll_from();
      String customerName = dataObject.getCustomer_name();
      dataObject.getErrorFlag();

      // Appending "" turns a null status into the text "null" before valueOrDefault sees it. The results
      // go into static fields shared by every instance of the activity.
      FingerVerificationActivity2.fingerStatus = Alerts.valueOrDefault(enrollStatus + "", "N");
      FingerVerificationActivity2.scannerType = Alerts.valueOrDefault(enrollByMobile + "", "O");
      activity.customerName = customerName;
      activity.customerNameText.setText(customerName);
      activity.customerNameText.setTypeface(activity.typeface);
    }
  }
}
