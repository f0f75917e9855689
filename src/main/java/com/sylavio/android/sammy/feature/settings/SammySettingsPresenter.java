/*
 * Keeps one device's settings screen in step with the device manager. attach subscribes to every
 * user-input stream of the View plus the manager's motion and armed events; each handler writes to
 * the manager, logs through the event tracker, updates a local copy of the device and redraws the
 * view. resume loads that copy, leaves at once if the device is missing or disconnected, and
 * otherwise starts watching for disconnection and polling for signal readings. unsubscribeResumed
 * stops the polling and logs a rename if one happened.
 */
package com.sylavio.android.sammy.feature.settings;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.analytics.EventTracker;
import com.sylavio.android.sammy.data.Device;
import com.sylavio.android.sammy.data.DeviceManager;
import com.sylavio.android.sammy.data.Reading;
import com.sylavio.android.sammy.data.Sensitivity;

import rx.subscriptions.CompositeSubscription;
import rx.Observable;
import rx.Scheduler;

public class SammySettingsPresenter extends SubscriptionPresenter<SammySettingsPresenter.View> {

    private final String address;

    private final DeviceManager devices;
    /**
     * Holds only the scheduled signal-read subscription. It is cleared on unsubscribeResumed and
     * on disconnect, separately from the subscriptions the base class tracks.
     */
    private final CompositeSubscription subscriptions;
    private final Scheduler scheduler;
    private final EventTracker settings;

    private String originalName;
    /**
     * Working copy of the device; it stays null until resume finds a connected device. The attach
     * handlers all read it, so they depend on resume having run first.
     */
    private Device device;
    /**
     * Smoothed signal history, created from the first reading. It is never reset in this class, so
     * it carries over from one resume to the next.
     */
    private Reading history;

    public SammySettingsPresenter(
            String address,
            DeviceManager device,
            EventTracker settings,
            Scheduler scheduler
    ) {
        this.address = address;

        this.devices = device;
        this.settings = settings;
        this.scheduler = scheduler;

        subscriptions = new CompositeSubscription();
    }

    @Override
    public void attach(View view) {
        super.attach(view);

        addResumeSubscription(view.sleepChanges()
                .subscribe(muted -> {
                    if (muted) {
                        settings.logDisarmed(address);
                    } else {
                        settings.logArmed(address);
                    }

                    devices.setArmed(address, !muted);

                    // The local copy is changed as well, so the redraw below shows the new state
                    // without waiting for the manager.
                    device.setArmed(!muted);

                    view.showDeviceState(device);
                })
        );

        addResumeSubscription(view.muteChanges()
                .subscribe(muted -> {
                    // The switch maps to two volumes only: checked gives 0 and unchecked gives
                    // 100; the same value is logged, sent and stored locally.
                    int volume = muted ? 0 : 100;

                    settings.logVolume(address, volume);
                    devices.setVolume(address, volume);

                    device.setVolume(volume);

                    view.showDeviceState(device);

                    // Beeping is disabled while muted, matching the isVolumeReduced check that
                    // resume runs on entry.
                    if (muted) {
                        view.disableBeep();
                    } else {
                        view.enableBeep();
                    }
                })
        );

        addResumeSubscription(view.beepClicks()
                .subscribe(ignored -> {
                    settings.logBleep(address);
                    devices.requestBeep(address);
                })
        );
        // The filter compares the chosen level with the device copy's unpacked sensitivity, so
        // picking the level already in place logs and writes nothing.
        addResumeSubscription(view.sensitivityChanges()
                .filter(sensitivity -> sensitivity != Sensitivity.fromPacked(device.getSensitivity()))
                .subscribe(sensitivity -> {
                    // The event tracker receives the enum ordinal, while the copy stores the
                    // packed form from toPacked().
                    settings.logSensitivity(address, sensitivity.ordinal());
                    devices.setSensitivity(address, sensitivity);

                    device.setSensitivity(sensitivity.toPacked());

                    view.showDeviceState(device);
                })
        );

        // The filter drops blank or whitespace-only text, so clearing the field never renames the
        // device.
        addResumeSubscription(view.nameChanges()
                .filter(name -> !name.trim().isEmpty())
                .subscribe(name -> {
                    // Only a real change is written; name changes are logged later, in
                    // unsubscribeResumed.
                    if (!device.getName().equals(name)) {
                        devices.setName(device, name);

                        device.setName(name);
                    }
                })
        );

        // The dialog shows the name in the local copy, which already includes any rename typed on
        // this screen.
        addResumeSubscription(view.removeClicks()
                .subscribe(ignored -> view.confirmRemove(device.getName()))
        );
        // Each confirmation starts removeDevice. On an error, retry() resubscribes to the whole
        // chain, so the screen keeps waiting for another confirmation, and only a successful
        // removal finishes it.
        addResumeSubscription(view.destroys()
                .flatMapSingle(ignored -> devices.removeDevice(address))
                .retry()
                .subscribe(ignored -> view.finish())
        );

        // The two manager streams are merged, and their events are delivered on the injected
        // scheduler before the copy is replaced and redrawn.
        addResumeSubscription(Observable.merge(
                devices.observeMotionDetected(),
                devices.observeArmedStateChanged())
                .observeOn(scheduler)
                .subscribe(ignored -> {
                    // Any motion or arm-state event replaces the local device with a fresh
                    // copy, dropping unsaved local edits.
                    device = devices.getDevice(address).copy();

                    view.showDeviceState(device);
                })
        );
    }

