/*
 * Request bean for account opening; its password comes from the KeyPwdRequest that BeanDataCache
 * holds under "key_pwd_request". That entry is read once, in the constructor, so it must be stored
 * before BeanFactory creates the bean, and later changes to it are not picked up.
 */
package pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;

import java.util.ArrayList;
import java.util.List;

import beans.BaseBean;
import beans.BeanDataCache;
import config.AppConfig;
import net.NameValue;
import security.PasswordManager;

import app.pay.KeyPwdRequest;

/**
 * 开户请求
 */
public class OpenAccountBean extends BaseBean {

    private KeyPwdRequest keyPwdRequest = null;

    public OpenAccountBean(Context context) {
        super(context);
        // The cast fails with ClassCastException if the cache holds something other than a
        // KeyPwdRequest under this key.
        keyPwdRequest = (KeyPwdRequest) BeanDataCache.getInstance()
                .getData("key_pwd_request");
    }

    @Override
    public List getRequestParams() {

        List<NameValue> params = new ArrayList<NameValue>();
        if (keyPwdRequest == null
                || TextUtils.isEmpty(keyPwdRequest.password)) {
            // Returns null, not an empty list, when there is no request or no password.
            return null;
        }

        String key = PasswordManager.generateKey();
        String encPwd = PasswordManager.encrypt(keyPwdRequest.password, key);
        String seed = SafePay.b().a(key);
        params.add(new NameValue("mobile_pwd", encPwd));
        params.add(new NameValue("seed", seed));
        // The key parameter is the value of SafePay.b().c(), added after the encrypted password
        // and its seed.
        params.add(new NameValue("key", SafePay.b().c()));
        return params;
    }

    @Override
    public int getBeanId() {
        return 53249;
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        return AppConfig.getInstance(context)
                .getHost()
                + "/_u/o2o/b2c/open";
    }
}
