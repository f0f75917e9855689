/*
 * Runs the main details screen for one device, chosen by MAC address. It mirrors the device record
 * on the view, forwards hat moves, renaming, removal and navigation, checks for a firmware update,
 * and controls audio streaming and manual soothing when the firmware supports them. attach only
 * closes the view for an unknown device; resume builds every subscription through
 * addPauseSubscription, and unsubscribePaused also stops a live RTP session. Four PublishSubjects
 * join click handling to the pipelines: startStream and resumeStream toggle streaming,
 * streamUnavailable first stops all device streams and then toggles, and stopStream starts manual
 * soothing.
 */
package com.sylavio.android.suzy.feature.details;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.device.BatteryOptimizationChecker;
import com.sylavio.android.core.crypto.AesKeyGenerator;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.gstreamer.rtp.RtpAudio;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.cloudsync.SuzyManager;
import com.sylavio.android.suzy.api.protocol.audio.AudioStreamingState;
import com.sylavio.android.suzy.api.protocol.audio.StartAudioStreamMessage;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;
import com.sylavio.android.suzy.feature.firmware.FirmwareManager;
import com.sylavio.android.suzy.feature.firmware.FirmwareUpdateJob;
import com.sylavio.android.ui.HexCodec;

import rx.Scheduler;
import rx.Subscription;

public class SuzyDetailsPresenter extends SubscriptionPresenter<SuzyDetailsPresenter.SuzyDetailsView> {

    private final SuzyManager suzyManager;
    private final SuzyCommands suzyCommands;
    private final FirmwareManager firmwareManager;
    private final FirmwareCompatibility firmwareCompatibility;
    private final VersionChecker versionChecker;
    /**
     * Used only when the firmware supports encryption, to make the stream key.
     */
    private final AesKeyGenerator keyGenerator;
    private final RtpAudio rtpAudio;
    private final BatteryOptimizationChecker batteryOptimizationChecker;
    private final SuzyTracker suzyTracker;
    private final Scheduler mainScheduler;
    private final Scheduler ioScheduler;

    private final String macAddress;

    /**
     * When true, the next resume skips the firmware check; a navigation click sets it and each
     * resume clears it at its end.
     */
    private boolean firmwareUpdateChecked;
    /**
     * Set to true only when a stream start is held back for the battery-optimization request.
     * resumeView reads it once and clears it.
     */
    private boolean autoResume;

    /**
     * Fires when the user picks retry in the stream-unavailable dialog.
     */
    private final rx.subjects.PublishSubject<Void> streamUnavailable = rx.subjects.PublishSubject.create();
    /**
     * Fired only by resume, for a start that was held back; it bypasses the battery-optimization
     * filter in handleAudioStream.
     */
    private final rx.subjects.PublishSubject<Void> resumeStream = rx.subjects.PublishSubject.create();
    /**
     * Carries stream-button clicks that passed the soothing check, plus confirmed ones; each item
     * toggles streaming.
     */
    private final rx.subjects.PublishSubject<Void> startStream = rx.subjects.PublishSubject.create();
    /**
     * Carries soothe clicks made with no RTP session, plus confirmed ones; each item turns on
     * manual soothing.
     */
    private final rx.subjects.PublishSubject<Void> stopStream = rx.subjects.PublishSubject.create();

    @Override
    public void attach(SuzyDetailsView view) {
        super.attach(view);
        // Only the unknown-device case is handled here; all other setup waits for resume.
        if (suzyManager.findSuzy(macAddress) == null) {
            view.finish();
            return;
        }
    }

