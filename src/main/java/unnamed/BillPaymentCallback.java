/*
 * Observes PalliBidyuatDataModel results for the PalliBidyutBillPayment screen and switches that
 * screen's panels to match. The constructor int picks the handling. Kind 0 fills the amount panel
 * or shows the registration panel. Kind 1 fills the amount panel including the bill number. Kind 2
 * replaces the amount panel with the success panel. Every kind first dismisses the screen's
 * progress dialog, treats an out code of "0" as success, and does nothing more for a null result.
 * Any other kind throws NullPointerException.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;

import androidx.lifecycle.Observer;
import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.PalliBidyuatDataModel;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.PalliBidyutBillPayment;
import kotlin.jvm.internal.Intrinsics;
import app.util.Alerts;

public final class BillPaymentCallback<T> implements Observer<T> {
    /**
     * Chooses the branch in onChanged; only 0, 1 and 2 are handled.
     */
    public final int kind;
    /**
     * Host screen, cast to PalliBidyutBillPayment on every use, so any other type fails with
     * ClassCastException.
     */
    public final Object target;

    public BillPaymentCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onChanged(T obj) {
        switch (this.kind) {
            case 0:
                PalliBidyuatDataModel palliBidyuatDataModel = (PalliBidyuatDataModel) obj;
                // The dialog is dismissed before the null check, so it closes even when no model
                // arrives.
                PalliBidyutBillPayment.getProgressDialog((PalliBidyutBillPayment) this.target).dismiss();
                if (palliBidyuatDataModel != null) {
                    LinearLayout linearLayout;
                    String layoutName;
                    // On success, the search-registration and SMS bill-number rows are swapped for
                    // the amount panel. Any other out code goes to the else branch, which only
                    // shows layout_registration_info and raises no alert, unlike kinds 1 and 2.
                    if ("0".equals(palliBidyuatDataModel.getOutCode())) {
                        LinearLayout linearLayout2 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.layout_search_registration);
                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "layout_search_registration");
                        linearLayout2.setVisibility(View.GONE);
                        linearLayout2 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.ll_sms_bill_no);
                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "ll_sms_bill_no");
                        linearLayout2.setVisibility(View.GONE);
                        linearLayout2 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.layout_amount);
                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "layout_amount");
                        linearLayout2.setVisibility(View.VISIBLE);
                        ((TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_polli_amount_customer_name)).setText(palliBidyuatDataModel.getCustomerName());
                        ((TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_polli_amount_phone_number)).setText(palliBidyuatDataModel.getCustomerPhone());
                        // The account number shown is the text the user typed in
                        // et_sms_account_no, not a value from the model. String.valueOf turns a
                        // null Editable into the text "null".
                        TextView textView = (TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_polli_amount_account_no);
                        AppCompatEditText textInputEditText = (TextInputEditText) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.et_sms_account_no);
                        Intrinsics.checkNotNullExpressionValue(textInputEditText, "et_sms_account_no");
                        textView.setText(String.valueOf(textInputEditText.getText()));
                        ((PalliBidyutBillPayment) this.target).setReferenceId(String.valueOf(palliBidyuatDataModel.getRefernceId()));
                        PalliBidyutBillPayment palliBidyutBillPayment = (PalliBidyutBillPayment) this.target;
                        palliBidyutBillPayment.setPaywallStatus(palliBidyutBillPayment.getPaywallStatus());
                        ((PalliBidyutBillPayment) this.target).setPaymentFlag(String.valueOf(palliBidyuatDataModel.getRegistrationRequired()));
                        if (!"N".equals(((PalliBidyutBillPayment) this.target).getPaymentFlag())) {
                            return;
                        }
                        // For flag "N", the customer-name, SMS bill-number, mobile and
                        // amount-bill-number rows are hidden. The shared lines after the if then
                        // show ll_amount_mobile_no.
                        linearLayout2 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.ll_customer_name);
                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "ll_customer_name");
                        linearLayout2.setVisibility(View.GONE);
                        linearLayout2 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.ll_sms_bill_no);
                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "ll_sms_bill_no");
                        linearLayout2.setVisibility(View.GONE);
                        linearLayout2 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.ll_mobile_no);
                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "ll_mobile_no");
                        linearLayout2.setVisibility(View.GONE);
                        linearLayout2 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.ll_amount_sms_bill_no);
                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "ll_amount_sms_bill_no");
                        linearLayout2.setVisibility(View.GONE);
                        linearLayout = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.ll_amount_mobile_no);
                        layoutName = "ll_amount_mobile_no";
                    } else {
                        linearLayout = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.layout_registration_info);
                        layoutName = "layout_registration_info";
                    }
                    // layoutName only feeds the null-check message. Whichever layout the branch
                    // picked is checked and made visible by these two lines.
                    Intrinsics.checkNotNullExpressionValue(linearLayout, layoutName);
                    linearLayout.setVisibility(View.VISIBLE);
                }
                return;
            case 1:
                PalliBidyuatDataModel palliBidyuatDataModel2 = (PalliBidyuatDataModel) obj;
                PalliBidyutBillPayment.getProgressDialog((PalliBidyutBillPayment) this.target).dismiss();
                if (palliBidyuatDataModel2 != null) {
                    // On success, the panels switch the same way as in kind 0, and the bill number
                    // is filled as well. On failure, the model's out message is shown as an alert.
                    if ("0".equals(palliBidyuatDataModel2.getOutCode())) {
                        LinearLayout linearLayout = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.ll_sms_bill_no);
                        Intrinsics.checkNotNullExpressionValue(linearLayout, "ll_sms_bill_no");
                        linearLayout.setVisibility(View.GONE);
                        LinearLayout linearLayout2 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.layout_search_registration);
                        Intrinsics.checkNotNullExpressionValue(linearLayout2, "layout_search_registration");
                        linearLayout2.setVisibility(View.GONE);
                        linearLayout = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.layout_amount);
                        Intrinsics.checkNotNullExpressionValue(linearLayout, "layout_amount");
                        linearLayout.setVisibility(View.VISIBLE);
                        ((TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_polli_amount_customer_name)).setText(palliBidyuatDataModel2.getCustomerName());
                        ((TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_polli_amount_phone_number)).setText(palliBidyuatDataModel2.getCustomerPhone());
                        ((TextInputEditText) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.et_amount_bill_no_no)).setText(palliBidyuatDataModel2.getBillNo());
                        TextView textView = (TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_polli_amount_account_no);
                        AppCompatEditText textInputEditText2 = (TextInputEditText) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.et_sms_account_no);
                        Intrinsics.checkNotNullExpressionValue(textInputEditText2, "et_sms_account_no");
                        textView.setText(String.valueOf(textInputEditText2.getText()));
                        ((TextInputEditText) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.et_amount_bill_no_no)).setText(String.valueOf(palliBidyuatDataModel2.getBillNo()));
                        PalliBidyutBillPayment palliBidyutBillPayment = (PalliBidyutBillPayment) this.target;
                        // Both setters receive values the screen already holds; nothing from this
                        // model reaches the reference id or paywall status.
                        palliBidyutBillPayment.setReferenceId(palliBidyutBillPayment.getReferenceId());
                        palliBidyutBillPayment = (PalliBidyutBillPayment) this.target;
                        palliBidyutBillPayment.setPaywallStatus(palliBidyutBillPayment.getPaywallStatus());
                        return;
                    }
                    Alerts.showMessage((PalliBidyutBillPayment) this.target, palliBidyuatDataModel2.getOutMessage());
                    return;
                }
                return;
            case 2:
                PalliBidyuatDataModel palliBidyuatDataModel3 = (PalliBidyuatDataModel) obj;
                PalliBidyutBillPayment.getProgressDialog((PalliBidyutBillPayment) this.target).dismiss();
                if (palliBidyuatDataModel3 != null) {
                    // On success, the amount panel is hidden and the success panel shown. The
                    // model's out message and the English cash-handover text are set first.
                    if ("0".equals(palliBidyuatDataModel3.getOutCode())) {
                        LinearLayout linearLayout6 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.layout_amount);
                        Intrinsics.checkNotNullExpressionValue(linearLayout6, "layout_amount");
                        linearLayout6.setVisibility(View.GONE);
                        linearLayout6 = (LinearLayout) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.layout_success);
                        Intrinsics.checkNotNullExpressionValue(linearLayout6, "layout_success");
                        linearLayout6.setVisibility(View.VISIBLE);
                        ((TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_susccessful_message)).setText(palliBidyuatDataModel3.getOutMessage());
                        ((TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_success_handover_money_pay_success)).setText("Take the Cash From Customer.");
                        // For language "BAN", the congratulation, message, handover text and back
                        // button are overwritten in Bangla, so the model's out message is replaced
                        // by a resource string. Other languages keep the English texts set above.
                        if ("BAN".equals(PalliBidyutBillPayment.getGlobalVariable((PalliBidyutBillPayment) this.target).getLanguage())) {
                            TextView textView4 = (TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_success_congratulation);
                            Intrinsics.checkNotNullExpressionValue(textView4, "tv_success_congratulation");
                            textView4.setText(((PalliBidyutBillPayment) this.target).getString(R.string.congrates));
                            textView4 = (TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_susccessful_message);
                            Intrinsics.checkNotNullExpressionValue(textView4, "tv_susccessful_message");
                            textView4.setText(((PalliBidyutBillPayment) this.target).getString(R.string.trans_success));
                            textView4 = (TextView) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.tv_success_handover_money_pay_success);
                            Intrinsics.checkNotNullExpressionValue(textView4, "tv_success_handover_money_pay_success");
                            textView4.setText("গ্রাহকের কাছ থেকে অর্থ গ্রহণ করুন");
                            Button button2 = (Button) ((PalliBidyutBillPayment) this.target).findCachedView(R.id.btn_sucessBackhome_suc);
                            Intrinsics.checkNotNullExpressionValue(button2, "btn_sucessBackhome_suc");
                            button2.setText(((PalliBidyutBillPayment) this.target).getString(R.string.back_to_home_bangla));
                            return;
                        }
                        return;
                    }
                    // On failure, the model's out message is shown as an alert. The amount panel
                    // stays visible because no visibility changes on this path.
                    Alerts.showMessage((PalliBidyutBillPayment) this.target, palliBidyuatDataModel3.getOutMessage());
                    return;
                }
                return;
            // Any kind other than 0, 1 or 2 throws NullPointerException.
            default:
                throw null;
        }
    }
}
