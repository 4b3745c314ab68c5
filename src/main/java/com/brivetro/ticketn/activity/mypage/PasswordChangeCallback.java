/*
 * Handles the reply to the password-change request that PasswordSubmitListener sends, reaching the
 * flipper and the page through that listener's fields. On success it logs a message, fades back to
 * the previous flipper page, removes the last child and hides the loading indicator. On error it
 * hides the indicator after the base handling.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.animation.AnimationUtils;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.MessageHelper;

class PasswordChangeCallback extends ResponseErrorHandler {

    final PasswordSubmitListener listener;

    PasswordChangeCallback(final PasswordSubmitListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object object) {

        super.onSuccess(object);

        new MessageHelper().logDebug(listener.context, "비밀번호 변경 완료");

        listener.flipper.setInAnimation(AnimationUtils.loadAnimation(listener.view.getContext(), R.anim.anim_fade_out));
        listener.flipper.setOutAnimation(AnimationUtils.loadAnimation(listener.view.getContext(), R.anim.anim_fade_in));
        listener.flipper.showPrevious();
        // Removing after showPrevious drops the change page only once it is off screen.
        listener.flipper.removeViewAt(listener.flipper.getChildCount() - 1);
        listener.view.hideLoading();
    }

    @Override
    public void onError(int code, String error_message, retrofit2.Response response) {
        super.onError(code, error_message, response);
        listener.view.hideLoading();
    }
}
