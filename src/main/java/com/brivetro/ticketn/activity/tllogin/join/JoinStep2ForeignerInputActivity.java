/*
 * Collects a foreign user's name, birth date and gender after the SMS check and hands them to the
 * next join step. The three text fields share one watcher, and the gender sheet writes gender.
 * Each change re-runs updateConfirmButton, which enables confirm only when every field is filled.
 * Confirm either looks up uncertified accounts for a "join" call or goes straight to openNextStep,
 * which builds the extras and launches the next screen through resultLauncher.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import account.AccountItem;
import listeners.GenderSelectListener;
import response.SimpleResponse;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.GenderSelectSheet;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Foreign-user join step after the SMS check: last and first name, birth date (yyyyMMdd) and
 * gender. The name goes on as "last/first", the form the ID lookup uses for foreign numbers. A
 * "join" call first looks for uncertified accounts (auth method 1 = mobile) and offers linking;
 * otherwise the email step follows. Back returns type "back", which closes the SMS step too.
 */
public class JoinStep2ForeignerInputActivity extends BaseActivity {

    /**
     * Read once in onCreate. mobileNo is the raw number used for the lookup and passed on, while
     * displayMobileNo is only shown.
     */
    private String callType = "", countryCode = "", mobileNo = "", displayMobileNo = "";
    private boolean useAgreement = false, infoAgreement = false, infoSelectAgreement = false, eventAgreement = false;
    /**
     * The SMS check's id, used for the uncertified lookup and forwarded as the identity to later
     * steps.
     */
    private int idMobileAuth = 0;
    /**
     * Empty until the gender sheet returns a code, and while it is empty confirm stays disabled.
     */
    private String gender = "";

    private TextView tvDescription, tvPhoneNumber, tvLastNameLabel, tvFirstNameLabel, tvBirthLabel, tvGenderLabel, tvGender, btnConfirm;
    private EditText etLastName, etFirstName, etBirth;

    private List<AccountItem> uncertifiedList = new ArrayList<>();

    /**
     * A "close" from a later step is passed up so the whole chain closes.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Only "close" is acted on. Any other result, such as a plain back from the next
                // step, leaves this screen open for edits.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && "close".equals(data.getStringExtra("type"))) {
                        Intent i = new Intent();
                        i.putExtra("type", "close");
                        setResult(RESULT_OK, i);
                        finish();
                        overridePendingTransition(0, 0);
                    }
                }
            });

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // System back does the same as the header back button, returning a "back" result instead
        // of finishing silently.
        goBack();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_step2_foreigner_input);

        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitDialog();
            }
        });

        tvDescription = findViewById(R.id.tvDescription);
        tvPhoneNumber = findViewById(R.id.tvPhoneNumber);
        tvLastNameLabel = findViewById(R.id.tvLastNameLabel);
        etLastName = findViewById(R.id.etLastName);
        tvFirstNameLabel = findViewById(R.id.tvFirstNameLabel);
        etFirstName = findViewById(R.id.etFirstName);
        tvBirthLabel = findViewById(R.id.tvBirthLabel);
        etBirth = findViewById(R.id.etBirth);
        tvGenderLabel = findViewById(R.id.tvGenderLabel);
        tvGender = findViewById(R.id.tvGender);
        btnConfirm = findViewById(R.id.btnConfirm);

        // One watcher serves all three fields, so any edit re-checks readiness.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        etLastName.addTextChangedListener(watcher);
        etFirstName.addTextChangedListener(watcher);
        etBirth.addTextChangedListener(watcher);

        tvGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current gender is handed to the sheet each time it opens.
                GenderSelectSheet sheet = new GenderSelectSheet(JoinStep2ForeignerInputActivity.this, gender);
                sheet.setGenderSelectListener(new GenderSelectListener() {
                    @Override
                    public void onGenderSelected(String code, String name) {
                        // The code is what gets sent on as userGender; the name is only shown on
                        // tvGender.
                        gender = code;
                        tvGender.setText(name);
                        tvGender.setTextColor(Color.parseColor("#242424"));
                        updateConfirmButton();
                    }
                });
                sheet.setCancelable(true);
                sheet.show();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is only enabled once updateConfirmButton finds every field filled, so
                // all values are set when this runs.
                if (callType.equals("join")) {
                    fetchUncertifiedAccounts();
                } else {
                    openNextStep(JoinStep3EmailActivity.class);
                }
            }
        });

        Intent intent = getIntent();
        callType = intent.getStringExtra("callType");
        countryCode = intent.getStringExtra("countryCode");
        mobileNo = intent.getStringExtra("mobileNo");
        // Already the shown label, "(+code) number", from JoinStep2ForeignerActivity.
        displayMobileNo = intent.getStringExtra("displayMobileNo");
        // Missing flags fall back to true, true, false, false, and a missing idMobileAuth becomes
        // 0.
        useAgreement = intent.getBooleanExtra("useAgreement", true);
        infoAgreement = intent.getBooleanExtra("infoAgreement", true);
        infoSelectAgreement = intent.getBooleanExtra("infoSelectAgreement", false);
        eventAgreement = intent.getBooleanExtra("eventAgreement", false);
        idMobileAuth = intent.getIntExtra("idMobileAuth", 0);

        tvPhoneNumber.setText(displayMobileNo);
        // Runs while all fields are empty, so confirm starts disabled.
        updateConfirmButton();
        bindTexts();
    }

    /**
     * Tells JoinStep2ForeignerActivity to close as well, back to the first step.
     */
    private void goBack() {
        Intent i = new Intent();
        i.putExtra("type", "back");
        // RESULT_OK with the "back" type tells the caller what happened; a plain finish would only
        // give it RESULT_CANCELED with no data.
        setResult(RESULT_OK, i);
        finish();
    }

