/*
 * Parses the action string as a ScreenRoute code and passes a non-null route with its data to the
 * list view's dispatchAction; a non-numeric action makes parseInt throw.
 */
package com.brivetro.ticketn.activity.main;

import com.brivetro.ticketn.diction.ScreenRoute;

import listener.ActionListener;

import java.util.Map;

class PushActionCallback implements ActionListener {

    final TicketLoadCallback callback;

    PushActionCallback(TicketLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction(String action, Map data) {

        ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(action));
        if (route != null) {
            callback.listView3.dispatchAction(route, data);
        }

    }

}
