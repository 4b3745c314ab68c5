/*
 * Stand-in for com.kakao.sdk.user.UserApiClient of the Kakao SDK v2 (v2-user), which no registry
 * reachable here serves. Kakao sign-in is a service that is not rebuilt: there is no KakaoTalk
 * app and no Kakao server here. A test hands in the login result and the user with the static
 * setters below; without them every login ends in an error. Only the members the app calls.
 */
package com.kakao.sdk.user;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kakao.sdk.auth.TokenManager;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.model.AccessTokenInfo;
import com.kakao.sdk.user.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Callbacks run on the main thread after the call returns, as with the real SDK (under
 * Robolectric: once the main looper is idled).
 */
public class UserApiClient {
    private static final UserApiClient instance = new UserApiClient();

    private static boolean kakaoTalkLoginAvailable = false;
    private static OAuthToken loginResult;
    private static User user;

    public static UserApiClient getInstance() {
        return instance;
    }

    /** Test seam: whether a KakaoTalk app counts as installed (false by default). */
    public static void setKakaoTalkLoginAvailable(boolean available) {
        kakaoTalkLoginAvailable = available;
    }

    /** Test seam: the token the next logins hand back; null makes them fail. */
    public static void setLoginResult(OAuthToken token) {
        loginResult = token;
    }

    /** Test seam: the user me() returns while a token is stored; null makes it fail. */
    public static void setUser(User kakaoUser) {
        user = kakaoUser;
    }

    /**
     * Ignores the Context and returns the test flag; the SDK checks whether the KakaoTalk app is
     * installed on the device.
     */
    public boolean isKakaoTalkLoginAvailable(Context context) {
        return kakaoTalkLoginAvailable;
    }

    public void loginWithKakaoTalk(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    public void loginWithKakaoAccount(Context context, Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        login(callback);
    }

    /**
     * Both logins end here, open no KakaoTalk app or browser and ignore the Context; failures come
     * as IllegalStateException, not the SDK's ClientError or AuthError types.
     */
    private void login(final Function2<? super OAuthToken, ? super Throwable, Unit> callback) {
        final OAuthToken token = loginResult;
        if (token == null) {
            post(() -> callback.invoke(null, new IllegalStateException("No Kakao login service here: no login result was handed in")));
            return;
        }
        // A successful login stores the token, as the real SDK does.
        TokenManager.getInstance().setToken(token);
        post(() -> callback.invoke(token, null));
    }

    public void me(final Function2<? super User, ? super Throwable, Unit> callback) {
        if (TokenManager.getInstance().getToken() == null) {
            post(() -> callback.invoke(null, new IllegalStateException("No Kakao token: log in first")));
            return;
        }
        final User result = user;
        if (result == null) {
            post(() -> callback.invoke(null, new IllegalStateException("No Kakao user service here: no user was handed in")));
            return;
        }
        post(() -> callback.invoke(result, null));
    }

    public void accessTokenInfo(final Function2<? super AccessTokenInfo, ? super Throwable, Unit> callback) {
        OAuthToken token = TokenManager.getInstance().getToken();
        if (token == null) {
            post(() -> callback.invoke(null, new IllegalStateException("No Kakao token: log in first")));
            return;
        }
        long expiresIn = 0;
        if (token.getAccessTokenExpiresAt() != null) {
            // The seconds left come from the stored expiry and the device clock, not from Kakao's
            // server. With no expiry, or less than one second left, expiresIn is 0 or less and the
            // call fails.
            expiresIn = (token.getAccessTokenExpiresAt().getTime() - System.currentTimeMillis()) / 1000;
        }
        if (expiresIn <= 0) {
            post(() -> callback.invoke(null, new IllegalStateException("The Kakao access token has expired")));
            return;
        }
        final AccessTokenInfo info = new AccessTokenInfo(user == null ? null : user.getId(), expiresIn);
        post(() -> callback.invoke(info, null));
    }

    /**
     * Drops the stored token. Reports an error when there was none, and null otherwise.
     */
    public void logout(final Function1<? super Throwable, Unit> callback) {
        boolean hadToken = TokenManager.getInstance().getToken() != null;
        TokenManager.getInstance().clear();
        if (hadToken) {
            post(() -> callback.invoke(null));
        } else {
            post(() -> callback.invoke(new IllegalStateException("No Kakao token to log out")));
        }
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
