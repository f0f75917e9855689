/*
 * Starts the app's process-wide libraries when the process starts and holds the dependency graph
 * for the rest of the app. onCreate starts the log buffer, crash reporting, the ActiveAndroid
 * database layer, Joda time zone data, analytics and Firebase offline persistence. It then builds
 * the Dagger component from two modules and subscribes to a boolean stream from its core settings
 * to log and track foreground and background changes. Other code reaches the component through
 * from(context).getAppComponent(), which returns null until onCreate has assigned it.
 */
package com.sylavio.android;

import android.app.Application;
import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.sylavio.android.core.AppComponent;
import com.sylavio.android.core.AppModule;
import com.sylavio.android.core.AppModule2;
import com.sylavio.android.core.DaggerAppComponent;
import com.sylavio.android.sammy.analytics.Analytics;
import com.sylavio.android.sammy.data.DeviceDao;
import com.google.firebase.database.FirebaseDatabase;

import io.fabric.sdk.android.Fabric;

public class SylaVioApplication extends Application {
    private AppComponent appComponent;

    /**
     * Works when given an Activity, a Service or the application itself; the cast throws
     * ClassCastException if the process's application object is some other class.
     */
    public static SylaVioApplication from(Context context) {
        if (context instanceof SylaVioApplication) {
            return (SylaVioApplication) context;
        } else {
            return (SylaVioApplication) context.getApplicationContext();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Keeps the recent log lines for the debug log viewer
        com.sylavio.android.sammy.feature.debug.log.LogService.start();

        Fabric.with(getApplicationContext(), new com.crashlytics.android.Crashlytics());

        // Initialize ActiveAndroid
        ActiveAndroid.initialize(this);

        net.danlew.android.joda.JodaTimeAndroid.init(getApplicationContext());

        // Initialize Analytics
        Analytics.initialize(getApplicationContext());

        // Enable Firebase offline persistence
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        appComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .appModule2(new AppModule2())
                .build();

        appComponent.getCoreSettings().acquire().subscribe(visible -> {
            if (visible) {
                timber.log.Timber.d("Application visible");
                Analytics.track("ApplicationActive");
            } else {
                timber.log.Timber.d("Application invisible");
                // Each false value clears DeviceDao's reset error flags before the background
                // event is tracked.
                DeviceDao.clearResetErrorFlags();
                Analytics.track("ApplicationBackground");
            }
        });
    }

    public AppComponent getAppComponent() {
        return appComponent;
    }
}
