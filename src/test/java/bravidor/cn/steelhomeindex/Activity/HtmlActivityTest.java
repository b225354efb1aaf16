/*
 * Robolectric tests of HtmlActivity, opened with the intent that the privacy link in
 * WelcomeActivity's dialog starts. They check the title and the URL the WebView loads when online,
 * the bundled asset pages used when no network is active, and the offline prompt. Link taps go
 * through the WebViewClient, and keys go through the view's key listener, which is reached by
 * reflection. setUp starts the test server and clears the static user and device in MyApplication,
 * so each test starts logged out.
 */
package bravidor.cn.steelhomeindex.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import bravidor.cn.steelhomeindex.AppTestSupport;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;

@RunWith(RobolectricTestRunner.class)
public class HtmlActivityTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.server();
        MyApplication.userGuid = null;
        MyApplication.currentDevice = null;
    }

    /** The welcome dialog's link opens the page under the policy title, loading the policy URL; the close image leaves. */
    @Test
    public void policyLinkShowsTitleAndLoadsTheUrl() {
        // Built from the welcome link's own intent, so the title and URL extras match a real
        // launch.
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, policyLinkIntent()).setup().get();
        assertEquals("示例价格APP隐私政策", ((TextView) page.findViewById(R.id.titleName)).getText().toString());
        assertEquals("https://www.priceapp.example/secret/privacy_policy.html", loadedUrl(page));
        // Clicking the logo image finishes the page.
        page.findViewById(R.id.logo).performClick();
        assertTrue(page.isFinishing());
    }

    /** The policy title gets the bundled policy, any other title the bundled not-found page; the no-network prompt shows. */
    @Test
    public void offlineLoadsTheBundledPages() {
        Intent link = policyLinkIntent();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("file:///android_asset/privacy_policy.html", loadedUrl(Robolectric.buildActivity(HtmlActivity.class, link).setup().get()));
        // The same intent with a different title gets the not-found page instead of the policy
        // page.
        link.putExtra("title", "帮助");
        assertEquals("file:///android_asset/404notfound.html", loadedUrl(Robolectric.buildActivity(HtmlActivity.class, link).setup().get()));
        // The offline prompt checked is the one from the activity built last.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络提示信息", shadowOf(prompt).getTitle().toString());
        // The negative button dismisses the prompt; idling runs any work the click posted.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tapped link opens in the page; typing goes to the page, and only the back key leaves it. */
    @Test
    public void linksOpenInThePageAndOnlyBackLeaves() throws Exception {
        HtmlActivity page = Robolectric.buildActivity(HtmlActivity.class, policyLinkIntent()).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // Calling the client directly shows that a tapped link is loaded in this same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://www.priceapp.example/secret/help.html");
        assertEquals("https://www.priceapp.example/secret/help.html", loadedUrl(page));
        // Ordinary key presses return false, so the event goes on to the page and the screen stays
        // open.
        assertFalse(key(web, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertFalse(key(web, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        assertFalse(page.isFinishing());
        // A back key-down finishes the page.
        key(web, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(page.isFinishing());
    }

    /** Hands a key to the page's key listener, as the view does with the key events it receives. */
    private static boolean key(WebView web, int action, int code) throws Exception {
        // The listener sits in View's private mListenerInfo object, under mOnKeyListener; both
        // fields are read by reflection.
        Field info = View.class.getDeclaredField("mListenerInfo");
        info.setAccessible(true);
        Object listeners = info.get(web);
        Field onKey = listeners.getClass().getDeclaredField("mOnKeyListener");
        onKey.setAccessible(true);
        return ((View.OnKeyListener) onKey.get(listeners)).onKey(web, code, new KeyEvent(action, code));
    }

    private static Intent policyLinkIntent() {
        // Setting up WelcomeActivity shows its dialog; clicking the yinsi_tv view starts the
        // policy page, and that intent is captured, not launched.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.yinsi_tv)).performClick();
        return shadowOf(welcome).getNextStartedActivity();
    }

    private static String loadedUrl(HtmlActivity page) {
        // The shadow records the URL that was last passed to loadUrl.
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }
}
