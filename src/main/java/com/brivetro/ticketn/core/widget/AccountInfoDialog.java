/*
 * Builds a bottom sheet entirely in its constructor: it inflates dialog_account_info, fills title
 * and message as HTML or plain text, puts the two names into their views, labels the button and
 * applies text styles. No fields are kept, so nothing here changes the views after construction.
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
 * Bottom sheet that shows the account's member name next to the verified name, with a single
 * confirm button. What happens next is up to the dismiss listener the caller sets.
 */
public class AccountInfoDialog extends BottomSheetDialog {
    /**
     * _title and _message must not be null, since contains is called on them before setText.
     */
    public AccountInfoDialog(Context context, String _title, String _message, String memberName, String authName) {
        super(context, R.style.BottomSheetDialog);

        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_account_info);

        TextView title = findViewById(R.id.tvTitle);
        TextView message = findViewById(R.id.tvMessage);

        // Text containing "<" is parsed as legacy-mode HTML and anything else is set verbatim.
        if (_title.contains("<")) {
            // Example: "<b>Hi</b>" shows a bold Hi, but plain text such as "a < b" also takes this
            // branch.
            title.setText(HtmlCompat.fromHtml(_title, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            title.setText(_title);
        }

        if (_message.contains("<")) {
            message.setText(HtmlCompat.fromHtml(_message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            message.setText(_message);
        }

        TextView tvMemberName = findViewById(R.id.tvMemberName);
        TextView tvAuthName = findViewById(R.id.tvAuthName);
        tvMemberName.setText(memberName);
        tvAuthName.setText(authName);

        TextView bt_ok = findViewById(R.id.bt_ok);
        bt_ok.setText(LocalizationUtil.getLocalizedString(getContext(), "100001001", "확인"));
        bt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's only job; any OnDismissListener the caller set runs from here.
                dismiss();
            }
        });

        LocalizationUtil.applyTextStyle(getContext(), title, "B");
        LocalizationUtil.applyTextStyle(getContext(), message, "R");
        LocalizationUtil.applyTextStyle(getContext(), tvMemberName, "M");
        LocalizationUtil.applyTextStyle(getContext(), tvAuthName, "M");
        LocalizationUtil.applyTextStyle(getContext(), bt_ok, "M");
    }
}
