// Stand-in for the Wallet host's tips dialog (com.baidu.wallet.base.widget.l_2): a title and a
// text body that subclasses append to. e is the dialog's context, g the body, which holds an
// editable buffer; b sets the title.
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class l_2 extends Dialog {
    public Context e;
    public TextView g;
    private TextView title;

    public l_2(Context context) {
        super(context);
        e = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(e);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(e);
        title.setId(android.R.id.title);
        g = new TextView(e);
        g.setId(android.R.id.message);
        g.setText("", TextView.BufferType.EDITABLE);
        root.addView(title);
        root.addView(g);
        setContentView(root);
    }

    public void b(String text) {
        title.setText(text);
    }
}
