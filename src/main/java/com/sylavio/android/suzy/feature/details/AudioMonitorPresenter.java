package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import i.e_2;
import i.h_2;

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

        e_2<Void> sootheClicks();
    }

    private final String macAddress;
    private final h_2 mainScheduler;
    private final RtpAudio rtpAudio;
    private final SuzyConnectionManager suzyConnectionManager;
    private final SuzyManager suzyManager;

    public AudioMonitorPresenter(
            String macAddress,
            SuzyManager suzyManager,
            SuzyConnectionManager suzyConnectionManager,
            RtpAudio rtpAudio,
            h_2 mainScheduler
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
                        .d(suzyManager.getSuzy(macAddress))
                        .c(suzy -> view.setSoothing(suzy.isSoothing()))
        );

        addResumeSubscription(
                view.sootheClicks()
                        // read the current device state on each click
                        .e($ -> suzyManager.getSuzy(macAddress))
                        .d(suzy -> {
                            // no command is sent; the toggle is flipped and the stream ends with an error
                            view.setSoothing(!suzy.isSoothing());
                            // This error is only logged by the handler below. No soothe command
                            // reaches the device.
                            return i.i_2.a(new Exception());
                        })
                        .a(aVoid -> j.a.a_2.a("Suzy soothe state changed: " + aVoid),
                                e -> j.a.a_2.a(e, "Error changing Suzy soothe state"))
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
                            .b(suzy -> !suzy.isConnected())
                            .a(mainScheduler)
                            .c(suzy -> view.showDisconnected(suzy.getName(), ViewFinishAction.create(view)))
            );
        }
    }
}
