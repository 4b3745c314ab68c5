/*
 * Runs the first join screen, where the user picks a dialing country from a server-loaded list,
 * enters a phone number, accepts terms, and moves on to a second step that depends on the country.
 * onCreate wires the views and listeners, then loadCountries fetches the list asynchronously and
 * hands it to autoFillPhoneInfo, which tries to prefill the country and number from the device's
 * subscriptions. The fields countryCode, selectedCountry and currentWatcher are shared by the
 * sheet callback, the autofill and the auth button. Every text change passes through whichever
 * watcher is attached, and each watcher calls updateAuthButton. A "close" result from the next
 * step also closes this screen.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import country.CountryCode;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.anim.UiHelper;
import app.callback.VisibilityCallback;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.CountrySelectSheet;
import com.brivetro.ticketn.core.widget.TermsAgreementDialog;
import listeners.CountryCodeListener;
import listeners.OnAgreementListener;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Screen state lives in fields rather than saved instance state, so a recreated activity starts
 * over with an empty country and reloads the list.
 */
public class JoinStep1Activity extends BaseActivity {
    /**
     * Replaced in onCreate by the launching intent's "callType" extra, which is null when the
     * extra is absent, and forwarded unchanged to step 2.
     */
    private String callType = "";
    
    private TextView titleText;
    private ScrollView scrollView;
    private LinearLayout countryCodeLayout;
    private TextView countryCodeLabel;
    private TextView countryCodeValue;
    private ImageView countryArrow;
    private LinearLayout phoneLayout;
    private TextView phoneLabel;
    private TextView dialCodeText;
    private EditText phoneEditText;
    private LinearLayout clearButtonContainer;
    private TextView authButton;

    /**
     * Empty until loadCountries succeeds. If the request fails it stays empty, and that empty list
     * is what the country sheet receives.
     */
    private List<CountryCode> countries = new ArrayList<>();
    /**
     * Null until a country is chosen in the sheet or matched by autofill. The step-2 intent reads
     * its names.
     */
    private CountryCode selectedCountry;
    /**
     * Dialing digits without the plus sign, for example "82". An empty string means no country is
     * chosen, and updateAuthButton then keeps the button disabled. "82" selects the masked input
     * and the domestic step 2. "0" shows no dial prefix and skips the duplicate-code check.
     */
    private String countryCode = "";
    /**
     * Holds whichever of the two watchers is attached to phoneEditText right now. It is compared
     * by identity so that a watcher is never attached twice.
     */
    private TextWatcher currentWatcher;
    private TextWatcher noHyphenWatcher;
    private MaskTextWatcher maskWatcher;
    
