/*
 * Collects a country code and a phone number and requests an authentication code from the server
 * for the auth type the caller passed. On success it pushes a PhoneChangeView carrying the number
 * and the returned auth id. The countryCode string is shared state: the picker sheet sets it,
 * updateSubmitButton and the dismiss listener read it, and submitPhoneNumber joins it to the
 * number. Picking a country and typing both re-run updateSubmitButton. The picker opens by itself
 * shortly after construction, and listeners drive the focus styling, the clear button and hiding
 * submit while the keyboard is up.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.CountrySelectSheet;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import country.CountryCode;
import auth.AuthNumberResponse;
import listeners.CountryCodeListener;
import app.callback.VisibilityCallback;

public class PhoneVerificationView extends TicketView {

    /**
     * Stays 0 until a code request succeeds; it then holds the server's auth id, which is passed
     * to the next page.
     */
    private int authId = 0;
    /**
     * Passed in by the caller, sent with the code request and forwarded unchanged to
     * PhoneChangeView.
     */
    private int authType;

    private ViewFlipper flipper;

    private TextView titleText;
    private LinearLayout countryCodeLayout;
    private TextView countryLabel;
    private TextView countryCodeText;
    private ImageView countryArrow;
    private LinearLayout phoneLayout;
    private TextView phoneLabel;
    private TextView countryCodePrefix;
    private EditText phoneInput;
    private LinearLayout inputClearLayout;
    private TextView submitButton;

    /**
     * Empty means no country has been picked yet; the submit check and the dismiss styling test
     * its length.
     */
    private String countryCode = "";
    /**
     * Set together with countryCode in the picker callback; submitPhoneNumber reads its names for
     * the next page.
     */
    private CountryCode selectedCountry;

    public PhoneVerificationView(Context context, ViewFlipper viewFlipper, int type) {
        super(context);

        this.flipper = viewFlipper;
        this.authType = type;

        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_phone_verification, null);
        this.addView(root);

        View backButton = findViewById(R.id.buttonPhoneBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_left));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_right));
                viewFlipper.showPrevious();
                viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
            }
        });

        titleText = findViewById(R.id.guideText);

        countryCodeLayout = findViewById(R.id.layoutCountryCode);
        // Tapping the country block first takes focus from the phone field, so only one block
        // shows the focused style. It then opens the picker preselected with the current code.
        countryCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.clearFocus();
                countryCodeLayout.setBackgroundResource(R.drawable.bg_phone_input_focused);
                countryCodeLayout.setElevation(UiHelper.dpToPx(getContext(), 5.0F));
                countryLabel.setTextColor(Color.parseColor("#3B61E0"));
                countryCodeText.setTextColor(Color.parseColor("#242424"));
                countryArrow.setBackgroundResource(R.drawable.ic_picker_arrow_up);

                CountrySelectSheet countrySelectSheet = new CountrySelectSheet(getContext(), countryCode, null, true);
                countrySelectSheet.setCountrySelectListener(new CountryCodeListener() {
                    @Override
                    public void onCountrySelected(CountryCode countryCode) {
                        // The qualified field access is needed because the callback parameter
                        // shadows the countryCode field.
                        PhoneVerificationView.this.countryCode = countryCode.getCode();
                        PhoneVerificationView.this.selectedCountry = countryCode;
                        // Example: code "44" with a null Korean name and name "United Kingdom"
                        // gives "+44 (, United Kingdom)".
                        countryCodeText.setText(String.format("+%s (%s, %s)",
                                countryCode.getCode(),
                                countryCode.getKorName() == null ? "" : countryCode.getKorName(),
                                countryCode.getName()));
                        countryCodeText.setTextColor(Color.parseColor("#242424"));
                        // A code of "0" leaves the prefix blank; any other code shows it, e.g.
                        // "(+44) ".
                        if (!PhoneVerificationView.this.countryCode.equals("0")) {
                            countryCodePrefix.setText(String.format("(+%s) ", PhoneVerificationView.this.countryCode));
                        }
                        else {
                            countryCodePrefix.setText("");
                        }
                        updateSubmitButton();
                    }
                });
                // Dismissal restores the unfocused style. If the sheet closes without a pick, the
                // code text keeps the grey placeholder colour.
                countrySelectSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        countryCodeLayout.setBackgroundResource(R.drawable.bg_input_normal);
                        countryCodeLayout.setElevation(0);
                        countryLabel.setTextColor(Color.parseColor("#8B8B8B"));
                        countryArrow.setBackgroundResource(R.drawable.ic_picker_arrow_down);
                        if (countryCode.length() > 0) {
                            countryCodeText.setTextColor(Color.parseColor("#242424"));
                        }
                        else {
                            countryCodeText.setTextColor(Color.parseColor("#96999E"));
                        }
                    }
                });
                countrySelectSheet.setCancelable(true);
                countrySelectSheet.show();
            }
        });

        // These views are looked up after the click listener that uses them is set. That works
        // because the listener first runs on the delayed click at the end of the constructor.
        countryLabel = findViewById(R.id.labelCountryCode);
        countryCodeText = findViewById(R.id.textCountryCode);
        countryArrow = findViewById(R.id.imageCountryCode);

        phoneLayout = findViewById(R.id.layoutPhone);
        phoneLabel = findViewById(R.id.labelPhone);
        countryCodePrefix = findViewById(R.id.textCountryCodePrefix);
        phoneInput = findViewById(R.id.inputPhone);
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The button state is re-evaluated on every text change, including the change made
                // by the clear button.
                updateSubmitButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        phoneInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button is visible only while the phone field has focus.
                if (hasFocus) {
                    phoneLayout.setBackgroundResource(R.drawable.bg_phone_input_focused);
                    phoneLayout.setElevation(UiHelper.dpToPx(getContext(), 5.0F));
                    phoneLabel.setTextColor(Color.parseColor("#3B61E0"));
                    inputClearLayout.setVisibility(View.VISIBLE);
                }
                else {
                    phoneLayout.setBackgroundResource(R.drawable.bg_input_normal);
                    phoneLayout.setElevation(0);
                    phoneLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    inputClearLayout.setVisibility(View.GONE);
                }
            }
        });
        phoneInput.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key triggers submit only when the button is enabled. Returning false
                // leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (submitButton.isEnabled()) {
                        submitButton.callOnClick();
                    }
                }
                return false;
            }
        });

        // Assigned after the focus listener that refers to it; focus changes only happen after the
        // constructor has run.
        inputClearLayout = findViewById(R.id.layoutInputClear);

        View clearButton = findViewById(R.id.buttonClearInput);
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing is ignored while the field is disabled; otherwise emptying it disables
                // submit through the text watcher.
                if (!phoneInput.isEnabled()) {
                    return;
                }
                phoneInput.setText("");
            }
        });

        submitButton = findViewById(R.id.buttonPhoneVerify);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneInput.clearFocus();
                submitPhoneNumber();
            }
        });

        countryCodeLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        phoneLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        inputClearLayout.setVisibility(GONE);

        // Starts disabled because countryCode is still empty.
        updateSubmitButton();
        applyTexts();

        // Submit is hidden while the keyboard is showing. When the keyboard closes, the field
        // loses focus and the button comes back after 300 ms.
        this.setKeyboardVisibilityListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    submitButton.setVisibility(View.GONE);
                }
                else {
                    phoneInput.clearFocus();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitButton.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }
        });

        // Opens the picker automatically by simulating a tap 10 ms after construction, once all
        // views are wired.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                countryCodeLayout.callOnClick();
            }
        }, 10);
    }

    private void submitPhoneNumber() {
        showLoading();

        // A leading zero is dropped before the number is joined to the country code
        String phoneText = phoneInput.getText().toString().replace(" ", "");
        if (phoneText.startsWith("0")) {
            phoneText = phoneText.substring(1);
        }
        // Example: code "44" and input "0 7700 900123" become "07700900123", then "7700900123", so
        // mobile is "447700900123". Only one leading zero is removed.
        String mobile = String.format("%s%s", countryCode, phoneText);

        ApiClient.getDefault().requestMobileAuthCode(mobile, authType, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                hideLoading();

                AuthNumberResponse response = (AuthNumberResponse)result;
                authId = response.getAuthId();

                // Two phone strings are passed: the first exactly as typed, the second with spaces
                // removed but any leading zero kept, unlike the number sent to the server.
                PhoneChangeView changeView = new PhoneChangeView(getContext(), flipper, authType, countryCode,
                        selectedCountry.getName(), selectedCountry.getKorName(), phoneInput.getText().toString(), phoneInput.getText().toString().replace(" ", ""), authId);
                flipper.addView(changeView);

                // Any running animation is cleared before both directions are set to a fade for
                // the transition to the new page.
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));
                flipper.showNext();
            }

            @Override
            public void onError(int code, String message, retrofit2.Response error) {
                // On error the user stays on this page with the input intact.
                super.onError(code, message, error);
                hideLoading();
            }
        });
    }

    /**
     * Submit is enabled only when a country code is chosen and the number is not blank after
     * trimming. The Done key checks this same enabled flag.
     */
    private void updateSubmitButton() {

        if (countryCode.length() == 0 || phoneInput.getText().toString().trim().length() == 0) {
            submitButton.setEnabled(false);
            submitButton.setTextColor(Color.parseColor("#AAAAAA"));
            submitButton.setBackgroundResource(R.drawable.bg_submit_disabled);
        }
        else {
            submitButton.setEnabled(true);
            submitButton.setTextColor(Color.parseColor("#FFFFFF"));
            submitButton.setBackgroundResource(R.drawable.bg_submit_enabled);
        }
    }

    /**
     * The texts are set from keys with Korean fallbacks; font codes are then applied per view, and
     * the hint gets its own call because it is an EditText.
     */
    private void applyTexts() {

        titleText.setText(getLocalizedText("104004001", "본인 인증을 위하여\n전화번호를 입력해주세요"));
        countryLabel.setText(getLocalizedText("104004002", "국가코드"));
        countryCodeText.setText(getLocalizedText("104004003", "국가코드 선택"));
        phoneLabel.setText(getLocalizedText("104004004", "전화번호"));
        phoneInput.setHint(getLocalizedText("104004005", "전화번호 입력"));
        submitButton.setText(getLocalizedText("104006014", "본인인증하기"));

        applyTextFont(titleText, "B");
        applyTextFont(countryLabel, "R");
        applyTextFont(countryCodeText, "R");
        applyTextFont(phoneLabel, "R");
        setEditHint(phoneInput, "R");
        applyTextFont(submitButton, "M");
    }
}
