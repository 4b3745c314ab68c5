/*
 * Drives the older MainActivity UI through AppHost against a stub ticket server, entering it from
 * a link. Before each test it seeds the server, registers a fresh member who owns one showtime of
 * two tickets five days ahead, and stores that login. Each tap returns the activity it lands on
 * and makes that activity current. Tests compare that activity's class and search host.screen(), a
 * text dump in which views appear as #id "text". Because a tap moves the current activity, tests
 * set host.current back before tapping from an earlier screen.
 */
package com.brivetro.ticketn.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.AlertActivity;
import com.brivetro.ticketn.activity.CenterActivity;
import com.brivetro.ticketn.activity.GiftActivity;
import com.brivetro.ticketn.activity.HistoryActivity;
import com.brivetro.ticketn.activity.MainActivity;
import com.brivetro.ticketn.activity.NewTicketActivity;
import com.brivetro.ticketn.activity.NoticeActivity;
import com.brivetro.ticketn.activity.NoticeDetailActivity;
import com.brivetro.ticketn.activity.QNAActivity;
import com.brivetro.ticketn.activity.TicketRegistrationActivity;
import com.brivetro.ticketn.activity.ticketauth.WebviewPayHistoryActivity;
import com.brivetro.ticketn.activity.tlauth.EnterPhoneActivity2;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.activity.tllogin.SelectLoginActivity;
import com.brivetro.ticketn.activity.tlsettting.ManageAccountActivity;
import com.brivetro.ticketn.activity.tlsettting.ReloginActivity;
import com.brivetro.ticketn.activity.tlsettting.SettingActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.util.AppPreferences;
import com.kakao.sdk.auth.model.OAuthToken;
import com.kakao.sdk.user.UserApiClient;
import com.kakao.sdk.user.model.Account;
import com.kakao.sdk.user.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDateTime;
import java.util.Date;

import stubserver.TicketServer;

/** The older activity UI, entered as a dynamic link enters it: MainActivity's ticket list, drawer and popup routes. */
@RunWith(RobolectricTestRunner.class)
public class OldUiJobTest {
    /**
     * Each test method runs on a fresh instance of the class under JUnit, so host state does not
     * carry from one test to the next.
     */
    private final AppHost host = new AppHost();
    private TicketServer server;
    private int me;
    private int show;

    @Before
    public void setUp() {
        server = AppHost.server();
        server.seedDemo();
        AppHost.prepareDevice();
        server.releaseDevices();
        // The nanoTime suffix gives each setUp a different address, so repeated members never
        // share an email.
        String email = "old23." + System.nanoTime() + "@ticketn.test";
        me = server.addMember(email, "pw12345678", "김옛날", "821055523023");
        // Five days ahead with count 2 is what produces the "D-5", "2", "1 / 2" and "선물하기 2매"
        // texts checked below. withHour changes only the hour and keeps the current minutes.
        show = server.addShowtime("옛 화면 공연", "옛 홀", LocalDateTime.now().plusDays(5).withHour(23), me, 2);
        AppHost.loginStored(email, "pw12345678");
    }


    @Test
    public void ticketListAndDrawer() {
        Activity main = host.start(AppHost.link("https://link.example/"));
        assertEquals(MainActivity.class, main.getClass());
        // The first argument to assertTrue is the screen dump, so a failure prints the whole
        // screen.
        assertTrue(host.screen(), host.screen().contains("#record_title \"옛 화면 공연\""));
        assertTrue(host.screen().contains("#record_period \"옛 홀\""));
        assertTrue(host.screen().contains("#firstText \"D-5\""));
        assertTrue(host.screen().contains("#secondText \"2\""));
        assertEquals(NewTicketActivity.class, host.tap("thumbnail").getClass());
        assertTrue(host.screen().contains("#ticket_total_count_text \"1 / 2\""));
        // The thumbnail tap made NewTicketActivity current. Restoring main makes the gift tap hit
        // MainActivity's view.
        host.current = main;
        assertEquals(GiftActivity.class, host.tap("gift").getClass());
        assertTrue(host.screen().contains("#billCountText \"선물하기 2매\""));

        // Each row holds a drawer item id, the activity it must open and text that must appear
        // there. menu1 matches the end of the member's email. menu2 stays on MainActivity and
        // shows its ticket again.
        Object[][] menu = {{"menu0", ReloginActivity.class, "edit_password"}, {"menu1", SettingActivity.class, "@ticketn.test\""},
                {"menu2", MainActivity.class, "옛 화면 공연"}, {"menu3", TicketRegistrationActivity.class, "recycler_view"},
                {"menu4", HistoryActivity.class, "listview"}, {"menu5", WebviewPayHistoryActivity.class, "webView"},
                {"menu6", NoticeActivity.class, "서비스 점검 안내"}, {"menu7", QNAActivity.class, "비밀번호를 잊어버렸어요."},
                {"menu8", CenterActivity.class, "#etName \"김옛날\""}};
        for (Object[] m : menu) {
            // Reset before every row, because the previous row left current on the screen it
            // opened.
            host.current = main;
            host.tap("button_menu");
            assertEquals((String) m[0], m[1], host.tap((String) m[0]).getClass());
            assertTrue(host.screen(), host.screen().contains((String) m[2]));
            // Only the relogin screen is checked on the way back: returning from it must land on
            // the same main instance.
            if ("menu0".equals(m[0])) assertEquals("no second screen", main, host.returnToCaller());
        }
    }

