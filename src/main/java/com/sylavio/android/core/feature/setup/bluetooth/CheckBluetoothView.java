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
     * Seeded with false, so no forward action is offered until the presenter reports Bluetooth on.
     */
    private final i.j.a_2<Boolean> enabledSubject = i.j.a_2.b(false);

    public CheckBluetoothView(Context context, AttributeSet attrs) {
        super(context, attrs);
        title = getResources().getString(R.string.setup_title_bluetooth);

        DaggerSetupComponent.builder()
                .appComponent(SylaVioApplication.from(context).getAppComponent())
                .build()
                .injectBluetooth(CheckBluetoothView.this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Presenter subscriptions follow the window lifetime: made on attach, dropped on detach.
        presenter.attach(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.unsubscribePaused();
    }

    @Override
    public List<SetupPage.Action> getActions() {
        // Forward is offered only while Bluetooth is on; while it is off the list is empty.
        return enabledSubject.v() ?
                Collections.singletonList(SetupPage.Action.FORWARD) : Collections.emptyList();
    }

    /**
     * Icon and label clicks both count; the presenter answers each with requestEnable.
     */
    @Override
    public i.e_2<Void> forwardClicks() {
        // Observe clicks only when bluetooth is off
        return com.b.a.b.a_2.a(iconView).g(com.b.a.b.a_2.a(labelView))
                .b(aVoid -> !enabledSubject.v());
    }

    @Override
    public void showBluetoothOn() {
        // State is updated before redrawing so getActions and forwardClicks already see the new
        // value.
        enabledSubject.a_(true);

        iconView.setImageDrawable(android.support.v4.b.a_2.a(getContext(), R.drawable.setup_bluetooth_on));
        labelView.setText(getResources().getString(R.string.setup_label_bluetooth_on));
        setBodyHtml(R.string.setup_body_bluetooth_on);
    }

    @Override
    public void showBluetoothOff() {
        enabledSubject.a_(false);

        iconView.setImageDrawable(android.support.v4.b.a_2.a(getContext(), R.drawable.setup_bluetooth_off));
        labelView.setText(getResources().getString(R.string.setup_label_bluetooth_off));
        setBodyHtml(R.string.setup_body_bluetooth_off);
    }

    @Override
    public void requestEnable() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // No result is awaited; the new state comes back through the presenter's state monitor.
        getContext().startActivity(intent);
    }

    /**
     * Lets other setup code follow the on/off state set by showBluetoothOn and showBluetoothOff.
     */
    public i.e_2<Boolean> enabledChanges() {
        return enabledSubject.h();
    }

}
