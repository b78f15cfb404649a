/*
 * Handles clicks on the account-statement screen. The int given at construction picks the action,
 * and the Object is cast to AccountStatement each time it is used. Kind 0 returns to
 * Welcome_Activity and closes the statement screen. Kinds 1 and 2 open dialog ids 0 and 1 on that
 * screen. Kind 3 checks the network and both date fields, then asks the screen's HomeViewModel for
 * a summary and then a statement. Any other kind throws a NullPointerException on click, so
 * callers must pass 0 to 3.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import era.safetynet.payment.apps.R;
import app.dialog.ParamEncoder;
import app.viewmodel.HomeViewModel;
import era.safetynet.payment.apps.model.Login_reg_model;
import era.safetynet.payment.apps.view.welcome_pages.AccountStatement;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import kotlin.jvm.internal.Intrinsics;
import app.util.Alerts;

public final class AccountStatementClickListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0 to 3 are handled.
     */
    public final int kind;
    /**
     * Host screen. Every branch casts it to AccountStatement, so any other type fails with
     * ClassCastException when clicked.
     */
    public final Object target;

    public AccountStatementClickListener2(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Intent intent = new Intent((AccountStatement) this.target, Welcome_Activity.class);
                // Two flag values are added to the intent before it starts. The finish() call
                // after startActivity then closes the statement screen.
                intent.addFlags(67108864);
                intent.addFlags(335544320);
                ((AccountStatement) this.target).startActivity(intent);
                ((AccountStatement) this.target).finish();
                return;
            case 1:
                ((AccountStatement) this.target).showDialog(0);
                return;
            case 2:
                ((AccountStatement) this.target).showDialog(1);
                return;
            case 3:
                // Checks run in order and stop at the first failure: the Alerts.isNetworkAvailable check, then the from
                // date, then the to date.
                if (!Alerts.isNetworkAvailable((AccountStatement) this.target)) {
                    Alerts.showNoInternet((AccountStatement) this.target);
                    return;
                }
                EditText editText = (EditText) ((AccountStatement) this.target).findCachedView(R.id.txtFromDate);
                Intrinsics.checkNotNullExpressionValue(editText, "txtFromDate");
                // Only an exactly empty string is rejected. A field holding only spaces passes
                // this check and is sent as typed.
                if (Intrinsics.areEqual(editText.getText().toString(), "")) {
                    Alerts.showMessage((AccountStatement) this.target, "Please Enter From date");
                    return;
                }
                editText = (EditText) ((AccountStatement) this.target).findCachedView(R.id.txtToDate);
                Intrinsics.checkNotNullExpressionValue(editText, "txtToDate");
                if (!Intrinsics.areEqual(editText.getText().toString(), "")) {
                    // One model carries all request fields: request code "1", the user id from the
                    // screen's global state, and both dates. Each value is passed through
                    // ParamEncoder.encode before it is set.
                    Login_reg_model login_reg_model = new Login_reg_model();
                    login_reg_model.setRequest_code(ParamEncoder.encode("1"));
                    login_reg_model.setUserid(ParamEncoder.encode(AccountStatement.getGlobalVariable((AccountStatement) this.target).getUserId()));
                    editText = (EditText) ((AccountStatement) this.target).findCachedView(R.id.txtFromDate);
                    Intrinsics.checkNotNullExpressionValue(editText, "txtFromDate");
                    login_reg_model.setFromDate(ParamEncoder.encode(editText.getText().toString()));
                    editText = (EditText) ((AccountStatement) this.target).findCachedView(R.id.txtToDate);
                    Intrinsics.checkNotNullExpressionValue(editText, "txtToDate");
                    login_reg_model.setToDate(ParamEncoder.encode(editText.getText().toString()));
                    AccountStatement accountStatement = (AccountStatement) this.target;
                    // An unset homeViewModel raises UninitializedPropertyAccessException here, so
                    // the throw null after it is never reached.
                    if (accountStatement != null) {
                        HomeViewModel homeViewModel = accountStatement.homeViewModel;
                        if (homeViewModel != null) {
                            homeViewModel.fetchSummary(login_reg_model, accountStatement);
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("homeViewModel");
                            throw null;
                        }
                    }
                    // The same model instance is reused for the second call, and only its request
                    // code changes from "1" to "2". As a result, fetchSummary is called first and
                    // fetchStatement second with the same user and dates.
                    login_reg_model.setRequest_code(ParamEncoder.encode("2"));
                    AccountStatement accountStatement2 = (AccountStatement) this.target;
                    if (accountStatement2 != null) {
                        HomeViewModel homeViewModel2 = accountStatement2.homeViewModel;
                        if (homeViewModel2 != null) {
                            homeViewModel2.fetchStatement(login_reg_model, accountStatement2);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("homeViewModel");
                        throw null;
                    }
                    return;
                }
                Alerts.showMessage((AccountStatement) this.target, "Please Enter To date");
                return;
            // throw null raises NullPointerException for any kind outside 0 to 3.
            default:
                throw null;
        }
    }
}
