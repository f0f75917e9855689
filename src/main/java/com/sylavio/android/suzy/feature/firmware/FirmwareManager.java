/*
 * Carries a device's firmware update through four steps, each a Single or Observable.
 * checkForUpdate reads the device's current version, records it in the stored device config, and
 * picks an installable release from the remote catalog. downloadFirmware fetches that release to a
 * file and verifies its size and MD5. uploadFirmware serves the file over FirmwareFileServer,
 * tells the device to fetch it and polls progress. startUpdate tells the device to apply it and
 * stores the new version.
 */
package com.sylavio.android.suzy.feature.firmware;

import com.sylavio.android.core.backend.ConfigFetcher;
import com.sylavio.android.core.backend.DatabaseRequests;
import com.sylavio.android.core.backend.FirmwareDownloader;
import com.sylavio.android.core.backend.SnapshotReader;
import com.sylavio.android.core.version.Version;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.cloudsync.DeviceConfigBuilder;
import com.sylavio.android.suzy.cloudsync.Suzy;
import com.sylavio.android.suzy.cloudsync.SuzyRepository;
import com.sylavio.android.suzy.device.control.FirmwareCatalog;
import com.sylavio.android.suzy.download.DownloadException;
import com.sylavio.android.suzy.download.DownloadProgressResponse;

import rx.Observable;
import rx.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import rx.exceptions.Exceptions;

/**
 * Checks, downloads, serves and applies Suzy firmware. Each operation is returned as a Single or Observable
 * for the caller to run.
 */
public class FirmwareManager {
    /**
     * If not null, firmware download will be restricted to this version.
     */
    private final FirmwareVersion forcedVersion = null;
    private final SuzyCommands suzyCommandService;
    private final SuzyRepository commandRunner;
    private final FirmwareFileServer fileServer;

    public FirmwareManager(SuzyCommands devices, SuzyRepository runner, FirmwareFileServer fileServer) {
        suzyCommandService = devices;
        commandRunner = runner;
        this.fileServer = fileServer;
    }

    public Single<FirmwareVersion> checkForUpdate(final Suzy suzy) {
        // The raw version reply becomes a version string, is saved into the stored device config,
        // and is passed on unchanged as currentVersion once the save succeeds; a failed save fails
        // the whole check.
        return suzyCommandService.getVersion(suzy.getMacAddress())
            .map(FirmwareCatalog::getVersionString)
            .flatMap(f -> commandRunner.saveSuzy(new DeviceConfigBuilder(suzy).setFirmwareVersion(f).getConfig()).map(s -> f))
            .flatMap(currentVersion ->
                    fetchDeviceFirmwareVersion()
                            .flatMap(latestVersion -> {
                                // An up-to-date device ends the chain with an error rather than a
                                // value, so callers see "no update" through onError. For example,
                                // current 1.0.6 against latest 1.0.6 compares to 0 and errors. A
                                // forced version skips this branch.
                                if (Version.compareVersions(currentVersion, latestVersion) >= 0 && forcedVersion == null) {
                                    return Single.error(new Exception("Suzy firmware " + latestVersion + " is latest"));
                                } else {
                                    return chooseFirmware(currentVersion, latestVersion);
                                }
                            })
            );
    }


    private Single<String> fetchDeviceFirmwareVersion() {
        return ConfigFetcher.Companion.fetch("getSuzyFirmwareVersion")
                .map(response -> {
                    // The cast unboxes, so a missing success entry throws NullPointerException; a
                    // false one becomes an IOException wrapped by Exceptions.propagate so it can
                    // leave the lambda.
                    boolean success = (boolean)response.get("success");
                    if(!success) throw Exceptions.propagate(new IOException("Failed to get firmware version"));

                    return (String)response.get("version");
                });
    }

    /**
     * Walks back through required-firmware links until it reaches a release the device may install
     * directly. Example: the device is on 0.9.4, latest 1.0.6 requires 0.9.5, and 0.9.5 requires
     * 0.9.0. The first pass rejects 1.0.6 and the second accepts 0.9.5, so this update targets
     * 0.9.5.
     */
    private Single<FirmwareVersion> chooseFirmware(String currentVersion, String latestVersion) {
        if (forcedVersion != null) {
            return Single.just(forcedVersion);
        } else {
            return fetchFirmwareInfo(latestVersion)
                    .flatMap(latest -> {
                        String requiredVersion = latest.getRequiredFirmware();
                        if (Version.compareVersions(currentVersion, requiredVersion) >= 0) {
                            timber.log.Timber.d("Suzy can update to: " + latestVersion + " from: " + currentVersion);
                            return Single.just(latest);
                        } else {
                            timber.log.Timber.d("Suzy cannot update to: " + latestVersion + " from: " + currentVersion + " requires: " + requiredVersion);
                            return chooseFirmware(currentVersion, requiredVersion);
                        }
                    });
        }
    }

