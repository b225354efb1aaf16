/*
 * Robolectric tests of WalletLauncher.openByFlags and AccountManager. Each flag value selects a
 * page, and the intent that the host activity or the application started is read back from
 * Robolectric's shadow. The login and bind callbacks append their outcomes to one list, so list
 * indices follow the call order. PluginFlags holds static state that the tests set and must reset.
 */
package app.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.nfc.BusCardWelcomeActivity;
import com.baidu.paysdk.ui.SecurityCenterActivity;
import com.baidu.wallet.core.plugins.pluginmanager.WalletPluginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.flags.PluginFlags;
import app.login.LoginCallback;
import app.plugin.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class WalletLauncherTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /** Security centre and bus card pages start without FLAG_ACTIVITY_NEW_TASK, so an activity calls. */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Returns the intent this call started, or null if none; reading the intent consumes it, so
     * one call's result never carries over into the next check.
     */
    private Intent opened(long flags) {
        WalletLauncher.getInstance().openByFlags(host, flags, "");
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void openByFlagsOpensTheFlaggedPage() {
        // Flag 1 opens the plugin activity for the fast-pay package with load flag 2.
        Intent fastPay = opened(1);
        assertEquals(WalletPluginActivity.class.getName(), fastPay.getComponent().getClassName());
        assertEquals("com.baidu.fastpay", fastPay.getStringExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME"));
        assertEquals(2, fastPay.getIntExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", -1));
        assertEquals(SecurityCenterActivity.class.getName(), opened(8).getComponent().getClassName());
        // Flag 16 is passed on as the SERVICE_FLAGS extra, and opening it sets
        // PluginFlags.launching.
        assertEquals(16L, opened(16).getLongExtra("com.baidu.paysdk.core.plugins.SERVICE_FLAGS", 0));
        assertTrue(PluginFlags.launching);
        assertEquals(BusCardWelcomeActivity.class.getName(), opened(1024).getComponent().getClassName());
        // Pages behind the login gate wait for a token that is refused; combined flags open nothing.
        assertNull(opened(2));
        assertNull(opened(256));
        // The value 3 is flags 1 and 2 together.
        assertNull(opened(3));
    }

    @Test
    public void accountManagerLoginAndBindFail() {
        final List<String> outcomes = new ArrayList<>();
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onSuccess(int loginType, String token) {
                outcomes.add("ok " + loginType + " " + token);
            }

            @Override
            public void onFail(int code, String msg) {
                outcomes.add("fail " + code);
            }
        };
        AccountManager accounts = AccountManager.getInstance();
        // The failure arrives before loginWithUi returns, since the result is read on the next
        // line.
        accounts.loginWithUi(application, "entry", callback, null);
        assertEquals("fail 2", outcomes.get(0));

        // bindAccount takes an untyped map; the user type and token value go under these keys.
        Map params = new HashMap();
        params.put("userType", "1");
        params.put("tokenValue", "bduss-1");
        accounts.bindAccount(application, params, callback);
        assertEquals("fail -1", outcomes.get(1));

        // An entrance report opens the flagged page.
        accounts.reportEvent(application, 4096, "");
        // The page for flag 4096 is started from the application context, so the application's
        // shadow holds the intent.
        assertEquals("com.baidu.traffic",
                shadowOf(application).getNextStartedActivity().getStringExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME"));

        assertFalse(accounts.isSimplified());
        PluginFlags.simplifyFlag = "simplify";
        assertTrue(accounts.isSimplified());
        // Resets the static flag so later tests see the default null.
        PluginFlags.simplifyFlag = null;
    }
}
