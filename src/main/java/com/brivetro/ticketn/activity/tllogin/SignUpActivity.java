/*
 * Runs a sign-up screen in one of three modes picked from SessionState's login type:
 * LOGIN_TYPE_EMAIL, which builds an account from an email, a password and a verified phone, and
 * LOGIN_TYPE_KAKAO and LOGIN_TYPE_GOOGLE, which register an SNS identity already held in
 * SessionState. Text watchers, checkbox listeners and server verification callbacks set boolean
 * flags, and each change calls updateSubmitState, which shows either the submit button or the
 * error text. Email and phone codes are requested from ApiClient, shown with a countdown from 180,
 * and checked back using the auth id the request returned. The phone auth id and phoneVerified
 * flag are shared by the email-mode phone section and the LOGIN_TYPE_GOOGLE phone section. A
 * successful signUp call chains into a token request and a member lookup, and ends by opening
 * NewMainActivity as a fresh task.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TermsDetailActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.CountdownTimer;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.StringUtil;
import com.brivetro.ticketn.util.TimerUtil;

import country.CountryCode;
import app.result.IntResult;
import login.EmailLoginResponse;
import member.UserInfo;
import auth.AuthNumberResponse;
import response.SingleResponse;
import account.AccountResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;

/**
 * Only one of the three mode layouts is live at a time, and loginType decides which inputs
 * updateSubmitState and submitSignUp read. The two countdown helpers are static utilities, so they
 * run outside this instance until onDestroy or a successful verification stops them.
 */
public class SignUpActivity extends BaseActivity {

    /**
     * Holds this activity once onCreate has run, and is used as the Context for dialogs, API error
     * handlers, drawables and intents.
     */
    Context appContext;
    boolean isSubmitting = false;

    /**
     * Auth type codes passed to signUp for phone and email.
     */
    public static int AUTH_TYPE_ONE = 1;
    public static int AUTH_TYPE_TWO = 2;
    public static int AUTH_TYPE_THREE = 3;

    /**
     * Request code given to startActivityForResult for the guardian-consent screen, and checked
     * again in onActivityResult so that other results are ignored.
     */
    private int parentAgreeRequestCode = 99;
    /**
     * Zero means no guardian consent has been recorded. updateSubmitState blocks submission while
     * the under-age box is checked and this is still zero, and submitSignUp sends it only when
     * that box is checked.
     */
    private int parentAgreeId = 0;

    /**
     * Starts empty and is replaced by the server list in loadCountryCodes. Indexes in this list
     * line up with countryNames and selectedCountryIndex.
     */
    private List<CountryCode> countryList = new ArrayList<>();

    private ImageView backButton;
    private TextView titleText;
    private CheckBox allAgreeCheckBox;
    private CheckBox term1CheckBox;
    private ImageView term1DetailButton;
    private CheckBox term2CheckBox;
    private ImageView term2DetailButton;
    private CheckBox term3CheckBox;
    private ImageView term3DetailButton;
    private RelativeLayout passwordSectionLayout;
    private LinearLayout emailBox;
    private EditText emailInput;
    private TextView emailHint;
    private TextView emailAuthButton;
    private RelativeLayout emailAuthLayout;
    private TextView authTimer;
    private TextView resendEmailButton;
    private LinearLayout emailCodeLayout;
    private EditText emailCodeInput;
    private TextView emailCodeHint;
    private TextView emailCodeButton;
    private EditText passwordInput;
    private EditText passwordConfirmInput;
    private RelativeLayout passwordLayout;
    private EditText nameInput;
    private LinearLayout countryRow;
    private LinearLayout spareLayout;
    private LinearLayout countryPicker;
    private TextView countryName;
    private EditText countryCodeInput;
    private LinearLayout phoneBox;
    private EditText phoneInput;
    private TextView phoneHint;
    private TextView phoneAuthButton;
    private RelativeLayout phoneAuthLayout;
    private TextView phoneAuthTimer;
    private TextView resendPhoneButton;
    private LinearLayout phoneCodeLayout;
    private EditText phoneCodeInput;
    private TextView phoneCodeHint;
    private TextView phoneCodeButton;
    private RelativeLayout snsInfoLayout;
    private TextView snsIdText;
    private TextView snsNameText;
    private TextView snsPhoneText;
    private RelativeLayout snsBirthLayout;
    private TextView googleIdText;
    private EditText googleNameInput;
    private LinearLayout googleRow;
    private LinearLayout googleCountryRow;
    private LinearLayout googleCountryPicker;
    private TextView googleCountryName;
    private EditText googleCountryCodeInput;
    private LinearLayout googlePhoneBox;
    private EditText googlePhoneInput;
    private TextView googlePhoneHint;
    private TextView googlePhoneConfirmButton;
    private RelativeLayout googleAuthLayout;
    private TextView googleAuthTimer;
    private TextView resendGooglePhoneButton;
    private LinearLayout googleAuthBox;
    private EditText googleAuthCodeInput;
    private TextView googleAuthHint;
    private TextView googleAuthConfirmButton;
    private CheckBox underAgeCheck;
    private RelativeLayout parentInfoLayout;
    private EditText parentNameField;
    private EditText parentPhoneField;
    private TextView parentAgreeButton;
    private TextView signupErrorText;
    private TextView submitButton;

    /**
     * Copied from SessionState in onCreate and compared against the SelectLoginActivity constants
     * everywhere except configureForLoginType, which reads SessionState again.
     */
    private int loginType;
    /**
     * Server id returned by requestEmailAuth and sent back with the code in verifyEmailCode.
     * Non-SNS sign-up passes it on to signUp, while the SNS modes reset it to zero first.
     */
    private int emailAuthId;
    /**
     * Set by both requestPhoneAuth and requestGooglePhoneAuth, so whichever request ran last owns
     * it. Both verify methods and submitSignUp read it.
     */
    private int phoneAuthId;
    /**
     * Becomes true only when verifyEmailCode gets code 0 from the server, and is required for
     * submission in LOGIN_TYPE_EMAIL mode.
     */
    private boolean emailVerified;
    /**
     * Shared by the phone sections of the email and google modes. Both modes need it true to
     * submit, and submitSignUp uses it to choose between AUTH_TYPE_ONE and a verified auth type.
     */
    private boolean phoneVerified;
    /**
     * Recomputed by both password watchers, so it is only true while the confirm field is
     * non-empty, equals the password field and passes StringUtil.isAccepted.
     */
    private boolean passwordValid;
    private boolean nameValid;
    private boolean googleNameValid;
    /**
     * termsAgreed1 and termsAgreed2 are required by every mode in updateSubmitState. termsAgreed3
     * only decides whether the all-agree box shows as checked, and submitSignUp reads
     * term3CheckBox directly.
     */
    private boolean termsAgreed1;
    private boolean termsAgreed2;
    private boolean termsAgreed3;

