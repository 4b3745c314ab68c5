/*
 * Collects a phone number, carrier, name, six-digit birth date and one further digit, then asks
 * the backend to send a verification code and moves on to the code-entry page. Each field is wired
 * in the constructor with focus styling, input filtering and a call to updateSubmitState, which
 * enables the submit button only once the required fields are filled. Submitting runs
 * requestVerification. On success it pushes an AuthCodeView onto the shared ViewFlipper with the
 * same entered values. The back button pops this page off that same flipper.
 */
package com.brivetro.ticketn.activity.mypage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.CarrierPickerDialog;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import app.callback.VisibilityCallback;
import auth.AuthResponse;
import listeners.CarrierSelectListener;
import retrofit2.Response;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Lives as one child page of a ViewFlipper; the constructor's listeners read fields assigned
 * further down, which works because they only fire after construction has finished.
 */
public class PhoneVerifyPage extends TicketView {

    private ViewFlipper flipper;
    private TextView title;
    private ScrollView scrollView;
    private TextView countryLabel;
    private LinearLayout phoneBox;
    private TextView phoneLabel;
    private EditText phoneInput;
    private LinearLayout phoneHelp;
    private LinearLayout carrierBox;
    private TextView carrierTitle;
    private TextView carrierValue;
    private ImageView carrierArrow;
    private LinearLayout nameBox;
    private TextView nameLabel;
    private EditText nameInput;
    private LinearLayout nameHelp;
    private LinearLayout birthBox;
    private TextView birthLabel;
    private EditText birthInput;
    private EditText genderInput;
    private View keyboardPanel;
    private TextView submitButton;
    /**
     * Passed through unchanged to the backend call and to the next page.
     */
    private int authType;

    /**
     * Zero means no carrier has been picked yet; updateSubmitState and the dialog's dismiss
     * styling both treat it that way.
     */
    private int carrierIndex = 0;
    /**
     * Never reassigned in this class, so every request is prefixed with 82 and the country label
     * is set to match.
     */
    private String countryCodeValue = "82";

