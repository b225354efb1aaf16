/*
 * Static helper that reads the current account's token from AccountManager; nothing is cached
 * here, so each call reads it fresh.
 */
package app.pay;

import android.content.Context;

import app.account.AccountManager;

public final class PayHelper {

    private PayHelper() {
    }

    /** The token of the account wallet pages are opened for; null when no account is kept. */
    public static String getPayContext(Context context) {
        return AccountManager.getInstance(context).getToken();
    }
}
