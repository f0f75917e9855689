/*
 * Finds the toolbar and three text views in the source view by id and assigns them to
 * ProfileActivity's bound fields, then clears those fields on unbind.
 */
package com.sylavio.android.core.feature.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has another type, naming the quoted
    // field in the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.textView_profile_name, "field 'nameView'", TextView.class);
    target.emailView = Utils.findRequiredViewAsType(source, R.id.textView_profile_email, "field 'emailView'", TextView.class);
    target.logOutView = Utils.findRequiredViewAsType(source, R.id.textView_profile_logOut, "field 'logOutView'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind finds target null and throws, so bindings can be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.nameView = null;
    target.emailView = null;
    target.logOutView = null;
  }
}
