/*
 * Handles a balance result on the report dashboard. An "N" error flag posts a BalanceTextUpdater,
 * built from the data and this observer, to run five seconds later. Any other flag re-enables the
 * balance button, hides its progress with the Bangla or default label, and shows the error
 * message.
 */
package app.balance.report;

import com.haqueit.question.app.util.GlobalVariable;
import android.widget.Button;
import com.github.razir.progressbutton.DrawableButtonExtensionsKt;
import era.safetynet.payment.apps.R;
import androidx.lifecycle.Observer;

import android.os.Handler;

import app.util.Alerts;

import era.safetynet.payment.apps.model.Balance_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.report.ReportDashboard;

public final class ReportBalanceObserver implements Observer {

  public final ReportDashboard dashboard;

  public ReportBalanceObserver(ReportDashboard dashboard) {
    this.dashboard = dashboard;
  }

  @Override
  public void onChanged(Object data) {
    Balance_Data_Model balanceData = (Balance_Data_Model) data;
    // Null data is ignored, so the button is not re-enabled.
    if (balanceData != null) {
      if ("N".equals(balanceData.getErrorFlag())) {
        // The no-argument Handler runs the updater on the looper of the thread that delivered the
        // change.
        new Handler().postDelayed(new BalanceTextUpdater(balanceData, this), 5000L);
      } else {
        Button btnBalance = dashboard.findViewById(R.id.btnBalance);
        btnBalance.setEnabled(true);
        // The language is read from the application context, so the activity's application must be
        // a GlobalVariable.
        DrawableButtonExtensionsKt.hideProgress(btnBalance, "BAN".equals(((GlobalVariable) dashboard.getApplicationContext()).getLanguage()) ? R.string.tab_for_balance_ban : R.string.tab);
        Alerts.showMessage(dashboard, balanceData.getErrorMessage());
      }
    }
  }
}
