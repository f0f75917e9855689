/*
 * Setup page that shows whether Bluetooth is on and lets the user ask to turn it on. The
 * constructor injects the presenter, which is attached when the view joins a window and released
 * on detach. The presenter pushes the state into showBluetoothOn or showBluetoothOff. Those calls
 * update enabledSubject, which gates the FORWARD action in getActions and the clicks in
 * forwardClicks, and is exposed through enabledChanges.
 */
package com.sylavio.android.core.feature.setup.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.sylavio.android.SylaVioApplication;
import com.sylavio.android.R;
import com.sylavio.android.core.feature.setup.DaggerSetupComponent;
import com.sylavio.android.core.feature.setup.SetupPage;
import com.sylavio.android.core.feature.setup.SetupPageView;

import java.util.Collections;
import java.util.List;

/**
 * Enables the user to enable Bluetooth on their device
 */
public class CheckBluetoothView extends SetupPageView
    implements CheckBluetoothPresenter.CheckBluetoothPresenterView {

    CheckBluetoothPresenter presenter;

    /**
     * Starts as false, so until the first on state arrives the page offers no actions and clicks
     * pass the filter.
     */
    private final rx.subjects.BehaviorSubject<Boolean> enabledSubject = rx.subjects.BehaviorSubject.create(false);

    public CheckBluetoothView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = getResources().getString(R.string.setup_title_bluetooth);

        // Injection happens in the constructor, so presenter is already set when
        // onAttachedToWindow uses it.
        DaggerSetupComponent.builder()
                .setCoreComponent(SylaVioApplication.from(context).getAppComponent())
                .build()
                .injectBluetooth(CheckBluetoothView.this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.unsubscribePaused();
    }

    @Override
    public List<SetupPage.Action> getActions() {
        // FORWARD is offered only while the last state seen was on, and otherwise the list is
        // empty.
        return enabledSubject.getValue() ?
                Collections.singletonList(SetupPage.Action.FORWARD) : Collections.emptyList();
    }

    /**
     * A tap on either the icon or the label counts as a forward click.
     */
    @Override
    public rx.Observable<Void> forwardClicks() {
        // Observe clicks only when bluetooth is off
        return com.jakewharton.rxbinding.view.RxView.clicks(iconView).mergeWith(com.jakewharton.rxbinding.view.RxView.clicks(labelView))
                .filter(aVoid -> !enabledSubject.getValue());
    }

    @Override
    public void showBluetoothOn() {
        // Subscribers of enabledChanges receive true here.
        enabledSubject.onNext(true);

        iconView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.setup_bluetooth_on));
        labelView.setText(getResources().getString(R.string.setup_label_bluetooth_on));
        setBodyHtml(R.string.setup_body_bluetooth_on);
    }

    @Override
    public void showBluetoothOff() {
        // Subscribers of enabledChanges receive false here, and forward clicks start passing the
        // filter.
        enabledSubject.onNext(false);

        iconView.setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.setup_bluetooth_off));
        labelView.setText(getResources().getString(R.string.setup_label_bluetooth_off));
        setBodyHtml(R.string.setup_body_bluetooth_off);
    }

    @Override
    public void requestEnable() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Started with startActivity, so no result comes back to this view.
        getContext().startActivity(intent);
    }

    public rx.Observable<Boolean> enabledChanges() {
        // Read-only view of the subject: a new subscriber first gets the latest value, which is
        // false at the start.
        return enabledSubject.asObservable();
    }

}
