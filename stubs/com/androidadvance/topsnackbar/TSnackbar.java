/*
 * Stand-in for com.androidadvance.topsnackbar.TSnackbar (the TopSnackbar library, not served from
 * Maven Central): a bar with one message shown at the top of the activity's content for a while.
 * Only the calls the app makes: make, setActionTextColor, getView, show. Durations as in the
 * library: -2 stays, -1 short (1.5 s), 0 long (2.75 s), larger values are milliseconds.
 */
package com.androidadvance.topsnackbar;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import bravidor.cn.steelhomeindex.R;

public class TSnackbar {

    private final ViewGroup parent;
    private final LinearLayout view;
    private final int duration;

    private TSnackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new LinearLayout(parent.getContext());
        TextView textView = new TextView(parent.getContext());
        textView.setId(R.id.snackbar_text);
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        view.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The bar goes into the activity's content view found above the given view. */
    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = null;
        View current = view;
        while (current != null) {
            if (current instanceof ViewGroup) {
                parent = (ViewGroup) current;
                if (current.getId() == android.R.id.content) {
                    break;
                }
            }
            current = current.getParent() instanceof View ? (View) current.getParent() : null;
        }
        return new TSnackbar(parent, text, duration);
    }

    /** This stand-in has no action button, so there is nothing to colour. */
    public TSnackbar setActionTextColor(int color) {
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (duration == -2) {
            return;
        }
        long millis = duration == -1 ? 1500 : duration == 0 ? 2750 : duration;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, millis);
    }
}
