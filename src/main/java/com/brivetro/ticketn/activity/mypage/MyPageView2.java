/*
 * Account page shown as one child of a ViewFlipper. It fills email, name and phone from
 * AppPreferences, lists the usable email, Kakao and Google logins from SessionState, and pushes
 * name, phone, password and withdrawal pages onto the same flipper. Google unlinking calls
 * requestSnsDisconnection, then unlinkAccount reloads member info, stores it and signs out of
 * Google, and that sign-out's completion calls refreshAll to redraw the page. The context must be
 * a NewMainActivity, because Google sign-in intents and sign-out listeners are routed through it
 * by cast. Every push appends a child and calls showNext, and the back button calls showPrevious
 * and then removes the last child.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.adapter.LabelAdapter;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.dataclass.ListItemData;
import com.brivetro.ticketn.kakaologin.KakaoLoginHelper;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.SessionManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.callback.CallbackListener;
import listener.OnAccountChangedListener;
import model.AccountInfo;
import member.UserInfo;
import response.SingleResponse;

import java.util.ArrayList;
import java.util.List;

public class MyPageView2 extends TicketView implements CallbackListener {
    private GoogleSignInClient googleSignInClient;
    private KakaoLoginHelper kakaoLogin;
    /**
     * Compared with the stored "mobileAuthStatus" preference in refreshProfile. VERIFIED and
     * REGISTERED show the saved mobile number, and NONE and EXPIRED show a red prompt instead.
     */
    public static int MOBILE_AUTH_VERIFIED = 1;
    public static int MOBILE_AUTH_NONE = 2;
    public static int MOBILE_AUTH_EXPIRED = 3;
    public static int MOBILE_AUTH_REGISTERED = 4;
    /**
     * Holds the last value read by refreshProfile and is 0 before the first read. A value outside
     * 1 to 4 matches none of the constants.
     */
    private int mobileAuthStatus = 0;
    /**
     * Replaced by a new LabelAdapter on every buildLoginList run rather than updated in place.
     */
    private LabelAdapter adapter;


    /**
     * Shared with every sub-page this view pushes, so they all stack on one flipper and pop back
     * to this page.
     */
    private ViewFlipper viewFlipper;
    /**
     * May be null, in which case refreshAll skips the notification.
     */
    private OnAccountChangedListener refreshListener;

    private TextView accountTitleLabel;
    private TextView basicInfoLabel;
    private TextView emailLabel;
    private TextView emailValue;
    private LinearLayout nameRow;
    private TextView nameLabel;
    private TextView nameValue;
    private LinearLayout phoneRow;
    private TextView phoneLabel;
    private TextView phoneValue;
    private TextView loginInfoLabel;
    private RecyclerView loginMethodList;
    private TextView withdrawButton;

    /**
     * Views, listeners and the Google client are set up before the three fill calls at the end.
     * refreshProfile and buildLoginList write into the views found here, and the Google rows built
     * by buildLoginList use googleSignInClient.
     */
    public MyPageView2(Context context, ViewFlipper viewFlipper, OnAccountChangedListener refreshListener) {
        super(context);
        this.viewFlipper = viewFlipper;
        this.refreshListener = refreshListener;
        // Inflated with a null parent and then added, so the root's XML layout_ attributes are not
        // resolved against a parent during inflation.
        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_account_manager, null);
        addView(root);

        findViewById(R.id.btTopBack).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back reverses the push animation: the previous page slides in from the left and
                // this one leaves to the right.
                MyPageView2.this.viewFlipper.setInAnimation(AnimationUtils.loadAnimation(MyPageView2.this.getContext(), R.anim.from_left));
                MyPageView2.this.viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(MyPageView2.this.getContext(), R.anim.to_right));
                MyPageView2.this.viewFlipper.showPrevious();
                // showPrevious runs first so the previous page is on screen before removal.
                // Removing the last child assumes this page was the last one added; otherwise a
                // different page would be dropped.
                viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
            }
        });

        accountTitleLabel = findViewById(R.id.labelAccountManager);
        basicInfoLabel = findViewById(R.id.btBasicInfoTitle);
        emailLabel = findViewById(R.id.labelEmailLabel);
        emailValue = findViewById(R.id.textEmailValue);
        nameRow = findViewById(R.id.layoutName);
        nameLabel = findViewById(R.id.labelNameLabel);
        nameValue = findViewById(R.id.textNameValue);
        phoneRow = findViewById(R.id.layoutPhone);
        phoneLabel = findViewById(R.id.labelPhoneLabel);
        phoneValue = findViewById(R.id.textPhoneValue);
        loginInfoLabel = findViewById(R.id.btLoginInfoTitle);
        loginMethodList = findViewById(R.id.loginMethodList);
        withdrawButton = findViewById(R.id.btWithdrawService);

        loginMethodList.setLayoutManager(new LinearLayoutManager(getContext()));
        // This view is passed as the CallbackListener. The helper's mode field is set on each
        // click in buildLoginList, just before startKakaoLogin.
        kakaoLogin = new KakaoLoginHelper(context,this,null);

        // Both row listeners keep this page and the flipper, so their confirm handlers can push
        // verification pages onto the same flipper.
        nameRow.setOnClickListener(new NameChangeListener(this, viewFlipper));

        phoneRow.setOnClickListener(new PhoneChangeListener(this, viewFlipper));

        withdrawButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 서비스 해지하기 뷰 추가
                WithdrawPage view = new WithdrawPage(MyPageView2.this.getContext(), viewFlipper);
                // The page is appended after the existing children, so showNext reaches it only
                // when this page is the last child.
                viewFlipper.addView(view);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(MyPageView2.this.getContext(), R.anim.move_up));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(MyPageView2.this.getContext(), R.anim.Action_sheet_out));
                viewFlipper.showNext();
            }
        });

        // Asks for the user's email on top of the default sign-in. The same client serves the
        // sign-in intents in buildLoginList and the signOut in unlinkAccount.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(getContext(), gso);

        // Labels first, then profile values, then the login list; all three only touch views bound
        // above.
        bindLabels();
        refreshProfile();
        buildLoginList();
    }

    // 계정 정보를 다시 받아 저장한 뒤 구글 로그아웃
    private void unlinkAccount() {
        // Runs only after the server has accepted a disconnection. The loading indicator shown by
        // the Google row click stays up until this request finishes.
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                UserInfo body = (UserInfo) data;
                // Stores the reloaded member info through SessionManager before the Google
                // sign-out starts.
                new SessionManager().saveLoginResult(body);   //다시 갱신

                // The Google sign-out below is tied to the NewMainActivity lifecycle. Once it
                // completes it calls refreshAll, which redraws the profile and the login rows.
                MessageHelper messageHelper2 = new MessageHelper();
                messageHelper2.logDebug(MyPageView2.this.getContext(), "연결 해제");


                // 구글 연결 해제
                googleSignInClient.signOut()
                        .addOnCompleteListener(((NewMainActivity) MyPageView2.this.getContext()), new OnCompleteListener<Void>() {
                            @Override
                            public void onComplete(@NonNull Task<Void> task) {
                                Log.d("", "구글 로그아웃 완료");
                                MyPageView2.this.refreshAll();
                            }
                        });

                // Loading is hidden right after the sign-out is started, not when it completes, so
                // refreshAll may run after the indicator is already gone.
                MyPageView2.this.hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage, retrofit2.Response errorResponse) {
                super.onError(errorCode, errorMessage, errorResponse);
                // On failure the stored data and the Google session stay as they were; only the
                // indicator is hidden.
                MyPageView2.this.hideLoading();
            }
        });
    }

    /**
     * Reads AppPreferences on every call rather than caching, so calling it again after the stored
     * values change shows the new values.
     */
    private void refreshProfile() {
        emailValue.setText(AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("email"));
        nameValue.setText(AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("name"));

        // Example: a stored 3 shows the red re-verify text, while a stored 1 or 4 shows the saved
        // mobile number in dark grey. Any other value, such as 0, leaves the phone text and colour
        // as they were.
        mobileAuthStatus = AppPreferences.getInstance(TLApplication.getAppContext()).getInt("mobileAuthStatus");
        if(mobileAuthStatus == MOBILE_AUTH_VERIFIED){
            phoneValue.setText(AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("mobile"));
            phoneValue.setTextColor(Color.parseColor("#222222"));
        } else if(mobileAuthStatus == MOBILE_AUTH_NONE){
            phoneValue.setText("지금 등록하세요");
            phoneValue.setTextColor(Color.parseColor("#ff0000"));
        } else if(mobileAuthStatus == MOBILE_AUTH_EXPIRED){
            phoneValue.setText("재인증 필요");
            phoneValue.setTextColor(Color.parseColor("#ff0000"));
        } else if(mobileAuthStatus == MOBILE_AUTH_REGISTERED){
            phoneValue.setText(AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("mobile"));
            phoneValue.setTextColor(Color.parseColor("#222222"));
        }

        // OR-ing keeps the existing paint flags, and repeating it on every refresh still leaves a
        // single underline flag set.
        withdrawButton.setPaintFlags(withdrawButton.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Each label takes localized text by key, with the Korean string as the fallback. For fonts,
     * basicInfoLabel and loginInfoLabel get "B" and all the others get "R".
     */
    private void bindLabels() {
        accountTitleLabel.setText(getLocalizedText("106002001", "계정관리"));
        basicInfoLabel.setText(getLocalizedText("106002002", "기본정보"));
        emailLabel.setText(getLocalizedText("106002003", "이메일"));
        nameLabel.setText(getLocalizedText("106002004", "이름"));
        phoneLabel.setText(getLocalizedText("106002005", "휴대폰번호"));
        loginInfoLabel.setText(getLocalizedText("106002006", "로그인정보"));
        withdrawButton.setText(getLocalizedText("106002013", "서비스 해지하기"));

        applyTextFont(accountTitleLabel, "R");
        applyTextFont(basicInfoLabel, "B");
        applyTextFont(emailLabel, "R");
        applyTextFont(nameLabel, "R");
        applyTextFont(phoneLabel, "R");
        applyTextFont(loginInfoLabel, "B");
        applyTextFont(withdrawButton, "R");

    }

    /**
     * Builds one row per primary email, Kakao or Google account; non-primary accounts and other types
     * are skipped. This runs again from onStop2 and refreshAll, and each run replaces the adapter.
     * An empty ticket list gives an empty list.
     */
    private void buildLoginList() {
        // Rows follow the account order from SessionState. A row is added only if it passes the
        // type and usable checks and, for email, the sns-type check as well.
        ArrayList<ListItemData> dataList = new ArrayList<>();

        List<AccountInfo> accounts = SessionState.getInstance().getAccounts();
        for (int i = 0; i < accounts.size(); i++) {

            AccountInfo accountData = accounts.get(i);

            int loginSiteType = accountData.getLoginType();
            // isUsable decides whether a row is built at all. isLinked, checked further down, then
            // picks the link or unlink action for Kakao and Google.
            boolean isPrimary = accountData.isUsable();
            ListItemData data = new ListItemData();

            if (loginSiteType == SelectLoginActivity.LOGIN_TYPE_EMAIL && isPrimary) {
                // The login type is kept as the row's request code.
                data.setRequestCode(loginSiteType);
                data.setTitle(getLocalizedText("106002042", "이메일로 로그인"));        //이메일로 로그인
                data.setSubtitle(getLocalizedText("106002041", "비밀번호 변경"));     //비밀번호 변경

                data.setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //비밀번호 변경 하기 뷰 추가
                        PasswordChangeView view2 = new PasswordChangeView(MyPageView2.this.getContext(),viewFlipper);
                        viewFlipper.addView(view2);
                        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(MyPageView2.this.getContext(), R.anim.move_up));
                        viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(MyPageView2.this.getContext(), R.anim.Action_sheet_out));
                        viewFlipper.showNext();
                    }
                });

                // The email row is built for any primary email account but shown only when
                // SessionState.getSnsType() equals LOGIN_TYPE_EMAIL. Otherwise it is discarded.
                if (SessionState.getInstance().getSnsType() == SelectLoginActivity.LOGIN_TYPE_EMAIL) {
                    dataList.add(data);
                }
            } else if (loginSiteType == SelectLoginActivity.LOGIN_TYPE_KAKAO && isPrimary) {
                data.setRequestCode(loginSiteType);
                data.setTitle(getLocalizedText("106002007", "카카오로 로그인"));     //카카오로 로그인
                // Linked accounts get an unlink action and the others a link action. Both reuse
                // the one kakaoLogin helper and only switch its mode.
                if (accountData.isLinked()) {
                    data.setSubtitle(getLocalizedText("106002010", "해제하기"));
                    data.setClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The mode must be set before startKakaoLogin, because the same helper
                            // instance handles both linking and unlinking.
                            kakaoLogin.mode = KakaoLoginHelper.MODE_UNLINK;
                            kakaoLogin.startKakaoLogin();
                        }
                    });
                } else {
                    data.setSubtitle(getLocalizedText("106002011", "연결하기"));
                    data.setClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            kakaoLogin.mode = KakaoLoginHelper.MODE_LINK;
                            kakaoLogin.startKakaoLogin();
                        }
                    });
                }
                dataList.add(data);
            } else if (loginSiteType == SelectLoginActivity.LOGIN_TYPE_GOOGLE && isPrimary) {
                data.setRequestCode(loginSiteType);
                data.setTitle(getLocalizedText("106002009", "구글로 로그인"));
                if (accountData.isLinked()) {
                    data.setSubtitle(getLocalizedText("106002010", "해제하기"));

                    data.setClickListener(new OnClickListener() { //구글 연결해제 버튼 클릭 시
                        @Override
                        public void onClick(View v) {
                            String uid = "";
                            // A remembered Google account supplies the id to send straight to the
                            // server. Without one, the user signs in first, and the result goes to
                            // NewMainActivity's activity-result handling.
                            GoogleSignInAccount acct = GoogleSignIn.getLastSignedInAccount(getContext());

                            if (acct != null) {
                                uid = acct.getId();
                                // Loading stays visible through requestSnsDisconnection and
                                // unlinkAccount, which hide it on error or after the sign-out has
                                // started.
                                showLoading();
                                requestSnsDisconnection(uid, SelectLoginActivity.LOGIN_TYPE_GOOGLE); //연결해제 시점 (서버접속)

                            } else {
                                // loginMode is static on the activity and set before launching, so
                                // that the sign-in result can be told apart from the link case,
                                // which uses MODE_CONNECT.
                                NewMainActivity.loginMode = NewMainActivity.MODE_DISCONNECT; // 연결 해제 날려야함
                                Intent signInIntent = googleSignInClient.getSignInIntent();
                                ((NewMainActivity) getContext()).startActivityForResult(signInIntent, SelectLoginActivity.REQUEST_SIGN_IN);
                            }

                        }
                    });
                } else {
                    data.setSubtitle(getLocalizedText("106002011", "연결하기"));
                    data.setClickListener(new OnClickListener() { //구글 연결하기 버튼 클릭 시
                        @Override
                        public void onClick(View v) {
                            // Linking always goes through the Google sign-in screen, with
                            // MODE_CONNECT set just before the intent is launched.
                            NewMainActivity.loginMode = NewMainActivity.MODE_CONNECT;
                            Intent signInIntent = googleSignInClient.getSignInIntent();
                            ((NewMainActivity) getContext()).startActivityForResult(signInIntent, SelectLoginActivity.REQUEST_SIGN_IN);
                        }
                    });
                }
                dataList.add(data);
            }
        }

        // A new adapter on each run replaces the old rows, so rebuilding never shows duplicates.
        adapter = new LabelAdapter(getContext(), dataList);
        loginMethodList.setAdapter(adapter);
        loginMethodList.setNestedScrollingEnabled(false);
    }

    /**
     * The CallbackListener hooks notifyError, onFinish and onRequestStarted have empty bodies, so
     * no view update happens through them.
     */
    @Override
    public void notifyError(String errorTitle, String errorMessage) {

    }

    // SNS 연결 해제를 서버에 요청하고, 성공하면 계정 정보 갱신 후 구글 로그아웃
    public void requestSnsDisconnection(String uid, int type) {
        // type is forwarded to the server, but on success unlinkAccount runs the Google sign-out
        // whatever type was passed.
        ApiClient.getDefault().snsDisconnection(uid, type, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                SingleResponse body = (SingleResponse) data;
                // Only code 0 moves on to unlinkAccount, which then reloads member info and hides
                // loading.
                if (body.getCode() == 0) {
                    MyPageView2.this.unlinkAccount();
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, retrofit2.Response errorResponse) {
                super.onError(errorCode, errorMessage, errorResponse);
                MyPageView2.this.hideLoading();
            }
        });
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onStop2() {
        // Rebuilds only the login rows, not the profile values; refreshAll does both.
        buildLoginList();
    }

    /**
     * Redraws the profile and the login rows, then sends the listener the "mypage_refresh" tag.
     */
    public void refreshAll(){
        refreshProfile();
        buildLoginList();
        if (refreshListener != null) {
            refreshListener.onAccountChanged("mypage_refresh");
        }
    }
}
