/*
 * Fills the intro activity's bound view fields from a view tree and clears them again on unbind.
 * Every lookup is required, so a missing id fails at bind time with the quoted field name in the
 * message. toolbar and welcomeView are also checked against their types, while buyView and
 * setupView are kept as plain View.
 */
package com.sylavio.android.sammy.feature.setup;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.sylavio.android.R;

public class SammyIntroActivity_ViewBinding implements Unbinder {
    private SammyIntroActivity target;

    public SammyIntroActivity_ViewBinding(SammyIntroActivity target, View source) {
        this.target = target;

        target.toolbar = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.welcomeView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.textView_sammyIntro_welcome, "field 'welcomeView'", TextView.class);
        target.buyView = butterknife.internal.Utils.findRequiredView(source, R.id.textView_sammyIntro_buy, "field 'buyView'");
        target.setupView = butterknife.internal.Utils.findRequiredView(source, R.id.textView_sammyIntro_setup, "field 'setupView'");
    }

    @Override
    public void unbind() {
        SammyIntroActivity target = this.target;
        // unbind works only once; target is nulled below, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.welcomeView = null;
        target.buyView = null;
        target.setupView = null;
    }
}
