/*
 * Shows a toast with the given text and duration. The second form also places it at the given
 * gravity.
 */
package bravidor.cn.steelhomeindex.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具类
 */
public class ToastUtil {

    public static void showMsg_By_String(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showMsg_By_String(Context context, String msg, int duration, int gravity) {
        Toast toast = Toast.makeText(context, msg, duration);
        // With offsets of 0, 0 the toast sits exactly at the gravity's edge or centre.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
