/*
 * Confirm handler for the name-change sheet. It appends a PhoneVerifyPage built with 5 to the
 * shared flipper and slides to it, using the page context and flipper held by its
 * NameChangeListener.
 */
package com.brivetro.ticketn.activity.mypage;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.brivetro.ticketn.R;

class NameChangeConfirmListener implements View.OnClickListener {
    final NameChangeListener outer;

    NameChangeConfirmListener(final NameChangeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        PhoneVerifyPage phoneVerifyPage = new PhoneVerifyPage(outer.page.getContext(), outer.flipper, 5);
        outer.flipper.addView(phoneVerifyPage);
        // Clears any running animation, then sets the same push animation for both the incoming
        // and the outgoing page.
        outer.flipper.clearAnimation();
        outer.flipper.setInAnimation(AnimationUtils.loadAnimation(outer.page.getContext(), R.anim.from_left_push));
        outer.flipper.setOutAnimation(AnimationUtils.loadAnimation(outer.page.getContext(), R.anim.from_left_push));
        outer.flipper.showNext();
    }
}
