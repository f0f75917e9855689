/*
 * Shows the signed-in user's name and email, with a toolbar up button and a log-out control, as
 * the view that ProfilePresenter drives. onCreate binds the views and builds a profile component
 * from the app component to inject the presenter. It then attaches itself, so the presenter fills
 * the fields and listens for log-out clicks.
 */
package com.sylavio.android.core.feature.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylavio.android.R;
import com.sylavio.android.core.BaseActivity;

import rx.Observable;

public class ProfileActivity extends BaseActivity implements ProfilePresenter.ProfileView {
    ProfilePresenter presenter;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.textView_profile_name) TextView nameView;
    @BindView(R.id.textView_profile_email) TextView emailView;
    @BindView(R.id.textView_profile_logOut) TextView logOutView;

    public static Intent createIntent(final Context context) {
        return new Intent(context, ProfileActivity.class);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        // Must run before setSupportActionBar and attach, because the toolbar and text views stay
        // null until bound.
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        DaggerProfileComponent.builder()
                .setCoreComponent(getAppComponent())
                .build()
                .inject(this);

        // Depends on the injection above, which is the only place presenter gets set.
        presenter.attach(this);
    }

    @Override
    protected void onDestroy() {
        presenter.unsubscribePaused();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The up arrow finishes the activity; every item, handled or not, reports true.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    public Observable<Void> logOutClicks() {
        return com.jakewharton.rxbinding.view.RxView.clicks(logOutView);
    }

    @Override
    public void showName(final String name) {
        // A null name shows the profile_unavailable string instead of empty text.
        nameView.setText(name != null ? name : getString(R.string.profile_unavailable));
    }

    @Override
    public void showEmail(final String email) {
        emailView.setText(email != null ? email : getString(R.string.profile_unavailable));
    }
}
