package com.sylavio.android.sammy;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.sylavio.android.R;
import com.sylavio.android.sammy.analytics.Analytics;
import com.sylavio.android.sammy.ble.SammyConnection;
import com.sylavio.android.sammy.ble.SammyScreamerService;
import com.sylavio.android.sammy.notify.NotificationCenter;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends android.support.v7.app.c_2 {

    protected Context appContext;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every screen's context is wrapped by Calligraphy here, before any view is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap((newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, so subclasses set their layout only after calling
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        appContext = getApplicationContext();

        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setIcon(R.drawable.ic_actionbar_sylavio);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        c.a.a.c_2.a().c(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        c.a.a.c_2.a().a(this);

        final Intent screamerIntent = new Intent(appContext, SammyScreamerService.class);
        // Sent on every resume. A running service receives the intent again rather than starting a
        // second instance.
        screamerIntent.putExtra("extra_mode", 1);
        startService(screamerIntent);

        // Notifications are cleared whenever any of these screens comes to the front.
        NotificationCenter.getInstance().cancelAll2(appContext);
    }

    @Override
    protected void onStop() {
        super.onStop();

        c.b.a.a.a.b_2.a(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Analytics.flush();

        c.b.a.a.a.b_2.a();
    }

    @SuppressWarnings("unused")
    public void onEvent(SammyConnection.ReadyEvent readyEvent) {
        //noop
    }
}
