/*
 * Handles a balance result on the Palli Bidyut payment-history screen. When the error flag is "N",
 * a BalanceTypefaceRunnable built from the data and this observer is posted to run after five
 * seconds. Otherwise the balance button is re-enabled, its progress is replaced by the Bangla or
 * default label, and the server's error message is shown.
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
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutPaymentHistoryActivity;

public final class PalliBidyutHistoryBalanceObserver implements Observer {

  public final PalliBidyutPaymentHistoryActivity activity;

  public PalliBidyutHistoryBalanceObserver(PalliBidyutPaymentHistoryActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onChanged(Object data) {
    Balance_Data_Model balanceData = (Balance_Data_Model) data;
    // A null result does nothing, so a button left in progress stays that way.
    if (balanceData != null) {
      if ("N".equals(balanceData.getErrorFlag())) {
        // The 5000 ms delay runs on the looper of the thread calling onChanged.
        new Handler().postDelayed(new BalanceTypefaceRunnable(balanceData, this), 5000L);
      } else {
        Button btnBalance = activity.findViewById(R.id.btnBalance);
        btnBalance.setEnabled(true);
        // Language "BAN" picks tab_for_balance_ban, and any other language picks tab.
        DrawableButtonExtensionsKt.hideProgress(btnBalance, "BAN".equals(((GlobalVariable) activity.getApplicationContext()).getLanguage()) ? R.string.tab_for_balance_ban : R.string.tab);
        Alerts.showMessage(activity, balanceData.getErrorMessage());
      }
    }
  }
}
