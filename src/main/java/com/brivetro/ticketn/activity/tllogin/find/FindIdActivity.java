/*
 * Collects the country, phone number and name for an ID lookup and requests an SMS code before
 * handing over to FindIdAuthActivity. The chosen country is held in countryCode, countryName and
 * korName. Through applyCountry it decides which name fields show, and it changes how
 * updateAuthButton and requestAuthCode treat the number, so all three fields are set before
 * applyCountry runs. requestAuthCode forms the full number and calls requestMobileAuthCode. On
 * success it passes every input and the returned auth id on; on a failure for code 82 it may offer
 * FindIdDiActivity. Both follow-up screens go through resultLauncher, whose "close" result ends
 * this screen.
 */
package com.brivetro.ticketn.activity.tllogin.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import auth.AuthNumberResponse;
import country.CountryCode;
import listeners.CountryCodeListener;
import response.SingleResponse;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.CountrySelectSheet;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * Entry of "아이디 찾기". The user gives the country, phone number and name; an SMS code (auth type
 * 4) is requested and FindIdAuthActivity verifies it and looks the accounts up. Korean numbers
 * take one name, other countries a last and a first name. When the SMS request fails for a
 * Korean number, the sheet offers the carrier identity check (FindIdDiActivity) instead.
 */
public class FindIdActivity extends BaseActivity {

    /**
     * Korea is chosen until the user picks another country.
     */
    private String countryCode = "82";
    /**
     * Shown with the code in countryCodeValue and replaced by the sheet's selection.
     */
    private String countryName = "Republic of Korea";
    /**
     * Set to an empty string when a chosen country has no Korean name, so the format in
     * applyCountry never prints null.
     */
    private String korName = "대한민국";

    private TextView titleText;
    private TextView descriptionText;
    private TextView countryCodeLabel;
    private TextView countryCodeValue;
    private TextView phoneLabel;
    private TextView dialCodeText;
    private EditText phoneInput;
    private LinearLayout koreanNameLayout;
    private TextView nameLabel;
    private EditText nameInput;
    private LinearLayout foreignNameLayout;
    private TextView lastNameLabel;
    private EditText lastNameInput;
    private TextView firstNameLabel;
    private EditText firstNameInput;
    /**
     * Enabled and restyled only by updateAuthButton.
     */
    private TextView authButton;

