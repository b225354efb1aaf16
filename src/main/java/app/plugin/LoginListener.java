/*
 * Outcome of a token request: a login type and token, or an error.
 */
package app.plugin;

public interface LoginListener {
    
    public void onSuccess(int loginType, String token);

    public void onFail(int code, String msg);

}
