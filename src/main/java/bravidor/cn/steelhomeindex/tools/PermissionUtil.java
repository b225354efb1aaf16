/*
 * Turns the system's permission answer into a single callback that fires only when every requested
 * permission was granted.
 */
package bravidor.cn.steelhomeindex.tools;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 权限工具类
 */
public class PermissionUtil {

    /**
     * Told the request code once every permission of a request is granted.
     */
    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * Forwards an activity's onRequestPermissionsResult: the grant callback runs only when the
     * answer is not empty and nothing was denied.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults, PermissionGrant permissionGrant) {
        // An empty result means the request was interrupted, as when the dialog is cancelled, and
        // nothing is reported then.
        if (grantResults.length == 0) {
            return;
        }
        // One denial is enough to return without calling back, so on a partial grant the caller
        // hears nothing.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        permissionGrant.onPermissionGranted(requestCode);
    }
}
