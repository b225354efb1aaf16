/*
 * Request bean for the create_code endpoint. The caller sets pay type, card number and current pay
 * code through setParams before getRequestParams builds the list. Encrypted password fields are
 * added only when a signed-in user has a stored password.
 */
package pay.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;

import java.util.ArrayList;
import java.util.List;

import beans.BaseBean;
import config.AppConfig;
import net.NameValue;
import security.PasswordManager;
import user.UserUtils;

/**
 * 创建交易码
 */
public class CreateCodeBean extends BaseBean {

    private Context context;
    private String currentPayCode;
    private String payType;
    private String cardNo;
    private int payTypeCode;

    public CreateCodeBean(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Password fields are added only for a signed-in user with a stored password. pay_type,
     * card_no and current_pay_code, as given to setParams, are always sent.
     */
    @Override
    public List getRequestParams() {

        List<NameValue> params = new ArrayList<NameValue>();
        // The user id is looked up again on the next line rather than being kept in a local
        // variable.
        if (!TextUtils.isEmpty(UserUtils.getUserId(context))) {
            String mobilePwd = PasswordManager.getInstance().getPassword(UserUtils.getUserId(context));
            if (TextUtils.isEmpty(mobilePwd)) {
                // With no stored password, PasswordManager is reset and the request goes out
                // without mobile_pwd and seed.
                PasswordManager.getInstance().reset();
            } else {
                // A new key is generated on every call. The password is encrypted with it, and
                // seed is the result of SafePay.b().a on that same key, so the two values belong
                // together.
                String key = PasswordManager.generateKey();
                String encPwd = PasswordManager.encrypt(mobilePwd, key);
                String seed = SafePay.b().a(key);
                params.add(new NameValue("mobile_pwd", encPwd));
                params.add(new NameValue("seed", seed));
            }

        }
        // Any value that setParams has not set is added as null.
        params.add(new NameValue("pay_type", payType));
        params.add(new NameValue("card_no", cardNo));
        params.add(new NameValue("current_pay_code", currentPayCode));

        return params;
    }


    @Override
    public String getUrl() {
        return AppConfig.getInstance(context).getHost() +
                "/o2o/0/b2c/0/create_code/0";
    }

    @Override
    public int getBeanId() {
        return 53250;
    }

    @Override
    public int getHttpMethod() {
        // Returns 0, the same as QueryPayCodeBean, while OpenAccountBean returns 1.
        return 0;
    }

    public void setParams(String payType, String cardNo, String currentPayCode) {
        this.payType = payType;
        this.cardNo = cardNo;
        this.currentPayCode = currentPayCode;
    }

}
