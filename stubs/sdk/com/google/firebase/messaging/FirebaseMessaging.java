/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging), which no
 * registry reachable here serves. Push is a service that is not rebuilt: there is no Firebase
 * server here, so the token is made locally. Only the members the app calls.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * The push token of this install: made once (a random UUID) and kept for the life of the
     * process, so every call returns the same value.
     */
    public synchronized Task<String> getToken() {
        if (token == null) {
            // A random UUID made locally and handed back in an already completed Task; Firebase
            // gets its token from the FCM server.
            token = UUID.randomUUID().toString();
        }
        return Tasks.forResult(token);
    }
}
