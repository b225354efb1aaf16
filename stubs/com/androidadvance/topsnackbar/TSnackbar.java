/*
 * Stand-in for com.androidadvance.topsnackbar.TSnackbar (the TopSnackbar library, not served from
 * Maven Central): a bar with one message shown at the top of the activity's content for a while.
 * Only the calls the app makes: make, setActionTextColor, getView, show. Durations as in the
 * library: LENGTH_INDEFINITE stays, LENGTH_SHORT 1.5 s, LENGTH_LONG 2.75 s, larger values are
 * milliseconds.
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

    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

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

    /**
     * The bar is added straight to the top of the parent with no slide-in and no queue, unlike the
     * library, which animates it in and lets its manager show one bar at a time; a second bar here
     * is laid over one still showing.
     */
    public void show() {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        if (duration == LENGTH_INDEFINITE) {
            return;
        }
        long millis = duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration;
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, millis);
    }
}
