/*
 * Handles a tap on an operator in the recharge screen's operator list. With an empty phone field
 * it marks the field with a language-specific error and refocuses it. Otherwise it records the
 * tapped operator's code and collapses the bottom sheet. It then swaps the number and SIM-type
 * sections for the amount section and copies the phone number and operator logo into the next
 * steps' views. Both branches restore the main layout's opacity and re-enable the phone input.
 */
package app.balance.click;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity;

import java.util.ArrayList;

public final class RechargeOperatorClickListener implements AdapterView.OnItemClickListener {
    /**
     * Parallel to operators: the entry at a position is a drawable resource id, read as a Number,
     * for the operator at the same position.
     */
    public final ArrayList operatorLogos;
    public final RechargeActivity activity;
    /**
     * Read by tapped position, and the element's toString becomes RechargeActivity.operatorCode,
     * so it must have an entry for every row the list shows.
     */
    public final ArrayList operators;

    public RechargeOperatorClickListener(RechargeActivity rechargeActivity, ArrayList operators, ArrayList operatorLogos) {
        this.activity = rechargeActivity;
        this.operators = operators;
        this.operatorLogos = operatorLogos;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long j) {
        // Only an empty field counts as missing; a field holding just spaces has a nonzero length
        // and passes this check.
        if (this.activity.getPhoneNumberField().getText().toString().length() == 0) {
            EditText editText;
            Activity activity;
            int resId;
            // "BAN" selects the Bangla texts
            if ("BAN".equals(RechargeActivity.getGlobalVariable(this.activity).getLanguage())) {
                editText = this.activity.getPhoneNumberField();
                activity = this.activity;
                resId = R.string.enter_first_mobile_number;
            } else {
                // Any language other than "BAN", including null, gets the English resource.
                editText = this.activity.getPhoneNumberField();
                activity = this.activity;
                resId = R.string.enter_mobile_number_first_english;
            }
            editText.setError(activity.getString(resId));
            this.activity.getPhoneNumberField().requestFocus();
            // Both branches reset the main layout to full opacity and re-enable the phone field,
            // so the screen is usable whether or not an operator was accepted.
            this.activity.getPaymentMainLayout().setAlpha(1.0F);
            this.activity.setPhoneEnabled(true);
        } else {
            this.activity.operatorCode = this.operators.get(position).toString();
            this.activity.getPhoneNumberField().setError(null);
            this.activity.hideKeyboard(this.activity.getPhoneNumberField());
            this.activity.getPaymentMainLayout().setAlpha(1.0F);
            this.activity.setPhoneEnabled(true);
            // Sets the bottom sheet to state 4; BottomSheetBehavior.from throws if the view has no
            // BottomSheetBehavior attached.
            BottomSheetBehavior.from((ConstraintLayout) this.activity._$_findCachedViewById(R.id.bottom_sheet_layout)).setState(4);
            this.activity.getNumberLayout().setVisibility(View.GONE);
            this.activity.getSimTypeLayout().setVisibility(View.GONE);
            this.activity.getAmountLayout().setVisibility(View.VISIBLE);
            ((TextView) this.activity._$_findCachedViewById(R.id.tv_mobile_no_choose_amount)).setText(this.activity.getPhoneNumberField().getText().toString());
            ((TextView) this.activity._$_findCachedViewById(R.id.tv_mobile_no_choose_sim_type)).setText(this.activity.getPhoneNumberField().getText().toString());
            // Both logo views get the same drawable. A tap on row 2 uses operators.get(2) and
            // operatorLogos.get(2), so the two lists must line up by index.
            this.activity._$_findCachedViewById(R.id.iv_chosen_operator_logo).setBackground(this.activity.getResources().getDrawable(((Number) this.operatorLogos.get(position)).intValue()));
            this.activity._$_findCachedViewById(R.id.iv_chosen_operator_logo_sim_type).setBackground(this.activity.getResources().getDrawable(((Number) this.operatorLogos.get(position)).intValue()));
        }
    }
}
