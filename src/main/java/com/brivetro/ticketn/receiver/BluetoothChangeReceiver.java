/*
 * Turns each received broadcast into at most one listener call: onReceive reads the state extra
 * and calls onBluetoothOff or onBluetoothOn, while setStateListener decides who hears it.
 */
package com.brivetro.ticketn.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Reports Bluetooth on/off changes (BluetoothAdapter.ACTION_STATE_CHANGED) to at most one
 * listener. The turning-on and turning-off states are not reported.
 */
public class BluetoothChangeReceiver extends BroadcastReceiver {
    /**
     * Null until set; onReceive checks it on every broadcast.
     */
    private BluetoothStateListener listener;
    public interface BluetoothStateListener {
        void  onBluetoothOn();
        void  onBluetoothOff();
    }

    /**
     * Replaces any earlier listener. Until one is set, broadcasts are only logged.
     */
    public void setStateListener(BluetoothStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("", "Bluetooth Changed " + intent.getAction());
        // The action is only logged, not checked, so the state extra alone decides; a missing
        // extra gives ERROR, which matches neither branch.
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_OFF) {
            if (listener != null) listener.onBluetoothOff();
        } else if (state == BluetoothAdapter.STATE_ON) {
            if (listener != null) listener.onBluetoothOn();
        }

    }
}
