/*
 * Exercises NetWorkTools.NetException, which turns a request failure into feedback for the user. A
 * timeout gives a snackbar on the given view, or a toast when the view is null. Other errors raise
 * an alert prompt only when the ConnectivityManager reports no active network. setUp nulls the
 * static builder, which outlives a single test, and creates a fresh activity to host views and
 * dialogs.
 */
package bravidor.cn.steelhomeindex.tools;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bravidor.cn.steelhomeindex.R;

@RunWith(RobolectricTestRunner.class)
public class NetWorkToolsTest {
    private Activity screen;

    @Before
    public void setUp() {
        // builder is static, so a value left by an earlier test would carry into this one; each
        // test starts with none.
        NetWorkTools.builder = null;
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** A timeout shows the snackbar on the screen's view, or a toast without one, and no prompt. */
    @Test
    public void timeoutShowsTheSnackbarOrAToast() {
        View decor = screen.getWindow().getDecorView();
        NetWorkTools.NetException(screen, new SocketTimeoutException(), decor);
        assertEquals("网络连接超时，请稍后重试", ((TextView) decor.findViewById(R.id.snackbar_text)).getText().toString());
        NetWorkTools.NetException(screen, new SocketTimeoutException(), null);
        assertEquals("网络连接超时，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    /** Other errors prompt only offline, one prompt at a time; cancel lets a later failure prompt again, settings opens Wi-Fi settings. */
    @Test
    public void offlineErrorsPromptWithSettingsAndCancel() {
        NetWorkTools.NetException(screen, new ConnectException(), null);
        // Robolectric reports an active network by default, so a ConnectException alone shows no
        // prompt.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NetWorkTools.NetException(screen, new ConnectException(), null);
        // A second failure while the prompt is open adds no dialog, so the shown count stays at 1.
        NetWorkTools.NetException(screen, new IOException(), null);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("网络不可用，如果继续，请先设置网络！", shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs the queued dismissal before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prompt.isShowing());

        NetWorkTools.NetException(screen, new IOException(), null);
        // After cancel, a new failure shows a second prompt. Its positive button starts an
        // activity with the Wi-Fi settings action.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
