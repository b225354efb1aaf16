/*
 * Assigns HtmlActivity's title, logo and WebView fields from its layout when ButterKnife.bind
 * runs. Each lookup fails at once if its id or type does not match. unbind clears them once and
 * throws if repeated. No click listeners are attached here, because HtmlActivity sets its own in
 * code.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class HtmlActivity_ViewBinding<T extends HtmlActivity> implements Unbinder {
  protected T target;

  public HtmlActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'tv_title'", TextView.class);
    target.img_logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'img_logo'", ImageView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.img_logo = null;
    target.webView = null;

    this.target = null;
  }
}
