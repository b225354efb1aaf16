/*
 * Connects HelPunBundLingActivity's fields to its layout views and sends clicks on both the code
 * button and the release control to its single onClick. The release control is bound as a
 * TextView, so any view with that id and type works. unbind clears everything once.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class HelPunBundLingActivity_ViewBinding<T extends HelPunBundLingActivity> implements Unbinder {
  protected T target;

  private View viewHuoquyzm;

  private View viewJiebang;

  public HelPunBundLingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Lookups throw at bind time if an id is absent or the view cannot be cast, so the screen
    // fails on open rather than on use.
    view = Utils.findRequiredView(source, R.id.btn_huoquyzm, "field 'btn_huoquyzm' and method 'onClick'");
    target.btn_huoquyzm = Utils.castView(view, R.id.btn_huoquyzm, "field 'btn_huoquyzm'", Button.class);
    viewHuoquyzm = view;
    // Debounced so that a rapid double tap does not start two code requests or two release calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.number = Utils.findRequiredViewAsType(source, R.id.number, "field 'number'", EditText.class);
    target.et_yzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'et_yzm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_jiebang, "field 'btn_jiebang' and method 'onClick'");
    target.btn_jiebang = Utils.castView(view, R.id.btn_jiebang, "field 'btn_jiebang'", TextView.class);
    viewJiebang = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.psw, "field 'et_psw'", EditText.class);
  }

  /**
   * A second call throws because target was nulled by the first.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btn_huoquyzm = null;
    target.number = null;
    target.et_yzm = null;
    target.btn_jiebang = null;
    target.et_psw = null;

    // Removing the listeners drops the anonymous classes that hold target, so the activity is no
    // longer reachable through these views.
    viewHuoquyzm.setOnClickListener(null);
    viewHuoquyzm = null;
    viewJiebang.setOnClickListener(null);
    viewJiebang = null;

    this.target = null;
  }
}
