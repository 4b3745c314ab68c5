/*
 * Click handler with two modes, chosen by the constructor used. Built from MyPageView2, it opens a
 * confirm sheet that leads to PhoneChangeConfirmListener. Built from a PhoneNumberView, it shows
 * loading and calls getMobileValidate, handing itself and its context to PhoneChangeCallback.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;

class PhoneChangeListener implements View.OnClickListener {
    final MyPageView2 page;
    final ViewFlipper flipper;
    final Context context;
    final PhoneNumberView view;

    /**
     * Leaves view null so that onClick takes the sheet path. context stays null because only the
     * validation path uses it.
     */
    PhoneChangeListener(final MyPageView2 page, final ViewFlipper flipper) {
        this.page = page;
        this.flipper = flipper;
        this.context = null;
        this.view = null;
    }

    /**
     * Used by PhoneNumberView: a click validates the mobile number instead of asking first.
     */
    PhoneChangeListener(final PhoneNumberView view, final Context context, final ViewFlipper flipper) {
        this.page = null;
        this.view = view;
        this.context = context;
        this.flipper = flipper;
    }

    @Override
    public void onClick(View v) {
        // A non-null view selects the validation path. page is null in that mode, so the method
        // must return before reaching the sheet code.
        if (view != null) {
            view.showLoading();
            ApiClient.getDefault().getMobileValidate(new PhoneChangeCallback(this, context));
            return;
        }
        BottomSheetDialogs.showConfirmSheetMedium(

                page.getContext(),

                page.getLocalizedText("106002018", "전화번호 변경 안내"),
                page.getLocalizedText("106002019", "본인인증을 완료하면, 본인인증한 전화번호로\n회원정보가 자동업데이트됩니다.\n전화번호를 변경할까요?"),
                page.getLocalizedText("106002020", "본인 인증하기"),
                new PhoneChangeConfirmListener(this),
                page.getLocalizedText("100001002", "취소"),

                new PhoneChangeCancelListener(this)
        );
    }
}