    private void showExitDialog() {
        BottomSheetDialogs.showConfirmSheet(this, getLocalizedText("104003001", "나가기"),
                getLocalizedText("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedText("104003003", "가입 계속할래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                },
                getLocalizedText("104003004", "그만둘래요"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        logoutToLogin();
                    }
                });
    }

    private void updateConfirmButton() {
        // Birth must be exactly 8 characters after trimming: "19900101" passes, while a
        // 6-character "900101" keeps confirm disabled. Only the length is checked.
        boolean ready = etLastName.getText().toString().trim().length() > 0
                && etFirstName.getText().toString().trim().length() > 0
                && etBirth.getText().toString().trim().length() == 8
                && gender.length() > 0;
        btnConfirm.setEnabled(ready);
        btnConfirm.setTextColor(Color.parseColor(ready ? "#FFFFFF" : "#AAAAAA"));
        btnConfirm.setBackgroundResource(ready ? R.drawable.btn_confirm_bg : R.drawable.btn_confirm_bg_false);
    }

    private String getUserName() {
        // Both parts are trimmed before joining, so a last name "A " and first name " B" give
        // "A/B".
        return etLastName.getText().toString().trim() + "/" + etFirstName.getText().toString().trim();
    }

    private void fetchUncertifiedAccounts() {
        showLoading();
        // As in JoinStep2ForeignerActivity: code "0" sends the number alone.
        String phoneNum = countryCode.equals("0") ? mobileNo : countryCode + mobileNo;
        // Example: countryCode "1" and mobileNo "5551234" give "15551234". The lookup uses auth
        // method 1 with idMobileAuth, where the DI path sends 3 with its own id.
        ApiClient.getDefault().accountExistUncertified(getUserName(), phoneNum, 1, idMobileAuth, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                dismissLoading();
                uncertifiedList = (List<AccountItem>) result;
                // An empty list leads to the email step; one or more accounts lead to the link
                // screen.
                openNextStep(uncertifiedList.size() > 0 ? JoinStep2AccountLinkActivity.class : JoinStep3EmailActivity.class);
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                dismissLoading();
                // The base onError is never called here. Apart from 10201 with a message, any
                // failure, including a body that can't be read as SimpleResponse, goes on to the
                // email step below.
                if (response != null) {
                    try {
                        SimpleResponse body = (SimpleResponse) response.body();
                        if (body != null && body.getMessage() != null && body.getCodeDetail() == 10201) {
                            showUpdateDialog(body.getTitle(), body.getMessage());
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                openNextStep(JoinStep3EmailActivity.class);
            }
        });
    }

    /**
     * The same extras JoinStep2IpinActivity sends; the identity is the SMS check (idMobileAuth),
     * there is no guardian.
     */
    private void openNextStep(Class<?> nextStep) {
        Intent intent = new Intent(this, nextStep);
        intent.putExtra("callType", callType);
        intent.putExtra("countryCode", countryCode);
        intent.putExtra("mobileNo", mobileNo);
        intent.putExtra("useAgreement", useAgreement);
        intent.putExtra("infoAgreement", infoAgreement);
        intent.putExtra("infoSelectAgreement", infoSelectAgreement);
        intent.putExtra("eventAgreement", eventAgreement);
        intent.putExtra("idMobileAuth", idMobileAuth);
        // The DI and I-PIN ids are 0 because only the SMS check was done on this path.
        intent.putExtra("idDIAuth", 0);
        intent.putExtra("idIPinAuth", 0);
        // Birth goes on as the 8-digit yyyyMMdd typed here, where the DI path sends its 6-digit
        // yyMMdd.
        intent.putExtra("userBirth", etBirth.getText().toString().trim());
        intent.putExtra("userGender", gender);
        intent.putExtra("userName", getUserName());
        intent.putExtra("idParentNiceAuthLog", 0);
        intent.putExtra("parentMobileNo", "");
        intent.putExtra("parentBirth", "");
        intent.putExtra("parentGender", "");
        intent.putExtra("parentUserName", "");
        // With no guardian, the parent agreement flags repeat the user's own, and the parent
        // fields above are empty.
        intent.putExtra("parentUseAgreement", useAgreement);
        intent.putExtra("parentInfoAgreement", infoAgreement);
        intent.putExtra("parentInfoSelectAgreement", infoSelectAgreement);
        intent.putExtra("parentEventAgreement", eventAgreement);
        if (nextStep == JoinStep2AccountLinkActivity.class) {
            JSONArray accounts = new JSONArray();
            for (AccountItem item : uncertifiedList) {
                try {
                    JSONObject obj = new JSONObject();
                    // Every entry starts unselected, and an item whose fields fail to go into its
                    // JSONObject is left out.
                    obj.put("selectedYn", false);
                    obj.put("dataKeyEnc", item.getDataKeyEnc());
                    obj.put("emailMask", item.getEmailMask());
                    obj.put("ticketCount", item.getTicketCount());
                    accounts.put(obj);
                } catch (Exception e) {
                }
            }
            intent.putExtra("uncertifiedArray", accounts.toString());
        }
        // Launched for a result so a "close" from the next screen unwinds this one too.
        resultLauncher.launch(intent);
    }

    /**
     * Texts come from getLocalizedText with their Korean text, then each view gets the letter
     * argument used across the join screens.
     */
    private void bindTexts() {
        tvDescription.setText(getLocalizedText("104007009", "본인 확인을 위하여\n영문 이름과 생년월일을 입력해주세요"));
        tvLastNameLabel.setText(getLocalizedText("104007010", "성(Last name)"));
        etLastName.setHint(getLocalizedText("104007011", "성 입력"));
        tvFirstNameLabel.setText(getLocalizedText("104007012", "이름(First name)"));
        etFirstName.setHint(getLocalizedText("104007013", "이름 입력"));
        tvBirthLabel.setText(getLocalizedText("104007014", "생년월일"));
        etBirth.setHint(getLocalizedText("104007015", "생년월일 8자리 (예: 19900101)"));
        tvGenderLabel.setText(getLocalizedText("104007016", "성별"));
        tvGender.setText(getLocalizedText("104007020", "성별 선택"));
        btnConfirm.setText(getLocalizedText("100001001", "확인"));

        setTextViewText(tvDescription, "B");
        setTextViewText(tvPhoneNumber, "R");
        setTextViewText(tvLastNameLabel, "R");
        setEditText(etLastName, "R");
        setTextViewText(tvFirstNameLabel, "R");
        setEditText(etFirstName, "R");
        setTextViewText(tvBirthLabel, "R");
        setEditText(etBirth, "R");
        setTextViewText(tvGenderLabel, "R");
        setTextViewText(tvGender, "R");
        setTextViewText(btnConfirm, "M");
    }
}
