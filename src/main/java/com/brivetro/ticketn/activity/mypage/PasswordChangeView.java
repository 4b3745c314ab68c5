/*
 * Builds the password-change page: one input for the new password, one for its repeat, and a
 * submit button that stays disabled until the two match. Text watchers on both inputs call
 * updateConfirmButton, which sets the button's enabled state, text colour and background. Clicks
 * go to PasswordSubmitListener, which reads confirmPasswordInput directly. After a successful
 * change, PasswordChangeCallback closes the page.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;

// 비밀번호 변경 뷰
public class PasswordChangeView extends TicketView {

    private EditText newPasswordInput;
    /**
     * Package-private so PasswordSubmitListener can read the value it submits.
     */
    EditText confirmPasswordInput;
    private TextView submitButton;

    public PasswordChangeView(Context context, final ViewFlipper flipper) {
        super(context);

        // 레이아웃 적용
        RelativeLayout on_view = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_passward_change, null);

        this.addView(on_view);

        // 뒤로가기 버튼
        findViewById(R.id.back_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_out));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_fade_in));
                flipper.showPrevious();
                // Removes the last flipper child after switching away, relying on this page being
                // the last one added.
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        // 기타 UI 요소 참조
        newPasswordInput     = ((EditText) findViewById(R.id.new_password_input));
        confirmPasswordInput = ((EditText) findViewById(R.id.confirm_password_input));
        submitButton         = ((TextView) findViewById(R.id.submit_button));

        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluates the button only while this field holds text.
                if( !newPasswordInput.getText().toString().isEmpty() ){
                    updateConfirmButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule for the confirmation field: only a non-empty value triggers
                // updateConfirmButton.
                if( !confirmPasswordInput.getText().toString().isEmpty() ){
                    updateConfirmButton();
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // The listener gets this view so it can read confirmPasswordInput and show the loading
        // indicator, and it gets the flipper so its callback can close the page.
        submitButton.setOnClickListener(new PasswordSubmitListener(this, context, flipper));

        TextView title_text       = (TextView) findViewById(R.id.title_text);
        TextView main_text        = (TextView) findViewById(R.id.main_text);
        TextView new_text         = (TextView) findViewById(R.id.new_text);
        TextView confirm_new_text = (TextView) findViewById(R.id.confirm_new_text);

        // 텍스트 MessageId 적용
        title_text.setText(getLocalizedText("105009001", "비밀번호 변경"));
        // This text only tells the user the rule; submission is gated by StringUtil.isAccepted in
        // PasswordSubmitListener.
        main_text.setText(getLocalizedText("105009002", "영문, 숫자, 특수문자 중 2 종류 이상 문자를\n조합하여 최소 6~15자 입력해주세요."));
        new_text.setText(getLocalizedText("105009003", "변경할 비밀번호"));
        newPasswordInput.setHint(getLocalizedText("105009006", "비밀번호 입력"));
        confirm_new_text.setText(getLocalizedText("105009004", "변경할 비밀번호 확인"));
        confirmPasswordInput.setHint(getLocalizedText("105009007", "비밀번호 재입력"));
        submitButton.setText(getLocalizedText("100001001", "확인"));

        applyTextFont(title_text,       "R");
        applyTextFont(main_text,        "R");
        applyTextFont(new_text,         "R");
        setEditHint(newPasswordInput, "R");
        applyTextFont(confirm_new_text, "R");
        setEditHint(confirmPasswordInput, "R");
        applyTextFont(submitButton, "M");

        // 버튼 초기 상태 설정
        updateConfirmButton();
    }

    /**
     * Derives the button state from both fields: enabled only when the new password is non-empty
     * and equals the confirmation. For example, "abc123" in both gives enabled, "abc123" and
     * "abc12" gives disabled, and two empty fields give disabled because of the length check.
     */
    private void updateConfirmButton() {
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();

        boolean isMatched = newPassword.length() > 0 && newPassword.equals(confirmPassword);

        if( isMatched ){
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.parseColor("#FFFFFF"));
            submitButton.setBackgroundResource(R.drawable.button_large);
        }
        else {
            // A disabled view does not deliver clicks, so PasswordSubmitListener runs only while
            // the button is enabled.
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.parseColor("#666666"));
            submitButton.setBackgroundResource(R.drawable.button_large_disable);
        }
    }
}