    @Override
    public void resume(SuzyDetailsView view) {
        super.resume(view);

        // close the view when the Suzy is no longer known
        if (suzyManager.findSuzy(macAddress) == null) {
            view.finish();
            return;
        }

        // Each record update redraws the whole view through applyState on mainScheduler.
        addPauseSubscription(
                suzyManager.observeSuzyById(macAddress)
                        .observeOn(mainScheduler)
                        .subscribe(suzy -> applyState(view, suzy))
        );

        addPauseSubscription(moveHat(view));

        // skip the firmware check once when coming back from the opened screen
        addPauseSubscription(
                view.navigationClicks()
                        .subscribe(x -> {
                            // This is the only place that sets the flag to true.
                            firmwareUpdateChecked = true;
                            view.navigateTo(macAddress);
                        })
        );

        // name dialog
        addPauseSubscription(
                view.nameClicks()
                        .subscribe(x -> {
                            final String name = suzyManager.findSuzy(macAddress).getName();
                            // The confirm callback shows the name read at click time, not a value
                            // taken from the dialog.
                            view.showNameDialog(name, () -> view.showName(name));
                        })
        );

        // remove Suzy
        addPauseSubscription(
                view.removeClicks()
                        .flatMapSingle(ignored -> suzyManager.removeSuzy(macAddress))
                        .retry()
                        .subscribe(ignored -> view.finish())
        );

        // Each support check reads the record again. Only when streaming is supported are the
        // stream button, the toggle pipeline and the auto-start set up.
        if (firmwareCompatibility.supportsAudioStreaming(suzyManager.findSuzy(macAddress))) {

            view.setStreaming(rtpAudio.hasSession());

            // handle start audio streaming
            addPauseSubscription(
                    view.streamClicks()
                            .doOnNext(aVoid -> {
                                // ask for confirmation while Suzy is soothing
                                if (!rtpAudio.hasSession() && suzyManager.findSuzy(macAddress).isSoothing()) {
                                    // A confirmed click goes straight into startStream, bypassing
                                    // the filter below.
                                    view.confirmStopSoothing(() -> startStream.onNext(null));
                                }
                            })
                            .filter(aVoid -> {
                                // Example: with no session and soothing on, only the dialog
                                // appears; with a session, the click passes whatever the soothing
                                // state, and the toggle stops the stream.
                                return rtpAudio.hasSession() || !suzyManager.findSuzy(macAddress).isSoothing();
                            })
                            .subscribe(startStream)
            );

            // handle start/stop audio streaming
            addPauseSubscription(handleAudioStream(view));

            // auto start audio stream on resume after pause if enabled
            if (autoResume && batteryOptimizationChecker.isIgnoringBatteryOptimizations()) {
                // This has to come after handleAudioStream is subscribed above, because a
                // PublishSubject drops items that arrive before any subscriber.
                resumeStream.onNext(null);
            }

            // Cleared whether or not the stream was resumed, so a held-back start gets one chance,
            // on the next resume that reaches this branch.
            autoResume = false;
        }

        if (firmwareCompatibility.supportsManualSoothing(suzyManager.findSuzy(macAddress))) {

            // manual soothing support
            addPauseSubscription(
                    view.sootheClicks()
                            .doOnNext(aVoid -> {
                                // ask for confirmation while audio is streaming
                                if (rtpAudio.hasSession()) {
                                    // A confirmed click goes straight into stopStream, bypassing
                                    // the filter below.
                                    view.confirmStopStream(() -> stopStream.onNext(null));
                                }
                            })
                            .filter(aVoid -> {
                                // With no session the click goes on at once; with one it waits for
                                // the dialog above.
                                return !rtpAudio.hasSession();
                            })
                            .subscribe(stopStream)
            );

            // handle manual soothing
            addPauseSubscription(handleManualSoothe(view));
        }

        // The check waits for the first connected record, runs checkForUpdate once through
        // FirmwareStatusFunc, and wraps the result in a FirmwareUpdateJob; errors are only logged.
        if (!firmwareUpdateChecked) {
            // check the firmware of the first connected state
            addPauseSubscription(
                    suzyManager.observeSuzyById(macAddress)
                            .subscribeOn(ioScheduler)
                            .filter(Suzy::isConnected)
                            .take(1)
                            .toSingle()
                            .flatMap((rx.functions.Func1<Suzy, rx.Single<com.sylavio.android.suzy.feature.firmware.FirmwareVersion>>) FirmwareStatusFunc.create(firmwareManager))
                            .map(firmware -> new FirmwareUpdateJob(macAddress, firmware))
                            .observeOn(mainScheduler)
                            .subscribe(firmwareUpdateJob -> {
                                // If versionChecker.isOlderThanMinimum holds for the revision's
                                // required Android value, the update is hidden; otherwise the view
                                // offers it, and its callback starts this job.
                                if (versionChecker.isOlderThanMinimum(firmwareUpdateJob.getRevision().getRequiredAndroid())) {
                                    view.hideFirmwareUpdate();
                                } else {
                                    // update Suzy if requested
                                    view.showFirmwareUpdate(() -> view.startFirmwareUpdate(firmwareUpdateJob));
                                }
                            }, e -> timber.log.Timber.e(e, "Error checking firmware versions"))
            );
        }

        // Reset at the end of every resume, so a skip set by a navigation click applies to one
        // resume only.
        firmwareUpdateChecked = false;
    }

