/*
 * Click handler for the MyPageView2 name row. It acts only when the stored "countryCode" is "82",
 * and then opens a confirm sheet: confirm starts identity verification through
 * NameChangeConfirmListener, and cancel does nothing. For any other code the click is ignored.
 */
package com.brivetro.ticketn.activity.mypage;

import android.view.View;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.util.AppPreferences;

class NameChangeListener implements View.OnClickListener {
    final MyPageView2 page;
    final ViewFlipper flipper;

    NameChangeListener(final MyPageView2 page, final ViewFlipper flipper) {
        this.page = page;
        this.flipper = flipper;
    }

    @Override
    public void onClick(View v) {
        // This is an exact string comparison, so a stored "+82" or "082" would not pass.
        if (!AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("countryCode").equals("82")) {
            return;
        }

        BottomSheetDialogs.showConfirmSheetMedium(
                page.getContext(),
                page.getLocalizedText("106002014", "이름 변경 안내"),
                page.getLocalizedText("106002015", "본인인증을 완료하면, 본인인증한 이름으로\n회원정보가 자동업데이트 됩니다.\n이름을 변경할까요?"),
                page.getLocalizedText("106002016", "본인 인증하기"),
                new NameChangeConfirmListener(this),
                page.getLocalizedText("100001002", "취소"),
                new NameChangeCancelListener(this)
        );
    }
}
