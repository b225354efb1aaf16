/*
 * Drives the login screen under Robolectric against the server from AppTestSupport, and shares two
 * static helpers that VerificationCodeTest reuses. login fills the phone and password fields and
 * both boxes, then taps login; outcomes are read from the result code, the shareCurrent
 * preferences, toasts, and the latest Nifty dialog's message. bindElsewhere logs the account in
 * over plain HTTP with another SignCS, so the next in-app login meets the bound-elsewhere case.
 */
package bravidor.cn.steelhomeindex.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bravidor.cn.steelhomeindex.AppTestSupport;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Ids from the Nifty dialog library for the message text and the confirm button of the app's
     * error dialogs.
     */
    private static final int NIFTY_MESSAGE = com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message;
    private static final int NIFTY_CONFIRM = com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.launchApp();
        // Cleared after launch; only firstRunChecksVersionAndStoresTheFlag sets it true again to
        // follow it.
        MyApplication.enabled = false;
    }

    /**
     * The click returns before any reply, so callers wait on the activity, a toast or a dialog for
     * the outcome.
     */
    static LoginActivity login(String phone, String psw, boolean remember, boolean privacy) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.psw)).setText(psw);
        ((CheckBox) a.findViewById(R.id.remember)).setChecked(remember);
        ((CheckBox) a.findViewById(R.id.privacy_policy)).setChecked(privacy);
        AppTestSupport.click(a.findViewById(R.id.login));
        return a;
    }

    /** Logs the account in from another device, which binds it there. */
    static void bindElsewhere(String phone, String psw) throws Exception {
        // Phone and password go unencoded into the query, so they must be URL-safe, as the digit
        // phones and ASCII passwords here are; reading the whole body ensures the request
        // completed.
        try (InputStream in = new URL(AppTestSupport.server().baseUrl() + "index.php?mod=appinit&action=Login&LoginType=1"
                + "&UserName=" + phone + "&PassWord=" + psw + "&SignCS=other-device").openStream()) {
            in.readAllBytes();
        }
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Empty while no dialog exists or the latest one is closed, so waits built on it hold off
        // until the app's dialog shows.
        return d == null || !d.isShowing() ? "" : ((TextView) d.findViewById(NIFTY_MESSAGE)).getText().toString();
    }

    @Test
    public void loginClosesWithResultOneAndRemembersTheAccount() throws Exception {
        AppTestSupport.register("13910100001", "pw-login", "张三");
        LoginActivity a = login("13910100001", "pw-login", true, true);
        AppTestSupport.idleUntil(a::isFinishing);
        assertEquals(1, shadowOf(a).getResultCode());
        UserResult stored = (UserResult) SharedPreferencesTools.newInstance(a, "shareCurrent").getInfo("currentUser");
        assertNotNull(MyApplication.userGuid);
        assertEquals(MyApplication.userGuid, stored.GUID);
        assertEquals("13910100001", stored.userInfo.getMobileNumber());

        // A later screen must come up with the remembered phone and password filled in and the box
        // ticked.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("13910100001", ((EditText) again.findViewById(R.id.phone)).getText().toString());
        assertEquals("pw-login", ((EditText) again.findViewById(R.id.psw)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.remember)).isChecked());
    }

    @Test
    public void validationReportsPhoneThenPasswordThenPrivacy() {
        // An empty form fails on the phone first; then a missing password; then the privacy box,
        // which keeps the screen open.
        AppTestSupport.click(Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.login));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        login("13910100002", "", false, false);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        LoginActivity a = login("13910100002", "x", false, false);
        assertEquals("请先阅读并同意《隐私政策》", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void wrongPasswordOrUnknownPhoneOffersForgotPasswordHint() throws Exception {
        AppTestSupport.register("13910100003", "right", "李四");
        LoginActivity a = login("13910100003", "wrong", false, true);
        // A wrong password gives error 1021; confirm only closes the dialog, starting nothing.
        AppTestSupport.idleUntil(() -> dialogMessage().contains("[错误代码:1021]！\n如果您忘记密码"));
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(NIFTY_CONFIRM));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());

        // An unknown phone gets the same hint and sets no user GUID.
        login("13910100099", "any", false, true);
        AppTestSupport.idleUntil(() -> dialogMessage().contains("请点击【忘记密码】按钮"));
        assertNull(MyApplication.userGuid);
    }

    @Test
    public void accountBoundElsewhereOffersTheUnbindScreen() throws Exception {
        AppTestSupport.register("13910100004", "pw", "王五");
        // Binding from another device first makes this login fail with error 1004; confirming
        // opens HelPunBundLingActivity while login stays open.
        bindElsewhere("13910100004", "pw");
        LoginActivity a = login("13910100004", "pw", false, true);
        AppTestSupport.idleUntil(() -> dialogMessage().contains("[错误代码:1004]，点击确认去解绑。"));
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(NIFTY_CONFIRM));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HelPunBundLingActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(a.isFinishing());
    }

    @Test
    public void firstRunChecksVersionAndStoresTheFlag() throws Exception {
        // The first start stores isFirstRun false and leaves enabled true; the second, with the
        // flag present, ends with enabled false.
        MyApplication.enabled = true;
        SharedPreferences share = RuntimeEnvironment.getApplication().getSharedPreferences("share", 0);
        Robolectric.buildActivity(LoginActivity.class).setup();
        AppTestSupport.idleUntil(() -> share.contains("isFirstRun"));
        assertFalse(share.getBoolean("isFirstRun", true));
        assertTrue(MyApplication.enabled);
        Robolectric.buildActivity(LoginActivity.class).setup();
        AppTestSupport.idleUntil(() -> !MyApplication.enabled);
    }
}
