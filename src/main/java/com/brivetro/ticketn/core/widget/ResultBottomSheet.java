/*
 * Bottom sheet that confirms a finished account step and closes when the confirm button is tapped.
 * The constructor picks the title and description texts by matching callType against "join",
 * "accountAuthEmail" or "accountAuthSns". Each text is fetched by numeric key with a Korean
 * default, and the three views are styled afterwards whichever branch ran.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ResultBottomSheet extends BottomSheetDialog {
    public ResultBottomSheet(@NonNull Context context, String callType) {
        super(context, R.style.BottomSheetDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.result_bottom_sheet);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvDescription = findViewById(R.id.tv_description);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        // Confirm only dismisses; no result is passed back to the caller.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ResultBottomSheet.this.dismiss();
            }
        });
        // callType must not be null, because equals is called on it. An unmatched value leaves the
        // title and description with whatever text the layout defines.
        if (callType.equals("join")) {
            tvTitle.setText(LocalizationUtil.getLocalizedString(getContext(), "104010001", "회원가입 완료"));
            tvDescription.setText(LocalizationUtil.getLocalizedString(getContext(), "104010002", "회원가입이 완료되었습니다.\n티켓앤에서 즐거운 공연 생활 함께해요"));
        } else if (callType.equals("accountAuthEmail")) {
            tvTitle.setText(LocalizationUtil.getLocalizedString(getContext(), "104010008", "계정 인증 완료"));
            tvDescription.setText(LocalizationUtil.getLocalizedString(getContext(), "104010009", "계정 인증이 완료되었습니다.\n다시 한번 로그인해주세요"));
        } else if (callType.equals("accountAuthSns")) {
            tvTitle.setText(LocalizationUtil.getLocalizedString(getContext(), "104010011", "계정 인증 완료"));
            tvDescription.setText(LocalizationUtil.getLocalizedString(getContext(), "104010012", "계정 인증이 완료되었습니다.\nSNS 간편로그인과 이메일 로그인 모두 사용 가능해요\n다시 한번 로그인해주세요"));

        }
        // The confirm label and the text styling are applied after the branch, so they are set
        // even when callType matches nothing.
        tvConfirm.setText(LocalizationUtil.getLocalizedString(getContext(), "100001001", "확인"));
        LocalizationUtil.applyTextStyle(getContext(), tvTitle, "B");
        LocalizationUtil.applyTextStyle(getContext(), tvDescription, "R");
        LocalizationUtil.applyTextStyle(getContext(), tvConfirm, "M");
    }
}
