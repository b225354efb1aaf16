// Stand-in for the wallet SDK's dialog helper (obfuscated name z1.h_2): c dismisses the dialog an
// activity shows under an id, and does nothing when that dialog is not shown.
package z1;

import android.app.Activity;

public class h_2 {

    public static void c(Activity activity, int id) {
        try {
            activity.dismissDialog(id);
        } catch (IllegalArgumentException e) {
            // no dialog was shown under this id
        }
    }
}
