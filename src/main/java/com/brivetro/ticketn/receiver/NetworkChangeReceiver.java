/*
 * Receives network-change broadcasts and forwards them to the single NetworkListener set through
 * setListener, as onConnected or onDisconnected depending on the type string that
 * NetworkUtils.getNetworkType returns for the context.
 */
package com.brivetro.ticketn.receiver;

import network.NetworkUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NetworkChangeReceiver extends BroadcastReceiver {
    private NetworkListener listener;
    public interface NetworkListener {
        void  onConnected();
        void  onDisconnected();
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("", "Network Changed " + intent.getAction());
        String status = NetworkUtils.getNetworkType(context);
        // Only the exact string "NONE" counts as disconnected; any other value, null included,
        // calls onConnected, and with no listener set the broadcast is only logged.
        if ("NONE".equals(status)) {
            if (listener != null) listener.onDisconnected();
        } else {
            if (listener != null) listener.onConnected();
        }

    }
}
