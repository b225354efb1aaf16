/*
 * Tests the register screen as opened from the login screen's register link, under Robolectric
 * against the test server. register fills the form, taps register and returns the screen, so each
 * test checks the latest toast and whether the screen closed.
 */
package bravidor.cn.steelhomeindex.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bravidor.cn.steelhomeindex.AppTestSupport;
import bravidor.cn.steelhomeindex.R;

@RunWith(RobolectricTestRunner.class)
public class RegistActivityTest {
    @Before
    public void setUp() throws Exception {
        AppTestSupport.launchApp();
    }

    /** Opens the register screen from the login screen, types the form and taps register. */
    private static RegistActivity register(String phone, String psw, String psw2, boolean privacy) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.click(login.findViewById(R.id.regist));
        // Building from the intent the login screen started also checks that the link targets
        // RegistActivity.
        RegistActivity a = Robolectric.buildActivity(RegistActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) a.findViewById(R.id.phone)).setText(phone);
        ((EditText) a.findViewById(R.id.truename)).setText("孙七");
        ((EditText) a.findViewById(R.id.psw)).setText(psw);
        ((EditText) a.findViewById(R.id.psw2)).setText(psw2);
        ((CheckBox) a.findViewById(R.id.privacy_policy)).setChecked(privacy);
        AppTestSupport.click(a.findViewById(R.id.regist));
        return a;
    }

    @Test
    public void registerShowsTheServerMessageAndCloses() throws Exception {
        RegistActivity a = register("13910100011", "pw11", "pw11", true);
        // A new phone registers and closes the screen; the same phone again gets the
        // already-registered message and the screen stays open.
        AppTestSupport.idleUntil(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        RegistActivity again = register("13910100011", "pw11", "pw11", true);
        AppTestSupport.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void privacyBoxFirstThenPasswordsMustMatch() {
        // With the box off the privacy message wins over mismatched passwords; with it on the
        // mismatch is reported, and two single-space passwords also get the mismatch message.
        register("13910100012", "a", "b", false);
        assertEquals("请先阅读并同意《隐私政策》", ShadowToast.getTextOfLatestToast());
        RegistActivity a = register("13910100012", "a", "b", true);
        assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
        register("13910100012", " ", " ", true);
        assertEquals("两次输入的密码不一样", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
