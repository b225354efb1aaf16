/*
 * Builds the request that the base bean sends with NoOpListener as its response type, so the
 * answer is accepted without being parsed. Its parameters are the device cuid from DeviceInfo, a
 * fixed group id, and the account uid and token, each passed through SafePay.b().a() before
 * sending. Its URL is the configured host followed by /mobile_abtest.
 */
package app.stats;

import android.content.Context;

import com.baidu.android.pay.SafePay;

import java.util.ArrayList;
import java.util.List;

import app.plugin.AccountManager;
import beans.BaseBean;
import config.AppConfig;
import net.NameValue;

/**
 * Request bean for /mobile_abtest; the answer's value (the experiment id) is read into NoOpListener.
 */
public class AbTestRequest extends BaseBean {
    private Context context;

    AbTestRequest(Context context) {
        super(context);
        this.context = context;
    }

    public void send() {
        super.execBean(NoOpListener.class);
    }

    @Override
    public int getBeanId() {
        return 0x207;
    }

    @Override
    public List getRequestParams() {
        List result = new ArrayList();
        // DeviceInfo keeps the cuid after the first read, so repeated sends reuse it without
        // touching storage.
        result.add(new NameValue("cuid",
                DeviceInfo.getInstance().getCuid(this.context)));
        result.add(new NameValue("groupid", "group_android"));
        result.add(new NameValue("pass_id",
                SafePay.b().a(AccountManager.getInstance().getUid())));
        result.add(new NameValue("bduss",
                SafePay.b().a(app.account.AccountManager.getInstance(context).getToken())));
        return result;
    }

    @Override
    public String getUrl() {
        // The host comes from AppConfig on every call, so a changed host takes effect on the next
        // send.
        return AppConfig.getInstance(context).getHost() + "/mobile_abtest";
    }

}