    /**
     * Registered as a field initializer so registration happens before the activity starts, which
     * the Activity Result API requires.
     */
    private final androidx.activity.result.ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
            new androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult>() {
                @Override
                public void onActivityResult(androidx.activity.result.ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent data = result.getData();
                        // Only an OK result whose "type" extra is "close" ends this screen. Any
                        // other result leaves the user here to edit the number again.
                        if (data != null && data.getStringExtra("type").equals("close")) {
                            finish();
                            overridePendingTransition(0, 0); // 애니메이션 없음
                        }
                    }
                }
            }
    );

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_step1);
        
        // 닫기 버튼
        findViewById(R.id.close_button).setOnClickListener(v -> {
            showExitDialog();
        });
        
        // 되돌아가기 버튼
        findViewById(R.id.back_button).setOnClickListener(v -> {
            // 나가기 다이얼로그 띄우기
            showExitDialog();
        });
        
        // 뷰 찾기
        titleText = findViewById(R.id.title_text);
        scrollView = findViewById(R.id.scroll_view);
        countryCodeLayout = findViewById(R.id.country_code_layout);
        countryCodeLabel = findViewById(R.id.country_code_label);
        countryCodeValue = findViewById(R.id.country_code_value);
        countryArrow = findViewById(R.id.country_arrow);
        phoneLayout = findViewById(R.id.phone_layout);
        phoneLabel = findViewById(R.id.phone_label);
        dialCodeText = findViewById(R.id.dial_code_text);
        phoneEditText = findViewById(R.id.phone_edit_text);
        clearButtonContainer = findViewById(R.id.clear_button_container);
        authButton = findViewById(R.id.auth_button);

        // Clears the phone field's focus first, so its focus listener drops that field's highlight
        // and only the country field looks active while the sheet is open.
        countryCodeLayout.setOnClickListener(v -> {
            // 전화번호 EditText 포커스 제거
            phoneEditText.clearFocus();

            countryCodeLayout.setBackgroundResource(R.drawable.country_code_layout_shadow_bg);
            countryCodeLayout.setElevation(UiHelper.dpToPx(this,5));
            countryCodeLabel.setTextColor(Color.parseColor("#3B61E0"));
            countryCodeValue.setTextColor(Color.parseColor("#242424"));
            countryArrow.setBackgroundResource(R.drawable.ic_arrow_up_blue);

            // The sheet is given the current dial code and the loaded list. The dismiss listener
            // below undoes the highlight applied just above.
            CountrySelectSheet sheet = new CountrySelectSheet(JoinStep1Activity.this, countryCode, countries, false);
            sheet.setCountrySelectListener(new CountryCodeListener() {
                @Override
                public void onCountrySelected(CountryCode country) {
                    countryCode = country.getCode();
                    selectedCountry = country;
                    // Renders as "+code (korean name, name)", for example "+82 (korName, name)". A
                    // null Korean name is shown as empty text.
                    countryCodeValue.setText(String.format("+%s (%s, %s)", country.getCode(), country.getKorName() != null ? country.getKorName() : "", country.getName()));
                    countryCodeValue.setTextColor(Color.parseColor("#242424"));

                    // Code "0" gets no "(+0) " prefix in front of the number field.
                    if (!countryCode.equals("0"))
                        dialCodeText.setText(String.format("(+%s) ", countryCode));
                    else
                        dialCodeText.setText("");

                    // Switching between "82" and any other code swaps the formatter. The text is
                    // cleared while the old watcher is still attached, so spaces inserted by the
                    // mask do not carry over into the plain field and the button is re-evaluated.
                    // Selecting a country of the same kind keeps both the watcher and the typed
                    // text.
                    if (countryCode.equals("82")) {
                        if (currentWatcher != maskWatcher) {
                            phoneEditText.setText("");
                            phoneEditText.removeTextChangedListener(currentWatcher);
                            phoneEditText.addTextChangedListener(maskWatcher);
                        }
                        currentWatcher = maskWatcher;
                    } else {
                        if (currentWatcher != noHyphenWatcher) {
                            phoneEditText.setText("");
                            phoneEditText.removeTextChangedListener(currentWatcher);
                            phoneEditText.addTextChangedListener(noHyphenWatcher);
                        }
                        currentWatcher = noHyphenWatcher;
                    }
                    // Runs even when the watcher was kept, because a code may have just become
                    // non-empty.
                    updateAuthButton();
                }
            });
            sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    countryCodeLayout.setBackgroundResource(R.drawable.country_code_layout_bg);
                    countryCodeLayout.setElevation(0);
                    countryCodeLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    countryArrow.setBackgroundResource(R.drawable.ic_arrow_down_blue);

                    // Grey value text signals that no country has been chosen yet.
                    if (countryCode.length() > 0) {
                        countryCodeValue.setTextColor(Color.parseColor("#242424"));
                    } else {
                        countryCodeValue.setTextColor(Color.parseColor("#96999E"));
                    }
                }
            });
            sheet.setCancelable(true);
            sheet.show();
        });

        // The clear button is visible only while the number field has focus.
        phoneEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    phoneLayout.setBackgroundResource(R.drawable.country_code_layout_shadow_bg);
                    phoneLayout.setElevation(UiHelper.dpToPx(JoinStep1Activity.this,5));
                    phoneLabel.setTextColor(Color.parseColor("#3B61E0"));
                    clearButtonContainer.setVisibility(View.VISIBLE);
                } else {
                    phoneLayout.setBackgroundResource(R.drawable.country_code_layout_bg);
                    phoneLayout.setElevation(0);
                    phoneLabel.setTextColor(Color.parseColor("#8B8B8B"));
                    clearButtonContainer.setVisibility(View.GONE);
                }
            }
        });

        // IME "done" acts as a tap on the auth button only when that button is enabled. Returning
        // false leaves the event unconsumed, so the framework's default handling still runs.
        phoneEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 키보드 완료 버튼 클릭 시 본인인증하기 버튼 클릭 이벤트 호출
                    if (authButton.isEnabled()) {
                        authButton.callOnClick();
                    }
                }
                return false;
            }
        });

        findViewById(R.id.clear_button).setOnClickListener(v -> {
            // Ignored while the field is disabled, which is the case after autofill locks a Korean
            // number.
            if (!phoneEditText.isEnabled()) return;
            phoneEditText.setText("");
        });

        // Codes "82" and "0" go straight to the terms dialog. For other codes the digits are first
        // checked for a repeated dial code. For example, code "51" with input "51987654321" shows
        // a warning sheet for "(+51) 51987654321", while "987654321" goes straight to the terms
        // dialog.
        authButton.setOnClickListener(v -> {
            if (countryCode.equals("82") || countryCode.equals("0")) {
                TermsAgreementDialog dialog =  new TermsAgreementDialog(JoinStep1Activity.this);
                dialog.setListener(new OnAgreementListener() {
                    @Override
                    public void onAgreed(boolean useAgreement, boolean infoAgreement, boolean infoSelectAgreement, boolean eventAgreement) {
                        // After agreement, "82" opens JoinStep2Activity and every other code, "0"
                        // included, opens JoinStep2ForeignerActivity. Both receive the same extras
                        // plus the four agreement flags.
                        if (countryCode.equals("82")) {
                            Intent intent = new Intent(JoinStep1Activity.this,JoinStep2Activity.class);
                            intent.putExtra("callType",callType);
                            intent.putExtra("countryCode", countryCode);
                            intent.putExtra("countryName", selectedCountry.getName());
                            intent.putExtra("korName", selectedCountry.getKorName());
                            // mobileNo has the mask's spaces removed, so "010 1234 5678" becomes
                            // "01012345678", while displayMobileNo keeps the formatted text.
                            intent.putExtra("mobileNo", phoneEditText.getText().toString().replace(" ", ""));
                            intent.putExtra("displayMobileNo", phoneEditText.getText().toString());
                            intent.putExtra("useAgreement", useAgreement);
                            intent.putExtra("infoAgreement", infoAgreement);
                            intent.putExtra("infoSelectAgreement", infoSelectAgreement);
                            intent.putExtra("eventAgreement", eventAgreement);
                            // Launched through resultLauncher so that a "close" result from step 2
                            // also finishes this screen.
                            resultLauncher.launch(intent);
                        } else {
                            Intent intent = new Intent(JoinStep1Activity.this, JoinStep2ForeignerActivity.class);
                            intent.putExtra("callType", callType);
                            intent.putExtra("countryCode", countryCode);
                            intent.putExtra("countryName", selectedCountry.getName());
                            intent.putExtra("korName", selectedCountry.getKorName());
                            intent.putExtra("mobileNo", phoneEditText.getText().toString().replace(" ", ""));
                            intent.putExtra("displayMobileNo", phoneEditText.getText().toString());
                            intent.putExtra("useAgreement", useAgreement);
                            intent.putExtra("infoAgreement", infoAgreement);
                            intent.putExtra("infoSelectAgreement", infoSelectAgreement);
                            intent.putExtra("eventAgreement", eventAgreement);
                            resultLauncher.launch(intent);
                        }
                    }
                });
                dialog.setCancelable(true);
                dialog.show();
            } else {
                // The comparison uses the number with spaces stripped and is a plain prefix check
                // on the dialing digits.
                String phoneNumber = phoneEditText.getText().toString().replace(" ", "");
                if (phoneNumber.startsWith(countryCode)) {
                    String displayNumber = "(+" + countryCode + ") " + phoneEditText.getText().toString().replace(" ","");
                    // The localized template's "{0}" placeholder is replaced with the
                    // dial-prefixed number.
                    String msg = getLocalizedText("104004021", "<font color='#3B61E0'>{0}</font><br>전화번호에 국가코드가 두 번 입력된 것 같아요.<br><br>잘못된 경우 수정해 주시고, 올바른 번호라면 그대로 진행해 주세요.");
                    msg = msg.replace("{0}", displayNumber);

                    // The edit option adds no action of its own. The proceed option opens the same
                    // terms flow as the direct path.
                    BottomSheetDialogs.showConfirmSheetMedium(
                        this,
                        getLocalizedText("104004020", "전화번호 확인 필요"),
                        msg,
                        getLocalizedText("104004022", "전화번호 수정하기"),
                        v1 -> {
                            // 전화번호 수정하기 클릭 시 별도 처리 없음
                        },
                        getLocalizedText("104004023", "그대로 진행하기"),
                        v1 -> {
                            // The same agreement-to-step-2 routing as the direct path, reached
                            // after the user confirms the number as entered.
                            TermsAgreementDialog dialog =  new TermsAgreementDialog(JoinStep1Activity.this);
                            dialog.setListener(new OnAgreementListener() {
                                @Override
                                public void onAgreed(boolean useAgreement, boolean infoAgreement, boolean infoSelectAgreement, boolean eventAgreement) {
                                    if (countryCode.equals("82")) {
                                        Intent intent = new Intent(JoinStep1Activity.this,JoinStep2Activity.class);
                                        intent.putExtra("callType",callType);
                                        intent.putExtra("countryCode", countryCode);
                                        intent.putExtra("countryName", selectedCountry.getName());
                                        intent.putExtra("korName", selectedCountry.getKorName());
                                        intent.putExtra("mobileNo", phoneEditText.getText().toString().replace(" ", ""));
                                        intent.putExtra("displayMobileNo", phoneEditText.getText().toString());
                                        intent.putExtra("useAgreement", useAgreement);
                                        intent.putExtra("infoAgreement", infoAgreement);
                                        intent.putExtra("infoSelectAgreement", infoSelectAgreement);
                                        intent.putExtra("eventAgreement", eventAgreement);
                                        resultLauncher.launch(intent);
                                    } else {
                                        Intent intent = new Intent(JoinStep1Activity.this, JoinStep2ForeignerActivity.class);
                                        intent.putExtra("callType", callType);
                                        intent.putExtra("countryCode", countryCode);
                                        intent.putExtra("countryName", selectedCountry.getName());
                                        intent.putExtra("korName", selectedCountry.getKorName());
                                        intent.putExtra("mobileNo", phoneEditText.getText().toString().replace(" ", ""));
                                        intent.putExtra("displayMobileNo", phoneEditText.getText().toString());
                                        intent.putExtra("useAgreement", useAgreement);
                                        intent.putExtra("infoAgreement", infoAgreement);
                                        intent.putExtra("infoSelectAgreement", infoSelectAgreement);
                                        intent.putExtra("eventAgreement", eventAgreement);
                                        resultLauncher.launch(intent);
                                    }
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show();
                        }
                    );
                } else {
                    // No repeated dial code was found, so the terms dialog opens at once.
                    TermsAgreementDialog dialog =  new TermsAgreementDialog(JoinStep1Activity.this);
                    dialog.setListener(new OnAgreementListener() {
                        @Override
                        public void onAgreed(boolean useAgreement, boolean infoAgreement, boolean infoSelectAgreement, boolean eventAgreement) {
                            if (countryCode.equals("82")) {
                                Intent intent = new Intent(JoinStep1Activity.this,JoinStep2Activity.class);
                                intent.putExtra("callType",callType);
                                intent.putExtra("countryCode", countryCode);
                                intent.putExtra("countryName", selectedCountry.getName());
                                intent.putExtra("korName", selectedCountry.getKorName());
                                intent.putExtra("mobileNo", phoneEditText.getText().toString().replace(" ", ""));
                                intent.putExtra("displayMobileNo", phoneEditText.getText().toString());
                                intent.putExtra("useAgreement", useAgreement);
                                intent.putExtra("infoAgreement", infoAgreement);
                                intent.putExtra("infoSelectAgreement", infoSelectAgreement);
                                intent.putExtra("eventAgreement", eventAgreement);
                                resultLauncher.launch(intent);
                            } else {
                                Intent intent = new Intent(JoinStep1Activity.this, JoinStep2ForeignerActivity.class);
                                intent.putExtra("callType", callType);
                                intent.putExtra("countryCode", countryCode);
                                intent.putExtra("countryName", selectedCountry.getName());
                                intent.putExtra("korName", selectedCountry.getKorName());
                                intent.putExtra("mobileNo", phoneEditText.getText().toString().replace(" ", ""));
                                intent.putExtra("displayMobileNo", phoneEditText.getText().toString());
                                intent.putExtra("useAgreement", useAgreement);
                                intent.putExtra("infoAgreement", infoAgreement);
                                intent.putExtra("infoSelectAgreement", infoSelectAgreement);
                                intent.putExtra("eventAgreement", eventAgreement);
                                resultLauncher.launch(intent);
                            }
                        }
                    });
                    dialog.setCancelable(true);
                    dialog.show();
                }
            }
        });

        // Used for every code except "82". It never changes the text and only refreshes the button
        // on each change.
        noHyphenWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateAuthButton();
            }

            @Override
            public void afterTextChanged(Editable s) {}
        };

        // The constructor installs a length filter of 13 on phoneEditText right away. Nothing in
        // this class replaces it, so the limit applies to every country.
        maskWatcher = new MaskTextWatcher(phoneEditText, "### #### ####");

        // Starts with the plain watcher because no country is known yet. autoFillPhoneInfo later
        // detaches it and attaches the right one.
        currentWatcher = noHyphenWatcher;
        phoneEditText.addTextChangedListener(currentWatcher);
        clearButtonContainer.setVisibility(View.GONE);

        // Tints the elevation shadow used by the highlighted state of both fields.
        countryCodeLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        phoneLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        callType = getIntent().getStringExtra("callType");
        // With countryCode still empty, this leaves the button disabled.
        updateAuthButton();

        // The labels are set before the asynchronous load, so the country text written by autofill
        // replaces the "select country" placeholder and is not overwritten by it.
        setLabelTexts();
        loadCountries();

        // 키보드 상태 감지 설정
        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    // 키보드가 올라올 때 button을 gone으로 설정하여 즉시 보이지 않게
                    authButton.setVisibility(View.GONE);
                } else {
                    // 키보드가 내려갈 때 포커스를 제거하고 0.3초 지연 후 버튼 표시
                    phoneEditText.clearFocus();
                    // A Handler created without arguments uses the calling thread's looper, here
                    // the main thread, so the 300 ms delayed show runs on the UI thread.
                    new android.os.Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            authButton.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }
        });
    }
    
    /**
     * onBackPressed에서 나가기 다이얼로그 표시
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Super is not called, so Back never closes the screen directly and always goes through
        // the exit confirmation. The annotation silences the lint check for that.
        showExitDialog();
    }
    
    /**
     * 나가기 다이얼로그 표시
     */
    private void showExitDialog() {
        // Each text comes from getLocalizedText by key, with the Korean string as the fallback.
        String title = getLocalizedText("104003001", "나가기");
        String message = getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?");
        String positiveText = getLocalizedText("104003003", "가입 계속할래요");
        String negativeText = getLocalizedText("104003004", "그만둘래요");
        
        // The continue option only closes the sheet. The quit option calls logoutToLogin.
        BottomSheetDialogs.showConfirmSheet(
            this,
            title,
            message,
            positiveText,
            v -> {
                // 가입 계속할래요 - 별도 처리 없음
            },
            negativeText,
            v -> {
                // 그만둘래요
                logoutToLogin();
            }
        );
    }

    /**
     * Shows the loading indicator until either callback runs. Base handling in the super calls
     * runs before the loading indicator is dismissed.
     */
    private void loadCountries() {
        showLoading();
        ApiClient.getDefault().getMobileCountry(new ResponseErrorHandler(JoinStep1Activity.this) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                dismissLoading();
                // The result is cast without a check to a list of CountryCode. Autofill runs only
                // after this point, because it needs the list to map an ISO code to a dialing
                // code.
                countries = (List<CountryCode>)result;
                autoFillPhoneInfo(); // 국가 목록을 받은 후 전화번호 정보 설정
            }
            @Override
            public void onError(int errorCode, String message, Response response) {
                super.onError(errorCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Inside this method the local countryCode holds an ISO country letter code such as "kr",
     * while this.countryCode holds dialing digits such as "82". The two are bridged only by the
     * match loop below.
     */
    private void autoFillPhoneInfo() {
        String phoneNumber = "";
        String countryCode = "";

        // 1. 먼저 SubscriptionManager로 정보 가져오기 시도
        android.telephony.SubscriptionManager subscriptionManager =
            (android.telephony.SubscriptionManager) getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

        // Requires READ_PHONE_STATE. The first active subscription with a non-empty number wins.
        // An ISO code from an earlier subscription without a number is kept as the fallback
        // country if none of them has a number.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && subscriptionManager != null) {
            List<android.telephony.SubscriptionInfo> activeSubscriptions = subscriptionManager.getActiveSubscriptionInfoList();
            if (activeSubscriptions != null) {
                for (android.telephony.SubscriptionInfo subscriptionInfo : activeSubscriptions) {
                    String number = subscriptionInfo.getNumber();
                    String iso = subscriptionInfo.getCountryIso();

                    if (iso != null && iso.length() > 0) {
                        countryCode = iso;
                    }
                    if (!TextUtils.isEmpty(number)) {
                        phoneNumber = number;
                        // +8210xxxxxxxxx 형태를 010 형태로 변환
                        phoneNumber = phoneNumber.replace("+8210", "010");
                        countryCode = iso != null ? iso : "";
                        break;
                    }
                }
            }
        }

        // 2. SubscriptionManager로 전화번호를 못 가져온 경우 TelephonyManager로 폴백
        if (phoneNumber.length() == 0) {
            // Reached only when no subscription gave a number. The SecurityException from
            // getLine1Number is swallowed, so the method continues with no number.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                String rawPhone = null;
                try {
                    rawPhone = telephonyManager.getLine1Number();
                } catch (SecurityException e) {
                    // 번호 읽기 권한이 없으면 번호 없이 진행
                }
                // The network's country ISO is used here, not the SIM's.
                String simCountry = telephonyManager.getNetworkCountryIso();

                // Only a non-empty number overrides the country. Otherwise any ISO code found in
                // the subscription loop remains.
                if (rawPhone != null && rawPhone.length() > 0) {
                    phoneNumber = rawPhone.replace("+8210", "010");
                    countryCode = simCountry != null ? simCountry : "";
                }
            }
        }

        // The ISO code is compared case-insensitively with each country's getIsoCode, and the
        // first match sets the dial code, the selection and both displayed texts. With no match,
        // or an empty list, the screen keeps its current state.
        if (countryCode.length() > 0 && countries != null && countries.size() > 0) {
            for (CountryCode country : countries) {
                if (countryCode.equalsIgnoreCase(country.getIsoCode())) {
                    this.countryCode = country.getCode();
                    selectedCountry = country;

                    countryCodeValue.setText(String.format("+%s (%s, %s)", country.getCode(), country.getKorName(), country.getName()));
                    countryCodeValue.setTextColor(Color.parseColor("#242424"));

                    dialCodeText.setText(String.format("(+%s) ", this.countryCode));

                    break;
                }
            }
        }
        // The current watcher is detached first and exactly one watcher is attached afterwards,
        // with currentWatcher updated to match. A Korean code with a detected number also locks
        // the country selector.
        phoneEditText.removeTextChangedListener(currentWatcher);
        if (this.countryCode.equals("82")) {
            if (phoneNumber.length() > 0) {
                countryCodeLayout.setEnabled(false);
                countryCodeLayout.setBackgroundResource(R.drawable.country_code_disabled_bg);
                countryArrow.setBackgroundResource(R.drawable.ic_arrow_down_gray);
            }
            phoneEditText.addTextChangedListener(maskWatcher);
            currentWatcher = maskWatcher;
        } else {
            phoneEditText.addTextChangedListener(noHyphenWatcher);
            currentWatcher = noHyphenWatcher;
        }

        // For non-Korean numbers in international form, every "+" is removed and then the leading
        // dial code. For example, code "51" turns "+51987654321" into "51987654321" and then
        // "987654321".
        if (phoneNumber.length() > 0) {
            // phoneNumber에 국가코드가 포함되어 있는 경우 (예: +51xxxxx)
            if (this.countryCode.length() > 0 && !this.countryCode.equals("82") && phoneNumber.startsWith("+")) {
                phoneNumber = phoneNumber.replace("+","");
                if (phoneNumber.startsWith(this.countryCode))
                    phoneNumber = phoneNumber.substring(this.countryCode.length());
            }

            // This fires the attached watcher. For "82", "01012345678" is reformatted by the mask
            // to "010 1234 5678".
            phoneEditText.setText(phoneNumber);

            // A detected Korean number is shown but not editable, and the clear button ignores
            // taps on it.
            if (this.countryCode.equals("82")) {
                phoneLayout.setBackgroundResource(R.drawable.country_code_disabled_bg);
                phoneEditText.setEnabled(false);
            }
        }
    }

    /**
     * The button is enabled only when a dial code is set and the trimmed text is non-empty. No
     * length or format check is made here.
     */
    private void updateAuthButton() {
        String phoneNumber = phoneEditText.getText().toString().trim();
        if (countryCode.length() == 0 || phoneNumber.length() == 0) {
            authButton.setEnabled(false);
            authButton.setTextColor(Color.parseColor("#AAAAAA"));
            authButton.setBackgroundResource(R.drawable.button_disabled_bg);
        } else {
            authButton.setEnabled(true);
            authButton.setTextColor(Color.parseColor("#FFFFFF"));
            authButton.setBackgroundResource(R.drawable.button_enabled_bg);
        }
    }
    
    /**
     * The placeholder texts are replaced later by a selection or by autofill.
     */
    private void setLabelTexts() {
        titleText.setText(getLocalizedText("104004001", "본인 인증을 위하여\n전화번호를 입력해주세요"));
        countryCodeLabel.setText(getLocalizedText("104004002", "국가코드"));
        countryCodeValue.setText(getLocalizedText("104004003", "국가코드 선택"));
        phoneLabel.setText(getLocalizedText("104004004", "전화번호"));
        phoneEditText.setHint(getLocalizedText("104004005", "전화번호 입력"));
        authButton.setText(getLocalizedText("104004006", "본인인증하기"));
        
        // 폰트 설정
        setTextViewText(titleText, "B"); // 제목
        setTextViewText(countryCodeLabel, "R"); // 국가코드
        setTextViewText(countryCodeValue, "R"); // 국가코드
        setTextViewText(phoneLabel, "R"); // 전화번호
        setEditText(phoneEditText, "R"); // 전화번호 입력 EditText
        setTextViewText(authButton, "M"); // 버튼
    }
    /**
     * Each '#' in the mask accepts any character. Every other mask character is a literal that
     * this watcher inserts at its position. The constructor replaces the field's filters with a
     * single length filter equal to the mask length, which is 13 for "### #### ####".
     */
    public class MaskTextWatcher implements TextWatcher {
        private EditText editText;
        private String mask;
        public MaskTextWatcher(EditText editText, String mask) {
            this.editText = editText;
            this.mask = mask;
            int maxLength = mask.length();
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            StringBuilder sb = new StringBuilder(charSequence);
            // Formatting runs only when characters were added. On deletion count is 0, so
            // backspace can remove a space without it being put back at once.
            if (count > 0 && !matchesMask(sb.toString())) {
                // 마스크의 고정 문자(공백)를 빠진 위치에 삽입
                for (int j = 0; j < sb.length() && j < mask.length(); j++) {
                    // The loop bounds are read again on each pass because insert grows sb. Tracing
                    // "01012345678": a space goes in at index 3, giving "010 12345678", then at
                    // index 8, giving "010 1234 5678".
                    if (mask.charAt(j) != '#' && mask.charAt(j) != sb.charAt(j)) {
                        sb.insert(j, mask.charAt(j));
                    }
                }
                // setText runs onTextChanged again. On that nested pass the text already matches
                // the mask, so it only refreshes the button. The cursor is then moved to the end.
                editText.setText(sb);
                editText.setSelection(editText.getText().length());
            }
            updateAuthButton();
        }
        @Override
        public void afterTextChanged(Editable editable) {
        }
        /**
         * Only literal positions up to the input's length are checked, so a partial entry such as
         * "010 12" counts as matching. The constructor's length filter keeps the input no longer
         * than the mask, which the indexing relies on.
         */
        private boolean matchesMask(String input) {
            for (int k = 0; k < input.length(); k++) {
                if (mask.charAt(k) != '#' && mask.charAt(k) != input.charAt(k)) {
                    return false;
                }
            }
            return true;
        }
    }
}
