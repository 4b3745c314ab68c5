/*
 * Presents the sign-in choices and carries a social login through to the main screen. Google
 * sign-in returns through onActivityResult into handleGoogleSignIn, which stores the account's id,
 * email and name and asks the server whether that social account exists. A known account is
 * exchanged for a token in loginWithSns, and an unknown one goes to SignUpActivity. After the
 * token arrives, the warning type either passes straight to goToMain or first shows a confirmation
 * sheet, whose accept path for type 1 re-registers the device through checkLoginRestriction.
 * goToMain loads the member profile, saves it and opens NewMainActivity as a fresh task; Kakao
 * login is handed to KakaoLoginHelper with this activity as its listener.
 */
package com.brivetro.ticketn.activity.tllogin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.callback.CallbackListener;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.BaseActivity;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.ConfirmSheet;
import com.brivetro.ticketn.kakaologin.KakaoLoginHelper;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.SessionManager;
import com.brivetro.ticketn.util.TicketDatabase;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import sns.SnsAccountResponse;
import push.PushPayload;
import member.UserInfo;
import account.AccountResponse;
import response.SingleResponse;

import retrofit2.Response;

public class SelectLoginActivity extends BaseActivity implements CallbackListener {
    /**
     * Request code that onActivityResult matches to route the Google sign-in result into
     * handleGoogleSignIn.
     */
    public static int REQUEST_SIGN_IN = 1000;

    /**
     * Login type codes sent to the server and stored in SessionState. The same numbers 1, 2 and 8
     * are matched in onCreate against the saved loginSnsType to decide which pair of views to
     * show.
     */
    public static int LOGIN_TYPE_EMAIL = 1;
    public static int LOGIN_TYPE_KAKAO = 2;
    public static int LOGIN_TYPE_GOOGLE = 8;

    private Context activityContext;
    private GoogleSignInClient googleSignInClient;
    private KakaoLoginHelper snsLoginHelper;


    private LinearLayout kakaoLayout;
    private ImageView kakaoIcon;
    private LinearLayout googleLayout;
    private ImageView googleIcon;
    private LinearLayout emailLayout;
    private ImageView emailIcon;

    /**
     * Read from the starting intent under the key pushPayload, then handed to email login, the
     * Kakao helper and the main screen so it survives the login steps.
     */
    private PushPayload pushPayload;

