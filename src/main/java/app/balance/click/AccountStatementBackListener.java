package app.balance.click;

import android.content.Intent;
import android.view.View;

import era.safetynet.payment.apps.view.welcome_pages.AccountStatement2;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

public final class AccountStatementBackListener implements View.OnClickListener {
    public final AccountStatement2 statement;

    public AccountStatementBackListener(AccountStatement2 accountStatement2) {
        this.statement = accountStatement2;
    }

    @Override
    public final void onClick(View view) {
        // Goes back to Welcome_Activity with CLEAR_TOP and NEW_TASK, then finishes this screen so
        // Back does not reopen it.
        Intent intent = new Intent(this.statement, Welcome_Activity.class);
        intent.addFlags(67108864);
        intent.addFlags(335544320);
        this.statement.startActivity(intent);
        this.statement.finish();
    }
}
