/*
 * Collects the user's consent, the device's manufacturer and model, and a contact phone number
 * with country code, then sends them as a device test request. The consent toggle, country picker
 * and phone field each call updateRequestButton, which enables the request button only when all
 * three are filled. Choosing country 82 swaps the phone field's listener from defaultWatcher to
 * PhoneMaskWatcher, and currentWatcher tracks which one is attached so the right one is removed on
 * the next swap. sendTestRequest normalises the number, calls ApiClient with the session's device
 * key, and closes the task on success.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.TermsDetailActivity;
import com.brivetro.ticketn.activity.tllogin.admin.AdminMainActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.CountrySelectSheet;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import app.callback.VisibilityCallback;
import callbacks.LoginView;
import country.CountryCode;
import listeners.CountryCodeListener;
import response.SingleResponse;

import retrofit2.Response;

public class TestRequestActivity extends BaseActivity implements LoginView {

    /**
     * Consent state flipped by agreeButton; the request button stays disabled while this is false.
     */
    private boolean agreed = false;
    private Context activityContext;

    private String deviceManufacturer = "";
    private String deviceModel = "";

    /**
     * Digits of the selected dialling code without the plus sign; it stays empty until a country
     * is picked, which keeps the request button disabled.
     */
    private String countryCode = "";

    private Button agreeButton;

    private LinearLayout countryCodeLayout;
    private TextView countryCodeText;
    private ImageView countryArrow;

    private LinearLayout phoneInputLayout;
    private EditText phoneEditText;
    private TextView requestButton;

    private TextWatcher defaultWatcher;
    private PhoneMaskWatcher phoneMaskWatcher;
    /**
     * Whichever of defaultWatcher or phoneMaskWatcher is attached to phoneEditText right now, so a
     * country change removes exactly that one before adding the other.
     */
    private TextWatcher currentWatcher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_request);

        activityContext = this;
        View backButton = findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts AdminMainActivity as a new screen without calling finish, so this screen
                // stays on the back stack.
                Intent intent = new Intent(TestRequestActivity.this, AdminMainActivity.class);
                startActivity(intent);
            }
        });

        /**
         * 상태 메시지
         */
        TextView statusText = (TextView) findViewById(R.id.statusText);
        TextView descriptionText = (TextView) findViewById(R.id.descriptionText);
        TextView noticeText = (TextView) findViewById(R.id.noticeText);

        agreeButton = (Button) findViewById(R.id.agreeButton);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreed = !agreed;

                if (agreed) {
                    agreeButton.setBackgroundResource(R.drawable.check_solid);
                } else {
                    agreeButton.setBackgroundResource(R.drawable.uncheck_solid);
                }
                updateRequestButton();
            }
        });
        TextView requiredText = (TextView) findViewById(R.id.requiredText);
        TextView consentText = (TextView) findViewById(R.id.consentText);

        View termsButton = findViewById(R.id.termsButton);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activityContext, TermsDetailActivity.class);
                intent.putExtra("policyKey", 3);
                activityContext.startActivity(intent);
            }
        });

        /**
         *  디바이스 정보
         */
        TextView deviceTypeText = (TextView) findViewById(R.id.deviceTypeText);
        TextView deviceInfoText = (TextView) findViewById(R.id.deviceInfoText);

        /**
         *  연락처
         */
        TextView contactText = (TextView) findViewById(R.id.contactText);
        countryCodeLayout = (LinearLayout) findViewById(R.id.countryCodeLayout);
        countryCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneEditText.clearFocus();

                countryCodeLayout.setBackgroundResource(R.drawable.shape_rect_white_focus);
                countryArrow.setBackgroundResource(R.drawable.arrow_down_grey);

                // This listener uses countryCodeText and countryArrow, which are assigned a few
                // lines below; they are set before any click can arrive.
                CountrySelectSheet countryBottomSheet = new CountrySelectSheet(TestRequestActivity.this, countryCode, null, false);
                countryBottomSheet.setCountrySelectListener(new CountryCodeListener() {
                    @Override
                    public void onCountrySelected(CountryCode selectedCountry) {
                        countryCode = selectedCountry.getCode();
                        countryCodeText.setText(String.format("+%s", selectedCountry.getCode()));

                        // 국가 번호 선택에 따른 번호 입력창 포맷 조정
                        if (countryCode.equals("82")) {
                            // Swapping happens only when the mask mode actually changes; the text
                            // is cleared first, while the old watcher is still attached, so a
                            // number typed in one format is not reinterpreted by the other
                            // watcher.
                            if(currentWatcher != phoneMaskWatcher) {
                                phoneEditText.setText("");
                                phoneEditText.removeTextChangedListener(currentWatcher);
                                phoneEditText.addTextChangedListener(phoneMaskWatcher);
                            }

                            currentWatcher = phoneMaskWatcher;
                        } else {
                            if(currentWatcher != defaultWatcher) {
                                phoneEditText.setText("");
                                phoneEditText.removeTextChangedListener(currentWatcher);
                                phoneEditText.addTextChangedListener(defaultWatcher);
                            }

                            currentWatcher = defaultWatcher;
                        }

                        updateRequestButton();
                    }
                });
                // Restores the unfocused background and arrow whether the sheet closed by
                // selection or by cancel.
                countryBottomSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        countryCodeLayout.setBackgroundResource(R.drawable.shape_rect_white);
                        countryArrow.setBackgroundResource(R.drawable.arrow_down);
                    }
                });
                countryBottomSheet.setCancelable(true);
                countryBottomSheet.show();
            }
        });
        countryCodeText = (TextView) findViewById(R.id.countryCodeText);
        countryArrow = (ImageView) findViewById(R.id.countryCodeArrow);

        phoneInputLayout = (LinearLayout) findViewById(R.id.phoneInputLayout);
        phoneEditText = (EditText) findViewById(R.id.phoneEditText);
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneInputLayout.setBackgroundResource(R.drawable.shape_rect_white_focus);
                } else {
                    phoneInputLayout.setBackgroundResource(R.drawable.shape_rect_white);
                }
            }
        });
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
                // Submitting from the keyboard follows the same enable rule as tapping, so an
                // incomplete form is never sent.
                if (id == EditorInfo.IME_ACTION_DONE) {
                    if (requestButton.isEnabled()) {
                        requestButton.callOnClick();
                    }
                }

                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });

        TextView guideText = (TextView) findViewById(R.id.guideText);

        requestButton = (TextView) findViewById(R.id.requestButton);
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTestRequest();
            }
        });

        statusText.setText(getLocalizedText("101004001", "아직 테스트되지 않았어요!\n기기정보를 보내주세요"));
        descriptionText.setText(getLocalizedText("101004002", "원활한 이용을 위해 기기별 테스트를 진행 중입니다."));
        noticeText.setText(getLocalizedText("101004010", "기기 정보를 보내주시면 완료 후 문자로 안내드려요"));
        requiredText.setText(getLocalizedText("101004003", "(필수)"));
        consentText.setText(getLocalizedText("101004011", "개인정보 수집/이용 동의"));
        deviceTypeText.setText(getLocalizedText("101004004", "휴대폰기종을 알려주세요."));
        contactText.setText(getLocalizedText("101004006", "안내 받으실 연락처를 알려주세요."));
        phoneEditText.setHint(getLocalizedText("101004007", "전화번호 입력"));
        guideText.setText(getLocalizedText("101004008", "공연 전일까지 별도의 안내 메시지를 받지 못한 경우\n공연장 현장 매표소로 방문바랍니다."));
        requestButton.setText(getLocalizedText("101004009", "테스트 요청 보내기"));

        setTextViewText(statusText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(noticeText, "B");

        setTextViewText(requiredText, "M");
        setTextViewText(consentText, "M");
        setTextViewText(deviceTypeText, "R");
        setTextViewText(contactText, "R");
        setEditText(phoneEditText, "R");
        setTextViewText(guideText, "R");
        setTextViewText(requestButton, "M");

        defaultWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateRequestButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };

        // Constructing the mask watcher installs its length filter on phoneEditText at once, so
        // input is capped at 13 characters even while defaultWatcher is the one attached.
        phoneMaskWatcher = new PhoneMaskWatcher(phoneEditText, "### #### ####");

        currentWatcher = defaultWatcher;
        phoneEditText.addTextChangedListener(currentWatcher);

        // Build fields are guarded against null so the shown text and the request values are never
        // the string "null".
        deviceManufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        deviceModel = Build.MODEL == null ? "" : Build.MODEL;
        deviceInfoText.setText(deviceManufacturer + " / " + deviceModel);

        // Sets the initial disabled look, since nothing is agreed or selected yet.
        updateRequestButton();

        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isShowing) {
                // The request button is hidden while the keyboard is up. After the keyboard hides,
                // the field loses focus and the button reappears 300 ms later on a Handler.
                if (isShowing) {
                    requestButton.setVisibility(View.GONE);
                } else {
                    phoneEditText.clearFocus();

                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestButton.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }
        });
    }

    private void updateRequestButton() {
        // The number is trimmed, so a field holding only spaces counts as empty.
        if (!agreed || countryCode.length() == 0 || phoneEditText.getText().toString().trim().length() == 0) {
            requestButton.setEnabled(false);
            requestButton.setTextColor(Color.parseColor("#AAAAAA"));
            requestButton.setBackgroundResource(R.drawable.shape_rect_round_grey_uj);
        } else {
            requestButton.setEnabled(true);
            requestButton.setTextColor(Color.parseColor("#FFFFFF"));
            requestButton.setBackgroundResource(R.drawable.shape_rect_round_black_uj);
        }
    }

    @Override
    public void onLoadingStarted() {
        showLoading();
    }

    @Override
    public void onReset() {

    }

    /**
     * Formats Korean numbers as "### #### ####" by inserting the mask's literal spaces as the user
     * types or pastes.
     */
    public class PhoneMaskWatcher implements TextWatcher {
        private EditText input;
        private String mask;

        public PhoneMaskWatcher(EditText editText, String mask) {
            this.input = editText;
            this.mask = mask;

            int maxLength = mask.length();
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            this.input.setFilters(filterArray);
        }

        /**
         * Compares text with the mask position by position; '#' accepts any character and any
         * other mask character must match exactly. It assumes text is no longer than mask, which
         * the length filter bounds for typed input.
         */
        private boolean matchesMask(String text) {
            for (int i = 0; i < text.length(); i++) {
                char maskChar = mask.charAt(i);
                char textChar = text.charAt(i);

                if (maskChar != '#' && maskChar != textChar) {
                    return false;
                }
            }

            return true;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            StringBuilder stringBuilder = new StringBuilder(charSequence);

            // count is the number of characters just added. Formatting runs only on insertion, so
            // backspacing over a space is not undone.
            if (count > 0) {
                String text = stringBuilder.toString();
                if (!matchesMask(text)) {
                    // Each missing separator is inserted at its mask position, which shifts the
                    // rest of the text right. For example, pasting "01012345678" gets a space at
                    // index 3 and another at index 8, giving "010 1234 5678".
                    for (int j = 0; j < stringBuilder.length() && j < mask.length(); j++) {
                        char maskChar = mask.charAt(j);
                        char textChar = stringBuilder.charAt(j);

                        if (maskChar != '#' && maskChar != textChar) {
                            stringBuilder.insert(j, maskChar);
                        }
                    }

                    // setText fires this watcher again; the reformatted text now matches the mask,
                    // so the nested call only refreshes the button and the recursion ends. The
                    // cursor is then moved to the end.
                    this.input.setText(stringBuilder);
                    this.input.setSelection(this.input.getText().length());
                }
            }

            updateRequestButton();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadingFinished() {
        dismissLoading();
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
    }

    private void sendTestRequest() {
        String deviceType = deviceManufacturer;
        String deviceName = deviceModel;

        // Normalises the number. For example, "010 1234 5678" with country 82 becomes
        // "01012345678", loses the leading trunk 0 to give "1012345678", and gets the country
        // prefix to give "821012345678". A country code of "0" is never prefixed.
        String phoneNumber = phoneEditText.getText().toString();
        phoneNumber = phoneNumber.replace(" ", "");

        if (countryCode.equals("82") && phoneNumber.startsWith("0")) {
            phoneNumber = phoneNumber.substring(1);
        }

        if (!countryCode.equals("0")) {
            phoneNumber = countryCode + phoneNumber;
        }

        // The loading indicator is dismissed in both onSuccess and onError.
        showLoading();
        ApiClient.getDefault().sendTestRequest(
                SessionState.getInstance().getDeviceKey(),
                phoneNumber,
                deviceType,
                deviceName,
                new ResponseErrorHandler(activityContext) {
                    @Override
                    public void onSuccess(Object responseBody) {
                        super.onSuccess(responseBody);
                        dismissLoading();

                        SingleResponse objectResponse = (SingleResponse) responseBody;
                        int resultCode = objectResponse.getCode();
                        // The server message only decides whether the confirmation sheet appears;
                        // the sheet shows localized text, not that message. With result code 0 and
                        // a non-empty message, finishAffinity runs when the sheet is confirmed.
                        // Every other outcome closes the task immediately.
                        if (resultCode == 0) {
                            if (!objectResponse.getMessage().isEmpty()) {
                                BottomSheetDialogs.showMessageSheetOnDismiss(
                                        TestRequestActivity.this,
                                        "",
                                        getLocalizedText("101004012", "테스트를 요청하였습니다.\n\n" +
                                                "테스트 후 입력하신 전화번호로\n" +
                                                "설치 가능 메시지를 보내드립니다."),
                                        getLocalizedText("100001001", "확인"),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                finishAffinity();
                                            }
                                        });
                            } else {
                                finishAffinity();
                            }
                        } else {
                            finishAffinity();
                        }
                    }

                    @Override
                    public void onError(int type, String message, Response responseBody) {
                        // After an error the screen stays open with its inputs intact, so the user
                        // can send again.
                        super.onError(type, message, responseBody);
                        dismissLoading();
                    }
                });
    }

    @Override
    public void showMessage(final String title, final String message) {
        // The sheet is shown 500 ms after the call through a Handler on the calling thread's
        // looper, not immediately.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomSheetDialogs.showMessageSheet(activityContext, title, message, getLocalizedText("100001001", "확인"));
            }
        }, 500);
    }
}
