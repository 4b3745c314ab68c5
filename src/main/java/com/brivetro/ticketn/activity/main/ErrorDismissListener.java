/*
 * Click listener for the sheet shown when handling a download reply throws; it re-requests the
 * group with local false.
 */
package com.brivetro.ticketn.activity.main;

import android.view.View;

class ErrorDismissListener implements View.OnClickListener {

    final TicketSaveCallback callback;

    ErrorDismissListener(TicketSaveCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.listView.requestTicketData(callback.group, false);
    }

}
