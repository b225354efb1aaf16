/*
 * Binds the registration screen's phone, password, name and second-password fields and its
 * register button by id, and wires the button to RegistActivity.onClick(). unbind() clears those
 * fields, detaches the listener and drops the target, so a second call throws
 * IllegalStateException.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class RegistActivity_ViewBinding<T extends RegistActivity> implements Unbinder {
    protected T target;

    private View registButtonView;

    public RegistActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.psw = Utils.findRequiredViewAsType(source, R.id.psw, "field 'psw'", EditText.class);
        // The button view is kept in registButtonView so unbind() can remove its listener later.
        View registButton = Utils.findRequiredView(source, R.id.regist, "field 'regist' and method 'onClick'");
        target.regist = Utils.castView(registButton, R.id.regist, "field 'regist'", Button.class);
        registButtonView = registButton;
        // DebouncingOnClickListener filters out repeated clicks arriving in quick succession, so a
        // double tap leads to a single onClick() call and one register request.
        registButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
        target.psw2 = Utils.findRequiredViewAsType(source, R.id.psw2, "field 'psw2'", EditText.class);
        target.truename = Utils.findRequiredViewAsType(source, R.id.truename, "field 'truename'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.phone = null;
        target.psw = null;
        target.regist = null;
        target.psw2 = null;
        target.truename = null;

        // Removing the listener releases the anonymous class that holds target.
        registButtonView.setOnClickListener(null);
        registButtonView = null;

        this.target = null;
    }
}
