/*
 * Drives the app through Robolectric from a test: a static stub server is started once, the device
 * and process are reset before each test, and one AppHost instance per run tracks the current
 * activity. launch and start build an activity, and settle then runs the main looper and watches
 * OkHttp threads until things go quiet. Whenever the app starts another of its own activities,
 * settle hands it back to start. The callers map remembers which screen started which, so
 * returnToCaller can deliver results. The view helpers act on resource id names, while
 * loginStored, post and request talk to the server directly over HTTP.
 */
package com.brivetro.ticketn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.util.SessionManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.brivetro.ticketn.util.AppPreferences;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import account.AccountResponse;
import member.UserInfo;
import stubserver.TicketServer;

/**
 * The host's part of a run under Robolectric: the device state the app finds (permissions granted,
 * GPS and Bluetooth on, a SIM), the replacement server, and following the activities that the app
 * starts. The app's own classes do the rest.
 */
public class AppHost {
    /**
     * Shared by every AppHost in the JVM. It is null until server() first runs and is never reset
     * here, so one server outlives all tests.
     */
    public static TicketServer server;
    /**
     * The activity every helper acts on. It is replaced by start, returnToCaller and
     * followRecreated, and is null until the first start.
     */
    public Activity current;
    /** For each activity started here: the activity that started it and the intent it was started with. */
    private final Map<Activity, Object[]> callers = new HashMap<>();

    /** Starts the replacement server once and points the app at it. */
    public static TicketServer server() {
        // Started lazily: the property settings and the server start happen only on the first call
        // in the JVM.
        if (server == null) {
            // The VM name of a device: libraries such as Retrofit then deliver callbacks on the main thread.
            System.setProperty("java.vm.name", "Dalvik");
            server = TicketServer.start(0);
            // Published as a system property only once, so later server() calls leave it
            // unchanged.
            System.setProperty("ticketn.api.baseUrl", server.baseUrl());
        }
        return server;
    }

