/*
 * ButterKnife binding for IndexTowFragment. The constructor finds the required ListView by id in
 * the source view and assigns it to the fragment's field. unbind() clears that field and the
 * target, and a second call throws IllegalStateException.
 */
package bravidor.cn.steelhomeindex.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class IndexTowFragment_ViewBinding<T extends IndexTowFragment>
        implements Unbinder {
    protected T target;

    public IndexTowFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.index_one_lv = Utils.findRequiredViewAsType(source, R.id.index_tow_lv, "field 'index_one_lv'", ListView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.index_one_lv = null;

        this.target = null;
    }
}
