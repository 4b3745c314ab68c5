/*
 * Collects a phone number, name, mobile carrier and the first seven resident-number digits (six
 * birth digits plus one gender digit), then asks the server to start a carrier identity check for
 * finding a user ID. onCreate binds the views, prefills phone and name from the launching intent,
 * and attaches focus, text and picker listeners; every edit calls updateAuthButtonState, which
 * enables the button once carrier, name, birth and gender are filled. The button calls
 * requestIdentityAuth, which sends the inputs with countryCode and telecomCode to diGenerate and
 * on success launches FindIdDiAuthActivity through authLauncher. A "close" result from that screen
 * makes this one return the same result and finish.
 */
package com.brivetro.ticketn.activity.tllogin.find;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import app.callback.VisibilityCallback;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.CarrierPickerDialog;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import listeners.CarrierSelectListener;
import auth.AuthResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Response;

public class FindIdDiActivity extends BaseActivity {
    private TextView title;
    private TextView description;
    private ScrollView scrollView;
    private TextView countryCodeLabel;
    private LinearLayout phoneLayout;
    private TextView phoneLabel;
    private EditText phoneInput;
    private LinearLayout phoneHintLayout;
    private LinearLayout nameLayout;
    private TextView nameLabel;
    private EditText nameInput;
    private LinearLayout nameHintLayout;
    private LinearLayout telecomLayout;
    private TextView telecomLabel;
    private TextView telecomValue;
    private ImageView telecomArrow;
    private LinearLayout birthLayout;
    private TextView birthLabel;
    private EditText birthInput;
    private EditText genderInput;
    private View spacerView;
    private TextView authButton;

    /**
     * Fixed dialing prefix: prepended to the phone number in requestIdentityAuth and passed
     * unchanged to the auth screen.
     */
    private String countryCode = "82";
    /**
     * Selected carrier code; 0 means none chosen yet, which keeps the auth button disabled and
     * greys the carrier text when the picker is dismissed.
     */
    private int telecomCode = 0;

    /**
     * Reformats phone input as it is typed so that every non-'#' character of the mask (here
     * spaces) is inserted at its position, and refreshes the auth button on each change.
     */
    public class PhoneMaskWatcher implements TextWatcher {

        private String mask;

        private EditText editText;

        public PhoneMaskWatcher(EditText editText, String mask) {
            this.editText = editText;
            this.mask = mask;

            // The length filter caps input at the mask length (13 for "### #### ####"), so text
            // can never be longer than the mask; matchesMask relies on this when it indexes the
            // mask by text position.
            final int maxLength = mask.length();
            this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // 아무 작업도 하지 않음
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only insertions (count > 0) trigger reformatting, so deleting a character, including
            // one of the inserted spaces, leaves the text as it is.
            StringBuilder newText = new StringBuilder(s);

            // Example: typing "0101" fails matchesMask because mask index 3 is a space; the loop
            // inserts a space there, giving "010 1". The setText call below fires this method
            // again with the already formatted text, which then matches and is not rewritten, so
            // the recursion stops after one pass.
            if (count > 0 && !matchesMask(newText.toString())) {
                for (int i = 0; i < newText.length() && i < mask.length(); i++) {
                    char maskChar = mask.charAt(i);

                    if (maskChar != '#' && maskChar != newText.charAt(i)) {
                        newText.insert(i, maskChar);
                    }
                }

                editText.setText(newText);
                // setText resets the cursor, so it is moved to the end; editing in the middle of
                // the number therefore jumps the cursor to the end.
                editText.setSelection(editText.getText().length());
            }

            // 전화번호 입력에 따라 버튼 상태 업데이트
            updateAuthButtonState();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 아무 작업도 하지 않음
        }

        /**
         * Returns true when each fixed mask character already sits at its position in the text;
         * '#' positions accept anything, and an empty string matches.
         */
        private boolean matchesMask(String text) {
            for (int i = 0; i < text.length(); i++) {
                char maskChar = mask.charAt(i);

                if (maskChar != '#' && maskChar != text.charAt(i)) {
                    return false;
                }
            }
            return true;
        }


    }

