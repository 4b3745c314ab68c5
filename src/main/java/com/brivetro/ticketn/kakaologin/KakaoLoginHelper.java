/*
 * Drives Kakao sign-in and Kakao account linking for the app's own account server. startKakaoLogin
 * signs in through the KakaoTalk app or a Kakao account, and fetchKakaoUser then reads the Kakao
 * profile and branches on the mode field. Sign-up saves the profile locally, checks that the Kakao
 * id is registered, fetches a token, may open a device-change warning screen, and ends in
 * moveAfterLogin, which loads the member and opens the main screen or account authentication. Link
 * registers the Kakao id, unlink disconnects it, and profile sync only refreshes the locally saved
 * profile. Set mode before starting, because the asynchronous callbacks read it only when they
 * run.
 */
package com.brivetro.ticketn.kakaologin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.tllogin.DuplicationLoginFailActivity;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.activity.tllogin.devicechange.DeviceChangeWarning1Activity;
import com.brivetro.ticketn.activity.tllogin.devicechange.DeviceChangeWarning2Activity;
import com.brivetro.ticketn.activity.tllogin.devicechange.DeviceChangeWarning3Activity;
import com.brivetro.ticketn.activity.tllogin.join.AccountAuthActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.brivetro.ticketn.util.MessageHelper;
import com.brivetro.ticketn.util.SessionManager;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;

import model.AccountInfo;
import member.UserInfo;

import account.AccountResponse;

import push.PushPayload;

import response.SingleResponse;

import sns.SnsAccountResponse;

import app.callback.CallbackListener;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import retrofit2.Response;

public class KakaoLoginHelper {
    /**
     * Values for the mode field. The callbacks compare mode against these with ==, and a mode of 0
     * matches none of them.
     */
    public static int MODE_SIGN_UP = 1;
    public static int MODE_LINK = 2;
    public static int MODE_UNLINK = 3;
    public static int MODE_PROFILE_SYNC = 4;

    private Context context;
    /**
     * Read inside the asynchronous callbacks, not when the flow starts, so the value in effect
     * when each response arrives decides the branch.
     */
    public int mode;
    private CallbackListener listener;
    /**
     * Forwarded to NewMainActivity as the "PUSH_PAYLOAD" extra once a sign-up login reaches the
     * main screen.
     */
    private PushPayload pushPayload;

    public KakaoLoginHelper(Context context, CallbackListener listener, PushPayload pushPayload) {
        this.context = context;
        this.listener = listener;
        this.pushPayload = pushPayload;
    }

    // 카카오 로그인 함수
    public void startKakaoLogin() {
        // Uses KakaoTalk app login when the app can perform it, and Kakao account login otherwise.
        // Both callbacks continue to fetchKakaoUser only when a token is returned.
        if (UserApiClient.getInstance().isKakaoTalkLoginAvailable(context)) {
            UserApiClient.getInstance().loginWithKakaoTalk(context, new Function2<OAuthToken, Throwable, Unit>() {
                @Override
                public Unit invoke(OAuthToken oAuthToken, Throwable throwable) {
                    if (oAuthToken != null) {
                        fetchKakaoUser(); // 사용자 정보 가져오기
                    } else {
                        // On failure it reports "kakaoLoginFailed" with the throwable's message,
                        // and fetchKakaoUser is not reached.
                        listener.notifyError("kakaoLoginFailed", throwable.getMessage());
                    }
                    return null;
                }
            });
        } else {
            UserApiClient.getInstance().loginWithKakaoAccount(context, new Function2<OAuthToken, Throwable, Unit>() {
                @Override
                public Unit invoke(OAuthToken oAuthToken, Throwable throwable) {
                    if (oAuthToken != null) {
                        fetchKakaoUser(); // 사용자 정보 가져오기
                    } else {
                        listener.notifyError("kakaoLoginFailed", throwable.getMessage());
                    }
                    return null;
                }
            });
        }
    }

