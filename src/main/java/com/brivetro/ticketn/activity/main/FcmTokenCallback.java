/*
 * Takes the Firebase token task result, keeps a successful token on the list view, then always
 * reports the token and push option to the server.
 */
package com.brivetro.ticketn.activity.main;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.retrofit.ApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class FcmTokenCallback implements OnCompleteListener<String> {
    final TicketListView3 listView;
    final int pushOption;

    FcmTokenCallback(TicketListView3 listView, int option) {
        this.listView = listView;
        pushOption = option;
    }

    @Override
    public void onComplete(@NonNull Task<String> task) {

        if (task.isSuccessful()) {
            // On failure, fcmToken keeps the value requestFcmToken read from preferences, which
            // may be empty.
            listView.fcmToken = task.getResult();
        }

        ApiClient.getDefault().updateFcmToken(listView.fcmToken, pushOption, new PushSettingCallback(this, listView.getContext()));

    }
}