    @Override
    public void resume(View view) {
        super.resume(view);

        // A manager lookup is done on each resume, so returning to the screen picks up the current
        // state instead of the previous copy.
        device = devices.getDevice(address);

        // A missing or disconnected device closes the screen. The early return skips the setup
        // below, so originalName, the signal polling and the disconnect watch are not set up.
        if (device == null || !device.isConnected()) {
            view.finish();

            return;
        }

        // From here on, edits go to the object returned by copy(), not to the instance the manager
        // handed back.
        device = device.copy();

        // The name at resume time is the baseline that unsubscribeResumed compares against to
        // decide whether to log a rename.
        originalName = device.getName();

        view.showName(device.getName());
        view.showDeviceState(device);

        if (device.isVolumeReduced()) {
            view.disableBeep();
        } else {
            view.enableBeep();
        }

        // Only updates for this address that report a disconnected device pass. On such an update
        // the signal bars are cleared, polling stops, and the error view offers an action that
        // finishes the screen.
        addPauseSubscription(devices.observeUpdates()
                .filter(device -> device.getAddress().equals(address))
                .filter(device -> !device.isConnected())
                .observeOn(scheduler)
                .subscribe(device -> {
                    view.clearSignal();

                    // Clearing the composite stops the scheduled reads, so no further readings
                    // redraw the bars after the disconnect.
                    subscriptions.clear();

                    view.showError(FinishRunnable.create(view));
                })
        );
        // Readings are filtered to this address again before use, and they are delivered on the
        // injected scheduler.
        subscriptions.add(devices.scheduleRead(address, 1000)
                .filter(reading -> reading.getAddress().equals(address))
                .observeOn(scheduler)
                .subscribe(reading -> {
                    // The first reading seeds the history with its own value; it is then smoothed
                    // with that same value before the view shows the result.
                    if (history == null) {
                        history = new Reading(reading.getAddress(), reading.getValue());
                    }

                    history.smooth(reading.getValue());

                    view.showRssi(history.getValue());
                })
        );
    }

    @Override
    public void unsubscribeResumed() {
        super.unsubscribeResumed();

        // Stops the signal polling started in resume; the next resume starts a new one.
        subscriptions.clear();

        // originalName is null until a resume gets past the connection check, so nothing is logged
        // before that. After that, a rename is logged once per pause, with the final name.
        if (originalName != null && !originalName.equals(device.getName())) {
            settings.logName(address, device.getName());
        }
    }

    /**
     * The contract the activity fulfils: streams of user actions the presenter subscribes to in
     * attach, and commands it calls to show state. finish() closes the screen and is called from
     * resume, from the removal stream and through FinishRunnable.
     */
    public interface View {
        void finish();

        Observable<String> nameChanges();
        Observable<Boolean> sleepChanges();
        Observable<Boolean> muteChanges();
        Observable<Sensitivity> sensitivityChanges();
        Observable<Void> beepClicks();
        Observable<Void> removeClicks();
        Observable<Void> destroys();

        void showName(String originalName);
        void showDeviceState(Device device);
        void showRssi(int rssi);

        void showError(Runnable reconnect);

        void confirmRemove(String name);

        void clearSignal();

        void enableBeep();

        void disableBeep();
    }
}
