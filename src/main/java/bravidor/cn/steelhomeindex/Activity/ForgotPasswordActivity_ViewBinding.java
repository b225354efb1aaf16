/*
 * Wires ForgotPasswordActivity's annotated fields to views in its layout and routes both button
 * clicks to its onClick. The constructor does the lookups and attaches listeners. unbind reverses
 * that once, clearing the fields and the click listeners.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
  protected T target;

  private View viewHuoquyzm;

  private View viewForgotpassword;

  /**
   * Each lookup fails at bind time if the id is missing or the view has the wrong type, so a
   * layout change surfaces when the screen opens rather than on first click.
   */
  public ForgotPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.et_number = Utils.findRequiredViewAsType(source, R.id.number, "field 'et_number'", EditText.class);
    target.et_yzm = Utils.findRequiredViewAsType(source, R.id.et_yzm, "field 'et_yzm'", EditText.class);
    target.et_psw = Utils.findRequiredViewAsType(source, R.id.psw, "field 'et_psw'", EditText.class);
    target.et_psw2 = Utils.findRequiredViewAsType(source, R.id.psw2, "field 'et_psw2'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_huoquyzm, "field 'btn_huoquyzm' and method 'onClick'");
    target.btn_huoquyzm = Utils.castView(view, R.id.btn_huoquyzm, "field 'btn_huoquyzm'", Button.class);
    viewHuoquyzm = view;
    // Both buttons forward to the same target.onClick, which tells them apart by view id. The
    // debouncing listener drops a second click that arrives before the first has finished being
    // dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forgotpassword, "field 'btn_forgotpassword' and method 'onClick'");
    target.btn_forgotpassword = Utils.castView(view, R.id.btn_forgotpassword, "field 'btn_forgotpassword'", Button.class);
    viewForgotpassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUsername'", EditText.class);
  }

  /**
   * Calling this twice throws, because the first call sets target to null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_number = null;
    target.et_yzm = null;
    target.et_psw = null;
    target.et_psw2 = null;
    target.btn_huoquyzm = null;
    target.btn_forgotpassword = null;
    target.etUsername = null;

    // Listeners are removed and the view references dropped so that the anonymous listeners, which
    // capture target, stop referencing the activity.
    viewHuoquyzm.setOnClickListener(null);
    viewHuoquyzm = null;
    viewForgotpassword.setOnClickListener(null);
    viewForgotpassword = null;

    this.target = null;
  }
}
