/*
 * Drives the login flows end to end on Robolectric through AppHost, against the TicketServer stub
 * that setUp fetches for each test. Every test gets its own member, ANDROID_ID and phone number
 * from the static counter, so accounts and device bindings left by earlier tests never collide.
 * Kakao results are injected through UserApiClient before the Kakao button is tapped and are
 * cleared after each test. Google results come back as the sign-in screen's activity result.
 * Device bindings placed on the server before login decide which warning or failure screen the
 * login ends on.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.tllogin.DuplicationLoginFailActivity;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.activity.tllogin.devicechange.DeviceChangeWarning1Activity;
import com.brivetro.ticketn.activity.tllogin.devicechange.DeviceChangeWarning2Activity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.kakao.sdk.auth.TokenManager;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.util.Collections;
import java.util.Date;

import stubserver.TicketServer;

/** Log in by ID, Google and Kakao from the start; device change and the duplicate-login stop. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Shared by every test in the run and bumped once in setUp, so the first test uses 1, the next
     * 2 and so on; nothing resets it.
     */
    private static int seq;
    private final AppHost host = new AppHost();
    private TicketServer server;
    private String email;
    /**
     * Server id of the member created in setUp, which the tests use to link SNS accounts and bind
     * devices.
     */
    private int member;

    @Before
    public void setUp() {
        server = AppHost.server();
        server.addRegisteredModel(android.os.Build.MODEL);
        AppHost.prepareDevice();
        // a device and an account of this test's own
        seq++;
        // The ANDROID_ID becomes "login-device-" plus seq;
        // deviceChangeRefusedWithinSixMonthsAndDeviceOfAnotherAccount binds another member to
        // exactly this id to reach the duplicate-login stop.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "login-device-" + seq);
        email = "user" + seq + "@login.test";
        // The phone number is 8210 followed by 20000000 + seq, so seq 3 gives "821020000003",
        // unique per test.
        member = server.addMember(email, "pass1234!", "김철수", "8210" + (20000000 + seq));
    }

    @After
    public void tearDown() {
        // Clears the injected Kakao login result, the Kakao user and the stored token, so one
        // test's Kakao state cannot reach the next test's login.
        UserApiClient.setLoginResult(null);
        UserApiClient.setUser(null);
        TokenManager.getInstance().clear();
    }

    @Test
    public void idAndPasswordLogInToTheMainScreen() {
        host.launch();
        assertEquals(NewMainActivity.class, host.loginThroughScreen(email, "pass1234!").getClass());
    }

    @Test
    public void idLoginNeedsBothFieldsAndTheRightPassword() {
        host.launch();
        host.type("edit_id", email);
        // A password of spaces only leaves the login button disabled, so blank input counts as
        // empty.
        host.type("edit_password", "   ");
        assertFalse(host.find("btn_login").isEnabled());
        // A wrong password keeps the login screen and shows the mismatch dialog checked below.
        assertEquals(NewLoginActivity.class, host.loginThroughScreen(email, "wrong-pass").getClass());
        assertTrue(host.dialog(), host.dialog().contains("아이디 또는 비밀번호가 일치하지 않습니다."));
    }

    @Test
    public void oldLoginScreensLogIn() {
        // The model name is unique per test and differs from the Build.MODEL registered in setUp.
        assertEquals(SelectLoginActivity.class, host.oldLoginScreen("old-login-model-" + seq).getClass());
        host.tap("loginEmail");
        host.type("etMailLogin", email);
        host.type("etPassword", "pass1234!");
        assertEquals(NewMainActivity.class, host.tap("tvLogin").getClass());
    }

    @Test
    public void googleLogInOnceTheGoogleAccountIsLinked() {
        host.launch();
        host.tap("btn_google_login_area");
        // Before any link exists, a signed-in Google account stays on the login screen with the
        // no-linked-account dialog.
        assertEquals(NewLoginActivity.class, host.returnToCaller(Activity.RESULT_OK, googleSignedIn()).getClass());
        assertTrue(host.dialog(), host.dialog().contains("연동된 Google 로그인 계정이 없습니다."));

        // Links type 8 with the id "g-" + seq, the same id googleSignedIn puts into the account,
        // so the second attempt matches and reaches the main screen.
        server.linkSns(member, 8, "g-" + seq, email);
        host.tap("btn_google_login_area");
        assertEquals(NewMainActivity.class, host.returnToCaller(Activity.RESULT_OK, googleSignedIn()).getClass());
    }

    /** What Google's sign-in screen hands back for this test's Google account. */
    private Intent googleSignedIn() {
        // The "g-" + seq value fills both the first and the ninth argument of zaa, matching the id
        // linked on the server.
        return new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa("g-" + seq, null, email, "김철수",
                null, null, null, 0L, "g-" + seq, Collections.emptySet()));
    }

    @Test
    public void kakaoLogInOnANewDevice() {
        host.launch();
        // The Kakao link id is 7000 + seq, the same number setUser gives the Kakao user below, so
        // seq 3 gives 7003.
        server.linkSns(member, 2, String.valueOf(7000 + seq), email);
        // A binding to another device made seven months ago makes the login end on the first
        // device-change warning instead of the main screen.
        server.bindDevice(member, "old-phone-" + seq, LocalDateTime.now().minusMonths(7));
        // The stub token expires one hour from now, 3600_000 ms.
        UserApiClient.setLoginResult(new OAuthToken("kakao-token", new Date(System.currentTimeMillis() + 3600_000), "kakao-refresh", null));
        UserApiClient.setUser(new User(7000L + seq, new Account(email, "김철수", null, "철수", null, "+82 10-2000-0000", null, null)));
        assertEquals(DeviceChangeWarning1Activity.class, host.tap("btn_kakao_login_area").getClass());
        // Confirming the warning and returning to the caller completes the login on the main
        // screen.
        host.tap("button_confirm");
        assertEquals(NewMainActivity.class, host.returnToCaller().getClass());
    }

    @Test
    public void deviceChangeMovesTheAccountToThisDevice() {
        host.launch();
        server.bindDevice(member, "old-phone-" + seq, LocalDateTime.now().minusMonths(7));
        assertEquals(DeviceChangeWarning1Activity.class, host.loginThroughScreen(email, "pass1234!").getClass());
        host.tap("button_confirm");
        assertEquals(NewMainActivity.class, host.returnToCaller().getClass());
    }

    @Test
    public void deviceChangeRefusedWithinSixMonthsAndDeviceOfAnotherAccount() {
        host.launch();
        // A binding only one month old leads to the second warning instead, which is the refusal
        // the test name refers to.
        server.bindDevice(member, "old-phone-" + seq, LocalDateTime.now().minusMonths(1));
        assertEquals(DeviceChangeWarning2Activity.class, host.loginThroughScreen(email, "pass1234!").getClass());

        int other = server.addMember("other" + seq + "@login.test", "pass1234!", "이영희", "8210" + (30000000 + seq));
        // The other member is bound to this test's ANDROID_ID from setUp, and this member's own
        // binding is cleared, so the next login hits the duplicate-login screen.
        server.bindDevice(other, "login-device-" + seq, LocalDateTime.now().minusMonths(7));
        server.bindDevice(member, null, null);
        host.launch();
        assertEquals(DuplicationLoginFailActivity.class, host.loginThroughScreen(email, "pass1234!").getClass());
        // Its confirm button leads back to the login screen.
        assertEquals(NewLoginActivity.class, host.tap("tvAlertConfirm").getClass());
    }
}
