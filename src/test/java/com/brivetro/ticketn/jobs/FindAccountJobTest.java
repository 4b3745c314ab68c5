/*
 * Covers the account-recovery flows reached from the login screen. Each test adds its own member
 * to the seeded stub server and types the verification code the server recorded for the phone or
 * e-mail target, so no real message is needed. Two tests find an ID: one by SMS code, and one by
 * the identity check offered when the typed number belongs to no account. One test resets a
 * password and proves it by logging in; the others check the no-ID outcome and the reset screen's
 * validation. Numbers are typed in local form and looked up in server form, for example
 * 010-5555-0001 as 821055550001.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.activity.tllogin.find.FindIdNoIdActivity;
import com.brivetro.ticketn.activity.tllogin.find.FindIdResultActivity;
import com.brivetro.ticketn.activity.tllogin.find.FindPasswordActivity;
import com.brivetro.ticketn.activity.tllogin.find.FindPasswordChangeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Find the ID (by SMS, by identity check) and reset the password from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FindAccountJobTest {
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
    }

    /**
     * Reads the current screen's TextView with that id name; the cast fails if the id names
     * another kind of view.
     */
    private String text(String idName) {
        return ((TextView) host.find(idName)).getText().toString();
    }

    @Test
    public void memberFindsTheirIdBySms() {
        // The member's number is stored in the form lastAuthCode is later asked with, so the typed
        // local number must reach the server in that form.
        AppHost.server.addMember("sms@ticketn.test", "pass123!", "김문자", "821055550001");
        host.launch();
        host.tap("btn_find_id");
        host.type("phoneInput", "010-5555-0001");
        host.type("nameInput", "김문자");
        host.tap("authButton");
        // The code comes from the server's record of the last code sent to that number.
        host.type("authCodeEdit", AppHost.server.lastAuthCode("821055550001"));
        host.tap("confirmButton");
        assertEquals(FindIdResultActivity.class, host.current.getClass());
        assertEquals("sms@ticketn.test", text("emailText"));
    }

    @Test
    public void memberWithANewNumberFindsTheirIdByIdentityCheck() {
        int id = AppHost.server.addMember("di@ticketn.test", "pass123!", "박본인", "821055550002");
        AppHost.server.setIdentity(id, "900101", "1");
        host.launch();
        host.tap("btn_find_id");
        // No member has this number, which is what brings up the sheet with the identity-check
        // link.
        host.type("phoneInput", "010-5555-0099");
        host.type("nameInput", "박본인");
        host.tap("authButton");
        // no account uses the new number: the sheet offers the identity check
        host.tapDialog("hyperLinkTextView");
        host.tap("telecom_layout");
        // The carrier list lives in the latest dialog rather than the activity, so its id is
        // resolved by name and looked up in the dialog; the first carrier is then clicked.
        ListView carriers = ShadowDialog.getLatestDialog().findViewById(host.current.getResources()
                .getIdentifier("listView", "id", host.current.getPackageName()));
        carriers.performItemClick(carriers.getChildAt(0), 0, 0);
        host.type("birth_input", "900101");
        host.type("gender_input", "1");
        host.tap("auth_btn");
        // The code goes to the newly typed number, in server form 821055550099, not to the
        // member's stored number.
        host.type("auth_code_input", AppHost.server.lastAuthCode("821055550099"));
        host.tap("btn_confirm");
        assertEquals(FindIdResultActivity.class, host.current.getClass());
        assertEquals("di@ticketn.test", text("emailText"));
    }

    @Test
    public void memberResetsThePasswordAndLogsInWithTheNewOne() {
        AppHost.server.addMember("reset@ticketn.test", "old123!!", "이리셋", "821055550003");
        // Clears the server's device bindings before a flow that ends in a full login on this
        // device.
        AppHost.server.releaseDevices();
        host.launch();
        host.tap("btn_find_password");
        host.type("emailInput", "reset@ticketn.test");
        host.tap("requestButton");
        host.type("authCodeInput", AppHost.server.lastAuthCode("reset@ticketn.test"));
        host.tap("confirmButton");
        host.type("edit_password", "new123!!");
        host.type("edit_confirm", "new123!!");
        host.tap("text_submit");
        // Dismissing the success sheet returns to the login screen, where the new password is then
        // used to log in.
        host.tapDialog("greyButtonTextView");
        assertEquals(NewLoginActivity.class, host.current.getClass());
        host.type("edit_id", "reset@ticketn.test");
        host.type("edit_password", "new123!!");
        host.tap("btn_login");
        assertEquals(NewMainActivity.class, host.current.getClass());
    }

    @Test
    public void findIdWithAnotherNameEndsOnTheNoIdScreen() {
        AppHost.server.addMember("noid@ticketn.test", "pass123!", "최없음", "821055550004");
        host.launch();
        host.tap("btn_find_id");
        // Digits without dashes are accepted too; because the name differs from the member's, the
        // flow ends on the no-ID screen even with the right code.
        host.type("phoneInput", "01055550004");
        host.type("nameInput", "최다른");
        host.tap("authButton");
        host.type("authCodeEdit", AppHost.server.lastAuthCode("821055550004"));
        host.tap("confirmButton");
        assertEquals(FindIdNoIdActivity.class, host.current.getClass());
    }

    @Test
    public void passwordResetChecksTheCodeTheRuleAndTheConfirmation() {
        AppHost.server.addMember("rule@ticketn.test", "old123!!", "정규칙", "821055550005");
        host.launch();
        host.tap("btn_find_password");
        host.type("emailInput", "rule@ticketn.test");
        host.tap("requestButton");
        String code = AppHost.server.lastAuthCode("rule@ticketn.test");
        // Picks a code that cannot match: 111111 if the real one is 000000, otherwise 000000.
        host.type("authCodeInput", code.equals("000000") ? "111111" : "000000");
        host.tap("confirmButton");
        assertEquals(FindPasswordActivity.class, host.current.getClass());
        assertTrue(host.dialogScreen().contains("인증번호가 일치하지 않습니다."));
        host.tapDialog("greyButtonTextView");
        // The same recorded code is typed after the failure, which shows a wrong attempt leaves it
        // valid.
        host.type("authCodeInput", AppHost.server.lastAuthCode("rule@ticketn.test"));
        host.tap("confirmButton");
        assertEquals(FindPasswordChangeActivity.class, host.current.getClass());
        // abcd1234 has no special character, so the rule error shows and submit stays disabled.
        host.type("edit_password", "abcd1234");
        assertEquals(View.VISIBLE, host.find("text_password_error").getVisibility());
        assertEquals("영문, 숫자, 특수문자를 모두 포함해주세요", text("text_password_error"));
        assertFalse(host.find("text_submit").isEnabled());
        // abcd123! passes the rule, but its confirmation abcd123? differs, so the confirm error
        // shows and submit stays disabled.
        host.type("edit_password", "abcd123!");
        host.type("edit_confirm", "abcd123?");
        assertEquals(View.VISIBLE, host.find("text_confirm_error").getVisibility());
        assertFalse(host.find("text_submit").isEnabled());
    }
}
