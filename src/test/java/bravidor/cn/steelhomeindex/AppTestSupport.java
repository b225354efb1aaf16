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
    private static SteelServer server;

    private AppTestSupport() {
    }

    /** Starts the server once per JVM on the port surefire's steelhome.baseUrl names; gives the device an id. */
    public static synchronized SteelServer server() throws IOException {
        if (server == null) {
            server = SteelServer.start(URI.create(System.getProperty("steelhome.baseUrl")).getPort());
        }
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-1");
        return server;
    }

    /** Steps the main looper until the condition holds, letting background requests finish. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Registers a user on the server the way the register screen does, outside the app. */
    public static void register(String phone, String password, String trueName) throws IOException {
        String url = server().baseUrl() + "index.php?mod=appinit&action=Register&SignCS=test-device-1&UserName=" + phone
                + "&MobileNumber=" + phone + "&PassWord=" + URLEncoder.encode(password, "UTF-8")
                + "&TrueName=" + URLEncoder.encode(trueName, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
