/*
 * Opens Welcome_Activity from the FundTransferMenu screen for click type 0 or 1; any other type
 * throws a NullPointerException through throw null.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import era.safetynet.payment.apps.view.welcome_pages.FundTransferMenu;
import era.safetynet.payment.apps.view.welcome_pages.Welcome_Activity;

public final class FundTransferClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;

    public FundTransferClickListener(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            // Types 0 and 1 do the same thing, and neither calls finish, so FundTransferMenu stays
            // on the back stack.
            if (i == 1) {
                ((FundTransferMenu) this.target).startActivity(new Intent((FundTransferMenu) this.target, Welcome_Activity.class));
            } else {
                throw null;
            }
        } else {
            ((FundTransferMenu) this.target).startActivity(new Intent((FundTransferMenu) this.target, Welcome_Activity.class));
        }
    }
}
