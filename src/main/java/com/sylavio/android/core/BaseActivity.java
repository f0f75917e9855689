/*
 * Base for activities that wraps their context for Calligraphy fonts, fetches the shared
 * AppComponent from the application, and starts SammyScreamerService.
 */
package com.sylavio.android.core;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.sammy.ble.SammyScreamerService;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping must happen before super.attachBaseContext so that the activity's base context
        // is the wrapped one.
        Context context = CalligraphyContextWrapper.wrap(newBase);
        super.attachBaseContext(context);
    }

    protected AppComponent getAppComponent() {
        SylaVioApplication application = SylaVioApplication.from(this);
        return application.getAppComponent();
    }

    protected void startSammyScreamerService() {
        // Start the service
        Intent intent = new Intent(this, SammyScreamerService.class);
        // Calling startService while the service is already running delivers this intent again
        // rather than creating a second instance.
        intent.putExtra("extra_mode", 1);
        startService(intent);
    }
}