    // 카카오 사용자 정보 요청
    private void fetchKakaoUser() {
        // Signals the start of server work before the profile request. The later branches close it
        // with onFinish on their end paths.
        if (listener != null) { listener.onRequestStarted(); }
        UserApiClient.getInstance().me(new Function2<User, Throwable, Unit>() {
            @Override
            public Unit invoke(User kakaoUser, Throwable throwable) {
                if (kakaoUser != null) {
                    Account kakaoAccount = kakaoUser.getKakaoAccount();

                    if (mode == MODE_SIGN_UP) {
                        //회원가입
                            //사용자 카카오 정보 저장.
                            String snsId = String.valueOf(kakaoUser.getId());
                            // During sign-up a missing email becomes "", so the saved account info
                            // and the snsExist request never receive null for it.
                            String snsEmail = kakaoAccount.getEmail() == null ? "" : kakaoAccount.getEmail();
                            String snsUserName = kakaoAccount.getName();
                            String snsNickName = kakaoAccount.getNickname();
                            if (snsNickName == null) snsNickName = "";

                            // Nickname fallback: getLegalName(), then getNickname(), then
                            // getProfile().getNickname(). For example, if getLegalName() is empty and
                            // getNickname() is null, snsNickName is "" and getProfile().getNickname()
                            // is used.
                            String nickname = kakaoAccount.getLegalName();
                            if (nickname == null || nickname.length() == 0) {
                                if (snsNickName.length() > 0) {
                                    nickname = snsNickName;
                                }
                                else {
                                    nickname = kakaoAccount.getProfile().getNickname();
                                }
                            }

                            // When getPhoneNumber() is empty, countryCode + phoneNumber is used only if
                            // both parts are non-empty. Otherwise the phone is "".
                            String userPhone = kakaoAccount.getPhoneNumber();
                            if(userPhone == null || userPhone.length() == 0) {
                                String countryCode = kakaoAccount.getCountryCode();
                                String phoneNumber = kakaoAccount.getNationalNumber();
                                if(countryCode == null || countryCode.length() == 0 || phoneNumber == null || phoneNumber.length() == 0) userPhone = "";
                                else userPhone = countryCode + phoneNumber;
                            }

                            // Saved locally before the server check, so this account info stays
                            // saved even when requestSnsLogin finds no linked account. The
                            // trailing argument is passed as "".
                            new SessionManager().saveAccountInfo(snsId, snsEmail, userPhone, nickname, "");

                            // Passes the Kakao account name, not the nickname, together with the
                            // Kakao login type constant.
                            requestSnsLogin(snsId, NewLoginActivity.LOGIN_TYPE_KAKAO, snsEmail, snsUserName);
                    }
                    else if (mode == MODE_LINK) {
                        //연결
                        String snsUid = String.valueOf(kakaoUser.getId());
                        // Unlike sign-up, the email is not defaulted here, so saveAccountInfo
                        // below may receive null. registerSnsAccount receives the email variable,
                        // which is "" when none exists.
                        String snsEmail = kakaoAccount.getEmail();
                        String snsUserName = kakaoAccount.getName();
                        String snsNickName = kakaoAccount.getNickname();
                        if(snsNickName == null) snsNickName = "";
                        String nickname = kakaoAccount.getLegalName();
                        if(nickname == null || nickname.length() == 0) {
                            if (snsNickName.length() > 0) {
                                nickname = snsNickName;
                            }
                            else {
                                nickname = kakaoAccount.getProfile().getNickname();
                            }
                        }

                        // The link flow saves an empty phone, because this branch does not read a
                        // phone from the Kakao account.
                        new SessionManager().saveAccountInfo(snsUid, snsEmail, "", nickname, "");
                        String email = "";
                        // With no email this sends 1, and with a non-empty email it sends 3, as
                        // the email auth type; the mobile auth type is always 3.
                        int emailAuthType = 1;
                        if(snsEmail != null && !snsEmail.isEmpty()) {
                            email = snsEmail;
                            emailAuthType = 3;
                        }

                        if(listener != null) { listener.onRequestStarted(); }
                        // The mobile auth type is the literal 3. When the server replies with code
                        // 0, moveAfterLogin runs in MODE_LINK and recreates the activity.
                        registerSnsAccount(snsUid, NewLoginActivity.LOGIN_TYPE_KAKAO, nickname, email, emailAuthType, snsUserName, 3);
                    }
                    else if (mode == MODE_UNLINK) {
                        //연결 해제
                        String snsId = String.valueOf(kakaoUser.getId());
                        if(listener != null) { listener.onRequestStarted(); }
                        // Unlink chain: snsDisconnection, then moveAfterLogin, which logs out of
                        // Kakao and recreates the activity.
                        disconnectSnsAccount(snsId, NewLoginActivity.LOGIN_TYPE_KAKAO);
                    } else if(mode == MODE_PROFILE_SYNC) {
                        //프로필 동기화.
                        String snsId = String.valueOf(kakaoUser.getId());
                        String snsEmail = kakaoAccount.getEmail() == null ? "" : kakaoAccount.getEmail();
                        String snsUserName = kakaoAccount.getName();
                        String snsNickName = kakaoAccount.getNickname();
                        if(snsNickName == null) snsNickName = "";

                        String nickname = kakaoAccount.getLegalName();
                        if (nickname == null || nickname.length() == 0) {
                            if (snsNickName.length() > 0) {
                                nickname = snsNickName;
                            } else {
                                nickname = kakaoAccount.getProfile().getNickname();
                            }
                        }

                        // Profile sync makes no server call. It only overwrites the saved account
                        // info using the same nickname fallback as sign-up, then finishes.
                        new SessionManager().saveAccountInfo(snsId, snsEmail, "", nickname, "");
                        if (listener != null) { listener.onFinish(); }
                    }

                } else {
                    Log.e("KAKAO_API", "사용자 정보 요청 실패: " + throwable.getMessage());
                    // A failed user fetch reports the error and then calls onFinish, so any
                    // progress shown by onRequestStarted is closed.
                    if (listener != null) {
                        listener.notifyError("onFailure", throwable.getMessage());
                        listener.onFinish();
                    }
                }
                return null;
            }
        });
    }

