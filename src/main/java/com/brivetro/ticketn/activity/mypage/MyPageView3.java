/*
 * Builds the my-page menu screen inside a ViewFlipper. It shows a login-type badge and a greeting,
 * compares the installed and latest app versions to decide whether to offer a store update, and
 * passes most row taps to an OnMyPageMenuSelectListener as string keys. Account management first
 * confirms the login: email accounts get a password screen pushed onto the flipper, while Kakao
 * and Google accounts get a token or sign-in check, after which requestAccountInfo reloads the
 * member data before sending "accountManage". Logout is a chain: uploadBeaconData sends any unsent
 * tag records and marks them sent, then logout() calls the server and signs out of the SNS SDK
 * before logoutToIntro.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.kakaologin.KakaoLoginHelper;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.TicketDatabase;
import com.brivetro.ticketn.util.VersionUtil;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.kakao.sdk.auth.AuthApiClient;
import com.kakao.sdk.user.UserApiClient;

import java.util.ArrayList;

import beacon.TagRecord;
import command.CommandListener;
import listener.OnMyPageMenuSelectListener;
import member.UserInfo;
import response.SingleResponse;
import retrofit2.Response;

public class MyPageView3 extends TicketView {

    /**
     * Receives the menu keys ("history", "faq", "accountManage" and so on). It stays null until
     * setOnMyPageMenuSelectListener is called, and every tap handler null-checks it, so taps made
     * before registration are silently dropped.
     */
    private OnMyPageMenuSelectListener menuListener;
    private ScrollView scrollView;
    private ImageView snsIcon;
    private TextView greetingText;
    private TextView logoutButton;
    private TextView ticketRegisterButton;
    private TextView historyButton;
    private TextView noticeButton;
    private TextView faqButton;
    private TextView customerCenterButton;
    private TextView eventButton;
    private TextView reportButton;
    private TextView accountManageButton;
    private TextView alarmButton;
    private TextView languageButton;
    private TextView termInfoButton;
    private TextView updateButton;
    /**
     * Assigned near the end of the constructor and used in two places: to build the sign-in intent
     * in account management, and to call signOut in logout(). Click handlers can only fire after
     * construction finishes, so it is set by the time either path runs.
     */
    private GoogleSignInClient googleSignInClient;

    public MyPageView3(Context context, ViewFlipper viewFlipper) {
        super(context);
        // The layout is inflated without a parent and then attached with addView, so this view
        // becomes the root layout's container.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_mypage_3, null);
        addView(layout);

        scrollView = (ScrollView) findViewById(R.id.mypage_scrollview);

        // 인사말
        snsIcon = (ImageView) findViewById(R.id.sns_icon);
        greetingText = (TextView) findViewById(R.id.greeting_text);

        // 앱 버전
        TextView currentVersionText = (TextView) findViewById(R.id.app_current_version);
        TextView latestVersionText = (TextView) findViewById(R.id.app_latest_version);
        updateButton = (TextView) findViewById(R.id.update_button);

        // snsType picks the badge. Only the email, Kakao and Google types have icons; any other
        // value, including an unset preference, hides the badge.
        int loginType = AppPreferences.getInstance(TLApplication.getInstance()).getInt("snsType");
        if (loginType == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
            snsIcon.setBackgroundResource(R.drawable.badge_logotype_ts); // 티켓엔로고
        } else if (loginType == SelectLoginActivity.LOGIN_TYPE_KAKAO) {
            snsIcon.setBackgroundResource(R.drawable.badge_logotype_ka); // 카카오로고
        } else if (loginType == SelectLoginActivity.LOGIN_TYPE_GOOGLE) {
            snsIcon.setBackgroundResource(R.drawable.badge_logotype_g); // 구글로고
        } else {
            snsIcon.setVisibility(GONE);
        }
        // The localized template's {0} placeholder is replaced with the stored name wrapped in <b>
        // tags, and Html.fromHtml then renders it in bold. For example, the fallback template with
        // the name "name" becomes "<b>name</b>님 안녕하세요!". A missing name gives an empty bold span
        // rather than null, because getStringOrEmpty is used.
        greetingText.setText(Html.fromHtml(getLocalizedText("105008001", "{0}님 안녕하세요!").replace("{0}", "<b>" + AppPreferences.getInstance(TLApplication.getInstance()).getStringOrEmpty("name") + "</b>")));
        applyTextFont(greetingText, "R");

        String currentVersionName = VersionUtil.getVersionName(getContext());
        String latestVersionName = SessionState.getInstance().getLatestVersion();
        // A null latest version becomes empty so the label concatenation and the split below work.
        // An empty string splits into a single part, so the three-part check fails and the update
        // button is shown.
        if (latestVersionName == null) { latestVersionName = ""; }

        currentVersionText.setText(getLocalizedText("105008012","현재버전") + " " + currentVersionName);
        latestVersionText.setText(getLocalizedText("105008022","최신버전") + " " + latestVersionName);
        // Hidden by default; the version comparison below decides whether it becomes visible.
        updateButton.setVisibility(View.GONE);

        applyTextFont(currentVersionText, "R");
        applyTextFont(latestVersionText, "R");

        // The dot is escaped because split takes a regex, where an unescaped "." matches any
        // character.
        String[] currentParts = currentVersionName.split("\\.");
        String[] latestParts = latestVersionName.split("\\.");

        // 현재버전이 최신버전 이상이면 업데이트 버튼을 숨긴다
        if(currentParts.length==3 && latestParts.length==3){
            int currentMajor = Integer.parseInt(currentParts[0]);
            int currentMinor = Integer.parseInt(currentParts[1]);
            int currentPatch = Integer.parseInt(currentParts[2]);
            int latestMajor = Integer.parseInt(latestParts[0]);
            int latestMinor = Integer.parseInt(latestParts[1]);
            int latestPatch = Integer.parseInt(latestParts[2]);
            // The parts are compared in order, major then minor then patch, as ints, so 10 ranks
            // above 9 (a string comparison would not). Example: current 2.3.10 against latest
            // 2.3.9 has equal major and minor and 10 >= 9, so the label changes to the up-to-date
            // text. Current 2.3.1 against latest 2.4.0 stops at minor 3 < 4, so the update button
            // is shown.
            if(currentMajor > latestMajor || (currentMajor == latestMajor && (currentMinor > latestMinor || (currentMinor == latestMinor && currentPatch >= latestPatch))) ) {
                latestVersionText.setText(getLocalizedText("105008013","최신버전입니다."));
            } else {
                updateButton.setVisibility(View.VISIBLE);
            }
        } else {
            updateButton.setVisibility(View.VISIBLE);
        }


        logoutButton = (TextView) findViewById(R.id.logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logout tap does not log out directly. It first tries to upload unsent tag
                // records, and logout() runs only when that upload succeeds or there is nothing
                // pending.
                uploadBeaconData();
            }
        });

        ticketRegisterButton = (TextView) findViewById(R.id.ticket_register);
        // Click listeners are attached to the enclosing rl_ row containers. The TextView fields
        // only receive their localized text and font in applyTexts.
        findViewById(R.id.rl_ticket_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuListener != null) { menuListener.onMenuSelected("ticketRegistration"); }
            }
        });

        historyButton = (TextView) findViewById(R.id.history);
        findViewById(R.id.rl_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuListener != null) { menuListener.onMenuSelected("history"); }
            }
        });

        noticeButton = (TextView) findViewById(R.id.notice);
        findViewById(R.id.rl_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuListener != null) { menuListener.onMenuSelected("notice"); }
            }
        });

        faqButton = (TextView) findViewById(R.id.faq);
        findViewById(R.id.rl_faq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuListener != null) { menuListener.onMenuSelected("faq"); }
            }
        });

        customerCenterButton = (TextView) findViewById(R.id.customer_center);
        findViewById(R.id.rl_customer_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuListener != null) { menuListener.onMenuSelected("customerCenter"); }
            }
        });

        eventButton = (TextView) findViewById(R.id.event);
        findViewById(R.id.rl_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuListener != null) { menuListener.onMenuSelected("event"); }
            }
        });

        reportButton = (TextView) findViewById(R.id.report);
        findViewById(R.id.rl_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (menuListener != null) { menuListener.onMenuSelected("report"); }
            }
        });

        accountManageButton = (TextView) findViewById(R.id.account_manage);
        findViewById(R.id.rl_account_manage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The login type is read when the row is tapped, not reused from the constructor,
                // so the current stored value decides the path. A type other than the three
                // handled here makes the tap do nothing.
                int loginType = AppPreferences.getInstance(TLApplication.getInstance()).getInt("snsType");
                if (loginType == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
                    // 티켓엔 계정 로그인이면 비밀번호 확인 화면으로 이동
                    PasswordVerifyView verifyView = new PasswordVerifyView(getContext(), viewFlipper);
                    // The password screen reports success by sending the "goAccountManage"
                    // command. Only that command forwards the accountManage key; any other command
                    // is ignored.
                    verifyView.setOnBaseViewActionListener(new CommandListener() {
                        @Override
                        public void onCommand(String command) {
                            if ("goAccountManage".equals(command)) {
                                if (menuListener != null) { menuListener.onMenuSelected("accountManage"); }
                            }
                        }
                    });
                    // The verify view is appended to the flipper, and showNext moves the display
                    // to the following child.
                    viewFlipper.addView(verifyView);
                    viewFlipper.clearAnimation();
                    viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_in_right));
                    viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.abc_slide_in_right));
                    viewFlipper.showNext();

                } else if (loginType == SelectLoginActivity.LOGIN_TYPE_KAKAO) {
                    // 카카오 계정 로그인인 경우 토큰 유효성 검사
                    if (AuthApiClient.getInstance().hasToken()) {
                        // A non-null accessTokenInfo means the SDK accepted the stored token, so
                        // account info is fetched. Otherwise the Kakao login runs again in
                        // profile-sync mode. Returning null satisfies the callback's return type.
                        UserApiClient.getInstance().accessTokenInfo((accessTokenInfo, accessTokenError) -> {
                            // 토큰이 유효하면 사용자 정보 받아오기, 아니면 다시 로그인
                            if (accessTokenInfo != null) {
                                requestAccountInfo();
                            } else {
                                KakaoLoginHelper helper = new KakaoLoginHelper(context, null, null);
                                helper.mode = KakaoLoginHelper.MODE_PROFILE_SYNC;
                                helper.startKakaoLogin();
                            }
                            return null;
                        });
                    } else {
                        // 토큰이 없는 경우 다시 로그인 요청
                        KakaoLoginHelper helper = new KakaoLoginHelper(context, null, null);
                        helper.mode = KakaoLoginHelper.MODE_PROFILE_SYNC;
                        helper.startKakaoLogin();
                    }

                } else if (loginType == SelectLoginActivity.LOGIN_TYPE_GOOGLE) {
                    // 구글 계정 로그인이면 로그인 상태 확인
                    if (GoogleSignIn.getLastSignedInAccount(getContext()) != null) {
                        requestAccountInfo();
                    } else {
                        NewMainActivity.loginMode = NewMainActivity.MODE_SAVE;
                        Intent signInIntent = googleSignInClient.getSignInIntent();
                        ((NewMainActivity)getContext()).startActivityForResult(signInIntent, SelectLoginActivity.REQUEST_SIGN_IN);
                    }
                }
            }
        });

        alarmButton = (TextView) findViewById(R.id.alarm);
        findViewById(R.id.rl_alarm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) { menuListener.onMenuSelected("alarm"); }
            }
        });

        languageButton = (TextView) findViewById(R.id.language);
        findViewById(R.id.rl_language).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) { menuListener.onMenuSelected("language"); }
            }
        });

        // 최신버전 업데이트
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String appPackageName = getContext().getPackageName();
                try {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch ( ActivityNotFoundException anfe ) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        termInfoButton = (TextView) findViewById(R.id.termInfo);
        findViewById(R.id.lv_term_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuListener != null) { menuListener.onMenuSelected("termInfo"); }
            }
        });

        // Sign-in options request the email on top of the default sign-in; the client is created
        // once for this view.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        googleSignInClient = GoogleSignIn.getClient(getContext(), gso);

        // applyTexts must run last because it writes to the TextView fields assigned above;
        // calling it earlier would dereference null fields.
        applyTexts();
    }

    /**
     * Calls the server logout API. Only a response code of 0 clears preferences and signs out of
     * the SNS SDK; any other code just hides the loading indicator and leaves the user logged in.
     * hideLoading runs right after the SDK sign-out is started, not when it completes.
     */
    private void logout() {
        showLoading();
        ApiClient.getDefault().logout(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                SingleResponse resultData = (SingleResponse) result;
                if (resultData.getCode() == 0) {
                    // The login type is read before resetPreferences so the SDK sign-out branch is
                    // chosen from the value stored at login.
                    int loginType = AppPreferences.getInstance(TLApplication.getInstance()).getInt("snsType");
                    // 설정 값 초기화
                    AppPreferences.getInstance(getContext()).resetPreferences();
                    if (loginType == SelectLoginActivity.LOGIN_TYPE_KAKAO) {
                        // 카카오 계정 로그인인 경우
                        if (AuthApiClient.getInstance().hasToken()) {
                            // 카카오 토큰(로그인)이 있으면 로그아웃처리
                            UserApiClient.getInstance().accessTokenInfo((accessTokenInfo, accessTokenError) -> {
                                if (accessTokenInfo != null) {
                                    UserApiClient.getInstance().logout((error) -> {
                                        Log.d("KAKAO_API", "카카오톡 로그아웃 완료");
                                        logoutToIntro((NewMainActivity)getContext());
                                        return null;
                                    });
                                } else {
                                    Log.d("KAKAO_API", "카카오톡 로그아웃 완료");
                                    logoutToIntro((NewMainActivity)getContext());
                                }
                                return null;
                            });
                        } else {
                            Log.d("KAKAO_API", "카카오톡 로그아웃 완료");
                            logoutToIntro((NewMainActivity)getContext());
                        }

                    } else if (loginType == SelectLoginActivity.LOGIN_TYPE_GOOGLE){
                        // The listener is registered with the activity, so Play Services scopes it
                        // to that activity's lifecycle. logoutToIntro runs when the task
                        // completes, whether or not the sign-out succeeded.
                        googleSignInClient.signOut().addOnCompleteListener((NewMainActivity)getContext(), new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                Log.d("", "구글 로그아웃 완료");
                                logoutToIntro((NewMainActivity)getContext());
                            }
                        });
                    } else {
                        logoutToIntro((NewMainActivity)getContext());
                    }
                }
                hideLoading();

            }

            @Override
            public void onError(int errorCode, String errorName, Response errorResponse) {
                super.onError(errorCode, errorName, errorResponse);
                hideLoading();

            }
        });
    }

    /**
     * Fetches the member's own record, stores it through SessionManager.saveLoginResult, and only
     * then sends "accountManage", so the account screen opens with freshly saved data. On error it
     * only hides the loading indicator and does not navigate.
     */
    private void requestAccountInfo() {
        showLoading();
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                UserInfo resultData = (UserInfo) result;
                SessionManager sessionManager = new SessionManager();
                sessionManager.saveLoginResult(resultData);

                if (menuListener != null) { menuListener.onMenuSelected("accountManage"); }

                hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorName, Response errorResponse) {
                super.onError(errorCode, errorName, errorResponse);
                hideLoading();
            }
        });
    }

    /**
     * Collects unsent tag records from the local database and posts them as one JSON batch before
     * allowing logout. If opening or loading the database throws, the list stays empty and the
     * method goes straight to logout().
     */
    private void uploadBeaconData() {
        ArrayList beaconList = new ArrayList();

        // Declared final because the success callback opens the same database again to mark the
        // uploaded records as sent.
        final TicketDatabase database = new TicketDatabase(getContext());
        try {
            database.open();
            beaconList = database.loadUnsentTags();
        } catch (Exception e) { } finally {
            database.close();
        }

        Log.e("", "배치 데이터 체크 : " + beaconList.size());

        if (beaconList.size() > 0) {
            showLoading();

            JsonArray destArray = new JsonArray();
            // An effectively final alias of the list, so the anonymous callback can capture it;
            // beaconList itself is reassigned above and cannot be captured.
            final ArrayList finalBeaconList = beaconList;
            // Each TagRecord becomes one JSON object with the ticketNo, beaconUuid, tagtype and
            // tagTime keys, in list order.
            for (TagRecord dict : (ArrayList<TagRecord>) beaconList) {
                JsonObject destDict = new JsonObject();
                destDict.addProperty("ticketNo", dict.getTicketNo());
                destDict.addProperty("beaconUuid", dict.getBeaconUuid());
                destDict.addProperty("tagtype", dict.getTagType());
                destDict.addProperty("tagTime", dict.getTagTime());
                destArray.add(destDict);
            }
            ApiClient.getDefault().sendTagBatchList(destArray, new ResponseErrorHandler(getContext()) {
                @Override
                public void onSuccess(Object result) {
                    super.onSuccess(result);

                    hideLoading();

                    final SingleResponse resultData = (SingleResponse) result;
                    // A non-zero code blocks logout: the user sees the unsent-data message and
                    // stays logged in. Code 0 marks exactly the uploaded records as sent before
                    // calling logout(), so they are not sent again on the next attempt.
                    if (resultData.getCode() != 0) {
                        BottomSheetDialogs.showMessageSheet(getContext(), null, getLocalizedText("105008024", "미전송데이터가 존재하여\n로그아웃 할 수 없습니다."), getLocalizedText("100001001", "확인"));
                    } else {
                        Log.e("", "배치 데이터 전송 성공");
                        try {
                            database.open();
                            database.markTagsSent(finalBeaconList);
                        } catch (Exception e) { } finally {
                            database.close();
                        }
                        logout();
                    }
                }

                @Override
                public void onError(int errorCode, String errorName, Response errorResponse) {
                    // If the error body carries a message and codeDetail 10201, the server's title
                    // and message are shown in the update dialog instead. Every other case,
                    // including a body that cannot be read or cast, falls through to the generic
                    // unsent-data message.
                    hideLoading();
                    if (errorResponse != null) {
                        try {
                            SingleResponse result = (SingleResponse)errorResponse.body();
                            if (result != null && result.getMessage() != null) {
                                if (result.getCodeDetail() == 10201) {
                                    showUpdateDialog(result.getTitle(), result.getMessage());
                                    return;
                                }
                            }
                        } catch (Exception e) { }
                    }
                    BottomSheetDialogs.showMessageSheet(getContext(), null, getLocalizedText("105008024", "미전송데이터가 존재하여\n로그아웃 할 수 없습니다."), getLocalizedText("100001001", "확인"));
                }
            });
        } else {
            logout();
        }
    }

    /**
     * Sets each menu label from its localization key, with the Korean text as the fallback, and
     * applies the "R" font. The greeting and version labels are set in the constructor instead.
     */
    private void applyTexts() {
        logoutButton.setText(getLocalizedText("105008002", "로그아웃"));
        ticketRegisterButton.setText(getLocalizedText("105008003", "티켓등록"));
        historyButton.setText(getLocalizedText("105008004", "전달내역"));
        noticeButton.setText(getLocalizedText("105008005", "공지사항"));
        faqButton.setText(getLocalizedText("105008006", "자주하는 질문"));
        customerCenterButton.setText(getLocalizedText("105008007", "고객센터"));
        eventButton.setText(getLocalizedText("105008008", "이벤트"));
        reportButton.setText(getLocalizedText("105008009", "신고"));
        accountManageButton.setText(getLocalizedText("105008010", "계정관리"));
        alarmButton.setText(getLocalizedText("105008011", "알림설정"));
        languageButton.setText(getLocalizedText("105008025", "언어설정"));
        termInfoButton.setText(getLocalizedText("105008014", "약관 및 정책"));
        updateButton.setText(getLocalizedText("105008023", "업데이트"));

        applyTextFont(logoutButton, "R");
        applyTextFont(ticketRegisterButton, "R");
        applyTextFont(historyButton, "R");
        applyTextFont(noticeButton, "R");
        applyTextFont(faqButton, "R");
        applyTextFont(customerCenterButton, "R");
        applyTextFont(eventButton, "R");
        applyTextFont(reportButton, "R");
        applyTextFont(accountManageButton, "R");
        applyTextFont(alarmButton, "R");
        applyTextFont(languageButton, "R");
        applyTextFont(termInfoButton, "R");
        applyTextFont(updateButton, "R");
    }

    public void setOnMyPageMenuSelectListener(OnMyPageMenuSelectListener listener) {
        this.menuListener = listener;
    }

    /**
     * Resets the scroll position of the menu list to the top-left corner.
     */
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    /**
     * Repeats the constructor's badge and greeting logic so the header can be updated after the
     * stored login type or name changes, without rebuilding the view.
     */
    public void refreshGreeting() {
        int loginType = AppPreferences.getInstance(TLApplication.getInstance()).getInt("snsType");
        if (loginType == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
            snsIcon.setBackgroundResource(R.drawable.badge_logotype_ts); // 티켓엔로고
        } else if (loginType == SelectLoginActivity.LOGIN_TYPE_KAKAO) {
            snsIcon.setBackgroundResource(R.drawable.badge_logotype_ka); // 카카오로고
        } else if (loginType == SelectLoginActivity.LOGIN_TYPE_GOOGLE) {
            snsIcon.setBackgroundResource(R.drawable.badge_logotype_g); // 구글로고
        } else {
            snsIcon.setVisibility(GONE);
        }
        String text = getLocalizedText("105008001", "{0}님 안녕하세요!").replace("{0}", "<b>" + AppPreferences.getInstance(TLApplication.getInstance()).getStringOrEmpty("name") + "</b>");
        greetingText.setText(Html.fromHtml(text));
    }

}
