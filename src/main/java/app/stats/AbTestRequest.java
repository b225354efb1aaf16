package app.stats;

import android.content.Context;

import com.baidu.android.pay.SafePay;

import java.util.ArrayList;
import java.util.List;

import app.beans.BaseBean;
import app.config.AppConfig;
import app.http.NameValue;
import app.login.LoginState;
import app.plugin.AccountManager;

/**
 * Request bean for /mobile_abtest; NoOpListener discards the response.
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
        // cuid comes from DeviceInfo, which caches it; groupid is always "group_android".
        List result = new ArrayList();
        result.add(new NameValue("cuid",
                DeviceInfo.getInstance().getCuid(this.context)));
        result.add(new NameValue("groupid", "group_android"));
        result.add(new NameValue("pass_id",
                SafePay.b().a(AccountManager.getInstance().getUid())));
        result.add(new NameValue("bduss",
                SafePay.b().a(LoginState.getInstance(context).getBduss())));
        return result;
    }

    @Override
    public String getUrl() {
        // The configured host with the fixed path appended.
        return AppConfig.getInstance(context).getHost() + "/mobile_abtest";
    }

}
