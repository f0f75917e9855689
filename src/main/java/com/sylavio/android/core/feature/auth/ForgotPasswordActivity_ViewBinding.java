/*
 * ButterKnife binding for ForgotPasswordActivity. The constructor looks up each annotated view by
 * ID in source and assigns it to the activity's field, throwing with the field name in the message
 * if the view is missing or of the wrong type. unbind() sets those fields back to null.
 */
package com.sylavio.android.core.feature.auth;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylavio.android.R;
import com.sylavio.android.widget.ErrorLayout;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
        this.target = target;

        target.rootViewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup_root, "field 'rootViewGroup'", ViewGroup.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.emailErrorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout_forgotPassword_email, "field 'emailErrorLayout'", ErrorLayout.class);
        target.emailView = Utils.findRequiredViewAsType(source, R.id.editText_forgotPassword_email, "field 'emailView'", EditText.class);
        target.progressView = Utils.findRequiredViewAsType(source, R.id.progressBar_forgotPassword, "field 'progressView'", ProgressBar.class);
        // Fetched as a plain View, so only its presence is checked, not its type.
        target.dimOverlayView = Utils.findRequiredView(source, R.id.view_forgotPassword_dimOverlay, "field 'dimOverlayView'");
    }

    @Override
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        // A second unbind() throws, because the first call already set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call fails at the check above.
        this.target = null;

        target.rootViewGroup = null;
        target.toolbar = null;
        target.emailErrorLayout = null;
        target.emailView = null;
        target.progressView = null;
        target.dimOverlayView = null;
    }
}
