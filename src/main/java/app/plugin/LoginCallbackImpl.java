/*
 * Finishes a deferred login. When a token request succeeds, it rebuilds the login parameters and
 * calls the same LoginService method that AccountManager.authenticate would. When the request
 * fails, it reports failure to the original callback.
 */
package app.plugin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import app.config.ConfigManager;
import app.login.LoginCallback;
import app.service.LoginService;

class LoginCallbackImpl implements LoginListener {
   final AccountManager owner;
   final Map params;
   final Context context;
   final String scene;
   final LoginCallback callback;

   LoginCallbackImpl(AccountManager owner, Map params, Context context, String scene, LoginCallback callback) {
       this.owner = owner;
       this.params = params;
       this.context = context;
       this.scene = scene;
       this.callback = callback;
   }

   @Override
   public void onFail(int code, String msg) {
       // The incoming code and message are dropped: the caller sees code 2 with an empty message,
       // and nothing happens when there is no callback.
       if (callback != null) {
           callback.onFail(2, "");
       }

   }

   @Override
   public void onSuccess(int loginType, String token) {
       // The simplified flag is read when this callback runs, not when the request began. When it
       // is set, the caller's params are reused and changed, or a new map is used if they are
       // null. Otherwise a fresh map holds only the type and token.
       Map param = ConfigManager.getInstance().isSimplified() ? params != null ? params : new HashMap() : new HashMap();
       param.put("userType", loginType + "");
       param.put("tokenValue", token);
       if (owner.loginService == null) {
           owner.loginService = LoginService.getInstance();
       }

       if (ConfigManager.getInstance().isSimplified()) {
           owner.loginService.loginSilently(context, scene, callback, param);
       } else {
           owner.loginService.authenticate(context, scene, callback, param);
       }

   }
}
