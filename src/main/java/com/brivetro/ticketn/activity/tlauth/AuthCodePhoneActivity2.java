/*
 * Drives the code-entry step of phone verification. It reads an auth id, phone number, auth type
 * and re-certify flag from the intent, runs a three-minute countdown that closes the screen when
 * it ends, and shows the submit button only while the code field has text. Submitting verifies the
 * code; a zero result code leads to an account mobile update with its final flag false. That
 * update may return a plain response, which leads to reloading the member profile, or a
 * booking-check response, whose message and actions go into a bottom sheet, or, if the message is
 * empty, trigger a repeat with the flag true. Reloading the profile saves it to the session, sets
 * RESULT_OK and finishes.
 */
package com.brivetro.ticketn.activity.tlauth;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.MainActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.processclass.ActionDispatcher;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.TimerUtil;

import java.util.List;
import java.util.Timer;

import member.UserInfo;
import booking.BookingCheckResponse;
import booking.BookingItem;
import response.SingleResponse;

import retrofit2.Response;

public class AuthCodePhoneActivity2 extends BaseActivity {

    private Context context;

    /**
     * 버튼 start
     */
    private ImageView closeButton;
    private TextView backButton;
    private TextView submitButton;

    /**
     * 버튼 end
     */

    /**
     * 입력필드 start
     */
    private TextView timerText;
    private TextView phoneLabel;
    private EditText codeInput;
    private TextView hintText;
    /**
     * 입력필드 end
     */

