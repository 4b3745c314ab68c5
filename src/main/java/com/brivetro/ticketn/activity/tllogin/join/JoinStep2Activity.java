/*
 * Collects the mobile carrier, name, six-digit birth date and one gender digit for phone identity
 * verification, alongside the country code and phone number passed in by the previous screen.
 * Every input change calls updateSubmitState, which enables the submit button only when all four
 * inputs are complete. On submit, call type "join" goes straight to requestNiceAuth; any other
 * call type first runs verifyMemberInfo, whose result code decides whether requestNiceAuth
 * follows. Both child screens are launched through resultLauncher, so a child returning type
 * "close" also closes this screen.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.core.widget.AccountInfoDialog;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.CarrierPickerDialog;
import com.brivetro.ticketn.core.widget.ConfirmUpdateDialog;
import com.brivetro.ticketn.core.widget.IpinVerifyDialog;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.regex.Pattern;

import auth.AuthResponse;
import app.callback.VisibilityCallback;
import listeners.CarrierSelectListener;
import member.MemberCheckResult;
import response.SingleResponse;

import retrofit2.Response;

/**
 * 회원 가입 2단계 - 나이스 본인인증 호출
 */
public class JoinStep2Activity extends BaseActivity {
  /**
   * Read from the "callType" extra in onCreate. The value "join" skips the member check on submit,
   * and the value is forwarded to both child screens.
   */
  private String callType = "";
  /**
   * Digits without a leading "+", since the displays add it. The value "82" makes the server calls
   * drop a leading 0 from the phone number.
   */
  private String countryCode = "";
  private String countryName = "";
  private String korName = "";
  /**
   * Kept exactly as received: child screens get it unchanged, and only the server calls use a copy
   * without the leading 0.
   */
  private String mobileNo = "";
  private String displayMobileNo = "";
  /**
   * When the extras are missing, onCreate defaults the first two agreements to true and the last
   * two to false. All four are only carried forward to the child screens.
   */
  private boolean useAgreement = false;   // 이용 약관 동의
  private boolean infoAgreement = false;    // 개인정보 수집 및 이용 기본 동의
  private boolean infoSelectAgreement = false; // 개인정보 수집 및 이용 선택 동의
  private boolean eventAgreement = false;   // 이벤트 알림 동의
  /**
   * Zero means no carrier chosen yet. updateSubmitState and the picker's dismiss listener both
   * treat 0 as unselected, and the current value preselects the picker.
   */
  private int telCode = 0;

  private TextView headerText;
  private ScrollView scrollView;
  private TextView countryCodeLabel;
  private TextView phoneLabel;
  private TextView displayPhone;
  private LinearLayout telcoLayout;
  private TextView telcoLabel;
  private TextView telcoValue;
  private ImageView telcoArrow;
  private LinearLayout nameLayout;
  private TextView nameLabel;
  private EditText nameInput;
  private LinearLayout nameHelpLayout;
  private LinearLayout birthLayout;
  private TextView birthLabel;
  private EditText birthInput;
  private EditText genderInput;
  /**
   * Shown only while the soft keyboard is up, with a height computed in the keyboard listener,
   * while the submit button is hidden.
   */
  private View spacerView;
  private TextView submitButton;

