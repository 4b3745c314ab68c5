/*
 * Shows a non-cancellable bottom sheet asking for a password and runs the caller's listener only
 * when the entry matches the "gateKey" string in AppPreferences. Focus changes restyle the input
 * box and hint. A global-layout observer on the root view reports when the keyboard opens or
 * closes, and on close it clears focus, which brings back the unfocused style. Empty or wrong
 * input shows a message sheet and leaves this sheet open.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.callback.VisibilityCallback;
import app.model3.TicketInfo;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.AppPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class PasswordInputSheet {

    public static void showPasswordSheet(Context context, TicketInfo ticket, View.OnClickListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetDialogInput);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_bottom_password_input, null);

        LinearLayout inputContainer = layout.findViewById(R.id.input_container);
        TextView hintText = layout.findViewById(R.id.hint_text);

        EditText passwordEdit = layout.findViewById(R.id.password_input);
        // The border drawable and the hint colour switch together on focus. Clearing focus from
        // the keyboard observer therefore resets both.
        passwordEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    inputContainer.setBackgroundResource(R.drawable.edit_text_focused);
                    hintText.setTextColor(Color.parseColor("#3B61E0"));
                } else {
                    inputContainer.setBackgroundResource(R.drawable.edit_text_not_focused);
                    hintText.setTextColor(Color.parseColor("#8B8B8B"));
                }
            }
        });

        layout.findViewById(R.id.check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is checked first and never reaches the stored-key comparison. Only
                // an exact, case-sensitive match dismisses the sheet and then calls the listener
                // with the check button.
                if (passwordEdit.getText().toString().length() == 0) {
                    BottomSheetDialogs.showMessageSheet(context, "", "비밀번호를 입력해주세요.", "확인");
                } else if (passwordEdit.getText().toString().equals(AppPreferences.getInstance(context).getStringOrDefault("gateKey", ""))) {
                    dialog.dismiss();
                    listener.onClick(v);
                } else {
                    BottomSheetDialogs.showMessageSheet(context, "", "잘못된 비밀번호입니다.", "확인");
                }
            }
        });

        layout.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Only the keyboard-hidden transition is acted on. Opening the keyboard leaves focus as it
        // is.
        observeKeyboard(layout, new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (!isVisible) {
                    passwordEdit.clearFocus();
                }
            }
        });

        dialog.setContentView(layout);
        // With cancel disabled, neither back presses nor outside taps close the sheet, so the
        // cancel and check buttons are the only ways out.
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void observeKeyboard(LinearLayout layout, VisibilityCallback listener) {
        final View rootView = layout.getRootView();
        final int marginDp = 100;
        // The threshold is 148 dp, a 100 dp margin plus 48 dp. It is converted to pixels on each
        // layout pass using the current display metrics.
        final int thresholdDp = marginDp + 48;

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private boolean keyboardVisible = false;

            @Override
            public void onGlobalLayout() {
                int thresholdPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        thresholdDp,
                        rootView.getResources().getDisplayMetrics()
                );

                // The keyboard counts as open when it hides at least the threshold height
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                // Example: at density 2.75 the threshold is 407 px. With a 2400 px root height and
                // a 1500 px visible frame, 900 px is hidden, so isOpen is true.
                int screenHeight = rootView.getRootView().getHeight();
                int keypadHeight = screenHeight - visibleFrame.height();
                boolean isOpen = keypadHeight >= thresholdPx;

                // The listener fires only when the state changes, not on every layout pass.
                // Because the state starts closed, the first report comes when the keyboard first
                // opens.
                if (isOpen != keyboardVisible) {
                    keyboardVisible = isOpen;
                    listener.onVisibilityChanged(isOpen);
                }
            }
        });
    }
}
