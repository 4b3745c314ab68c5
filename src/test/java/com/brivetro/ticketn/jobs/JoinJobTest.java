/*
 * Tests the sign-up flows and account re-authentication against the stub server, with the device
 * model registered and a fresh ANDROID_ID for each test. The new screens run phone identity, then
 * the SMS code, then the e-mail code and password, and end on the login screen, where the new
 * account must log in. A child's sign-up adds a guardian step after the SMS code. One test uses
 * the old sign-up screen and completes the guardian's check by calling the WebView's JavaScript
 * bridge directly. Codes are always read from the server's record for the target phone or e-mail.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.provider.Settings;
import android.webkit.WebView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.activity.tllogin.join.AccountAuthActivity;
import com.brivetro.ticketn.activity.tllogin.join.JoinStep2Activity;
import com.brivetro.ticketn.activity.tllogin.join.JoinStep2AuthActivity;
import com.brivetro.ticketn.activity.tllogin.join.JoinStep2ParentActivity;
import com.brivetro.ticketn.activity.tllogin.join.JoinStep3EmailActivity;
import com.brivetro.ticketn.util.TimerUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import stubserver.TicketServer;

/** Sign up through the join steps from the login screen; account re-authentication. */
@RunWith(RobolectricTestRunner.class)
public class JoinJobTest {
    /** The SIM's number (AppHost) as the server gets it. */
    private static final String MOBILE = "821012345678";
    /**
     * Raised in every setUp; its value goes into the device id and the e-mail addresses each test
     * creates.
     */
    private static int seq;
    private final AppHost host = new AppHost();
    private TicketServer server;

    @Before
    public void setUp() {
        server = AppHost.server();
        // Registering the model keeps launch on the normal login screen instead of the
        // test-request screen an unregistered model gets in the admin test.
        server.addRegisteredModel(android.os.Build.MODEL);
        AppHost.prepareDevice();
        seq++;
        // Each test presents a different ANDROID_ID: join-device-1, join-device-2 and so on.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "join-device-" + seq);
    }

    /** The code screens' countdown is one static timer of the app: it must not fire into the next test. */
    @After
    public void tearDown() {
        TimerUtil.stopCountdown();
    }

    /** Step 1 (number from the SIM, all terms) to the identity step; then carrier, name, birth, gender. */
    private Activity identity(String name, String birth, String gender) {
        // Takes the first carrier in the list and returns the screen that submit leads to, so
        // callers can assert where the given birth and gender send the flow.
        host.tap("auth_button");
        host.tapDialog("allAgreeButton");
        host.tapDialog("termsConfirmButton");
        host.tap("telcoLayout");
        host.pickInDialog("listView", 0);
        host.type("nameInput", name);
        host.type("birthInput", birth);
        host.type("genderInput", gender);
        return host.tap("submitButton");
    }

    /**
     * Reads the code the server last sent to the target, which is a server-form number or an
     * e-mail, and confirms it.
     */
    private Activity code(String target) {
        host.type("codeInput", server.lastAuthCode(target));
        return host.tap("confirmButton");
    }

    /** The e-mail step with its code, the password step and the result sheet: back on the login screen. */
    private Activity emailAndPassword(String email, String password) {
        host.type("emailInput", email);
        // The code field stays hidden until a code is requested, and the result sheet's confirm
        // returns to the login screen.
        assertFalse(host.find("authCodeInput").isShown());
        host.tap("requestCodeButton");
        assertTrue(host.find("authCodeInput").isShown());
        host.type("authCodeInput", server.lastAuthCode(email));
        host.tap("confirmButton");
        host.type("passwordInput", password);
        host.type("confirmInput", password);
        host.tap("submitButton");
        return host.tapDialog("tv_confirm");
    }

    @Test
    public void adultSignsUpAndLogsIn() {
        host.launch();
        host.tap("text_signup_prompt");
        host.tap("joinButton");
        // Birth 900101 with gender 1 passes identity to the code screen, and the SIM number's code
        // leads to the e-mail step.
        assertEquals(JoinStep2AuthActivity.class, identity("박가입", "900101", "1").getClass());
        assertEquals(JoinStep3EmailActivity.class, code(MOBILE).getClass());
        String email = "adult" + seq + "@join.test";
        assertEquals(NewLoginActivity.class, emailAndPassword(email, "newpass1!").getClass());
        assertEquals(NewMainActivity.class, host.loginThroughScreen(email, "newpass1!").getClass());
    }

    @Test
    public void childSignsUpWithParentConsent() {
        host.launch();
        host.tap("text_signup_prompt");
        host.tap("joinButton");
        // For this birth and gender, the code step leads to the guardian screen instead of e-mail;
        // the guardian's 01098765432 then gets the next code as 821098765432.
        identity("박어린", "150101", "3");
        assertEquals(JoinStep2ParentActivity.class, code(MOBILE).getClass());
        host.type("parentPhoneInput", "01098765432");
        host.tap("telecomLayout");
        host.pickInDialog("listView", 1);
        host.type("parentNameInput", "박부모");
        host.type("birthInput", "800101");
        host.type("genderInput", "2");
        host.tap("confirmButton");
        // The guardian's terms are agreed in a sheet before that number's code step.
        host.tapDialog("all_button");
        host.tapDialog("bt_ok");
        assertEquals(JoinStep3EmailActivity.class, code("821098765432").getClass());
        String email = "child" + seq + "@join.test";
        emailAndPassword(email, "childpw1!");
        assertEquals(NewMainActivity.class, host.loginThroughScreen(email, "childpw1!").getClass());
    }

