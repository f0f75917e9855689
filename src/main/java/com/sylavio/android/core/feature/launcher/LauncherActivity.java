/*
 * Entry activity that decides where to go on launch. onCreate injects the presenter through
 * LauncherComponent and attaches itself as the view. The presenter then calls showWelcome or
 * showHome, and each of these starts the target activity and finishes the launcher.
 */
package com.sylavio.android.core.feature.launcher;

import android.content.Intent;
import android.os.Bundle;

import com.sylavio.android.core.BaseActivity;
import com.sylavio.android.core.feature.auth.WelcomeActivity;
import com.sylavio.android.core.feature.home.HomeActivity;

public class LauncherActivity extends BaseActivity implements LauncherPresenter.LauncherView {

    LauncherPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection has to come first, because presenter is null until injectMembers sets it and
        // attach is called on it next.
        LauncherComponent.builder()
                .appComponent(getAppComponent())
                .build()
                .injectMembers(this);
        presenter.attach(this);
    }

    @Override
    public void showWelcome() {

        Intent welcome = WelcomeActivity.createIntent(this);
        startActivity(welcome);
        // Finishing removes the launcher from the back stack, so Back does not return to it.
        finish();
    }

    @Override
    public void showHome() {

        Intent home = HomeActivity.newIntent(this);
        startActivity(home);
        finish();
    }
}
