/*
 * Cancel handler for the name-change sheet opened by NameChangeListener; its click does nothing.
 */
package com.brivetro.ticketn.activity.mypage;

import android.view.View;

class NameChangeCancelListener implements View.OnClickListener {
    final NameChangeListener outer;

    NameChangeCancelListener(final NameChangeListener outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {

    }
}
