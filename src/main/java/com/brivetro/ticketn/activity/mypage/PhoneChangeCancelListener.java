/*
 * Cancel handler for the phone-change sheet opened by PhoneChangeListener; its click does nothing.
 */
package com.brivetro.ticketn.activity.mypage;

import android.view.View;

class PhoneChangeCancelListener implements View.OnClickListener {
    final PhoneChangeListener outer;

    PhoneChangeCancelListener(final PhoneChangeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
    }
}
