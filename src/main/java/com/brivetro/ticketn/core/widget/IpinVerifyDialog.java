/*
 * Builds a bottom sheet with a title, a message and one of two button groups, chosen by the flow
 * code. Each text is rendered as HTML when it contains a '<' and set as plain text otherwise. The
 * close and OK buttons only dismiss. The I-pin button dismisses and then calls the optional
 * listener. Labels come from LocalizationUtil by key with a literal fallback, and text styles are
 * applied last.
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

public class IpinVerifyDialog extends BottomSheetDialog {
    public IpinVerifyDialog(Context context, String _title, String _message, int _flow, View.OnClickListener listener) {
        super(context, R.style.BottomSheetDialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ipin_verify);

        TextView title = findViewById(R.id.tvTitle);
        TextView message = findViewById(R.id.tvMessage);

        // Any '<' switches to HTML parsing, so a plain title such as "a < b" also goes through
        // fromHtml. The same test applies to the message below.
        if (_title.contains("<")) {
            title.setText(HtmlCompat.fromHtml(_title, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            title.setText(_title);
        }

        if (_message.contains("<")) {
            message.setText(HtmlCompat.fromHtml(_message, HtmlCompat.FROM_HTML_MODE_LEGACY));
        } else {
            message.setText(_message);
        }

        // Flow 0 and flow 10315 hide button_layout and show second_button. Every other value does
        // the reverse, so exactly one of the two is visible.
        if (_flow == 0 || _flow == 10315) {
            findViewById(R.id.button_layout).setVisibility(View.GONE);
            findViewById(R.id.second_button).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.button_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.second_button).setVisibility(View.GONE);
        }

        TextView btClose = findViewById(R.id.bt_close);
        btClose.setText(LocalizationUtil.getLocalizedString(getContext(), "100001001", "확인"));
        btClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView bt_ipin = findViewById(R.id.bt_ipin);
        bt_ipin.setText(LocalizationUtil.getLocalizedString(getContext(), "104006004", "I-pin 인증하기"));
        bt_ipin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before the listener runs, and the listener receives null
                // instead of the clicked view, so it must not read its argument.
                dismiss();
                if (listener != null) {
                    listener.onClick(null);
                }
            }
        });

        TextView btOk = findViewById(R.id.bt_ok);
        btOk.setText(LocalizationUtil.getLocalizedString(getContext(), "100001001", "확인"));
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LocalizationUtil.applyTextStyle(getContext(), title, "B");
        LocalizationUtil.applyTextStyle(getContext(), message, "R");
        LocalizationUtil.applyTextStyle(getContext(), btClose, "M");
        LocalizationUtil.applyTextStyle(getContext(), bt_ipin, "M");
        LocalizationUtil.applyTextStyle(getContext(), btOk, "M");

    }
}
