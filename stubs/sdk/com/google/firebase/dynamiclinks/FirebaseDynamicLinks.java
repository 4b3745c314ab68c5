/*
 * Stand-in for com.google.firebase.dynamiclinks.FirebaseDynamicLinks (firebase-dynamic-links),
 * which no registry reachable here serves (the Dynamic Links service itself has been shut down).
 * There is no service to ask, so the link handed in is read as it is. Only the members the app
 * calls.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    /** Reads the link from the intent's data URI; an intent without one gives null data. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    /**
     * A dynamic link carries its deep link in the "link" query parameter; a URI without it is
     * taken as the deep link itself. A missing or opaque URI (e.g. "tel:...") gives null data,
     * as the real service does for something that is not a dynamic link.
     */
    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLink) {
        if (dynamicLink == null || dynamicLink.isOpaque()) {
            // Tasks.forResult gives a task that is already complete, so the app's listeners run at
            // once, while the real library completes only after asking the service.
            return Tasks.forResult(null);
        }
        String link = dynamicLink.getQueryParameter("link");
        Uri deepLink = link != null && !link.isEmpty() ? Uri.parse(link) : dynamicLink;
        return Tasks.forResult(new PendingDynamicLinkData(deepLink));
    }
}
