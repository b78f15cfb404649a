/*
 * Shows the outcome of a fingerprint-confirmed payment on FingerVerificationActivity2 in one of
 * three ways, after dismissing the progress dialog. Error flag "N" with finger result "Y" shows
 * the success layout. A finger result of "N" shows the error layout with the server message.
 * Anything else keeps the verification layout and shows the message in an alert.
 */
package app.finger.verify;

import androidx.lifecycle.Observer;

import android.util.Log;
import android.view.View;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.Payment_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.finger.FingerVerificationActivity2;

import app.util.Alerts;

public class PaymentResultObserver implements Observer {

  public final FingerVerificationActivity2 activity;

  public PaymentResultObserver(FingerVerificationActivity2 activity) {
    this.activity = activity;
  }

  @Override
  public void onChanged(Object data) {
    Payment_Data_Model paymentData = (Payment_Data_Model) data;
    activity.progressDialog.dismiss();
    // The observed value has no null check, so it must be non-null here.
    if ("N".equals(paymentData.getErrorFlag())
        && "Y".equals(paymentData.getFingerresultCode())) {

      Log.e("success--", paymentData.getErrorFlag() + paymentData.getFingerresultCode());
      Log.e("for_verify--", activity.verifyMode);
      if ("PURCHASE".equals(activity.verifyMode)) {
        // For other verify modes the success text keeps whatever it already held.
        activity.successMessageText.setText(R.string.purchase_success_sub_title);
      }
      activity.verificationLayout.setVisibility(View.GONE);
      activity.successLayout.setVisibility(View.VISIBLE);

    } else if ("N".equals(paymentData.getFingerresultCode())) {
      activity.successLayout.setVisibility(View.GONE);
      activity.errorText.setText(paymentData.getErrorMessage());
      activity.verificationLayout.setVisibility(View.GONE);
      activity.errorLayout.setVisibility(View.VISIBLE);
    } else {
      activity.successLayout.setVisibility(View.GONE);
      Log.e("else--", paymentData.getErrorFlag() + paymentData.getFingerresultCode());
      activity.verificationLayout.setVisibility(View.VISIBLE);
      Alerts.showMessage(activity, paymentData.getErrorMessage());
    }
  }
}