    @Override
    public void unsubscribePaused() {
        super.unsubscribePaused();
        // After the base class drops the paused subscriptions, a live session is torn down. This
        // subscription is not added to the presenter, so it runs to its end on its own.
        if (rtpAudio.hasSession()) {
            stopAudioStream()
                    .subscribe(_v -> timber.log.Timber.d("Audio stream stopped on hiding"),
                            e -> timber.log.Timber.e(e, "Error stopping audio stream on hiding"));
        }
    }

    public SuzyDetailsPresenter(
            String macAddress,
            SuzyManager suzyManager,
            SuzyCommands suzyCommands,
            FirmwareManager firmwareManager,
            FirmwareCompatibility firmwareCompatibility,
            VersionChecker versionChecker,
            AesKeyGenerator keyGenerator,
            RtpAudio rtpAudio,
            BatteryOptimizationChecker batteryOptimizationChecker,
            SuzyTracker suzyTracker,
            Scheduler ioScheduler,
            Scheduler mainScheduler
    ) {
        this.macAddress = macAddress;
        this.suzyManager = suzyManager;
        this.suzyCommands = suzyCommands;
        this.firmwareManager = firmwareManager;
        this.firmwareCompatibility = firmwareCompatibility;
        this.versionChecker = versionChecker;
        this.keyGenerator = keyGenerator;
        this.rtpAudio = rtpAudio;
        this.batteryOptimizationChecker = batteryOptimizationChecker;
        this.suzyTracker = suzyTracker;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
    }

    /**
     * Example: if the record says the hat is down (false), a false change is dropped and a true
     * change sends setHatState(mac, true). retry resubscribes to hatChanges after an error, so one
     * failure does not stop later moves.
     */
    private Subscription moveHat(SuzyDetailsView view) {
        // only forward hat changes that differ from the current state; restore the state on error
        return view.hatChanges()
                .filter(hatIsUp -> hatIsUp != suzyManager.findSuzy(macAddress).isHatUp())
                .flatMapSingle(hatIsUp -> {
                    timber.log.Timber.d(hatIsUp ? "Move hat up" : "Move hat down");
                    view.setSoothing(false);
                    return suzyManager.setHatState(macAddress, hatIsUp);
                })
                .observeOn(mainScheduler)
                .doOnError(e -> {
                    timber.log.Timber.e(e, "Error changing Suzy hat state");
                    // Redraws from the stored record, which puts the hat control back to the last
                    // known state.
                    applyState(view, suzyManager.findSuzy(macAddress));
                })
                .retry()
                .subscribe();
    }

    /**
     * Builds the start and stop Singles once, then handles the three merged sources. Each item
     * disables the button, shows the state being switched to, and subscribes the stop Single when
     * a session exists, or the start Single otherwise. retry resubscribes after an error, so the
     * handlers stay live; on success the button is enabled again.
     */
    private Subscription handleAudioStream(SuzyDetailsView view) {

        rx.Single startStream = startAudioStream()
                .observeOn(mainScheduler)
                .doOnError(e -> {
                    timber.log.Timber.e(e, "Error starting audio stream");
                    // This case offers retry, which goes through streamUnavailable and stops every
                    // stream on the device before toggling, or cancel, which only resets the
                    // button.
                    if (e instanceof StreamUnavailableException) {
                        view.showStreamUnavailable(
                                () -> streamUnavailable.onNext(null),
                                () -> {
                                    view.setStreamButtonEnabled(true);
                                    view.setStreaming(false);
                                }
                        );
                    } else {
                        view.setStreamButtonEnabled(true);
                        view.setStreaming(false);
                    }
                });

        rx.Single stopStream = stopAudioStream()
                .observeOn(mainScheduler)
                .doOnError(e -> {
                    timber.log.Timber.e(e, "Error stopping audio stream");
                    // After a failed stop only the button is enabled again; the streaming flag
                    // keeps the value the toggle set.
                    view.setStreamButtonEnabled(true);
                });

        // The locals startStream and stopStream shadow the subject fields, so this.startStream
        // here means the subject.
        return this.startStream
                .doOnNext(ignored -> {
                    // pause automatically to ask for Battery Optimization settings
                    if (!batteryOptimizationChecker.isIgnoringBatteryOptimizations()) {
                        // Holds the click back: autoResume lets the next resume send resumeStream
                        // once the user has dealt with the battery request.
                        autoResume = true;
                        view.requestBatteryOptimization();
                    }
                })
                .filter(aVoid -> {
                    return batteryOptimizationChecker.isIgnoringBatteryOptimizations();
                })
                .mergeWith(resumeStream)
                .mergeWith(streamUnavailable
                        .flatMapSingle(aVoid -> suzyCommands.stopAllAudioStreams(macAddress))
                        .observeOn(mainScheduler))
                .flatMapSingle(x -> {
                    // Example: with no session the view shows streaming true and the start Single
                    // runs; with a session it shows false and the stop Single runs. The view
                    // changes before the Single is subscribed.
                    view.setStreamButtonEnabled(false);
                    view.setStreaming(!rtpAudio.hasSession());

                    return rtpAudio.hasSession() ? stopStream : startStream;
                })
                .retry()
                .subscribe(x -> view.setStreamButtonEnabled(true));
    }

