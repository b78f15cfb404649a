package app.balance.click;

import android.content.Intent;
import android.view.View;

import era.safetynet.payment.apps.view.welcome_pages.Payment;
import era.safetynet.payment.apps.view.welcome_pages.finger.FingerVerificationActivity2;
import app.util.Alerts;

public final class PaymentFingerprintClickListener implements View.OnClickListener {
    public final Payment payment;

    public PaymentFingerprintClickListener(Payment payment) {
        this.payment = payment;
    }

    @Override
    public final void onClick(View view) {
        // Extras are read back by key string, so names such as "payment_destail_comission" must
        // match on both sides exactly. "for_verify" set to "PAYMENT" selects this flow.
        Intent intent = new Intent(this.payment, FingerVerificationActivity2.class);
        intent.putExtra("debit_account_no", Payment.getDebitAccountField(this.payment).getText().toString());
        // Field text is read at tap time, so the latest edits are what get sent.
        intent.putExtra("transferAmount", Alerts.removeCommas(Payment.getAmountField(this.payment).getText().toString()));
        intent.putExtra("remarks", this.payment.remarks);
        intent.putExtra("charge_id", this.payment.chargeId);
        intent.putExtra("payment_destail_comission", this.payment.chargeAmount);
        intent.putExtra("nfcTagSerial", this.payment.nfcTagSerial);
        intent.putExtra("for_verify", "PAYMENT");
        intent.putExtra("lat", this.payment.latitude);
        intent.putExtra("lng", this.payment.longitude);
        this.payment.startActivity(intent);
    }
}
