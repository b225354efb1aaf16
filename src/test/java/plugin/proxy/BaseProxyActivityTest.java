/*
 * Robolectric tests that launch a BaseWalletProxyActivity host whose intent names CountingProxy,
 * so the host builds that class as its proxy, and then check two things: that the proxy and a
 * ProxyActivityHolder forward context calls to the host, and how dialogs picked by numeric id
 * behave. Each dialog is opened through the host's showDialog, fetched as ShadowDialog's latest
 * dialog and driven by clicking its button views. The proxy's cancel and dismiss hooks are counted
 * to show which dialog events reach the proxy and which stay in the host.
 */
package plugin.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.wallet.base.widget.g_2;
import com.baidu.wallet.base.widget.j_2;
import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;
import com.baidu.wallet.core.plugins.pluginproxy.WalletProxyIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseProxyActivityTest {

    /** A plugin-side proxy that counts its hooks. */
    public static class CountingProxy extends BaseProxyActivity {
        /**
         * Read only by noNetworkConfirmAndLoadingDialogs, on the proxy of the host that test has
         * just built.
         */
        int cancelled;
        int dismissed;

        @Override
        protected void onDialogCancelled() {
            cancelled++;
        }

        @Override
        protected void onDialogDismissed() {
            dismissed++;
        }
    }

    private static BaseWalletProxyActivity host() {
        // The extra carries the proxy's class name, not an instance, so the cast in
        // noNetworkConfirmAndLoadingDialogs relies on the host making an object of the named
        // class.
        Intent intent = new Intent().putExtra(BaseWalletProxyActivity.EXTRA_PROXY_CLASS, CountingProxy.class.getName());
        // setup() takes the activity through create, start and resume to visible, so showDialog
        // and started-intent checks work on it.
        return Robolectric.buildActivity(BaseWalletProxyActivity.class, intent).setup().get();
    }

    private static Dialog show(BaseWalletProxyActivity host, int id) {
        host.showDialog(id);
        // getLatestDialog returns the dialog shown most recently, so this must run straight after
        // showDialog; showing a second id replaces what it returns.
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int buttonId) {
        // Clicking the real button view checks the dialog's own click wiring rather than calling a
        // listener directly.
        dialog.findViewById(buttonId).performClick();
    }

    @Test
    public void proxyForwardsContextCallsToTheHost() {
        BaseWalletProxyActivity host = host();
        BaseProxyActivity proxy = host.getProxy();
        ShadowActivity shadow = shadowOf(host);

        // Each start is checked right away because getNextStartedActivity and its relatives take
        // the entry off the shadow's queue; the same page intent is later started again through
        // the holder.
        Intent page = new Intent("wallet.PAGE");
        proxy.startActivity(page);
        assertSame(page, shadow.getNextStartedActivity());
        proxy.startActivityForResult(new Intent("wallet.PICK"), 7);
        assertEquals(7, shadow.getNextStartedActivityForResult().requestCode);
        // The service intent names its component explicitly, and only that class name is compared.
        proxy.startService(new Intent().setComponent(new ComponentName(host, WalletProxyIntentService.class)));
        assertEquals(WalletProxyIntentService.class.getName(), shadow.getNextStartedService().getComponent().getClassName());
        assertSame(host.getApplicationContext(), proxy.getApplicationContext());
        assertEquals(host.getPackageName(), proxy.getPackageName());

        // The holder must get its activity through setActivity before any forwarded call; the test
        // shows it forwards startActivity and getPackageName as the proxy does.
        ProxyActivityHolder holder = new ProxyActivityHolder();
        holder.setActivity(host);
        holder.startActivity(page);
        assertSame(page, shadow.getNextStartedActivity());
        assertEquals(host.getPackageName(), holder.getPackageName());
    }

    @Test
    public void abandonPayDialogButtons() {
        BaseWalletProxyActivity host = host();
        // Id 4 gives a j_2 whose message and negative button text are checked exactly.
        Dialog dialog = show(host, 4);
        assertTrue(dialog instanceof j_2);
        assertEquals("确定要放弃本次支付吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("取消", ((TextView) dialog.findViewById(android.R.id.button2)).getText().toString());

        // button2 is the negative button: it only closes the dialog and leaves the host running.
        click(dialog, android.R.id.button2);
        assertFalse(dialog.isShowing());
        assertFalse(host.isFinishing());

        // Shown again, the same id gives a dialog whose positive button both closes it and
        // finishes the host.
        dialog = show(host, 4);
        click(dialog, android.R.id.button1);
        assertFalse(dialog.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void noNetworkConfirmAndLoadingDialogs() {
        BaseWalletProxyActivity host = host();
        CountingProxy proxy = (CountingProxy) host.getProxy();

        // Id 11: the positive button starts the settings screen for result with request code 0 and
        // closes the dialog, and that close reaches onDialogDismissed once.
        Dialog noNetwork = show(host, 11);
        click(noNetwork, android.R.id.button1);
        ShadowActivity.IntentForResult settings = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("android.settings.SETTINGS", settings.intent.getAction());
        assertEquals(0, settings.requestCode);
        assertFalse(noNetwork.isShowing());
        assertEquals(1, proxy.dismissed);

        // The proxy's message field is set before showing id 12, and that text appears in the
        // dialog.
        proxy.message = "支付成功";
        Dialog confirm = show(host, 12);
        assertEquals("支付成功", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        assertEquals(View.GONE, confirm.findViewById(android.R.id.button2).getVisibility());
        click(confirm, android.R.id.button1);
        assertFalse(confirm.isShowing());
        // Still 1, so closing the id 12 dialog, unlike id 11, does not reach onDialogDismissed.
        assertEquals(1, proxy.dismissed);

        // Id 0 gives a g_2 that cannot be cancelled, so it is closed through dismissDialog;
        // Activity.dismissDialog throws if that id was never shown through showDialog.
        Dialog loading = show(host, 0);
        assertTrue(loading instanceof g_2);
        assertFalse(shadowOf(loading).isCancelable());
        host.dismissDialog(0);
        // Dialog delivers its cancel callback through a message, so the main looper is idled
        // before the count is read; cancelling id -2 reaches onDialogCancelled and leaves the host
        // running.
        show(host, -2).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, proxy.cancelled);
        assertFalse(host.isFinishing());
        // Cancelling id -1 instead finishes the host.
        show(host, -1).cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.isFinishing());
    }
}