    @Test
    public void oldSignUpScreenCreatesTheMemberUnderAgeWithGuardianConsent() throws Exception {
        // Opens the old login screen under a model name that carries this test's seq.
        host.oldLoginScreen("old-join-model-" + seq);
        host.tap("loginEmail");
        host.tap("tvSignup");
        host.tap("all_agree_checkbox");
        String email = "oldjoin" + seq + "@join.test";
        host.type("account_email_text", email);
        host.tap("email_auth_button");
        host.type("account_email_auth_text", server.lastAuthCode(email));
        host.tap("email_code_button");
        host.type("account_password_text", "oldpass1!");
        host.type("account_password_confirm_text", "oldpass1!");
        host.type("account_name_text", "옛가입");
        // Ticking under-age after the phone check hides submit until a guardian is confirmed; each
        // toggle flips submit's visibility, and the box ends ticked before the guardian details
        // are typed.
        host.tap("under_age_checkbox");
        host.tap("phone_auth_button");
        host.type("account_phone_auth_text", server.lastAuthCode(MOBILE));
        host.tap("phone_code_button");
        assertFalse("under 14 needs the guardian's consent", host.find("signup_submit_button").isShown());
        host.tap("under_age_checkbox");
        assertTrue(host.find("signup_submit_button").isShown());
        host.tap("under_age_checkbox");
        assertFalse(host.find("signup_submit_button").isShown());

        host.type("parents_name_text", "옛부모");
        host.type("parents_phone_number_text", "01077778888");
        host.tap("btn_parents_agree");
        // the identity service's page checks the guardian and hands its id to the app's JS bridge
        Object bridge = shadowOf((WebView) host.find("verficationWebview")).getJavascriptInterface("Android");
        // getMethod finds the public onSuccess(int), but setAccessible is still needed if the
        // bridge's own class is not public, since invoke would otherwise throw
        // IllegalAccessException.
        Method onSuccess = bridge.getClass().getMethod("onSuccess", int.class);
        onSuccess.setAccessible(true);
        // The id the server returns for the guardian's web check is passed in as the page would
        // pass it, and the host then returns to the screen that opened the check.
        onSuccess.invoke(bridge, server.identityCheckedOnWeb("옛부모", "821077778888"));
        host.settle();
        host.returnToCaller();
        assertTrue(host.find("signup_submit_button").isShown());
        host.tap("signup_submit_button");
        assertEquals(NewMainActivity.class, host.tapDialog("greenButtonTextView").getClass());
    }

    @Test
    public void identityStepChecks() {
        host.launch();
        host.tap("text_signup_prompt");
        host.tap("joinButton");
        identity("박가입", "90010", "1");
        // A five-digit birth keeps submit disabled, so the form is not sent.
        assertFalse("birth needs 6 digits", host.find("submitButton").isEnabled());
        host.type("birthInput", "900101");
        host.type("genderInput", "x");
        // A non-digit gender is sent but refused, so the identity screen stays with a
        // check-your-input dialog.
        assertEquals(JoinStep2Activity.class, host.tap("submitButton").getClass());
        assertTrue(host.dialog(), host.dialog().contains("입력하신 정보를 확인해주세요."));
        assertFalse("the failed check offers the close/I-PIN pair alone", AppHost.showingDialogView("bt_ok").isShown());
        host.type("genderInput", "1");
        host.tap("submitButton");
        // The code cannot match: 111111 when the real code is 000000, otherwise 000000, so the
        // code screen stays with a mismatch dialog.
        host.type("codeInput", "000000".equals(server.lastAuthCode(MOBILE)) ? "111111" : "000000");
        assertEquals(JoinStep2AuthActivity.class, host.tap("confirmButton").getClass());
        assertTrue(host.dialog(), host.dialog().contains("인증번호가 일치하지 않습니다."));
    }

    @Test
    public void statusZeroAccountReauthenticates() {
        host.launch();
        String email = "old" + seq + "@join.test";
        int member = server.addMember(email, "oldpass1!", "최인증", MOBILE);
        // Account-auth state 0 sends this member's login to the re-authentication screen; redoing
        // the identity and e-mail steps sets a new password, which then logs in.
        server.setAccountAuth(member, 0);
        assertEquals(AccountAuthActivity.class, host.loginThroughScreen(email, "oldpass1!").getClass());
        host.tap("authButton");
        identity("최인증", "880202", "1");
        assertEquals(JoinStep3EmailActivity.class, code(MOBILE).getClass());
        assertEquals(NewLoginActivity.class, emailAndPassword(email, "newpass2!").getClass());
        assertEquals(NewMainActivity.class, host.loginThroughScreen(email, "newpass2!").getClass());
    }
}
