/*
 * Routes clicks on the account statement screen to one of four actions, chosen by the type given
 * at construction, and casts the target to Account_Statement each time. Type 0 returns to
 * Welcome_Activity and finishes the screen, and types 1 and 2 open dialogs 0 and 1. Type 3 checks
 * the two date fields and then asks the screen's homeViewModel for a summary and then for the
 * statement. Any other type ends in a NullPointerException, since throwing null raises one.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.haqueit.question.app.util.GlobalVariable;

import era.safetynet.payment.apps.R;
import app.util.Alerts;
import era.safetynet.payment.apps.model.Login_reg_model;
import app.dialog.ParamEncoder;
import era.safetynet.payment.apps.view.welcome_pages.Account_Statement;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

public final class AccountStatementClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only the values 0 to 3 are handled.
     */
    public final int type;
    /**
     * Held as Object and cast to Account_Statement in every branch, so any other object fails with
     * ClassCastException on the first click.
     */
    public final Object target;

    public AccountStatementClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Account_Statement accountStatement;
        String message;
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                ((Account_Statement) this.target).showDialog(0);
            } else if (i == 2) {
                ((Account_Statement) this.target).showDialog(1);
            } else if (i != 3) {
                throw null;
            } else if (!Alerts.isNetworkAvailable((Account_Statement) this.target)) {
                Alerts.showNoInternet((Account_Statement) this.target);
            } else {
                EditText txtFromDate = (EditText) ((Account_Statement) this.target)._$_findCachedViewById(R.id.txtFromDate);
                String fromDate = txtFromDate.getText().toString();
                // Only an exactly empty string is rejected, so a field that holds spaces passes.
                // Both empty-field branches set accountStatement and message and then fall through
                // to the single showMessage call at the end.
                if ("".equals(fromDate)) {
                    accountStatement = (Account_Statement) this.target;
                    message = "Please Enter From date";
                } else {
                    EditText txtToDate = (EditText) ((Account_Statement) this.target)._$_findCachedViewById(R.id.txtToDate);
                    String toDate = txtToDate.getText().toString();
                    if ("".equals(toDate)) {
                        accountStatement = (Account_Statement) this.target;
                        message = "Please Enter To date";
                    } else {
                        // Each value goes through ParamEncoder.encode before it is stored. The
                        // dates are read again from the views rather than taken from fromDate and
                        // toDate.
                        Login_reg_model login_reg_model = new Login_reg_model();
                        login_reg_model.setRequest_code(ParamEncoder.encode("1"));
                        GlobalVariable globalVariable = ((Account_Statement) this.target).appState;
                        login_reg_model.setUserid(ParamEncoder.encode(globalVariable.getUserId()));
                        EditText txtFromDate2 = (EditText) ((Account_Statement) this.target)._$_findCachedViewById(R.id.txtFromDate);
                        login_reg_model.setFromDate(ParamEncoder.encode(txtFromDate2.getText().toString()));
                        EditText txtToDate2 = (EditText) ((Account_Statement) this.target)._$_findCachedViewById(R.id.txtToDate);
                        login_reg_model.setToDate(ParamEncoder.encode(txtToDate2.getText().toString()));
                        Account_Statement summaryTarget = (Account_Statement) this.target;
                        if (summaryTarget != null) {
                            summaryTarget.homeViewModel.fetchSummary(login_reg_model, summaryTarget);
                        }
                        // The same model instance is reused for the statement request. Only its
                        // request code changes from "1" to "2", after fetchSummary has already
                        // been given the model.
                        login_reg_model.setRequest_code(ParamEncoder.encode("2"));
                        Account_Statement detailsTarget = (Account_Statement) this.target;
                        if (detailsTarget != null) {
                            detailsTarget.homeViewModel.fetchStatement(login_reg_model, detailsTarget);
                            // The request path returns here, so it never reaches the validation
                            // alert below.
                            return;
                        }
                        return;
                    }
                }
                Alerts.showMessage(accountStatement, message);
            }
        } else {
            Intent intent = new Intent((Account_Statement) this.target, Welcome_Activity.class);
            // addFlags ORs each value into the intent's flags, so the two calls add up rather than
            // replace each other.
            intent.addFlags(67108864);
            intent.addFlags(335544320);
            ((Account_Statement) this.target).startActivity(intent);
            ((Account_Statement) this.target).finish();
        }
    }
}
