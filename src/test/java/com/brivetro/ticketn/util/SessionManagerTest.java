/*
 * Tests how SessionManager classifies saved tokens by their expiry times, and that saved tokens
 * reach the preferences and every request's headers. Timestamps come from in() and go into
 * saveLoginTokens before getLoginState or buildHeaders reads them.
 */
package com.brivetro.ticketn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.core.ApiRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The token state the start routes on, where tokens are kept, and the headers every call sends. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private final SessionManager session = new SessionManager();

    @Before
    public void setUp() {
        AppHost.prepareDevice();
    }

    /**
     * Local wall-clock time, seconds from now, without a zone; in(3600) is one hour ahead.
     */
    private String in(long seconds) {
        return format.format(new Date(System.currentTimeMillis() + seconds * 1000));
    }

    @Test
    public void loginStateFollowsTheTokenExpiries() {
        // With no tokens saved the state is "1"; a valid access token gives "0".
        assertEquals("1", SessionManager.getLoginState());
        session.saveLoginTokens("access", "refresh", in(0), in(3600), in(86400));
        assertEquals("0", SessionManager.getLoginState());
        session.saveLoginTokens("access", "refresh", in(-7200), in(-3600) + ".123", in(86400));
        // An expired access token with a valid refresh token gives "2"; the ".123" shows an expiry
        // with milliseconds is still read. Both expired gives "1".
        assertEquals("2", SessionManager.getLoginState());
        session.saveLoginTokens("access", "refresh", in(-7200), in(-3600), in(-60));
        assertEquals("1", SessionManager.getLoginState());
    }

    @Test
    public void tokensGoToTheEncryptedFileAndIntoTheHeaders() {
        session.saveLoginTokens("secret-access", "refresh", in(0), in(3600), in(86400));
        AppPreferences prefs = AppPreferences.getInstance(TLApplication.getAppContext());
        assertEquals("secret-access", prefs.getString2("accessToken"));
        // The token is read by getString2 but not by getStringOrEmpty, which gives an empty string
        // for the same key.
        assertEquals("", prefs.getStringOrEmpty("accessToken"));

        Map<String, String> headers = new ApiRequest("v1/members/own", "GET", null).buildHeaders();
        // The header puts "Bearer " before the saved access token.
        assertEquals("Bearer secret-access", headers.get("Authorization"));
        assertEquals("Android", headers.get("DeviceOS"));
        assertFalse(headers.get("DeviceKey").isEmpty());
    }
}
