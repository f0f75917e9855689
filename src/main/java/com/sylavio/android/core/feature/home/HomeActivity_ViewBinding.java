/*
 * Connects HomeActivity's annotated view fields to the matching views in the given root, and
 * clears them again on unbind.
 */
package com.sylavio.android.core.feature.home;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view has a different type, so
    // the layout must contain all eight views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_home, "field 'recyclerView'", RecyclerView.class);
    target.profileView = Utils.findRequiredViewAsType(source, R.id.home_textview_menu_profile, "field 'profileView'", TextView.class);
    target.helpView = Utils.findRequiredViewAsType(source, R.id.home_textview_menu_help, "field 'helpView'", TextView.class);
    target.contactView = Utils.findRequiredViewAsType(source, R.id.home_textview_menu_contact, "field 'contactView'", TextView.class);
    target.shopView = Utils.findRequiredViewAsType(source, R.id.home_textview_menu_shop, "field 'shopView'", TextView.class);
    target.aboutView = Utils.findRequiredViewAsType(source, R.id.home_textview_menu_about, "field 'aboutView'", TextView.class);
    target.debugView = Utils.findRequiredViewAsType(source, R.id.home_textview_menu_debug, "field 'debugView'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the method can only succeed once.
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.profileView = null;
    target.helpView = null;
    target.contactView = null;
    target.shopView = null;
    target.aboutView = null;
    target.debugView = null;
  }
}
