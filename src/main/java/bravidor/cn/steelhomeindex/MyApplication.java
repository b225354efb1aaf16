/*
 * Application subclass holding process-wide static state that activities read and write directly:
 * user GUID, package name, device, sign key and flags. onCreate counts launches and caches the
 * package name from PackageManager.
 */
package bravidor.cn.steelhomeindex;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import bravidor.cn.steelhomeindex.bean.Device;

public class MyApplication extends Application {
    public static int launchCount;
    /**
     * DeRegistActivity sets this to null on logout.
     */
    public static String userGuid;
    public static String packageName;
    public static Device currentDevice;
    public static boolean enabled=true;
    public static String signKey;
    public static int reserved =0;
    @Override
    public void onCreate() {
        super.onCreate();
        // Post-increment logs the old value, so the first onCreate logs 0 and leaves launchCount
        // at 1.
        Log.e("App", "此时的count值："+launchCount++ );
        loadPackageName();
    }

    private void loadPackageName() {

        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = getApplicationContext().getPackageManager().
                    getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        packageName = applicationInfo.packageName;
Log.e("App",packageName);

    }
}
