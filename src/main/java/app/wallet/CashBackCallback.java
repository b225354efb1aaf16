/*
 * Login listener for opening the cash-back page while logged out: a successful token request
 * updates the app.account AccountManager and then opens the cash-back plugin, while a failure
 * opens nothing.
 */
package app.wallet;

import android.content.Context;

import app.plugin.LoginListener;
import app.account.AccountManager;

class CashBackCallback implements LoginListener {
    final WalletLauncher launcher;
    final Context context;

    CashBackCallback(WalletLauncher launcher, Context context) {
        this.launcher = launcher;
        this.context = context;
    }

    @Override
    public void onFail(int result, String errMsg) {
    }

    @Override
    public void onSuccess(int code, String suc) {
        AccountManager.getInstance(context).updateAccount(code, suc);

        launcher.openCashBackPlugin(context);
    }
}
