package app.service;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import app.account.AccountManager;
import app.login.LoginCallback;

/**
 * Logs in to the wallet with the login type and token a caller puts in params ("userType",
 * "tokenValue"), keeping them as the current account.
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
        login(context, params, callback);
    }

    public void loginSilently(Context context, String from, LoginCallback callback, Map params) {
        login(context, params, callback);
    }

    public void bindAccount(Context context, Map params, LoginCallback callback) {
        login(context, params, callback);
    }

    /** Without a token in params the callback gets onFail(1, ""). */
    private void login(Context context, Map params, LoginCallback callback) {
        String token = params != null ? (String) params.get("tokenValue") : null;
        if (TextUtils.isEmpty(token)) {
            if (callback != null) {
                callback.onFail(1, "");
            }
            return;
        }
        String userType = (String) params.get("userType");
        int loginType = TextUtils.isEmpty(userType) ? 0 : Integer.parseInt(userType);
        AccountManager.getInstance(context).updateAccount(loginType, token);
        if (callback != null) {
            callback.onSuccess(loginType, token);
        }
    }
}
