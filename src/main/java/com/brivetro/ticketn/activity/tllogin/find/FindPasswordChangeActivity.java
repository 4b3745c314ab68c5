/*
 * Lets a user set a new password for the account whose email and auth id arrive in the launching
 * Intent, and sends it to the server. Focus and text listeners on the two inputs rerun
 * updatePasswordState or updateConfirmState, which restyle the field and decide whether the submit
 * button is enabled. The confirmation section appears only while the first password passes
 * isPasswordValid. Submitting clears focus and calls the change-password API behind a loading
 * indicator; on success a sheet's button logs out to the login screen. Leaving is routed through a
 * confirmation sheet, and keyboard visibility swaps the submit button for a spacer.
 */
package com.brivetro.ticketn.activity.tllogin.find;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.callback.VisibilityCallback;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.StringUtil;

import retrofit2.Response;

public class FindPasswordChangeActivity extends BaseActivity {

    private TextView titleText;
    private TextView ruleText;
    private ScrollView scrollView;
    private TextView emailLabel;

    private LinearLayout passwordContainer;
    private TextView passwordLabel;
    private EditText passwordInput;
    private LinearLayout passwordClearContainer;
    private ImageView passwordClearButton;
    private LinearLayout passwordToggleContainer;
    private ImageView passwordToggleButton;
    private TextView passwordErrorText;

    private LinearLayout confirmSection;
    private LinearLayout confirmContainer;
    private TextView confirmLabel;
    private EditText confirmInput;
    private LinearLayout confirmClearContainer;
    private ImageView confirmClearButton;
    private LinearLayout confirmToggleContainer;
    private ImageView confirmToggleButton;
    private TextView confirmErrorText;

    private View keyboardSpacer;
    private TextView submitButton;

    /**
     * Read from the "idEMailAuth" Intent extra in onCreate, defaulting to 0 when absent, and
     * passed unchanged to changeEmailPassword.
     */
    private int authId = 0;
    /**
     * Replaced in onCreate by the "email" Intent extra; it is both displayed and sent with the
     * change request.
     */
    private String email = "";
    /**
     * Mirror each input's focus as reported by its focus listener; the update methods read these
     * to choose focused or plain styling for empty or acceptable input.
     */
    private boolean passwordFocused = false;
    private boolean confirmFocused = false;
    /**
     * Start false to match the masked input type the fields begin with, and flip on each tap of
     * the matching eye icon.
     */
    private boolean passwordVisible = false;
    private boolean confirmVisible = false;

