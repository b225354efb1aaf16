/*
 * Request bean that looks up a transaction by the pay code given to setPayCode.
 */
package pay.request;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import beans.BaseBean;
import config.AppConfig;
import net.NameValue;

/**
 * 查询交易码
 */
public class QueryPayCodeBean extends BaseBean {

    private String payCode;

    public QueryPayCodeBean(Context context) {
        super(context);
    }

    /**
     * Sends only pay_code. The 53252 from getBeanId is the code BeanFactory uses to build this bean,
     * so change both together.
     */
    @Override
    public List getRequestParams() {

        List<NameValue> params = new ArrayList<NameValue>();
        // Sent as null if setPayCode has not been called.
        params.add(new NameValue("pay_code", payCode));
        return params;
    }

    @Override
    public int getBeanId() {
        return 53252;
    }

    @Override
    public int getHttpMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        return AppConfig.getInstance(context)
                .getHost()
                + "/o2o/0/b2c/0/query_trans_by_paycode/0";
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }
}
