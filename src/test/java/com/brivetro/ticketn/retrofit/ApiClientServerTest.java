/*
 * Tests that call the app's ApiClient against TicketServer and check what reaches the callbacks.
 * Each call gets a fresh handler(), which clears the shared result and codeDetail fields; await()
 * then steps the main looper until one of them is set. The steps run in order: verify the email,
 * sign up, log in, trade the login key for tokens and save them, then make calls that need the
 * session.
 */
package com.brivetro.ticketn.retrofit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.util.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.time.LocalDateTime;

import account.AccountResponse;
import api.model.MainHomeInfo;
import app.result.IntResult;
import login.EmailLoginResponse;
import response.SingleResponse;
import retrofit2.Response;
import stubserver.TicketServer;

/** The app's own ApiClient against the replacement server: sign up, log in, list tickets; the server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientServerTest {
    private TicketServer server;
    /**
     * Set by onSuccess; null while no success has arrived.
     */
    private Object result;
    /**
     * -1 means no error yet; an error whose body is no SingleResponse sets 0.
     */
    private int codeDetail;

    @Before
    public void setUp() {
        server = AppHost.server();
        AppHost.prepareDevice();
    }

    /**
     * Must be called once per request and only after the previous request has finished, since it
     * resets the fields the previous request writes.
     */
    private ResponseErrorHandler handler() {
        result = null;
        codeDetail = -1;
        return new ResponseErrorHandler(TLApplication.getAppContext()) {
            @Override
            public void onSuccess(Object response) {
                result = response;
            }

            @Override
            public void onError(int errorCode, String callType, Response resp) {
                codeDetail = resp != null && resp.body() instanceof SingleResponse ? ((SingleResponse<?>) resp.body()).getCodeDetail() : 0;
            }
        };
    }

    private void await() {
        // At most 200 rounds of 25 ms looper time and a 10 ms real sleep, about two seconds of
        // real waiting; a request that never answers leaves both fields unset, and the test fails
        // at its next read.
        for (int i = 0; i < 200 && result == null && codeDetail < 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                // The real sleep gives background threads real time, while the looper only
                // advances a fake clock.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag that catching the exception cleared.
                Thread.currentThread().interrupt();
            }
        }
    }

    private int verifiedEmail(String email) {
        ApiClient.getDefault().requestEmailAuthCode(email, 1, handler());
        await();
        int id = ((IntResult) result).getReturnInteger();
        // Picks a code that surely differs from the server's last one: "111111" if that was
        // "000000", else "000000".
        ApiClient.getDefault().verifyEmailAuthCode(id, email, "000000".equals(server.lastAuthCode(email)) ? "111111" : "000000", handler());
        await();
        assertEquals("a wrong code is refused", 10311, codeDetail);
        ApiClient.getDefault().verifyEmailAuthCode(id, email, server.lastAuthCode(email), handler());
        await();
        return id;
    }

    @Test
    public void signUpLogInAndListTickets() {
        String email = "api@client.test";
        String deviceKey = SessionState.getInstance().getDeviceKey();
        int idEmail = verifiedEmail(email);
        ApiClient.getDefault().signUp(null, 1, email, "pass123!", "김가입", "01098765432", 1, 0, email, 2, idEmail, deviceKey, true, false, 0, handler());
        await();
        // The first sign-up must not reach onError; the second, with the same arguments, is
        // refused with 10105.
        assertEquals(-1, codeDetail);
        ApiClient.getDefault().signUp(null, 1, email, "pass123!", "김가입", "01098765432", 1, 0, email, 2, idEmail, deviceKey, true, false, 0, handler());
        await();
        assertEquals("the same ID twice is refused", 10105, codeDetail);

        ApiClient.getDefault().login(email, "pass123!", handler());
        await();
        String snsKey = ((EmailLoginResponse) result).getSnsKey();
        // The login's key is traded for tokens bound to this device key.
        ApiClient.getDefault().getToken(snsKey, 1, deviceKey, handler());
        await();
        AccountResponse tokens = (AccountResponse) result;
        // Saving the tokens lets later calls send the Authorization header.
        new SessionManager().saveLoginTokens(tokens.getAccessToken(), tokens.getRefreshToken(), tokens.getTokenIssuedUtc(), tokens.getTokenExpiresUtc(), tokens.getRefreshTokenExpireUtc());

        ApiClient.getDefault().getOwnUsable(0, handler());
        await();
        // The new member has no tickets, so the first page is empty.
        assertEquals(0, ((MainHomeInfo) result).getTicketGroupBriefPage().getItems().size());
        ApiClient.getDefault().cancelTypeRegister(1, "999999", handler());
        await();
        assertEquals("an unknown gift's refusal reaches onError", 0, codeDetail);

        int other = server.addMember("other@client.test", "pass123!", "박기기", "01011112222");
        server.addShowtime("공연", "극장", LocalDateTime.now().plusDays(3), other, 1);
        ApiClient.getDefault().login("other@client.test", "pass123!", handler());
        await();
        // The same device key is reused, and it is already bound to the first account, so the
        // token request is refused with 10110.
        ApiClient.getDefault().getToken(((EmailLoginResponse) result).getSnsKey(), 1, deviceKey, handler());
        await();
        assertEquals("a device bound to another account is refused", 10110, codeDetail);
    }
}
