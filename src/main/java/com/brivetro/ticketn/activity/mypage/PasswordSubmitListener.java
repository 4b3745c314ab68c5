/*
 * Handles the submit button of PasswordChangeView. It reads the confirmation field and checks it
 * with StringUtil.isAccepted. If the check passes, it shows the loading indicator and sends the
 * change request with a PasswordChangeCallback; otherwise it logs a format message.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.StringUtil;

class PasswordSubmitListener implements View.OnClickListener {

    final Context context;
    final ViewFlipper flipper;
    final PasswordChangeView view;

    PasswordSubmitListener(final PasswordChangeView view, final Context context, final ViewFlipper flipper) {
        this.view = view;
        this.context = context;
        this.flipper = flipper;
    }

    @Override
    public void onClick(View v) {

        // The confirmation field is sent as the new password; the button is enabled only while it
        // equals the first field.
        String newPassword = view.confirmPasswordInput.getText().toString();

        if(StringUtil.isAccepted(newPassword)) {
            view.showLoading();
            ApiClient.getDefault().accountPassword(newPassword, new PasswordChangeCallback(this, context));
        }
        else {
            new MessageHelper().logDebug(context, "비밀번호 형식이 올바르지 않습니다.");
        }
    }
}
