/*
 * Request bean for the OTP token endpoint, built from the KeyPwdRequest that BeanDataCache holds
 * under "key_pwd_request" when the constructor runs. Unlike OpenAccountBean, it returns an empty
 * list rather than null when the password is missing, and it keeps the inherited HTTP method.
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

public class OtpTokenBean extends BaseBean {

    private Context context;

    private KeyPwdRequest keyPwdRequest = null;

    public OtpTokenBean(Context context) {
        super(context);
        this.context = context;
        keyPwdRequest = (KeyPwdRequest) BeanDataCache.getInstance().getData(
                "key_pwd_request");
    }

    @Override
    public List getRequestParams() {

        List<NameValue> params = new ArrayList<NameValue>();
        if (keyPwdRequest != null
                && !TextUtils.isEmpty(keyPwdRequest.password)) {

            // As in OpenAccountBean, a fresh key encrypts the password, and seed and key are
            // derived through SafePay for the same request.
            String key = PasswordManager.generateKey();
            String encPwd = PasswordManager.encrypt(keyPwdRequest.password, key);
            String seed = SafePay.b().a(key);
            params.add(new NameValue("mobile_pwd", encPwd));
            params.add(new NameValue("seed", seed));
            params.add(new NameValue("key", SafePay.b().c()));

        }

        return params;
    }


    @Override
    public String getUrl() {
        return AppConfig.getInstance(context).getHost()
                + "/_u/otp/createo2otoken/";
    }

    @Override
    public int getBeanId() {
        return 53255;
    }

}
