/*
 * Exposes attachActivity as a public setter for the activity that every forwarding call uses.
 */
package plugin.proxy;

import com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity;

/**
 * 插件内的context类，用这个类进行代理，设置真正的context对象
 */
public class ProxyActivityHolder extends BaseProxyActivity {
    public void setActivity(BaseWalletProxyActivity activity) {
        attachActivity(activity);
    }

}
