/*
 * Decides what follows once the phone update dialog closes, using the verified identity saved in
 * AuthCallback.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.content.DialogInterface;

import com.brivetro.ticketn.core.widget.ConfirmUpdateDialog;

class ProceedOnDismissListener implements DialogInterface.OnDismissListener {
    final AuthCallback authCallback;

    ProceedOnDismissListener(final AuthCallback authCallback) {
        this.authCallback = authCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Reads the dialog's static isConfirmed flag when the dialog closes. If it is true,
        // routing continues with the saved identity, and otherwise the user is logged out to the
        // login screen.
        if (ConfirmUpdateDialog.isConfirmed) {
            this.authCallback.activity.handleIpinResult(this.authCallback.isParent, this.authCallback.authLogId, this.authCallback.userName, this.authCallback.birth, this.authCallback.gender);
        } else {
            this.authCallback.activity.logoutToLogin();
        }
    }
}
