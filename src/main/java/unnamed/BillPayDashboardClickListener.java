/*
 * Click handler for the bill-pay dashboard that picks its destination from an index fixed at
 * construction: 0 opens Welcome_Activity and 1 opens MenuWelcomeActivity, each started from the
 * owner cast to BillPayDashboard.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import era.safetynet.payment.apps.view.welcome_pages.MenuWelcomeActivity;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;
import era.safetynet.payment.apps.view.welcome_pages.utility_bill.BillPayDashboard;

public final class BillPayDashboardClickListener implements View.OnClickListener {
    public final int index;
    /**
     * Must be a BillPayDashboard, since every click casts it before starting the next screen.
     */
    public final Object owner;

    @Override
    public final void onClick(View view) {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                // Any index other than 0 or 1 throws a NullPointerException on click.
                throw null;
            }
            Intent intent = new Intent((BillPayDashboard) this.owner, MenuWelcomeActivity.class);
            ((BillPayDashboard) this.owner).startActivity(intent);
        } else {
            Intent intent2 = new Intent((BillPayDashboard) this.owner, Welcome_Activity.class);
            ((BillPayDashboard) this.owner).startActivity(intent2);
        }
    }

    public BillPayDashboardClickListener(int i, Object obj) {
        this.index = i;
        this.owner = obj;
    }
}
