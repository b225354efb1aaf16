/*
 * Lazily created singleton that starts the wallet plugin activity with the given service flags as
 * an extra, then applies the fade transition when the caller is an activity.
 */
package app.pay;

import android.content.Context;
import android.content.Intent;

import com.baidu.wallet.core.plugins.pluginmanager.WalletPluginActivity;

import app.util.ActivityUtils;

/**
 * Opens the wallet service page for an entrance flag (16, 32 or 8192).
 */
public final class ServiceLauncher {
    private static ServiceLauncher instance;

    private ServiceLauncher() {
    }

    public static synchronized ServiceLauncher getInstance() {
        if (instance == null) {
            instance = new ServiceLauncher();
        }
        return instance;
    }

    public void launch(Context context, long flags) {
        Intent intent = new Intent(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.SERVICE_FLAGS", flags);
        // NEW_TASK lets a non-activity context, such as the application context, start the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // Must come after startActivity, because overridePendingTransition applies to the
        // transition just started.
        ActivityUtils.applyTransition(context);
    }
}
