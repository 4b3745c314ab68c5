/*
 * Collects a legal guardian's phone number, mobile carrier, name and resident-number prefix (six
 * birth digits plus one gender digit) during sign-up of a child under fourteen, then starts the
 * guardian's identity check. onCreate binds the views, wires focus styling, input checks and the
 * carrier picker, and reads the child's sign-up data from the launching Intent into fields. Every
 * input change runs updateConfirmButtonState, which gates the confirm button. Confirm opens a
 * terms sheet; accepting it calls diGenerate, and success forwards the child's data, the
 * guardian's inputs and the returned log id to JoinStep2ParentAuthActivity. A "close" result from
 * that screen is passed back up so both screens finish together.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.CarrierPickerDialog;
import com.brivetro.ticketn.core.widget.TermsAgreementSheet;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.regex.Pattern;

import app.callback.VisibilityCallback;
import auth.AuthResponse;

import retrofit2.Response;

public class JoinStep2ParentActivity extends BaseActivity {

    private TextView descriptionText;
    private ScrollView scrollView;
    private LinearLayout phoneLayout;
    private TextView phoneLabel;
    private EditText parentPhoneInput;
    private LinearLayout phoneHelpLayout;
    private LinearLayout telecomLayout;
    private TextView telecomLabel;
    private TextView telecomValue;
    private ImageView telecomArrow;
    private LinearLayout nameLayout;
    private TextView nameLabel;
    private EditText parentNameInput;
    private LinearLayout nameClearLayout;
    private LinearLayout birthLayout;
    private TextView birthLabel;
    private EditText birthInput;
    private EditText genderInput;
    private View spacerView;
    private TextView confirmButton;

    /**
     * Child sign-up data copied from the launching Intent in onCreate and forwarded unchanged to
     * the next step. getStringExtra gives null for an absent extra, so the String fields can end
     * up null despite these empty defaults.
     */
    private String callType = "";
    private String countryCode = "";
    private String mobileNo = "";
    private boolean useAgreement = false;
    private boolean infoAgreement = false;
    private boolean infoSelectAgreement = false;
    private boolean eventAgreement = false;
    private int idMobileAuth = 0;
    private int idDiAuth = 0;
    private int idIpinAuth = 0;
    private String userBirth = "";
    private String userGender = "";
    private String userName = "";
    private int idChildNiceAuthLog = 0;
    /**
     * Carrier chosen in CarrierPickerDialog; 0 means none has been picked, which keeps the confirm
     * button disabled and greys the carrier text when the picker closes.
     */
    private int telecomCode = 0;

    // Closes this screen too when the next step reports "close"
    private final ActivityResultLauncher<Intent> authLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Any other result code, or a type other than "close", leaves this screen open so
                // the guardian can edit the inputs and try again.
                if (result.getResultCode() == RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && data.getStringExtra("type").equals("close")) {
                        Intent closeIntent = new Intent();
                        closeIntent.putExtra("type", "close");
                        // Passing "close" on to this screen's own caller lets each earlier join
                        // screen that handles it the same way finish as well; a zero transition
                        // avoids one animation per closing screen.
                        setResult(RESULT_OK, closeIntent);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            });

    /**
     * The four guardian agreement flags arrive only through the sheet's listener, so the API call
     * and the hand-off to the next screen both run inside that callback.
     */
    private void showAuthConfirmDialog() {
        TermsAgreementSheet sheet = new TermsAgreementSheet(this);
        sheet.setAgreementListener((parentUseAgreement, parentInfoAgreement, parentInfoSelectAgreement, parentEventAgreement) -> {
            showProgress();
            // Drop a leading 0 and prefix the country code 82 if missing
            String phone = parentPhoneInput.getText().toString();
            // Examples: "01012345678" becomes "1012345678" and then "821012345678"; "821012345678"
            // passes through both steps unchanged; "0821..." loses its zero and, already starting
            // with "82", gets no second prefix.
            if (phone.startsWith("0")) {
                phone = phone.substring(1);
            }
            String parentMobileNo = !phone.startsWith("82") ? "82" + phone : phone;
            // Arguments are the birth digits, gender digit, guardian name, normalized number,
            // carrier code, the literal 1 and the child's log id from the previous step; progress
            // stays visible until one of the two callbacks hides it.
            ApiClient.getDefault().diGenerate(
                    birthInput.getText().toString(),
                    genderInput.getText().toString(),
                    parentNameInput.getText().toString(),
                    parentMobileNo,
                    telecomCode,
                    1,
                    idChildNiceAuthLog,
                    new ResponseErrorHandler(JoinStep2ParentActivity.this) {
                        @Override
                        public void onSuccess(Object result) {
                            // The base handler's onSuccess runs first, before the progress
                            // indicator is hidden and the next screen is launched.
                            super.onSuccess(result);
                            hideProgress();
                            // The cast assumes diGenerate delivers an AuthResponse on
                            // success.
                            int idParentNiceAuthLog = ((AuthResponse) result).getIdNiceAuthLog();
                            // Launched through authLauncher rather than startActivity so that the
                            // "close" result from the auth screen comes back to this activity.
                            Intent intent = new Intent(JoinStep2ParentActivity.this, JoinStep2ParentAuthActivity.class);
                            intent.putExtra("callType", callType);
                            intent.putExtra("countryCode", countryCode);
                            intent.putExtra("mobileNo", mobileNo);
                            intent.putExtra("useAgreement", useAgreement);
                            intent.putExtra("infoAgreement", infoAgreement);
                            intent.putExtra("infoSelectAgreement", infoSelectAgreement);
                            intent.putExtra("eventAgreement", eventAgreement);
                            intent.putExtra("idMobileAuth", idMobileAuth);
                            intent.putExtra("idDIAuth", idDiAuth);
                            intent.putExtra("idIPinAuth", idIpinAuth);
                            intent.putExtra("userBirth", userBirth);
                            intent.putExtra("userGender", userGender);
                            intent.putExtra("userName", userName);
                            intent.putExtra("idChildNiceAuthLog", idChildNiceAuthLog);
                            intent.putExtra("idParentNiceAuthLog", idParentNiceAuthLog);
                            // parentMobileNo is the number normalized when the sheet was accepted,
                            // while birth, gender and name below are read from the fields again at
                            // success time.
                            intent.putExtra("parentMobileNo", parentMobileNo);
                            intent.putExtra("parentBirth", birthInput.getText().toString());
                            intent.putExtra("parentGender", genderInput.getText().toString());
                            intent.putExtra("parentUserName", parentNameInput.getText().toString());
                            intent.putExtra("parentTelCode", telecomCode);
                            intent.putExtra("parentUseAgreement", parentUseAgreement);
                            intent.putExtra("parentInfoAgreement", parentInfoAgreement);
                            intent.putExtra("parentInfoSelectAgreement", parentInfoSelectAgreement);
                            intent.putExtra("parentEventAgreement", parentEventAgreement);
                            authLauncher.launch(intent);
                        }

                        @Override
                        public void onError(int code, String message, Response response) {
                            // Only the progress indicator is cleared here; the inputs stay filled
                            // so the guardian can correct them and confirm again.
                            super.onError(code, message, response);
                            hideProgress();
                        }
                    });
        });
        sheet.setCancelable(true);
        sheet.show();
    }

    private void updateConfirmButtonState() {
        // Requires a non-blank phone, a chosen carrier, a non-blank name, exactly six birth
        // characters and exactly one gender character after trimming; for example birth "900101"
        // with gender "1" passes, while "90010" or an empty gender keeps the button disabled.
        boolean isEnabled = parentPhoneInput.getText().toString().trim().length() != 0
                && telecomCode != 0
                && parentNameInput.getText().toString().trim().length() != 0
                && birthInput.getText().toString().trim().length() == 6
                && genderInput.getText().toString().trim().length() == 1;
        // Enabled state is kept on the view itself, so the Done action on the gender field can
        // check confirmButton.isEnabled() instead of repeating these checks.
        if (isEnabled) {
            confirmButton.setEnabled(true);
            confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
            confirmButton.setBackgroundResource(R.drawable.bg_submit_enabled);
        } else {
            confirmButton.setEnabled(false);
            confirmButton.setTextColor(Color.parseColor("#AAAAAA"));
            confirmButton.setBackgroundResource(R.drawable.bg_submit_disabled);
        }
    }

    private void applyTexts() {
        // Each string is looked up by key with the Korean text as fallback, and the style letter
        // is applied afterwards to the same view.
        descriptionText.setText(getLocalizedText("104013009", "만 14세 미만 회원가입을 위하여\n법정대리인(부모님) 동의 절차를\n완료해주세요"));
        phoneLabel.setText(getLocalizedText("104013010", "법정대리인 전화번호"));
        parentPhoneInput.setHint(getLocalizedText("104013011", "법정대리인 전화번호 입력"));
        telecomLabel.setText(getLocalizedText("104013012", "통신사"));
        telecomValue.setText(getLocalizedText("104013013", "통신사 선택"));
        nameLabel.setText(getLocalizedText("104013014", "법정대리인 이름"));
        parentNameInput.setHint(getLocalizedText("104013015", "법정대리인 이름을 입력하세요"));
        birthLabel.setText(getLocalizedText("104013016", "법정대리인 주민등록번호"));
        confirmButton.setText(getLocalizedText("104013017", "법정대리인 본인인증 진행하기"));

        setTextViewText(descriptionText, "B");
        setTextViewText(phoneLabel, "R");
        setEditText(parentPhoneInput, "R");
        setTextViewText(telecomLabel, "R");
        setTextViewText(telecomValue, "R");
        setTextViewText(nameLabel, "R");
        setEditText(parentNameInput, "R");
        setTextViewText(birthLabel, "R");
        setTextViewText(confirmButton, "M");
    }

    /**
     * Both buttons get a handler: the stay button's handler is empty, and the quit button calls
     * logoutToLogin, which matches the warning that the auth data gathered so far is reset.
     */
    private void showExitDialog() {
        BottomSheetDialogs.showConfirmSheet(
                this,
                getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003003", "가입 계속할래요"),
                v -> {},
                getLocalizedText("104003004", "그만둘래요"),
                v -> logoutToLogin()
        );
    }

    /**
     * System back only finishes this screen, with no exit sheet and no result, unlike the
     * on-screen back button, which goes through showExitDialog.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_step2_parent);

        findViewById(R.id.backButton).setOnClickListener(v -> showExitDialog());

        descriptionText = findViewById(R.id.descriptionText);
        scrollView = findViewById(R.id.scrollView);
        phoneLayout = findViewById(R.id.phoneLayout);
        phoneLabel = findViewById(R.id.phoneLabel);
        parentPhoneInput = findViewById(R.id.parentPhoneInput);
        // The listener reads phoneHelpLayout, which is assigned a few lines later; it works
        // because focus changes only happen after onCreate has finished assigning the views.
        parentPhoneInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                phoneLayout.setBackgroundResource(R.drawable.bg_phone_input_focused);
                phoneLayout.setElevation(UiHelper.dpToPx(JoinStep2ParentActivity.this, 5.0f));
                phoneLabel.setTextColor(Color.parseColor("#3B61E0"));
                phoneHelpLayout.setVisibility(View.VISIBLE);
                // After 300 ms the scroll view animates over 350 ms until the top of the phone box
                // is at its top edge; the name and birth fields use the same pattern with their
                // own layouts.
                scrollView.postDelayed(() -> ObjectAnimator.ofInt(scrollView, "scrollY", phoneLayout.getTop()).setDuration(350).start(), 300);
            } else {
                phoneLayout.setBackgroundResource(R.drawable.bg_input_normal);
                phoneLayout.setElevation(0.0f);
                phoneLabel.setTextColor(Color.parseColor("#8B8B8B"));
                phoneHelpLayout.setVisibility(View.GONE);
            }
        });
        parentPhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        phoneHelpLayout = findViewById(R.id.phoneHelpLayout);
        // setText("") fires the text watcher, so clearing the phone also disables the confirm
        // button.
        findViewById(R.id.clearPhoneButton).setOnClickListener(v -> parentPhoneInput.setText(""));

        telecomLayout = findViewById(R.id.telecomLayout);
        // Like the phone focus listener, this click handler uses telecomLabel, telecomValue and
        // telecomArrow, which are bound just below it; it relies on clicks arriving only after
        // onCreate has returned.
        telecomLayout.setOnClickListener(v -> {
            // Clearing focus on the other fields resets their highlighted styling while the
            // carrier box is shown as the active one.
            parentNameInput.clearFocus();
            birthInput.clearFocus();
            genderInput.clearFocus();
            telecomLayout.setBackgroundResource(R.drawable.bg_phone_input_focused);
            telecomLayout.setElevation(UiHelper.dpToPx(JoinStep2ParentActivity.this, 5.0f));
            telecomLabel.setTextColor(Color.parseColor("#3B61E0"));
            telecomValue.setTextColor(Color.parseColor("#242424"));
            telecomArrow.setBackgroundResource(R.drawable.ic_picker_arrow_up);
            // The current telecomCode is handed to the picker; 0 on the first open means no
            // carrier is selected yet.
            CarrierPickerDialog dialog = new CarrierPickerDialog(JoinStep2ParentActivity.this, telecomCode);
            dialog.setSelectionListener((code, carrierName) -> {
                telecomCode = code;
                telecomValue.setText(carrierName);
                telecomValue.setTextColor(Color.parseColor("#242424"));
                updateConfirmButtonState();
                // The delay lets the picker close before the name field takes focus and the soft
                // keyboard is shown.
                new Handler().postDelayed(() -> {
                    parentNameInput.requestFocus();
                    ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(parentNameInput, 0);
                }, 300);
            });
            dialog.setOnDismissListener(dialogInterface -> {
                telecomLayout.setBackgroundResource(R.drawable.bg_input_normal);
                telecomLayout.setElevation(0.0f);
                telecomLabel.setTextColor(Color.parseColor("#8B8B8B"));
                telecomArrow.setBackgroundResource(R.drawable.ic_picker_arrow_down);
                // A chosen carrier keeps its dark text colour, while the unselected placeholder
                // goes back to grey.
                if (telecomCode != 0) {
                    telecomValue.setTextColor(Color.parseColor("#242424"));
                } else {
                    telecomValue.setTextColor(Color.parseColor("#96999E"));
                }
            });
            dialog.setCancelable(true);
            dialog.show();
        });
        telecomLabel = findViewById(R.id.telecomLabel);
        telecomValue = findViewById(R.id.telecomValue);
        telecomArrow = findViewById(R.id.telecomArrow);

        nameLayout = findViewById(R.id.nameLayout);
        nameLabel = findViewById(R.id.nameLabel);
        parentNameInput = findViewById(R.id.parentNameInput);
        parentNameInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                nameLayout.setBackgroundResource(R.drawable.bg_phone_input_focused);
                nameLayout.setElevation(UiHelper.dpToPx(JoinStep2ParentActivity.this, 5.0f));
                nameLabel.setTextColor(Color.parseColor("#3B61E0"));
                nameClearLayout.setVisibility(View.VISIBLE);
                scrollView.postDelayed(() -> ObjectAnimator.ofInt(scrollView, "scrollY", nameLayout.getTop()).setDuration(350).start(), 300);
            } else {
                nameLayout.setBackgroundResource(R.drawable.bg_input_normal);
                nameLayout.setElevation(0.0f);
                nameLabel.setTextColor(Color.parseColor("#8B8B8B"));
                nameClearLayout.setVisibility(View.GONE);
            }
        });
        parentNameInput.addTextChangedListener(new TextWatcher() {
            // Text before each edit, saved so afterTextChanged can restore it when the new text is
            // rejected.
            String previousText = "";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reverts input that contains characters other than Hangul, Latin letters and a few name symbols
                if (parentNameInput.getText().toString().length() > 0) {
                    String pattern = "^[가-힣ㄱ-ㅎㅏ-ㅣa-zA-Z\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$";
                    if (!Pattern.compile(pattern).matcher(s).matches()) {
                        parentNameInput.setText(previousText);
                        parentNameInput.setSelection(parentNameInput.getText().toString().length());
                    }
                }
            }
        });
        nameClearLayout = findViewById(R.id.nameClearLayout);
        findViewById(R.id.clearNameButton).setOnClickListener(v -> parentNameInput.setText(""));

        birthLayout = findViewById(R.id.birthLayout);
        birthLabel = findViewById(R.id.birthLabel);
        birthInput = findViewById(R.id.birthInput);
        birthInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                birthLayout.setBackgroundResource(R.drawable.bg_phone_input_focused);
                birthLayout.setElevation(UiHelper.dpToPx(JoinStep2ParentActivity.this, 5.0f));
                birthLabel.setTextColor(Color.parseColor("#3B61E0"));
                scrollView.postDelayed(() -> ObjectAnimator.ofInt(scrollView, "scrollY", birthLayout.getTop()).setDuration(350).start(), 300);
            } else {
                birthLayout.setBackgroundResource(R.drawable.bg_input_normal);
                birthLayout.setElevation(0.0f);
                birthLabel.setTextColor(Color.parseColor("#8B8B8B"));
            }
        });
        birthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButtonState();
                // onTextChanged fires after the new text is in the field, so reaching six
                // characters moves input to the gender field; for example typing the sixth digit
                // of "900101" jumps straight there.
                if (birthInput.getText().toString().length() == 6) {
                    genderInput.requestFocus();
                    genderInput.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        genderInput = findViewById(R.id.genderInput);
        // The gender field has no box of its own, so its focus styles and scrolls birthLayout, the
        // same as the birth field.
        genderInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                birthLayout.setBackgroundResource(R.drawable.bg_phone_input_focused);
                birthLayout.setElevation(UiHelper.dpToPx(JoinStep2ParentActivity.this, 5.0f));
                birthLabel.setTextColor(Color.parseColor("#3B61E0"));
                scrollView.postDelayed(() -> ObjectAnimator.ofInt(scrollView, "scrollY", birthLayout.getTop()).setDuration(350).start(), 300);
            } else {
                birthLayout.setBackgroundResource(R.drawable.bg_input_normal);
                birthLayout.setElevation(0.0f);
                birthLabel.setTextColor(Color.parseColor("#8B8B8B"));
            }
        });
        genderInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButtonState();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        // Done submits only when every check in updateConfirmButtonState passes; returning false
        // leaves the keyboard's default Done handling in place.
        genderInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE && confirmButton.isEnabled()) {
                confirmButton.callOnClick();
            }
            return false;
        });

        spacerView = findViewById(R.id.spacerView);
        confirmButton = findViewById(R.id.confirmButton);
        // Focus on the phone field is not cleared here, only on the name, birth and gender fields.
        confirmButton.setOnClickListener(v -> {
            parentNameInput.clearFocus();
            birthInput.clearFocus();
            genderInput.clearFocus();
            showAuthConfirmDialog();
        });

        phoneLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        telecomLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        nameLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        birthLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        Intent intent = getIntent();
        callType = intent.getStringExtra("callType");
        countryCode = intent.getStringExtra("countryCode");
        mobileNo = intent.getStringExtra("mobileNo");
        // The terms flags default to agreed for use and info and to not agreed for the optional
        // terms, and the id extras default to 0, when the caller leaves them out.
        useAgreement = intent.getBooleanExtra("useAgreement", true);
        infoAgreement = intent.getBooleanExtra("infoAgreement", true);
        infoSelectAgreement = intent.getBooleanExtra("infoSelectAgreement", false);
        eventAgreement = intent.getBooleanExtra("eventAgreement", false);
        idMobileAuth = intent.getIntExtra("idMobileAuth", 0);
        idDiAuth = intent.getIntExtra("idDIAuth", 0);
        idIpinAuth = intent.getIntExtra("idIPinAuth", 0);
        userBirth = intent.getStringExtra("userBirth");
        userGender = intent.getStringExtra("userGender");
        userName = intent.getStringExtra("userName");
        idChildNiceAuthLog = intent.getIntExtra("idChildNiceAuthLog", 0);

        // The phone help and name clear rows are hidden until their fields gain focus.
        phoneHelpLayout.setVisibility(View.GONE);
        nameClearLayout.setVisibility(View.GONE);

        // Running the check once here disables the button on a fresh screen, since every field is
        // empty and telecomCode is 0.
        updateConfirmButtonState();
        applyTexts();

        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    // While the keyboard is up, the spacer height is set to the name box's top
                    // minus 44 dp, which gives the scroll view room so the focused box can scroll
                    // toward the top, and the confirm button is hidden.
                    ViewGroup.LayoutParams params = spacerView.getLayoutParams();
                    params.height = nameLayout.getTop() - UiHelper.dpToPx(JoinStep2ParentActivity.this, 44.0f);
                    spacerView.setLayoutParams(params);
                    confirmButton.setVisibility(View.GONE);
                    spacerView.setVisibility(View.VISIBLE);
                } else {
                    // Clearing focus when the keyboard hides resets the name, birth and gender box
                    // styling; the confirm button comes back 300 ms later.
                    parentNameInput.clearFocus();
                    birthInput.clearFocus();
                    genderInput.clearFocus();
                    spacerView.setVisibility(View.GONE);
                    new Handler().postDelayed(() -> confirmButton.setVisibility(View.VISIBLE), 300);
                }
            }
        });
    }
}
