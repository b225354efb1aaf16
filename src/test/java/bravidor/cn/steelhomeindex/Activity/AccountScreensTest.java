/*
 * Robolectric tests of account screens against the test server from AppTestSupport: the
 * verify-then-confirm deregistration flow in DeRegistActivity, and MyAccountInformation showing
 * the stored user. Dialogs come from the modal dialog library and are read through its message and
 * confirm-button ids. The server issues verification codes that the tests read with latestCode and
 * type back in, and AppTestSupport.idleUntil runs the looper until a reply has been handled.
 */
package bravidor.cn.steelhomeindex.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import bravidor.cn.steelhomeindex.AppTestSupport;
import bravidor.cn.steelhomeindex.MyApplication;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.bean.UserResult;
import bravidor.cn.steelhomeindex.tools.SharedPreferencesTools;
import server.SteelServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * These ids belong to the dialog library's resources, not to the app's R.
     */
    private static final int NIFTY_MESSAGE = com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message;
    private static final int NIFTY_CONFIRM = com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2;
    private SteelServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.server();
    }

    /**
     * True only when the latest dialog is still showing with exactly this message; a dismissed
     * dialog or any other text gives false.
     */
    private static boolean dialogSays(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && ((TextView) d.findViewById(NIFTY_MESSAGE)).getText().toString().equals(text);
    }

    @Test
    public void deregisterClearsTheLoginAndOpensHome() throws Exception {
        AppTestSupport.logIn("13910100031", "pw", false);
        DeRegistActivity a = Robolectric.buildActivity(DeRegistActivity.class).setup().get();
        EditText phone = a.findViewById(R.id.deregist_phone);
        assertEquals("13910100031", phone.getText().toString());
        // The phone field is filled from the logged-in user and cannot take focus, so the number
        // cannot be edited.
        assertFalse(phone.isFocusable());
        // Requests a code, waits until the server has issued one for this number, then types it
        // in.
        AppTestSupport.click(a.findViewById(R.id.deregist_yzm));
        AppTestSupport.idleUntil(() -> server.latestCode("13910100031") != null);
        ((TextView) a.findViewById(R.id.deregist_et_yzm)).setText(server.latestCode("13910100031"));
        AppTestSupport.click(a.findViewById(R.id.deregist));
        // The first tap only asks for confirmation; nothing is sent until the dialog's confirm
        // button is pressed.
        assertTrue(dialogSays(a.getString(R.string.deregist_sure)));
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(NIFTY_CONFIRM));
        AppTestSupport.idleUntil(() -> dialogSays("注销成功"));
        // Confirming the success dialog finishes the screen and starts MainActivity.
        AppTestSupport.click(ShadowDialog.getLatestDialog().findViewById(NIFTY_CONFIRM));

        assertTrue(a.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Both the static user GUID and the GUID inside the stored user are cleared; the stored
        // user object itself is still read back.
        assertNull(MyApplication.userGuid);
        UserResult stored = (UserResult) SharedPreferencesTools.newInstance(a, "shareCurrent").getInfo("currentUser");
        assertNull(stored.GUID);
    }

    /** A reply that comes after the screen is left shows nothing. */
    @Test
    public void deregisterReplyAfterLeavingIsDropped() throws Exception {
        AppTestSupport.logIn("13910100034", "pw", false);
        ActivityController<DeRegistActivity> controller = Robolectric.buildActivity(DeRegistActivity.class).setup();
        DeRegistActivity a = controller.get();
        AppTestSupport.click(a.findViewById(R.id.deregist_yzm));
        AppTestSupport.idleUntil(() -> server.latestCode("13910100034") != null);
        ((TextView) a.findViewById(R.id.deregist_et_yzm)).setText(server.latestCode("13910100034"));
        AppTestSupport.click(a.findViewById(R.id.deregist));
        // The confirm is pressed with performClick, and the activity is destroyed right away, so
        // the request is still pending when the screen goes away.
        ShadowDialog.getLatestDialog().findViewById(NIFTY_CONFIRM).performClick();
        controller.pause().stop().destroy();
        // idleUntil calls setMember again each round until it returns false; settle then runs any
        // work that is still posted before the dialog is checked.
        AppTestSupport.idleUntil(() -> !server.setMember("13910100034", false));
        AppTestSupport.settle();
        assertFalse(dialogSays("注销成功"));
    }

    @Test
    public void deregisterNeedsTheCodeBeforeConfirming() throws Exception {
        AppTestSupport.logIn("13910100032", "pw", false);
        DeRegistActivity a = Robolectric.buildActivity(DeRegistActivity.class).setup().get();
        // With the code field empty, confirming shows a toast and opens no dialog.
        AppTestSupport.click(a.findViewById(R.id.deregist));
        assertEquals("请输入您的验证码", ShadowToast.getTextOfLatestToast());
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d == null || !d.isShowing());
    }

    @Test
    public void accountInformationShowsTheStoredUser() throws Exception {
        AppTestSupport.logIn("13910100033", "pw", true);
        MyAccountInformation a = Robolectric.buildActivity(MyAccountInformation.class).setup().get();
        assertEquals("测试", ((TextView) a.findViewById(R.id.truename)).getText().toString());
        assertEquals("13910100033", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        assertEquals("13910100033", ((TextView) a.findViewById(R.id.zhucenumber)).getText().toString());
        // The expiry shown is today plus one year in ISO yyyy-MM-dd form, so the check follows the
        // date the test runs.
        assertEquals(LocalDate.now().plusYears(1).toString(), ((TextView) a.findViewById(R.id.overduedate)).getText().toString());
    }
}
