/*
 * Service-side counterpart: attachService passes the WalletProxyIntentService to attachContext and
 * keeps it for getApplicationContext, and both must happen before those lookups. onBind returns
 * null and onRebind does nothing unless overridden.
 */
package plugin.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.wallet.core.plugins.pluginproxy.WalletProxyIntentService;

public class ProxyServiceBase extends ProxyContextWrapper {

    private WalletProxyIntentService service = null;

    public ProxyServiceBase() {
        super(null);
    }

    public void attachService(WalletProxyIntentService iservice) {
        super.attachContext(iservice);
        service = iservice;
    }

    @Override
    public Context getApplicationContext() {
        return service.getApplicationContext();
    }

    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onRebind(Intent intent) {
    }

}
