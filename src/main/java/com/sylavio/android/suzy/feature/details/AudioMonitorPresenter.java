package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import rx.Observable;
import rx.Scheduler;

/**
 * Presenter for the audio monitor screen. It shows monitoring on attach and closes itself when the
 * Suzy is missing or disconnects.
 */
public class AudioMonitorPresenter extends SubscriptionPresenter<AudioMonitorPresenter.AudioMonitorView> {

    public interface AudioMonitorView {
        void setSoothing(boolean soothing);

        void setMonitoring(boolean monitoring);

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
    public void attachView(AudioMonitorView view) {
        super.attachView(view);

        view.setMonitoring(true);

        // getSuzy is read once here at attach time, not on each update.
        addResumeSubscription(
                suzyManager.observeSuzy(macAddress)
                        .startWith(suzyManager.getSuzy(macAddress))
                        .subscribe(suzy -> view.setSoothing(suzy.isSoothing()))
        );

        addResumeSubscription(
                view.sootheClicks()
                        // read the current device state on each click
                        .map($ -> suzyManager.getSuzy(macAddress))
                        .flatMapSingle(suzy -> {
                            // no command is sent; the toggle is flipped and the stream ends with an error
                            view.setSoothing(!suzy.isSoothing());
                            // This error is only logged by the handler below. No soothe command
                            // reaches the device.
                            return rx.Single.error(new Exception());
                        })
                        .subscribe(aVoid -> timber.log.Timber.d("Suzy soothe state changed: " + aVoid),
                                e -> timber.log.Timber.e(e, "Error changing Suzy soothe state"))
        );
    }

    @Override
    public void resumeView(AudioMonitorView view) {
        super.resumeView(view);

        // close the view when the Suzy is unknown or disconnected
        if (suzyManager.getSuzy(macAddress) == null || !suzyManager.getSuzy(macAddress).isConnected()) {
            // Finishes on every resume that finds the Suzy missing or disconnected, so no
            // disconnect dialog appears in that case.
            view.finish();
        } else {
            // wait for the Suzy to disconnect
            addPauseSubscription(
                    suzyManager.observeSuzy(macAddress)
                            .filter(suzy -> !suzy.isConnected())
                            .observeOn(mainScheduler)
                            .subscribe(suzy -> view.showDisconnected(suzy.getName(), ViewFinishAction.create(view)))
            );
        }
    }
}
