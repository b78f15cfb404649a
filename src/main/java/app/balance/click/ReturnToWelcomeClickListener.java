/*
 * Dialog button handler that starts Welcome_Activity from the FundTransfer screen and then
 * finishes that screen.
 */
package app.balance.click;

import android.content.DialogInterface;
import android.content.Intent;

import era.safetynet.payment.apps.view.welcome_pages.FundTransfer;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

public final class ReturnToWelcomeClickListener implements DialogInterface.OnClickListener {
    public final FundTransfer transfer;

    public ReturnToWelcomeClickListener(FundTransfer appCompatActivity) {
        this.transfer = appCompatActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(this.transfer, Welcome_Activity.class);
        // addFlags ORs its argument into the intent's flags, so the two calls give the union of
        // both values and their order does not matter.
        intent.addFlags(67108864);
        intent.addFlags(335544320);
        this.transfer.startActivity(intent);
        // finish() runs after startActivity, so the transfer screen closes once the welcome screen
        // has been launched.
        this.transfer.finish();
    }
}
