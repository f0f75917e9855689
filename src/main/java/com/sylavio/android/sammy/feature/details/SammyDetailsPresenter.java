/*
 * Drives the details screen for one device address known to the device manager. attach subscribes
 * to armed-state changes for that address and to the view's arm, history and settings clicks, and
 * registers them as resume subscriptions. resume loads the device and either shows it or finishes
 * the screen; it also adds a pause subscription that shows an error once that device reports
 * disconnected. currentSammy, set in resume, is the local state that the arm click toggles.
 */
package com.sylavio.android.sammy.feature.details;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceManager;

class SammyDetailsPresenter extends SubscriptionPresenter<SammyDetailsPresenter.PresenterView> {

    private final String address;
    private final DeviceManager repository;
    private Device currentSammy;

    public SammyDetailsPresenter(String address, DeviceManager repository) {
        this.address = address;
        this.repository = repository;
    }

    @Override
    public void attach(PresenterView view) {
        super.attach(view);

        rx.Observable<Device> filterTarget =
                repository.observeArmedStateChanged().filter(sammy -> sammy.getAddress().equals(address));
        addResumeSubscription(filterTarget.subscribe(SetSammyAction.create(view)));

        addResumeSubscription(view.armClicks().subscribe(aVoid -> {
            // The toggle sends the new state to the manager, updates the local device and redraws
            // at once, without waiting for the manager to report the change back.
            boolean armed = !currentSammy.isArmed();
            repository.setArmed(address, armed);
            currentSammy.setArmed(armed);
            view.showSammy(currentSammy);
        }));

        addResumeSubscription(view.historyClicks().subscribe(aVoid -> {
            view.openHistory();
        }));
        addResumeSubscription(view.settingsClicks().subscribe(aVoid -> {
            view.openSettings(address);
        }));
    }

    @Override
    public void resume(PresenterView view) {
        super.resume(view);

        currentSammy = repository.getDevice(address);
        // A missing device, or one already disconnected, ends the screen at once instead of being
        // shown.
        if (currentSammy != null && currentSammy.isConnected()) {
            currentSammy = currentSammy.copy();
            view.showSammy(currentSammy);
            addPauseSubscription(repository.observeUpdates()
                    .filter(device -> device.getAddress().equals(address))
                    .filter(sammy -> !sammy.isConnected()) // disconnected event
                    .subscribe(sammy -> view.showError(FinishAction.create(view)))
            );
        } else {
            view.finish();
        }
    }

    public interface PresenterView {

        void showSammy(Device sammy);

        void showError(Runnable finish);

        void openSettings(String address);

        void finish();

        rx.Observable<Void> historyClicks();

        rx.Observable<Void> settingsClicks();

        rx.Observable<Void> armClicks();

        void openHistory();
    }
}
