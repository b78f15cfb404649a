/*
 * Observes Payment_Data_Model results for the Safetynet_Payment screen in two modes fixed at
 * construction: kind 1 turns a charge result into the confirmation step, and kind 0 turns the
 * final payment result into the success screen. Error flag "N" means success; any other flag shows
 * the result's error message, and a null result is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import app.util.Alerts;

import era.safetynet.payment.apps.model.Payment_Data_Model;
import era.safetynet.payment.apps.view.welcome_pages.Safetynet_Payment;

import androidx.lifecycle.Observer;

public final class PaymentResultConsumer<T> implements Observer<T> {
    /**
     * 1 for the charge result, 0 for the payment result; any other value throws
     * NullPointerException on each update.
     */
    public final int kind;
    public final Object target;

    @Override // androidx.lifecycle.Observer
    public final void onChanged(T obj) {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                throw null;
            } else if (((Payment_Data_Model) obj) != null) {
                if ("N".equals(((Payment_Data_Model) obj).getErrorFlag())) {
                    TextView textView = ((Safetynet_Payment) this.target).payment_destail_amount;
                    if (textView != null) {
                        // Appends ".00" to the typed amount, so an input of 250 is shown as
                        // 250.00; an input already holding decimals, such as 250.5, becomes
                        // 250.5.00.
                        textView.setText(Safetynet_Payment.getAmountField((Safetynet_Payment) this.target).getText().toString() + ".00");
                        Safetynet_Payment.getPaymentAmountLayout((Safetynet_Payment) this.target).setVisibility(View.GONE);
                        Safetynet_Payment.getConfirmDetailLayout((Safetynet_Payment) this.target).setVisibility(View.VISIBLE);
                        TextView textView2 = ((Safetynet_Payment) this.target).payment_destail_comission;
                        if (textView2 != null) {
                            // Besides showing the commission, the charge id and charge amount are
                            // stored on the activity's pendingMotherNameValue and pendingDobValue
                            // fields, the only non-view state this observer changes.
                            textView2.setText(String.valueOf(((Payment_Data_Model) obj).getCharge_amount()));
                            ((Safetynet_Payment) this.target).pendingMotherNameValue = String.valueOf(((Payment_Data_Model) obj).getCharge_id());
                            ((Safetynet_Payment) this.target).pendingDobValue = String.valueOf(((Payment_Data_Model) obj).getCharge_amount());
                            return;
                        }
                        // Reached when the commission view is unset, after the amount view is
                        // filled and the layouts have already switched.
                        Intrinsics.throwUninitializedPropertyAccessException("payment_destail_comission");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("payment_destail_amount");
                    throw null;
                }
                Alerts.showMessage((Safetynet_Payment) this.target, ((Payment_Data_Model) obj).getErrorMessage());
            }
        } else if (((Payment_Data_Model) obj) != null) {
            // Kind 0: a successful payment replaces the confirmation step with the success layout.
            if ("N".equals(((Payment_Data_Model) obj).getErrorFlag())) {
                Safetynet_Payment.getConfirmDetailLayout((Safetynet_Payment) this.target).setVisibility(View.GONE);
                LinearLayout linearLayout = ((Safetynet_Payment) this.target).paymentSuccessLayout;
                if (linearLayout != null) {
                    linearLayout.setVisibility(View.VISIBLE);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("layout_safetynet_payment_success");
                    throw null;
                }
            } else {
                Alerts.showMessage((Safetynet_Payment) this.target, ((Payment_Data_Model) obj).getErrorMessage());
            }
        }
    }

    public PaymentResultConsumer(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }
}
