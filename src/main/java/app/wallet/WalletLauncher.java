/*
 * Routes wallet entry points to screens: most open an SDK plugin through WalletPluginActivity,
 * naming the plugin package and component in intent extras, while a few start SDK activities
 * directly. Many entries first check the network and show a no-network toast, then check login
 * with the app.plugin AccountManager; when logged out they request a token with a callback that
 * opens the screen once login succeeds. Static booleans in PluginFlags decide whether a
 * plugin-load-flag extra is sent, and openByFlags maps single numeric codes to these entries and
 * to a few outside calls. One shared instance is created lazily.
 */
package app.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.android.pay.SafePay;
import com.baidu.nfc.BusCardWelcomeActivity;
import com.baidu.paysdk.ui.SecurityCenterActivity;
import com.baidu.paysdk.ui.WebViewActivity;
import com.baidu.wallet.core.plugins.pluginmanager.WalletPluginActivity;

import app.flags.PluginFlags;
import app.pay.PayHelper;
import app.pay.ServiceLauncher;
import app.plugin.AccountManager;
import app.util.ActivityUtils;
import app.util.NetworkUtils;
import config.AppConfig;
import util.PluginEventReporter;
import util.ResourceUtils;

public class WalletLauncher {
    /**
     * Created by the first getInstance call and then returned to every caller.
     */
    private static WalletLauncher instance;

    private static Object lock = new Object();

    public static WalletLauncher getInstance() {
        // The null check and construction run under lock, so threads racing on the first call
        // still share one instance.
        synchronized (lock) {
            if (instance == null) {
                instance = new WalletLauncher();
            }
        }

        return instance;
    }

    /**
     * Starts a plugin activity; if the user is not logged in, a token is requested first
     * and the intent is started once that succeeds.
     */
    private void startPluginIntent(Context context, Intent intent) {
        // openBankInfoPage and openTransRecordsPage do not set this flag themselves, so this line
        // supplies it; for callers that already did, adding it again changes nothing because flags
        // are combined with OR.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // When logged out, the intent waits in a LaunchIntentCallback and starts only if the token
        // request succeeds; the logged-in branch starts it at once with the same transition.
        if (!AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().requestToken(new LaunchIntentCallback(this, context, intent));
        } else {
            context.startActivity(intent);
            ActivityUtils.applyTransition(context);
        }
    }

    /**
     * Package-private so the login callbacks can reach it after login; it makes no network or
     * login check of its own.
     */
    final void openCouponWebView(Context context, String single_wallet) {
        // Opens nothing when SafePay.b().a(...) gives null for the pay context.
        if (SafePay.b().a(PayHelper.getPayContext(context)) == null)
            return;
        
        String host = AppConfig.getInstance(context).getHost();
        // The address already ends in '?', so a non-empty parameter string such as 'a=1' yields
        // '...sdk_quan_manager.html?&a=1', while an empty or null one leaves the bare '?'.
        String coupUrl = host + "/content/mywallet/h5/sdk_page/sdk_quan_manager.html?";

        if (!TextUtils.isEmpty(single_wallet)) {
            coupUrl = coupUrl + "&" + single_wallet;
        }
        
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("jump_url", coupUrl);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        ActivityUtils.applyTransition(context);
    }
    
