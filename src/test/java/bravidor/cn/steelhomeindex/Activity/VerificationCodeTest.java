/*
 * Covers the screens that send SMS codes: ForgotPasswordActivity, opened from the login screen's
 * link, and HelPunBundLingActivity for unbinding. The server keeps the latest code sent to each
 * phone, which the tests read back and type into the form. Success is then confirmed by logging in
 * through LoginActivityTest.login and expecting result 1. Other tests check the order of field
 * validation and the parameters ParamFactory builds for a reset.
 */
package bravidor.cn.steelhomeindex.Activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import bravidor.cn.steelhomeindex.AppTestSupport;
import bravidor.cn.steelhomeindex.Factory.ParamFactory;
import bravidor.cn.steelhomeindex.R;
import bravidor.cn.steelhomeindex.tools.EncryptionUtil;
import server.SteelServer;

@RunWith(RobolectricTestRunner.class)
public class VerificationCodeTest {
    private SteelServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.launchApp();
        server = AppTestSupport.server();
    }

    /** The forgot-password screen as the login screen's link opens it. */
    private static ForgotPasswordActivity forgotScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppTestSupport.click(login.findViewById(R.id.forgot_password));
        // Built from the intent the login screen starts, so the link is checked as well.
        return Robolectric.buildActivity(ForgotPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void codeIsSentAndTheButtonCountsDownSixtySeconds() throws Exception {
        ForgotPasswordActivity a = forgotScreen();
        Button button = a.findViewById(R.id.btn_huoquyzm);
        type(a, R.id.number, "13910100021");
        AppTestSupport.click(button);
        // After a successful send the button is disabled with a seconds countdown; at 59 simulated
        // seconds it is still disabled, and at 60 it is enabled again with the re-fetch label.
        AppTestSupport.idleUntil(() -> !button.isEnabled());
        assertNotNull(server.latestCode("13910100021"));
        assertTrue(button.getText().toString().matches("\\d+s后重新获取"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button.isEnabled());
        assertEquals("重新获取", button.getText().toString());
    }

    @Test
    public void codeRequestChecksThePhoneFormat() {
        ForgotPasswordActivity a = forgotScreen();
        AppTestSupport.click(a.findViewById(R.id.btn_huoquyzm));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        // Ten digits starting with 2 fail the format check, and the button stays enabled because
        // no code was sent.
        type(a, R.id.number, "2391010002");
        AppTestSupport.click(a.findViewById(R.id.btn_huoquyzm));
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.btn_huoquyzm).isEnabled());
    }

    @Test
    public void resetPasswordClosesAndTheNewPasswordLogsIn() throws Exception {
        AppTestSupport.register("13910100022", "old", "周八");
        ForgotPasswordActivity a = forgotScreen();
        type(a, R.id.number, "13910100022");
        AppTestSupport.click(a.findViewById(R.id.btn_huoquyzm));
        AppTestSupport.idleUntil(() -> server.latestCode("13910100022") != null);
        // The code is read from the server after it was sent; the new password typed twice with it
        // resets the account.
        type(a, R.id.psw, "new22");
        type(a, R.id.psw2, "new22");
        type(a, R.id.et_yzm, server.latestCode("13910100022"));
        AppTestSupport.click(a.findViewById(R.id.btn_forgotpassword));
        AppTestSupport.idleUntil(a::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        LoginActivity login = LoginActivityTest.login("13910100022", "new22", false, true);
        AppTestSupport.idleUntil(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
    }

    @Test
    public void resetRequestSendsTheTypedUserNameAndTheMd5Password() {
        // UserName takes the fourth argument and newPassword the md5 of the third; the second
        // argument is not checked.
        Map<String, Object> p = ParamFactory.createFratory().creatUpDatePassword("13910100026", "123456", "new26", "周八");
        assertEquals("周八", p.get("UserName"));
        assertEquals(EncryptionUtil.md5("new26"), p.get("newPassword"));
    }

    @Test
    public void resetChecksFieldsInOrder() {
        ForgotPasswordActivity a = forgotScreen();
        int[] ids = {R.id.number, R.id.psw, R.id.psw2, R.id.et_yzm};
        String[] values = {"13910100023", "p1", "p2", "123456"};
        String[] toasts = {"请输入手机号码", "请输入新的密码", "请再次输入新的密码", "请输入验证码", "两次输入的密码不一致，请再次确认"};
        // Each press follows one more filled field in ids order, so the prompts go number, new
        // password, repeat, code; with all four filled and different passwords the last toast
        // reports the mismatch, which is why toasts has one more entry than ids.
        for (int i = 0; i < toasts.length; i++) {
            AppTestSupport.click(a.findViewById(R.id.btn_forgotpassword));
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < ids.length) type(a, ids[i], values[i]);
        }
        assertFalse(a.isFinishing());
    }

    @Test
    public void unbindSendsTheMd5PasswordAndCloses() throws Exception {
        AppTestSupport.register("13910100024", "pw24", "吴九");
        // Binding from another device first gives the unbind something to undo; afterwards a
        // normal login succeeds with result 1.
        LoginActivityTest.bindElsewhere("13910100024", "pw24");
        HelPunBundLingActivity a = Robolectric.buildActivity(HelPunBundLingActivity.class).setup().get();
        type(a, R.id.number, "13910100024");
        type(a, R.id.psw, "pw24");
        // On this screen the code request needs the password as well as the number.
        AppTestSupport.click(a.findViewById(R.id.btn_huoquyzm));
        AppTestSupport.idleUntil(() -> server.latestCode("13910100024") != null);
        type(a, R.id.et_yzm, server.latestCode("13910100024"));
        AppTestSupport.click(a.findViewById(R.id.btn_jiebang));
        AppTestSupport.idleUntil(a::isFinishing);
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());

        LoginActivity login = LoginActivityTest.login("13910100024", "pw24", false, true);
        AppTestSupport.idleUntil(login::isFinishing);
        assertEquals(1, shadowOf(login).getResultCode());
    }

    @Test
    public void unbindChecksNumberPasswordCodeInOrder() {
        HelPunBundLingActivity a = Robolectric.buildActivity(HelPunBundLingActivity.class).setup().get();
        AppTestSupport.click(a.findViewById(R.id.btn_jiebang));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.number, "13910100025");
        AppTestSupport.click(a.findViewById(R.id.btn_jiebang));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The code button also asks for the password first, so no code is sent without one.
        AppTestSupport.click(a.findViewById(R.id.btn_huoquyzm));
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(a, R.id.psw, "x");
        AppTestSupport.click(a.findViewById(R.id.btn_jiebang));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }
}