    @Test
    public void accountScreenLinksKakao() {
        // Stubs the Kakao SDK login with a token valid for one hour and a user 8200 with an email,
        // so the link button can succeed without a network.
        UserApiClient.setLoginResult(new OAuthToken("kakao-token", new Date(System.currentTimeMillis() + 3600_000), "kakao-refresh", null));
        UserApiClient.setUser(new User(8200L, new Account("old@kakao.test", "김옛날", null, "옛날", null, null, null, null)));
        host.start(AppHost.link("https://link.example/"));
        host.tap("button_menu");
        host.tap("menu1");
        host.tap("manageAccountView");
        // Reaching the account screen first asks for the password again, which is entered here
        // before submitting.
        host.type("edit_password", "pw12345678");
        host.tap("button_submit");
        kakaoAction().performClick();
        host.settle();
        // Linking recreates the screen, so the row is looked up again before its label is checked.
        // It must then read "해제하기".
        host.followRecreated();
        assertEquals("해제하기", kakaoAction().getText().toString());
    }

    @Test
    public void settingsOpenTheAccountScreenAndLogOut() {
        host.start(AppHost.link("https://link.example/"));
        host.tap("button_menu");
        Activity settings = host.tap("menu1");
        // a member who signed up by Kakao has no password to give again
        SessionState.getInstance().setSnsType(SelectLoginActivity.LOGIN_TYPE_KAKAO);
        assertEquals(ManageAccountActivity.class, host.tap("manageAccountView").getClass());
        host.current = settings;
        // Tapping from settings again requires restoring current, since the previous tap moved it
        // to the account screen.
        assertEquals(NewLoginActivity.class, host.tap("logoutButton").getClass());
    }

    private TextView kakaoAction() {
        RecyclerView list = (RecyclerView) host.find("view_pager2");
        // Takes the action button from the last attached child of the pager's RecyclerView, so it
        // depends on the Kakao row being the last row shown.
        return list.getChildAt(list.getChildCount() - 1).findViewById(R.id.action_button);
    }

    @Test
    public void historyLoadsItsNextPage() {
        // Eleven gifts make the history two pages: 10 rows first, and the 11th only after
        // scrolling.
        for (int i = 0; i < 11; i++) server.addGift(me, "821099990000", show, 1);
        host.start(AppHost.link("https://link.example/"));
        host.tap("button_menu");
        ListView list = (ListView) host.tap("menu4").findViewById(R.id.listview);
        assertEquals(10, list.getCount());
        // Selecting row 6 of the 10 is enough to trigger the next page. After settle the count
        // becomes 11.
        list.setSelection(6);
        host.settle();
        assertEquals(11, list.getCount());
    }

    @Test
    public void ticketScreenAsksForLocationFirst() {
        // With both location permissions denied, opening a ticket must request them, using request
        // code 1000.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        host.start(AppHost.link("https://link.example/"));
        Activity ticket = host.tap("thumbnail");
        assertEquals(1000, shadowOf(ticket).getLastRequestedPermission().requestCode);
    }

    /** A server popup's button goes through ActionDispatcher to the screen of its route code. */
    @Test
    public void popupRoutes() {
        // Turns the intro guide off so the server popup is the only dialog showing at start.
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).putBoolean("intro_guide_enabled", false);
        // Each row holds a popup route code and the activity its button must open. Route 42 also
        // carries a JSON payload with the showtime id and the text expected on the gift screen.
        Object[][] routes = {{10, MainActivity.class}, {30, TicketRegistrationActivity.class}, {50, SettingActivity.class},
                {51, ManageAccountActivity.class}, {52, EnterPhoneActivity2.class}, {60, NoticeActivity.class},
                {61, NoticeDetailActivity.class}, {70, AlertActivity.class},
                {42, GiftActivity.class, "{\"IdShowtime\":" + show + "}", "선물하기 2매"}};
        for (Object[] r : routes) {
            // Rows without a third element send an empty payload.
            server.setPopup(me, "안내", "경로 " + r[0], "이동", (Integer) r[0], r.length > 2 ? (String) r[2] : "");
            host.start(AppHost.link("https://link.example/"));
            assertTrue(host.dialogScreen().contains("경로 " + r[0]));
            assertEquals("route " + r[0], r[1], host.tapDialog("greyButtonTextView").getClass());
            // Rows with fewer than four elements pass here, so only route 42 checks screen text.
            assertTrue(host.screen(), r.length < 4 || host.screen().contains((String) r[3]));
        }
    }
}
