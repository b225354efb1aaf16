/*
 * Callbacks a screen implements to react when the user logs out or logs in.
 */
package bravidor.cn.steelhomeindex.callback;

public interface onLogoutListener {
    public void onLogout();
    public void onLogin();
}