    private int authId;
    /**
     * Zero marks the auth as invalid in onCreate; any other value is passed unchanged to every
     * account mobile update.
     */
    private int authType;
    private boolean isRecertify;
    private String phoneNumber;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_authcode2);

        this.context = this;

        // Both id and type default to 0 when the caller omits the extras.
        authId = getIntent().getIntExtra("idMobileAuth", 0);
        phoneNumber = getIntent().getStringExtra("phoneNumber");

        this.closeButton = findViewById(R.id.close_btn);
        this.phoneLabel = findViewById(R.id.phoneNumber_label);
        this.timerText = findViewById(R.id.timer_label);
        this.backButton = findViewById(R.id.back_btn);
        this.codeInput = findViewById(R.id.code_input);
        this.hintText = findViewById(R.id.hint_label);
        this.submitButton = findViewById(R.id.submit_btn);

        this.phoneLabel.setText(phoneNumber);

        authType = getIntent().getIntExtra("mobileAuthType", 0);
        isRecertify = getIntent().getBooleanExtra("isRecertify",false);
        // finish() only asks for the activity to close, so onCreate still goes on to bind the
        // listeners and start the countdown below.
        if ( authType == 0) {
            MessageHelper messageHelper = new MessageHelper();
            messageHelper.logDebug(context,"유효하지 않은 인증");
            finish();
        }

        bindListeners();
        startCountdown();
    }

    /**
     * Makes the same account mobile update as checkAuthCode, but with the final flag true, and any
     * success goes straight to finishWithResult without looking at the response. It runs when
     * checkAuthCode gets a booking-check response with an empty message, or when the user picks a
     * sheet action whose type is 90 and subtype 99.
     */
    private void resendAuthCode() {

        showLoading();

        ApiClient.getDefault().updateAccountMobile(phoneNumber, authType, authId, isRecertify,true, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);


                finishWithResult();
            }

            @Override
            public void onError(int code, String message, Response raw) {
                super.onError(code, message, raw);
                dismissLoading();
            }
        });

    }

    private void checkAuthCode() {

        showLoading();

        ApiClient.getDefault()
                .updateAccountMobile(phoneNumber, authType, authId, isRecertify,false, new ResponseErrorHandler(context) {
                    @Override
                    public void onSuccess(Object data) {

                        super.onSuccess(data);
                        // The two responses are told apart by class: a SingleResponse means the
                        // update is done, and a BookingCheckResponse carries a message and a list
                        // of actions.
                        if (data instanceof SingleResponse) {

                            finishWithResult();
                        } else if (data instanceof BookingCheckResponse) {

                            BookingCheckResponse response = (BookingCheckResponse) data;
                            String message = response.getMessage();
                            List<BookingItem> actions = response.getItems();

                            // A non-empty message halts the chain until the user picks an action,
                            // so the overlay is dismissed here. An empty message goes on to the
                            // flagged update with the overlay still shown.
                            if (!message.isEmpty()) {
                                showErrorDialog(message, actions);
                                dismissLoading();
                            } else {
                                resendAuthCode();
                            }
                        }
                    }

                    @Override
                    public void onError(int code, String message, Response raw) {
                        super.onError(code, message, raw);
                        dismissLoading();
                    }
                });
    }

    /**
     * Ends the chain that began at submit: the overlay is dismissed only after the profile call
     * resolves. The cast below expects a UserInfo from getMembersOwn on success.
     */
    private void finishWithResult() {
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                new SessionManager().saveLoginResult((UserInfo) data);
                setResult(RESULT_OK);
                // Set before finishing, so the flag is already raised when MainActivity reads it.
                MainActivity.justCreated = true;
                finish();
                dismissLoading();
            }

            @Override
            public void onError(int code, String message, Response raw) {
                super.onError(code, message, raw);
                dismissLoading();
            }
        });
    }

    private void bindListeners() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                setResult(RESULT_CANCELED);
            }
        });

        this.codeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Runs on every edit. Typing "1" hides the hint and shows submit, and deleting it
                // brings the hint back and hides submit.
                if (codeInput.getText().toString().isEmpty()) {
                    hintText.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.GONE);
                } else {
                    hintText.setVisibility(View.GONE);
                    submitButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPhoneCode();
            }
        });

        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showErrorDialog(String message, List<BookingItem> items) {
        // A sheet appears only for one or two actions. With two, item 1 goes on the first button
        // and item 0 on the second; ActionDispatcher gets only the action type, not the subtype.
        if (items.size() == 1) {
            BottomSheetDialogs.showMessageSheetOnDismiss(
                    context,
                    "",
                    message,
                    items.get(0).getLabel(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int actionType = items.get(0).getActionType();
                            int actionSubType = items.get(0).getSubActionType();
                            new ActionDispatcher(context, actionType, null, null).execute();
                        }
                    }
            );
        } else if (items.size() == 2) {
            BottomSheetDialogs.showTwoButtonSheet(
                    context,
                    "",
                    message,
                    items.get(1).getLabel(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int actionType = items.get(1).getActionType();
                            int actionSubType = items.get(1).getSubActionType();
                            // Type 90 with subtype 99 is handled here by resending; any other pair
                            // goes to ActionDispatcher.
                            if (actionType == 90 && actionSubType == 99) {
                                resendAuthCode();
                            } else {
                                new ActionDispatcher(context, actionType, null, null).execute();
                            }
                        }
                    },
                    items.get(0).getLabel(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int actionType = items.get(0).getActionType();
                            int actionSubType = items.get(0).getSubActionType();
                            new ActionDispatcher(context, actionType, null, null).execute();
                        }
                    }
            );
        }
    }

    private void startCountdown() {
        // 3 * 60 = 180 seconds at a 1.0 tick interval. Each tick is moved to the UI thread before
        // it touches the views.
        int seconds = 3 * 60;

        TimerUtil.startCountdown(seconds, 1.0f, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, int remainingSeconds, boolean isFinish) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(TimerUtil.formatMinutesSeconds(remainingSeconds));
                        // On the last tick the field is disabled and the screen closes without
                        // setting a result.
                        if (isFinish) {

                            codeInput.setEnabled(false);
                            finish();
                        }
                    }
                });
            }
        });
    }

    private void submitPhoneCode() {

        showLoading();

        String authNumber = codeInput.getText().toString();
        ApiClient.getDefault().verifyMobileAuthCode(authId, phoneNumber, authNumber, new ResponseErrorHandler(context) {

            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // Only result code 0 goes on to checkAuthCode.
                if (((SingleResponse) data).getCode() == 0) {
                    checkAuthCode();
                }
            }

            @Override
            public void onError(int code, String message, Response raw) {
                super.onError(code, message, raw);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopped whenever the screen leaves view. startCountdown is called only from onCreate, so
        // the timer does not start again on return.
        TimerUtil.stopCountdown();
    }
}