    /**
     * openBaizhuanfenPage calls this after its login check, and BalanceCallback calls it after a
     * token request succeeds; it checks neither network nor login itself.
     */
    final void openBaizhuanfenPlugin(Context context) {
        Intent intent = new Intent();

        intent.setClass(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.balance");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_NAME", "BaizhuanfenActivityNew");
        // Unlike the public page methods, the load-flag extra is always sent here: 0 when
        // balanceFlag is true, 2 when it is false.
        intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", PluginFlags.balanceFlag ? 0 : 2);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    
    /**
     * Same as openBaizhuanfenPlugin but for the cash-back component, reached from openCashBackPage
     * or CashBackCallback.
     */
    final void openCashBackPlugin(Context context) {
        Intent intent = new Intent();

        intent.setClass(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.balance");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_NAME", "CashBackAccumulateActivity");
        intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", PluginFlags.balanceFlag ? 0 : 2);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Codes are compared as exact values, not tested as bits: 3 (1 and 2 together) matches no
     * branch and does nothing, as does any unlisted value; a null context or a negative code
     * returns at once.
     */
    public void openByFlags(Context context, long flags, String param) {
        if ((context == null) || (flags < 0))
            return;

        if (flags == 1) {
            openFastPayPage(context);
        } else if (flags == 2) {
            openTransferPage(context);
        } else if (flags == 4) {
            openBankInfoPage(context);
        } else if (flags == 8) {
            // PluginFlags.launching is set to true, before the launch, for codes 8, 16, 32 and
            // 8192, and this method never clears it.
            PluginFlags.launching = true;
            openSecurityCenter(context);
        } else if ( (flags == 16) || (flags == 32) ) {
            PluginFlags.launching = true;
            // Codes 16, 32 and 8192 are passed on unchanged to ServiceLauncher.launch.
            ServiceLauncher.getInstance().launch(context, flags);
        } else if (flags == 64) {
            openCouponPage(context, param);
        } else if (flags == 128) {
            // Code 128 hands param to the app.plugin AccountManager's openO2oPage, while code 64
            // uses param as the coupon query string.
            AccountManager.getInstance().openO2oPage(context, param);
        } else if (flags == 256) {
            openBaizhuanfenPage(context);
        } else if (flags == 512) {
            openScanCodePage(context);
        } else if (flags == 1024) {
            openBusCardPage(context);
        } else if (flags == 2048) {
            AccountManager.getInstance().isOffline();
        } else if (flags == 4096) {
            openTrafficPage(context);
        } else if (flags == 8192) {
            PluginFlags.launching = true;
            ServiceLauncher.getInstance().launch(context, flags);
        }
    }

    /**
     * Checks the network first, then opens the coupon web view at once when logged in, or after a
     * successful token request through a CouponCallback that keeps params.
     */
    public void openCouponPage(Context context, String params) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
                PluginEventReporter.showToast(context, ResourceUtils.getString(context, "ebpay_no_network"));

            return;
        }

        if (AccountManager.getInstance().isLoggedIn()) {
            openCouponWebView(context, params);
        } else {
            AccountManager.getInstance().requestToken(new CouponCallback(this, context, params));
        }
    }

    public void openTransferPage(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
                PluginEventReporter.showToast(context, ResourceUtils.getString(context, "ebpay_no_network"));

            return;
        }

        Intent intent = new Intent();

