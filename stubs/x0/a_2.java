// Stand-in for the wallet SDK's dialog shown under id 23 (obfuscated name x0.a_2): a plain dialog.
package x0;

import android.app.Dialog;
import android.content.Context;

public class a_2 extends Dialog {

    public a_2(Context context) {
        super(context);
    }
}
