/*
 * Fills the RechargeActivity operator grid from a list of OperatorList_DataModel items. The list
 * is first copied into fresh models holding the code and name as strings. Those are then split
 * into three parallel lists: display names, operator ids and drawable icons chosen from the id.
 * Names and icons back a new OperatorAdapter, while ids and icons go to a
 * RechargeOperatorClickListener on the same grid, so position i means the same operator in all
 * three. A null list does nothing.
 */
package app.balance.click;

import android.util.Log;
import androidx.lifecycle.Observer;
import android.widget.GridView;

import era.safetynet.payment.apps.R;
import era.safetynet.payment.apps.model.OperatorList_DataModel;
import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * <h1>OperatorListCallback</h1>
 */

public final class OperatorListCallback<T> implements Observer<T> {

    public final RechargeActivity activity;

    public OperatorListCallback(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged(T t) {
        List<OperatorList_DataModel> itemList = (List<OperatorList_DataModel>) t;
        // New models are built rather than reusing itemList's objects, and code and name pass
        // through String.valueOf, so a null becomes the text "null".
        List<OperatorList_DataModel> operatorList = new ArrayList<>();

        if (itemList != null) {
            int totalItem = itemList.size();
            for (int i = 0; i < totalItem; i++) {
                String operatorCode = String.valueOf(itemList.get(i).getOperator_code());
                String operatorName = String.valueOf(itemList.get(i).getOperator_name());
                OperatorList_DataModel model = new OperatorList_DataModel(operatorCode, operatorName);
                operatorList.add(model);
                Log.e("operatorList", "Opt Code: " + itemList.get(i).getOperator_code() + " Name: " + itemList.get(i).getOperator_name());
            }
            RechargeActivity rechargeActivity = this.activity;

            // Reached only when activity is null; throw null then raises a NullPointerException.
            if (rechargeActivity == null) throw null;
            //Setting Operators
            ArrayList<Integer> icons = new ArrayList<>();
            ArrayList<String> names = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();

            for (int i = 0; i < operatorList.size(); i++) {
                String id = String.valueOf(operatorList.get(i).getOperator_code());
                String name = String.valueOf(operatorList.get(i).getOperator_name());
                // Each name passes through StringsKt.replace with "Phone" and "P.." before it is
                // displayed.
                name = StringsKt.replace(name, "Phone", "P..", false);

                names.add(name);
                ids.add(id);

                // Only the ids "1", "2", "3", "5" and "6" have their own logo. Any other id,
                // including "4" or "null", falls back to recharge_operator_not_found; for example,
                // id "6" picks recharge_splogo_artl.
                int icon = id.equals("1") ? R.drawable.recharge_splogo_gp :
                     id.equals("2") ? R.drawable.recharge_splogo_bl:
                     id.equals("3") ? R.drawable.recharge_splogo_robi:
                     id.equals("6") ? R.drawable.recharge_splogo_artl:
                     id.equals("5") ? R.drawable.recharge_splogo_tltk:
                    R.drawable.recharge_operator_not_found;

                icons.add(icon);
            }
            RechargeActivity.OperatorAdapter operatorlistadapter = new RechargeActivity.OperatorAdapter(this.activity, icons, names);
            GridView charge_operators = rechargeActivity.operatorsGrid;
            if (charge_operators != null) {
                charge_operators.setAdapter(operatorlistadapter);

                // operatorsGrid is read a second time before the listener is set, and if either
                // read finds null the exception names gv_operators.
                GridView operatorsGridView = rechargeActivity.operatorsGrid;
                if (operatorsGridView != null) {
                    operatorsGridView.setOnItemClickListener(new RechargeOperatorClickListener(rechargeActivity, ids, icons));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("gv_operators");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("gv_operators");
            throw null;
        }

    }


}
