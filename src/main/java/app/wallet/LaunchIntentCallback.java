/*
 * Holds back a plugin intent from WalletLauncher.startPluginIntent until a token request succeeds,
 * then updates the account and starts it with the usual transition; on failure the intent is
 * dropped.
 */
package app.wallet;

import android.content.Context;
import android.content.Intent;

import app.plugin.LoginListener;
import app.account.AccountManager;
import app.util.ActivityUtils;

class LaunchIntentCallback implements LoginListener {
    final WalletLauncher launcher;
    final Context context;
    final Intent intent;

    LaunchIntentCallback(WalletLauncher launcher, Context context, Intent intent) {
        this.launcher = launcher;
        this.context = context;
        this.intent = intent;
    }

    @Override
    public void onFail(int result, String errMsg) {
    }

    @Override
    public void onSuccess(int code, String suc) {
        // This AccountManager is app.account's shared account, not the app.plugin one that
        // requested the token.
        AccountManager.getInstance(context).updateAccount(code, suc);
        // The intent already carries FLAG_ACTIVITY_NEW_TASK from startPluginIntent, so it can
        // start from a non-activity context.
        context.startActivity(intent);
        ActivityUtils.applyTransition(context);
    }
}
