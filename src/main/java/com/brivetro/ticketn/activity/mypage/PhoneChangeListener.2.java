package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.retrofit.ApiClient;

class PhoneChangeListener implements View.OnClickListener {

    final Context context;
    final ViewFlipper flipper;
    final PhoneNumberView view;

    PhoneChangeListener(final PhoneNumberView view, final Context context, final ViewFlipper flipper) {
        this.view = view;
        this.context = context;
        this.flipper = flipper;
    }

    @Override
    public void onClick(View v) {
        // PhoneChangeCallback hides the loading indicator on success, on error, and when the
        // result is not a success.
        view.showLoading();
        ApiClient.getDefault().getMobileValidate(new PhoneChangeCallback(this, context));
    }
}
