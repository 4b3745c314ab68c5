/*
 * Seeds the demo server and device, optionally stores a login, and opens the app by its launcher
 * or a link. It then walks the tap list and dumps the screen after every step. Each dump goes
 * through show, which first lets a second of main-looper time pass. Screenshots are named screen-0
 * for the first screen and screen-1 onward for the steps in order.
 */
package com.brivetro.ticketn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: run by {@link RunApp}, not by the test suite. Launches the app's launcher against the
 * replacement server, prints each screen and saves a screenshot of it; taps the views named in the
 * system property app.tap (comma separated id names; a pull for a refresh layout, id=text types) one after another; app.login (email:password)
 * starts with that member's login stored; app.link (a URL) starts the app as a tapped link does.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Server data and device setup both come before the AppHost is built and before any login
        // is stored.
        AppHost.server().seedDemo();
        AppHost.prepareDevice();
        // -Dapp.login=email:password stores that member's login first, as a device that logged in before
        String login = System.getProperty("app.login", "");
        // Splits at the first colon, so "a@test:x:y" stores email "a@test" with password "x:y". A
        // value without a colon stores nothing.
        if (login.contains(":")) AppHost.loginStored(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        AppHost host = new AppHost();
        // -Dapp.link=url starts the app as a tapped link does
        String link = System.getProperty("app.link", "");
        if (link.isEmpty()) host.launch(); else host.start(AppHost.link(link));
        show(host, "screen-0");
        String taps = System.getProperty("app.tap", "");
        int n = 1;
        // An unset property splits into one empty step, which the blank check skips, so only
        // screen-0 is shown.
        for (String step : taps.split(",")) {
            if (step.isBlank()) continue;
            String id = step.trim();
            if (id.contains("=")) {
                // id=text types the text into that field
                System.out.println("type #" + id);
                // Splits at the first '=': "edit_id=a=b" types "a=b" into edit_id.
                host.type(id.substring(0, id.indexOf('=')), id.substring(id.indexOf('=') + 1));
            } else {
                System.out.println("tap #" + id);
                host.tap(id);
            }
            show(host, "screen-" + n++);
        }
    }

    private static void show(AppHost host, String name) throws Exception {
        // a second on the screen, as a user looks at it: loads the app delays by a second happen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // settle runs whatever the idle time left pending before the screen is read.
        host.settle();
        System.out.println(host.screen());
        System.out.println("screenshot: " + host.screenshot(name).getPath());
    }
}