    /**
     * A "close" from the identity-check screens closes this one too.
     */
    private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                // Any other result, or RESULT_OK without type "close", leaves this screen open for
                // another attempt.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null && "close".equals(data.getStringExtra("type"))) {
                        finish();
                        // overridePendingTransition(0, 0) right after finish removes the closing
                        // animation, so this screen disappears together with the one that
                        // returned.
                        overridePendingTransition(0, 0);
                    }
                }
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_id);
        bindCloseButton();

        titleText = findViewById(R.id.titleText);
        descriptionText = findViewById(R.id.descriptionText);
        countryCodeLabel = findViewById(R.id.countryCodeLabel);
        countryCodeValue = findViewById(R.id.countryCodeValue);
        phoneLabel = findViewById(R.id.phoneLabel);
        dialCodeText = findViewById(R.id.dialCodeText);
        phoneInput = findViewById(R.id.phoneInput);
        koreanNameLayout = findViewById(R.id.koreanNameLayout);
        nameLabel = findViewById(R.id.nameLabel);
        nameInput = findViewById(R.id.nameInput);
        foreignNameLayout = findViewById(R.id.foreignNameLayout);
        lastNameLabel = findViewById(R.id.lastNameLabel);
        lastNameInput = findViewById(R.id.lastNameInput);
        firstNameLabel = findViewById(R.id.firstNameLabel);
        firstNameInput = findViewById(R.id.firstNameInput);
        authButton = findViewById(R.id.authButton);

        // Tapping the country row opens the selection sheet with the current code.
        findViewById(R.id.countryCodeLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list makes the sheet load the countries itself.
                CountrySelectSheet sheet = new CountrySelectSheet(FindIdActivity.this, countryCode, new ArrayList<CountryCode>(), false);
                sheet.setCountrySelectListener(new CountryCodeListener() {
                    @Override
                    public void onCountrySelected(CountryCode country) {
                        // All three country fields are replaced together before applyCountry
                        // redraws, so the label, dial code and name fields never mix two
                        // countries.
                        countryCode = country.getCode();
                        countryName = country.getName();
                        korName = country.getKorName() != null ? country.getKorName() : "";
                        applyCountry();
                    }
                });
                sheet.setCancelable(true);
                sheet.show();
            }
        });

        // One watcher is shared by all four fields, since a change in any of them can flip
        // readiness.
        TextWatcher inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateAuthButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        phoneInput.addTextChangedListener(inputWatcher);
        nameInput.addTextChangedListener(inputWatcher);
        lastNameInput.addTextChangedListener(inputWatcher);
        firstNameInput.addTextChangedListener(inputWatcher);

        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestAuthCode();
            }
        });

        // Runs once at start so the default Korea state is shown before any edit, with the single
        // name field and a disabled button.
        applyCountry();
        bindTexts();
    }

    private void applyCountry() {
        // For example, the defaults give "+82 (대한민국, Republic of Korea)".
        countryCodeValue.setText(String.format("+%s (%s, %s)", countryCode, korName, countryName));
        // A dial code of "0" shows no "(+code)" prefix, as in JoinStep1Activity.
        dialCodeText.setText(countryCode.equals("0") ? "" : String.format("(+%s) ", countryCode));
        // Code 82 shows the single name field and every other code the last and first name pair;
        // hidden fields keep their text, but updateAuthButton ignores them.
        koreanNameLayout.setVisibility(countryCode.equals("82") ? View.VISIBLE : View.GONE);
        foreignNameLayout.setVisibility(countryCode.equals("82") ? View.GONE : View.VISIBLE);
        updateAuthButton();
    }

    private String getMobileNo() {
        // Spaces and hyphens are dropped, so "010-1234 5678" becomes "01012345678"; this is the
        // form that is checked and sent.
        return phoneInput.getText().toString().replace(" ", "").replace("-", "");
    }

    private void updateAuthButton() {
        // For 82 only the single name counts; otherwise both last and first name must be non-blank
        // after trim.
        boolean nameReady = countryCode.equals("82")
                ? nameInput.getText().toString().trim().length() > 0
                : lastNameInput.getText().toString().trim().length() > 0 && firstNameInput.getText().toString().trim().length() > 0;
        // The number only needs one character here, and no format check is made on this screen.
        boolean ready = getMobileNo().length() > 0 && nameReady;
        authButton.setEnabled(ready);
        // Ready buttons get white text on the blue background, others grey text on the grey one.
        authButton.setTextColor(Color.parseColor(ready ? "#FFFFFF" : "#AAAAAA"));
        authButton.setBackgroundResource(ready ? R.drawable.bg_blue_radius100 : R.drawable.bg_gray_radius100);
    }

    private void requestAuthCode() {
        showLoading();
        // Kept final and without the country prefix, because the callbacks pass this local form on
        // to the next screens.
        final String mobileNo = getMobileNo();
        // The same number form as FindIdAuthActivity's resend: one leading 0 is dropped for 82.
        String requestMobileNo = mobileNo;
        if (countryCode.equals("82") && mobileNo.startsWith("0")) {
            requestMobileNo = mobileNo.substring(1);
        }
        // Code 0 sends the number without any prefix; otherwise the code is prepended. For
        // example, 82 with 01012345678 becomes 821012345678, and 1 with 5551234 becomes 15551234.
        if (!countryCode.equals("0")) {
            requestMobileNo = countryCode + requestMobileNo;
        }
        ApiClient.getDefault().requestMobileAuthCode(requestMobileNo, 4, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object response) {
                // The handler's base onSuccess runs before this screen moves on.
                super.onSuccess(response);
                dismissLoading();
                Intent intent = new Intent(FindIdActivity.this, FindIdAuthActivity.class);
                intent.putExtra("countryCode", countryCode);
                intent.putExtra("countryName", countryName);
                intent.putExtra("korName", korName);
                intent.putExtra("mobileNo", mobileNo);
                // Both the typed text and the cleaned number go on. All three name fields are sent
                // whatever the country, so hidden fields pass along their leftover text.
                intent.putExtra("displayMobileNo", phoneInput.getText().toString());
                intent.putExtra("userName", nameInput.getText().toString().trim());
                intent.putExtra("userFirstName", firstNameInput.getText().toString().trim());
                intent.putExtra("userLastName", lastNameInput.getText().toString().trim());
                // The response is read as an AuthNumberResponse, and its auth id goes on as
                // idMobileAuth.
                intent.putExtra("idMobileAuth", ((AuthNumberResponse) response).getAuthId());
                resultLauncher.launch(intent);
            }

            @Override
            public void onError(int errorCode, String message, Response response) {
                dismissLoading();
                // Only a Korean number with a response can offer the carrier check. Every other
                // failure, and a body that is null or not a SingleResponse, reaches the default
                // handling at the end.
                if (countryCode.equals("82") && response != null) {
                    try {
                        SingleResponse body = (SingleResponse) response.body();
                        // codeDetail 10201 is left to the default handler; any other detail shows
                        // the server's title and message with the identity-check option.
                        if (body.getCodeDetail() != 10201) {
                            BottomSheetDialogs.showFindByIdentitySheet(FindIdActivity.this, body.getTitle(), body.getMessage(),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(FindIdActivity.this, FindIdDiActivity.class);
                                            // The identity check gets the local number without the
                                            // country prefix, plus the single name field.
                                            intent.putExtra("mobileNo", mobileNo);
                                            intent.putExtra("userName", nameInput.getText().toString().trim());
                                            resultLauncher.launch(intent);
                                        }
                                    });
                            // Returning skips super.onError, so the sheet replaces the default
                            // error display.
                            return;
                        }
                    } catch (Exception e) {
                    }
                }
                super.onError(errorCode, message, response);
            }
        });
    }

    private void bindTexts() {
        // Each text comes from getLocalizedText by its key, with a Korean string as the second
        // argument.
        titleText.setText(getLocalizedText("105002001", "아이디 찾기"));
        descriptionText.setText(getLocalizedText("105002002", "가입할 때 인증한 전화번호와\n이름을 입력해주세요"));
        countryCodeLabel.setText(getLocalizedText("105002003", "국가코드"));
        phoneLabel.setText(getLocalizedText("105002005", "전화번호"));
        phoneInput.setHint(getLocalizedText("105002006", "전화번호 입력"));
        nameLabel.setText(getLocalizedText("105002007", "이름"));
        nameInput.setHint(getLocalizedText("105002008", "이름 입력"));
        lastNameLabel.setText(getLocalizedText("105003006", "성"));
        firstNameLabel.setText(getLocalizedText("105003005", "이름"));
        authButton.setText(getLocalizedText("105002009", "인증번호 받기"));

        // The title gets style letter B, the action button M and the rest R, passed as they stand
        // to setTextViewText and setEditText.
        setTextViewText(titleText, "B");
        setTextViewText(descriptionText, "R");
        setTextViewText(countryCodeLabel, "R");
        setTextViewText(countryCodeValue, "R");
        setTextViewText(phoneLabel, "R");
        setEditText(phoneInput, "R");
        setTextViewText(nameLabel, "R");
        setEditText(nameInput, "R");
        setTextViewText(lastNameLabel, "R");
        setEditText(lastNameInput, "R");
        setTextViewText(firstNameLabel, "R");
        setEditText(firstNameInput, "R");
        setTextViewText(authButton, "M");
    }
}
