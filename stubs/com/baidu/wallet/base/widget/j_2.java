// Stand-in for the Wallet host's prompt dialog (com.baidu.wallet.base.widget.j_2): a title, a
// message and a negative and a positive button (android.R.id.button2 / button1). j sets the title,
// k the message, c the negative button, e the positive button, f only the positive button's
// listener, b hides the negative button.
package com.baidu.wallet.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class j_2 extends Dialog {
    private final TextView title;
    private final TextView message;
    private final Button negative;
    private final Button positive;

    public j_2(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(context);
        title.setId(android.R.id.title);
        title.setVisibility(View.GONE);
        message = new TextView(context);
        message.setId(android.R.id.message);
        LinearLayout buttons = new LinearLayout(context);
        negative = new Button(context);
        negative.setId(android.R.id.button2);
        positive = new Button(context);
        positive.setId(android.R.id.button1);
        buttons.addView(negative);
        buttons.addView(positive);
        root.addView(title);
        root.addView(message);
        root.addView(buttons);
        setContentView(root);
    }

    public void j(String text) {
        title.setText(text);
        title.setVisibility(View.VISIBLE);
    }

    public void k(String text) {
        message.setText(text);
    }

    public void c(String text, View.OnClickListener listener) {
        negative.setText(text);
        negative.setOnClickListener(listener);
    }

    public void e(String text, View.OnClickListener listener) {
        positive.setText(text);
        positive.setOnClickListener(listener);
    }

    public void f(View.OnClickListener listener) {
        positive.setOnClickListener(listener);
    }

    public void b() {
        negative.setVisibility(View.GONE);
    }
}
