/*
 * Binds and clears the fragment's list field: the constructor finds R.id.index_one_lv in the given
 * root view and assigns it, and unbind nulls it and the target, so a second unbind throws
 * IllegalStateException.
 */
package bravidor.cn.steelhomeindex.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class IndexOneFragment_ViewBinding<T extends IndexOneFragment> implements Unbinder {
  protected T target;

  public IndexOneFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.index_one_lv = Utils.findRequiredViewAsType(source, R.id.index_one_lv, "field 'index_one_lv'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.index_one_lv = null;

    this.target = null;
  }
}
