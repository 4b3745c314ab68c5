/*
 * Shows the existing accounts that match the verified name and phone during signup, and links one
 * of them or lets the user continue with a new signup. The accounts arrive as a JSON array string
 * extra. One item view is built per entry, and the tapped position is kept in selectedIndex.
 * Linking sends the selected entry's dataKeyEnc, the email typed into that item and a
 * country-code-plus-phone id to memberTokenSecure. On success it stores the token and opens
 * JoinStep3EmailActivity. Both the link path and the new-signup path open that step through one
 * launcher, which relays a "close" result back to this screen's caller.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import app.callback.VisibilityCallback;
import app.callback.ProgressCallback;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.SessionManager;
import account.AccountResponse;
import response.SingleResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 회원가입 2단계 - 계정 연결 Activity
 * 본인인증 후 기존 계정 연결
 *
 * Key notes:
 * - Link button disabled while the entered email is empty
 * - On success, launches JoinStep3EmailActivity (accountAuthEmail mode) for ActivityResult
 * - Forgot ID: only shown when countryCode = "82"
 */
public class JoinStep2AccountLinkActivity extends BaseActivity {

    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvExistingAccount;
    private TextView tvNotice;
    private TextView tvAsterisk;
    private LinearLayout accountListLayout;
    private LinearLayout bottomLayout;
    private TextView btnLink;
    private TextView tvForgotId;
    private TextView tvNewSignup;
    private ScrollView scrollView;

    // Intent data
    private String callType = "";
    /**
     * onCreate overwrites these initial values from the launching intent, and they are forwarded
     * unchanged to the next step. A string extra missing from the intent comes back from
     * getStringExtra as null, not "".
     */
    private String countryCode = "";
    private String mobileNo = "";
    private boolean useAgreement = false;
    private boolean infoAgreement = false;
    private boolean infoSelectAgreement = false;
    private boolean eventAgreement = false;
    private int idMobileAuth = 0;
    private int idDIAuth = 0;
    private int idIPinAuth = 0;
    private String userBirth = "";
    private String userGender = "";
    private String userName = "";
    private int idParentNiceAuthLog = 0;
    private String parentMobileNo = "";
    private String parentBirth = "";
    private String parentGender = "";
    private String parentUserName = "";
    private boolean parentUseAgreement = false;
    private boolean parentInfoAgreement = false;
    private boolean parentInfoSelectAgreement = false;
    private boolean parentEventAgreement = false;

    // Uncertified array and selected index
    private JSONArray uncertifiedArray;
    /**
     * Index into both uncertifiedArray and accountListLayout's children. Views are added in array
     * order, so position i in one is position i in the other. It starts at 0, matching the entry
     * populateAccountList marks with selectedYn.
     */
    private int selectedIndex = 0;

    // =========================================================================
    // ActivityResult launcher — forward close from any downstream step
    // =========================================================================

