/*
 * Context wrapper that sends package manager, package name and system service lookups to the
 * application context of whatever was passed to attachContext; attachContext must run before those
 * calls, since baseContext starts null.
 */
package plugin.proxy;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

/**
 * 用于实现Context的代理功能
 */
public class ProxyContextWrapper extends ContextWrapper {

    private Context baseContext;

    ProxyContextWrapper(Context base) {
        super(base);
    }

    public void attachContext(Context base) {
        baseContext = base.getApplicationContext();
    }

    @Override
    public PackageManager getPackageManager() {
        return baseContext.getPackageManager();
    }

    @Override
    public String getPackageName() {
        return baseContext.getPackageName();
    }

    @Override
    public Object getSystemService(String name) {
        return baseContext.getSystemService(name);
    }
}
