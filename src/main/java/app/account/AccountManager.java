/*
 * Lazily created, process-wide holder of a single account token. Every access is synchronized, so
 * a reader on any thread sees the latest update or clear.
 */
package app.account;

import android.content.Context;

/**
 * The wallet account in use: its token, kept for the life of the process.
 */
public final class AccountManager {
    private static AccountManager instance;

    private String token;

    private AccountManager() {
    }

    /**
     * The context is not used, and every caller gets the same instance.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager();
        }
        return instance;
    }

    /**
     * loginType is accepted but not kept. Only the token is stored, and it replaces any earlier
     * one.
     */
    public synchronized void updateAccount(int loginType, String token) {
        this.token = token;
    }

    public synchronized void clearAccount() {
        this.token = null;
    }

    /** The account's token, or null when no account is kept. */
    public synchronized String getToken() {
        return token;
    }
}
