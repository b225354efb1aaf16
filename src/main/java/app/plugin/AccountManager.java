/*
 * Process-wide entry point for plugin login, account binding, event reporting and an O2O page
 * request, reached through a lazily created singleton. The login calls set ConfigManager's
 * simplified flag first. authenticate then either passes the stored login type and token to
 * LoginService, or, when not logged in, asks requestToken for them through a LoginCallbackImpl
 * that finishes the login. As written, isLoggedIn returns false and requestToken reports failure
 * at once, so authenticate ends with the caller's callback failing. Several calls finish by
 * clearing StatsManager data for the context.
 */
package app.plugin;

import android.content.Context;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import app.config.ConfigManager;
import app.flags.PluginFlags;
import app.login.LoginCallback;
import app.service.LoginService;
import app.stats.StatsManager;
import app.wallet.WalletLauncher;
import util.DebugLog;
import util.PluginEventReporter;
import util.ResourceUtils;

public final class AccountManager {
    
    private static AccountManager instance = null;

    /**
     * Fetched on the first reportEvent and reused afterwards.
     */
    private WalletLauncher eventTracker;
    
    /**
     * Package-private so that LoginCallbackImpl fills and uses this same field; it is set lazily
     * on first use.
     */
    LoginService loginService;

    private void cleanup(Context context) {
        StatsManager.clear(context);
    }

    /**
     * Keeps the app.account manager in step with this login state: it stores the type and token
     * when logged in and clears the account otherwise.
     */
    private void updateStatistics(Context context) {
        boolean logined = isLoggedIn();
        app.account.AccountManager accMngr = app.account.AccountManager
                .getInstance(context);
        if (logined) {
            accMngr.updateAccount(getLoginType(), getToken());
        } else {
            accMngr.clearAccount();
        }
    }
    
    private AccountManager() {
    }

    /**
     * Created lazily without locking; the single instance then lives as long as the class.
     */
    public static AccountManager getInstance() {
        if (null == instance) {
            instance = new AccountManager();
        }
        return instance;
    }
    
    public void reportEvent(Context context, long entrance,String comment) {
        // Does nothing when context is null or entrance is negative.
        if (null != context && entrance >= 0) {
            if(eventTracker == null){
                eventTracker = WalletLauncher.getInstance();
            }
            updateStatistics(context);
            eventTracker.openByFlags(context, entrance,comment);
        }
    }

    public void authenticate(Context context, String from, LoginCallback callback,Map params) {
        if (getInstance().isLoggedIn()) {
            if(loginService == null){
                loginService = LoginService.getInstance();
            }
            // params must be non-null here. The type is stored as its decimal string, so 0 becomes
            // "0".
            params.put("userType",getLoginType() + "");
            params.put("tokenValue", getToken());
            // The simplified flag, set by loginSilently or loginWithUi, picks which LoginService
            // call runs.
            if (ConfigManager.getInstance().isSimplified()) {
                loginService.loginSilently(context, from, callback, params);
            }else{
                loginService.authenticate(context, from, callback, params);
            }
        } else {
            // The listener keeps params, context and source so it can finish the same dispatch
            // once a token arrives.
            getInstance().requestToken(new LoginCallbackImpl(this, params, context, from, callback));
        }
        cleanup(context);
    }

    public void loginSilently(Context context, String from, LoginCallback callback, Map params) {
        // Sets the simplified flag to false, so authenticate ends in LoginService.authenticate
        // rather than in LoginService.loginSilently.
        ConfigManager.getInstance().setSimplified(false);
        authenticate(context, from, callback, params);
    }

    public void loginWithUi(Context context, String from, LoginCallback callback, Map params) {
        if (getInstance().isLoggedIn()) {
            if (params == null) {
                params = new HashMap();
            }
            // userType and tokenValue are filled only when either is missing, so values the caller
            // supplied stay. The log shows the type but masks the token.
            if(params.get("userType") == null || params.get("tokenValue") == null){
                DebugLog.log("loginType=" + getLoginType() + "#token=***");
                params.put("userType",getLoginType() + "");
                params.put("tokenValue", getToken());
            }
        }
        ConfigManager.getInstance().setSimplified(true);
        authenticate(context, from, callback, params);
    }

    public void preLogin(Context context,Map params) {

    }
    
    public Map getUserExtras(){
        return null;
    }

    public String getToken() {
        return "";
    }

    public int getLoginType() {
        return 0;
    }

    /**
     * Returns null whenever getUserExtras does, which here is always.
     */
    public String getUid(){
        Map extra = getInstance().getUserExtras();
        return extra != null ? (String)extra.get("pass_uid") : null;
    }

    public String getUserName(){
        Map extra = getInstance().getUserExtras();
        return extra != null ? (String)extra.get("pass_user_name") : null;
    }

    public boolean isOffline() {
        return false;
    }

    public void onStateChange(int s) {

    }
    
    public void bindAccount(Context context, Map params,LoginCallback callback) {
        if(loginService == null){
            loginService = LoginService.getInstance();
        }
        loginService.bindAccount(context, params, callback);
        cleanup(context);
    }
    
    /**
     * Reads PluginFlags, not the ConfigManager flag that login dispatch checks, so the two can
     * disagree.
     */
    public boolean isSimplified() {
        return "simplify".equals(PluginFlags.simplifyFlag);
    }

    public boolean isLoggedIn() {
        return false;
    }

    public void requestToken(LoginListener l) {
        // Reports failure at once with code -1 and an empty message; LoginCallbackImpl turns this
        // into code 2 for the caller.
        l.onFail(-1, "");
    }
    
    public void openO2oPage(Context context,String url){
        String host = "http://m.wallet.example/lightapp/YOUR_APP_ID";
        if(!TextUtils.isEmpty(url)){
            try {
                // If encoding throws, the url is used unencoded.
                url = URLEncoder.encode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            updateStatistics(context);
            // The encoded url is appended as the page query parameter, and the address is then
            // passed to showLoadFailure.
            host += "?page="+url;
            showLoadFailure(context, host);
        }else{
            // A null or empty url shows the O2O error string instead.
            PluginEventReporter.showToast(context, ResourceUtils.getString(context, "bd_wallet_o2o_error"));
        }
        cleanup(context);
    }
    /**
     * Shows the load-failure string as a toast; host is not read.
     */
    public void showLoadFailure(Context context, String host) {
        PluginEventReporter.showToast(context, ResourceUtils.getString(context, "bd_wallet_load_fail")); 
    }
}
