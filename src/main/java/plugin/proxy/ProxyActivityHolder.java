package plugin.proxy;

import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;

/**
 * 插件内的context类，用这个类进行代理，设置真正的context对象
 */
public class ProxyActivityHolder extends BaseProxyActivity {
    /**
     * Set only through setActivity; the inherited activity field of BaseProxyActivity is a
     * separate field and is not touched here.
     */
    private BaseWalletProxyActivity activity2;

    public void setActivity(BaseWalletProxyActivity activity) {
        activity2 = activity;
    }

}
