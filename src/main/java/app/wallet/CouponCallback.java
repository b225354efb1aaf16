/*
 * Login listener that carries the coupon page's query string through a token request and, on
 * success, updates the account and opens the coupon web view with that string.
 */
package app.wallet;

import android.content.Context;

import app.plugin.LoginListener;
import app.account.AccountManager;

class CouponCallback implements LoginListener {
    final WalletLauncher launcher;
    final Context context;
    final String code;

    CouponCallback(WalletLauncher launcher, Context context, String code) {
        this.launcher = launcher;
        this.context = context;
        this.code = code;
    }

    @Override
    public void onFail(int result, String errMsg) {
    }

    @Override
    public void onSuccess(int code, String suc) {
        AccountManager.getInstance(context).updateAccount(code, suc);

        // this.code is the stored query string; the int parameter named code shadows it and goes
        // only to updateAccount.
        launcher.openCouponWebView(context, this.code);
    }
}
