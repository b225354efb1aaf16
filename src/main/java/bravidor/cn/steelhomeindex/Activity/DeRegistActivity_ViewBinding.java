/*
 * View binder for DeRegistActivity. The constructor looks up each bound view by id in the source
 * view, casts it into the target's fields, and gives deregist_yzm and deregist debouncing click
 * listeners that call target.onClick. unbind undoes this by nulling the fields, removing the
 * listeners and clearing the target, so a second unbind throws.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class DeRegistActivity_ViewBinding<T extends DeRegistActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set on this view.
   */
  private View viewDeregistYzm;

  private View viewDeregist;

  public DeRegistActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or the view has the
    // wrong type, so layout mismatches fail at bind time.
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.deregist_phone = Utils.findRequiredViewAsType(source, R.id.deregist_phone, "field 'deregist_phone'", EditText.class);
    target.deregist_ts = Utils.findRequiredViewAsType(source, R.id.deregist_ts, "field 'deregist_ts'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deregist_yzm, "field 'deregist_yzm' and method 'onClick'");
    target.deregist_yzm = Utils.castView(view, R.id.deregist_yzm, "field 'deregist_yzm'", TextView.class);
    viewDeregistYzm = view;
    // The debouncing listener filters rapid repeat clicks before forwarding the click to the
    // activity's shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.deregist_et_yzm = Utils.findRequiredViewAsType(source, R.id.deregist_et_yzm, "field 'deregist_et_yzm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deregist, "field 'deregist' and method 'onClick'");
    target.deregist = Utils.castView(view, R.id.deregist, "field 'deregist'", TextView.class);
    viewDeregist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so calling it twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.titleName = null;
    target.deregist_phone = null;
    target.deregist_ts = null;
    target.deregist_yzm = null;
    target.deregist_et_yzm = null;
    target.deregist = null;

    viewDeregistYzm.setOnClickListener(null);
    viewDeregistYzm = null;
    viewDeregist.setOnClickListener(null);
    viewDeregist = null;

    this.target = null;
  }
}
