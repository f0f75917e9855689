/*
 * Shared base for the app's activities. It wraps the base context with Calligraphy and sets up the
 * window and action bar on create. It registers with the default EventBus only while resumed. On
 * each resume it starts SammyScreamerService and cancels all notifications. On stop it clears this
 * activity's Croutons, and on destroy it flushes Analytics and cancels all Croutons.
 */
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

public abstract class BaseActivity extends android.support.v7.app.AppCompatActivity {

    protected Context appContext;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context before it is attached lets Calligraphy apply to every view inflated
        // afterwards.
        super.attachBaseContext(CalligraphyContextWrapper.wrap((newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before any setContentView in subclasses, which is why it
        // sits right after super here. It enables the spinner that
        // setProgressBarIndeterminateVisibility drives.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        appContext = getApplicationContext();

        // getActionBar returns the framework bar, which may be null under an AppCompat theme; the
        // check skips styling in that case.
        ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setIcon(R.drawable.ic_actionbar_sylavio);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This pairs with the unregister in onPause, so events only reach a resumed activity.
        de.greenrobot.event.EventBus.getDefault().register(this);

        final Intent screamerIntent = new Intent(appContext, SammyScreamerService.class);
        screamerIntent.putExtra("extra_mode", 1);
        startService(screamerIntent);

        NotificationCenter.getInstance().cancelAll(appContext);
    }

    @Override
    protected void onStop() {
        super.onStop();

        de.keyboardsurfer.android.widget.crouton.Crouton.clearCroutonsForActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Analytics.flush();

        de.keyboardsurfer.android.widget.crouton.Crouton.cancelAllCroutons();
    }

    /**
     * Gives every subclass at least one EventBus subscriber method, so the register in onResume
     * finds one even in activities that handle no events.
     */
    @SuppressWarnings("unused")
    public void onEvent(SammyConnection.ReadyEvent readyEvent) {
        //noop
    }
}
