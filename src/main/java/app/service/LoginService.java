/*
 * Singleton with three entry points, for authentication, silent login and account binding. All
 * three ignore their context, source and parameters and go through one private login, which
 * reports failure.
 */
package app.service;

import android.content.Context;

import java.util.Map;

import app.login.LoginCallback;

/**
 * The wallet login and account binding; both are refused here, so no account is signed in.
 */
public final class LoginService {
    private static LoginService instance;

    private LoginService() {
    }

    public static synchronized LoginService getInstance() {
        if (instance == null) {
            instance = new LoginService();
        }
        return instance;
    }

    public void authenticate(Context context, String from, LoginCallback callback, Map params) {
        // None of the entry points calls onSuccess, so AccountManager is never updated from this
        // class.
        login(callback);
    }

    public void loginSilently(Context context, String from, LoginCallback callback, Map params) {
        login(callback);
    }

    public void bindAccount(Context context, Map params, LoginCallback callback) {
        login(callback);
    }

    /** Login is refused: the callback gets onFail(-1, ""), as a refused token request answers. */
    private void login(LoginCallback callback) {
        if (callback != null) {
            // The failure is delivered synchronously on the calling thread, before the entry
            // method returns. A null callback means nothing happens.
            callback.onFail(-1, "");
        }
    }
}
