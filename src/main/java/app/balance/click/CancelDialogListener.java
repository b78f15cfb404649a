/*
 * Handles a dialog button press by cancelling the dialog and then calling
 * Safetynet_Payment.openAppSettings with the payment screen captured at construction.
 */
package app.balance.click;

import android.content.DialogInterface;

import era.safetynet.payment.apps.view.welcome_pages.Safetynet_Payment;

public final class CancelDialogListener implements DialogInterface.OnClickListener {
    public final Safetynet_Payment payment;

    public CancelDialogListener(Safetynet_Payment safetynet_Payment) {
        this.payment = safetynet_Payment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Cancel runs first, so the dialog is already closed when the settings call is made.
        dialogInterface.cancel();
        Safetynet_Payment.openAppSettings(this.payment);
    }
}
