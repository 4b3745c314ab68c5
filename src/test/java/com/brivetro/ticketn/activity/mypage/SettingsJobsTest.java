/*
 * Each test seeds the server and device, drives the screens through AppHost, and checks both the
 * visible texts and what the server recorded through memberSettings. That array holds the
 * language, the marketing push value and the push token at indexes 0, 1 and 2. Server-side state,
 * such as translated texts and the latest version, is set before the screens read it, and version
 * changes are reset in finally blocks.
 */
package com.brivetro.ticketn.activity.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.ticketn.AppHost;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.util.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Language, push settings and messages, and app update from the start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private static final String DEMO = "demo@ticketn.test";
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
    }

    private String text(String idName) {
        return ((TextView) host.find(idName)).getText().toString();
    }

    /**
     * Clicks a row by position, passing the position as the id too. getChildAt counts visible
     * rows, so it matches the adapter position only while the list starts at its first row. settle
     * then lets the click's work finish.
     */
    private void pick(String listIdName, int position) {
        ListView list = (ListView) host.find(listIdName);
        list.performItemClick(list.getChildAt(position), position, position);
        host.settle();
    }

    @Test
    public void memberSwitchesTheLanguage() {
        // Japanese texts for two text codes are set on the server before launch, so the switch has
        // them to load.
        AppHost.server().setLangText("ja", "105001006", "ログイン");
        AppHost.server().setLangText("ja", "105008025", "言語設定");
        host.launch();
        assertEquals("로그인", text("btn_login"));
        host.tap("layout_language_selector");
        ListView sheet = (ListView) AppHost.dialogView("list_view");
        // Row 3 of the login screen's language sheet is the one expected to give the Japanese
        // texts checked next.
        sheet.performItemClick(sheet.getChildAt(3), 3, 3);
        host.settle();
        assertEquals("ログイン", text("btn_login"));

        AppHost.loginStored(DEMO, "demo1234");
        host.launch();
        host.tap("buttonMyPage");
        assertEquals("言語設定", text("language"));
        host.tap("rl_language");
        pick("lv_language_list", 3);
        // Picking row 3 leaves apply disabled; picking row 0 afterwards lets the tap on apply go
        // through.
        assertFalse(host.find("tv_apply").isEnabled());
        pick("lv_language_list", 0);
        host.tap("tv_apply");
        // The applied language reaches the server, not only the screen.
        assertEquals("ko", AppHost.server().memberSettings(DEMO)[0]);
        assertEquals(NewMainActivity.class, host.current.getClass());
        host.tap("buttonMyPage");
        assertEquals("언어설정", text("language"));
    }

    @Test
    public void memberTurnsMarketingPushOffAndOn() {
        AppHost.loginStored(DEMO, "demo1234");
        host.launch();
        // The launch alone has already registered a push token for the member.
        String token = AppHost.server().memberSettings(DEMO)[2];
        assertFalse(token.isEmpty());
        host.tap("buttonMyPage");
        host.tap("rl_alarm");
        host.tap("marketing_button");
        // The server records "1" after the first tap.
        assertEquals("1", AppHost.server().memberSettings(DEMO)[1]);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
        host.tap("marketing_button");
        // With notifications blocked, the tap shows a permission dialog instead, and the server
        // value stays "1".
        assertTrue(host.dialog(), host.dialog().contains("알림 권한"));
        assertEquals("1", AppHost.server().memberSettings(DEMO)[1]);

        shadowOf(nm).setNotificationsEnabled(true);
        host.tap("marketing_button");
        assertEquals("3", AppHost.server().memberSettings(DEMO)[1]);
        // Turning the setting back on changes only the push value; the token stays the same.
        assertEquals(token, AppHost.server().memberSettings(DEMO)[2]);
    }

    @Test
    public void pushTappedBeforeLoginShowsItsPopupAfterLogin() {
        // A launcher intent carrying push extras (title, Message and a DetailButtonDto JSON list)
        // acts as a notification tapped before any login.
        Intent tapped = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        tapped.putExtra("title", "공연 안내").putExtra("Message", "오늘 공연이 시작됩니다")
                .putExtra("DetailButtonDto", "[{\"Name\":\"확인\",\"Action\":\"0\",\"ParamRegisterType\":\"0\",\"ParamNo\":\"0\"}]");
        host.start(tapped);
        host.type("edit_id", DEMO);
        host.type("edit_password", "demo1234");
        host.tap("btn_login");
        assertEquals(NewMainActivity.class, host.current.getClass());
        // After login a guide dialog comes first. Closing it by its bottom-right view brings up
        // the held push popup.
        AppHost.dialogView("tv_guide_bottom_right").performClick();
        host.settle();
        assertTrue(host.dialog(), host.dialog().contains("오늘 공연이 시작됩니다"));
    }

    @Test
    public void versionRowOffersTheUpdate() {
        AppHost.loginStored(DEMO, "demo1234");
        AppHost.server().setLatestVersion("1.2.0", false);
        try {
            host.launch();
            host.tap("buttonMyPage");
            // The version row ends with the server's latest version.
            assertTrue(text("app_latest_version").endsWith("1.2.0"));
            host.find("update_button").performClick();
            // The update button opens the store by its market URI.
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=com.brivetro.ticketn", store.getDataString());

            // a malformed latest version still offers the update
            AppHost.server().setLatestVersion("2.0", false);
            host.launch();
            host.tap("buttonMyPage");
            assertTrue(host.find("update_button").isShown());
        } finally {
            AppHost.server().setLatestVersion("1.0.0", false);
        }
    }

    @Test
    public void updateDemandedMidSessionOpensTheStoreAndRestoresTheLanguage() {
        AppHost.loginStored(DEMO, "demo1234");
        host.launch();
        host.tap("buttonMyPage");
        host.tap("rl_language");
        // The forced version is set after the language page opens but before apply, so the demand
        // is met while the language choice is being applied.
        AppHost.server().setLatestVersion("2.0.0", true);
        try {
            pick("lv_language_list", 0);
            host.tap("tv_apply");
            // The chosen language is stored on the device even though the update dialog follows.
            assertEquals("en", AppPreferences.getInstance(host.current).getStringOrDefault("selectedLanguage", ""));
            AppHost.dialogView("greyButtonTextView").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=com.brivetro.ticketn", store.getDataString());
            // Confirming the dialog opens the store and finishes the current screen.
            assertTrue(host.current.isFinishing());
        } finally {
            AppHost.server().setLatestVersion("1.0.0", false);
        }
    }
}
