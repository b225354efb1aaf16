/*
 * Connects MainActivity's layout to its fields. The two recycler views, the frame, the navigation
 * view and the drawer are looked up as required views. The logo and refresh images also get
 * debouncing click listeners that call onViewClicked and shuaXinClick. unbind clears the fields,
 * detaches both listeners, and throws if called again.
 */
package bravidor.cn.steelhomeindex.Activity;

import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import bravidor.cn.steelhomeindex.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  private View viewLogo;

  private View viewShuaxin;

  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.head_recyclerview = Utils.findRequiredViewAsType(source, R.id.head_recyclerview, "field 'head_recyclerview'", RecyclerView.class);
    target.botton_recyclerview = Utils.findRequiredViewAsType(source, R.id.botton_recyclerview, "field 'botton_recyclerview'", RecyclerView.class);
    target.main_frame = Utils.findRequiredViewAsType(source, R.id.main_frame, "field 'main_frame'", FrameLayout.class);
    // Logo clicks call onViewClicked without the view, whereas shuaxin clicks pass the clicked
    // view to shuaXinClick.
    view = Utils.findRequiredView(source, R.id.logo, "field 'logo' and method 'onViewClicked'");
    target.logo = Utils.castView(view, R.id.logo, "field 'logo'", ImageView.class);
    viewLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'mNavigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.shuaxin, "field 'shuaxin' and method 'shuaXinClick'");
    target.shuaxin = Utils.castView(view, R.id.shuaxin, "field 'shuaxin'", ImageView.class);
    viewShuaxin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shuaXinClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that was already cleared, so a repeated unbind fails here
    // before touching the nulled view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head_recyclerview = null;
    target.botton_recyclerview = null;
    target.main_frame = null;
    target.logo = null;
    target.mNavigationView = null;
    target.drawerLayout = null;
    target.shuaxin = null;

    // Listeners are detached before the references are dropped, so the images stop calling into
    // the activity.
    viewLogo.setOnClickListener(null);
    viewLogo = null;
    viewShuaxin.setOnClickListener(null);
    viewShuaxin = null;

    this.target = null;
  }
}
