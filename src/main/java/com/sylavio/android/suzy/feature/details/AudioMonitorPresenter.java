/*
 * Drives an audio-monitor screen for one device, chosen by its MAC address. It mirrors the
 * device's soothing flag on a toggle, sends a new soothing state on each toggle click, and closes
 * the screen when the device is missing or loses its connection. attach registers its
 * subscriptions through addResumeSubscription and resume registers one through
 * addPauseSubscription; SubscriptionPresenter decides how long each lasts. Both methods read the
 * device record from SuzyManager, with findSuzy for the current value and observeSuzyById for
 * later changes, and move view updates onto mainScheduler.
 */
package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import rx.Observable;
import rx.Scheduler;

public class AudioMonitorPresenter extends SubscriptionPresenter<AudioMonitorPresenter.AudioMonitorView> {

    public interface AudioMonitorView {
        void setSoothing(boolean soothing);

        void setCalm(boolean calm);

        void showDisconnected(String name, Runnable onDismiss);

        void finish();

        Observable<Void> sootheClicks();
    }

    private final String macAddress;
    private final Scheduler mainScheduler;
    private final RtpAudio rtpAudio;
    private final SuzyConnectionManager suzyConnectionManager;
    private final SuzyManager suzyManager;

    public AudioMonitorPresenter(
            String macAddress,
            SuzyManager suzyManager,
            SuzyConnectionManager suzyConnectionManager,
            RtpAudio rtpAudio,
            Scheduler mainScheduler
    ) {
        this.macAddress = macAddress;
        this.suzyManager = suzyManager;
        this.suzyConnectionManager = suzyConnectionManager;
        this.rtpAudio = rtpAudio;
        this.mainScheduler = mainScheduler;
    }

    @Override
    public void attach(AudioMonitorView view) {
        super.attach(view);

        // The calm flag is set once here; no other code in this presenter changes it.
        view.setCalm(true);

        // startWith puts the current record ahead of later updates, so the toggle is right from
        // the start. The null filter drops an unknown device, which leaves the toggle untouched.
        addResumeSubscription(
                suzyManager.observeSuzyById(macAddress)
                        .startWith(suzyManager.findSuzy(macAddress))
                        .filter(suzy -> suzy != null)
                        .observeOn(mainScheduler)
                        .subscribe(suzy -> view.setSoothing(suzy.isSoothing()))
        );

        // Each request ends in onErrorReturn(null), so a failed send does not end the click
        // stream. The success log therefore prints null whether the request worked or not.
        addResumeSubscription(
                view.sootheClicks()
                        // read the current device state on each click
                        .map($ -> suzyManager.findSuzy(macAddress))
                        .flatMapSingle(suzy -> {
                            // the toggle is flipped at once and the device is told the new soothing state
                            view.setSoothing(!suzy.isSoothing());
                            // The new state goes out as the soothe command and
                            // reaches the device.
                            final boolean soothing = suzy.isSoothing();
                            // Example: if the record says soothing is true, the toggle shows false
                            // and SootheSetRequest(false) is sent, while soothing keeps the old
                            // true for rollback.
                            return suzyConnectionManager.sendRequest(macAddress, new com.sylavio.android.suzy.device.control.SootheSetRequest(!soothing))
                                    .observeOn(mainScheduler)
                                    .doOnError(e -> {
                                        timber.log.Timber.e(e, "Error changing Suzy soothe state");
                                        // Puts the toggle back to the value read before the click;
                                        // in the example above it returns to true.
                                        view.setSoothing(soothing);
                                    })
                                    .onErrorReturn(e -> null);
                        })
                        .subscribe(aVoid -> timber.log.Timber.d("Suzy soothe state changed: " + aVoid),
                                e -> timber.log.Timber.e(e, "Error changing Suzy soothe state"))
        );
    }

    @Override
    public void resume(AudioMonitorView view) {
        // In the check below, findSuzy runs a second time only when the first call found a record,
        // so a missing device finishes the view without reading isConnected.
        super.resume(view);

        // close the view when the Suzy is unknown or disconnected
        if (suzyManager.findSuzy(macAddress) == null || !suzyManager.findSuzy(macAddress).isConnected()) {
            // A device that is already disconnected closes the screen with no message. A later
            // disconnect goes through showDisconnected instead, and ViewFinishAction calls finish
            // once the view runs that Runnable.
            view.finish();
        } else {
            // wait for the Suzy to disconnect
            addPauseSubscription(
                    suzyManager.observeSuzyById(macAddress)
                            .filter(suzy -> !suzy.isConnected())
                            .observeOn(mainScheduler)
                            .subscribe(suzy -> view.showDisconnected(suzy.getName(), ViewFinishAction.create(view)))
            );
        }
    }
}
