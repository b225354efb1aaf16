/*
 * Covers the pay request beans. BeanFactory maps type codes to bean classes, each with a URL path
 * and an HTTP method, and each bean builds its own NameValue parameters. PayBean sends a request
 * whose answer returns through IBeanResponseCallback. Password fields are checked by running the
 * cipher backwards with the key SafePay.b().d returns for the seed parameter. The last test starts
 * a SteelServer on port 0, registers PluginStandIn, and points the beans at it through the
 * wallet.baseUrl property, which it clears in finally.
 */
package pay.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.android.pay.SafePay;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.pay.KeyPwdRequest;
import beans.BaseBean;
import beans.IBeanResponseCallback;
import net.NameValue;
import response.PayResponse;
import server.PluginStandIn;
import server.SteelServer;

@RunWith(RobolectricTestRunner.class)
public class BeanFactoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A LinkedHashMap keeps the parameter order, so tests can assert the exact order of names.
     */
    private static Map<String, String> params(BaseBean bean) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (Object o : bean.getRequestParams()) {
            map.put(((NameValue) o).getName(), ((NameValue) o).getValue());
        }
        return map;
    }

    /** The password back from mobile_pwd, through the key the seed carries. */
    private static String decrypt(Map<String, String> p) throws Exception {
        // AES in ECB mode with PKCS5 padding, applied to the Base64-decoded mobile_pwd. The UTF-8
        // bytes of the key string form the key.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        String key = SafePay.b().d(p.get("seed"));
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return new String(cipher.doFinal(Base64.getDecoder().decode(p.get("mobile_pwd"))), StandardCharsets.UTF_8);
    }

    @Test
    public void createBeanByTypeCodeWithUrlAndMethod() {
        BeanFactory factory = BeanFactory.getInstance();
        // Each row holds a type code, the expected class, a URL suffix and the expected
        // getHttpMethod value. Code 53253 lies among the mapped codes but maps to no bean, so
        // createBean returns null.
        Object[][] expected = {
                {53249, OpenAccountBean.class, "/_u/o2o/b2c/open", 1},
                {53250, CreateCodeBean.class, "/o2o/0/b2c/0/create_code/0", 0},
                {53251, PayBean.class, "/_u/o2o/b2c/pay", 1},
                {53252, QueryPayCodeBean.class, "/o2o/0/b2c/0/query_trans_by_paycode/0", 0},
                {53255, OtpTokenBean.class, "/_u/otp/createo2otoken/", 1},
        };
        for (Object[] e : expected) {
            BaseBean bean = factory.createBean(context, (Integer) e[0], "test");
            assertEquals(e[1], bean.getClass());
            assertEquals(e[0], bean.getBeanId());
            assertTrue(bean.getUrl(), bean.getUrl().endsWith((String) e[2]));
            assertEquals(e[3], bean.getHttpMethod());
        }
        assertNull(factory.createBean(context, 53253, "test"));
    }

    @Test
    public void beanParamsCarryThePasswordEncryptedUnderTheSeedKey() throws Exception {
        PayBean pay = (PayBean) BeanFactory.getInstance().createBean(context, 53251, "test");
        pay.setParams("sp1", "order1", "code1", "123456");
        Map<String, String> p = params(pay);
        assertEquals(new ArrayList<String>(List.of("sp_no", "order_no", "pay_code", "mobile_pwd", "seed", "key")),
                new ArrayList<String>(p.keySet()));
        assertEquals("order1", p.get("order_no"));
        assertEquals("123456", decrypt(p));

        // QueryPayCodeBean sends exactly one parameter, pay_code.
        QueryPayCodeBean query = new QueryPayCodeBean(context);
        query.setPayCode("code1");
        assertEquals(Map.of("pay_code", "code1"), params(query));
        // No user signed in: the password fields are left out.
        CreateCodeBean create = new CreateCodeBean(context);
        create.setParams("1", "6222", "9");
        assertEquals(List.of("pay_type", "card_no", "current_pay_code"), new ArrayList<String>(params(create).keySet()));
        assertEquals(List.of("1", "6222", "9"), new ArrayList<String>(params(create).values()));

        // Without a cached key_pwd_request: OpenAccountBean sends null, OtpTokenBean an empty list.
        new KeyPwdRequest().storeRequest();
        assertNull(new OpenAccountBean(context).getRequestParams());
        assertTrue(new OtpTokenBean(context).getRequestParams().isEmpty());
        KeyPwdRequest keyPwd = new KeyPwdRequest();
        keyPwd.password = "654321";
        keyPwd.storeRequest();
        Map<String, String> open = params(new OpenAccountBean(context));
        assertEquals("654321", decrypt(open));
        assertEquals(SafePay.b().c(), open.get("key"));
        assertEquals("654321", decrypt(params(new OtpTokenBean(context))));
    }

    /** Sends a pay request for order7 and waits for the callback: the answer, or the failure code. */
    private Object payOrder7() throws Exception {
        PayBean pay = (PayBean) BeanFactory.getInstance().createBean(context, 53251, "test");
        pay.setParams("sp1", "order7", "code1", "123456");
        // Slot 0 holds the request id, slot 1 the success data and slot 2 the failure code. A
        // non-null slot 0 means a callback ran.
        final Object[] heard = new Object[3];
        pay.setResponseCallback(new IBeanResponseCallback() {
            @Override
            public void onSuccess(int requestId, Object data, String tag) {
                heard[0] = requestId;
                heard[1] = data;
            }

            @Override
            public void onFailure(int requestId, int resultId, String errMsg) {
                heard[0] = requestId;
                heard[2] = resultId;
            }
        });
        pay.openPayPage();
        // Polls up to 200 times at 25 ms, about 5 seconds in all, idling the main looper each
        // round so callbacks posted to it can run.
        for (int i = 0; i < 200 && heard[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(53251, heard[0]);
        // Returns the success data when present, otherwise the boxed failure code.
        return heard[1] != null ? heard[1] : heard[2];
    }

    @Test
    public void execBeanDeliversTheServersAnswerToTheCallback() throws Exception {
        SteelServer server = SteelServer.start(0);
        try {
            PluginStandIn.register(server);
            System.setProperty("wallet.baseUrl", server.baseUrl());
            // The billing stand-in answers unpaid: no order comes back.
            assertFalse(((PayResponse) payOrder7()).isValid());
            PluginStandIn.setPaid(true);
            assertEquals("order7", ((PayResponse) payOrder7()).order_no);
        } finally {
            PluginStandIn.setPaid(false);
            System.clearProperty("wallet.baseUrl");
            server.stop();
        }
    }
}