    private final ActivityResultLauncher<Intent> accountLinkLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            // Only a RESULT_OK carrying type "close" is acted on. A cancelled
                            // result or any other type leaves this screen showing so the user can
                            // choose again.
                            if (result.getResultCode() == Activity.RESULT_OK) {
                                Intent data = result.getData();
                                if (data != null && "close".equals(data.getStringExtra("type"))) {
                                    // Bubble close up to caller
                                    Intent closeData = new Intent();
                                    closeData.putExtra("type", "close");
                                    // The result is set before finish() so the caller receives it,
                                    // and the zero transition means a chain of screens closing in
                                    // turn plays no exit animation.
                                    setResult(Activity.RESULT_OK, closeData);
                                    finish();
                                    overridePendingTransition(0, 0);
                                }
                            }
                        }
                    });

    /**
     * Back never finishes directly. It always goes through the exit confirmation sheet, and super
     * is deliberately not called, hence the suppressed lint warning.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_step2_account_link);

        // Header: Back button
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        // Find views
        scrollView = findViewById(R.id.scrollView);
        tvTitle = findViewById(R.id.tvTitle);
        LinearLayout titleCard = findViewById(R.id.titleCard);
        tvDescription = findViewById(R.id.tvDescription);
        tvExistingAccount = findViewById(R.id.tvExistingAccount);
        tvNotice = findViewById(R.id.tvNotice);
        tvAsterisk = findViewById(R.id.tvAsterisk);
        accountListLayout = findViewById(R.id.accountListLayout);
        bottomLayout = findViewById(R.id.bottomLayout);
        btnLink = findViewById(R.id.btnLink);
        LinearLayout forgotIdLayout = findViewById(R.id.forgotIdLayout);
        tvForgotId = findViewById(R.id.tvForgotId);
        tvNewSignup = findViewById(R.id.tvNewSignup);

        // Link button
        btnLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAccountLink();
            }
        });

        // Signup button — proceeds directly to JoinStep3EmailActivity
        tvNewSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This path does no token request and forwards callType exactly as received,
                // unlike goToEmailStep, which forces "accountAuthEmail".
                Intent intent = new Intent(JoinStep2AccountLinkActivity.this, JoinStep3EmailActivity.class);
                intent.putExtra("callType", callType);
                intent.putExtra("countryCode", countryCode);
                intent.putExtra("mobileNo", mobileNo);
                intent.putExtra("useAgreement", useAgreement);
                intent.putExtra("infoAgreement", infoAgreement);
                intent.putExtra("infoSelectAgreement", infoSelectAgreement);
                intent.putExtra("eventAgreement", eventAgreement);
                intent.putExtra("idMobileAuth", idMobileAuth);
                intent.putExtra("idDIAuth", idDIAuth);
                intent.putExtra("idIPinAuth", idIPinAuth);
                intent.putExtra("userBirth", userBirth);
                intent.putExtra("userGender", userGender);
                intent.putExtra("userName", userName);
                intent.putExtra("idParentNiceAuthLog", idParentNiceAuthLog);
                intent.putExtra("parentMobileNo", parentMobileNo);
                intent.putExtra("parentBirth", parentBirth);
                intent.putExtra("parentGender", parentGender);
                intent.putExtra("parentUserName", parentUserName);
                intent.putExtra("parentUseAgreement", parentUseAgreement);
                intent.putExtra("parentInfoAgreement", parentInfoAgreement);
                intent.putExtra("parentInfoSelectAgreement", parentInfoSelectAgreement);
                intent.putExtra("parentEventAgreement", parentEventAgreement);
                // Going through the shared launcher means a "close" coming back from the email
                // step also closes this screen.
                accountLinkLauncher.launch(intent);
            }
        });

        // Shadow color for header card
        titleCard.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        // Extract intent data
        Intent intent = getIntent();
        callType = intent.getStringExtra("callType");
        countryCode = intent.getStringExtra("countryCode");
        mobileNo = intent.getStringExtra("mobileNo");
        // Missing agreement extras default to true for use and info agreements and false for the
        // optional select and event agreements. The parent agreements below follow the same
        // defaults.
        useAgreement = intent.getBooleanExtra("useAgreement", true);
        infoAgreement = intent.getBooleanExtra("infoAgreement", true);
        infoSelectAgreement = intent.getBooleanExtra("infoSelectAgreement", false);
        eventAgreement = intent.getBooleanExtra("eventAgreement", false);
        idMobileAuth = intent.getIntExtra("idMobileAuth", 0);
        idDIAuth = intent.getIntExtra("idDIAuth", 0);
        idIPinAuth = intent.getIntExtra("idIPinAuth", 0);
        userBirth = intent.getStringExtra("userBirth");
        userGender = intent.getStringExtra("userGender");
        userName = intent.getStringExtra("userName");
        idParentNiceAuthLog = intent.getIntExtra("idParentNiceAuthLog", 0);
        parentMobileNo = intent.getStringExtra("parentMobileNo");
        parentBirth = intent.getStringExtra("parentBirth");
        parentGender = intent.getStringExtra("parentGender");
        parentUserName = intent.getStringExtra("parentUserName");
        parentUseAgreement = intent.getBooleanExtra("parentUseAgreement", true);
        parentInfoAgreement = intent.getBooleanExtra("parentInfoAgreement", true);
        parentInfoSelectAgreement = intent.getBooleanExtra("parentInfoSelectAgreement", false);
        parentEventAgreement = intent.getBooleanExtra("parentEventAgreement", false);

        // Extract uncertifiedArray
        String uncertifiedArrayString = intent.getStringExtra("uncertifiedArray");
        try {
            // If the extra is missing or is not a valid JSON array, the exception is swallowed and
            // uncertifiedArray stays null.
            uncertifiedArray = new JSONArray(uncertifiedArrayString);
        } catch (Exception e) {
            // Ignore
        }

        // Forgot ID: only for Korea
        if (countryCode.equals("82")) {
            // The forgot-ID row is shown only for country code "82". Every other code hides it
            // with GONE, so it takes no layout space.
            forgotIdLayout.setVisibility(View.VISIBLE);
        } else {
            forgotIdLayout.setVisibility(View.GONE);
        }

        // Configure UI
        setTexts();
        // Must run after uncertifiedArray is parsed, because it builds one item view per array
        // entry.
        populateAccountList();
        // The button starts disabled. It becomes enabled only once an item reports non-empty
        // email text.
        updateLinkButton("");

        // Keyboard listener
        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                // While the keyboard is up the bottom bar is hidden. When it goes down, every
                // item's input loses focus and the bar reappears 300 ms later.
                if (isVisible) {
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    clearAccountSelections();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bottomLayout.setVisibility(View.VISIBLE);
                        }
                    }, 300);
                }
            }
        });
    }

    // =========================================================================
    // Actions
    // =========================================================================

    private void requestAccountLink() {
        // Focus is cleared from every input before the request, so no field keeps editing while
        // the call is in flight.
        showLoading();
        clearAccountSelections();

        // optJSONObject returns null, not an exception, when selectedIndex is outside the array.
        JSONObject account = uncertifiedArray.optJSONObject(selectedIndex);
        AccountLinkItemView accountView = (AccountLinkItemView) accountListLayout.getChildAt(selectedIndex);

        String phone = mobileNo;
        // The leading zero is stripped only for country code "82". For example, "82" with
        // "01012345678" gives id "821012345678", while "1" with "0123" gives "10123" with the zero
        // kept.
        if (countryCode.equals("82") && phone.startsWith("0")) {
            phone = phone.substring(1);
        }
        String id = countryCode + phone;
        // optString yields "" when the entry has no dataKeyEnc key.
        String dataKeyEnc = account.optString("dataKeyEnc");

        // The email sent is whatever the selected item's input holds. The other items' inputs
        // are never read.
        ApiClient.getDefault().memberTokenSecure(dataKeyEnc, accountView.getInputText(), id, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                dismissLoading();
                AccountResponse response = (AccountResponse) o;

                // Save token
                SessionManager session = new SessionManager();
                // The token is saved into the session before the email step is opened.
                session.saveTokenInfo(response, -1);

                // Navigate to email step
                goToEmailStep();
            }

            @Override
            public void onError(int statusCode, String statusText, Response errorData) {
                // Detail codes 10115, 10116 and 10201 go to the default handler, and any other
                // detail code logs out to the login screen. If the body is null or not a
                // SingleResponse, the resulting exception falls back to the default handler.
                if (errorData != null) {
                    SingleResponse response = (SingleResponse) errorData.body();
                    try {
                        int code = response.getCodeDetail();
                        if (code == 10115 || code == 10116 || code == 10201) {
                            // Known error codes: default error handling
                            super.onError(statusCode, statusText, errorData);
                        } else {
                            logoutToLogin();
                        }
                    } catch (Exception e) {
                        super.onError(statusCode, statusText, errorData);
                    }
                } else {
                    super.onError(statusCode, statusText, errorData);
                }
                // Loading is dismissed after every branch, including after logoutToLogin has been
                // called.
                dismissLoading();
            }
        });
    }

    /**
     * Launched only after a successful memberTokenSecure call. It always sends callType
     * "accountAuthEmail" whatever callType this screen received, and otherwise forwards the same
     * extras as the new-signup path.
     */
    private void goToEmailStep() {
        Intent intent = new Intent(JoinStep2AccountLinkActivity.this, JoinStep3EmailActivity.class);
        intent.putExtra("callType", "accountAuthEmail");
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("mobileNo", mobileNo);
        intent.putExtra("useAgreement", useAgreement);
        intent.putExtra("infoAgreement", infoAgreement);
        intent.putExtra("infoSelectAgreement", infoSelectAgreement);
        intent.putExtra("eventAgreement", eventAgreement);
        intent.putExtra("idMobileAuth", idMobileAuth);
        intent.putExtra("idDIAuth", idDIAuth);
        intent.putExtra("idIPinAuth", idIPinAuth);
        intent.putExtra("userBirth", userBirth);
        intent.putExtra("userGender", userGender);
        intent.putExtra("userName", userName);
        intent.putExtra("idParentNiceAuthLog", idParentNiceAuthLog);
        intent.putExtra("parentMobileNo", parentMobileNo);
        intent.putExtra("parentBirth", parentBirth);
        intent.putExtra("parentGender", parentGender);
        intent.putExtra("parentUserName", parentUserName);
        intent.putExtra("parentUseAgreement", parentUseAgreement);
        intent.putExtra("parentInfoAgreement", parentInfoAgreement);
        intent.putExtra("parentInfoSelectAgreement", parentInfoSelectAgreement);
        intent.putExtra("parentEventAgreement", parentEventAgreement);
        accountLinkLauncher.launch(intent);
    }

    /**
     * Only clears input focus on each item; selection state is untouched. It casts every child of
     * accountListLayout, so that layout must hold only AccountLinkItemView children.
     */
    private void clearAccountSelections() {
        for (int i = 0; i < accountListLayout.getChildCount(); i++) {
            ((AccountLinkItemView) accountListLayout.getChildAt(i)).clearInputFocus();
        }
    }

    /**
     * The only test is length. Any non-empty text, even "a", enables the blue button, and an empty
     * string disables it and turns it gray.
     */
    private void updateLinkButton(String email) {
        if (email.length() == 0) {
            btnLink.setEnabled(false);
            btnLink.setTextColor(Color.parseColor("#AAAAAA"));
            btnLink.setBackgroundResource(R.drawable.bg_button_gray);
        } else {
            btnLink.setEnabled(true);
            btnLink.setTextColor(Color.parseColor("#FFFFFF"));
            btnLink.setBackgroundResource(R.drawable.bg_button_blue);
        }
    }

    // =========================================================================
    // UI setup
    // =========================================================================

    private void setTexts() {
        // Each text is looked up by key with the Korean string as fallback. Strings with font, b,
        // br, small or u tags go through Html.fromHtml so those tags render as styling.
        tvTitle.setText(Html.fromHtml(
                getLocalizedText("104012001", "회원님의 <font color='#3B61E0'>이름, 전화번호</font>로<br>가입된 계정이 있어요")
        ));
        tvDescription.setText(Html.fromHtml(
                getLocalizedText("104012002", "<b>계정을 연결하면, 고객님이 사용했던</b><br><b><font color='#3B61E0'>티켓기록</font></b>을 가져올수 있어요")
        ));
        tvExistingAccount.setText(Html.fromHtml(
                getLocalizedText("104012003", "<b>기존 계정 연결하기</b> <small><font color='#3B61E0'>(1인 1계정)</font></small>")
        ));
        tvNotice.setText(Html.fromHtml(
                getLocalizedText("104012004", "이메일 주소의 일부는 보안을 위해 숨겨져 있어요<br>계정을 연결하려면 <b>기존 계정 정보를 정확히 입력해주세요</b>")
        ));
        tvAsterisk.setText(getLocalizedText("104012005", "* 계정을 연결해도 아이디(이메일)은 새로 변경할수 있어요!"));
        btnLink.setText(getLocalizedText("104012008", "계정 연결하기"));
        tvForgotId.setText(getLocalizedText("104012009", "모르는 계정이신가요?"));
        // The underline tags wrap the localized text, so the underline is applied whatever
        // language the lookup returns.
        tvNewSignup.setText(Html.fromHtml("<u>" + getLocalizedText("104012010", "계속 신규 회원가입") + "</u>"));

        // Font settings
        setTextViewText(tvTitle, "B");
        setTextViewText(tvDescription, "R");
        setTextViewText(tvExistingAccount, "B");
        setTextViewText(tvNotice, "R");
        setTextViewText(tvAsterisk, "R");
        setTextViewText(btnLink, "M");
        setTextViewText(tvForgotId, "R");
        setTextViewText(tvNewSignup, "R");
    }

    /**
     * Runs once from onCreate. Adding views again would append duplicates after the existing
     * children, and the positions would no longer match the array indexes.
     */
    private void populateAccountList() {
        // Mark first account as selected
        try {
            // selectedYn is written into the first entry's JSON before any item view is built from
            // it. With an empty array, optJSONObject(0) is null, the exception is swallowed and no
            // views are created.
            uncertifiedArray.optJSONObject(0).put("selectedYn", true);
        } catch (Exception e) {
            // Ignore
        }

        // Create account views
        for (int i = 0; i < uncertifiedArray.length(); i++) {
            // Each item gets its own position, which it reports back through onItemSelected when
            // tapped.
            AccountLinkItemView accountView = new AccountLinkItemView(this, uncertifiedArray.optJSONObject(i), i);
            // The same listener logic is attached to every item, and each item reports its own
            // position back.
            accountView.setOnAccountLinkItemListener(new ProgressCallback() {
                @Override
                public void onItemSelected(int position) {
                    // Tapping the already selected item does nothing. Otherwise every child gets
                    // applySelection, with true only for the tapped position, so exactly one item
                    // is shown as selected.
                    if (selectedIndex != position) {
                        selectedIndex = position;
                        // Update selection state of every account
                        for (int childIndex = 0; childIndex < accountListLayout.getChildCount(); childIndex++) {
                            ((AccountLinkItemView) accountListLayout.getChildAt(childIndex)).applySelection(childIndex == position);
                        }
                    }
                }

                @Override
                public void onTextChanged(String email) {
                    // onTextChanged carries the current email text here. That text is what drives
                    // the button's enabled state.
                    updateLinkButton(email);
                }

                @Override
                public void onDone() {
                    // The keyboard's done action triggers linking only when the button is enabled.
                    // The enabled state reflects the last text any item reported, which is not
                    // necessarily the selected item's.
                    if (btnLink.isEnabled()) {
                        btnLink.callOnClick();
                    }
                }
            });
            // Views are appended in array order, so child index i matches both position i and
            // uncertifiedArray entry i.
            accountListLayout.addView(accountView);
        }
    }

    // =========================================================================
    // Exit
    // =========================================================================

    private void showExitDialog() {
        // The first action only dismisses the sheet and keeps the user here. The second abandons
        // signup via logoutToLogin, which the message says resets all verification progress.
        BottomSheetDialogs.showConfirmSheet(
                this,
                getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002",
                        "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003003", "가입 계속할래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismiss — do nothing
                    }
                },
                getLocalizedText("104003004", "그만둘래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both the header back button and the system back key reach this path
                        // through showExitDialog.
                        logoutToLogin();
                    }
                }
        );
    }
}