        intent.setClass(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.transfer");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_NAME", "TransferHomePageActivity");
        // The extra is added only when transferFlag is false, so its value is always 2 here; when
        // the flag is true no load-flag extra is sent.
        if (!PluginFlags.transferFlag) intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", PluginFlags.transferFlag ? 0 : 2);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // startPluginIntent does the login check, so when logged out this page opens only after a
        // token is obtained.
        startPluginIntent(context, intent);
    }

    public void openScanCodePage(Context context) {
        Intent intent = new Intent();

        intent.setClass(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.scancode");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_NAME", "WalletPlugin");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_THEME", 1);
        // Same rule as in openTransferPage: the value written is always 2, and only when scanFlag
        // is false.
        if (!PluginFlags.scanFlag) intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", PluginFlags.scanFlag ? 0 : 2);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        startPluginIntent(context, intent);
    }

    /**
     * Starts at once with no network or login check, unlike the pages routed through
     * startPluginIntent.
     */
    public void openFastPayPage(Context context) {
        Intent intent = new Intent();

        intent.setClass(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.fastpay");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_NAME", "WalletPlugin");
        if (!PluginFlags.fastPayFlag) intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", 2);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ActivityUtils.applyTransition(context);
    }

    public void openBalancePage(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
                PluginEventReporter.showToast(context, ResourceUtils.getString(context, "ebpay_no_network"));

            return;
        }

        Intent intent = new Intent();

        intent.setClass(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.balance");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_NAME", "WalletBalanceActivity");
        // Same rule as in openTransferPage, with balanceFlag: the extra, when present, is always
        // 2.
        if (!PluginFlags.balanceFlag) intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", PluginFlags.balanceFlag ? 0 : 2);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        startPluginIntent(context, intent);
    }

    public void openBankInfoPage(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
                PluginEventReporter.showToast(context, ResourceUtils.getString(context, "ebpay_no_network"));

            return;
        }

        Intent intent = new Intent();

        intent.setClass(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.personal");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_NAME", "WalletPlugin");
        // This method and openTransRecordsPage open the same component and differ only in the
        // PLUGIN_FUNCTION extra.
        if (!PluginFlags.personalFlag) intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", 2);
        intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_FUNCTION", "accessMyBankInfo");

        startPluginIntent(context, intent);
    }
    
    /**
     * Starts the SDK security center directly, with no network, login or plugin handling.
     */
    public void openSecurityCenter(Context context) {
        Intent intent = new Intent(context, SecurityCenterActivity.class);
        context.startActivity(intent);
        ActivityUtils.applyTransition(context);
    }

    public void openTransRecordsPage(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
                PluginEventReporter.showToast(context, ResourceUtils.getString(context, "ebpay_no_network"));

            return;
        }

        Intent intent = new Intent();

        intent.setClass(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.personal");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_NAME", "WalletPlugin");
        if (!PluginFlags.personalFlag) intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", 2);
        intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_FUNCTION", "accessTransRecords");

        startPluginIntent(context, intent);
    }

    public void openBusCardPage(Context context) {
        Intent intent = new Intent(context, BusCardWelcomeActivity.class);
        context.startActivity(intent);
        ActivityUtils.applyTransition(context);
    }

    /**
     * Same pattern as openCouponPage: network check, then the plugin now if logged in, or after
     * BalanceCallback sees a successful token request.
     */
    public void openBaizhuanfenPage(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
                PluginEventReporter.showToast(context, ResourceUtils.getString(context, "ebpay_no_network"));

            return;
        }

        if (AccountManager.getInstance().isLoggedIn()) {
            openBaizhuanfenPlugin(context);
        } else {
            AccountManager.getInstance().requestToken(new BalanceCallback(this, context));
        }
    }
    
    /**
     * Same pattern as openBaizhuanfenPage, using CashBackCallback for the deferred open.
     */
    public void openCashBackPage(Context context){
    	if (!NetworkUtils.isNetworkAvailable(context)) {
            PluginEventReporter.showToast(context, ResourceUtils.getString(context, "ebpay_no_network"));
            return;
        }

        if (AccountManager.getInstance().isLoggedIn()) {
            openCashBackPlugin(context);
        } else {
            AccountManager.getInstance().requestToken(new CashBackCallback(this, context));
        }
    }

    /**
     * Like openFastPayPage, starts at once without network or login checks; the load-flag extra 2
     * is sent only when trafficFlag is false.
     */
    public void openTrafficPage(Context context) {
        Intent intent = new Intent();

        intent.setClass(context, WalletPluginActivity.class);
        intent.putExtra("com.baidu.paysdk.core.plugins.PACKAGE_NAME", "com.baidu.traffic");
        intent.putExtra("com.baidu.paysdk.core.plugins.COMPONENT_NAME", "TrafficChargeActivity");
        if (!PluginFlags.trafficFlag) intent.putExtra("com.baidu.paysdk.core.plugins.PLUGIN_LOAD_FLAG", 2);

        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        ActivityUtils.applyTransition(context);
    }
}
