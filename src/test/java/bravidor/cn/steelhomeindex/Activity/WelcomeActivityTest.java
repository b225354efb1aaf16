/*
 * Drives WelcomeActivity under Robolectric against the server that AppTestSupport.server starts.
 * The tests cover the privacy dialog, the device id and constant token saved to shared
 * preferences, auto-login and the hand-off to MainActivity. Each test builds the activity, then
 * either answers the dialog or presets the agreement flag. It then steps the main looper with
 * AppTestSupport.idleUntil until the background replies are stored. Expected values come straight
 * from the same server through get, so the assertions compare what the app stored with what the
 * server answers for the same device id.
 */
package bravidor.cn.steelhomeindex.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Permission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import bravidor.cn.steelhomeindex.AppTestSupport;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.BaseResults;
import bravidor.cn.steelhomeindex.bean.Device;
import bravidor.cn.steelhomeindex.bean.UserInfo;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.tools.CommonTools;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    /**
     * The privacy page address the dialog's link must hand to HtmlActivity as its "url" extra.
     */
    private static final String POLICY = "https://www.priceapp.example/secret/privacy_policy.html";

    @Before
    public void setUp() throws Exception {
        // Starts the server on first use and sets the device id the app will read, test-device-1.
        AppTestSupport.server();
        // These fields are static, so they are cleared here to keep one test's login or device
        // from reaching the next.
        MyApplication.userGuid = null;
        MyApplication.currentDevice = null;
    }

    /** The dialog holds until a choice, its link opens the policy; agreeing saves the real id, the token, logs the stored user in and opens home. */
    @Test
    public void firstLaunchAgreeingSavesDeviceAndTokenLogsInAndOpensHome() throws Exception {
        // The user must exist on the server before launch. login registers and logs in directly
        // over HTTP to get the real GUID, and storeUser saves it with the phone, so auto-login has
        // a valid login to send.
        storeUser(login("13900050001", "pw0001", "甲一").GUID, "13900050001");
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Back must not dismiss the dialog; it stays until a button is chosen.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.yinsi_tv)).performClick();
        // Tapping the policy text starts HtmlActivity but leaves the dialog open, since its
        // positive button is still clicked below.
        Intent html = shadowOf(welcome).getNextStartedActivity();
        assertEquals(HtmlActivity.class.getName(), html.getComponent().getClassName());
        assertEquals(POLICY, html.getStringExtra("url"));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Agreeing starts two background requests, the token fetch and the auto-login. The test
        // waits for both results to be stored; trueName is filled only by the login reply.
        AppTestSupport.idleUntil(() -> prefs("device").getInfo("constToken") != null && storedUser().userInfo.getTrueName() != null);
        assertEquals("test-device-1", ((Device) prefs("phoneInfo").getInfo("device")).getImei());
        // Compared with what the server answers for the same device id rather than with a fixed
        // value.
        assertEquals(constToken("test-device-1"), prefs("device").getInfo("constToken"));
        // The stored trueName is kept encoded; decode2String must give back the name registered
        // above.
        assertEquals("甲一", CommonTools.decode2String(storedUser().userInfo.getTrueName()));
        // getNextStartedActivity removes records in order, and the HtmlActivity record was already
        // taken above, so the next one must be MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        assertFalse(dialog.isShowing());
    }

    /** Declining keeps the placeholder id (and still fetches a token and opens home); agreeing later replaces it. */
    @Test
    public void realAndroidIdOnlyAfterAgreeing() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Declining still opens home and still fetches a token, but with the placeholder id in
        // place of the Android id.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTestSupport.idleUntil(() -> prefs("device").getInfo("constToken") != null);
        assertEquals("unauthorized_device", ((Device) prefs("phoneInfo").getInfo("device")).getImei());
        assertEquals(constToken("unauthorized_device"), prefs("device").getInfo("constToken"));
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        // A second launch shows the dialog again, because declining left no agreement stored.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A single idle is enough for the saved device to change; no network reply is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("test-device-1", ((Device) prefs("phoneInfo").getInfo("device")).getImei());
    }

    /** A later launch shows no dialog; the logo fades in for 1.5 s, home opens when the fade ends, with the same start-up. */
    @Test
    public void laterLaunchFadesInThenOpensHome() throws Exception {
        // With is_yinsi already true in the "share" preferences, the activity skips the dialog;
        // this is how a later launch is set up.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit().putBoolean("is_yinsi", true).commit();
        ActivityController<WelcomeActivity> launch = Robolectric.buildActivity(WelcomeActivity.class).create().start().resume();
        WelcomeActivity welcome = launch.get();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Up to resume nothing has been started, because home waits for the fade.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        // The assertions below expect visible() to carry the fade to its end, with at least 1500
        // ms of uptime between the animation's start and now.
        launch.visible();
        Animation fade = welcome.findViewById(R.id.welcome_image_view).getAnimation();
        assertTrue(fade instanceof AlphaAnimation && fade.hasEnded());
        assertTrue(SystemClock.uptimeMillis() - fade.getStartTime() >= 1500);
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // The token request still runs on this path, and the device stored is the real id, as on a
        // first launch with agreement.
        AppTestSupport.idleUntil(() -> prefs("device").getInfo("constToken") != null);
        assertEquals("test-device-1", ((Device) prefs("phoneInfo").getInfo("device")).getImei());
    }

    /** Auto-login rule: a login the server no longer knows clears the stored user and tells why. */
    @Test
    public void failedAutoLoginClearsTheStoredUser() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit().putBoolean("is_yinsi", true).commit();
        // A GUID the server never issued stands for a login that is no longer valid.
        storeUser("stale-guid", "13900050002");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        AppTestSupport.idleUntil(() -> storedUser() == null);
        assertNull(MyApplication.userGuid);
        // The toast joins the app's fixed prefix with the server's message in brackets.
        assertEquals("自动登录失败,请自助登录[登录已失效，请重新登录]", ShadowToast.getTextOfLatestToast());
    }

    /** On the home screen a back only warns, another within 2 s exits the process (one later than 2 s warns again). */
    @Test
    public void backTwiceWithinTwoSecondsExits() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Home is built from the intent WelcomeActivity left, so it starts as the app would start
        // it.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        int toasts = ShadowToast.shownToastCount();
        // A result of -1 means no System.exit happened; the first back only shows a toast.
        assertEquals(-1, exitStatusOf(() -> pressBack(home)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // Real time must pass the 2 s window (2100 ms > 2000 ms), so the next back counts as a
        // first press again.
        Thread.sleep(2100);
        assertEquals(-1, exitStatusOf(() -> pressBack(home)));
        // Two warning toasts, one for each back that did not exit.
        assertEquals(toasts + 2, ShadowToast.shownToastCount());
        // The third press comes right after the second, falls inside the window and exits with
        // status 0.
        assertEquals(0, exitStatusOf(() -> pressBack(home)));
    }

    private static void pressBack(MainActivity home) {
        // Only a down event is sent; the test expects the activity's back handling to act on it
        // alone.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** Runs the action with System.exit turned into an exception; answers the exit status, or -1 when it did not exit. */
    private static int exitStatusOf(Runnable action) {
        final int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // Both permission checks are overridden empty so everything else the action does is
        // allowed; only checkExit is intercepted.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing keeps System.exit from ending the JVM and unwinds the action back into
                // exitStatusOf.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // The exception caught must be the one checkExit threw, matched by its message.
            assertEquals("exit " + status[0], e.getMessage());
        } finally {
            // Restored in finally, so later code runs without the exit trap even if the action
            // throws.
            System.setSecurityManager(previous);
        }
        return status[0];
    }

    private static SharedPreferencesTools prefs(String name) {
        return SharedPreferencesTools.newInstance(RuntimeEnvironment.getApplication(), name);
    }

    private static UserResult storedUser() {
        // The app keeps the logged-in user in the "shareCurrent" preferences under "currentUser";
        // null means no stored user.
        return (UserResult) prefs("shareCurrent").getInfo("currentUser");
    }

    /** A user as the login screen leaves it: the GUID and the phone auto-login sends. */
    private static void storeUser(String guid, String phone) {
        UserResult user = new UserResult();
        user.GUID = guid;
        user.userInfo = new UserInfo();
        user.userInfo.setMobileNumber(phone);
        prefs("shareCurrent").saveInfo(user, "currentUser");
    }

    private static UserResult login(String phone, String password, String trueName) throws IOException {
        AppTestSupport.register(phone, password, trueName);
        // Logs in directly over HTTP with the test device id, returning the GUID the server
        // issued.
        return get("index.php?mod=appinit&action=Login&LoginType=1&SignCS=test-device-1&UserName=" + phone + "&PassWord=" + password, UserResult.class);
    }

    private static String constToken(String signCS) throws IOException {
        // The Token field of the server's GetConstToken reply for this SignCS, which is the value
        // the app should have stored.
        return get("index.php?mod=system&action=GetConstToken&SignCS=" + signCS, BaseResults.class).Token;
    }

    private static <T> T get(String path, Class<T> type) throws IOException {
        try (InputStream in = new URL(AppTestSupport.server().baseUrl() + path).openStream()) {
            // Reads the whole body as UTF-8 and maps it with Gson onto the given type.
            return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), type);
        }
    }
}
