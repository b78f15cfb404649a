/*
 * Forwards a click on a contact row to the adapter's ContactClickListener, passing the ContactItem
 * captured when this listener was made, so the handler needs no position lookup.
 */
package app.balance.click;

import android.view.View;

import era.safetynet.payment.apps.view.welcome_pages.RechargeActivity;

/**
 * <h1>RechargeItemClickListener</h1>
 */

public final class RechargeItemClickListener implements View.OnClickListener {

    public final RechargeActivity.ContactAdapter.ContactClickListener itemlistener;
    public final RechargeActivity.ContactItem item;

    public RechargeItemClickListener(final RechargeActivity.ContactAdapter.ContactClickListener itemlistener, final RechargeActivity.ContactItem item) {
        this.itemlistener = itemlistener;
        this.item = item;
    }

    //ONCLICK
    @Override
    public final void onClick(View view) {
        itemlistener.onContactSelected(item);
    }


}
