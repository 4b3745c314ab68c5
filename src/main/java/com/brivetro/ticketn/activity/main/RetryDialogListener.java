/*
 * Retry click listener: downloads the callback's group again with local false, so the next save
 * appends without deleting.
 */
package com.brivetro.ticketn.activity.main;

import android.view.View;

class RetryDialogListener implements View.OnClickListener {

    final TicketSaveCallback callback;

    RetryDialogListener(TicketSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.listView.requestTicketData(callback.group, false);
    }

}
