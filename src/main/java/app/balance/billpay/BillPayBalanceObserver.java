/*
 * Handles a balance result on the bill-pay dashboard. A result whose error flag is anything but
 * "N" re-enables the balance button, hides its progress with the Bangla or default label depending
 * on the app's language, and shows the error message. A result flagged "N" is handed to a
 * BillPayBalanceUpdater that a Handler runs five seconds later.
 */
package app.balance.billpay;

import com.haqueit.question.app.util.GlobalVariable;
import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import androidx.lifecycle.Observer;

import android.os.Handler;

import app.util.Alerts;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.BillPayDashboard;

public final class BillPayBalanceObserver implements Observer {

  public final BillPayDashboard dashboard;

  public BillPayBalanceObserver(BillPayDashboard dashboard) {
    this.dashboard = dashboard;
  }

  @Override
  public void onChanged(Object data) {
    Balance_Data_Model balanceData = (Balance_Data_Model) data;
    // A null result is ignored, leaving the button disabled and in progress if it was.
    if (balanceData != null) {
      if (!"N".equals(balanceData.getErrorFlag())) {
        Button btnBalance = dashboard.findViewById(R.id.btnBalance);
        btnBalance.setEnabled(true);
        // Language "BAN" selects tab_for_balance_ban; any other value, null included, selects tab.
        DrawableButtonExtensionsKt.hideProgress(btnBalance, "BAN".equals(((GlobalVariable) dashboard.getApplicationContext()).getLanguage()) ? R.string.tab_for_balance_ban : R.string.tab);
        Alerts.showMessage(dashboard, balanceData.getErrorMessage());
      } else {
        // The no-argument Handler posts to the calling thread's looper, and the updater receives
        // both the data and this observer.
        new Handler().postDelayed(new BillPayBalanceUpdater(balanceData, this), 5000L);
      }
    }
  }
}
