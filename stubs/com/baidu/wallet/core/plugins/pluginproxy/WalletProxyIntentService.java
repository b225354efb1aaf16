// Stand-in for the Wallet host's proxy host service
// (com.baidu.wallet.core.plugins.pluginproxy.WalletProxyIntentService): it attaches itself to a
// plugin-side plugin.proxy.ProxyServiceBase and hands it bind and rebind; it handles no intents of
// its own.
package com.baidu.wallet.core.plugins.pluginproxy;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

import plugin.proxy.ProxyServiceBase;

public class WalletProxyIntentService extends IntentService {
    private final ProxyServiceBase proxy = new ProxyServiceBase();

    public WalletProxyIntentService() {
        super("WalletProxyIntentService");
    }

    public ProxyServiceBase getProxy() {
        return proxy;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        proxy.attachService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return proxy.onBind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        proxy.onRebind(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
    }
}