    /**
     * Handles the guardian-consent screen's result. A positive "parentsAgreeId" extra disables and
     * greys the consent button, shows a message and re-evaluates the submit state.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the request code must match, so cancelling the consent screen
        // leaves parentAgreeId unchanged.
        if (resultCode == RESULT_OK && requestCode == parentAgreeRequestCode) {
            try {
                // A missing extra reads as 0, which skips the block below. A null data intent
                // throws inside the try, and the empty catch then leaves the screen unchanged.
                parentAgreeId = data.getIntExtra("parentsAgreeId", 0);
                if (parentAgreeId > 0) {
                    // Disabling the button stops a second consent request once an id is held.
                    // Nothing in this class enables it again.
                    parentAgreeButton.setEnabled(false);
                    parentAgreeButton.setBackgroundColor(Color.parseColor("#888888"));
                    BottomSheetDialogs.showMessageSheet(appContext, null, "\ubc95\uc815\ub300\ub9ac\uc778 \ubcf8\uc778\uc778\uc99d\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", "\ud655\uc778");
                    updateSubmitState();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Binding must come before setListeners, and setListeners must come before
     * configureForLoginType. configureForLoginType may call setChecked on underAgeCheck, and that
     * only shows the parent section and refreshes the submit state if the listener is already
     * attached.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_signup);
        appContext = this;
        // The sign-up mode is read from SessionState.getLoginType() and compared with the
        // SelectLoginActivity login type constants. configureForLoginType closes the screen for
        // any other value.
        loginType = SessionState.getInstance().getLoginType();
        bindViews();
        setListeners();
        configureForLoginType();
        // Runs asynchronously. Until the response arrives, countryNames is null and both country
        // pickers ignore taps.
        loadCountryCodes();
    }

    /**
     * Both countdowns are static, so they would keep ticking and posting to this activity's views
     * after it is gone unless they are stopped here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        TimerUtil.stopCountdown();
        CountdownTimer.stopCountdown();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Every later method assumes these views exist in R.layout.fragment_signup. A view missing
     * from the layout would be null and fail on first use.
     */
    private void bindViews() {
        backButton = findViewById(R.id.back_button);
        titleText = findViewById(R.id.titleText);
        allAgreeCheckBox = findViewById(R.id.all_agree_checkbox);
        term1CheckBox = findViewById(R.id.term_1_checkbox);
        term1DetailButton = findViewById(R.id.term_1_detail_button);
        term2CheckBox = findViewById(R.id.term_2_checkbox);
        term2DetailButton = findViewById(R.id.term_2_detail_button);
        term3CheckBox = findViewById(R.id.term_3_checkbox);
        term3DetailButton = findViewById(R.id.term_3_detail_button);
        passwordSectionLayout = findViewById(R.id.password_section_layout);
        emailBox = findViewById(R.id.email_box);
        emailInput = findViewById(R.id.account_email_text);
        emailHint = findViewById(R.id.email_hint);
        emailAuthButton = findViewById(R.id.email_auth_button);
        emailAuthLayout = findViewById(R.id.email_auth_layout);
        authTimer = findViewById(R.id.auth_timer);
        resendEmailButton = findViewById(R.id.resend_email_button);
        emailCodeLayout = findViewById(R.id.email_code_layout);
        emailCodeInput = findViewById(R.id.account_email_auth_text);
        emailCodeHint = findViewById(R.id.email_code_hint);
        emailCodeButton = findViewById(R.id.email_code_button);
        passwordInput = findViewById(R.id.account_password_text);
        passwordConfirmInput = findViewById(R.id.account_password_confirm_text);
        passwordLayout = findViewById(R.id.password_layout);
        nameInput = findViewById(R.id.account_name_text);
        countryRow = findViewById(R.id.country_row);
        spareLayout = findViewById(R.id.spare_layout);
        countryPicker = findViewById(R.id.country_picker);
        countryName = findViewById(R.id.country_name);
        countryCodeInput = findViewById(R.id.country_code_text);
        phoneBox = findViewById(R.id.phone_box);
        phoneInput = findViewById(R.id.account_phone_number_text);
        phoneHint = findViewById(R.id.phone_hint);
        phoneAuthButton = findViewById(R.id.phone_auth_button);
        phoneAuthLayout = findViewById(R.id.phone_auth_layout);
        phoneAuthTimer = findViewById(R.id.phone_auth_timer);
        resendPhoneButton = findViewById(R.id.resend_phone_button);
        phoneCodeLayout = findViewById(R.id.phone_code_layout);
        phoneCodeInput = findViewById(R.id.account_phone_auth_text);
        phoneCodeHint = findViewById(R.id.phone_code_hint);
        phoneCodeButton = findViewById(R.id.phone_code_button);
        snsInfoLayout = findViewById(R.id.account_sns_info_layout);
        snsIdText = findViewById(R.id.sns_id_text);
        snsNameText = findViewById(R.id.sns_name_text);
        snsPhoneText = findViewById(R.id.sns_phone_text);
        snsBirthLayout = findViewById(R.id.sns_birth_layout);
        googleIdText = findViewById(R.id.google_id_text);
        googleNameInput = findViewById(R.id.account_google_name_text);
        googleRow = findViewById(R.id.google_row);
        googleCountryRow = findViewById(R.id.google_country_row);
        googleCountryPicker = findViewById(R.id.google_country_picker);
        googleCountryName = findViewById(R.id.google_country_name);
        googleCountryCodeInput = findViewById(R.id.google_country_code_text);
        googlePhoneBox = findViewById(R.id.google_phone_box);
        googlePhoneInput = findViewById(R.id.account_phone_google_number_text);
        googlePhoneHint = findViewById(R.id.phone_google_hint);
        googlePhoneConfirmButton = findViewById(R.id.google_phone_confirm_button);
        googleAuthLayout = findViewById(R.id.google_auth_layout);
        googleAuthTimer = findViewById(R.id.google_auth_timer);
        resendGooglePhoneButton = findViewById(R.id.resend_google_phone_button);
        googleAuthBox = findViewById(R.id.google_auth_box);
        googleAuthCodeInput = findViewById(R.id.account_google_auth_text);
        googleAuthHint = findViewById(R.id.google_auth_hint);
        googleAuthConfirmButton = findViewById(R.id.google_auth_confirm_button);
        underAgeCheck = findViewById(R.id.under_age_checkbox);
        parentInfoLayout = findViewById(R.id.parent_info_layout);
        parentNameField = findViewById(R.id.parents_name_text);
        parentPhoneField = findViewById(R.id.parents_phone_number_text);
        parentAgreeButton = findViewById(R.id.btn_parents_agree);
        signupErrorText = findViewById(R.id.signup_error_text);
        submitButton = findViewById(R.id.signup_submit_button);
    }

