package com.brivetro.ticketn.activity.mypage;

import android.view.View;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.core.widget.BottomSheetDialogs;

class PhoneChangeListener implements View.OnClickListener {
    final MyPageView2 page;
    final ViewFlipper flipper;

    PhoneChangeListener(final MyPageView2 page, final ViewFlipper flipper) {
        this.page = page;
        this.flipper = flipper;
    }

    @Override
    public void onClick(View v) {
        // Unlike the name row, this has no country check. The country only chooses the
        // verification page after the user confirms.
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
