/*
 * Handles the reply to the phone-change request made through PhoneChangeListener, using that
 * listener's flipper and view. When the returned ApiResult is valid, it closes the phone page
 * without animation and slides in a new CodeEntryPage; otherwise the page stays. Both outcomes and
 * the error path end by hiding the loading indicator.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.animation.AnimationUtils;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import mobilevalidate.ApiResult;

class PhoneChangeCallback extends ResponseErrorHandler {

    final PhoneChangeListener listener;

    PhoneChangeCallback(final PhoneChangeListener listener, Context context) {
        super(context);
        this.listener = listener;
    }

    @Override
    public void onSuccess(Object object) {
        super.onSuccess(object);
        ApiResult result = (ApiResult) object;

        if (result.isValid()) {
            // The anim_none animations make the phone page vanish at once before the slide to the
            // code page.
            listener.flipper.clearAnimation();
            // 핸드폰 번호 페이지 닫음
            listener.flipper.setInAnimation(AnimationUtils.loadAnimation(listener.view.getContext(), R.anim.anim_none));
            listener.flipper.setOutAnimation(AnimationUtils.loadAnimation(listener.view.getContext(), R.anim.anim_none));
            listener.flipper.showPrevious();
            listener.flipper.removeViewAt(listener.flipper.getChildCount() - 1);

            // 인증페이지
            CodeEntryPage view_auth = new CodeEntryPage(listener.view.getContext(), listener.flipper);
            // Appended after the page now showing, so showNext brings it on screen.
            listener.flipper.addView(view_auth);
            listener.flipper.setInAnimation(AnimationUtils.loadAnimation(listener.view.getContext(), R.anim.anim_slide_in));
            listener.flipper.setOutAnimation(AnimationUtils.loadAnimation(listener.view.getContext(), R.anim.anim_slide_out));
            listener.flipper.showNext();
        }
        listener.view.hideLoading();
    }

    @Override
    public void onError(int code, String error_message, retrofit2.Response response) {
        super.onError(code, error_message, response);
        listener.view.hideLoading();
    }
}