    /**
     * Decides, per mode, whether the submit button or the error text is visible. The two are
     * always toggled together, so exactly one shows after any call that matches a known mode. An
     * unknown loginType changes nothing.
     */
    private void updateSubmitState() {
        if(loginType == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
            Log.d("LOGIN_AVAILABILITY", "" + emailVerified + " " + passwordValid + " " + nameValid + " " + termsAgreed1 + " " + termsAgreed2 + " " + termsAgreed3);
            // Email mode needs a verified email, a valid password pair, a non-empty name, a
            // verified phone and the first two terms. The third term is not checked here. The log
            // line above omits phoneVerified even though it is part of this test.
            if (emailVerified && passwordValid && nameValid && phoneVerified && termsAgreed1 && termsAgreed2) {
                // The under-age gate applies after all other checks pass. A checked under-age box
                // with parentAgreeId still 0 keeps the button hidden even when everything else is
                // complete.
                if (underAgeCheck.isChecked() && parentAgreeId == 0) {
                    signupErrorText.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    return;
                }
                signupErrorText.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                return;
            }
            signupErrorText.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            return;
        }

        if(loginType == SelectLoginActivity.LOGIN_TYPE_KAKAO) {
            Log.d("LOGIN_AVAILABILITY", "" + termsAgreed1 + " " + termsAgreed2 + " " + termsAgreed3);
            // This mode collects no name, password or phone here, so only the two required terms
            // and the under-age gate decide the result.
            if(termsAgreed1 && termsAgreed2) {
                if(underAgeCheck.isChecked() && parentAgreeId == 0) {
                    signupErrorText.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    return;
                }
                signupErrorText.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                return;
            }
            signupErrorText.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
            return;
        }

        if(loginType == SelectLoginActivity.LOGIN_TYPE_GOOGLE) {
            Log.d("LOGIN_AVAILABILITY", "" + googleNameValid  + " " + termsAgreed1 + " " + termsAgreed2 + " " + termsAgreed3);
            // Needs a non-empty name in googleNameInput and a phone verified through the google
            // phone section, plus the first two terms.
            if(googleNameValid && phoneVerified && termsAgreed1 && termsAgreed2) {
                if(underAgeCheck.isChecked() && parentAgreeId == 0) {
                    signupErrorText.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                    return;
                }
                signupErrorText.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                return;
            }
            signupErrorText.setVisibility(View.VISIBLE);
            submitButton.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the email code countdown from 180, writing the remaining time into authTimer on each
     * tick. When it finishes, a sheet is shown, and dismissing it swaps the timer for the resend
     * button.
     */
    private void startEmailTimer() {
        TimerUtil.startCountdown(180, 1f, new TimerUtil.TickListener() {
            @Override
            public void onTick(final Timer timer, final int remainingSeconds, final boolean finished) {
                // View updates must run on the main thread, and the tick may arrive from the
                // timer's own thread, so every tick is posted through runOnUiThread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        authTimer.setText(TimerUtil.formatMinutesSeconds(remainingSeconds));
                        if (finished) {
                            BottomSheetDialogs.showMessageSheetOnDismiss(SignUpActivity.this, SignUpActivity.this.getString(R.string.label_confirm), SignUpActivity.this.getString(R.string.guide_email_expired), SignUpActivity.this.getString(R.string.guide_email_expired_reset), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The timer is made INVISIBLE rather than GONE so the row
                                    // keeps its layout space. resendEmailButton's own click
                                    // handler shows the timer again.
                                    resendEmailButton.setVisibility(View.VISIBLE);
                                    authTimer.setVisibility(View.INVISIBLE);

                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Fetches the country-code list. On success the list replaces countryList and
     * setupCountryCodes fills both pickers. On error the pickers keep countryNames null and stay
     * inert.
     */
    private void loadCountryCodes() {
        ApiClient.getDefault().getMobileCountry(new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                // Unchecked cast, which relies on getMobileCountry delivering a List of
                // CountryCode to this handler.
                countryList = (List<CountryCode>) response;
                setupCountryCodes();
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Returns the device's own number, or an empty string. The number is read from
     * TelephonyManager first and from active subscriptions second, and both need READ_PHONE_STATE.
     * A number is accepted only when the country is "kr", compared case-insensitively.
     */
    private String getPhoneNumber(){
        String phone = "";
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
            TelephonyManager telephonyManager
                    = (TelephonyManager)appContext.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                phone = telephonyManager.getLine1Number();
            } catch (SecurityException e) {
                // 번호 읽기 권한이 없으면 번호 없이 진행
            }
            // The network country is read even when getLine1Number threw, so a denied read still
            // falls through to the empty-phone path below.
            String country = telephonyManager.getNetworkCountryIso();
            phone = phone == null ? "" : phone;
            // A non-"kr" network discards whatever number was read. For example, a readable number
            // on a network reporting "us" becomes "", and the subscription fallback runs.
            phone = country.equalsIgnoreCase("kr") ? phone : "";
        }

        // The fallback runs when the permission is missing, the network country is not "kr" or the
        // line number is empty or unreadable. The first non-empty matching subscription number
        // wins.
        if(phone.length() == 0){
            SubscriptionManager subscriptionManager
                    = (SubscriptionManager) appContext.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);

            if (ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                    && subscriptionManager != null){
                List<SubscriptionInfo> subscriptionInfoList =
                        subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList != null){
                    for (SubscriptionInfo subscriptionInfo : subscriptionInfoList){
                        String number = subscriptionInfo.getNumber();
                        String country = subscriptionInfo.getCountryIso();
                        // A subscription that reports no country is treated as "kr", so its number
                        // is kept. A non-"kr" subscription contributes an empty string, and the
                        // loop moves on to the next one.
                        country = country == null ? "kr" : country;
                        number = country.equalsIgnoreCase("kr") ? number : "";
                        if (!TextUtils.isEmpty(number))
                            return number;
                    }
                }
            }
        }

        return phone;
    }

    /**
     * Expects the first eight characters to be digits in year, month, day order. Shorter or
     * non-numeric input throws from substring or parseInt, so callers check the length first.
     */
    private int calculateAge(String birthdayString) {
        int birthYear = Integer.parseInt(birthdayString.substring(0, 4));
        int birthMonth = Integer.parseInt(birthdayString.substring(4, 6));
        int birthDay = Integer.parseInt(birthdayString.substring(6, 8));

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        int age = currentYear - birthYear;
        // Month and day are packed as month*100+day so one comparison tells whether this year's
        // birthday has passed. For example, a birthday of 0615 checked on 0614 gives 615 > 614, so
        // one year is subtracted. On 0615 itself the full difference stands.
        if (birthMonth * 100 + birthDay > currentMonth * 100 + currentDay) {
            age--;
        }
        return age;
    }

    /**
     * Exchanges an SNS key and type plus the device key for tokens. The tokens are saved through
     * SessionManager with the type, and then openMainScreen runs. Only the error path dismisses
     * loading here, because on success the chain continues and openMainScreen dismisses it.
     */
    private void requestSignIn(String key, int type) {
        ApiClient.getDefault().getToken(key, type, SessionState.getInstance().getDeviceKey(), new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                AccountResponse accountResponse = (AccountResponse) response;
                // Tokens must be stored before openMainScreen, because its member lookup is the
                // next authenticated call.
                new SessionManager().saveTokenInfo(accountResponse, type);
                openMainScreen();
            }
            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * After an email sign-up, logs in with the new credentials to get the account's snsKey and
     * snsType, which requestSignIn then exchanges for tokens.
     */
    private void checkAccount() {
        final String id = emailInput.getText().toString();
        // Reads the confirm field. When the submit button could be shown, passwordValid guaranteed
        // it equals passwordInput.
        final String pw = passwordConfirmInput.getText().toString();
        ApiClient.getDefault().login(id, pw, new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                EmailLoginResponse loginResponse = (EmailLoginResponse) response;
                String key = loginResponse.getSnsKey();
                int type = loginResponse.getSnsType();
                requestSignIn(key, type);
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Last step of every successful sign-up chain. It loads the member's own info, saves it with
     * SessionManager, sets the "onOffLine" preference to true and opens NewMainActivity.
     */
    private void openMainScreen() {
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                UserInfo userInfo = (UserInfo) response;
                new SessionManager().saveLoginResult(userInfo);
                AppPreferences.getInstance(appContext).putBoolean("onOffLine", true);
                Intent intent = new Intent(appContext, NewMainActivity.class);
                // CLEAR_TASK with NEW_TASK removes this screen and everything beneath it, so Back
                // from the main screen cannot return to sign-up.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Same countdown as startEmailTimer but for the email-mode phone section, using
     * CountdownTimer. Because the google section uses CountdownTimer too, only one phone countdown
     * can be tracked at a time.
     */
    private void startPhoneTimer() {
        CountdownTimer.startCountdown(180, 1f, new CountdownTimer.TickListener() {
            @Override
            public void onTick(final Timer timer, final int remainingSeconds, final boolean finished) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        phoneAuthTimer.setText(TimerUtil.formatMinutesSeconds(remainingSeconds));
                        if (finished) {
                            BottomSheetDialogs.showMessageSheetOnDismiss(SignUpActivity.this, SignUpActivity.this.getString(R.string.label_confirm), SignUpActivity.this.getString(R.string.guide_email_expired), SignUpActivity.this.getString(R.string.guide_email_expired_reset), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resendPhoneButton.setVisibility(View.VISIBLE);
                                    phoneAuthTimer.setVisibility(View.INVISIBLE);
                                    // On expiry the phone field is refilled from getPhoneNumber
                                    // with "+8210" rewritten as "010", and made editable in touch
                                    // mode again. The successful request had set it non-focusable
                                    // and replaced it with the combined country-code number.
                                    String phone = getPhoneNumber();
                                    phone = phone == null ? "" : phone;
                                    phone = phone.replace("+8210", "010");
                                    phoneInput.setText(phone);
                                    phoneInput.setFocusableInTouchMode(true);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Phone countdown for the LOGIN_TYPE_GOOGLE section. It behaves like startPhoneTimer but
     * drives the google timer, resend button and phone field.
     */
    private void startGooglePhoneTimer() {
        CountdownTimer.startCountdown(180, 1f, new CountdownTimer.TickListener() {
            @Override
            public void onTick(final Timer timer, final int remainingSeconds, final boolean finished) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        googleAuthTimer.setText(TimerUtil.formatMinutesSeconds(remainingSeconds));
                        if (finished) {
                            BottomSheetDialogs.showMessageSheetOnDismiss(SignUpActivity.this, SignUpActivity.this.getString(R.string.label_confirm), SignUpActivity.this.getString(R.string.guide_email_expired), SignUpActivity.this.getString(R.string.guide_email_expired_reset), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    resendGooglePhoneButton.setVisibility(View.VISIBLE);
                                    googleAuthTimer.setVisibility(View.INVISIBLE);
                                    String phone = getPhoneNumber();
                                    phone = phone == null ? "" : phone;
                                    phone = phone.replace("+8210", "010");
                                    googlePhoneInput.setText(phone);
                                    googlePhoneInput.setFocusableInTouchMode(true);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Checks the email format locally, asks the server to send a code and stores the returned auth
     * id. The email field is then locked, and the code entry, timer and countdown are shown. A bad
     * format shows a sheet without any network call.
     */
    private void requestEmailAuth() {
        final String email = emailInput.getText().toString();
        if (!StringUtil.isEmail(email)) {
            BottomSheetDialogs.showMessageSheet(appContext, null, "\uc774\uba54\uc77c \ud615\uc2dd\uc774 \uc544\ub2d9\ub2c8\ub2e4. \uc774\uba54\uc77c \uc8fc\uc18c\ub97c \ud655\uc778\ud574 \uc8fc\uc138\uc694.", "\ud655\uc778");
            return;
        }
        showLoading();

        ApiClient.getDefault().requestEmailAuthCode(email, 1, new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                IntResult result = (IntResult) response;
                // This id must be sent back by verifyEmailCode. A resend overwrites it, so only
                // the latest code's id is kept.
                emailAuthId = result.getReturnInteger();
                emailBox.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_lightgray_box));
                emailInput.setText(email);
                // Locking the field keeps the verified address equal to the one the code was sent
                // to, because verifyEmailCode and submitSignUp both re-read emailInput.
                emailInput.setFocusable(false);
                emailAuthButton.setVisibility(View.GONE);
                emailCodeLayout.setVisibility(View.VISIBLE);
                emailAuthLayout.setVisibility(View.VISIBLE);
                // Start countdown
                startEmailTimer();
                BottomSheetDialogs.showMessageSheet(appContext, null, "\uc778\uc99d\ubc88\ud638\uac00 \ubc1c\uc1a1\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\uc774\uba54\uc77c\uc744 \ud655\uc778\ud574\uc8fc\uc138\uc694.", "\ud655\uc778");
                dismissLoading();
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Builds the full number from the country code field and the local number and requests an SMS
     * code. The auth id, a locked field and the countdown are set as in requestEmailAuth. An empty
     * country code stops before the loading indicator is shown.
     */
    private void requestPhoneAuth() {
        String countryCode = countryCodeInput.getText().toString();
        if (countryCode.length() == 0) {
            BottomSheetDialogs.showMessageSheet(appContext, null, "\uad6d\uac00\ucf54\ub4dc\ub97c \uc120\ud0dd \ubc0f \uc785\ub825\ud574\uc8fc\uc138\uc694.", "\ud655\uc778");
            return;
        }

        showLoading();

        String mobile = phoneInput.getText().toString();
        // The code field can hold "+82" from the picker or "82" typed by hand, so both forms
        // trigger removal of the national leading zero.
        if ("+82".equals(countryCodeInput.getText().toString()) || "82".equals(countryCodeInput.getText().toString())) {
            if (mobile.startsWith("0")) {
                mobile = mobile.substring(1);
            }
        }

        // The plus sign is dropped and the parts are joined. For example, "+82" with "0109999"
        // gives "82" + "109999" = "82109999". With another code such as "+1" and "5550000", the
        // result is "15550000" with nothing stripped.
        final String phoneNumber = countryCodeInput.getText().toString().replace("+", "") + mobile;

        ApiClient.getDefault().requestMobileAuthCode(phoneNumber, 1, new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                AuthNumberResponse authNumberResponse = (AuthNumberResponse) response;
                // Shares phoneAuthId with the google section. verifyPhoneCode sends this id with
                // the code typed afterwards.
                phoneAuthId = authNumberResponse.getAuthId();
                phoneBox.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_lightgray_box));
                // The field now holds the combined number, and verifyPhoneCode and submitSignUp
                // later send this exact text.
                phoneInput.setText(phoneNumber);
                phoneInput.setFocusable(false);
                phoneAuthButton.setVisibility(View.GONE);
                phoneCodeLayout.setVisibility(View.VISIBLE);
                phoneAuthLayout.setVisibility(View.VISIBLE);
                resendPhoneButton.setVisibility(View.INVISIBLE);
                // Start countdown
                startPhoneTimer();
                BottomSheetDialogs.showMessageSheet(appContext, null, "\uc778\uc99d\ubc88\ud638\uac00 \ubc1c\uc1a1\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\uba54\uc2dc\uc9c0\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.", "\ud655\uc778");
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Google-mode copy of requestPhoneAuth. It reads the google country code and phone fields, and
     * on success locks googlePhoneInput and shows the google code box.
     */
    private void requestGooglePhoneAuth() {
        String countryCode = googleCountryCodeInput.getText().toString();
        if (countryCode.length() == 0) {
            BottomSheetDialogs.showMessageSheet(appContext, null, "\uad6d\uac00\ucf54\ub4dc\ub97c \uc120\ud0dd \ubc0f \uc785\ub825\ud574\uc8fc\uc138\uc694.", "\ud655\uc778");
            return;
        }

        showLoading();

        String mobile = googlePhoneInput.getText().toString();
        if ("+82".equals(googleCountryCodeInput.getText().toString()) || "82".equals(googleCountryCodeInput.getText().toString())) {
            if (mobile.startsWith("0")) {
                mobile = mobile.substring(1);
            }
        }

        final String phoneNumber = googleCountryCodeInput.getText().toString().replace("+", "") + mobile;

        ApiClient.getDefault().requestMobileAuthCode(phoneNumber, 1, new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                AuthNumberResponse authNumberResponse = (AuthNumberResponse) response;
                // Writes the same phoneAuthId field as the email-mode phone section, so
                // verifyGooglePhoneCode picks up this id.
                phoneAuthId = authNumberResponse.getAuthId();
                googlePhoneBox.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_lightgray_box));
                googlePhoneInput.setText(phoneNumber);
                googlePhoneInput.setFocusable(false);
                googlePhoneConfirmButton.setVisibility(View.GONE);
                googleAuthBox.setVisibility(View.VISIBLE);
                googleAuthLayout.setVisibility(View.VISIBLE);
                resendGooglePhoneButton.setVisibility(View.INVISIBLE);
                // Start countdown
                startGooglePhoneTimer();
                BottomSheetDialogs.showMessageSheet(appContext, null, "\uc778\uc99d\ubc88\ud638\uac00 \ubc1c\uc1a1\ub418\uc5c8\uc2b5\ub2c8\ub2e4.\n\uba54\uc2dc\uc9c0\ub97c \ud655\uc778\ud574\uc8fc\uc138\uc694.", "\ud655\uc778");
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Names shown in the picker dialogs, in countryList order. It stays null until
     * setupCountryCodes runs with a non-empty list.
     */
    private String[] countryNames;
    /**
     * One index shared by both pickers, so choosing in either dialog preselects that entry in the
     * other.
     */
    private int selectedCountryIndex = 0;
    /**
     * Fills the picker names and selects the first entry in both the email-mode and google-mode
     * country rows. A null or empty list leaves the names null and the fields untouched.
     */
    private void setupCountryCodes() {
        if (countryList != null && countryList.size() > 0) {
            countryNames = new String[countryList.size()];
            for(int i = 0; i < countryList.size(); i++) {
                countryNames[i] = countryList.get(i).getName();
            }

            countryName.setText(countryList.get(0).getName());
            googleCountryName.setText(countryList.get(0).getName());
            // A code of "0" leaves the code field empty. requestPhoneAuth and
            // requestGooglePhoneAuth then refuse to send until the user types a code.
            if(countryList.get(0).getCode().equals("0"))
            {
                countryCodeInput.setText("");
                googleCountryCodeInput.setText("");
            }
            else {
                countryCodeInput.setText("+" + countryList.get(0).getCode());
                googleCountryCodeInput.setText("+" + countryList.get(0).getCode());
            }
        }
    }

    /**
     * Wires every interactive view. Most handlers update a flag and then call updateSubmitState,
     * so the submit button follows each edit. Must run after bindViews.
     */
    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SignUpActivity.this.finish();
            }
        });

        // Copies the all-agree state to the three term boxes. It does not call updateSubmitState
        // itself, because each term box whose state actually changes fires its own listener, which
        // does.
        final CompoundButton.OnCheckedChangeListener allAgreeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                term1CheckBox.setChecked(isChecked);
                term2CheckBox.setChecked(isChecked);
                term3CheckBox.setChecked(isChecked);
                termsAgreed1 = isChecked;
                termsAgreed2 = isChecked;
                termsAgreed3 = isChecked;
            }
        };
        // Kept in a local so the term listeners can detach and reattach this exact instance.
        allAgreeCheckBox.setOnCheckedChangeListener(allAgreeListener);

        // Each term listener re-syncs the all-agree box with that box's listener removed.
        // Otherwise, unchecking all-agree here would fire allAgreeListener and clear the other two
        // terms as well.
        term1CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                termsAgreed1 = isChecked;
                updateSubmitState();
                // Worked case: tapping all-agree while all are off checks term1 first. This
                // listener sees terms 2 and 3 still false and sets all-agree off silently. term2
                // does the same, and term3 finds all three true and sets all-agree back on.
                allAgreeCheckBox.setOnCheckedChangeListener(null);
                if (termsAgreed1 && termsAgreed2 && termsAgreed3)
                    allAgreeCheckBox.setChecked(true);
                else
                    allAgreeCheckBox.setChecked(false);
                allAgreeCheckBox.setOnCheckedChangeListener(allAgreeListener);
            }
        });
        // Each detail button opens TermsDetailActivity with its own policyKey (2, 1 and 5 for
        // terms one to three). The key, not the checkbox position, selects the text shown.
        term1DetailButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(appContext, TermsDetailActivity.class);
                intent.putExtra("policyKey", 2);
                startActivity(intent);
            }
        });

        term2CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                termsAgreed2 = isChecked;
                updateSubmitState();
                allAgreeCheckBox.setOnCheckedChangeListener(null);
                if (termsAgreed1 && termsAgreed2 && termsAgreed3)
                    allAgreeCheckBox.setChecked(true);
                else
                    allAgreeCheckBox.setChecked(false);
                allAgreeCheckBox.setOnCheckedChangeListener(allAgreeListener);
            }
        });
        term2DetailButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(appContext, TermsDetailActivity.class);
                intent.putExtra("policyKey", 1);
                startActivity(intent);
            }
        });

        term3CheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                termsAgreed3 = isChecked;
                updateSubmitState();
                allAgreeCheckBox.setOnCheckedChangeListener(null);
                if (termsAgreed1 && termsAgreed2 && termsAgreed3)
                    allAgreeCheckBox.setChecked(true);
                else
                    allAgreeCheckBox.setChecked(false);
                allAgreeCheckBox.setOnCheckedChangeListener(allAgreeListener);
            }
        });
        term3DetailButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent intent = new Intent(appContext, TermsDetailActivity.class);
                intent.putExtra("policyKey", 5);
                startActivity(intent);
            }
        });
        // The auth button appears only when the trimmed email is non-empty. A field holding only
        // spaces keeps the hint and hides the button.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (emailInput.getText().toString().trim().length() > 0) {
                    emailHint.setVisibility(View.GONE);
                    emailAuthButton.setVisibility(View.VISIBLE);
                } else {
                    emailHint.setVisibility(View.VISIBLE);
                    emailAuthButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        emailAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestEmailAuth();
            }
        });

        emailCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Unlike the email field this test does not trim, so a code made only of spaces
                // still shows the confirm button.
                if (!emailCodeInput.getText().toString().isEmpty()) {
                    emailCodeHint.setVisibility(View.GONE);
                    emailCodeButton.setVisibility(View.VISIBLE);
                } else {
                    emailCodeHint.setVisibility(View.VISIBLE);
                    emailCodeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        emailCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyEmailCode();
            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both password watchers run the same test, because an edit to either field can
                // make or break the match.
                String password = passwordInput.getText().toString();
                String confirm = passwordConfirmInput.getText().toString();
                // An empty confirm field, a mismatch, or a confirm value failing
                // StringUtil.isAccepted all clear the flag. Since the two must be equal, only the
                // confirm value needs the isAccepted check.
                if(confirm.isEmpty() || !confirm.equals(password) || !StringUtil.isAccepted(confirm)) {
                    passwordValid = false;
                }
                else {
                    passwordValid = true;
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordConfirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String password = passwordInput.getText().toString();
                String confirm = passwordConfirmInput.getText().toString();
                if(confirm.isEmpty() || !confirm.equals(password) || !StringUtil.isAccepted(confirm)) {
                    passwordValid = false;
                }
                else {
                    passwordValid = true;
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any non-empty text counts as a valid name here. Letter-only checking happens later, when
        // submit is pressed.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!nameInput.getText().toString().isEmpty()) {
                    nameValid = true;
                } else {
                    nameValid = false;
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        countryPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps until setupCountryCodes has filled countryNames from the server
                // list.
                if (countryNames == null || countryNames.length == 0)
                    return;
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SignUpActivity.this);
                builder.setTitle("국가코드 선택")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setSingleChoiceItems(countryNames, selectedCountryIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                // Picking an entry updates only the email-mode row. The google
                                // picker reads the same selectedCountryIndex but writes its own
                                // fields.
                                selectedCountryIndex = i;
                                countryName.setText(countryList.get(i).getName());
                                if(countryList.get(i).getCode().equals("0"))
                                {
                                    countryCodeInput.setText("");
                                }
                                else {
                                    countryCodeInput.setText("+" + countryList.get(i).getCode());
                                }
                            }
                        });
                Dialog dialog = builder.create();
                // Moves the dialog window to the bottom of the screen before it is shown.
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (phoneInput.getText().toString().trim().length() > 0) {
                    phoneHint.setVisibility(View.GONE);
                    phoneAuthButton.setVisibility(View.VISIBLE);
                } else {
                    phoneHint.setVisibility(View.VISIBLE);
                    phoneAuthButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPhoneAuth();
            }
        });

        phoneCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!phoneCodeInput.getText().toString().isEmpty()) {
                    phoneCodeHint.setVisibility(View.GONE);
                    phoneCodeButton.setVisibility(View.VISIBLE);
                } else {
                    phoneCodeHint.setVisibility(View.VISIBLE);
                    phoneCodeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyPhoneCode();
            }
        });

        googleNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the changed text's length directly, with the same non-empty rule as
                // nameInput.
                if (s.length() > 0) {
                    googleNameValid = true;
                } else {
                    googleNameValid = false;
                }
                updateSubmitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Google-mode copy of the country picker. It shares countryNames, countryList and
        // selectedCountryIndex with the email-mode picker.
        googleCountryPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countryNames == null || countryNames.length == 0)
                    return;
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SignUpActivity.this);
                builder.setTitle("국가코드 선택")
                        .setNegativeButton(android.R.string.cancel, null)
                        .setSingleChoiceItems(countryNames, selectedCountryIndex, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                selectedCountryIndex = i;
                                googleCountryName.setText(countryList.get(i).getName());
                                if(countryList.get(i).getCode().equals("0"))
                                {
                                    googleCountryCodeInput.setText("");
                                }
                                else {
                                    googleCountryCodeInput.setText("+" + countryList.get(i).getCode());
                                }
                            }
                        });
                Dialog dialog = builder.create();
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.show();
            }
        });

        googlePhoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (googlePhoneInput.getText().toString().trim().length() > 0) {
                    googlePhoneHint.setVisibility(View.GONE);
                    googlePhoneConfirmButton.setVisibility(View.VISIBLE);
                } else {
                    googlePhoneHint.setVisibility(View.VISIBLE);
                    googlePhoneConfirmButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        googlePhoneConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestGooglePhoneAuth();
            }
        });

        googleAuthCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!googleAuthCodeInput.getText().toString().isEmpty()) {
                    googleAuthHint.setVisibility(View.GONE);
                    googleAuthConfirmButton.setVisibility(View.VISIBLE);
                } else {
                    googleAuthHint.setVisibility(View.VISIBLE);
                    googleAuthConfirmButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        googleAuthConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verifyGooglePhoneCode();
            }
        });

        // Checking the box shows the guardian fields. Either state change re-runs
        // updateSubmitState, because the under-age gate depends on it.
        underAgeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked)
                    parentInfoLayout.setVisibility(View.VISIBLE);
                else
                    parentInfoLayout.setVisibility(View.GONE);
                updateSubmitState();
            }
        });

        // Requires a guardian name and phone before opening SignUpWebviewVerficationActivity. Both
        // are passed as extras, and the result comes back in onActivityResult under
        // parentAgreeRequestCode.
        parentAgreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (parentNameField.getText().toString().length() == 0) {
                    BottomSheetDialogs.showMessageSheet(appContext, null, "\ubc95\uc815\ub300\ub9ac\uc778(\ubd80\ubaa8\ub2d8) \uc774\ub984\uc744 \uc785\ub825\ud574\uc8fc\uc138\uc694.", "\ud655\uc778");
                    return;
                }
                if (parentPhoneField.getText().toString().length() == 0) {
                    BottomSheetDialogs.showMessageSheet(appContext, null, "\ubc95\uc815\ub300\ub9ac\uc778(\ubd80\ubaa8\ub2d8) \uc804\ud654\ubc88\ud638\ub97c \uc785\ub825\ud574\uc8fc\uc138\uc694.", "\ud655\uc778");
                    return;
                }

                Intent intent = new Intent(SignUpActivity.this, SignUpWebviewVerficationActivity.class);
                intent.putExtra("parentsName", parentNameField.getText().toString());
                intent.putExtra("parentsMobile", parentPhoneField.getText().toString());
                startActivityForResult(intent, parentAgreeRequestCode);
            }
        });

        // Collects a display name and phone for the current mode, rejects names that are not
        // letters only, then asks for confirmation in a sheet. Only the sheet's confirm action
        // starts submitSignUp.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                String name = "";
                String phone = "";
                if(loginType == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
                    name = nameInput.getText().toString();
                    phone = phoneInput.getText().toString();
                }
                else if(loginType == SelectLoginActivity.LOGIN_TYPE_KAKAO) {
                    // In LOGIN_TYPE_KAKAO mode the name is taken from SessionState.getGender and
                    // the phone from snsPhoneText, which configureForLoginType filled from
                    // getBirthDate. submitSignUp reads the same two sources.
                    name = SessionState.getInstance().getGender();
                    phone = snsPhoneText.getText().toString();
                }
                else if(loginType == SelectLoginActivity.LOGIN_TYPE_GOOGLE) {
                    name = googleNameInput.getText().toString();
                    phone = googlePhoneInput.getText().toString();
                }

                // Spaces are removed before the letter check, so a name with spaces between words
                // passes while digits or symbols fail. With an unknown loginType the name stays ""
                // and goes to the same check.
                if (!StringUtil.isLetterOnly(name.replace(" ", ""))) {
                    BottomSheetDialogs.showMessageSheet(appContext, null, "\uc774\ub984\uc744 \ud55c\uad6d\uc5b4 \ud639\uc740 \uc601\uc5b4\ub85c \uc785\ub825\ud574\uc8fc\uc138\uc694\nThe name is allowed in Korean or English only. If you are not Korean, please write your English name on your passport.", "\ud655\uc778");
                    return;
                }

                // The confirm handler shows loading before submitSignUp. Each network callback in
                // the chain that follows dismisses it on error.
                BottomSheetDialogs.showFormattedInfoSheet(SignUpActivity.this, name, phone, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        submitSignUp();
                    }
                });
            }
        });
        // Hides the resend button and shows the timer right away, without waiting for the new
        // request's reply. A successful reply restarts the countdown through requestEmailAuth.
        resendEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestEmailAuth();
                resendEmailButton.setVisibility(View.INVISIBLE);
                authTimer.setVisibility(View.VISIBLE);
            }
        });
        // The resent request reads phoneInput, which the expiry sheet has refilled with the device
        // number. The country code is then prefixed again from countryCodeInput.
        resendPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPhoneAuth();
                resendPhoneButton.setVisibility(View.INVISIBLE);
                phoneAuthTimer.setVisibility(View.VISIBLE);
            }
        });
        resendGooglePhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestGooglePhoneAuth();
                resendGooglePhoneButton.setVisibility(View.INVISIBLE);
                googleAuthTimer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sets the title and hides the sections that do not belong to the current mode, then pre-fills
     * data. Any mode other than the three known ones finishes the activity.
     */
    private void configureForLoginType() {
        // Reads SessionState directly rather than the cached loginType. Both come from the same
        // getter, called during the same onCreate.
        if (SessionState.getInstance().getLoginType() == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
            titleText.setText("\uc77c\ubc18\ud68c\uc6d0\uc73c\ub85c \uac00\uc785");
            emailCodeLayout.setVisibility(View.GONE);
            emailAuthLayout.setVisibility(View.GONE);
            phoneCodeLayout.setVisibility(View.GONE);
            phoneAuthLayout.setVisibility(View.GONE);
            snsInfoLayout.setVisibility(View.GONE);
            snsBirthLayout.setVisibility(View.GONE);

            // A device number from getPhoneNumber has "+8210" rewritten to "010". For example,
            // "+821099" becomes "01099", while a number without that prefix is kept as it is.
            String phone = getPhoneNumber();
            phone = phone == null ? "" : phone;
            phone = phone.replace("+8210", "010");
            phoneInput.setText(phone);
            // The field is editable only when no device number was found. A number read from the
            // device stays fixed, although the auth button can still send it.
            phoneInput.setEnabled(phone.length() == 0);
        } else if (SessionState.getInstance().getLoginType() == SelectLoginActivity.LOGIN_TYPE_KAKAO) {
            titleText.setText("\uce74\uce74\uc624 \ud68c\uc6d0\uc73c\ub85c \uac00\uc785");
            passwordSectionLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            snsBirthLayout.setVisibility(View.GONE);

            // The mode's display fields are filled from SessionState getters whose names differ
            // from the views they feed (last name into the id text, gender into the name text,
            // birth date into the phone text). submitSignUp reads the same getters for the same
            // values.
            snsIdText.setText(SessionState.getInstance().getLastName());
            snsNameText.setText(SessionState.getInstance().getGender());
            snsPhoneText.setText(SessionState.getInstance().getBirthDate());
            // The birthday for the age check comes from SessionState.getAddress and is used only
            // when it has at least eight characters.
            String birthString = SessionState.getInstance().getAddress();
            // With a usable birthday, calculateAge below 14 checks the under-age box and 14 or
            // more unchecks it. The box is then locked, so the user cannot override the result.
            if(birthString.length() >= 8) {
                if(calculateAge(birthString) < 14) {
                    underAgeCheck.setChecked(true);
                }
                else {
                    underAgeCheck.setChecked(false);
                }
                underAgeCheck.setEnabled(false);
            }

            // An empty value hides the phone text. That text is then empty, so submitSignUp sends
            // this mode's phone with AUTH_TYPE_ONE.
            if(SessionState.getInstance().getBirthDate().isEmpty())
                snsPhoneText.setVisibility(View.GONE);
        } else if (SessionState.getInstance().getLoginType() == SelectLoginActivity.LOGIN_TYPE_GOOGLE) {
            titleText.setText("\uad6c\uae00 \ud68c\uc6d0\uc73c\ub85c \uac00\uc785");
            passwordSectionLayout.setVisibility(View.GONE);
            passwordLayout.setVisibility(View.GONE);
            snsInfoLayout.setVisibility(View.GONE);

            // The id text and the editable name are pre-filled from SessionState. A non-empty
            // pre-filled name fires the name watcher, so googleNameValid is already true before
            // the user types.
            googleIdText.setText(SessionState.getInstance().getLastName());
            googleNameInput.setText(SessionState.getInstance().getGender());
            googleAuthBox.setVisibility(View.GONE);
            googleAuthLayout.setVisibility(View.GONE);

            String phone = getPhoneNumber();
            phone = phone == null ? "" : phone;
            phone = phone.replace("+8210", "010");
            googlePhoneInput.setText(phone);
            // As in email mode, the phone field is editable only when no device number was found.
            googlePhoneInput.setEnabled(phone.length() == 0);
        } else {
            finish();
        }
    }

    /**
     * Assembles the signUp request for the current mode and sends it. On success code 0, email
     * mode logs in through checkAccount and the SNS modes go straight to requestSignIn. Both paths
     * end in openMainScreen.
     */
    private void submitSignUp() {
        String snsId = "";
        int snsType = 0;
        String accountId = "";
        String accountPassword = "";
        String name = "";
        String phone = "";
        int phoneAuthType = 0;
        String email = "";
        int emailAuthType = 0;
        // under 14 years old
        int retParentsAgreeId = underAgeCheck.isChecked() ? parentAgreeId : 0;

        // Email mode sends the email both as login id and as email with AUTH_TYPE_TWO and the
        // stored emailAuthId. The phone auth type depends on phoneVerified.
        if(loginType == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
            snsType = SelectLoginActivity.LOGIN_TYPE_EMAIL;
            accountId = emailInput.getText().toString();
            // The confirm field is sent as the password. passwordValid made it equal to
            // passwordInput before the button could be shown.
            accountPassword = passwordConfirmInput.getText().toString();
            name = nameInput.getText().toString();
            phone = phoneInput.getText().toString();
            // An unverified phone is sent as AUTH_TYPE_ONE with its auth id reset to 0, so a stale
            // id from a code that was never confirmed is not sent.
            phoneAuthType = phoneVerified ? AUTH_TYPE_TWO : AUTH_TYPE_ONE;
            if (phoneAuthType == AUTH_TYPE_ONE) {
                phoneAuthId = 0;
            }
            email = emailInput.getText().toString();
            emailAuthType = AUTH_TYPE_TWO;
        }
        else if(loginType == SelectLoginActivity.LOGIN_TYPE_KAKAO) {
            // String.valueOf turns a null getFirstName into the text "null" rather than a null
            // key.
            snsId =  String.valueOf(SessionState.getInstance().getFirstName());
            snsType = SelectLoginActivity.LOGIN_TYPE_KAKAO;
            name = SessionState.getInstance().getGender();
            phone = snsPhoneText.getText().toString();
            // An empty phone is sent with AUTH_TYPE_ONE and a present one with AUTH_TYPE_THREE. The
            // email comes from SessionState with AUTH_TYPE_THREE and no email auth id.
            phoneAuthType = phone.isEmpty() ? AUTH_TYPE_ONE : AUTH_TYPE_THREE;
            email = SessionState.getInstance().getLastName();
            emailAuthType = AUTH_TYPE_THREE;
            emailAuthId = 0;
        }
        else if(loginType == SelectLoginActivity.LOGIN_TYPE_GOOGLE) {
            snsId =  String.valueOf(SessionState.getInstance().getFirstName());
            snsType = SelectLoginActivity.LOGIN_TYPE_GOOGLE;
            name = googleNameInput.getText().toString();
            phone = googlePhoneInput.getText().toString();
            // Same rule as email mode, except that a verified phone is sent with AUTH_TYPE_THREE
            // instead of AUTH_TYPE_TWO.
            phoneAuthType = phoneVerified ? AUTH_TYPE_THREE : AUTH_TYPE_ONE;
            if (!phoneVerified) {
                phoneAuthId = 0;
            }
            email = SessionState.getInstance().getLastName();
            emailAuthType = AUTH_TYPE_THREE;
            emailAuthId = 0;
        }
        else {
            // Unknown mode: the string fields are sent as null and snsType stays 0.
            // configureForLoginType finishes the activity for such a mode.
            snsId = null;
            accountId = null;
            accountPassword = null;
            name = null;
            phone = null;
            email = null;
        }

        String deviceKey = SessionState.getInstance().getDeviceKey();
        // Terms are read from the checkboxes, not the termsAgreed fields. term2 is not sent at all
        // and only gates the button in updateSubmitState.
        boolean isAgreedMandatoryTerm = term1CheckBox.isChecked();
        boolean isAgreedOptionalTerm = term3CheckBox.isChecked();

        // The password is printed as a fixed mask, so the value itself never reaches the log.
        Log.d("SIGN_UP_PARAMETER", "\n snsKey: " + snsId + "   snsType: "
        + snsType + "   loginId: " + accountId + "   password: ****"
                + "   name: " + name + "\n   mobile: " + phone + "   idMobileAuth: " + phoneAuthId
                + "   mobileAuthType: " + phoneAuthType + "\n   email: " + email + "   idEmailAuth: "
                + emailAuthId + "   emailAuthType: " + emailAuthType + "\n   deviceKey: " + deviceKey
                + "   isAgreedMandatoryTerm: " + isAgreedMandatoryTerm + "   isAgreedOptionalTerm: "
                + isAgreedOptionalTerm + "   parentsagreeid: " + retParentsAgreeId);

        // Copies into finals so the anonymous success handler can pass them to requestSignIn.
        final String theSnsId = snsId;
        final int theSnsType = snsType;
        ApiClient.getDefault().signUp(snsId, snsType, accountId, accountPassword, name, phone, phoneAuthType, phoneAuthId, email, emailAuthType, emailAuthId, deviceKey, isAgreedMandatoryTerm, isAgreedOptionalTerm, retParentsAgreeId, new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                SingleResponse singleResponse = (SingleResponse) response;
                // Only code 0 continues the chain. Other codes reach neither checkAccount nor
                // requestSignIn.
                if (singleResponse.getCode() == 0) {
                    if(loginType == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
                        checkAccount();
                    }
                    else if(loginType == SelectLoginActivity.LOGIN_TYPE_KAKAO || loginType == SelectLoginActivity.LOGIN_TYPE_GOOGLE) {
                        requestSignIn(theSnsId, theSnsType);
                    }
                }
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Sends the stored emailAuthId with the locked email and the typed code. On code 0 the email
     * is marked verified, the code entry and timer are hidden, the countdown is stopped and the
     * submit state is refreshed.
     */
    private void verifyEmailCode() {
        showLoading();
        final String email = emailInput.getText().toString();
        final String code = emailCodeInput.getText().toString();
        ApiClient.getDefault().verifyEmailAuthCode(emailAuthId, email, code, new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                SingleResponse singleResponse = (SingleResponse) response;
                // Any other code clears emailVerified and leaves the code entry and timer running,
                // so the user can retry while the countdown lasts.
                if (singleResponse.getCode() == 0) {
                    emailVerified = true;
                    emailCodeLayout.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_lightgray_box));
                    emailCodeInput.setText(code);
                    emailCodeInput.setFocusable(false);
                    emailCodeButton.setVisibility(View.GONE);
                    emailCodeLayout.setVisibility(View.GONE);
                    authTimer.setVisibility(View.GONE);
                    updateSubmitState();
                    // Stops only the email countdown. A phone countdown on CountdownTimer keeps
                    // running.
                    TimerUtil.stopCountdown();
                    BottomSheetDialogs.showMessageSheet(appContext, null, "\uc778\uc99d\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", "\ud655\uc778");
                } else {
                    emailVerified = false;
                }
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Verifies the email-mode phone code with the shared phoneAuthId and the combined number now
     * in phoneInput. It sets phoneVerified, locks and hides the code entry, and stops
     * CountdownTimer.
     */
    private void verifyPhoneCode() {
        showLoading();
        final String phone = phoneInput.getText().toString();
        final String code = phoneCodeInput.getText().toString();
        // The phone string must match what requestPhoneAuth sent. That is why the field was
        // replaced with the combined number and locked on success.
        ApiClient.getDefault().verifyMobileAuthCode(phoneAuthId, phone, code, new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                SingleResponse singleResponse = (SingleResponse) response;
                if (singleResponse.getCode() == 0) {
                    phoneVerified = true;
                    phoneCodeLayout.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_lightgray_box));
                    phoneCodeInput.setText(code);
                    phoneCodeInput.setFocusable(false);
                    phoneCodeButton.setVisibility(View.GONE);
                    phoneCodeLayout.setVisibility(View.GONE);
                    phoneAuthTimer.setVisibility(View.GONE);
                    updateSubmitState();
                    CountdownTimer.stopCountdown();
                    BottomSheetDialogs.showMessageSheet(appContext, null, "\uc778\uc99d\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", "\ud655\uc778");
                } else {
                    phoneVerified = false;
                }
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }

    /**
     * Google-mode copy of verifyPhoneCode. It reads the google phone and code fields and sets the
     * same phoneVerified flag that updateSubmitState checks for this mode.
     */
    private void verifyGooglePhoneCode() {
        showLoading();
        final String phone = googlePhoneInput.getText().toString();
        final String code = googleAuthCodeInput.getText().toString();
        // Uses the shared phoneAuthId, which requestGooglePhoneAuth last wrote in this mode.
        ApiClient.getDefault().verifyMobileAuthCode(phoneAuthId, phone, code, new ResponseErrorHandler(appContext) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                dismissLoading();
                SingleResponse singleResponse = (SingleResponse) response;
                if (singleResponse.getCode() == 0) {
                    phoneVerified = true;
                    googleAuthBox.setBackground(ContextCompat.getDrawable(appContext, R.drawable.bg_lightgray_box));
                    googleAuthCodeInput.setText(code);
                    googleAuthCodeInput.setFocusable(false);
                    googleAuthConfirmButton.setVisibility(View.GONE);
                    googleAuthBox.setVisibility(View.GONE);
                    googleAuthTimer.setVisibility(View.GONE);
                    updateSubmitState();
                    CountdownTimer.stopCountdown();
                    BottomSheetDialogs.showMessageSheet(appContext, null, "\uc778\uc99d\uc774 \uc644\ub8cc\ub418\uc5c8\uc2b5\ub2c8\ub2e4.", "\ud655\uc778");
                } else {
                    phoneVerified = false;
                }
            }

            @Override public void onError(int errCode, String message, retrofit2.Response response) {
                super.onError(errCode, message, response);
                dismissLoading();
            }
        });
    }
}
