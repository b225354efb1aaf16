// Stand-in for the Wallet host's loading dialog (com.baidu.wallet.base.widget.g_2): a spinner
// with no buttons.
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

public class g_2 extends Dialog {

    public g_2(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
