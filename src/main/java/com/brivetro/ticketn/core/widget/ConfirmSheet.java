/*
 * Shows a non-cancellable bottom sheet whose visible section and confirm label depend on a notice
 * type string, and reports the user's choice to one of two caller-supplied listeners. Each button
 * first dismisses the dialog and then forwards the click, so the listeners run after the sheet has
 * closed.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brivetro.ticketn.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class ConfirmSheet {
    public static void show(Context context, String noticeType, View.OnClickListener confirmOnClickListener, View.OnClickListener cancelOnClickListener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.DialogStyle);
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlayout_confirm, null);

        LinearLayout checkBoxLayout = view.findViewById(R.id.checkbox_layout);

        LinearLayout firstLayout = view.findViewById(R.id.first_layout);
        LinearLayout secondLayout = view.findViewById(R.id.second_layout);
        LinearLayout thirdLayout = view.findViewById(R.id.third_layout);

        Button confirmButton = view.findViewById(R.id.confirm_button);
        // Type "1" shows the first section plus the checkbox row with an agree-and-continue label;
        // "2" and "3" differ only in which section is shown. Any other value, including null,
        // matches no branch, so every visibility and the button text stay as the inflated layout
        // defines them.
        if ("1".equals(noticeType)) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.GONE);
            confirmButton.setText("동의 후 계속하기");
            checkBoxLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(noticeType)) {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.VISIBLE);
            thirdLayout.setVisibility(View.GONE);
            confirmButton.setText("확인");
            checkBoxLayout.setVisibility(View.GONE);
        } else if ("3".equals(noticeType)) {
            firstLayout.setVisibility(View.GONE);
            secondLayout.setVisibility(View.GONE);
            thirdLayout.setVisibility(View.VISIBLE);
            confirmButton.setText("확인");
            checkBoxLayout.setVisibility(View.GONE);
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both listeners are called without a null check, so callers must pass non-null
                // ones.
                dialog.dismiss();
                confirmOnClickListener.onClick(v);
            }
        });


        View laterButton = view.findViewById(R.id.later_button);
        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelOnClickListener.onClick(v);
            }
        });

        dialog.setContentView(view);
        // With cancel disabled, back press and outside taps do nothing, and the two buttons are
        // the only way to close the sheet.
        dialog.setCancelable(false);
        dialog.show();
    }
}
