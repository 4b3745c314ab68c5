/*
 * Retry listener for a failed delete; re-requests the group with the callback's own local flag, so
 * delete-then-save is tried again.
 */
package com.brivetro.ticketn.activity.main;

import android.view.View;

class RetryWithDataListener implements View.OnClickListener {

    final TicketSaveCallback callback;

    RetryWithDataListener(TicketSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.listView.requestTicketData(callback.group, callback.local);
    }

}