    /**
     * Raised by startAudioStream when the device reports streams but is not streaming itself;
     * handleAudioStream checks for it to offer the retry dialog.
     */
    public class StreamUnavailableException extends Exception {
    }

    /**
     * Handles three cases from the device's stream state. If the device is already streaming, only
     * RTP is set up. If it has no streams, the device is asked to start and RTP is set up after
     * that. If it has streams but is not streaming, the result is StreamUnavailableException.
     * Success logs the start and begins playback; failure logs the error and destroys any RTP
     * session.
     */
    private rx.Single<Void> startAudioStream() {
        Suzy suzy = suzyManager.findSuzy(macAddress);

        // The record and key are read when the Single is built, not on subscribe. Because
        // handleAudioStream builds it once per resume, every start within that resume reuses this
        // key.
        String aesKey = firmwareCompatibility.supportsEncryption(suzy) ? keyGenerator.generateHexKey(StartAudioStreamMessage.keyLength) : null;

        return suzyCommands.getAudioStreams(macAddress)
                .flatMap(audioState -> {
                    if (audioState.getStreaming()) {
                        timber.log.Timber.d("Suzy already streaming, start RTP");
                        return initRtpAudio(audioState, aesKey);
                    } else if (audioState.getStreamCount() == 0) {
                        timber.log.Timber.d("Suzy not streaming, request stream start");
                        return suzyCommands
                                .startAudioStream(macAddress, audioState, aesKey)
                                .flatMap(aVoid -> {
                                    timber.log.Timber.d("Suzy streaming, start RTP");
                                    return initRtpAudio(audioState, aesKey);
                                });
                    } else {
                        return rx.Single.error(new StreamUnavailableException());
                    }
                })
                .doOnSuccess(aVoid -> {
                    suzyTracker.logStartAudioStreamSuccess(macAddress);
                    // Playback begins only after RTP setup has reported success.
                    rtpAudio.play();
                })
                .doOnError(e -> {
                    suzyTracker.logStartAudioStreamError(macAddress, e.toString());
                    if (rtpAudio.hasSession()) {
                        // Destroys a half-built session so hasSession reads false for the next
                        // toggle.
                        rtpAudio.destroy();
                    }
                });
    }

    /**
     * Turns RtpAudio.init's callback into a Single. It succeeds when onRtpAudioInitialized fires,
     * fails if init throws, and is subscribed on ioScheduler.
     */
    private rx.Single<Void> initRtpAudio(AudioStreamingState audioState, String aesKey) {
        // initialize RtpAudio on a background (I/O) scheduler
        return rx.Single.create((rx.Single.OnSubscribe<Void>) subscriber -> {
            try {
                rtpAudio.init(
                        // port, RTP payload type, sender's host
                        audioState.getPort(),
                        RTP_PAYLOAD_TYPE, suzyHost(),
                        new RtpAudio.Callback() {
                            @Override
                            public void onMessage(String message) {
                                timber.log.Timber.d("RtpAudio: " + message);
                            }

                            @Override
                            public void onRtpAudioInitialized() {
                                // Only this callback completes the Single; onMessage only logs.
                                subscriber.onSuccess((Void) null);
                            }
                        });
            } catch (Exception e) {
                subscriber.onError(e);
            }
        }).subscribeOn(ioScheduler);
    }

