/*
 * Binds the sign-up screen's views into the matching package-visible fields of a SignUpActivity
 * and clears them again. The constructor looks up each id under the source view. unbind first
 * drops its own reference to the activity, then nulls the same ten fields.
 */
package com.sylavio.android.core.feature.auth;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sylavio.android.R;
import com.sylavio.android.widget.ErrorLayout;

public class SignUpActivity_ViewBinding implements Unbinder {
  private SignUpActivity target;

  public SignUpActivity_ViewBinding(SignUpActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted field name goes into
    // the failure message if it does not.
    target.rootViewGroup = butterknife.internal.Utils.<ViewGroup>findRequiredViewAsType(source, R.id.viewGroup_root, "field 'rootViewGroup'", ViewGroup.class);
    target.toolbar = butterknife.internal.Utils.<Toolbar>findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.logInView = butterknife.internal.Utils.<TextView>findRequiredViewAsType(source, R.id.textView_signUp_logIn, "field 'logInView'", TextView.class);
    target.nameView = butterknife.internal.Utils.<EditText>findRequiredViewAsType(source, R.id.editText_signUp_name, "field 'nameView'", EditText.class);
    target.emailErrorLayout = butterknife.internal.Utils.<ErrorLayout>findRequiredViewAsType(source, R.id.errorLayout_signUp_email, "field 'emailErrorLayout'", ErrorLayout.class);
    target.emailView = butterknife.internal.Utils.<EditText>findRequiredViewAsType(source, R.id.editText_signUp_email, "field 'emailView'", EditText.class);
    target.passwordErrorLayout = butterknife.internal.Utils.<ErrorLayout>findRequiredViewAsType(source, R.id.errorLayout_signUp_password, "field 'passwordErrorLayout'", ErrorLayout.class);
    target.passwordView = butterknife.internal.Utils.<EditText>findRequiredViewAsType(source, R.id.editText_signUp_password, "field 'passwordView'", EditText.class);
    target.progressView = butterknife.internal.Utils.<ProgressBar>findRequiredViewAsType(source, R.id.progressBar_signUp, "field 'progressView'", ProgressBar.class);
    // The dim overlay is kept as a plain View, so no type check or cast is needed.
    target.dimOverlayView = butterknife.internal.Utils.findRequiredView(source, R.id.view_signUp_dimOverlay, "field 'dimOverlayView'");
  }

  @Override
  public void unbind() {
    SignUpActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views; any later use of these
    // fields in the activity throws NullPointerException.
    target.rootViewGroup = null;
    target.toolbar = null;
    target.logInView = null;
    target.nameView = null;
    target.emailErrorLayout = null;
    target.emailView = null;
    target.passwordErrorLayout = null;
    target.passwordView = null;
    target.progressView = null;
    target.dimOverlayView = null;
  }
}
