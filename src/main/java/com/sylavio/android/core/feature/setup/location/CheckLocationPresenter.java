/*
 * Drives the location step of setup by combining the coarse-location permission state with the
 * location-enabled flag. It tells the view which of three states to show, and turns taps into
 * whatever action clears the current blocker. attach starts the LocationMonitor and registers both
 * pipelines through addPauseSubscription. unsubscribeResumed runs the base cleanup and then stops
 * the monitor again.
 */
package com.sylavio.android.core.feature.setup.location;

import android.Manifest;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.suzy.location.LocationMonitor;
import com.sylavio.android.suzy.permission.PermissionTracker;

import rx.Observable;

public class CheckLocationPresenter extends SubscriptionPresenter<CheckLocationPresenter.LocationView> {

    public interface LocationView {

        void showPermissionRequired();
        void requestPermission(String permission);

        void showLocationOn();
        void showLocationOff();

        void openAppSettings();
        void openLocationSettings();

        Observable<Void> clicks();
    }

    private final LocationMonitor monitor;
    private final PermissionTracker permissions;

    public CheckLocationPresenter(LocationMonitor monitor, PermissionTracker permissions) {
        this.monitor = monitor;
        this.permissions = permissions;
    }

    @Override public void attach(LocationView view) {
        super.attach(view);

        monitor.start();
        // Rendering is driven only by permission emissions, and withLatestFrom samples the latest
        // enabled flag. Nothing is shown until observeEnabled has emitted once. A change in the
        // location setting alone does not re-render until the permission stream emits again.
        addPauseSubscription(permissions.observePermission(Manifest.permission.ACCESS_COARSE_LOCATION).withLatestFrom(monitor.observeEnabled(), (state, enabled) -> new PermissionResult(state, enabled)).subscribe(result -> {
            // Any state other than GRANTED shows the permission prompt, including both denial
            // states. The location flag only matters once permission is granted.
            if (result.state != PermissionTracker.PermissionState.GRANTED) view.showPermissionRequired();
            else if (result.locationEnabled) view.showLocationOn();
            else view.showLocationOff();
        }));

        // A tap resolves whatever currently blocks location access: permission first, then the location setting
        addPauseSubscription(view.clicks().withLatestFrom(permissions.observePermission(Manifest.permission.ACCESS_COARSE_LOCATION), monitor.observeEnabled(), (click, state, enabled) -> new PermissionResult(state, enabled)).subscribe(result -> {
            // A click is dropped unless both the permission stream and the enabled stream have
            // already emitted. Any other state falls through with no action, and a granted
            // permission with location on also does nothing.
            switch (result.state) {
                case DENIED_NEVER_ASK:
                    view.openAppSettings();
                    break;

                case DENIED:
                    view.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                    break;

                case GRANTED:
                    if (!result.locationEnabled) view.openLocationSettings();
                    break;
            }
        }));
    }

    /**
     * Runs the base cleanup, then stops the monitor that attach started.
     */
    @Override public void unsubscribeResumed() {
        super.unsubscribeResumed();

        monitor.stop();
    }

    /**
     * Pairs one permission state with the location flag so that each pipeline can carry both as a
     * single value.
     */
    private class PermissionResult {

        PermissionTracker.PermissionState state;
        boolean locationEnabled;

        public PermissionResult(PermissionTracker.PermissionState state, boolean locationEnabled) {
            this.state = state;
            this.locationEnabled = locationEnabled;
        }
    }
}
