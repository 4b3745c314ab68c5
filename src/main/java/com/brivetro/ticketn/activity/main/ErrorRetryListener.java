/*
 * Click listener for the error sheet after a failed download request; it re-requests the same
 * group with the callback's original local flag.
 */
package com.brivetro.ticketn.activity.main;

import android.view.View;

class ErrorRetryListener implements View.OnClickListener {

    final TicketSaveCallback callback;

    ErrorRetryListener(TicketSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.listView.requestTicketData(callback.group, callback.local);
    }

}
