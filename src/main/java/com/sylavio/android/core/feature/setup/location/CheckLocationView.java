/*
 * Renders the location setup page and implements the presenter's view callbacks, swapping icon,
 * label and body text for the permission-required, location-on and location-off states. Its
 * presenter is injected through a setup component in the constructor. The presenter is attached
 * when the view joins a window or becomes visible, and released when the view is hidden or
 * removed. A BehaviorSubject records whether location is on; getActions reads it to offer a
 * forward action, and observeLocationEnabled exposes it to others.
 */
package com.sylavio.android.core.feature.setup.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;

import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.DaggerSetupComponent;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.feature.setup.SetupPageView;

import java.util.Collections;
import java.util.List;

public class CheckLocationView extends SetupPageView implements CheckLocationPresenter.LocationView {

    /**
     * Starts false, so the page offers no forward action until the presenter reports location on.
     * Only showLocationOn sets it to true.
     */
    private final rx.subjects.BehaviorSubject<Boolean> locationEnabled = rx.subjects.BehaviorSubject.create(false);

    CheckLocationPresenter presenter;

    public CheckLocationView(Context context, AttributeSet attrs) {
        super(context, attrs);

        title = context.getString(R.string.setup_title_location);

        // Builds a new setup component per view instance from the application component. It fills
        // the presenter field before any window callback can use it.
        DaggerSetupComponent.builder()
                .setCoreComponent(SylaVioApplication.from(context).getAppComponent())
                .build()
                .injectLocation(this);
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        presenter.attach(this);
    }

    @Override protected void onDetachedFromWindow() {
        // Releases the pause-scoped subscriptions before the base detach runs.
        presenter.unsubscribePaused();

        super.onDetachedFromWindow();
    }

    @Override protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);

        // On VISIBLE, the resumed subscriptions are cleared first and the presenter is
        // re-attached, which starts the location monitor again. GONE only clears them, and
        // INVISIBLE changes nothing.
        if (visibility == VISIBLE) { presenter.unsubscribeResumed(); presenter.attach(this); }
        else if (visibility == GONE) presenter.unsubscribeResumed();
    }

    @Override public List<SetupPage.Action> getActions() {
        // Example: after showLocationOn the subject holds true and this returns [FORWARD]. After
        // showPermissionRequired or showLocationOff it returns an empty list.
        return locationEnabled.getValue() ? Collections.singletonList(SetupPage.Action.FORWARD) : Collections.<SetupPage.Action>emptyList();
    }

    @Override
    public rx.Observable<Void> clicks() {
        // Taps on the icon and taps on the label merge into one click stream for the presenter.
        return com.jakewharton.rxbinding.view.RxView.clicks(iconView).mergeWith(com.jakewharton.rxbinding.view.RxView.clicks(labelView));
    }

    @Override public void showPermissionRequired() {
        // Each show method pushes the flag before updating the widgets, so getActions reflects the
        // new state straight away.
        locationEnabled.onNext(false);

        iconView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.setup_location_off));
        labelView.setText(getResources().getString(R.string.setup_label_location_off));
        setBodyHtml(R.string.setup_body_location_permission);
    }

    @Override public void requestPermission(String permission) {
        // The context must be an Activity or the cast throws ClassCastException. The grant result
        // is delivered with request code 0 to that Activity, not to this view.
        android.support.v4.app.ActivityCompat.requestPermissions((Activity) getContext(), new String[] { permission }, 0);
    }

    @Override public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        // The package URI points the system app-details screen at this app, where a permission
        // denied with never-ask can still be granted.
        intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
        getContext().startActivity(intent);
    }

    @Override public void showLocationOn() {
        locationEnabled.onNext(true);

        iconView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.setup_location_on));
        labelView.setText(getResources().getString(R.string.setup_label_location_on));
        setBodyHtml(R.string.setup_body_location_on);
    }

    @Override public void showLocationOff() {
        locationEnabled.onNext(false);

        iconView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.setup_location_off));
        labelView.setText(getResources().getString(R.string.setup_label_location_off));
        setBodyHtml(R.string.setup_body_location_off);
    }

    @Override public void openLocationSettings() {
        // Opens the system screen for the device's location providers.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        getContext().startActivity(intent);
    }

    public rx.Observable<Boolean> observeLocationEnabled() {
        // asObservable hides the subject, so callers can read the flag but cannot push values into
        // it. New subscribers receive the latest value at once.
        return locationEnabled.asObservable();
    }
}
