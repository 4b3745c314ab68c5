/*
 * Builds a two-button bottom sheet in its constructor and reports the choice through the static
 * isConfirmed rather than a callback. The constructor clears the flag, fills title and message,
 * sets the four info texts, then wires cancel to clear the flag and confirm to set it, each before
 * dismiss. The flag is shared by every instance, so the dismiss listener must read it before
 * another ConfirmUpdateDialog is constructed, since construction sets it back to false.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

/**
 * Bottom sheet that shows the account's member info next to the verified info and asks whether to
 * go on and update the account. The answer is left in the static isConfirmed, which the dismiss
 * listener reads when the sheet closes.
 */
public class ConfirmUpdateDialog extends BottomSheetDialog {
    /**
     * True only after the confirm button. Each new dialog starts it at false, so Back, an outside
     * touch or the cancel button all leave it false.
     */
    public static boolean isConfirmed = false;

    /**
     * _title and _message must not be null, since contains is called on them; the four info
     * strings go straight to setText.
     */
    public ConfirmUpdateDialog(Context context, String _title, String _message, String memberName, String memberInfo, String authName, String authInfo) {
        super(context, R.style.BottomSheetDialog);
        // Cleared first so a true left by an earlier dialog cannot leak in: after dialog A is
        // confirmed, building B resets the flag, and B closed by Back still reports false.
        isConfirmed = false;

        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm_update);

        TextView title = findViewById(R.id.tvTitle);
        TextView message = findViewById(R.id.tvMessage);

        // Text containing "<" is parsed as legacy-mode HTML and anything else is set verbatim.
        if (_title.contains("<")) {
            title.setText(HtmlCompat.fromHtml(_title, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            title.setText(_title);
        }

        // Checked apart from the title, so the title can be HTML while the message stays plain.
        if (_message.contains("<")) {
            message.setText(HtmlCompat.fromHtml(_message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            message.setText(_message);
        }

        TextView tvMemberName = findViewById(R.id.tvMemberName);
        TextView tvMemberInfo = findViewById(R.id.tvMemberInfo);
        TextView tvAuthName = findViewById(R.id.tvAuthName);
        TextView tvAuthInfo = findViewById(R.id.tvAuthInfo);
        tvMemberName.setText(memberName);
        tvMemberInfo.setText(memberInfo);
        tvAuthName.setText(authName);
        tvAuthInfo.setText(authInfo);

        TextView bt_cancel = findViewById(R.id.bt_cancel);
        bt_cancel.setText(LocalizationUtil.getLocalizedString(getContext(), "100001002", "취소"));
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared again so cancel reports false even if another instance set the shared
                // flag after this one was built.
                isConfirmed = false;
                dismiss();
            }
        });

        TextView bt_ok = findViewById(R.id.bt_ok);
        bt_ok.setText(LocalizationUtil.getLocalizedString(getContext(), "100001001", "확인"));
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss, so the dismiss listener already sees it.
                isConfirmed = true;
                dismiss();
            }
        });

        LocalizationUtil.applyTextStyle(getContext(), title, "B");
        LocalizationUtil.applyTextStyle(getContext(), message, "R");
        LocalizationUtil.applyTextStyle(getContext(), tvMemberName, "M");
        LocalizationUtil.applyTextStyle(getContext(), tvMemberInfo, "R");
        LocalizationUtil.applyTextStyle(getContext(), tvAuthName, "M");
        LocalizationUtil.applyTextStyle(getContext(), tvAuthInfo, "R");
        LocalizationUtil.applyTextStyle(getContext(), bt_cancel, "M");
        LocalizationUtil.applyTextStyle(getContext(), bt_ok, "M");
    }
}
