/*
 * Takes the charge lookup for a Palli Bidyut bill payment and, on error flag "N", switches the
 * form from amount entry to a confirmation view. It hides the entry rows, shows the bill amount,
 * commission, total and submit rows, and copies the typed amount and bill number into the summary.
 * The commission and bill amount each fall back to zero when they do not parse, and their sum is
 * shown through Alerts.formatTotal. When the activity's payment flag is "N", the mobile-number row
 * replaces the SMS bill-number row.
 */
package app.balance.billpay;

import androidx.lifecycle.Observer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import era.safetynet.payment.apps.model.Payment_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutBillPayment;

import era.safetynet.payment.apps.R;
import app.util.Alerts;

import java.util.Locale;

public final class PalliBidyutPaymentObserver implements Observer {

  public final PalliBidyutBillPayment payment;

  public PalliBidyutPaymentObserver(PalliBidyutBillPayment payment) {
    this.payment = payment;
  }

  @Override
  public void onChanged(Object data) {
    Payment_Data_Model paymentData = (Payment_Data_Model) data;
    // Dismissed before the null check, so even a null result clears the progress dialog.
    PalliBidyutBillPayment.getProgressDialog(payment).dismiss();
    if (paymentData != null) {
      // The bill-amount label gets the text as typed, commas included, while the total below uses
      // the comma-stripped number.
      if ("N".equals(paymentData.getErrorFlag())) {
        ((LinearLayout) payment.findCachedViewById(R.id.ll_amount)).setVisibility(View.GONE);
        ((Button) payment.findCachedViewById(R.id.btnAmountNext)).setVisibility(View.GONE);
        ((LinearLayout) payment.findCachedViewById(R.id.ll_amount_sms_bill_no)).setVisibility(View.GONE);
        ((LinearLayout) payment.findCachedViewById(R.id.ll_bill_amount)).setVisibility(View.VISIBLE);
        ((LinearLayout) payment.findCachedViewById(R.id.ll_commission)).setVisibility(View.VISIBLE);
        ((LinearLayout) payment.findCachedViewById(R.id.ll_total_amount)).setVisibility(View.VISIBLE);
        ((Button) payment.findCachedViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        ((LinearLayout) payment.findCachedViewById(R.id.ll_sms_bill_no)).setVisibility(View.VISIBLE);
        ((TextView) payment.findCachedViewById(R.id.tv_polli_amount_bill_amount)).setText(String.valueOf(
            ((TextInputEditText) payment.findCachedViewById(R.id.et_polli_amount)).getText()));
        ((TextView) payment.findCachedViewById(R.id.tv_polli_amount_commission)).setText((paymentData.getCharge_amount()));
        ((TextView) payment.findCachedViewById(R.id.tv_polli_amount_bill_number)).setText(String.valueOf(
            ((TextInputEditText) payment.findCachedViewById(R.id.et_amount_bill_no_no)).getText()));
        // The charge is parsed once to probe it and again to use it. A non-numeric charge counts
        // as a commission of 0.00 and skips setChargeAmount, so the activity keeps whatever charge
        // it held before.
        final double commission;
        boolean isNumber = true;
        try {
          Double.parseDouble(paymentData.getCharge_amount());
        } catch (NumberFormatException e) {
          isNumber = false;
        }
        if (isNumber) {
          commission = Double.parseDouble(paymentData.getCharge_amount());
          payment.setChargeAmount(String.valueOf(paymentData.getCharge_amount()));
        } else {
          commission = 0.00;
        }
        double bill_amount = 0.00;

        // The typed amount is comma-stripped before parsing. For example, "1,250" with charge "10"
        // gives bill 1250, commission 10 and total 1260.0.
        boolean isValid = true;
        try {
          Double.parseDouble(Alerts.removeCommas(String.valueOf(
              ((TextInputEditText) payment.findCachedViewById(R.id.et_polli_amount)).getText())));
        } catch (NumberFormatException e) {
          isValid = false;
        }
        // If the amount does not parse, the total equals the commission alone.
        if (isValid)
          bill_amount = Double
              .parseDouble(Alerts.removeCommas(String.valueOf(
                  ((TextInputEditText) payment.findCachedViewById(R.id.et_polli_amount)).getText())));
        double totalAmount = bill_amount + commission;
        Double.parseDouble(String.format(Locale.US, "%.2f", totalAmount));
        // The charge id is stored whether or not the charge amount parsed.
        payment.setChargeId(String.valueOf(paymentData.getCharge_id()));
        ((TextView) payment.findCachedViewById(R.id.tv_polli_amount_total_amount))
            .setText(String.valueOf(Alerts.formatTotal(totalAmount + "")));
        // This hides ll_sms_bill_no again, undoing the VISIBLE set above for this payment flag.
        if ("N".equals(payment.getPaymentFlag())) {
          ((TextView) payment.findCachedViewById(R.id.tv_polli_amount_phone_number)).setText(String.valueOf(
              ((TextInputEditText) payment.findCachedViewById(R.id.et_polli_amount_mobile_no)).getText()));
          ((LinearLayout) payment.findCachedViewById(R.id.ll_amount_mobile_no)).setVisibility(View.GONE);
          ((LinearLayout) payment.findCachedViewById(R.id.ll_sms_bill_no)).setVisibility(View.GONE);
          ((LinearLayout) payment.findCachedViewById(R.id.ll_mobile_no)).setVisibility(View.VISIBLE);
        }
      } else {
        // On failure the form keeps its entry layout and only the message is shown.
        Alerts.showMessage(payment, paymentData.getErrorMessage());
      }
    }
  }
}