    /**
     * Asks the server whether the social id is registered. If it is, the flow continues to the
     * token exchange with the same id and type. If not, the type is recorded in SessionState and
     * the sign-up screen opens on top of this one. Errors get only ResponseErrorHandler's own
     * handling.
     */
    private void checkSnsAccount(String id, int loginType, String mobile, String email) {

        ApiClient.getDefault().snsExist(id, loginType, mobile, email, new ResponseErrorHandler(activityContext) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                SnsAccountResponse data = (SnsAccountResponse) result;

                if (data.isExists()) {
                    loginWithSns(id, loginType);
                } else {
                    SessionState.getInstance().setLoginType(loginType);
                    Intent intent = new Intent(activityContext, SignUpActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);

            }
        });
    }

    /**
     * Registers the current device key. Only code 0 with an empty message moves on to main. Any
     * other reply is shown as a sheet and the user stays here.
     */
    private void checkLoginRestriction() {
        showProgress();
        ApiClient.getDefault().changeDevice(SessionState.getInstance().getDeviceKey(), new ResponseErrorHandler(activityContext) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                SingleResponse response = (SingleResponse) result;

                if (response.getCode() == 0 && response.getMessage().isEmpty()) {
                            /* 메인 이동 */
                    goToMain();
                } else {
                    onFinish();
                    BottomSheetDialogs.showMessageSheet(activityContext, "", response.getMessage(),
                            activityContext.getString(R.string.shared_ok));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
                AppPreferences.getInstance(activityContext).resetPreferences();
                onFinish();
            }
        });
    }

    /**
     * Exchanges the social id, login type and device key for a token, and saves it before looking
     * at the warning, so the token is stored even when a sheet follows. Warning types 1, 2 and 3
     * show ConfirmSheet: accepting type 1 goes to checkLoginRestriction, while accepting 2 or 3,
     * or taking the second button for any type, resets preferences and keeps the user here. Any
     * other value, null included, goes straight to goToMain.
     */
    private void loginWithSns(String id, int loginType) {
        ApiClient.getDefault().getToken(id, loginType, SessionState.getInstance().getDeviceKey(),
                new ResponseErrorHandler(activityContext) {
                    @Override
                    public void onSuccess(Object result) {
                        super.onSuccess(result);
                        AccountResponse info = (AccountResponse) result;

                        new SessionManager().saveTokenInfo(info, loginType);

                        final String accountStatus = info.getWarningType();

                        if ("1".equals(accountStatus)
                                || "2".equals(accountStatus)
                                || "3".equals(accountStatus)) {
                            ConfirmSheet.show(activityContext, accountStatus, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if ("2".equals(accountStatus)
                                            || "3".equals(accountStatus)) {
                                        AppPreferences.getInstance(activityContext).resetPreferences();
                                    } else {
                                        checkLoginRestriction();
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppPreferences.getInstance(activityContext).resetPreferences();
                                }
                            });
                        } else {
                            goToMain();
                        }

                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, Response response) {
                        super.onError(errorCode, errorMessage, response);
                    }
                });

    }

    /**
     * getResult throws ApiException when the sign-in task failed, which includes a user cancel.
     * That case is only logged, so the screen stays as it was; a null account is likewise ignored.
     * Google login passes an empty mobile to the existence check.
     */
    private void handleGoogleSignIn(Task<GoogleSignInAccount> data) {
        try {
            GoogleSignInAccount account = data.getResult(ApiException.class);

            if (account != null) { // 로그인 성공

                String id = account.getId();
                String email = account.getEmail();
                String name = account.getDisplayName();

                // Saved before the server check, so it is stored whichever way the check turns
                // out.
                new SessionManager().saveVerificationInfo(id, email, name);
                checkSnsAccount(id, LOGIN_TYPE_GOOGLE, "", email);
            }
        } catch (ApiException e) {
            Log.e("", "signInResult:failed code=" + e.getStatusCode());
        }


    }

    /**
     * Fetches and saves the member's own profile and sets onOffLine to true. It then starts
     * NewMainActivity with NEW_TASK and CLEAR_TASK, so this screen and any screens below it are
     * removed and back cannot return to them. The push payload travels under the PUSH_PAYLOAD key.
     * On failure the handler's own error handling runs, the loading indicator is hidden and the
     * user stays here.
     */
    private void goToMain() {
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(activityContext) {
            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);

                UserInfo info = (UserInfo) result;
                new SessionManager().saveLoginResult(info);

                AppPreferences.getInstance(activityContext).putBoolean("onOffLine", true); // 로그인 정보가 있다는 뜻

                Intent intent = new Intent(activityContext, NewMainActivity.class);
                intent.putExtra("PUSH_PAYLOAD", pushPayload);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                activityContext.startActivity(intent);

                onFinish();
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
                onFinish();
            }
        });
    }


    /**
     * Shows the error as a one-button sheet after a 500 ms delay, posted through a Handler on the
     * calling thread's looper.
     */
    @Override
    public void notifyError(String title, String message) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                BottomSheetDialogs.showMessageSheet(activityContext, title, message, "확인");
            }
        }, 500);
    }

    @Override
    public void onStop2() {

    }

    /**
     * onFinish and onRequestStarted drive the same loading indicator. Requests started through the
     * listener show it, and the server callbacks here call onFinish to hide it.
     */
    @Override
    public void onFinish() {
        dismissLoading();
    }

    @Override
    public void onRequestStarted() {
        showLoading();
    }

    /**
     * Runs for any result code. A cancelled or failed Google sign-in comes back as a failed task
     * and is absorbed by the catch in handleGoogleSignIn.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            handleGoogleSignIn(task);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires the three login buttons, builds the Kakao helper in sign-up mode and a Google client
     * that also requests the email address. It then shows only the views whose code matches the
     * saved loginSnsType, and finally clears the local ticket database.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_login);

        activityContext = this;

        pushPayload = (PushPayload) getIntent().getSerializableExtra("pushPayload");

        kakaoLayout = findViewById(R.id.kakao_layout);
        kakaoIcon = findViewById(R.id.kakao_icon);
        googleLayout = findViewById(R.id.google_layout);
        googleIcon = findViewById(R.id.google_icon);
        emailLayout = findViewById(R.id.email_layout);
        emailIcon = findViewById(R.id.email_icon);

        findViewById(R.id.loginKakao).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionState.getInstance().setLoginType(LOGIN_TYPE_KAKAO);
                snsLoginHelper.startKakaoLogin();

            }
        });

        // Opens the Google account picker. Its result comes back to onActivityResult under
        // REQUEST_SIGN_IN.
        findViewById(R.id.loginGoogle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, REQUEST_SIGN_IN);

            }
        });

        // Email login leaves this screen in place and forwards the push payload under the same
        // pushPayload key it was read with.
        findViewById(R.id.loginEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SessionState.getInstance().setLoginType(LOGIN_TYPE_EMAIL);
                Intent intent = new Intent(SelectLoginActivity.this, EmailLoginActivity.class);
                intent.putExtra("pushPayload", pushPayload);
                startActivity(intent);

            }
        });

        // Needs activityContext and pushPayload, so it must come after both are set above. The
        // Kakao click handler uses this field too, which works because clicks cannot arrive before
        // onCreate returns.
        snsLoginHelper = new KakaoLoginHelper(activityContext, this, pushPayload);
        snsLoginHelper.mode = KakaoLoginHelper.MODE_SIGN_UP;

        GoogleSignInOptions gso = new GoogleSignInOptions
                .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);

        // All six views start hidden, and a saved value other than 1, 2 or 8 leaves all of them
        // hidden.
        kakaoLayout.setVisibility(View.GONE);
        kakaoIcon.setVisibility(View.GONE);
        googleLayout.setVisibility(View.GONE);
        googleIcon.setVisibility(View.GONE);
        emailLayout.setVisibility(View.GONE);
        emailIcon.setVisibility(View.GONE);

        int snsType = AppPreferences.getInstance(TLApplication.getAppContext())
                .getInt("loginSnsType");

        switch (snsType) {
            case 1:
                emailLayout.setVisibility(View.VISIBLE);
                emailIcon.setVisibility(View.VISIBLE);
                break;
            case 2:
                kakaoLayout.setVisibility(View.VISIBLE);
                kakaoIcon.setVisibility(View.VISIBLE);
                break;
            case 8:
                googleLayout.setVisibility(View.VISIBLE);
                googleIcon.setVisibility(View.VISIBLE);
                break;
        }

        // Wipes locally stored tickets each time this screen is created. If open or clearAll
        // throws, the early return still runs the finally block, so the database is closed either
        // way.
        TicketDatabase dbHelper = new TicketDatabase(activityContext);
        try {
            dbHelper.open();
            dbHelper.clearAll();
        } catch(Exception e) {
            return;
        } finally {
            dbHelper.close();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hides the loading indicator when another screen covers this one, such as the Google picker
     * or sign-up, so it is not left showing on return.
     */
    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
    }
}