    /**
     * Receives the result of FindIdDiAuthActivity; -1 is Activity.RESULT_OK. Only a "type" extra
     * of "close" is acted on: this screen forwards the same close result to its own caller and
     * finishes with no transition animation, so both screens leave together.
     */
    private final ActivityResultLauncher<Intent> authLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == -1) {
                        // FindIdDiAuthActivity가 전달한 결과
                        Intent data = result.getData();
                        if (data != null && data.getStringExtra("type").equals("close")) {
                            // FindIdDiAuthActivity에서 본 Activity 종료 요청 → 결과 전달 후 finish()
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("type", "close");
                            setResult(RESULT_OK, resultIntent);
                            finish();
                            overridePendingTransition(0, 0);
                        }
                    }
                }
            });

    /**
     * System back is ignored, so super is deliberately not called; the screen can only be left
     * through the back icon's confirm sheet or the close result from the auth screen.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
    }

    /**
     * Shows the loading indicator and sends the entered data to diGenerate; the indicator is
     * dismissed in both the success and error callbacks.
     */
    private void requestIdentityAuth() {
        showLoading();
        // Example: "010 1234 5678" loses its spaces to "01012345678", drops one leading zero to
        // "1012345678", and gets the country prefix, giving "821012345678". The intent below sends
        // the number without that prefix and with the zero kept.
        String inputPhone = phoneInput.getText().toString().replace(" ", "");
        String formattedPhone = inputPhone.startsWith("0") ? inputPhone.substring(1) : inputPhone;
        String fullPhone = countryCode + formattedPhone;
        ApiClient.getDefault().diGenerate(
                birthInput.getText().toString(),
                genderInput.getText().toString(),
                nameInput.getText().toString(),
                fullPhone,
                telecomCode,
                4,
                0,
                new ResponseErrorHandler(this) {
                    @Override
                    public void onSuccess(Object data) {
                        super.onSuccess(data);
                        dismissLoading();
                        // The response is cast to AuthResponse to read the auth log id, which the
                        // next screen needs together with the same inputs that were sent here.
                        AuthResponse response = (AuthResponse) data;
                        int idNiceAuthLog = response.getIdNiceAuthLog();
                        Intent intent = new Intent(FindIdDiActivity.this, FindIdDiAuthActivity.class);
                        intent.putExtra("countryCode", countryCode);
                        intent.putExtra("mobileNo", phoneInput.getText().toString().replace(" ",""));
                        intent.putExtra("idNiceAuthLog", idNiceAuthLog);
                        intent.putExtra("requestBirth", birthInput.getText().toString());
                        intent.putExtra("requestGender", genderInput.getText().toString());
                        intent.putExtra("requestUserName", nameInput.getText().toString());
                        intent.putExtra("requestTelCode", telecomCode);
                        // Launched through authLauncher so that its close result reaches the
                        // callback above.
                        authLauncher.launch(intent);
                    }

                    @Override
                    public void onError(int statusCode, String errorMessage, Response errorResponse) {
                        super.onError(statusCode, errorMessage, errorResponse);
                        // 에러 시 loading 해지
                        dismissLoading();
                    }
                }
        );
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound in the order below. The focus listeners refer to hint layouts and the
        // auth button that are bound later, which works because they only run after onCreate has
        // finished.
        setContentView(R.layout.activity_fullsheet_find_id_di);

        // 뒤로가기 버튼
        View img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });

        // 뷰들의 ID를 Java 코드에 연결
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        scrollView = findViewById(R.id.scroll_view);
        countryCodeLabel = findViewById(R.id.country_code_label);
        TextView countryCodeValue = findViewById(R.id.country_code_value);
        phoneLayout = findViewById(R.id.phone_layout);
        phoneLabel = findViewById(R.id.phone_label);

        TextView dialCode = findViewById(R.id.dial_code);
        phoneInput = findViewById(R.id.phone_input);
        // The mask gives three digits, a space, four digits, a space and four digits.
        phoneInput.addTextChangedListener(new PhoneMaskWatcher(phoneInput, "### #### ####"));

        phoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 포커스 가질 때
                    phoneLayout.setBackgroundResource(R.drawable.ud_2_input_box_s);
                    phoneLayout.setElevation(UiHelper.dpToPx(FindIdDiActivity.this, 5.0F));
                    phoneLabel.setTextColor(Color.parseColor("#3B61E0")); // 포커스 시 텍스트 색상
                    phoneHintLayout.setVisibility(View.VISIBLE); // phone_hint_layout 표시

                    // 스크롤을 위로 이동
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator scrollAnim =
                                    ObjectAnimator.ofInt(scrollView, "scrollY", phoneLayout.getTop());
                            scrollAnim.setDuration(350); // 350ms 지속 시간 설정
                            scrollAnim.start();
                        }
                    }, 300); // 300ms 딜레이 후 애니메이션 실행
                } else {
                    // 포커스 잃었을 때
                    phoneLayout.setBackgroundResource(R.drawable.ud_2_input_box);
                    phoneLayout.setElevation(0); // elevation 제거
                    phoneLabel.setTextColor(Color.parseColor("#8B8B8B")); // 포커스 잃었을 때 텍스트 색상
                    phoneHintLayout.setVisibility(View.GONE); // phone_hint_layout 숨기기
                }
            }
        });

        phoneHintLayout = findViewById(R.id.phone_hint_layout);
        View phone_hint_close_btn = findViewById(R.id.phone_hint_close_btn);
        phone_hint_close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the mask watcher, which refreshes the auth button.
                phoneInput.setText("");
            }
        });

        nameLayout = findViewById(R.id.name_layout);
        nameLabel = findViewById(R.id.name_label);
        nameInput = findViewById(R.id.name_input);

        nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 포커스 가질 때
                    nameLayout.setBackgroundResource(R.drawable.ud_2_input_box_s);
                    nameLayout.setElevation(UiHelper.dpToPx(FindIdDiActivity.this, 5.0F));
                    nameLabel.setTextColor(Color.parseColor("#3B61E0")); // 포커스 시 텍스트 색상
                    nameHintLayout.setVisibility(View.VISIBLE); // name_hint_layout 표시

                    // 스크롤을 위로 이동
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator scrollAnim =
                                    ObjectAnimator.ofInt(scrollView, "scrollY", nameLayout.getTop());
                            scrollAnim.setDuration(350); // 350ms 지속 시간 설정
                            scrollAnim.start();
                        }
                    }, 300); // 300ms 딜레이 후 애니메이션 실행
                } else {
                    // 포커스 잃었을 때
                    nameLayout.setBackgroundResource(R.drawable.ud_2_input_box);
                    nameLayout.setElevation(0); // elevation 제거
                    nameLabel.setTextColor(Color.parseColor("#8B8B8B")); // 포커스 잃었을 때 텍스트 색상
                    nameHintLayout.setVisibility(View.GONE); // name_hint_layout 숨기기
                }
            }
        });

        // 이벤트 리스너 추가
        nameInput.addTextChangedListener(new TextWatcher() {
            // Holds the text as it was before the latest change so that a rejected edit can be
            // rolled back.
            String previousText = ""; // 이전 입력 내용을 저장할 변수

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s.toString(); // 입력 전 텍스트를 저장
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateAuthButtonState(); // 입력이 변경될 때 버튼 상태 업데이트
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 한글, 영문, 자음·모음 및 일부 구분 기호만 입력 허용
                if (nameInput.getText().toString().length() > 0) {
                    // Accepts only Hangul syllables, Hangul consonants and vowels, Latin letters
                    // and the few listed code points, checked over the whole text.
                    Pattern pattern = Pattern.compile("^[가-힣ㄱ-ㅎㅏ-ㅣa-zA-Z\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$");
                    Matcher matcher = pattern.matcher(s); // EditText 전체 내용을 매칭
                    if (!matcher.matches()) {
                        // Restoring fires this watcher again with the old text; that text passes
                        // the check, so no further rollback happens, and the refreshed button
                        // state follows it.
                        nameInput.setText(previousText); // 유효하지 않은 입력이면 이전 텍스트로 복원
                        nameInput.setSelection(nameInput.getText().toString().length()); // 커서 위치를 마지막 글자 뒤로 이동
                    }
                }

            }
        });

        nameHintLayout = findViewById(R.id.name_hint_layout);
        View nameHintCloseBtn = findViewById(R.id.name_hint_close_btn);
        nameHintCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameInput.setText("");
            }
        });

        telecomLayout = findViewById(R.id.telecom_layout);
        telecomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 다른뷰들 포커스 해지
                FindIdDiActivity.this.phoneInput.clearFocus();
                FindIdDiActivity.this.nameInput.clearFocus();
                FindIdDiActivity.this.birthInput.clearFocus();
                FindIdDiActivity.this.genderInput.clearFocus();
                FindIdDiActivity.this.telecomLayout.setBackgroundResource(R.drawable.ud_2_input_box_s);
                FindIdDiActivity.this.telecomLayout.setElevation(UiHelper.dpToPx(FindIdDiActivity.this, 5.0F));
                FindIdDiActivity.this.telecomLabel.setTextColor(Color.parseColor("#3B61E0")); // 포커스 시 텍스트 색상
                FindIdDiActivity.this.telecomValue.setTextColor(Color.parseColor("#242424")); // 포커스 시 텍스트 색상
                FindIdDiActivity.this.telecomArrow.setBackgroundResource(R.drawable.ui_filteron_arr);

                CarrierPickerDialog sheet =
                        new CarrierPickerDialog(FindIdDiActivity.this, FindIdDiActivity.this.telecomCode);
                sheet.setSelectionListener(new CarrierSelectListener() {
                    @Override
                    public void onCarrierSelected(int telecomCode, String name) {
                        FindIdDiActivity.this.telecomCode = telecomCode;
                        FindIdDiActivity.this.telecomValue.setText(name);
                        FindIdDiActivity.this.telecomValue.setTextColor(Color.parseColor("#242424"));
                        updateAuthButtonState();
                        // After a carrier is picked, focus moves on to the birth field after 300
                        // ms and the keyboard is requested explicitly, because requestFocus alone
                        // does not open it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                FindIdDiActivity.this.birthInput.requestFocus();
                                // 입력 메소드를 제어하는 매니저를 가져옵니다.
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                // 키보드를 화면에 표시합니다. (두 번째 파라미터는 플래그)
                                imm.showSoftInput(FindIdDiActivity.this.birthInput, 0);
                            }
                        }, 300);
                    }
                });
                sheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 백그라운드 drawable/색 원복
                        FindIdDiActivity.this.telecomLayout.setBackgroundResource(R.drawable.ud_2_input_box);
                        FindIdDiActivity.this.telecomLayout.setElevation(0);
                        FindIdDiActivity.this.telecomLabel.setTextColor(Color.parseColor("#8B8B8B"));
                        FindIdDiActivity.this.telecomArrow.setBackgroundResource(R.drawable.ui_filteroff_arr);
                        if (FindIdDiActivity.this.telecomCode != 0) {
                            FindIdDiActivity.this.telecomValue.setTextColor(Color.parseColor("#242424"));
                        } else {
                            FindIdDiActivity.this.telecomValue.setTextColor(Color.parseColor("#96999E"));
                        }
                    }
                });
                sheet.setCancelable(true);
                sheet.show();
            }
        });

        telecomLabel = findViewById(R.id.telecom_label);
        telecomValue = findViewById(R.id.telecom_value);
        telecomArrow = findViewById(R.id.telecom_arrow);
        birthLayout = findViewById(R.id.birth_layout);
        birthLabel = findViewById(R.id.birth_label);
        birthInput = findViewById(R.id.birth_input);

        birthInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 포커스 가질 때
                    birthLayout.setBackgroundResource(R.drawable.ud_2_input_box_s);
                    birthLayout.setElevation(UiHelper.dpToPx(FindIdDiActivity.this, 5.0F));
                    birthLabel.setTextColor(Color.parseColor("#3B61E0")); // 포커스 시 텍스트 색상

                    // 스크롤을 위로 이동
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator scrollAnim =
                                    ObjectAnimator.ofInt(scrollView, "scrollY", birthLayout.getTop());
                            scrollAnim.setDuration(350); // 350ms 지속 시간 설정
                            scrollAnim.start();
                        }
                    }, 300);
                } else {
                    // 포커스 잃었을 때
                    birthLayout.setBackgroundResource(R.drawable.ud_2_input_box);
                    birthLayout.setElevation(0); // elevation 제거
                    birthLabel.setTextColor(Color.parseColor("#8B8B8B")); // 포커스 잃었을 때 텍스트 색상
                }
            }
        });


        // 이벤트 리스너 추가
        birthInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs before the length check so that the button reflects the new text even when
                // focus then moves on.
                updateAuthButtonState(); // 입력이 변경될 때 버튼 상태 업데이트

                // 생년월일 6자리 입력이 완료되면 성별 입력으로 이동
                if (FindIdDiActivity.this.birthInput.getText().toString().length() == 6) {
                    genderInput.requestFocus();
                    genderInput.setCursorVisible(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        genderInput = findViewById(R.id.gender_input);
        // The gender field styles and scrolls to birthLayout rather than a layout of its own,
        // because both inputs share that box and its label.
        genderInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 포커스 가질 때
                    birthLayout.setBackgroundResource(R.drawable.ud_2_input_box_s);
                    birthLayout.setElevation(UiHelper.dpToPx(FindIdDiActivity.this, 5.0F));
                    birthLabel.setTextColor(Color.parseColor("#3B61E0")); // 포커스 시 텍스트 색상

                    // 스크롤을 위로 이동
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ObjectAnimator scrollAnim =
                                    ObjectAnimator.ofInt(scrollView, "scrollY", birthLayout.getTop());
                            scrollAnim.setDuration(350); // 350ms 지속 시간 설정
                            scrollAnim.start();
                        }
                    }, 300);
                } else {
                    // 포커스 잃었을 때
                    birthLayout.setBackgroundResource(R.drawable.ud_2_input_box);
                    birthLayout.setElevation(0); // elevation 제거
                    birthLabel.setTextColor(Color.parseColor("#8B8B8B")); // 포커스 잃었을 때 텍스트 색상
                }
            }
        });

        genderInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateAuthButtonState(); // 입력이 변경될 때 버튼 상태 업데이트
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        genderInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing Done on the last field submits only when the button is enabled;
                // returning false leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (authButton.isEnabled()) {
                        authButton.callOnClick(); // 본인인증 버튼 클릭 이벤트 실행
                    }
                }
                return false;
            }
        });

        spacerView = findViewById(R.id.spacer_view);
        authButton = findViewById(R.id.auth_btn);
        authButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing focus before the request resets every field's highlight, through its
                // focus listener, and hides the hint rows.
                FindIdDiActivity.this.phoneInput.clearFocus();
                FindIdDiActivity.this.nameInput.clearFocus();
                FindIdDiActivity.this.birthInput.clearFocus();
                FindIdDiActivity.this.genderInput.clearFocus();
                requestIdentityAuth();
            }
        });

        // The coloured spot shadow shows only while a layout has elevation, which the focus
        // handlers set to 5 dp and reset to 0.
        phoneLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        nameLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        telecomLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
        birthLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

        // 추가 설정 로직
        Intent intent = getIntent();
        String userNumber = intent.getStringExtra("mobileNo");
        String userName = intent.getStringExtra("userName");

        countryCodeValue.setText("+82 (대한민국, Republic of Korea)");
        dialCode.setText("(+82) ");
        // Phone and name from the launching intent are prefilled only when non-empty; setting the
        // phone number runs the mask watcher, so it is shown formatted.
        if (userNumber.length() > 0) {
            phoneInput.setText(userNumber);
        }
        if (userName.length() > 0) {
            nameInput.setText(userName);
        }

        // 초기 상태 설정
        phoneHintLayout.setVisibility(View.GONE);
        nameHintLayout.setVisibility(View.GONE);

        // Called after any prefilling so the button reflects the starting values; it stays
        // disabled until a carrier is picked, because telecomCode starts at 0.
        updateAuthButtonState();

        applyLabels();

        setKeyboardListener(new VisibilityCallback() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                if (isVisible) {
                    // 키보드가 올라왔을 때 spacerView 높이 동적 조정
                    ViewGroup.LayoutParams layoutParams = spacerView.getLayoutParams();
                    // birth_layout의 top 위치에서 scrollView 높이를 뺀 값으로 spacerView 높이 계산
                    layoutParams.height = birthLayout.getTop() - scrollView.getHeight();
                    spacerView.setLayoutParams(layoutParams);
                    // The auth button is hidden while the keyboard is up; submitting is then done
                    // through Done on the gender field.
                    authButton.setVisibility(View.GONE);
                    spacerView.setVisibility(View.VISIBLE);
                } else {
                    // 키보드가 내려갔을 때
                    FindIdDiActivity.this.phoneInput.clearFocus();
                    FindIdDiActivity.this.nameInput.clearFocus();
                    FindIdDiActivity.this.birthInput.clearFocus();
                    FindIdDiActivity.this.genderInput.clearFocus();
                    spacerView.setVisibility(View.GONE);
                    // 300ms 후 버튼 표시
                    new Handler().postDelayed(new Runnable() {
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
     * The rule checks carrier, trimmed name, exactly six trimmed birth characters and exactly one
     * trimmed gender character; the phone field is not part of it. Example: name "Kim", birth
     * "900101", gender "1" and carrier code 0 still leave the button disabled.
     */
    private void updateAuthButtonState() {
        if (this.telecomCode != 0 && nameInput.getText().toString().trim().length() != 0 &&
                birthInput.getText().toString().trim().length() == 6 && genderInput.getText().toString().trim().length() == 1) {
            authButton.setEnabled(true);
            authButton.setTextColor(Color.parseColor("#FFFFFF"));
            authButton.setBackgroundResource(R.drawable.ud_2_bg_button_on);
        } else {
            authButton.setEnabled(false);
            authButton.setTextColor(Color.parseColor("#AAAAAA"));
            authButton.setBackgroundResource(R.drawable.ud_2_bg_button_off);
        }
    }

    /**
     * Each label is looked up by key, and the Korean text is used when no translation is found;
     * every view is then passed with a one-letter style code to the font helpers.
     */
    private void applyLabels() {
        title.setText(getLocalizedString("105004001", "아이디 찾기"));
        description.setText(getLocalizedString("105004002", "통신사 본인인증으로 내 아이디를 찾을 수 있어요"));
        countryCodeLabel.setText(getLocalizedString("105004003", "국가코드"));
        phoneLabel.setText(getLocalizedString("105004004", "전화번호"));
        nameLabel.setText(getLocalizedString("105004005", "이름"));
        nameInput.setHint(getLocalizedString("105004006", "이름 입력"));
        telecomLabel.setText(getLocalizedString("105004007", "통신사"));
        telecomValue.setText(getLocalizedString("105004008", "사용중인 통신사 선택"));
        birthLabel.setText(getLocalizedString("105004009", "주민등록번호 앞 7자리"));
        authButton.setText(getLocalizedString("105004010", "본인인증하기"));
        setTextViewText(title, "B");
        setTextViewText(description,"R");
        setTextViewText(countryCodeLabel,"R");
        setTextViewText(phoneLabel,"R");
        setTextViewText(nameLabel,"R");
        setEditTextFont(nameInput,"R");
        setTextViewText(telecomLabel,"R");
        setTextViewText(telecomValue,"R");
        setTextViewText(birthLabel,"R");
        setTextViewText(authButton,"M");
    }

    /**
     * Confirm sheet for the back icon: the continue button does nothing beyond closing the sheet,
     * and the quit button calls logoutToLogin.
     */
    private void showCancelDialog() {
        BottomSheetDialogs.showConfirmSheet(
                this,
                getLocalizedString("104003001", "나가기"),
                getLocalizedString("104003002", "지금 화면에서 나가면 진행한 모든 인증 정보가\n초기화되어 다시 처음부터 진행해야 해요.\n화면에서 나갈까요?"),
                getLocalizedString("104003005", "계속할래요"),
                view -> { },
                getLocalizedString("104003004", "그만둘래요"),
                view -> logoutToLogin()
        );
    }
}