    private Single<FirmwareVersion> fetchFirmwareInfo(String revision) {
        return DatabaseRequests.readOnce("firmware/suzy-snooze/versions/" + revision)
                .map(snap ->
                        new FirmwareVersion(
                                revision,
                                SnapshotReader.getString(snap, "download-url"),
                                SnapshotReader.getString(snap, "md5"),
                                SnapshotReader.getInt(snap, "filesize"),
                                SnapshotReader.getString(snap, "required-firmware"),
                                SnapshotReader.getString(snap, "required-android"),
                                SnapshotReader.getString(snap, "required-ios")
                        )
                );
    }

    public Observable<Integer> downloadFirmware(final FirmwareVersion firmware, final File file) {
        return FirmwareDownloader.downloadFirmware(firmware.getDownloadUrl(), file.getAbsolutePath())
                .doOnCompleted(() -> {
                    long downloadedSize = file.exists() ? file.length() : 0;
                    if (downloadedSize != firmware.getFileSize()) {
                        throw Exceptions.propagate(new DownloadException("File size does not match: Downloaded: " + downloadedSize + " Required: " + firmware.getFileSize()));
                    }
                    String expectedMd5 = firmware.getMd5();
                    // A catalog entry without md5 skips the hash check and relies on the size
                    // match alone; the comparison ignores case and surrounding whitespace in the
                    // expected value.
                    if (expectedMd5 != null) {
                        String actualMd5;
                        try {
                            actualMd5 = md5Hex(file);
                        } catch (IOException | NoSuchAlgorithmException e) {
                            throw Exceptions.propagate(new DownloadException("Unable to compute md5: " + e.getMessage()));
                        }
                        if (!actualMd5.equalsIgnoreCase(expectedMd5.trim())) {
                            throw Exceptions.propagate(new DownloadException("File md5 does not match: Downloaded: " + actualMd5 + " Required: " + expectedMd5));
                        }
                    }
                });
    }

    /**
     * Hashes the file in 8192-byte chunks, so large files are not loaded whole, and returns 32
     * lowercase hex digits. A byte such as -1 is formatted as "ff" because %02x treats a Byte as
     * unsigned.
     */
    private static String md5Hex(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    public Observable<Integer> uploadFirmware(Suzy suzy, final FirmwareVersion firmware, final File file) {
        // Polls the device's transfer status, and after each reply repeatWhen waits 2000 ms before
        // asking again. A complete reply first runs checkErrors and is then emitted, while an
        // error reply fails the stream. takeUntil passes the complete reply through and then stops
        // polling, so the final progress value is still emitted.
        Observable<Integer> progress = suzyCommandService.getFirmwareInfo(suzy.getMacAddress())
                .toObservable()
                .repeatWhen(completed -> completed.delay(2000, TimeUnit.MILLISECONDS))
                .flatMap(response -> {
                    if (response.isComplete()) {
                        return suzyCommandService.checkErrors(suzy.getMacAddress())
                                .toObservable()
                                .map(v -> response);
                    } else if (response.hasError()) {
                        throw Exceptions.propagate(new DownloadException("Progress error: " + response.getError().name()));
                    }
                    return Observable.just(response);
                })
                .takeUntil(DownloadProgressResponse::isComplete)
                .map(DownloadProgressResponse::getProgress);

        // Subscribing starts the file server and registers the file under "/" plus its name, the
        // exact path serve must match. Polling begins only after startFirmwareTransfer succeeds.
        // Unsubscribing, including after completion or error, stops the server.
        return suzyCommandService.startFirmwareTransfer(suzy.getMacAddress(), firmware.getMd5(), firmware.getFileSize(), firmware.getTransferType(), file.getName(), fileServer.getPort())
                .doOnSubscribe(() -> {
                    try {
                        timber.log.Timber.d("Starting file server");
                        fileServer.start();
                        fileServer.addFile("/" + file.getName(), file.getAbsolutePath());
                    } catch (IOException e) {
                        throw Exceptions.propagate(new Exception("Error starting file server", e));
                    }
                })
                .doOnUnsubscribe(() -> {
                    timber.log.Timber.d("Stopping file server");
                    fileServer.stop();
                })
                .flatMapObservable(v -> progress);
    }

    public Single<Void> startUpdate(Suzy suzy, final FirmwareVersion firmware) {
        return suzyCommandService.applyFirmware(suzy.getMacAddress())
                .flatMap(v -> {
                    // The stored firmware version is the revision parsed by Version and rejoined
                    // with dots, and it is saved only after applyFirmware succeeds.
                    Suzy update = new DeviceConfigBuilder(suzy).setFirmwareVersion(Version.parse(firmware.getRevision()).joinWith(".")).getConfig();
                    return commandRunner.saveSuzy(update);
                });
    }

}
