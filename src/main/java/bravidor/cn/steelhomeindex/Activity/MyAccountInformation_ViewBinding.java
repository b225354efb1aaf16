/*
 * Connects six TextView fields of a MyAccountInformation instance to views found by id under a
 * given root view, and detaches them again. The constructor fills every field, failing through
 * Utils when a required id is absent or has the wrong type; unbind() nulls the same fields and
 * then the stored target, so it may be called only once.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class MyAccountInformation_ViewBinding<T extends MyAccountInformation> implements Unbinder {
    protected T target;

    public MyAccountInformation_ViewBinding(T target, View source) {
        this.target = target;

        target.truename = Utils.findRequiredViewAsType(source, R.id.truename, "field 'truename'", TextView.class);
        target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
        target.comName = Utils.findRequiredViewAsType(source, R.id.comName, "field 'comName'", TextView.class);
        target.zhucenumber = Utils.findRequiredViewAsType(source, R.id.zhucenumber, "field 'zhucenumber'", TextView.class);
        target.overduedate = Utils.findRequiredViewAsType(source, R.id.overduedate, "field 'overduedate'", TextView.class);
        target.adminName = Utils.findRequiredViewAsType(source, R.id.adminName, "field 'adminName'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind() already ran, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.truename = null;
        target.user_name = null;
        target.comName = null;
        target.zhucenumber = null;
        target.overduedate = null;
        target.adminName = null;

        this.target = null;
    }
}
