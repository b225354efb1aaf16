/*
 * Connects LoginActivity's layout to its fields and handlers. The constructor looks up each
 * required view by id and stores it on the target. It wires the remember checkbox to
 * onCheckedChanged, and the login, register and forgot-password buttons to onClick, through
 * debouncing listeners. The views that carry listeners are also kept here, so unbind can detach
 * them and clear every target field; unbind may run only once.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  protected T target;

  private View viewLogin;

  private View viewRemember;

  private View viewForgotPassword;

  private View viewRegist;

  /**
   * Each lookup throws if the view is missing or has the wrong type, naming the field in the
   * message. The privacy checkbox is bound only as a field; its listener is set by
   * setupPrivacyPolicy.
   */
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.psw = Utils.findRequiredViewAsType(source, R.id.psw, "field 'psw'", EditText.class);
    view = Utils.findRequiredView(source, R.id.remember, "field 'remember' and method 'onCheckedChanged'");
    target.remember = Utils.castView(view, R.id.remember, "field 'remember'", CheckBox.class);
    viewRemember = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(
        CompoundButton buttonView,
        boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    target.privacy_policy = Utils.findRequiredViewAsType(source, R.id.privacy_policy, "field 'privacy_policy'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.login, "field 'login' and method 'onClick'");
    target.login = Utils.castView(view, R.id.login, "field 'login'", Button.class);
    viewLogin = view;
    // The debouncing listener filters taps that arrive in quick succession, so a double tap calls
    // onClick once instead of starting two login chains.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist, "field 'regist' and method 'onClick'");
    target.regist = Utils.castView(view, R.id.regist, "field 'regist'", Button.class);
    viewRegist = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.forgot_password, "field 'forgot_password' and method 'onClick'");
    target.forgot_password = Utils.castView(view, R.id.forgot_password, "field 'forgot_password'", TextView.class);
    viewForgotPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.phone = null;
    target.psw = null;
    target.remember = null;
    target.privacy_policy = null;
    target.login = null;
    target.regist = null;
    target.forgot_password = null;

    ((CompoundButton) viewRemember).setOnCheckedChangeListener(null);
    viewRemember = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewRegist.setOnClickListener(null);
    viewRegist = null;
    viewForgotPassword.setOnClickListener(null);
    viewForgotPassword = null;

    this.target = null;
  }
}
