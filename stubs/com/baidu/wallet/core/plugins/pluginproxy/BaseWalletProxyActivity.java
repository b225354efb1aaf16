// Stand-in for the Wallet host's proxy host activity
// (com.baidu.wallet.core.plugins.pluginproxy.BaseWalletProxyActivity): it creates the plugin-side
// proxy named by the intent extra "proxy_class" (a plugin.proxy.BaseProxyActivity; that class
// itself when none is named), attaches itself to it, and hands it its lifecycle, dialogs, back key
// and activity results. While it lives it belongs to the pay flow (q0.a_2).
package com.baidu.wallet.core.plugins.pluginproxy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import plugin.proxy.BaseProxyActivity;

public class BaseWalletProxyActivity extends Activity {
    public static final String EXTRA_PROXY_CLASS = "proxy_class";

    private BaseProxyActivity proxy;

    public BaseProxyActivity getProxy() {
        return proxy;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_PROXY_CLASS);
        try {
            proxy = name == null ? new BaseProxyActivity()
                    : (BaseProxyActivity) Class.forName(name).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create proxy " + name, e);
        }
        proxy.attachActivity(this);
        q0.a_2.a(this);
        proxy.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        proxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        proxy.onResume();
    }

    @Override
    protected void onPause() {
        proxy.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        proxy.onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        proxy.onDestroy();
        q0.a_2.c(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        proxy.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        proxy.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        proxy.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        return proxy.onCreateDialog(id);
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        proxy.onPrepareDialog(id, dialog);
    }

    @Override
    public void onBackPressed() {
        if (!proxy.onBackKeyPressed()) {
            super.onBackPressed();
        }
    }
}
