package app.login;

/**
 * Receives the outcome of a wallet login or account binding.
 */
public interface LoginCallback {

    void onSuccess(int loginType, String token);

    void onFail(int code, String msg);
}