    /**
     * The empty body swallows the system back press, so the screen can only be left through the
     * back image's exit sheet or the success sheet; calling super here would finish the activity,
     * and the lint suppression silences the missing-super warning.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password_change);

        // The back image does not finish the activity; it asks first through showExitDialog.
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });
        titleText = findViewById(R.id.text_title);
        ruleText = findViewById(R.id.text_rule);
        scrollView = findViewById(R.id.scroll_view);
        emailLabel = findViewById(R.id.text_email_label);
        TextView emailText = findViewById(R.id.text_email_value);
        passwordContainer = findViewById(R.id.layout_password_field);
        passwordLabel = findViewById(R.id.text_password_label);
        passwordInput = findViewById(R.id.edit_password);
        // This listener reads passwordClearContainer and passwordToggleContainer, which are
        // assigned further down; that works because focus callbacks only fire after onCreate has
        // finished wiring every view.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    passwordFocused = true;
                    passwordClearContainer.setVisibility(View.VISIBLE);
                    passwordToggleContainer.setVisibility(View.VISIBLE);
                    // The scroll starts 300 ms after focus is gained and runs for 350 ms, ending
                    // with the top of the password field at the top of the scroll view.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", passwordContainer.getTop());
                            animator.setDuration(350).start();
                        }
                    }, 300);
                } else {
                    passwordFocused = false;
                    passwordClearContainer.setVisibility(View.GONE);
                    passwordToggleContainer.setVisibility(View.GONE);
                }
                // Styling depends on passwordFocused, so it is recomputed on every focus change,
                // not only on text changes.
                updatePasswordState();
            }
        });
        // Only onTextChanged does work, rerunning validation on each keystroke; programmatic
        // setText calls, such as the clear button's, also reach it.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updatePasswordState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordClearContainer = findViewById(R.id.layout_password_clear);
        passwordClearButton = findViewById(R.id.img_password_clear);
        passwordClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the text watcher, so updatePasswordState takes its
                // empty branch, hides the confirm section and clears the confirmation too.
                passwordInput.setText("");
            }
        });
        passwordToggleContainer = findViewById(R.id.layout_password_visibility);
        passwordToggleButton = findViewById(R.id.img_password_visibility);
        passwordToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap inverts the flag, then picks the icon and input type for the new state.
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    passwordToggleButton.setBackgroundResource(R.drawable.ic_visibility_on);
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordToggleButton.setBackgroundResource(R.drawable.ic_visibility_off);
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                // Changing the input type is followed by moving the cursor after the last
                // character, so further typing appends.
                passwordInput.setSelection(passwordInput.length());
            }
        });
        passwordErrorText = findViewById(R.id.text_password_error);
        confirmSection = findViewById(R.id.layout_confirm_section);
        confirmContainer = findViewById(R.id.layout_confirm_field);
        confirmLabel = findViewById(R.id.text_confirm_label);
        confirmInput = findViewById(R.id.edit_confirm);
        confirmInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    confirmFocused = true;
                    confirmClearContainer.setVisibility(View.VISIBLE);
                    confirmToggleContainer.setVisibility(View.VISIBLE);
                    // Same delayed scroll as the password field, but the target is the whole
                    // confirm section's top rather than just its input container.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", confirmSection.getTop());
                            animator.setDuration(350).start();
                        }
                    }, 300);
                } else {
                    confirmFocused = false;
                    confirmClearContainer.setVisibility(View.GONE);
                    confirmToggleContainer.setVisibility(View.GONE);
                }
                updateConfirmState();
            }
        });
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Pressing the keyboard's done action submits only when the button is enabled, that is
        // when both fields are filled, valid and equal; returning false leaves the event
        // unconsumed so the default editor action still runs.
        confirmInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (submitButton.isEnabled()) {
                        submitButton.callOnClick();
                    }
                }
                return false;
            }
        });
        confirmClearContainer = findViewById(R.id.layout_confirm_clear);
        confirmClearButton = findViewById(R.id.img_confirm_clear);
        confirmClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmInput.setText("");
            }
        });
        confirmToggleContainer = findViewById(R.id.layout_confirm_visibility);
        confirmToggleButton = findViewById(R.id.img_confirm_visibility);
        confirmToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmVisible = !confirmVisible;
                if (confirmVisible) {
                    confirmToggleButton.setBackgroundResource(R.drawable.ic_visibility_on);
                    confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    confirmToggleButton.setBackgroundResource(R.drawable.ic_visibility_off);
                    confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                confirmInput.setSelection(confirmInput.length());
            }
        });
        confirmErrorText = findViewById(R.id.text_confirm_error);
        keyboardSpacer = findViewById(R.id.view_keyboard_spacer);
        submitButton = findViewById(R.id.text_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus fires both focus listeners, which restyle the fields as unfocused
                // and hide their icons before the request starts.
                passwordInput.clearFocus();
                confirmInput.clearFocus();
                requestPasswordChange();
            }
        });

        Intent intent = getIntent();
        authId = intent.getIntExtra("idEMailAuth", 0);
        email = intent.getStringExtra("email");
        emailText.setText(email);
        // The clear and eye icons start hidden; the focus listeners show them only while their
        // field has focus.
        passwordClearContainer.setVisibility(View.GONE);
        passwordToggleContainer.setVisibility(View.GONE);
        confirmClearContainer.setVisibility(View.GONE);
        confirmToggleContainer.setVisibility(View.GONE);

        initTexts();

        // When the keyboard opens, the submit button is hidden and a spacer below the form is
        // sized from the confirm section's position; when it closes, focus is cleared, the spacer
        // hidden, and the button restored 300 ms later.
        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    ViewGroup.LayoutParams params = keyboardSpacer.getLayoutParams();
                    // Spacer height is the confirm section's top minus 44 dp in pixels; for
                    // example a top of 600 px with 44 dp converting to 132 px gives a 468 px
                    // spacer.
                    params.height = confirmSection.getTop() - UiHelper.dpToPx(FindPasswordChangeActivity.this, 44.0F);
                    keyboardSpacer.setLayoutParams(params);
                    submitButton.setVisibility(View.GONE);
                    keyboardSpacer.setVisibility(View.VISIBLE);
                } else {
                    passwordInput.clearFocus();
                    confirmInput.clearFocus();
                    keyboardSpacer.setVisibility(View.GONE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitButton.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Chooses one of three states for the password field from its current text: empty, acceptable,
     * or failing isPasswordValid. Empty and failing both hide and clear the confirmation and
     * disable submit; acceptable shows the confirmation and hands the submit decision to
     * updateConfirmState.
     */
    private void updatePasswordState() {
        // For empty input only focus matters: focused gets the hover background, elevation and
        // accent tint, unfocused goes flat with a grey label.
        if (passwordInput.getText().toString().length() == 0) {
            if (passwordFocused) {
                passwordContainer.setBackgroundResource(R.drawable.btn_action_hover);
                passwordContainer.setElevation(UiHelper.dpToPx(this, 5.0F));
                passwordContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
                passwordLabel.setTextColor(Color.parseColor("#3B61E0"));
            } else {
                passwordContainer.setBackgroundResource(R.drawable.btn_action);
                passwordContainer.setElevation(0);
                passwordLabel.setTextColor(Color.parseColor("#8B8B8B"));
            }
            passwordClearButton.setBackgroundResource(R.drawable.ic_clear_off);
            passwordErrorText.setVisibility(View.INVISIBLE);
            confirmSection.setVisibility(View.GONE);
            // Clearing the confirmation fires its watcher, so updateConfirmState also runs and
            // leaves submit disabled; a stale confirmation never survives a password that was
            // emptied or made invalid.
            confirmInput.setText("");
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.parseColor("#AAAAAA"));
            submitButton.setBackgroundResource(R.drawable.btn_transform_avoid);
        } else {
            // isPasswordValid also writes the matching message into passwordErrorText, so it must
            // run before that view is made visible in the failing branch.
            if (isPasswordValid()) {
                if (passwordFocused) {
                    passwordContainer.setBackgroundResource(R.drawable.btn_action_hover);
                    passwordContainer.setElevation(UiHelper.dpToPx(this, 5.0F));
                    passwordContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
                    passwordLabel.setTextColor(Color.parseColor("#3B61E0"));
                } else {
                    passwordContainer.setBackgroundResource(R.drawable.btn_action);
                    passwordContainer.setElevation(0);
                    passwordLabel.setTextColor(Color.parseColor("#8B8B8B"));
                }
                passwordClearButton.setBackgroundResource(R.drawable.ic_clear_off);
                passwordErrorText.setVisibility(View.INVISIBLE);
                confirmSection.setVisibility(View.VISIBLE);
                // Rechecks the match whenever the password changes while still acceptable: with
                // both fields holding "abc12345!", typing one more character into the password
                // keeps it valid, but this call finds a mismatch and disables submit.
                updateConfirmState();
            } else {
                // A failing password gets the error background, elevation and error tint
                // regardless of focus, plus the red clear icon.
                passwordContainer.setBackgroundResource(R.drawable.btn_action_dropped);
                passwordContainer.setElevation(UiHelper.dpToPx(this, 5.0F));
                passwordContainer.setOutlineSpotShadowColor(Color.parseColor("#EE3231"));
                passwordLabel.setTextColor(Color.parseColor("#F04746"));
                passwordClearButton.setBackgroundResource(R.drawable.ic_clear_red);
                passwordErrorText.setVisibility(View.VISIBLE);
                confirmSection.setVisibility(View.GONE);
                confirmInput.setText("");
                submitButton.setEnabled(false);
                submitButton.setTextColor(Color.parseColor("#AAAAAA"));
                submitButton.setBackgroundResource(R.drawable.btn_transform_avoid);
            }
        }
    }

    /**
     * Enables submit only when the confirmation is non-empty and exactly equal to the password.
     * The password's own validity is not rechecked here; it relies on updatePasswordState hiding
     * and emptying this field whenever the password is empty or invalid.
     */
    private void updateConfirmState() {
        if (confirmInput.getText().toString().length() == 0) {
            if (confirmFocused) {
                confirmContainer.setBackgroundResource(R.drawable.btn_action_hover);
                confirmContainer.setElevation(UiHelper.dpToPx(this, 5.0F));
                confirmContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
                confirmLabel.setTextColor(Color.parseColor("#3B61E0"));
            } else {
                confirmContainer.setBackgroundResource(R.drawable.btn_action);
                confirmContainer.setElevation(0);
                confirmLabel.setTextColor(Color.parseColor("#8B8B8B"));
            }
            confirmClearButton.setBackgroundResource(R.drawable.ic_clear_off);
            confirmErrorText.setVisibility(View.INVISIBLE);
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.parseColor("#AAAAAA"));
            submitButton.setBackgroundResource(R.drawable.btn_transform_avoid);
        } else {
            // The comparison is exact and case-sensitive: "Pass1234!" against "pass1234!" takes
            // the mismatch branch and shows confirmErrorText.
            if (passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
                if (confirmFocused) {
                    confirmContainer.setBackgroundResource(R.drawable.btn_action_hover);
                    confirmContainer.setElevation(UiHelper.dpToPx(this, 5.0F));
                    confirmContainer.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
                    confirmLabel.setTextColor(Color.parseColor("#3B61E0"));
                } else {
                    confirmContainer.setBackgroundResource(R.drawable.btn_action);
                    confirmContainer.setElevation(0);
                    confirmLabel.setTextColor(Color.parseColor("#8B8B8B"));
                }
                confirmClearButton.setBackgroundResource(R.drawable.ic_clear_off);
                confirmErrorText.setVisibility(View.INVISIBLE);
                submitButton.setEnabled(true);
                submitButton.setTextColor(Color.parseColor("#FFFFFF"));
                submitButton.setBackgroundResource(R.drawable.btn_transform);
            } else {
                confirmContainer.setBackgroundResource(R.drawable.btn_action_dropped);
                confirmContainer.setElevation(UiHelper.dpToPx(this, 5.0F));
                confirmContainer.setOutlineSpotShadowColor(Color.parseColor("#EE3231"));
                confirmLabel.setTextColor(Color.parseColor("#F04746"));
                confirmClearButton.setBackgroundResource(R.drawable.ic_clear_red);
                confirmErrorText.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                submitButton.setTextColor(Color.parseColor("#AAAAAA"));
                submitButton.setBackgroundResource(R.drawable.btn_transform_avoid);
            }
        }
    }

    /**
     * Checks run in order and only the first failure's message is set: "abc" fails the length
     * check even though it lacks other character kinds, while "abcdefgh" passes length and is then
     * judged by StringUtil.isValidPassword. Length counts UTF-16 chars of the raw text.
     */
    private boolean isPasswordValid() {
        if (passwordInput.getText().toString().length() < 8) {
            passwordErrorText.setText(getLocalizedText("105007026", "최소 8자리 이상 입력해주세요"));
            return false;
        }
        if (!StringUtil.isValidPassword(passwordInput.getText().toString())) {
            passwordErrorText.setText(getLocalizedText("105007027", "영문, 숫자, 특수문자를 모두 포함해주세요"));
            return false;
        }
        return true;
    }

    /**
     * The loading indicator shown here is dismissed in both outcomes, each after the
     * ResponseErrorHandler super call has run. The request carries the email, the password field's
     * raw text and authId.
     */
    private void requestPasswordChange() {
        showLoading();
        ApiClient.getDefault().changeEmailPassword(email, passwordInput.getText().toString(), authId, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                dismissLoading();
                // After a successful change the sheet's button calls logoutToLogin, so the user
                // has to sign in again with the new password.
                BottomSheetDialogs.showMessageSheetOnDismiss(FindPasswordChangeActivity.this,
                        getLocalizedText("105007017", "비밀번호 변경 완료"),
                        getLocalizedText("105007018", "비밀번호가 변경되었습니다.\n다시 로그인 해주세요"),
                        getLocalizedText("100001001", "확인"), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                logoutToLogin();
                            }
                        });
            }

            // Failure only dismisses the loading indicator after the base handler; the inputs keep
            // their text, so the user can retry by submitting again.
            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Each getLocalizedText call pairs a key with a fallback string; the setTextViewText and
     * setEditText calls then apply a one-letter style code to each view. passwordErrorText gets no
     * text here because isPasswordValid sets it per failure, while confirmErrorText has a single
     * fixed message.
     */
    private void initTexts() {
        titleText.setText(getLocalizedText("105007009", "비밀번호를 설정해주세요"));
        // The rule text is prefixed with a middle-dot bullet outside the localized string.
        ruleText.setText("· " + getLocalizedText("105007010", "영문, 숫자, 특수문자를 포함하여 8자리 이상 입력해주세요"));
        emailLabel.setText(getLocalizedText("105007011", "이메일"));
        passwordLabel.setText(getLocalizedText("105007012", "비밀번호"));
        passwordInput.setHint(getLocalizedText("105007013", "비밀번호 입력"));
        confirmLabel.setText(getLocalizedText("105007014", "비밀번호 확인"));
        confirmInput.setHint(getLocalizedText("105007015", "비밀번호 입력"));
        confirmErrorText.setText(getLocalizedText("105007025", "비밀번호가 일치하지 않습니다."));
        submitButton.setText(getLocalizedText("100001001", "확인"));

        // Styling runs after every view has its text; passwordErrorText is included so it is
        // styled before any message is written.
        setTextViewText(titleText, "B");
        setTextViewText(ruleText, "R");
        setTextViewText(emailLabel, "R");
        setTextViewText(passwordLabel, "R");
        setEditText(passwordInput, "R");
        setTextViewText(passwordErrorText, "R");
        setTextViewText(confirmLabel, "R");
        setEditText(confirmInput, "R");
        setTextViewText(confirmErrorText, "R");
        setTextViewText(submitButton, "M");
    }

    /**
     * Offers two choices: the first button's listener does nothing of its own, keeping the user on
     * this screen, and the second calls logoutToLogin, abandoning the verification progress the
     * message warns about.
     */
    private void showExitDialog() {
        BottomSheetDialogs.showConfirmSheet(this,
                getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003005", "계속할래요"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                },
                getLocalizedText("104003004", "그만둘래요"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutToLogin();
                    }
                }
        );
    }
}
