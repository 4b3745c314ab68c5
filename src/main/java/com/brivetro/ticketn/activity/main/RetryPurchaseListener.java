/*
 * Retry after a failed save that followed a successful delete; re-requests with local false, as
 * the old rows are already removed.
 */
package com.brivetro.ticketn.activity.main;

import android.view.View;

class RetryPurchaseListener implements View.OnClickListener {

    final TicketSaveCallback callback;

    RetryPurchaseListener(TicketSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.listView.requestTicketData(callback.group, false);
    }

}
