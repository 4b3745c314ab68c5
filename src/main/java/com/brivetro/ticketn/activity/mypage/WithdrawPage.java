/*
 * Runs the membership withdrawal screen inside a ViewFlipper. The confirm button stays disabled
 * until the agreement box is checked; tapping it shows a spinner and calls validateWithdraw, and
 * either that call's success or the user's choice in the warning sheet shown on a nonzero error
 * code leads to withdrawMembers. After a successful withdrawal the stored login settings are
 * reset, the user is signed out of Kakao or Google according to the stored sign-in type, and the
 * task's activities are finished. A withdrawal error with code 3 offers a second attempt with
 * confirmHas false or a way back to the previous page.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.AccessTokenInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import response.SingleResponse;
import retrofit2.Response;

public class WithdrawPage extends TicketView
{
	private CheckBox agreeCheckBox;
	private TextView confirmButton;

	/**
	 * Built in the constructor with the default sign-in options plus email; it is used only to
	 * sign out after a Google user withdraws.
	 */
	private GoogleSignInClient signInClient;
	/**
	 * Kept as a field because the cancel action of the error sheet in requestWithdraw navigates
	 * back outside the constructor.
	 */
	private ViewFlipper flipper;
	
	public WithdrawPage(Context context, final ViewFlipper flipper) {
		super(context);

		this.flipper = flipper;
		
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.page_withdraw, null);
        addView(layout);
        
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out));
                flipper.showPrevious();
                // Back slides to the previous page and then removes the flipper's last child,
                // which is this page when it was pushed last.
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        agreeCheckBox = (CheckBox)findViewById(R.id.cbAgree);
        // The listener uses confirmButton, which is assigned just below; that works because it
        // only runs on a later check change, after the constructor has finished.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked box enables the button with white text and the OK background;
                // unchecking returns it to disabled grey.
                if(isChecked) {
                	confirmButton.setEnabled(true);
                	confirmButton.setTextColor(Color.parseColor("#FFFFFF"));
        	        confirmButton.setBackgroundResource(R.drawable.easypay_button_layout_ok);
                }
                else {
                	confirmButton.setEnabled(false);
                	confirmButton.setTextColor(Color.parseColor("#666666"));
        	        confirmButton.setBackgroundResource(R.drawable.easypay_button_layout);
                }
                	
            }
        });
        confirmButton = (TextView)findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                confirmWithdraw();
            }
        });

        // Starts disabled so nothing can be sent before the box is checked; the check listener
        // toggles it from here on.
        confirmButton.setEnabled(false);
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(getContext(), gso);


        TextView title = (TextView)findViewById(R.id.title);
        TextView otitle1 = (TextView)findViewById(R.id.txTitle1);
        TextView otitle2 = (TextView)findViewById(R.id.txTitle2);
        TextView otitle3 = (TextView)findViewById(R.id.txTitle3);
        TextView otitle4 = (TextView)findViewById(R.id.txTitle4);
        TextView otitle5 = (TextView)findViewById(R.id.txTitle5);
        title.setText(getLocalizedText("105010001","서비스 해지 안내"));
        otitle1.setText(getLocalizedText("105010002","해지 전 꼭 확인하세요."));
        otitle2.setText(getLocalizedText("105010003","개인정보가 일괄 삭제되며 복구불가합니다"));
        otitle3.setText(getLocalizedText("105010006","서비스 해지 전 정보는 복구 불가합니다."));
        otitle4.setText(getLocalizedText("105010007","미사용 티켓을 보유한 경우 서비스 해지시 사용이 불가합니다."));
        otitle5.setText(getLocalizedText("105010004","위 내용에 동의합니다."));
        confirmButton.setText(getLocalizedText("100001001","확인"));
        applyTextFont(title, "R");
        applyTextFont(otitle1, "R");
        applyTextFont(otitle2, "R");
        applyTextFont(otitle3, "R");
        applyTextFont(otitle4, "R");
        applyTextFont(otitle5, "R");
        applyTextFont(confirmButton, "M");
	}
	
	/**
	 * confirmHas is passed straight to withdrawMembers: true on the normal path from
	 * confirmWithdraw, false on the retry offered after a code-3 error.
	 */
	private void requestWithdraw(boolean confirmHas) {
        ApiClient.getDefault().withdrawMembers(confirmHas, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The sign-in type is read once, before resetPreferences is called, and this read
                // value is what picks the sign-out branch below.
                int snsType =  AppPreferences.getInstance(TLApplication.getAppContext()).getInt("snsType");

                AppPreferences.getInstance(getContext()).putInt("loginSnsType", 0);
                AppPreferences.getInstance(getContext()).putBoolean("intro_guide_enabled", true);
                AppPreferences.getInstance(getContext()).resetPreferences();
                // Kakao takes the Kakao SDK branch and Google the Google Sign-In branch. Any other
                // value skips social sign-out.
                if(snsType == SelectLoginActivity.LOGIN_TYPE_KAKAO) {
                    // With no stored Kakao token the SDK is not called and only the log line is
                    // written; with one, the token info is fetched first and logout is requested
                    // only when that info is non-null.
                    if (AuthApiClient.getInstance().hasToken()) {
                        UserApiClient.getInstance().accessTokenInfo(new Function2<AccessTokenInfo, Throwable, Unit>() {
                            @Override
                            public Unit invoke(AccessTokenInfo accessTokenInfo, Throwable error) {
                                if (accessTokenInfo != null) {
                                    UserApiClient.getInstance().logout(new Function1<Throwable, Unit>() {
                                        @Override
                                        public Unit invoke(Throwable throwable) {
                                            Log.d("KAKAO_API", "카카오톡 로그아웃 완료");
                                            return null;
                                        }
                                    });
                                } else {
                                    Log.d("KAKAO_API", "카카오톡 로그아웃 완료");
                                }
                                return null;
                            }
                        });
                    }
                    else {
                        Log.d("KAKAO_API", "카카오톡 로그아웃 완료");
                    }

                }
                else if(snsType == SelectLoginActivity.LOGIN_TYPE_GOOGLE) {
                    signInClient.signOut()
                            .addOnCompleteListener((NewMainActivity)getContext(), new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {
                                    Log.d("", "구글 로그아웃 완료");
                                }
                            });
                }
                ((NewMainActivity)getContext()).finishAffinity();
                hideLoading();
            }
            @Override
            public void onError(int code, String message, Response response) {
                // The spinner is hidden before any dialog is chosen; super.onError is not called
                // here, so the response is handled only by the checks below.
                hideLoading();

                // A codeDetail of 10201 with a non-null message shows the update dialog and ends
                // handling; any exception while reading the body is caught and handling continues
                // with the code-3 check.
                try {
                    if(response != null) {
                        SingleResponse singleResponse = (SingleResponse) response.body();
                        if(singleResponse != null) {
                            if (singleResponse.getMessage() != null) {
                                if (singleResponse.getCodeDetail() == 10201) {
                                    showUpdateDialog(singleResponse.getTitle(), singleResponse.getMessage());
                                    return;
                                }
                            }
                        }
                    }
                } catch(Exception e) {

                }


                SingleResponse singleResponse = response != null ? (SingleResponse)response.body() : null;
                // Code 3 offers two ways out: confirm retries with confirmHas false, and cancel
                // slides back and removes this page the same way the back button does.
                if(singleResponse != null && singleResponse.getCode() == 3) {
                    BottomSheetDialogs.showTwoButtonSheet(getContext(), "", singleResponse.getMessage(),
                            getLocalizedText("100001001","확인"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    requestWithdraw(false);
                                }
                            },
                            getLocalizedText("100001002","취소"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
                                    flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out));
                                    flipper.showPrevious();
                                    flipper.removeViewAt(flipper.getChildCount() - 1);

                                }
                            });
                }

            }
        });
    }

    /**
     * Validation runs first, and its success goes straight to requestWithdraw(true) with the
     * spinner still showing, so hiding it is left to that call's callbacks.
     */
    private void confirmWithdraw() {
        ApiClient.getDefault().validateWithdraw(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                requestWithdraw(true);
            }
            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                hideLoading();
                SingleResponse singleResponse = response != null ? (SingleResponse)response.body() : null;
                // Any nonzero code shows the server message with a withdraw button that shows the
                // spinner again and proceeds with confirmHas true; the cancel listener is empty,
                // so the user stays on this page. A null body or code 0 ends handling after
                // super.onError.
                if(singleResponse != null && singleResponse.getCode() != 0) {
                    BottomSheetDialogs.showTwoButtonSheet(getContext(), "", singleResponse.getMessage(), "해지",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    showLoading();
                                    requestWithdraw(true);
                                }
                            },
                            getLocalizedText("100001002",
                                    "취소"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            }
        });
    }
}
