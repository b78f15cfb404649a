/*
 * Handles the history request's status on the payment-history activity. The progress dialog is
 * dismissed on every change, a null one included, and fetchReport runs only when the out code is
 * "0".
 */
package app.balance.billpay;

import androidx.lifecycle.Observer;

import android.util.Log;

import era.safetynet.payment.apps.model.PalliBidyuatDataModel;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutPaymentHistoryActivity;

public final class PalliBidyutHistoryObserver implements Observer {

  public final PalliBidyutPaymentHistoryActivity activity;

  public PalliBidyutHistoryObserver(PalliBidyutPaymentHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onChanged(Object data) {
    PalliBidyuatDataModel pdm = (PalliBidyuatDataModel) data;
    PalliBidyutPaymentHistoryActivity.getProgressDialog(activity).dismiss();
    if (pdm != null) {
      Log.e("xxx", pdm.getOutCode());
      // Any other out code leaves the screen without a report and shows no message.
      if ("0".equals(pdm.getOutCode()))
        PalliBidyutPaymentHistoryActivity.fetchReport(activity);
    }
  }
}
