/*
 * Switches the RechargeActivity from its input form to a result panel when a
 * RechargeResult_DataModel arrives. An out code equal to "0" counts as success: the success layout
 * is shown and the out message is written to successMessageText. Any other code, null included,
 * shows the failed layout and writes the message to rechargeErrorMessageText. A null model leaves
 * the screen as it is.
 */
package app.balance.click;

import android.view.View;
import android.util.Log;
import androidx.lifecycle.Observer;
import android.widget.TextView;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.RechargeResult_DataModel;
import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * <h1>RechargeResultCallback</h1>
 */

public final class RechargeResultCallback<T> implements Observer<T> {

    public final RechargeActivity activity;

    public RechargeResultCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T t) {
        RechargeResult_DataModel rechargeResult_DataModel = (RechargeResult_DataModel) t;
        if (rechargeResult_DataModel != null) {
            // These two getter results are discarded; the values are read again for the log and
            // for the text views.
            rechargeResult_DataModel.getOut_code();
            rechargeResult_DataModel.getOut_message();
            Log.e("rechargeReq", "Out Code: " + rechargeResult_DataModel.getOut_code() + " Message: " + rechargeResult_DataModel.getOut_message());

            TextView successMessageTextView;
            // Success depends on StringsKt.equals called with the out code and "0". Both branches hide
            // the number, amount, SIM type and password layouts.
            if (StringsKt.equals(rechargeResult_DataModel.getOut_code(), "0", false)) {
                this.activity.getNumberLayout().setVisibility(View.GONE);
                this.activity.getAmountLayout().setVisibility(View.GONE);
                this.activity.getSimTypeLayout().setVisibility(View.GONE);
                this.activity.findCachedViewById(R.id.lo_password_remarks).setVisibility(View.GONE);
                // The success and failed layouts are always set to opposite states, so a repeated
                // result replaces whichever panel was shown before.
                this.activity.getSuccessLayout().setVisibility(View.VISIBLE);
                this.activity.getFailedLayout().setVisibility(View.GONE);

                successMessageTextView = activity.successMessageText;
                if(successMessageTextView!=null) {
                    // String.valueOf shows a null out message as the text "null".
                    successMessageTextView.setText(String.valueOf(rechargeResult_DataModel.getOut_message()));
                    return;
                }
                // Reached only if successMessageText was never assigned; by then the layouts above
                // have already been switched.
                Intrinsics.throwUninitializedPropertyAccessException("tv_recharge_success_message");
                throw null;
            }
            this.activity.getNumberLayout().setVisibility(View.GONE);
            this.activity.getAmountLayout().setVisibility(View.GONE);
            this.activity.getSimTypeLayout().setVisibility(View.GONE);
            this.activity.findCachedViewById(R.id.lo_password_remarks).setVisibility(View.GONE);
            this.activity.getSuccessLayout().setVisibility(View.GONE);
            this.activity.getFailedLayout().setVisibility(View.VISIBLE);

             // The failure path writes into rechargeErrorMessageText, reusing the local variable
             // that the success path used.
             successMessageTextView = activity.rechargeErrorMessageText;
            if (successMessageTextView != null) {
                successMessageTextView.setText(String.valueOf(rechargeResult_DataModel.getOut_message()));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("tv_rechrage_error_message");
            throw null;
        }
    }


}
