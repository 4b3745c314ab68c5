/*
 * Logs the user out to the login screen whenever the dialog it is attached to closes, whatever
 * closed it.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.content.DialogInterface;

class FinishOnDismissListener implements DialogInterface.OnDismissListener {
    final AuthCallback authCallback;

    FinishOnDismissListener(final AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.authCallback.activity.logoutToLogin();
    }
}
