// Stand-in for the Wallet host's dialog shown under id 2 (com.baidu.wallet.base.widget.k_2): a
// plain dialog.
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;

public class k_2 extends Dialog {

    public k_2(Context context) {
        super(context);
    }
}