    /**
     * Asks the server whether this Kakao id is registered. If it is not, the user gets a localized
     * error and the flow finishes; if it is, the flow moves on to the token request in
     * checkDeviceChange.
     */
    private void requestSnsLogin(String snsKey, int type, String email, String name) {
        ApiClient.getDefault().snsExist(snsKey, type, email, name, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                SnsAccountResponse response = (SnsAccountResponse)obj;

                if (response.isExists() != true) {
                    if(listener != null) {
                        listener.notifyError("카카오톡 로그인 실패", LocalizationUtil.getLocalizedString(context, "105001017","연동된 카카오톡 로그인 계정이 없습니다.\n회원가입을 먼저 진행해주세요."));
                        listener.onFinish();
                    }
                } else {
                    checkDeviceChange(snsKey, type);
                }
            }
            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                if(listener != null) { listener.onFinish(); }
            }
        });
    }

    /**
     * Requests a login token for the Kakao id and this device's key. The token is saved before any
     * mode check, so it is stored even when a warning screen follows.
     */
    private void checkDeviceChange(String snsKey, int type) {
        ApiClient.getDefault().getToken(snsKey, type, SessionState.getInstance().getDeviceKey(), new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                AccountResponse response2 = (AccountResponse)obj;
                new SessionManager().saveTokenInfo(response2, type);

                if (mode == MODE_SIGN_UP) {
                    String resultCode = response2.getWarningType();
                    // Only sign-up looks at the warning type. "1", "2" and "3" each open their own
                    // DeviceChangeWarning screen, and any other value goes straight to
                    // moveAfterLogin.
                    if ("1".equals(resultCode) || "2".equals(resultCode) || "3".equals(resultCode)) {
                        // 기기 변경 안내 화면으로 이동
                        if(listener != null) { listener.onFinish(); }

                        if ("1".equals(resultCode)) {
                            // Warning type 1 is launched through NewLoginActivity's
                            // kakaoWarningLauncher so that its result returns to that activity,
                            // which requires context to be a NewLoginActivity. Types 2 and 3 use a
                            // plain startActivity.
                            NewLoginActivity loginActivity = (NewLoginActivity)context;
                            Intent intent = new Intent(context, DeviceChangeWarning1Activity.class);
                            intent.putExtra("snsType", type);
                            loginActivity.kakaoWarningLauncher.launch(intent);
                        } else if ("2".equals(resultCode)) {
                            Intent intent = new Intent(context, DeviceChangeWarning2Activity.class);
                            context.startActivity(intent);
                        } else if ("3".equals(resultCode)) {
                            Intent intent = new Intent(context, DeviceChangeWarning3Activity.class);
                            context.startActivity(intent);
                        }
                    } else {
                        moveAfterLogin(type);
                    }
                } else {
                    moveAfterLogin(type);
                }
            }
            @Override
            public void onError(int code, String message, Response response) {
                // codeDetail 10110 opens DuplicationLoginFailActivity in place of the default
                // error handling. A null body throws inside the try block and falls back to
                // super.onError, as does a missing response.
                if(response != null) {
                    SingleResponse singleResponse = (SingleResponse)response.body();
                    try {
                        int codeDetail = singleResponse.getCodeDetail();
                        if (codeDetail == 10110) {
                            // 중복 로그인
                            Intent intent = new Intent(context, DuplicationLoginFailActivity.class);
                            context.startActivity(intent);
                        } else {
                            super.onError(code, message, response);
                        }
                    } catch(Exception err) {
                        super.onError(code, message, response);
                    }
                } else {
                    super.onError(code, message, response);
                }

                // Runs after every onError branch, so progress is closed even when a screen was
                // opened.
                if(listener != null) { listener.onFinish(); }
            }
        });
    }

    /**
     * Loads the caller's own member info, saves it as the login result, and then acts on mode.
     */
    private void moveAfterLogin(int type) {
        ApiClient.getDefault().getMembersOwn(new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                UserInfo userInfo = (UserInfo)obj;
                new SessionManager().saveLoginResult(userInfo);

                if (mode == MODE_SIGN_UP) {
                    // A member code other than 0 or 100 goes to the main screen. A code of 0 or
                    // 100 goes to account authentication.
                    if (userInfo.getCode() != 0 && userInfo.getCode() != 100) {
                        // 홈 화면으로 이동
                        AppPreferences perferences = AppPreferences.getInstance(context);
                        // Stores "onOffLine" as true before the main screen opens.
                        perferences.putBoolean("onOffLine",true);

                        Intent intent = new Intent(context, NewMainActivity.class);
                        intent.putExtra("PUSH_PAYLOAD", pushPayload);
                        // NEW_TASK together with CLEAR_TASK clears the existing task, so the main
                        // screen becomes the only activity and Back does not return to login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                    } else {
                        // 인증받지 않은 계정은 인증 받도록 안내
                        String callType = "accountAuthSns";
                        if (type == 1) callType = "accountAuthEmail";

                        int hiddenEnable = 0;
                        List<AccountInfo> results = SessionState.getInstance().getAccounts();
                        if(results != null && results.size() > 0) {
                            Iterator it = results.iterator() ;
                            while (it.hasNext()) {
                                AccountInfo item = (AccountInfo)it.next() ;
                                if (item.isUsable()) {
                                    int loginType = item.getLoginType();
                                    if (loginType == 2 || loginType == 4 || loginType == 8) {
                                        hiddenEnable = 1;
                                    }
                                }
                            }
                        }

                        if (hiddenEnable != 0) {
                            callType = "accountAuthSns";
                        }

                        Intent intent = new Intent(context, AccountAuthActivity.class);
                        intent.putExtra("callType", callType);
                        context.startActivity(intent);
                    }
                }
                else if(mode == MODE_LINK) {
                    //연결 결과
                    new MessageHelper().logDebug(context, "연결 성공");

                    // 화면 재시작
                    Activity activity = (Activity)context;
                    // Requires context to be an Activity. Recreating reloads the screen so it
                    // shows the new linked state.
                    activity.recreate();
                }
                else if(mode == MODE_UNLINK) {
                    //연결 해제 완료
                    new MessageHelper().logDebug(context, "연결 해제");

                    // 화면 재시작 및 카카오 로그아웃.
                    logoutKakao();
                    Activity activity = (Activity)context;
                    activity.recreate();
                }

                // Runs after every mode branch, including the branches that start another
                // activity.
                if(listener != null) { listener.onFinish(); }
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                if(listener != null) { listener.onFinish(); }
            }
        });
    }

    /**
     * Logs out of the Kakao SDK. The callback only logs, and its throwable is ignored.
     */
    public void logoutKakao() {
        UserApiClient.getInstance().logout(new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable throwable) {
                Log.d("KAKAO_API", "로그아웃 완료");
                return null;
            }
        });
    }

    /**
     * Re-registers this device key. Success needs code 0 and an empty message, and then the
     * flow continues to moveAfterLogin.
     */
    public void checkAccountAvailability(int type) {
        if(listener != null) { listener.onRequestStarted(); }

        ApiClient.getDefault().changeDevice(SessionState.getInstance().getDeviceKey() , new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                SingleResponse response = (SingleResponse) obj;
                // On success with a non-empty message, progress is closed and the message is shown
                // in a bottom sheet with an empty title and a localized close label.
                if (response.getCode() == 0 && response.getMessage().isEmpty()) {
                    moveAfterLogin(type);
                } else {
                    if(listener != null) { listener.onFinish(); }
                    String title = "";
                    String message = response.getMessage();
                    String closeTitle = LocalizationUtil.getLocalizedString(context, "100001001", "확인");
                    BottomSheetDialogs.showMessageSheet(context, title, message, closeTitle);
                }
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);

                // On a request error, all app preferences are reset before finishing.
                AppPreferences sharedData = AppPreferences.getInstance(context);
                sharedData.resetPreferences();
                if (listener != null) { listener.onFinish(); }
            }
        });
    }

    /**
     * Calls snsDisconnection, and on code 0 passes the same type on to moveAfterLogin.
     */
    public void disconnectSnsAccount(String snsKey, int type) {
        ApiClient.getDefault().snsDisconnection(snsKey, type,  new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);

                SingleResponse response = (SingleResponse)obj;
                if (response.getCode() == 0) {
                    moveAfterLogin(type);
                }
            }
            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                if(listener != null) { listener.onFinish(); }
            }
        });
    }

    private void registerSnsAccount(
            String snsKey,
            int snsType,
            String nickname,
            String email,
            int emailAuthType,
            String name,
            int mobileAuthType) {
        // The fourth argument is sent as "", and the two auth types go in the order mobile then
        // email.
        ApiClient.getDefault().snsConnection(snsKey, snsType, nickname, "", mobileAuthType, email, emailAuthType, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);
                SingleResponse response = (SingleResponse)obj;
                if (response.getCode() == 0) {
                    moveAfterLogin(snsType);
                }
            }
            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                if(listener != null) { listener.onFinish(); }
            }
        });
    }

}
