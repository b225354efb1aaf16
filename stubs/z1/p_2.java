// Stand-in for the wallet SDK's resource helper (obfuscated name z1.p_2): j and m give the text of
// the app's string resource with the given name.
package z1;

import android.content.Context;

import util.ResourceUtils;

public class p_2 {

    public static String j(Context context, String name) {
        return m(context, name);
    }

    public static String m(Context context, String name) {
        return ResourceUtils.getString(context, name);
    }
}
