/*
 * Confirm handler for the phone-change sheet. It picks a verification page from the stored
 * "countryCode", appends it to the flipper held by its PhoneChangeListener and slides to it. Both
 * branches pass 6 and run the same push steps: clear any running animation, then use one animation
 * for both in and out.
 */
package com.brivetro.ticketn.activity.mypage;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.util.AppPreferences;

class PhoneChangeConfirmListener implements View.OnClickListener {
    final PhoneChangeListener outer;

    PhoneChangeConfirmListener(final PhoneChangeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // Only the exact string "82" takes the PhoneVerifyPage path; any other value, such as "1",
        // opens PhoneVerificationView.
        if (AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("countryCode").equals("82")) {
            // 국내 휴대폰 본인인증 화면
            PhoneVerifyPage phoneVerifyPage = new PhoneVerifyPage(outer.page.getContext(), outer.flipper, 6);
            // Appended after the current children, so showNext lands on it only when the account
            // page is the flipper's last child.
            outer.flipper.addView(phoneVerifyPage);
            outer.flipper.clearAnimation();
            outer.flipper.setInAnimation(AnimationUtils.loadAnimation(outer.page.getContext(), R.anim.from_left_push));
            outer.flipper.setOutAnimation(AnimationUtils.loadAnimation(outer.page.getContext(), R.anim.from_left_push));
            outer.flipper.showNext();
        } else {
            // 국제전화 본인인증 입력 화면
            PhoneVerificationView phoneVerificationView = new PhoneVerificationView(outer.page.getContext(), outer.flipper, 6);
            outer.flipper.addView(phoneVerificationView);
            outer.flipper.clearAnimation();
            outer.flipper.setInAnimation(AnimationUtils.loadAnimation(outer.page.getContext(), R.anim.from_left_push));
            outer.flipper.setOutAnimation(AnimationUtils.loadAnimation(outer.page.getContext(), R.anim.from_left_push));
            outer.flipper.showNext();
        }
    }
}