    /**
     * Inflates the layout, then binds each field's listeners in screen order, and finally applies
     * shadows, fixed country text, initial button state, localized labels and keyboard handling.
     */
    public PhoneVerifyPage(Context context, final ViewFlipper flipper, int authType) {
        super(context);
        this.flipper = flipper;
        this.authType = authType;
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_phone_verify, null);
        addView(root);
        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_out));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.activity_in));
                flipper.showPrevious();
                // showPrevious runs first so the earlier page is on screen, then the last child is
                // removed; this assumes this page is the flipper's last child.
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        title = findViewById(R.id.title);
        scrollView = findViewById(R.id.scroll);

        /* 국가코드 */
        countryLabel = findViewById(R.id.label_country);
        TextView countryCode = findViewById(R.id.text_country);
        phoneBox = findViewById(R.id.phone_box);
        phoneLabel = findViewById(R.id.label_phone);
        TextView phoneCode = findViewById(R.id.phone_code);
        phoneInput = findViewById(R.id.input_phone);
        // The mask also caps input at 13 characters, so a number like 01012345678 displays as 010
        // 1234 5678.
        phoneInput.addTextChangedListener(new MaskTextWatcher(phoneInput, "### #### ####"));
        phoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                // Gaining focus highlights the box and shows the help row; after 300 ms the scroll
                // view animates so the box's top edge is at the top of the visible area. Losing
                // focus restores the grey style.
                if (b) {
                    phoneBox.setBackgroundResource(R.drawable.shape_box_gray_e8e9eb);
                    phoneBox.setElevation(UiHelper.dpToPx(getContext(), 5));
                    phoneLabel.setTextColor(Color.parseColor("#3B61E0"));
                    phoneHelp.setVisibility(VISIBLE);
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator.ofInt(scrollView, "scrollY", phoneBox.getTop()).setDuration(350).start();
                        }
                    }, 300);
                } else {
                    phoneBox.setBackgroundResource(R.drawable.shape_box_gray_82_f5f6f7);
                    phoneBox.setElevation(0);
                    phoneLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    phoneHelp.setVisibility(GONE);
                }
            }
        });
        // Assigned after the focus listener above that uses it, which is fine because focus
        // changes can only happen later.
        phoneHelp = findViewById(R.id.phone_help);
        findViewById(R.id.delete_text).setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                phoneInput.setText("");
            }
        });

        /* 통신사 */
        carrierBox = findViewById(R.id.carrier_box);
        // The carrier box is not an input, so clearing every field's focus here triggers their
        // focus-lost styling before the picker opens.
        carrierBox.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View v) {
                phoneInput.clearFocus();
                nameInput.clearFocus();
                birthInput.clearFocus();
                genderInput.clearFocus();
                carrierBox.setBackgroundResource(R.drawable.shape_box_gray_e8e9eb);
                carrierBox.setElevation(UiHelper.dpToPx(getContext(), 5));
                carrierTitle.setTextColor(Color.parseColor("#3B61E0"));
                carrierValue.setTextColor(Color.parseColor("#242424"));
                carrierArrow.setBackgroundResource(R.drawable.icon_arrow_blue);
                // The dialog is opened with the current index so a previous choice stays selected.
                CarrierPickerDialog carrierPickerDialog = new CarrierPickerDialog(getContext(), carrierIndex);
                carrierPickerDialog.setSelectionListener(new CarrierSelectListener() {
                    @Override
                    public void onCarrierSelected(int index, String text) {
                        // Storing the index before updateSubmitState matters, since the button
                        // state depends on carrierIndex being non-zero.
                        carrierIndex = index;
                        carrierValue.setText(text);
                        carrierValue.setTextColor(Color.parseColor("#242424"));
                        updateSubmitState();
                        // After 300 ms focus jumps to the name field and the soft keyboard is
                        // requested for it, moving the user straight to the next step.
                        new Handler().postDelayed(new Runnable() {
                            @Override public void run() {
                                nameInput.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(nameInput, 0);
                            }
                        }, 300);
                    }
                });
                // Runs on both a selection and a cancel, so the highlighted styling is always
                // undone; the value text stays grey while index 0 means nothing is chosen.
                carrierPickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        carrierBox.setBackgroundResource(R.drawable.shape_box_gray_82_f5f6f7);
                        carrierBox.setElevation(0);
                        carrierTitle.setTextColor(Color.parseColor("#8B8B8B"));
                        carrierArrow.setBackgroundResource(R.drawable.icon_arrow_gray);
                        if (carrierIndex != 0) {
                            carrierValue.setTextColor(Color.parseColor("#242424"));
                        } else {
                            carrierValue.setTextColor(Color.parseColor("#96999E"));
                        }
                    }
                });
                carrierPickerDialog.setCancelable(true);
                carrierPickerDialog.show();
            }
        });
        carrierTitle = findViewById(R.id.label_carrier);
        carrierValue = findViewById(R.id.text_carrier);
        carrierArrow = findViewById(R.id.arrow);

        /* 이름 */
        nameBox = findViewById(R.id.name_box);
        nameLabel = findViewById(R.id.label_name);
        nameInput = findViewById(R.id.input_name);
        nameInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    nameBox.setBackgroundResource(R.drawable.shape_box_gray_e8e9eb);
                    nameBox.setElevation(UiHelper.dpToPx(getContext(), 5));
                    nameLabel.setTextColor(Color.parseColor("#3B61E0"));
                    nameHelp.setVisibility(VISIBLE);
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator.ofInt(scrollView, "scrollY", nameBox.getTop()).setDuration(350).start();
                        }
                    }, 300);
                } else {
                    nameBox.setBackgroundResource(R.drawable.shape_box_gray_82_f5f6f7);
                    nameBox.setElevation(0);
                    nameLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    nameHelp.setVisibility(GONE);
                }
            }
        });
        // Rejects any edit that leaves text outside the allowed character set by restoring the
        // text captured just before the change.
        nameInput.addTextChangedListener(new TextWatcher() {
            String oldStr = "";
            // Saved on every change so afterTextChanged has the last accepted value to fall back
            // to.
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldStr = s.toString();
            }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }
            @Override public void afterTextChanged(Editable s) {
                // Empty text is always accepted, so clearing the field with the delete button is
                // never reverted.
                if (nameInput.getText().toString().length() > 0) {
                    // Allows Hangul syllables and jamo, Latin letters and a few extra listed code
                    // points; spaces and digits are not in the class, so typing one is undone.
                    String ps = "^[가-힣ㄱ-ㅎㅏ-ㅣa-zA-Z\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$";
                    Pattern pattern = Pattern.compile(ps);
                    Matcher matcher = pattern.matcher(s);
                    if (!matcher.matches()) {
                        // setText fires this watcher again, but the restored text already passed
                        // the check, so it stops after one extra round; the cursor is then moved
                        // to the end.
                        nameInput.setText(oldStr);
                        nameInput.setSelection(nameInput.getText().toString().length());
                    }
                }
            }
        });
        nameHelp = findViewById(R.id.name_help);
        findViewById(R.id.delete_name).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
            }
        });

        /* 생년월일 */
        birthBox = findViewById(R.id.birth_box);
        birthLabel = findViewById(R.id.label_birth);
        birthInput = findViewById(R.id.input_birth);
        birthInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    birthBox.setBackgroundResource(R.drawable.shape_box_gray_e8e9eb);
                    birthBox.setElevation(UiHelper.dpToPx(getContext(), 5));
                    birthLabel.setTextColor(Color.parseColor("#3B61E0"));
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator.ofInt(scrollView, "scrollY", birthBox.getTop()).setDuration(350).start();
                        }
                    }, 300);
                } else {
                    birthBox.setBackgroundResource(R.drawable.shape_box_gray_82_f5f6f7);
                    birthBox.setElevation(0);
                    birthLabel.setTextColor(Color.parseColor("#8B8B8B"));
                }
            }
        });
        birthInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
                // Once six digits are in, focus moves to the single-digit field that shares the
                // birth box, so the seven characters can be typed in one go.
                if (birthInput.getText().toString().length() == 6) {
                    genderInput.requestFocus();
                    genderInput.setCursorVisible(true);
                }
            }
            @Override public void afterTextChanged(Editable s) { }
        });

        /* 첫자리 */
        genderInput = findViewById(R.id.input_box_3);
        genderInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean b) {
                if (b) {
                    // Uses the same birth box styling as the birth field, so the box stays
                    // highlighted while moving between the two inputs.
                    birthBox.setBackgroundResource(R.drawable.shape_box_gray_e8e9eb);
                    birthBox.setElevation(UiHelper.dpToPx(getContext(), 5));
                    birthLabel.setTextColor(Color.parseColor("#3B61E0"));
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator.ofInt(scrollView, "scrollY", birthBox.getTop()).setDuration(350).start();
                        }
                    }, 300);
                } else {
                    birthBox.setBackgroundResource(R.drawable.shape_box_gray_82_f5f6f7);
                    birthBox.setElevation(0);
                    birthLabel.setTextColor(Color.parseColor("#8B8B8B"));
                }
            }
        });
        genderInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }
            @Override public void afterTextChanged(Editable s) { }
        });
        // The keyboard's Done action acts like tapping submit, but only when the button is
        // enabled.
        genderInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (submitButton.isEnabled()) {
                        submitButton.callOnClick();
                    }
                }
                // Returning false leaves the action unconsumed, so the default Done handling still
                // runs.
                return false;
            }
        });

        keyboardPanel = findViewById(R.id.keyboard_panel);

        /* 완료 */
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first resets every box's highlight before the loading state
                // appears.
                phoneInput.clearFocus();
                nameInput.clearFocus();
                birthInput.clearFocus();
                genderInput.clearFocus();
                requestVerification();
            }
        });

        /* Shape Shadow Color */
        phoneBox.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        nameBox.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        carrierBox.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        birthBox.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        countryCode.setText("+82 (대한민국, Republic of Korea)");
        phoneCode.setText("(+82) ");
        phoneHelp.setVisibility(GONE);
        nameHelp.setVisibility(GONE);
        // Run once here so the button starts disabled, since no carrier or name has been entered
        // yet.
        updateSubmitState();
        bindTexts();

        // While the keyboard is up the submit button is hidden and a spacer panel is shown
        // instead.
        setKeyboardVisibilityListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    ViewGroup.LayoutParams params = keyboardPanel.getLayoutParams();
                    int scrollH = scrollView.getHeight();
                    // The spacer height is the birth box's top minus the scroll view height minus
                    // 174 dp, converted to pixels.
                    params.height = birthBox.getTop() - scrollH - UiHelper.dpToPx(getContext(), 174);
                    keyboardPanel.setLayoutParams(params);
                    submitButton.setVisibility(GONE);
                    keyboardPanel.setVisibility(VISIBLE);
                } else {
                    phoneInput.clearFocus();
                    nameInput.clearFocus();
                    birthInput.clearFocus();
                    genderInput.clearFocus();
                    keyboardPanel.setVisibility(GONE);
                    // When the keyboard closes, all fields lose focus and the spacer goes away at
                    // once; the button comes back 300 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitButton.setVisibility(VISIBLE);
                        }
                    }, 300);
                }
            }
        });
    }

    /**
     * Shows the loading state, builds the international number and calls diGenerate; both the
     * success and error callbacks hide the loading state again.
     */
    private void requestVerification() {
        showLoading();

        // Removes the mask's spaces, so 010 1234 5678 becomes 01012345678.
        String phoneNumber = phoneInput.getText().toString().replace(" ", "");
        // drop the domestic leading zero before prefixing the country code
        if (phoneNumber.startsWith("0")) {
            phoneNumber = phoneNumber.substring(1);
        }
        // With the leading zero dropped, 01012345678 becomes 821012345678; a number without a
        // leading zero is only prefixed.
        String mobile = countryCodeValue + phoneNumber;
        ApiClient.getDefault().diGenerate(birthInput.getText().toString(), genderInput.getText().toString(), nameInput.getText().toString(), mobile, carrierIndex, authType, 0, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object responseData) {
                super.onSuccess(responseData);
                PhoneVerifyPage.this.hideLoading();
                AuthResponse authResponse = (AuthResponse) responseData;
                int authId = authResponse.getIdNiceAuthLog();
                // The next page gets the country code and the local number separately, with spaces
                // removed but the leading zero kept, plus the id from the response and the same
                // entered fields.
                AuthCodeView authCodeView = new AuthCodeView(PhoneVerifyPage.this.getContext(), flipper, authType, countryCodeValue, phoneInput.getText().toString().replace(" ", ""), authId, birthInput.getText().toString(), genderInput.getText().toString(), nameInput.getText().toString(), carrierIndex);
                flipper.addView(authCodeView);
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(PhoneVerifyPage.this.getContext(), R.anim.dialog_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(PhoneVerifyPage.this.getContext(), R.anim.dialog_in));
                // The new page was added after this one, so showNext moves to it; the same
                // animation is used for both the incoming and outgoing sides.
                flipper.showNext();
            }

            @Override
            public void onError(int errorCode, String responseBody, Response response) {
                super.onError(errorCode, responseBody, response);
                // The parent handler runs first, then the loading state is cleared so the form can
                // be submitted again.
                PhoneVerifyPage.this.hideLoading();
            }
        });
    }

    /**
     * Enabled only when a carrier other than index 0 is chosen, the trimmed name is not empty, the
     * trimmed birth text is exactly 6 characters and the trimmed next field exactly 1. The phone
     * field is not part of this check. Each watcher calls this after every change.
     */
    private void updateSubmitState() {
        if (carrierIndex != 0 && nameInput.getText().toString().trim().length() != 0 && birthInput.getText().toString().trim().length() == 6 && genderInput.getText().toString().trim().length() == 1) {
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.parseColor("#FFFFFF"));
            submitButton.setBackgroundResource(R.drawable.shape_button_blue_3b61e0);
        } else {
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.parseColor("#AAAAAA"));
            submitButton.setBackgroundResource(R.drawable.shape_box_gray_d9dadd);
        }
    }

    /**
     * Each label gets text looked up by key, with the given Korean string as a fallback, and then
     * a font weight code.
     */
    private void bindTexts() {
        title.setText(getLocalizedText("104006006", "휴대전화 본인인증을 위하여\n정보를 입력해주세요"));
        countryLabel.setText(getLocalizedText("104006007", "국가코드"));
        phoneLabel.setText(getLocalizedText("104006008", "전화번호"));
        carrierTitle.setText(getLocalizedText("104006009", "통신사"));
        carrierValue.setText(getLocalizedText("104006010", "사용중인 통신사 선택"));
        nameLabel.setText(getLocalizedText("104006011", "이름"));
        nameInput.setHint(getLocalizedText("104006012", "이름 입력"));
        birthLabel.setText(getLocalizedText("104006013", "주민등록번호 앞 7자리"));
        submitButton.setText(getLocalizedText("104006014", "본인인증하기"));

        applyTextFont(title, "B");
        applyTextFont(countryLabel, "R");
        applyTextFont(phoneLabel, "R");
        applyTextFont(carrierTitle, "R");
        applyTextFont(carrierValue, "R");
        applyTextFont(nameLabel, "R");
        applyTextFont(nameInput, "R");
        applyTextFont(birthLabel, "R");
        applyTextFont(submitButton, "M");
    }

    /**
     * Inserts the mask's literal characters as the user types, so every position that is not # in
     * the mask holds its fixed character.
     */
    public class MaskTextWatcher implements TextWatcher {
        private String mask;
        private EditText maskedInput;

        public MaskTextWatcher(EditText editText, String mask) {
            this.maskedInput = editText;
            this.mask = mask;
            int lengthOfMask = mask.length();
            // Replaces any filters already on the field with a length limit equal to the mask
            // length; matchesMask depends on this, because it indexes the mask by input position.
            maskedInput.setFilters(new InputFilter[] {new InputFilter.LengthFilter(lengthOfMask)});
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            StringBuilder formattedInput = new StringBuilder(s);

            // Only insertions are reformatted, so deleting never re-adds separators and a trailing
            // space can remain after a backspace.
            if (count > 0) {
                if (!matchesMask(formattedInput.toString())) {
                    // The length is read again on each pass, so inserted separators are included.
                    // Typing 0101 reaches i = 3, where the mask has a space and the input has 1; a
                    // space is inserted there, giving 010 1.
                    for (int i = 0; i < formattedInput.length() && i < mask.length(); i++) {
                        if ((mask.charAt(i) != '#') && (mask.charAt(i) != formattedInput.charAt(i))) {
                            formattedInput.insert(i, mask.charAt(i));
                        }
                    }

                    // setText fires this watcher again, but the new text already matches the mask,
                    // so no further rewrite happens; the cursor is moved to the end.
                    maskedInput.setText(formattedInput);
                    maskedInput.setSelection(maskedInput.getText().length());
                }
            }
            // Runs on every phone edit, including deletions.
            updateSubmitState();
        }

        /**
         * Compares position by position only up to the input's length, so a partial entry such as
         * 010 12 counts as matching.
         */
        private boolean matchesMask(String input) {
            for (int i = 0; i < input.length(); i++) {
                char maskChar = mask.charAt(i);
                if (maskChar == '#') continue; // # means 'anything'
                if (maskChar != input.charAt(i)) return false;
            }
            return true;
        }

        public void beforeTextChanged(CharSequence s, int start, int deleted, int inserted) {}

        public void afterTextChanged(Editable s) {}
    }
}
