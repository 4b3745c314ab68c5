/*
 * Removes one entry from the private "FilePushData" preferences when its broadcast arrives, using
 * the value of the intent's EXTRA_FROM_PUSH extra as the key to delete.
 */
package com.brivetro.ticketn.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Expects the intent to carry extras, since getString is called on the returned Bundle
        // directly.
        Bundle extras = intent.getExtras();
        String extraFromPush = extras.getString("EXTRA_FROM_PUSH");

        String filePushData = "FilePushData";

        SharedPreferences settings = context.getSharedPreferences(filePushData, Context.MODE_PRIVATE);
        SharedPreferences.Editor pushEditor = settings.edit();

        pushEditor.remove(extraFromPush);
        // commit() writes synchronously, so the removal is stored before onReceive returns.
        pushEditor.commit();
    }
}