    /** A device as the app expects one: everything granted and switched on, in a fresh app process. */
    public static void prepareDevice() {
        Application app = RuntimeEnvironment.getApplication();
        // The app runs in Asia/Seoul (IntroActivity sets it) and the server writes times in the JVM's zone:
        // set before a test dates its shows, so that days count alike at any hour.
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Seoul"));
        // The order matters. The previous test's pending answers and timers are drained while its
        // singletons still exist, and only after that are the singletons cleared for this test.
        endPreviousProcess();
        freshProcess();
        DeviceKeyStore.install();
        // The same id string is freed on the server just below, so the two values must change
        // together.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // a new install: no account on the server holds this device from an earlier test
        if (server != null) server.freeDevice("a1b2c3d4e5f60718");
        try {
            // Grants every permission the manifest requests, so no runtime permission prompt stops
            // a flow. A manifest that requests none leaves requestedPermissions null, which is why
            // the null check is there.
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A phone number, plus SIM and network country codes for Korea, for code that reads the
        // line number or the region.
        shadowOf(tm).setLine1Number("01012345678");
        shadowOf(tm).setSimCountryIso("kr");
        shadowOf(tm).setNetworkCountryIso("kr");
    }

    /**
     * The app of the test before may still wait for answers from the server: they reach that app, with
     * its singletons, before this test's app starts (else a late answer acts on this test's login).
     * Its java.util.Timer threads (the main screen polls on them) end with it, as in a process that ends.
     */
    private static void endPreviousProcess() {
        // Looks at every live thread in the JVM, because the previous app's Timer objects are no
        // longer reachable from here.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // the app's timers, made by new Timer(): "Timer-N" (the server's HttpServer has its own, named otherwise)
            if (t.getClass().getName().equals("java.util.TimerThread") && t.getName().startsWith("Timer-")) cancelTimer(t);
        }
        // Drains until four rounds in a row see no OkHttp thread, or until 400 rounds pass. That
        // is about 10 s of sleep plus idle time, so a hung call cannot hold the test forever.
        for (int quiet = 0, i = 0; quiet < 4 && i < 400; i++) {
            // Each round runs the queued main-thread work, which is where the previous app's late
            // callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            // Any busy round resets the count, so the four quiet rounds must come one after
            // another.
            quiet = networkBusy() ? 0 : quiet + 1;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps looping. The next sleep then throws at
                // once, so the loop still ends by its counters.
                Thread.currentThread().interrupt();
            }
        }
    }

    /** What Timer.cancel does, for a timer thread whose Timer the app no longer holds (needs java.util opened). */
    private static void cancelTimer(Thread timerThread) {
        try {
            // Reads TimerThread's private queue and newTasksMayBeScheduled fields. If a JDK
            // renames them, this throws IllegalStateException.
            Field queueField = timerThread.getClass().getDeclaredField("queue");
            Field scheduling = timerThread.getClass().getDeclaredField("newTasksMayBeScheduled");
            queueField.setAccessible(true);
            scheduling.setAccessible(true);
            Object queue = queueField.get(timerThread);
            java.lang.reflect.Method clear = queue.getClass().getDeclaredMethod("clear");
            clear.setAccessible(true);
            // Locks the queue as Timer.cancel does, so the timer thread, waiting on the queue,
            // sees both changes together when notify wakes it.
            synchronized (queue) {
                // With no new tasks allowed and an empty queue, the woken TimerThread leaves its
                // loop and the thread ends.
                scheduling.setBoolean(timerThread, false);
                clear.invoke(queue);
                queue.notify();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each test is a new app process: the app's singletons (kept across tests in one JVM) start empty. */
    static void freshProcess() {
        try {
            // Nulls the static field named instance in both classes. A renamed field throws
            // NoSuchFieldException, which is rethrown as IllegalStateException.
            for (Class<?> c : new Class<?>[] {AppPreferences.class, SessionState.class}) {
                Field f = c.getDeclaredField("instance");
                f.setAccessible(true);
                f.set(null, null);
            }
            // A separate static that must be cleared as well, or the previous test's configuration
            // would survive into this one.
            SessionState.configJson = null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The intent a tapped link makes, resolved through the manifest. */
    public static Intent link(String url) {
        // Limited to the app's own package, so the link resolves to one of the app's activities
        // rather than to a browser.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // resolveActivity returns null when no manifest filter matches. The intent then has no
        // component, and start throws on it.
        ComponentName target = intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager());
        return intent.setComponent(target);
    }

    /** Launches the manifest's launcher activity and follows the app to the screen where it settles. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // When no launch intent is given, the fallback queries the launcher activities and takes
        // the first match; if nothing matches, get(0) throws.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ActivityInfo info = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
            intent.setComponent(new ComponentName(info.packageName, info.name));
        }
        return start(intent);
    }

    /** Starts an activity of the app and settles. */
    public Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // Remembered before current changes, so the new screen can later return its result to
            // this one.
            Activity caller = current;
            // setup runs create, start, postCreate, resume and visible, so the screen is fully
            // showing before settling begins.
            current = Robolectric.buildActivity(cls, intent).setup().get();
            // Entries are never removed, so the map holds every activity started by this AppHost.
            callers.put(current, new Object[] {caller, intent});
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        return settle();
    }

    /** Runs the main looper and waits for the network until nothing more happens; follows started activities. */
    public Activity settle() {
        Application app = RuntimeEnvironment.getApplication();
        int quiet = 0;
        // Runs at most 400 rounds, each with 100 ms of looper time plus 25 ms of real sleep, so
        // about 10 s of real time. It ends early after eight quiet rounds in a row.
        for (int i = 0; i < 400 && quiet < 8; i++) {
            // idleFor advances the paused looper's clock by 100 ms, so delayed posts and timeouts
            // fire without any real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Takes and removes the oldest start request the app has made, one per round.
            Intent next = shadowOf(app).getNextStartedActivity();
            // Only explicit intents into the app's own package are followed. Others, such as a
            // browser or share intent, are consumed and dropped.
            if (next != null && next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                // Recurses: the new screen becomes current and gets its own settle, and that
                // result is what this call returns.
                return start(next);
            }
            // A round counts as quiet only when the looper has nothing due and no OkHttp thread is
            // alive; anything else resets the count to 0.
            quiet = ShadowLooper.shadowMainLooper().isIdle() && !networkBusy() ? quiet + 1 : 0;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Reached either after eight quiet rounds or at the round limit; the caller cannot tell
        // the two cases apart.
        return current;
    }

    /** After the current screen has finished: back to the screen that started it, with the result the screen set. */
    public Activity returnToCaller() {
        // Uses the result code and data that the screen set with setResult, as the shadow recorded
        // them.
        return returnToCaller(shadowOf(current).getResultCode(), shadowOf(current).getResultIntent());
    }

    /**
     * The current screen ends with the given result (e.g. an outside service's screen, such as a
     * sign-in, whose answer the test hands in): back to the screen that started it, which gets the
     * result as from the system, and settles.
     */
    public Activity returnToCaller(int resultCode, Intent data) {
        // Requires current to have been started through start. Otherwise the lookup gives null and
        // the next line throws NullPointerException.
        Object[] callerAndIntent = callers.get(current);
        current = (Activity) callerAndIntent[0];
        // The result is matched to its request through the intent that started the screen, and
        // reaches the caller's onActivityResult as it would from the system.
        shadowOf(current).receiveResult((Intent) callerAndIntent[1], resultCode, data);
        return settle();
    }

    /**
     * Stores a valid login of a server member as the login screen does: v1/members/login and
     * v1/members/token on the server, then the app's SessionManager saves the tokens and the profile
     * (v1/members/own). The next launch finds a stored login.
     */
    public static void loginStored(String email, String password) {
        // The login step returns an SnsKey, which the token call needs together with this device's
        // key and model.
        JsonObject key = post("v1/members/login", null, "loginId", email, "password", password).getAsJsonObject();
        // Sends the same device key and model that request puts in its headers, so the token is
        // issued to this device.
        JsonElement acc = post("v1/members/token", null, "snsKey", key.get("SnsKey").getAsString(), "snsType", "1",
                "deviceKey", SessionState.getInstance().getDeviceKey(), "deviceModel", Build.MODEL);
        // new Gson() does not require @Expose, so every field of AccountResponse is matched
        // against the JSON by its serialized name.
        new SessionManager().saveTokenInfo(new Gson().fromJson(acc, AccountResponse.class), 1);
        // The profile call authenticates with the access token that was just issued, read from the
        // raw token JSON.
        JsonElement own = request("GET", "v1/members/own", acc.getAsJsonObject().get("accessToken").getAsString(), null);
        new SessionManager().saveLoginResult(new Gson().fromJson(own, UserInfo.class));
    }

    /** POSTs a JSON body of name/value pairs to the replacement server; returns the envelope's Tag. */
    public static JsonElement post(String path, String accessToken, String... nameValues) {
        JsonObject body = new JsonObject();
        // Takes its arguments as name, value pairs, and an odd count makes the last name throw
        // ArrayIndexOutOfBoundsException. Every value is sent as a JSON string; for example,
        // snsType goes out as "1", not as 1.
        for (int i = 0; i < nameValues.length; i += 2) body.addProperty(nameValues[i], nameValues[i + 1]);
        return request("POST", path, accessToken, body);
    }

    /**
     * Every call carries the device key and model headers, and a body, when given, is sent as
     * UTF-8 JSON. The reply must be an envelope whose Code is 0, and its Tag is returned.
     */
    private static JsonElement request(String method, String path, String accessToken, JsonObject body) {
        try {
            // Goes through server(), so a request made before any other setup still starts the
            // server.
            HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("DeviceKey", SessionState.getInstance().getDeviceKey());
            c.setRequestProperty("DeviceModel", Build.MODEL);
            if (accessToken != null) c.setRequestProperty("Authorization", "Bearer " + accessToken);
            if (body != null) {
                c.setDoOutput(true);
                c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // An HTTP error status makes getInputStream throw IOException, which surfaces as
            // UncheckedIOException.
            try (InputStream in = c.getInputStream()) {
                JsonObject env = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                // A non-zero Code fails at once, with the path and the full envelope in the
                // message.
                if (env.get("Code").getAsInt() != 0) throw new IllegalStateException(path + ": " + env);
                // Tag may be a JSON object, an array or a primitive, and it is null when the
                // envelope has none; callers convert it themselves.
                return env.get("Tag");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The view with the given id name in the latest dialog (bottom sheets included). */
    public static View dialogView(String idName) {
        // Throws NullPointerException when no dialog is showing, because latestShowingDialog then
        // returns null.
        Dialog d = latestShowingDialog();
        // The name is looked up in the dialog's own resources. An unknown name gives 0, and the
        // view search is then skipped.
        int id = d.getContext().getResources().getIdentifier(idName, "id", d.getContext().getPackageName());
        View v = id == 0 ? null : d.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " in the latest dialog");
        return v;
    }

    /**
     * A Plutocon beacon (manufacturer data 0x59 with the UUID, and the service data the SDK looks
     * for) as the app's running BLE scans receive it through Robolectric's scanner shadow; then settles.
     */
    public Activity advertiseBeacon(String uuid, int rssi) {
        // A malformed uuid makes fromString throw IllegalArgumentException before anything is
        // sent.
        java.util.UUID u = java.util.UUID.fromString(uuid);
        // The parts add up to 4 + 11 + 6 + 16 + 4 = 41 bytes, which is why the buffer is allocated
        // at exactly 41. Making any part longer would overflow it.
        java.nio.ByteBuffer ad = java.nio.ByteBuffer.allocate(41).put(new byte[] {14, 0x16, 0, 0}).put(new byte[11])
                .put(new byte[] {25, (byte) 0xFF, 0x59, 0, 2, 0x15}).putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits())
                .put(new byte[] {0, 1, 0, 1});
        // parseFromBytes is hidden from the public SDK, so it is called reflectively through
        // Robolectric's helper.
        android.bluetooth.le.ScanRecord record = org.robolectric.util.ReflectionHelpers.callStaticMethod(android.bluetooth.le.ScanRecord.class,
                "parseFromBytes", org.robolectric.util.ReflectionHelpers.ClassParameter.from(byte[].class, ad.array()));
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A remote device with a fixed address; rssi is passed through as the signal strength the
        // app reads.
        android.bluetooth.le.ScanResult result = new android.bluetooth.le.ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), record, rssi, 0);
        org.robolectric.shadows.ShadowBluetoothLeScanner scanner = org.robolectric.shadow.api.Shadow.extract(adapter.getBluetoothLeScanner());
        // Delivers the result to every registered scan callback on the calling thread, so each
        // callback runs before settling starts.
        for (android.bluetooth.le.ScanCallback cb : scanner.getScanCallbacks()) cb.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        return settle();
    }

    /** The dialog shown last that is still showing (a loading indicator shown and dismissed later does not hide it); null if none. */
    public static Dialog latestShowingDialog() {
        // Robolectric keeps every dialog ever shown, in order, so the search runs from newest to
        // oldest.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** True while an OkHttp call runs (OkHttp names its thread "OkHttp <url>" for the call). */
    private static boolean networkBusy() {
        // Scans every thread on each call. The prefix matches both http and https URLs; OkHttp
        // threads with other names are ignored.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().startsWith("OkHttp http")) return true;
        }
        return false;
    }

    /** On the login screen (NewLoginActivity): types the ID and password, taps login and follows the app to where it settles. */
    public Activity loginThroughScreen(String email, String password) {
        // setText triggers the field's text watchers as typing would, but no key events are sent.
        type("edit_id", email);
        type("edit_password", password);
        // Only the tap settles; typing runs no looper.
        return tap("btn_login");
    }

    /**
     * From the start on a phone model the server does not know yet (the model given here): the
     * test-request screen, its back button to the admin screens, the admin PIN (the server's
     * "000000") and the model's registration, which opens the old login screen (SelectLoginActivity).
     */
    public Activity oldLoginScreen(String model) {
        // Changes Build.MODEL for this run. request() and the token call also send that value.
        org.robolectric.shadows.ShadowBuild.setModel(model);
        // The returned activity is ignored: each step below acts on whatever current the previous
        // settle left.
        launch();
        tap("backButton");
        tap("button1");
        // Fills the six fields pinDigit1 to pinDigit6 with one digit each. Typing settles nothing;
        // the register tap does.
        for (int i = 1; i <= 6; i++) type("pinDigit" + i, "0");
        tap("btnRegister");
        return tap("btnShutdown");
    }

    /** Clicks the view with the given id name on the current screen. */
    public Activity tap(String idName) {
        View v = find(idName);
        // performClick does not start a refresh on a SwipeRefreshLayout, so the pull is simulated
        // by calling its listener directly.
        if (v instanceof SwipeRefreshLayout) {
            // a pull: the layout's refresh listener, as when the user pulls the list down
            try {
                // The private field that holds the listener. A layout with no listener set makes
                // the call throw NullPointerException.
                java.lang.reflect.Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        } else {
            v.performClick();
        }
        return settle();
    }

    /** Types into the EditText with the given id name. */
    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
    }

    /**
     * Names are resolved in the app's resources, and an unknown name yields 0, which skips the
     * search. findViewById returns the first match in the tree, hidden pages included; use shown
     * when that matters.
     */
    public View find(String idName) {
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = id == 0 ? null : current.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on " + current.getClass().getSimpleName());
        return v;
    }

    /** The view with the given id name that is on screen (a ViewFlipper keeps its hidden pages, whose views share ids). */
    public View shown(String idName) {
        // An unknown name gives 0, and since no view can then match, the whole visible tree is
        // walked before throwing.
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        // Breadth-first, so among several visible views with the id, the shallowest one is
        // returned.
        java.util.ArrayDeque<View> todo = new java.util.ArrayDeque<>();
        todo.add(current.getWindow().getDecorView());
        while (!todo.isEmpty()) {
            View v = todo.poll();
            // A view that is not VISIBLE is skipped together with its whole subtree, so views on
            // hidden flipper pages are never reached.
            if (v.getVisibility() != View.VISIBLE) continue;
            if (id != 0 && v.getId() == id) return v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        throw new IllegalArgumentException("no shown view " + idName + " on " + current.getClass().getSimpleName());
    }

    /** Clicks the shown view with the given id name (see {@link #shown}). */
    public Activity tapShown(String idName) {
        // Settles afterwards, so a screen that the click starts is followed just as with tap.
        shown(idName).performClick();
        return settle();
    }

    /** After the current screen recreated itself (Activity.recreate): follows the new instance and settles. */
    public Activity followRecreated() {
        // Takes the last RESUMED activity in the registry's order; if none is resumed, current
        // stays as it was. The new instance is not entered in callers, so returnToCaller from it
        // finds no entry.
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            current = a;
        }
        return settle();
    }

    /** Clicks the view with the given id name on the latest dialog (bottom sheet) shown. */
    public Activity tapDialog(String idName) {
        Dialog d = latestShowingDialog();
        // Unlike dialogView, the id is resolved in the current activity's resources.
        int id = current.getResources().getIdentifier(idName, "id", current.getPackageName());
        View v = d == null || !d.isShowing() || id == 0 ? null : d.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on a showing dialog");
        v.performClick();
        return settle();
    }

    /** Clicks the view with the given id in the newest dialog still showing that has it (a closed loading dialog may be newer). */
    public Activity tapShowingDialog(String idName) {
        showingDialogView(idName).performClick();
        return settle();
    }

    /** The view with the given id in the newest dialog still showing that has it. */
    public static View showingDialogView(String idName) {
        // Unlike latestShowingDialog, a showing dialog that lacks the id is passed over, and the
        // search goes on to older dialogs.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        Context app = RuntimeEnvironment.getApplication();
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        // The id != 0 test sends an unknown name straight to the exception.
        for (int i = shown.size() - 1; i >= 0 && id != 0; i--) {
            View v = shown.get(i).isShowing() ? shown.get(i).getWindow().getDecorView().findViewById(id) : null;
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + idName + " on a showing dialog");
    }

    /** The view tree of the latest dialog still showing, with ids and texts ("" if none). */
    public String dialogScreen() {
        Dialog d = latestShowingDialog();
        if (d == null || !d.isShowing()) return "";
        // The first line names the dialog class; the tree follows, indented two spaces per level
        // and starting at one level deep.
        StringBuilder sb = new StringBuilder(d.getClass().getName()).append('\n');
        dump(d.getWindow().getDecorView(), 1, sb);
        return sb.toString();
    }

    /** The view tree of the current screen, with ids and texts. */
    public String screen() {
        // Same format as dialogScreen, headed by the activity's class name.
        StringBuilder sb = new StringBuilder(current.getClass().getName()).append('\n');
        dump(current.getWindow().getDecorView(), 1, sb);
        return sb.toString();
    }

    /** Picks the item at the given position of the list with the given id name in the dialog shown last. */
    public Activity pickInDialog(String listIdName, int position) {
        android.app.Dialog d = latestShowingDialog();
        // Like tapDialog, the id is resolved in the current activity's resources.
        int id = current.getResources().getIdentifier(listIdName, "id", current.getPackageName());
        android.widget.AdapterView<?> list = d == null || id == 0 ? null : d.getWindow().getDecorView().findViewById(id);
        if (list == null) throw new IllegalArgumentException("no list " + listIdName + " in the last dialog on " + current.getClass().getSimpleName());
        // getChildAt counts laid-out rows from the first visible one, so position picks the right
        // row view only while the list begins at its first item.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return settle();
    }

    /** The view tree of the dialog shown last (e.g. a message sheet), with ids and texts; "" if none is showing. */
    public String dialog() {
        android.app.Dialog d = latestShowingDialog();
        StringBuilder sb = new StringBuilder();
        // Unlike dialogScreen, no class-name header line is written.
        if (d != null && d.isShowing()) dump(d.getWindow().getDecorView(), 1, sb);
        return sb.toString();
    }

    /**
     * Writes one line per visible view: indentation, simple class name, the #id name when it can
     * be resolved, and the quoted text of a non-empty TextView. It then recurses into the children
     * one level deeper.
     */
    private void dump(View v, int depth, StringBuilder sb) {
        // An invisible or gone view is left out together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // ids made at run time have no name
            }
        }
        // Buttons are TextViews too, so their labels appear, and an EditText shows its current
        // text.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(" \"").append(((TextView) v).getText()).append('"');
        sb.append('\n');
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
        }
    }

    /** The host draws no frames of its own, so a page's slide would stay at its start: the picture shows where it ends. */
    private static void endAnimations(View v) {
        v.clearAnimation();
        if (v instanceof ViewGroup) {
            ((ViewGroup) v).clearDisappearingChildren();
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) endAnimations(((ViewGroup) v).getChildAt(i));
        }
    }

    /** Saves a PNG of the current screen (needs @GraphicsMode(NATIVE)). */
    public File screenshot(String name) throws Exception {
        View root = current.getWindow().getDecorView();
        // At least 1x1, because createBitmap rejects a zero size, as for a view that was never
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        endAnimations(root);
        // likewise a drawable's change of state, such as a box's tick (a ViewGroup passes this on to its whole tree)
        root.jumpDrawablesToCurrentState();
        root.draw(new Canvas(bitmap));
        // The path is relative to the process's working directory, and a file with the same name
        // is overwritten.
        File file = new File("target/screenshots/" + name + ".png");
        // The result of mkdirs is ignored; if the folder cannot be made, FileOutputStream throws
        // instead.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
