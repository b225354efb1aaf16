/*
 * Builds the parameters of a pay request and sends it through BaseBean. setParams stores the order
 * data and the plain password. getRequestParams then encrypts the password with a key made for
 * that call and adds a seed derived from the same key. openPayPage runs the bean with PayResponse
 * as the answer type.
 */
package pay.request;

import android.content.Context;

import com.baidu.android.pay.SafePay;

import java.util.ArrayList;
import java.util.List;

import beans.BaseBean;
import config.AppConfig;
import net.NameValue;
import response.PayResponse;
import security.PasswordManager;

public class PayBean extends BaseBean {
    private String spNo;
    private String orderNo;
    private String payCode;
    private String password;

    public PayBean(Context context) {
        super(context);
    }

    /**
     * setParams must run first. A new key is generated on every call, and mobile_pwd and seed are
     * built from that one key, so they stay paired within a request.
     */
    @Override
    public List getRequestParams() {
        List<NameValue> params = new ArrayList<NameValue>();

        params.add(new NameValue("sp_no", spNo));
        params.add(new NameValue("order_no", orderNo));
        params.add(new NameValue("pay_code", payCode));

        String key = PasswordManager.generateKey();
        String encPwd = PasswordManager.encrypt(password, key);
        // Because a fresh key is made above, calling getRequestParams twice yields two different
        // sets of password and seed.
        String seed = SafePay.b().a(key);
        params.add(new NameValue("mobile_pwd", encPwd));
        params.add(new NameValue("seed", seed));
        params.add(new NameValue("key", SafePay.b().c()));
        return params;
    }

    @Override
    public int getBeanId() {
        return 53251;
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // Built from the current host on every call, so a changed host applies to the next
        // request. The host comes without a trailing slash, so the path joins it with a single
        // slash.
        return AppConfig.getInstance(context)
                .getHost()
                + "/_u/o2o/b2c/pay";
    }

    /**
     * pwd is stored as given and is encrypted only when getRequestParams runs.
     */
    public void setParams(String spNo, String orderNo, String payCode, String pwd) {
        this.spNo = spNo;
        this.orderNo = orderNo;
        this.payCode = payCode;
        this.password = pwd;
    }

    /**
     * Executes this bean with PayResponse as the response class. setParams should already have
     * been called.
     */
    public void openPayPage() {
        super.execBean(PayResponse.class);
    }
}