  /**
   * Shared by the NICE auth and I-pin launches. It is registered as a field initializer so
   * registration happens before the activity starts. Only RESULT_OK with data whose "type" is
   * "close" does anything. Any other result leaves this screen open so the user can try again.
   */
  private final ActivityResultLauncher<Intent> resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
    if (result.getResultCode() == Activity.RESULT_OK) {
      Intent data = result.getData();

      if (data != null) {
        String type = data.getStringExtra("type");

        if (type.equals("close")) {
          Intent intent = new Intent();
          intent.putExtra("type", "close");

          setResult(Activity.RESULT_OK, intent);
          finish();
          // Zero animations let a chain of screens that each pass "close" upward disappear without
          // visible exit transitions.
          overridePendingTransition(0, 0);
        }
      }
    }
  });

  /**
   * Finishes without calling super, matching the back button. Only the close button asks for
   * confirmation before leaving.
   */
  @SuppressLint("MissingSuperCall")
  @Override
  public void onBackPressed() {
    finish();
  }

  /**
   * Views and listeners are wired first, then the intent extras are read, and only then are the
   * labels bound and the I-pin notice posted. The listeners reference fields assigned further
   * down, which works because they run only after onCreate returns.
   */
  @Override
  protected void onCreate(@Nullable android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_joinstep2);

    // 이전 버튼
    findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // 종료 버튼
    findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showExitDialog();
      }
    });

    headerText = findViewById(R.id.headerText);
    scrollView = findViewById(R.id.scrollView);
    countryCodeLabel = findViewById(R.id.countryCodeLabel);
    TextView countryCodeText = findViewById(R.id.countryCodeText);
    phoneLabel = findViewById(R.id.phoneLabel);
    displayPhone = findViewById(R.id.displayPhone);

    // 통신사
    telcoLayout = findViewById(R.id.telcoLayout);

    telcoLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing focus on the three text fields fires their focus-loss styling, so only the
        // carrier box stays highlighted while the picker is open.
        nameInput.clearFocus();
        birthInput.clearFocus();
        genderInput.clearFocus();

        telcoLayout.setBackgroundResource(R.drawable.bg_shadow);
        telcoLayout.setElevation(UiHelper.dpToPx(JoinStep2Activity.this, 5));
        telcoLabel.setTextColor(Color.parseColor("#3B61E0"));
        telcoValue.setTextColor(Color.parseColor("#242424"));
        telcoArrow.setBackgroundResource(R.drawable.ticketnlive_arrow_active);

        CarrierPickerDialog dialog = new CarrierPickerDialog(JoinStep2Activity.this, telCode);
        dialog.setSelectionListener(new CarrierSelectListener() {
          @Override
          public void onCarrierSelected(int code, String name) {
            // A selection stores the code, shows the carrier name and rechecks the button. After
            // 300 ms it focuses the name field and opens the keyboard, moving the user on to the
            // next input.
            telCode = code;
            telcoValue.setText(name);
            telcoValue.setTextColor(Color.parseColor("#242424"));

            updateSubmitState();

            new Handler().postDelayed(new Runnable() {
              @Override
              public void run() {
                nameInput.requestFocus();
                ((InputMethodManager)getSystemService(JoinStep2Activity.INPUT_METHOD_SERVICE)).showSoftInput(nameInput, 0);
              }
            }, 300);
          }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            telcoLayout.setBackgroundResource(R.drawable.bg_gray);
            telcoLayout.setElevation(0);
            telcoLabel.setTextColor(Color.parseColor("#8B8B8B"));
            telcoArrow.setBackgroundResource(R.drawable.ticketnlive_arrow);

            // The dismiss listener restores the box style. The value text stays dark once a
            // carrier is chosen, but returns to placeholder gray while telCode is still 0.
            if (telCode != 0) {
              telcoValue.setTextColor(Color.parseColor("#242424"));
            } else {
              telcoValue.setTextColor(Color.parseColor("#96999E"));
            }
          }
        });
        dialog.setCancelable(true);
        dialog.show();
      }
    });
    telcoLabel = findViewById(R.id.telcoLabel);
    telcoValue = findViewById(R.id.telcoValue);
    telcoArrow = findViewById(R.id.telcoArrow);

    // 이름
    nameLayout = findViewById(R.id.nameLayout);
    nameLabel = findViewById(R.id.nameLabel);
    nameInput = findViewById(R.id.nameInput);

    nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // The name box is highlighted and its help text shown only while focused. After 300 ms,
        // scrollY is animated over 350 ms to the box's top so the field sits at the top of the
        // scroll view.
        if (hasFocus) {
          nameLayout.setBackgroundResource(R.drawable.bg_shadow);
          nameLayout.setElevation(UiHelper.dpToPx(JoinStep2Activity.this, 5));
          nameLabel.setTextColor(Color.parseColor("#3B61E0"));

          nameHelpLayout.setVisibility(View.VISIBLE);

          scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
              ObjectAnimator.ofInt(scrollView, "scrollY", nameLayout.getTop()).setDuration(350).start();
            }
          }, 300);
        } else {
          nameLayout.setBackgroundResource(R.drawable.bg_gray);
          nameLayout.setElevation(0);
          nameLabel.setTextColor(Color.parseColor("#8B8B8B"));

          nameHelpLayout.setVisibility(View.GONE);
        }
      }
    });
    // beforeTextChanged saves the whole previous text. afterTextChanged rejects an edit by
    // restoring it. For example, typing "1" after "홍길" gives "홍길1", which fails the pattern and is
    // reset to "홍길" with the cursor at the end. That reset fires the watcher again, but "홍길"
    // matches, so it stops there.
    nameInput.addTextChangedListener(new TextWatcher() {
      String beforeText = "";

      @Override
      public void afterTextChanged(Editable s) {
        // 특수 문자 체크
        if (nameInput.getText().toString().length() > 0) {

          // Allows only Hangul syllables, Hangul compatibility consonants and vowels, ASCII
          // letters and the listed extra code points. Digits, spaces and other punctuation are
          // rejected.
          String pattern = "^[가-힣ㄱ-ㅎㅏ-ㅣa-zA-Z\\u318D\\u119E\\u11A2\\u2022\\u2025a\\u00B7\\uFE55]+$";

          if (!Pattern.compile(pattern).matcher(s).matches()) {
            nameInput.setText(beforeText);
            nameInput.setSelection(nameInput.getText().toString().length());
          }
        }
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        beforeText = s.toString();
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including reverted ones, so the button state always follows the
        // current text.
        updateSubmitState();
      }
    });

    nameHelpLayout = findViewById(R.id.nameHelpLayout);
    findViewById(R.id.nameClearButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Emptying the field passes the pattern check (length 0) and disables submit through the
        // text watcher.
        nameInput.setText("");
      }
    });

    // 생년월일
    birthLayout = findViewById(R.id.birthLayout);
    birthLabel = findViewById(R.id.birthLabel);
    birthInput = findViewById(R.id.birthInput);

    birthInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          birthLayout.setBackgroundResource(R.drawable.bg_shadow);
          birthLayout.setElevation(UiHelper.dpToPx(JoinStep2Activity.this, 5));
          birthLabel.setTextColor(Color.parseColor("#3B61E0"));

          scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
              ObjectAnimator.ofInt(scrollView, "scrollY", birthLayout.getTop()).setDuration(350).start();
            }
          }, 300);
        } else {
          birthLayout.setBackgroundResource(R.drawable.bg_gray);
          birthLayout.setElevation(0);
          birthLabel.setTextColor(Color.parseColor("#8B8B8B"));
        }
      }
    });
    birthInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();

        // Reaching six characters, such as "900101", moves focus to the single gender digit, so
        // the seven characters are typed in one go.
        if (birthInput.getText().toString().length() == 6) {
          genderInput.requestFocus();
          genderInput.setCursorVisible(true);
        }
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });

    genderInput = findViewById(R.id.genderInput);
    genderInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // The gender field has no box of its own; focusing it highlights and scrolls to
        // birthLayout, exactly as the birth field does.
        if (hasFocus) {
          birthLayout.setBackgroundResource(R.drawable.bg_shadow);
          birthLayout.setElevation(UiHelper.dpToPx(JoinStep2Activity.this, 5));
          birthLabel.setTextColor(Color.parseColor("#3B61E0"));

          scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
              ObjectAnimator.ofInt(scrollView, "scrollY", birthLayout.getTop()).setDuration(350).start();
            }
          }, 300);
        } else {
          birthLayout.setBackgroundResource(R.drawable.bg_gray);
          birthLayout.setElevation(0);
          birthLabel.setTextColor(Color.parseColor("#8B8B8B"));

        }
      }
    });
    genderInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitState();
      }
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    genderInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the last field acts as submit only when all inputs are valid. Returning false
        // leaves the event unconsumed, so the IME still applies its default Done handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          if (submitButton.isEnabled()) {
            submitButton.callOnClick();
          }
        }

        return false;
      }
    });

    // 본인 인증하기 버튼
    spacerView = findViewById(R.id.spacerView);
    submitButton = findViewById(R.id.submitButton);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Clearing focus first resets all field highlighting before the server call shows its
        // loading state.
        nameInput.clearFocus();
        birthInput.clearFocus();
        genderInput.clearFocus();

        if (callType.equals("join")) {
          requestNiceAuth();
        } else {
          verifyMemberInfo();
        }
      }
    });

    // 그림자 색상 설정
    telcoLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
    // The same blue as the focused labels, so the raised boxes cast a matching shadow.
    nameLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));
    birthLayout.setOutlineSpotShadowColor(Color.parseColor("#3B61E0"));

    Intent intent = getIntent();
    callType = intent.getStringExtra("callType");
    countryCode = intent.getStringExtra("countryCode");
    countryName = intent.getStringExtra("countryName");
    korName = intent.getStringExtra("korName");
    mobileNo = intent.getStringExtra("mobileNo");
    displayMobileNo = intent.getStringExtra("displayMobileNo");
    // The defaults decide what happens when a caller omits an extra: the required agreements count
    // as given and the optional ones as declined.
    useAgreement = intent.getBooleanExtra("useAgreement", true);
    infoAgreement = intent.getBooleanExtra("infoAgreement", true);
    infoSelectAgreement = intent.getBooleanExtra("infoSelectAgreement", false);
    eventAgreement = intent.getBooleanExtra("eventAgreement", false);

    // With countryCode "82", this reads like "+82 (korName, countryName)". The phone line becomes
    // "(+82) " plus the display number, which verifyMemberInfo later shows in its confirm dialog.
    countryCodeText.setText(String.format("+%s (%s, %s)", countryCode, korName, countryName));
    displayPhone.setText(String.format("(+%s) %s", countryCode, displayMobileNo));

    nameHelpLayout.setVisibility(View.GONE);

    // Starts the button disabled before any input. bindTexts then sets the carrier placeholder
    // that a selection later replaces.
    updateSubmitState();
    bindTexts();

    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // Posted 10 ms after creation so it shows once the screen is set up. Error id 0 marks this
        // as the opening notice rather than a server error, and its button offers the I-pin route.
        showIpinDialog(
          getLocalizedText("104006001", "<font color='#3B61E0'>본인명의 전화번호만</font><br>인증 가능합니다"),
          getLocalizedText("104006002",
            "<font color='#666666'>휴대전화 본인인증은 본인 명의의 휴대전화 회선으로만 이용가능합니다.</font><br><br>본인 명의의 휴대전화 번호가 없으신 경우 I-pin 인증을 이용해 주시기 바랍니다."),
          0
        );
      }
    }, 10);

    // 키보드 리스너 설정
    setKeyboardListener(new VisibilityCallback() {
      @Override
      public void onVisibilityChanged(boolean visible) {
        if (visible) {

          // Spacer height equals birthLayout's top minus the scroll view height plus 32 dp. For
          // example, a top of 900 px with a 600 px view and 96 px for 32 dp gives 204 px. The
          // submit button is hidden while typing.
          ViewGroup.LayoutParams params = spacerView.getLayoutParams();
          params.height = birthLayout.getTop() - (scrollView.getHeight() + UiHelper.dpToPx(JoinStep2Activity.this, 32));

          spacerView.setLayoutParams(params);
          submitButton.setVisibility(View.GONE);
          spacerView.setVisibility(View.VISIBLE);

        } else {
          // When the keyboard hides, focus is cleared to reset highlighting, and the button
          // returns after 300 ms.
          nameInput.clearFocus();
          birthInput.clearFocus();
          genderInput.clearFocus();

          spacerView.setVisibility(View.GONE);

          new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
              submitButton.setVisibility(View.VISIBLE);
            }
          }, 300);
        }
      }
    });
  }

  /**
   * Checks the entered name and full phone number against an existing account before identity
   * verification. The loading state is dismissed on both success and error paths.
   */
  private void verifyMemberInfo() {
    showLoading();

    // 국가코드가 82인 경우 전화번호 앞의 0은 제거 후 사용
    String mobileNoStr = mobileNo;

    // For example, "82" with "01012345678" is sent as "821012345678". Other country codes are
    // concatenated unchanged, such as "1" with "5551234".
    if (countryCode.equals("82") && mobileNo.startsWith("0")) {
      mobileNoStr = mobileNo.substring(1);
    }

    ApiClient.getDefault().accountValid(nameInput.getText().toString(),
      countryCode + mobileNoStr,
      new ResponseErrorHandler(JoinStep2Activity.this) {
        @Override
        public void onSuccess(Object response) {
          super.onSuccess(response);

          dismissLoading();

          MemberCheckResult result = (MemberCheckResult)response;

          // Code 0 proceeds directly. Code 1 means the account's stored phone differs, so stored
          // and entered name and phone are compared in a dialog. Codes 2 and 3 show an account
          // mismatch without proceeding. Any other code only ends the loading state.
          if (result.getResultCode() == 0) {
            requestNiceAuth();
          } else if (result.getResultCode() == 1) {
            // 회원정보의 전화번호와 입력한 전화번호 불일치
            ConfirmUpdateDialog dialog = new ConfirmUpdateDialog(
              JoinStep2Activity.this,
              getLocalizedText("104006039", "인증 완료 후 회원정보를\n업데이트하시겠습니까?"),
              getLocalizedText("104006040", "현재 회원정보의 전화번호와 본인인증을 위해 입력한 전화번호가 다릅니다.<br><font color='#3B61E0'>인증을 완료하면 회원정보가 업데이트됩니다</font>"),
              result.getMemberName(),
              result.getMobileNo(),
              nameInput.getText().toString(),
              displayPhone.getText().toString()
            );
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
              @Override
              public void onDismiss(DialogInterface dialog) {
                // Reads the static flag on ConfirmUpdateDialog when the dialog closes. Auth starts
                // only if it is set at that moment, so cancelling or an unconfirmed dismiss stays
                // on this screen.
                if (ConfirmUpdateDialog.isConfirmed) {
                  requestNiceAuth();
                }
              }
            });
            dialog.setCancelable(true);
            dialog.show();
          } else if (result.getResultCode() == 2 || result.getResultCode() == 3) {
            // 회원 본인 확인 실패
            String origMemberName = result.getMemberName();
            String authUserName = nameInput.getText().toString();
            String title = "";
            String message = "";

            if (result.getResultCode() == 2) {
              title = getLocalizedText("104006032", "회원 본인 확인 실패");
              message = getLocalizedText("104006033", "티켓앤 계정의 회원정보와 인증한 정보가 다릅니다.\n계정 본인만 인증 및 사용 가능하니\n다시한번 확인해주세요.");
            } else if (result.getResultCode() == 3) {
              title = getLocalizedText("104006032", "회원 본인 확인 실패");
              message = getLocalizedText("104006033", "티켓앤 계정의 회원정보와 인증한 정보가 다릅니다.\n계정 본인만 인증 및 사용 가능하니\n다시한번 확인해주세요.");
            }

            // Shows the account's stored name next to the entered one, so the user can see which
            // identity failed to match. No auth request follows.
            AccountInfoDialog dialog = new AccountInfoDialog(
              JoinStep2Activity.this,
              title,
              message,
              origMemberName,
              authUserName
            );
            dialog.setCancelable(true);
            dialog.show();
          }
        }

        @Override
        public void onError(int statusCode, String message, Response response) {
          super.onError(statusCode, message, response);

          dismissLoading();
        }
      }
    );
  }

  /**
   * Sends birth date, gender digit, name, normalized number and carrier code to create the auth
   * record. On success it opens the NICE auth screen with the returned idNiceAuthLog.
   */
  private void requestNiceAuth() {
    showLoading();

    // 국가코드가 82인 경우 전화번호 앞의 0은 제거 후 사용
    String mobileNoStr = mobileNo;

    if (countryCode.equals("82") && mobileNo.startsWith("0")) {
      mobileNoStr = mobileNo.substring(1);
    }

    ApiClient.getDefault().diGenerate(birthInput.getText().toString(),
      genderInput.getText().toString(),
      nameInput.getText().toString(),
      countryCode + mobileNoStr,
      telCode,
      1,
      0,
      new ResponseErrorHandler(JoinStep2Activity.this) {
        @Override
        public void onSuccess(Object response) {
          super.onSuccess(response);

          dismissLoading();

          AuthResponse authResponse = (AuthResponse)response;
          int idNiceAuthLog = authResponse.getIdNiceAuthLog();

          // 나이스 본인 인증 화면으로 이동(생년월일, 성별, 사용자명, 통신사 포함)
          Intent intent = new Intent(JoinStep2Activity.this, JoinStep2AuthActivity.class);

          intent.putExtra("callType", callType);
          intent.putExtra("countryCode", countryCode);
          // The original number with its leading 0 is forwarded. The stripped form was only used
          // for the request.
          intent.putExtra("mobileNo", mobileNo);
          intent.putExtra("useAgreement", useAgreement);
          intent.putExtra("infoAgreement", infoAgreement);
          intent.putExtra("infoSelectAgreement", infoSelectAgreement);
          intent.putExtra("eventAgreement", eventAgreement);
          intent.putExtra("idNiceAuthLog", idNiceAuthLog);
          intent.putExtra("requestBirth", birthInput.getText().toString());
          intent.putExtra("requestGender", genderInput.getText().toString());
          intent.putExtra("requestUserName", nameInput.getText().toString());
          intent.putExtra("requestTelCode", telCode);
          // Launched through the shared launcher so a "close" from the auth screen also closes
          // this one.
          resultLauncher.launch(intent);
        }

        @Override
        public void onError(int statusCode, String message, Response response) {
          // Loading is dismissed first. Detail code 10201 opens the app update dialog, and any
          // other nonzero detail opens the I-pin dialog with that code as its error id. Zero, a
          // missing response, or any exception while reading the body falls back to the default
          // error handling.
          dismissLoading();

          if (response != null) {
            SingleResponse bodyError = (SingleResponse) response.body();

            try {
              if (bodyError.getCodeDetail() == 10201) {
                // 앱 최신 버전 안내 창
                showUpdateDialog(bodyError.getTitle(), bodyError.getMessage());
              } else {
                // 에러 코드에 따른 대응 화면 표시
                if (bodyError.getCodeDetail() != 0) {
                  showIpinDialog(bodyError.getTitle(), bodyError.getMessage(), bodyError.getCodeDetail());
                } else {
                  super.onError(statusCode, message, response);
                }
              }
            } catch (Exception e) {
              super.onError(statusCode, message, response);
            }
          } else {
            super.onError(statusCode, message, response);
          }
        }
      }
    );
  }

  /**
   * The name is trimmed, so spaces only count as empty. Birth must be exactly 6 characters and
   * gender exactly 1. For example, a carrier code of 2 with "홍길동", "900101" and "1" enables the
   * button, while a blank field or telCode 0 disables it.
   */
  private void updateSubmitState() {
    if ((telCode != 0) &&
      (nameInput.getText().toString().trim().length() != 0) &&
      (birthInput.getText().toString().trim().length() == 6) &&
      (genderInput.getText().toString().trim().length() == 1)) {
      submitButton.setEnabled(true);
      submitButton.setTextColor(Color.parseColor("#FFFFFF"));
      submitButton.setBackgroundResource(R.drawable.bg_blue_radius100);
    } else {
      submitButton.setEnabled(false);
      submitButton.setTextColor(Color.parseColor("#AAAAAA"));
      submitButton.setBackgroundResource(R.drawable.bg_gray_radius100);
    }
  }

  /**
   * Each label, the name hint, the carrier placeholder and the button get the text fetched for
   * their key. Each view is then passed to setTextViewText or setEditText with its one-letter
   * code.
   */
  private void bindTexts() {
    headerText.setText(getLocalizedText("104006006", "휴대전화 본인인증을 위하여\n정보를 입력해주세요"));
    countryCodeLabel.setText(getLocalizedText("104006007", "국가코드"));
    phoneLabel.setText(getLocalizedText("104006008", "전화번호"));
    telcoLabel.setText(getLocalizedText("104006009", "통신사"));
    telcoValue.setText(getLocalizedText("104006010", "사용중인 통신사 선택"));
    nameLabel.setText(getLocalizedText("104006011", "이름"));
    nameInput.setHint(getLocalizedText("104006012", "이름 입력"));
    birthLabel.setText(getLocalizedText("104006013", "주민등록번호 앞 7자리"));
    submitButton.setText(getLocalizedText("104006014", "본인인증하기"));

    setTextViewText(headerText, "B");
    setTextViewText(countryCodeLabel, "R");
    setTextViewText(phoneLabel, "R");
    setTextViewText(telcoLabel, "R");
    setTextViewText(telcoValue, "R");
    setTextViewText(nameLabel, "R");
    setEditText(nameInput, "R");
    setTextViewText(birthLabel, "R");
    setTextViewText(submitButton, "M");
  }

  /**
   * The first button's listener is empty, so choosing it only closes the sheet and leaves the
   * screen as is. The second calls logoutToLogin.
   */
  private void showExitDialog() {
    BottomSheetDialogs.showConfirmSheet(
      this,
      getLocalizedText("104003001", "나가기"),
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
      }
    );
  }

  /**
   * The error id is 0 for the opening notice and the server's detail code otherwise. Its button
   * opens the I-pin screen with every carried extra, including the country name and display number
   * that the NICE auth screen does not receive, through the shared launcher.
   */
  private void showIpinDialog(String title, String message, int errorId) {
    IpinVerifyDialog dialog = new IpinVerifyDialog(
      JoinStep2Activity.this,
      title,
      message,
      errorId,
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(JoinStep2Activity.this, JoinStep2IpinActivity.class);
          intent.putExtra("callType", callType);
          intent.putExtra("countryCode", countryCode);
          intent.putExtra("countryName", countryName);
          intent.putExtra("korName", korName);
          intent.putExtra("mobileNo", mobileNo);
          intent.putExtra("displayMobileNo", displayMobileNo);
          intent.putExtra("useAgreement", useAgreement);
          intent.putExtra("infoAgreement", infoAgreement);
          intent.putExtra("infoSelectAgreement", infoSelectAgreement);
          intent.putExtra("eventAgreement", eventAgreement);
          resultLauncher.launch(intent);
        }
      }
    );
    dialog.setCancelable(true);
    dialog.show();
  }
}
