/*
 * Opens FingerVerificationActivity2 on click, with the purchase details packed as Intent extras.
 * These are the typed debit account and amount, plus the screen's remarks, charge id, charge
 * amount, NFC tag serial and coordinates, all read at the moment of the click.
 */
package app.balance.click;

import android.content.Intent;
import android.view.View;

import era.safetynet.payment.apps.view.welcome_pages.Purchase;
import era.safetynet.payment.apps.view.welcome_pages.finger.FingerVerificationActivity2;
import app.util.Alerts;

/**
 * <h1>PurchaseClickListener</h1>
 */

public final class PurchaseClickListener implements View.OnClickListener {

    public final Purchase purchase;

    public PurchaseClickListener(Purchase purchase) {
        this.purchase = purchase;
    }

    //OnClickListener
    @Override
    public final void onClick(View view) {
        Intent i = new Intent(purchase, FingerVerificationActivity2.class);
        i.putExtra("debit_account_no", Purchase.getAccountNumberInput(purchase).getText().toString());
        // The typed amount passes through Alerts.removeCommas before it is stored as transferAmount. The
        // account number is passed as typed.
        i.putExtra("transferAmount", Alerts
                .removeCommas(Purchase.getAmountInput(purchase).getText().toString()));
        i.putExtra("remarks", purchase.remarks);
        i.putExtra("charge_id", purchase.chargeId);
        // The charge amount travels under the key payment_destail_comission, not under a key named
        // after the chargeAmount field.
        i.putExtra("payment_destail_comission", purchase.chargeAmount);
        i.putExtra("nfcTagSerial", purchase.nfcTagSerial);
        i.putExtra("lat", purchase.latitude);
        i.putExtra("lng", purchase.longitude);
        // Fixed marker "PURCHASE" under the key for_verify; it is the only extra not taken from
        // the screen.
        i.putExtra("for_verify","PURCHASE");
        purchase.startActivity(i);
    }


}
