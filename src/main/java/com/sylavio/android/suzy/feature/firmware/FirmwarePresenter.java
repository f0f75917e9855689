/*
 * Runs a firmware update for the Suzy that deviceManager finds under macAddress, driven by update
 * requests from the view. Each request downloads to firmwareFile, uploads that file and then
 * starts the update. Progress is reported as 0 to 50 for the download, 50 to 100 for the upload,
 * and 100 once the start succeeds. waitForApply then shows a 135-second countdown and finishes the
 * view when the device disconnects and reconnects, or when the time runs out. Errors are logged
 * and turned into a disconnected or retry prompt, and the chain resubscribes to wait for the next
 * request.
 */
package com.sylavio.android.suzy.feature.firmware;

import com.sylavio.android.core.SubscriptionPresenter;
import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.version.Version;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.cloudsync.SuzyManager;

import rx.Observable;
import rx.Scheduler;
import rx.Single;

import timber.log.Timber;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class FirmwarePresenter extends SubscriptionPresenter<FirmwarePresenter.FirmwareUpdateView> {
    /**
     * Holds only the countdown and timeout started by waitForApply, kept apart from the resume
     * subscriptions. A reconnect or unsubscribePaused clears it.
     */
    private final rx.subscriptions.CompositeSubscription subscriptions = new rx.subscriptions.CompositeSubscription();
    private final String macAddress;
    private final FirmwareVersion firmwareInfo;
    private final FirmwareManager firmwareLoader;
    private final SuzyManager deviceManager;
    private final SuzyTracker deviceLogger;
    private final Scheduler scheduler;
    /**
     * Passed to both downloadFirmware and uploadFirmware, so the upload step gets the same path
     * the download step was given.
     */
    private final File firmwareFile;

    public FirmwarePresenter(String macAddress, FirmwareVersion firmwareInfo, String folderName,
                             FirmwareManager firmwareLoader, SuzyManager deviceManager,
                             SuzyTracker deviceLogger, Scheduler scheduler) {

        this.macAddress = macAddress;
        this.firmwareInfo = firmwareInfo;
        this.firmwareLoader = firmwareLoader;
        this.deviceManager = deviceManager;
        this.deviceLogger = deviceLogger;
        this.scheduler = scheduler;
        firmwareFile = new File(folderName, firmwareInfo.getFileName());
    }

    @Override
    public void attach(FirmwareUpdateView view) {
        super.attach(view);
        Suzy matching = deviceManager.findSuzy(macAddress);
        // The view stays attached even when it is finished here, which is why startUpdate repeats
        // the lookup before going on.
        if (matching == null) {
            view.finish();
            return;
        }
    }

    public void startUpdate(FirmwareUpdateView view) {
        attach(view);
        // attach closes the screen when the Suzy is unknown; the steps below need it
        if (deviceManager.findSuzy(macAddress) == null) return;
        showDeviceDetails(view);
        // Built here but not started: concatWith below subscribes to it only after the upload
        // completes, and its success starts waitForApply.
        Single subscription = firmwareLoader
                .startUpdate(deviceManager.findSuzy(macAddress), firmwareInfo)
                .observeOn(scheduler)
                .doOnSuccess(value -> {
                    String version = Version.parse(firmwareInfo.getVersion()).joinWith(".");
                    deviceLogger.logFirmwareTransferComplete(macAddress, version);
                    waitForApply(view);
                });

        // Upload progress fills the upper half: a value of 40 maps to 50 + 20 = 70, and integer
        // division turns 41 into 70 as well. The start step's success then emits exactly 100.
        final Observable<Integer> uploadObservable = firmwareLoader
                .uploadFirmware(deviceManager.findSuzy(macAddress), firmwareInfo, firmwareFile)
                .map(value -> 50 + value / 2)
                .concatWith(subscription.toObservable().map(value -> 100));

        // Each request shows the updating state, then halves the download's value into the lower
        // half (60 becomes 30), with the upload stream following once the download completes. On
        // any error handleError runs on the scheduler, and retry resubscribes to updateRequests so
        // the screen waits for another request instead of ending.
        final Observable<Integer> updateObservable = view.updateRequests()
                .doOnNext(o -> view.showUpdating(deviceManager.findSuzy(macAddress).getName()))
                .flatMap(o -> firmwareLoader.downloadFirmware(firmwareInfo, firmwareFile)
                        .map(value -> value / 2)
                        .concatWith(uploadObservable))
                .observeOn(scheduler)
                .doOnError((rx.functions.Action1<Throwable>) throwable -> handleError(view, throwable))
                .retry();
        addResumeSubscription(updateObservable
                .subscribe(view::showProgress));
    }

    /**
     * The retry action only redraws the device details. The transfer starts again only when
     * updateRequests emits once more.
     */
    private void handleError(FirmwareUpdateView view, Throwable throwable) {
        Timber.e(throwable, "Error updating firmware");
        deviceLogger.logUpdateFirmwareError(macAddress, throwable.toString());
        Suzy matching = deviceManager.findSuzy(macAddress);
        if (!matching.isConnected()) {
            view.showDisconnected(matching.getName(), view::finish);
        } else {
            view.showRetryPrompt(() -> showDeviceDetails(view), view::finish);
        }
    }

    private void showDeviceDetails(FirmwareUpdateView view) {
        Suzy suzy = deviceManager.findSuzy(macAddress);
        String currentVersion = Version.parse(suzy.getFirmwareVersion()).joinWith(".");
        String updateVersion = Version.parse(firmwareInfo.getVersion()).joinWith(".");
        view.showDeviceInfo(suzy.getName(), currentVersion, updateVersion);
    }

    /**
     * The interval ticks every 100 ms, and tick n becomes n * 100 / 135000, so tick 675 is 0.5 and
     * shows 50. takeWhile stops after tick 1350, which is 1.0 and shows 100. The separate 135000
     * ms timer finishes the view even if the device never reconnects.
     */
    private void waitForApply(FirmwareUpdateView view) {
        view.showComplete(deviceManager.findSuzy(macAddress).getName());

        subscriptions.add(Observable
                .interval(0L, 100L, TimeUnit.MILLISECONDS)
                .map(percentage -> percentage * 100 / 135000f)
                .takeWhile(percentage -> percentage <= 1)
                .observeOn(scheduler)
                .subscribe(percentage -> view.showProgress((int) (percentage * 100))));

        subscriptions.add(Observable
                .timer(135000L, TimeUnit.MILLISECONDS)
                .subscribe(o -> view.finish()));

        // finish once the device has disconnected and then reconnected
        addResumeSubscription(deviceManager
                .observeSuzyById(macAddress)
                .filter(value -> !value.isConnected())
                .take(1)
                .flatMap(value -> deviceManager.observeSuzyById(macAddress))
                .filter(value -> value.isConnected())
                .take(1)
                .subscribe(o -> {
                    // Cancels the countdown and timer so they cannot finish the view a second
                    // time.
                    subscriptions.clear();
                    view.finish();
                }, e -> Timber.e(e, "Error waiting for firmware to apply")));
    }

    @Override
    public void unsubscribePaused() {
        super.unsubscribePaused();
        // Also drops the waitForApply timers, which are held outside the superclass's
        // subscriptions.
        subscriptions.clear();
    }

    /**
     * The firmware screen (FirmwareActivity) and the small actions built on it name the view by
     * this type; it is the same view.
     */
    public interface FirmwareView extends FirmwareUpdateView {
    }

    public interface FirmwareUpdateView {
        void finish();

        void showProgress(int progress);

        void showComplete(String name);

        void showDeviceInfo(String title, String currentVersion, String updateVersion);

        void showDisconnected(String name, Runnable finishAction);

        /**
         * Every emission starts a full download, upload and start run.
         */
        Observable<Void> updateRequests();

        void showUpdating(String name);

        void showRetryPrompt(Runnable retryAction, Runnable finishAction);
    }
}
