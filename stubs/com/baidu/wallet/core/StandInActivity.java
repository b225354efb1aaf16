// Stand-in base for the Wallet host's pages (com.baidu.* activities): the page opens and shows its
// own name and what it was started with (the intent's extras), nothing more.
package com.baidu.wallet.core;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.TreeSet;

public class StandInActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(getClass().getSimpleName());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : new TreeSet<String>(extras.keySet())) {
                text.append('\n').append(key).append('=').append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setText(text);
        setContentView(view);
    }
}
