/*
 * Binds the welcome screen's button and two text views into a WelcomeActivity's fields by id.
 * unbind nulls them after clearing its target, so a second unbind throws IllegalStateException.
 */
package com.sylavio.android.core.feature.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the view is missing or not of the requested
    // type.
    target.signUpButton = butterknife.internal.Utils.<Button>findRequiredViewAsType(source, R.id.button_welcome_signUp, "field 'signUpButton'", Button.class);
    target.signInView = butterknife.internal.Utils.<TextView>findRequiredViewAsType(source, R.id.textView_welcome_signIn, "field 'signInView'", TextView.class);
    target.termsView = butterknife.internal.Utils.<TextView>findRequiredViewAsType(source, R.id.textView_welcome_terms, "field 'termsView'", TextView.class);
  }

  @Override
  public void unbind() {
    WelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signUpButton = null;
    target.signInView = null;
    target.termsView = null;
  }
}