    /**
     * The RTP payload type of the device's audio stream: the first dynamic type, as the stream is
     * raw 16-bit PCM at the device's own sample rate.
     */
    private static final int RTP_PAYLOAD_TYPE = 96;

    /**
     * The device's IP address, the sender of the RTP stream: its stored "host:port" without the
     * port.
     */
    private String suzyHost() {
        final String hostName = suzyManager.findSuzy(macAddress).getHostName();
        // Example: a stored "myhost:8080" gives "myhost"; a value with no colon comes back whole.
        final int colon = hostName.lastIndexOf(':');
        return colon < 0 ? hostName : hostName.substring(0, colon);
    }

    private rx.Single<Void> stopAudioStream() {
        // On subscribe the local RTP session is destroyed first and the device is then told to
        // stop. If the device call fails, the local session is already gone.
        return rx.Single.create((rx.Single.OnSubscribe<Object>) subscriber -> {
            rtpAudio.destroy();
            subscriber.onSuccess(null);
        })
                .flatMap(aVoid -> {
                    return suzyCommands.stopAudioStream(macAddress);
                });
    }

    /**
     * Each stopStream item shows soothing at once and then sends startSoothing. On error the view
     * goes back to not soothing, and retry keeps listening.
     */
    private Subscription handleManualSoothe(SuzyDetailsView view) {
        return stopStream
                .doOnNext(ignored -> view.setSoothing(true))
                .flatMapSingle(x -> suzyCommands.startSoothing(macAddress))
                .observeOn(mainScheduler)
                .doOnError(e -> {
                    timber.log.Timber.e(e, "Error starting manual soothing");
                    view.setSoothing(false);
                })
                .retry()
                .subscribe();
    }

    /**
     * Redraws from one record. The streaming and soothe controls change only while the device is
     * connected, so a disconnected record leaves them as they were.
     */
    private void applyState(SuzyDetailsView view, Suzy suzy) {
        view.setHatUp(suzy.isHatUp());
        view.setSoothing(suzy.isSoothing());
        view.showInfo(suzy.getName(), HexCodec.toHex(suzy.getMacAddress()), suzy.getFirmwareVersion());
        view.setConnected(suzy.isConnected());

        // Example: connected, hat down and soothing supported shows the soothe button; with the
        // hat up it is hidden, whatever the firmware supports.
        if (suzy.isConnected()) {
            // enable buttons for supported firmware versions
            view.setStreamingSupported(firmwareCompatibility.supportsAudioStreaming(suzy));

            // manual soothing only while the hat is down
            view.setSootheButtonVisible(!suzy.isHatUp() && firmwareCompatibility.supportsManualSoothing(suzy));
        }
    }

    /**
     * The screen implements this interface. Its click streams feed resume's subscriptions, and its
     * dialogs call back through Runnables into the presenter's subjects.
     */
    public interface SuzyDetailsView {
        void navigateTo(String macAddress);

        void showNameDialog(String name, Runnable onConfirm);

        void showInfo(String name, String deviceId, String version);

        void confirmStopSoothing(Runnable onConfirm);

        void confirmStopStream(Runnable onConfirm);

        void showFirmwareUpdate(Runnable onUpdate);

        void showName(String name);

        void setHatUp(boolean hatUp);

        void setSoothing(boolean soothing);

        void setConnected(boolean connected);

        void setStreamingSupported(boolean enabled);

        void setStreamButtonEnabled(boolean enabled);

        void setStreaming(boolean streaming);

        void setSootheButtonVisible(boolean visible);

        void showStreamUnavailable(Runnable onRetry, Runnable onCancel);

        void hideFirmwareUpdate();

        void finish();

        void requestBatteryOptimization();

        void startFirmwareUpdate(FirmwareUpdateJob updateJob);

        rx.Observable<Boolean> hatChanges();

        rx.Observable<Void> streamClicks();

        rx.Observable<Void> navigationClicks();

        rx.Observable<Void> sootheClicks();

        rx.Observable<Void> nameClicks();

        rx.Observable<Void> removeClicks();

        rx.Observable<Void> wifiClicks();

        void showUpdateAppDialog();

        void showDisconnectedDialog(String macAddress, Runnable onRemoveListener);

        void showRemoveDialog(String macAddress);
    }
}
