/*
 * Helpers the app's tests share: a single SteelServer per JVM, looper stepping that waits for
 * background replies, and steps that bring the app to a state a test needs. launchApp and logIn
 * drive the real activities in order. First the welcome start-up stores the device and constant
 * token, then the user is registered on the server and logged in through LoginActivity. setApi
 * swaps one of NetWork's static API fields by reflection, and click pairs a tap with a looper
 * idle.
 */
package bravidor.cn.steelhomeindex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.SteelServer;

/** Shared by the app's tests: the server stand-in on the port of steelhome.baseUrl, and looper idling. */
public final class AppTestSupport {
    /**
     * Started lazily by server and kept for the rest of the JVM; only that synchronized method
     * writes it.
     */
    private static SteelServer server;

    private AppTestSupport() {
    }

    /** Starts the server once per JVM on the port surefire's steelhome.baseUrl names; gives the device an id. */
    public static synchronized SteelServer server() throws IOException {
        if (server == null) {
            // Only the port of steelhome.baseUrl is passed to SteelServer.start; the host and path
            // of that URL are not used here.
            server = SteelServer.start(URI.create(System.getProperty("steelhome.baseUrl")).getPort());
        }
        Application app = RuntimeEnvironment.getApplication();
        // Set on every call, not just the first, so each test that calls server gets the device id
        // test-device-1 in its own application.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-1");
        return server;
    }

    /** Steps the main looper until the condition holds, letting background requests finish. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper is idled before each check, so results that background work posted to the
            // main thread count.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last round
            // still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in 10 s");
            }
            // The short sleep gives background threads time to finish their requests between
            // idles.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a second, so that replies still in flight arrive and what they post runs. */
    public static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Registers a user on the server the way the register screen does, outside the app. */
    public static void register(String phone, String password, String trueName) throws IOException {
        String url = server().baseUrl() + "index.php?mod=appinit&action=Register&SignCS=test-device-1&UserName=" + phone
                + "&MobileNumber=" + phone + "&PassWord=" + URLEncoder.encode(password, "UTF-8")
                + "&TrueName=" + URLEncoder.encode(trueName, "UTF-8");
        // Reading the reply body makes the request complete before returning; its content is not
        // inspected.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A later launch (privacy agreed): WelcomeActivity stores the device and the constant token as the app does;
     *  the started-activity record it leaves (MainActivity) is cleared. */
    public static void launchApp() throws Exception {
        server();
        Application app = RuntimeEnvironment.getApplication();
        // The agreement flag makes WelcomeActivity skip the privacy dialog.
        app.getSharedPreferences("share", 0).edit().putBoolean("is_yinsi", true).commit();
        org.robolectric.Robolectric.buildActivity(bravidor.cn.steelhomeindex.Activity.WelcomeActivity.class).setup();
        // Waits for the constant token, which arrives through a background request.
        idleUntil(() -> bravidor.cn.steelhomeindex.tools.SharedPreferencesTools.newInstance(app, "device").getInfo("constToken") != null);
        // Each getNextStartedActivity call removes one record, so the empty loop drains them all.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // ButterKnife's click debouncer is static and re-enables itself in a posted runnable that a
        // previous test's looper reset may have dropped.
        java.lang.reflect.Field debounce = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }

    /** Launches the app, registers the phone, sets its membership on the server and logs in on LoginActivity as a user does. */
    public static void logIn(String phone, String password, boolean member) throws Exception {
        launchApp();
        register(phone, password, "测试");
        // Set before the login screen is built, so the login that follows happens with the
        // membership already in place.
        server().setMember(phone, member);
        MyApplication.userGuid = null;
        bravidor.cn.steelhomeindex.Activity.LoginActivity a =
                org.robolectric.Robolectric.buildActivity(bravidor.cn.steelhomeindex.Activity.LoginActivity.class).setup().get();
        ((android.widget.EditText) a.findViewById(R.id.phone)).setText(phone);
        ((android.widget.EditText) a.findViewById(R.id.psw)).setText(password);
        ((android.widget.CheckBox) a.findViewById(R.id.privacy_policy)).setChecked(true);
        a.findViewById(R.id.login).performClick();
        // LoginActivity finishing marks the end of the login.
        idleUntil(a::isFinishing);
    }

    /** Points one of NetWork's cached APIs (its field's name) at baseUrl; null gives the app's own back. */
    public static void setApi(String field, String baseUrl) throws Exception {
        java.lang.reflect.Field api = bravidor.cn.steelhomeindex.network.NetWork.class.getDeclaredField(field);
        api.setAccessible(true);
        // Builds a Retrofit client with the Gson converter and RxJava adapter and creates the
        // field's own interface type. Retrofit requires baseUrl to end with a slash.
        api.set(null, baseUrl == null ? null : new retrofit2.Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava.RxJavaCallAdapterFactory.create()).build().create(api.getType()));
    }

    /** Taps a view, then lets the main looper run what the tap posted (ButterKnife re-enables clicks so). */
    public static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
