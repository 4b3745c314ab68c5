/*
 * Runs the code-entry step of a mobile-number change: it shows the number, counts down from 180
 * seconds, and checks the typed code with the server. submitCode verifies the code, and on code 0
 * checkCode calls updateAccountMobile. That reply either finishes at once, shows a booking message
 * whose buttons may repeat the update, or repeats the update directly with the last flag set.
 * finishFlow saves the reloaded profile and pops two pages. The back button, the resend text and
 * timer expiry all just close this page, and closePage and finishFlow both stop the countdown
 * first.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.processclass.ActionDispatcher2;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.TimerUtil;

import java.util.List;
import java.util.Timer;

import booking.BookingCheckResponse;
import booking.BookingItem;
import member.UserInfo;
import response.SingleResponse;
import retrofit2.Response;

public class VerificationCodeView extends TicketView {

    /**
     * Kept for closePage and finishFlow, which run after the constructor, often inside callbacks.
     */
    private ViewFlipper flipper;
    private String phoneNumber;
    private TextView titleText;
    private TextView timerText;
    private TextView resendButton;
    private EditText codeInput;
    private TextView emptyHint;
    private TextView confirmButton;
    /**
     * authId and phoneNumber go to both the verify and the update calls; authType and isRecertify
     * go only to the update calls.
     */
    private int authId;
    private int authType;

    private boolean isRecertify;

    public VerificationCodeView(Context context, ViewFlipper flipper, int authId, String mobile, int authType, boolean isRecertify) {
        super(context);
        this.flipper = flipper;
        addView((RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_verification_code, null));

        findViewById(R.id.header_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        this.authId = authId;
        phoneNumber = mobile;

        titleText = (TextView) findViewById(R.id.view_title);
        timerText = (TextView) findViewById(R.id.count_down_timer);
        resendButton = (TextView) findViewById(R.id.resend_text);
        codeInput = (EditText) findViewById(R.id.code_input);
        emptyHint = (TextView) findViewById(R.id.empty_input_hint);
        confirmButton = (TextView) findViewById(R.id.confirm_button);

        // The title shows the mobile number passed in.
        titleText.setText(mobile);

        this.authType = authType;
        this.isRecertify = isRecertify;

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm appears only while the field has text, so an empty code is never
                // submitted.
                if(!codeInput.getText().toString().isEmpty()){
                    emptyHint.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }else{
                    emptyHint.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCode();
            }
        });

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend text sends nothing itself; like the back button, it leaves this page
                // for the page below.
                closePage();
            }
        });

        // Started last, once timerText and codeInput are set, because ticks write to them.
        startTimer();
    }

    /**
     * Repeats updateAccountMobile with the last flag true and, on any success reply, goes straight
     * to finishFlow without checking the reply's type.
     */
    private void resendCode()
    {
        showLoading();

        ApiClient.getDefault().updateAccountMobile(phoneNumber, authType, authId, isRecertify, true, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                // 인증 성공 인증 창 닫기
                finishFlow();
            }

            @Override
            public void onError(int errorCode, String errorBody, Response response) {
                super.onError(errorCode, errorBody, response);
                hideLoading();
            }
        });
    }

    private void checkCode()
    {
        showLoading();

        ApiClient.getDefault().updateAccountMobile(phoneNumber, authType, authId, isRecertify, false, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                // The reply type picks the path: a plain SingleResponse means done, and a
                // BookingCheckResponse carries a message and action items.
                if(response instanceof SingleResponse)
                {
                    // 인증 성공 인증 창 닫기
                    finishFlow();
                }
                else if(response instanceof BookingCheckResponse)
                {
                    BookingCheckResponse body = (BookingCheckResponse)response;
                    String msg = body.getMessage();
                    List<BookingItem> bookingItems = body.getItems();

                    // A non-empty message is shown so the user picks how to go on; an empty one
                    // repeats the update with the flag set.
                    if(!msg.isEmpty()) {
                        showBookingError(msg, bookingItems);
                        hideLoading();
                    }
                    else
                    {
                        // Loading stays visible here; resendCode or finishFlow hides it later.
                        resendCode();
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorBody, Response response) {
                super.onError(errorCode, errorBody, response);
                hideLoading();
            }
        });
    }

    private void closePage()
    {
        // The countdown is stopped first, otherwise an expiry after leaving would call closePage
        // again and pop whatever page is then on top.
        TimerUtil.stopCountdown();
        flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        flipper.showPrevious();
        // Removes this view as the flipper's last child after returning to the page below.
        flipper.removeViewAt(flipper.getChildCount() - 1);
    }

    private void finishFlow()
    {
        // Reloads the member's own data and saves it into the session before changing pages.
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                UserInfo data = (UserInfo)response;
                SessionManager loginSession = new SessionManager();
                loginSession.saveLoginResult(data);

                // 이전 두 페이지 닫고 마이페이지면 새로고침
                TimerUtil.stopCountdown();
                // Both the in and out animations use fade_in while the two pages are dropped.
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
                // Popped twice: this page, then the one below it, so the page before both comes
                // back on top.
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);

                hideLoading();

                // Exact class comparison, so only a MyPageView2 itself, not a subclass, is
                // refreshed.
                if(flipper.getCurrentView().getClass() == MyPageView2.class)
                {
                    MyPageView2 myPageView = (MyPageView2)flipper.getCurrentView();
                    myPageView.refreshAll();
                }
            }

            @Override
            public void onError(int errorCode, String errorBody, Response response) {
                super.onError(errorCode, errorBody, response);
                hideLoading();
            }
        });
    }

    /**
     * Only one or two items produce a sheet; with none, or more than two, nothing is shown, though
     * the caller has already hidden loading.
     */
    private void showBookingError(String msg, List<BookingItem> bookingItems){

        if(bookingItems.size() == 1) {

            // With one item, its label names the sheet's button and its action type goes to
            // ActionDispatcher2 with no further arguments.
            BottomSheetDialogs.showMessageSheetOnDismiss(getContext(), "", msg, bookingItems.get(0).getLabel(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int actionType = bookingItems.get(0).getActionType();
                    ActionDispatcher2 actionDispatcher2 = new ActionDispatcher2(getContext(), actionType, null, null, null);
                    actionDispatcher2.perform();
                }
            });
        }
        else if(bookingItems.size() == 2){

            // Item 1 becomes the first button and item 0 the second.
            BottomSheetDialogs.showTwoButtonSheet(
                    getContext(),
                    "",
                    msg,
                    bookingItems.get(1).getLabel(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int actionType = bookingItems.get(1).getActionType();
                            int subActionType = bookingItems.get(1).getSubActionType();

                            // Action type 90 with sub type 99 is handled here by repeating the
                            // update with the flag set; any other pair goes to ActionDispatcher2.
                            if(actionType == 90 && subActionType == 99)
                            {
                                resendCode();
                            }
                            else
                            {
                                ActionDispatcher2 actionDispatcher2 = new ActionDispatcher2(getContext(), actionType, null, null, null);
                                actionDispatcher2.perform();
                            }
                        }},

                    bookingItems.get(0).getLabel(),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int actionType = bookingItems.get(0).getActionType();
                            ActionDispatcher2 actionDispatcher2 = new ActionDispatcher2(getContext(), actionType, null, null, null);
                            actionDispatcher2.perform();
                        }
                    });
        }
    }

    private void startTimer()
    {
        // Counts from 180 with 1.0F as the second value. Each tick is posted to the UI thread
        // through the context cast to NewMainActivity, so this view needs that activity as its
        // context or the cast fails.
        TimerUtil.startCountdown(180, 1.0F, new TimerUtil.TickListener() {
            @Override
            public void onTick(Timer timer, int currentSeconds, boolean isOver) {
                ((NewMainActivity)getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        timerText.setText(TimerUtil.formatMinutesSeconds(currentSeconds));

                        // On expiry the input is disabled and the page closes, so no code can be
                        // entered after 180 seconds.
                        if(isOver){
                            codeInput.setEnabled(false);
                            closePage();
                        }
                    }
                });
            }
        });
    }

    /**
     * Verifies the code first; only reply code 0 continues to checkCode.
     */
    private void submitCode()
    {
        showLoading();

        String code = codeInput.getText().toString();

        ApiClient.getDefault().verifyMobileAuthCode(authId, phoneNumber, code, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                SingleResponse body = (SingleResponse)response;

                if(body.getCode() == 0)
                {
                    checkCode();
                }
            }

            @Override
            public void onError(int errorCode, String errorBody, Response response) {
                super.onError(errorCode, errorBody, response);
                // Errors leave the page open with the timer running, so another code can be
                // entered.
                hideLoading();
            }
        });
    }
}
