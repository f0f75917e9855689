/*
 * ButterKnife binding for LogInActivity. The constructor finds each of the activity's ten
 * annotated views by ID in source, checks its type and stores it in the matching package-visible
 * field, throwing with the field name in the message when a required view is absent. unbind() sets
 * all ten fields back to null.
 */
package com.sylavio.android.core.feature.auth;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;
import com.sylavio.android.widget.ErrorLayout;

public class LogInActivity_ViewBinding implements Unbinder {
    private LogInActivity target;

    public LogInActivity_ViewBinding(LogInActivity target, View source) {
        // Kept so that unbind() can reach the same activity later.
        this.target = target;

        target.rootViewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup_root, "field 'rootViewGroup'", ViewGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.emailErrorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout_logIn_email, "field 'emailErrorLayout'", ErrorLayout.class);
        target.emailView = Utils.findRequiredViewAsType(source, R.id.editText_logIn_email, "field 'emailView'", EditText.class);
        target.passwordErrorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout_logIn_password, "field 'passwordErrorLayout'", ErrorLayout.class);
        target.passwordView = Utils.findRequiredViewAsType(source, R.id.editText_logIn_password, "field 'passwordView'", EditText.class);
        target.forgotPasswordView = Utils.findRequiredViewAsType(source, R.id.textView_logIn_forgotPassword, "field 'forgotPasswordView'", TextView.class);
        target.signUpView = Utils.findRequiredViewAsType(source, R.id.textView_logIn_signUp, "field 'signUpView'", TextView.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressBar_logIn, "field 'progressView'", ProgressBar.class);
        // Fetched as a plain View, so only its presence is checked, not its type.
        target.dimOverlayView = Utils.findRequiredView(source, R.id.view_signUp_dimOverlay, "field 'dimOverlayView'");
    }

    @Override
    public void unbind() {
        LogInActivity target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once the binding is
        // released.
        target.rootViewGroup = null;
        target.toolbar = null;
        target.emailErrorLayout = null;
        target.emailView = null;
        target.passwordErrorLayout = null;
        target.passwordView = null;
        target.forgotPasswordView = null;
        target.signUpView = null;
        target.progressView = null;
        target.dimOverlayView = null;
    }
}
