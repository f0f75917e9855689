/*
 * Keeps the app's live list of Suzy devices in one BehaviorSubject and drives each device through
 * cloud sync, local connection, encryption setup and status polling. While the user is signed in
 * and the app is in the foreground, the cloud stream of the user's device IDs prunes dropped
 * devices and starts one cloud watcher per ID. Each watcher update is merged into the list and
 * starts a connection loop for any device that lacks one. A connection loop waits for the device's
 * announcement and connects, then sets up encryption, the clock, the logging URL and a ping loop
 * that writes changed state back to the cloud. Going to the background tears these subscriptions
 * down, and signing out also empties the list. Public methods read the list and send one-shot
 * commands, such as hat moves and settings writes, saving the results to the cloud.
 */
package com.sylavio.android.suzy.cloudsync;

import com.sylavio.android.core.analytics.SuzyTracker;
import com.sylavio.android.core.backend.AuthManager;
import com.sylavio.android.core.device.ForegroundTracker;
import com.sylavio.android.core.device.TimeZones;
import com.sylavio.android.core.version.VersionChecker;
import com.sylavio.android.suzy.api.CommandFailedException;
import com.sylavio.android.suzy.api.SuzyCommands;
import com.sylavio.android.suzy.api.SuzyConnectionManager;
import com.sylavio.android.suzy.api.SuzySettings;
import com.sylavio.android.suzy.api.protocol.SuzyException;
import com.sylavio.android.suzy.api.protocol.clock.ExtendedClockMessage;
import com.sylavio.android.suzy.api.protocol.clock.SetDateMessage;
import com.sylavio.android.suzy.device.control.HatState;
import com.sylavio.android.suzy.device.control.HatStateSetRequest;
import com.sylavio.android.suzy.datagram.DeviceScanner;
import com.sylavio.android.suzy.feature.firmware.FirmwareCompatibility;

import rx.Observable;
import rx.Scheduler;
import rx.Single;
import rx.Subscription;
import rx.exceptions.Exceptions;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTimeZone;

import timber.log.Timber;

public class SuzyManager {

    private final AuthManager session;
    private final SuzyCommands suzyTransport;
    private final SuzyRepository cloud;
    private final SuzyConnectionManager connection;
    private final DeviceScanner connector;
    private final SuzyTracker analytics;
    private final VersionChecker settings;
    private final FirmwareCompatibility firmware;

    private final Scheduler scheduler;
    /**
     * The single published device list, starting empty. It is only written through saveSuzies, and
     * every write replaces the whole list, so subscribers always receive a complete snapshot.
     */
    private final BehaviorSubject<List<Suzy>> suzies = BehaviorSubject.create(new ArrayList<>());
    /**
     * Holds the relationship-sync subscription. It is cleared rather than unsubscribed, because in
     * RxJava an unsubscribed CompositeSubscription would immediately cancel anything added on the
     * next foreground.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * One entry per MAC address with an active cloud watcher. The presence of a key is what stops
     * startCloudSync from watching the same device twice.
     */
    private Map<String, CompositeSubscription> cloudSubscriptions = new HashMap<>();
    /**
     * One entry per MAC address with a running connection loop. Besides that loop, it also
     * collects the clock, logging URL and ping subscriptions, so clearing an entry stops all of
     * them. The presence of a key blocks a second loop.
     */
    private Map<String, CompositeSubscription> connectionSubscriptions = new HashMap<>();
    /**
     * Keyed by MAC address. Holds the current ping loop so a reconnect replaces it.
     */
    private Map<String, Subscription> pingSubscriptions = new HashMap<>();

    /**
     * Wires up three session and visibility streams. Sync starts only when both signed-in and
     * foreground are true. Sign-out and background each stop the cloud watchers and connections.
     */
    public SuzyManager(AuthManager session, SuzyCommands suzyTransport, SuzyRepository cloud, SuzyConnectionManager connection,
                       DeviceScanner connector, ForegroundTracker foregroundTracker, SuzyTracker analytics, VersionChecker settings, FirmwareCompatibility firmware, Scheduler scheduler) {
        this.session = session;
        this.suzyTransport = suzyTransport;
        this.cloud = cloud;
        this.connection = connection;
        this.connector = connector;
        this.analytics = analytics;
        this.settings = settings;
        this.firmware = firmware;
        this.scheduler = scheduler;

        // Each foreground-true emission after sign-in calls syncUserRelationships again. Devices
        // that are already watched are skipped there, and cloud watchers are cleared on
        // background, so each new foreground restarts them.
        session.observeSignedIn()
                .filter(t -> t)
                .flatMap(t -> foregroundTracker.acquire())
                .filter(t -> t)
                .subscribe(userSignedIn -> syncUserRelationships(session.getUid()), error -> Timber.e(error, "Error during app visibility and user signed in"));

        session.observeSignedIn()
                .filter(t -> !t)
                .subscribe(userSignedIn -> {
                    // The connections are marked disconnected before the list is emptied, so
                    // observers briefly see the disconnected flags and then an empty list.
                    clearCloudSubscriptions();
                    disconnectAll();
                    saveSuzies(new ArrayList<>());
                }, error -> Timber.e(error, "Error during user signed in"));

        foregroundTracker.acquire()
                .filter(t -> !t)
                .subscribe(visible -> {
                    // Unlike sign-out, the device list is kept here. Observers keep the last known
                    // state, but with the connected flag turned off.
                    clearCloudSubscriptions();
                    disconnectAll();
                }, error -> Timber.e(error, "Error during app visibility"));
    }

    /**
     * startWith emits the IDs already in the local list before the cloud answers, so watchers for
     * known devices restart at once. Pruning with that first list changes nothing, because it
     * matches the list itself.
     */
    private void syncUserRelationships(String userId) {
        subscriptions.add(cloud.getSuzyIds(userId)
                .startWith(extractIds(suzies.getValue()))
                .subscribe(suzyIds -> {
                    Timber.d("Relationships changed: " + suzyIds);
                    pruneSuzies(suzyIds);
                    startCloudSync(suzyIds);
                }, error -> Timber.e(error, "Error cloud syncing Suzy relationships")));
    }

    /**
     * Both subscription maps and the published list are filtered to the given IDs. For example, a
     * list [A, B] with IDs [A] stops B's cloud watcher and connection loop and publishes [A].
     */
    private void pruneSuzies(List<String> suzyIds) {
        pruneSubscriptions(suzyIds, cloudSubscriptions);
        pruneSubscriptions(suzyIds, connectionSubscriptions);

        List<Suzy> prunedList = new ArrayList<>();
        for (Suzy suzy : suzies.getValue()) {
            if (suzyIds.contains(suzy.getMacAddress())) {
                prunedList.add(suzy);
            }
        }
        Timber.d("Suzies after pruning: " + prunedList);
        saveSuzies(prunedList);
    }

    /**
     * Returns the MAC addresses in list order, which are used as the device IDs everywhere in this
     * class.
     */
    private List<String> extractIds(List<Suzy> suzies) {
        List<String> ids = new ArrayList<>();
        for (Suzy suzy : suzies) {
            ids.add(suzy.getMacAddress());
        }
        return ids;
    }

    /**
     * IDs that already have a cloud watcher are skipped, so calling this again with overlapping
     * lists is harmless.
     */
    private void startCloudSync(List<String> suzyIds) {
        for (String suzyId : suzyIds) {

            if (cloudSubscriptions.containsKey(suzyId)) {
                Timber.d("Suzy already monitored: " + suzyId);
                continue;
            }

            Timber.d("Start cloud sync for: " + suzyId);
            getOrCreateSubscription(suzyId, cloudSubscriptions).add(
                    cloud.getSuzy(suzyId)
                            .map(device -> {
                                // The connected and encrypted flags come from the local copy, not
                                // the cloud record. A device seen for the first time therefore
                                // starts as not connected and not encrypted.
                                Suzy oldDevice = findSuzy(suzyId);
                                DeviceConfigBuilder builder = new DeviceConfigBuilder(device)
                                        .setConnected(isSuzyReady(device.getMacAddress()))
                                        .setEncrypted(oldDevice != null && oldDevice.getEncrypted());
                                return builder.getConfig();
                            })
                            .subscribe(updatedSuzy -> {
                                        Timber.d("Suzy changed: " + updatedSuzy);
                                        addOrReplaceSuzy(updatedSuzy);
                                        // This passes the whole list, but devices that already
                                        // have a connection loop are skipped inside.
                                        startConnectionLoops(suzies.getValue());
                                    },
                                    error -> Timber.e(error, "Error syncing Suzy: " + suzyId))
            );
        }
    }

    /**
     * Lazily creates the composite for a MAC address, so later calls for the same key add to one
     * shared composite.
     */
    private CompositeSubscription getOrCreateSubscription(String suzyId, Map<String, CompositeSubscription> map) {
        if (!map.containsKey(suzyId)) {
            map.put(suzyId, new CompositeSubscription());
        }
        return map.get(suzyId);
    }

    /**
     * Reads the connected flag from the local list. It is false when the device is not in the
     * list.
     */
    private boolean isSuzyReady(String suzyId) {
        Suzy suzy = findSuzy(suzyId);
        return suzy != null && suzy.isConnected();
    }

    /**
     * For each device without a loop, this starts one long-lived chain: wait for an announcement
     * on the scanner, update the host and encryption in the list, connect, and run the setup steps
     * on each connection emission. Errors mark the device disconnected, and the whole chain is
     * resubscribed after the delay.
     */
    private void startConnectionLoops(List<Suzy> suzies) {
        for (Suzy suzy : suzies) {
            String suzyId = suzy.getMacAddress();

            if (connectionSubscriptions.containsKey(suzyId)) {
                Timber.d("Suzy connection already in progress: " + suzyId);
                continue;
            }

            Timber.d("Start connection loop for: " + suzyId);

            getOrCreateSubscription(suzyId, connectionSubscriptions).add(
                    connector.observeDevice(suzyId, 9595)
                            .flatMapObservable(announcement -> {
                                // The entry is looked up again when the announcement arrives, so
                                // any changes made since the loop started are kept.
                                Suzy updatedSuzy = new DeviceConfigBuilder(findSuzy(suzyId))
                                        .setHostName(announcement.getAddress())
                                        .setEncrypted(announcement.isEncryption())
                                        .getConfig();
                                addOrReplaceSuzy(updatedSuzy);
                                return connection.connect(updatedSuzy);
                            })
                            .doOnNext(connected -> {
                                // setConnected(true) is published before the setup calls, so they
                                // and any observers see a connected entry. Each call adds its own
                                // subscription to this device's connection composite.
                                Timber.d("Suzy connected: " + suzyId + " host: " + findSuzy(suzyId).getHostName());
                                addOrReplaceSuzy(new DeviceConfigBuilder(findSuzy(suzyId)).setConnected(true).getConfig());
                                setupEncryption(suzyId);
                                setSuzyClock(suzyId);
                                setLoggingUrl(suzyId);
                                startPingLoop(suzyId);
                            })
                            .doOnError(error -> {
                                // The readiness check uses the loop's captured snapshot of the
                                // device, not the current list entry.
                                if (suzy.getReadyState() == ReadyState.ALL_READY) {
                                    analytics.logTlsConnectionError(suzy.getMacAddress(), error.toString());
                                }
                                Timber.e(error, "Suzy disconnected: " + suzyId);
                                // Resubscribing starts again from observeDevice, so the host name
                                // and encryption flag are taken from the next announcement it
                                // emits.
                                addOrReplaceSuzy(new DeviceConfigBuilder(findSuzy(suzyId)).setConnected(false).getConfig());
                            })
                            // Reconnect 5 seconds after any failure
                            .retryWhen(errors -> errors.delay(5, TimeUnit.SECONDS))
                            .subscribe()
            );
        }
    }

    /**
     * Encryption is set up only when the firmware supports it and the ready state is not
     * ALL_READY. The switch then picks which remaining steps to run. For example, KEY_READY reuses
     * the stored key and only sends it to the device, while NONE_READY fetches a new key from the
     * cloud and then sends it.
     */
    private void setupEncryption(String macAddress) {
        Suzy suzy = findSuzy(macAddress);
        if (suzy == null) {
            Timber.d("Suzy not connected");
            return;
        }
        if (!firmware.supportsFirmware095Legacy(suzy)) {
            Timber.d("Encryption not supported");
            return;
        }
        if (suzy.getReadyState() == ReadyState.ALL_READY) {
            Timber.d("Encryption already setup");
            return;
        }

        Single<String> encryptionRequest;
        switch (suzy.getReadyState()) {
            case SUZY_READY:

                Timber.d("Get key from Firebase only");
                encryptionRequest = cloud.generateKey(macAddress);
                break;
            case KEY_READY:
                Timber.d("Send key to Suzy only");
                encryptionRequest = suzyTransport.setSecurityKey(macAddress, suzy.getTlsEncryptionKey());
                break;
            case NONE_READY:
                Timber.d("Get key from Firebase and send to Suzy");
                encryptionRequest = cloud.generateKey(macAddress)
                        .doOnSuccess(key -> addOrReplaceSuzy(new DeviceConfigBuilder(suzy).setTlsEncryptionKey(key).getConfig()))
                        .flatMap(key -> {
                            return suzyTransport.setSecurityKey(macAddress, key);
                        });
                break;
            default:
                throw new IllegalStateException("Suzy is already setup for encryption");
        }

        // After success, the key is saved in the list before the forced disconnect, because the
        // connection loop rebuilds the device from findSuzy when it connects again.
        encryptionRequest.subscribe(tlsKey -> {
                    analytics.logTlsSetupSuccess(macAddress, "wifi");
                    addOrReplaceSuzy(new DeviceConfigBuilder(suzy).setTlsEncryptionKey(tlsKey).getConfig());
                    connection.forceDisconnect(macAddress);
                },
                error -> {
                    Timber.e(error, "Error setting up encryption: " + suzy.getReadyState());
                    analytics.logTlsSetupError(macAddress, "wifi", error.toString());
                });
    }

    /**
     * Fetches the event API URL from the cloud and writes it to the device. The request lives in
     * the connection composite, so a disconnect cancels it.
     */
    private void setLoggingUrl(String suzyId) {
        if (findSuzy(suzyId) == null) {
            Timber.d("Suzy not connected");
            return;
        }

        getOrCreateSubscription(suzyId, connectionSubscriptions).add(
                cloud.getEventApiUrl()
                        .flatMap(url -> {
                            return suzyTransport.writeValue(suzyId, url);
                        })
                        .subscribe(url -> Timber.d("Set logging url: " + url),
                                error -> Timber.e(error, "Error setting logging url"))
        );
    }

    /**
     * The time is converted from milliseconds to whole seconds by integer division, so 12,345,678
     * ms becomes 12,345 s. The two offsets are taken from the device's default Joda time zone when
     * the call is made.
     */
    private void setSuzyClock(String suzyId) {
        DateTimeZone defaultTz = DateTimeZone.getDefault();
        long clock = System.currentTimeMillis() / 1000;
        int offsetInMinutes = TimeZones.getStandardOffsetQuarterHours(defaultTz);
        int dstHours = TimeZones.getCurrentDstOffsetQuarterHours(defaultTz);

        SetDateMessage dateRequest = new SetDateMessage(clock, offsetInMinutes, dstHours);

        // The extended clock request is sent only after the date request succeeds. Its result is
        // only logged.
        getOrCreateSubscription(suzyId, connectionSubscriptions).add(
                connection.sendRequest(suzyId, dateRequest)
                        .flatMap(ign -> {
                            return connection.sendRequest(suzyId, new ExtendedClockMessage());
                        })
                        .doOnSuccess(minutes -> Timber.d("Minutes until wake-up: " + minutes))
                        .subscribe(Actions.empty(),
                                error -> Timber.e(error, "Error setting Suzy's date"))
        );
    }

    /**
     * Any earlier ping loop for this MAC address is removed from both the map and the composite,
     * then unsubscribed, so a reconnect never leaves two loops polling.
     */
    private void startPingLoop(String suzyId) {
        Subscription previous = pingSubscriptions.remove(suzyId);
        if (previous != null) {
            getOrCreateSubscription(suzyId, connectionSubscriptions).remove(previous);
            previous.unsubscribe();
        }
        // observeSuzy is called once here, so its firmware branch is chosen when the loop is
        // built, not on each poll. The state is saved to the cloud only when addOrReplaceSuzy
        // reports a change.
        Subscription ping =
                observeSuzy(suzyId)
                        .flatMap(suzy -> {
                            if (addOrReplaceSuzy(suzy)) {
                                return cloud.saveSuzy(suzy);
                            }
                            return Single.just((Void) null);
                        })
                        .toObservable()
                        // Only command failures are retried; any other error ends the loop
                        .retryWhen(errors -> errors.flatMap(error -> {
                            // A CommandFailedException waits 5 seconds and resubscribes. Any other
                            // error is rethrown, which ends the loop and reaches the fatal error
                            // handler.
                            if (error instanceof CommandFailedException) {
                                Timber.e(error, "Recoverable ping error:");
                                return Observable.timer(5, TimeUnit.SECONDS);
                            } else {
                                throw Exceptions.propagate(error);
                            }
                        }))
                        // Poll again 5 seconds after each completed ping
                        .repeatWhen(errors -> errors.delay(5, TimeUnit.SECONDS))
                        .subscribe(Actions.empty(),
                                error -> Timber.e(error, "Fatal ping error:"));
        // The loop is stored in both places: the map lets the next reconnect replace it, and the
        // composite lets disconnectAll and pruning stop it.
        pingSubscriptions.put(suzyId, ping);
        getOrCreateSubscription(suzyId, connectionSubscriptions).add(ping);
    }

    /**
     * For devices matching the 089 legacy check, this reads the hat state and status together and
     * maps the status to the soothing flag. Other devices only get the hat state. A MOVING hat
     * keeps the stored value, so a stored hat-up of true stays true, while DOWN turns it false.
     */
    public Single<Suzy> observeSuzy(String suzyId) {
        if (firmware.supportsFirmware089Legacy(findSuzy(suzyId))) {
            return Single.zip(
                    suzyTransport.getConfig(suzyId),
                    suzyTransport.getStatus(suzyId),
                    (hatState, isReady) -> {
                        Suzy suzy = findSuzy(suzyId);
                        // While the hat is moving, keep the last known position
                        return new DeviceConfigBuilder(suzy)
                                .setHatUp(hatState == HatState.MOVING ? suzy.isHatUp() : hatState == HatState.UP)
                                .setSoothing(isReady)
                                .getConfig();
                    });
        }
        return suzyTransport.getConfig(suzyId)
                .map(hatState -> {
                    Suzy deviceState = findSuzy(suzyId);
                    return new DeviceConfigBuilder(deviceState)
                            .setHatUp(hatState == HatState.MOVING ? deviceState.isHatUp() : hatState == HatState.UP)
                            .getConfig();
                });
    }

    /**
     * Entries are removed through the iterator so the map can shrink during the loop. Each dropped
     * composite is cleared first, which unsubscribes everything it held.
     */
    private void pruneSubscriptions(List<String> suzyIds, Map<String, CompositeSubscription> map) {
        Iterator<Map.Entry<String, CompositeSubscription>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, CompositeSubscription> entry = it.next();
            String suzyId = entry.getKey();
            if (!suzyIds.contains(suzyId)) {
                Timber.d("Pruning subscription for Suzy: " + suzyId);
                entry.getValue().clear();
                it.remove();
            }
        }
    }

    /**
     * Clears the relationship sync so that the same composite can be reused. The per-device cloud
     * composites are unsubscribed and then dropped, so new ones are created on the next sync.
     */
    private void clearCloudSubscriptions() {
        subscriptions.clear();
        for (Subscription s : cloudSubscriptions.values()) {
            s.unsubscribe();
        }
        cloudSubscriptions.clear();
    }

    /**
     * Each device with a connection loop is marked disconnected in the list before its composite
     * is cleared. The map is emptied afterwards, so the next sync starts fresh loops.
     */
    private void disconnectAll() {
        for (Map.Entry<String, CompositeSubscription> entry : connectionSubscriptions.entrySet()) {
            Timber.d("disconnectSuzies: ");
            String macAddress = entry.getKey();
            addOrReplaceSuzy(new DeviceConfigBuilder(findSuzy(macAddress)).setConnected(false).getConfig());
            entry.getValue().clear();
        }
        connectionSubscriptions.clear();
    }

    /**
     * A linear scan by MAC address. It returns the first match, or -1 when there is none.
     */
    private int indexOfSuzy(String suzyId, List<Suzy> suzies) {
        for (int i = 0; i < suzies.size(); i++) {
            if (suzies.get(i).getMacAddress().equals(suzyId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the subject itself, so a new subscriber receives the latest list at once and then
     * every later replacement.
     */
    public Observable<List<Suzy>> observeSuzies() {
        return suzies;
    }

    /**
     * Links the user to the device in the cloud, then saves the device record, and emits the same
     * Suzy that was passed in. The local list is not changed here.
     */
    public Single<Suzy> addSuzy(String userId, Suzy suzy) {
        return cloud
                .addSuzy(userId, suzy)
                .flatMap(done -> {
                    return cloud.saveSuzy(suzy);
                })
                .map(done -> suzy)
                .doOnError((Action1<Throwable>) error -> Timber.e(error, "Error adding Suzy to Firebase"));
    }

    /**
     * Searches the latest published list and returns null when the MAC address is absent. Many
     * callers pass the result straight into DeviceConfigBuilder.
     */
    public Suzy findSuzy(String suzyId) {
        for (Suzy suzy : suzies.getValue()) {
            if (suzy.getMacAddress().equals(suzyId)) {
                return suzy;
            }
        }
        return null;
    }

    public List<Suzy> getSuzies() {
        return suzies.getValue();
    }

    /**
     * Every list emission is mapped to the current entry for this ID, or to nothing when the ID is
     * absent. As a result, subscribers get no value rather than null, and they can receive the
     * same entry again when other devices change.
     */
    public Observable<Suzy> observeSuzyById(String suzyId) {
        return suzies.flatMap(s ->
        {
            Suzy suzy = findSuzy(suzyId);
            if (suzy != null) {
                return Observable.just(suzy);
            } else {
                return Observable.empty();
            }
        });
    }

    /**
     * Replaces the whole local list with the cloud result. Each device keeps the connected flag
     * from the local list.
     */
    public Single<List<Suzy>> syncSuzy(String suzyId) {
        return cloud.getSuzies(suzyId)
                .map(this::withSyncState)
                .doOnSuccess(devices ->
                        saveSuzies(devices));
    }

    /**
     * Works the same way as syncSuzy, but the list comes from the user's cloud devices.
     */
    public Single<List<Suzy>> fetchSuzies(String userId) {
        return cloud.fetchSuzies(userId)
                .map(this::withSyncState)
                .doOnSuccess(devices ->
                        saveSuzies(devices));
    }

    /**
     * Builds new configs with the connected flag copied from the current local entry. Devices that
     * are not known locally become not connected.
     */
    private List<Suzy> withSyncState(List<Suzy> suzies) {
        List<Suzy> suziesWithSyncState = new ArrayList<>();
        for (Suzy device : suzies) {
            suziesWithSyncState.add(new DeviceConfigBuilder(device).setConnected(isSuzyReady(device.getMacAddress())).getConfig());
        }
        return suziesWithSyncState;
    }

    /**
     * Replaces the entry in place, which keeps list order, or appends it when the MAC address is
     * new. The list is published only when equals reports a difference. For example, with [A, B]
     * and a changed B', it publishes [A, B'] and returns true. With an equal B, it publishes
     * nothing and returns false.
     */
    private boolean addOrReplaceSuzy(Suzy suzy) {
        // A copy is changed and published, because connection loops call this on other threads
        // while callers read the current list.
        List<Suzy> suzies = new ArrayList<>(this.suzies.getValue());
        boolean changed = true;

        int index = indexOfSuzy(suzy.getMacAddress(), suzies);
        if (index != -1) {
            if (!suzies.get(index).equals(suzy)) {
                suzies.remove(index);
                suzies.add(index, suzy);
            } else {
                changed = false;
            }
        } else {
            suzies.add(suzy);
        }

        if (changed) {
            Timber.d("addOrReplaceSuzy:" + suzy.toString());
            saveSuzies(suzies);
        }

        return changed;
    }

    /**
     * A successful response that still reports MOVING is turned into an error. Otherwise, the
     * local entry gets hat-up set as requested and soothing set to the opposite, and is saved to
     * the cloud before the hat state is emitted. A failed response becomes a SuzyException
     * carrying its error code.
     */
    public Single<HatState> setHatState(String suzyId, boolean shouldHatBeUp) {
        HatState requestedState = shouldHatBeUp ? HatState.UP : HatState.DOWN;
        return connection.sendRequest(suzyId, new HatStateSetRequest(requestedState))
                .flatMap(response -> {
                    if (response.isSuccess()) {
                        if (response.getHatState() == HatState.MOVING) {
                            return Single.error(new IllegalStateException("Hat state set as moving"));
                        } else {
                            Suzy suzy = findSuzy(suzyId);
                            Suzy updatedSuzy = new DeviceConfigBuilder(suzy)
                                    .setHatUp(shouldHatBeUp)
                                    .setSoothing(!shouldHatBeUp)
                                    .getConfig();
                            addOrReplaceSuzy(updatedSuzy);
                            return cloud.saveSuzy(updatedSuzy)
                                    .map(saved -> response.getHatState());
                        }
                    } else {
                        return Single.error(new SuzyException(response.getErrorCode()));
                    }
                });
    }

    public Single<Void> removeSuzy(String suzyId) {
        // The callable is deferred until subscription and runs on the injected scheduler. Local
        // pruning happens only if the ID was present, but the cloud unlink is requested either
        // way. For example, with [A, B] and removing B, it prunes with [A].
        return Single.fromCallable(() -> {
            List<String> ids = extractIds(suzies.getValue());
            if (ids.remove(suzyId)) {
                pruneSuzies(ids);
            }
            return null;
        })
                .flatMap(ign -> {
                    return cloud.removeUserFromSuzy(session.getUid(), suzyId);
                })
                .subscribeOn(scheduler);
    }

    /**
     * The only place where the subject receives a new list.
     */
    private void saveSuzies(List<Suzy> suzies) {
        this.suzies.onNext(suzies);
    }

    /**
     * Reads the name, brightness, volume and wake-up time in parallel and builds on the entry
     * found when they all arrive. byteValue keeps only the low 8 bits, so a value of 200 becomes
     * -56.
     */
    public Single<Void> updateSuzyState(String suzyId) {
        return Single
                .zip(
                        suzyTransport.getDeviceName(suzyId),
                        suzyTransport.getBrightness(suzyId),
                        suzyTransport.getVolume(suzyId),
                        suzyTransport.getWakeUpTime(suzyId),
                        (name, brightness, volume, wakeUpTime) ->
                                new DeviceConfigBuilder(findSuzy(suzyId))
                                        .setName(name)
                                        .setBrightness(brightness.byteValue())
                                        .setVolume(volume.byteValue())
                                        .setWakeUpTime(wakeUpTime)
                )
                .flatMap(deviceConfigBuilder -> {
                    Suzy suzy = findSuzy(suzyId);
                    // Devices that pass the 094 check also get their advanced settings and
                    // auto-soothe flag read. The result is saved only to the cloud, not to the
                    // local list.
                    if (firmware.supportsFirmware094(suzy)) {
                        return Single.zip(
                                suzyTransport.getSettings(suzyId),
                                suzyTransport.isEnabled(suzyId),
                                (settings, enabled) ->
                                        deviceConfigBuilder
                                                .setAdvancedSettings(settings)
                                                .setAutoSoothe(enabled));
                    } else {
                        return Single.just(deviceConfigBuilder);
                    }
                })
                .flatMap(deviceConfigBuilder -> {
                    return cloud.saveSuzy(deviceConfigBuilder.getConfig());
                });
    }

    /**
     * Selects one of four write paths from the firmware check and the hat position. For example, a
     * 094 device with its hat down uses applyEncryptedSettings. The analytics success and error
     * hooks cover the device writes only, because they come before the cloud save.
     */
    public Single<Void> applySettings(String suzyId, SuzySettings suzySettings) {
        Suzy suzy = findSuzy(suzyId);
        if (suzy == null) {
            return Single.error(new IllegalStateException("Suzy is null"));
        }

        return (firmware.supportsFirmware094(suzy) ?
                (suzy.isHatUp() ? applyFullSettings(suzy, suzySettings) : applyEncryptedSettings(suzy, suzySettings)) :
                (suzy.isHatUp() ? applyMovingSettings(suzy, suzySettings) : buildBasicSettings(suzy, suzySettings))
        ).doOnError((Action1<Throwable>) error -> analytics.logSaveSettingsError(suzyId))
                .doOnSuccess(device -> analytics.logSaveSettingsSuccess(suzyId))
                .flatMap(wrapper -> {
                    return cloud.saveSuzy(wrapper.getConfig());
                });
    }

    /**
     * Writes the name, volume and brightness in parallel, then builds the config from the values
     * each call returns.
     */
    private Single<DeviceConfigBuilder> buildBasicSettings(Suzy suzy, SuzySettings suzySettings) {
        String suzyId = suzy.getMacAddress();
        return Single.zip(
                suzyTransport.setName(suzyId, suzySettings.getName()),
                suzyTransport.setVolume(suzyId, suzySettings.getGlobalVolume()),
                suzyTransport.setLevel(suzyId, suzySettings.getGlobalBrightness()),
                (name, volume, level) -> new DeviceConfigBuilder(suzy)
                        .setName(name)
                        .setVolume(volume)
                        .setBrightness(level));
    }

    /**
     * The wake-up duration is written only after the three basic writes succeed.
     */
    private Single<DeviceConfigBuilder> applyMovingSettings(Suzy suzy, SuzySettings settings) {
        String macAddress = suzy.getMacAddress();
        return buildBasicSettings(suzy, settings).flatMap(builder -> {
            return suzyTransport.setDuration(macAddress, settings.getWakeUpTime()).map(builder::setWakeUpTime);
        });
    }

    /**
     * The auto-soothe flag is written only after the basic writes succeed.
     */
    private Single<DeviceConfigBuilder> applyEncryptedSettings(Suzy suzy, SuzySettings settings) {
        String macAddress = suzy.getMacAddress();
        return buildBasicSettings(suzy, settings).flatMap(builder -> {
            return suzyTransport.setEnabled(macAddress, settings.getAutoSoothe()).map(builder::setAutoSoothe);
        });
    }

    /**
     * Runs five writes in parallel. A global volume or brightness is not sent here, because those
     * values travel inside the profile segments.
     */
    private Single<DeviceConfigBuilder> applyFullSettings(Suzy suzy, SuzySettings suzySettings) {
        String suzyId = suzy.getMacAddress();
        return Single.zip(
                suzyTransport.setName(suzyId, suzySettings.getName()),
                suzyTransport.setSchedule(suzyId, new NoiseSensitivity()),
                suzyTransport.setSettings(suzyId, buildProfile(suzy, suzySettings)),
                suzyTransport.setEnabled(suzyId, suzySettings.getAutoSoothe()),
                suzyTransport.setDuration(suzyId, suzySettings.getWakeUpTime()),
                (name, schedule, settings, enabled, duration) ->
                        new DeviceConfigBuilder(suzy)
                                .setName(name)
                                .setAdvancedSettings(settings)
                                .setAutoSoothe(enabled)
                                .setWakeUpTime(duration));
    }

    /**
     * Requires the device to already have advanced settings, because their version is reused. This
     * builds three segments, soothing, night and wake-up, from the user's settings plus the fixed
     * values shown.
     */
    private AdvancedSettings buildProfile(Suzy suzy, SuzySettings settings) {
        return new AdvancedSettings(suzy.getAdvancedSettings().getVersion(), 0,
                new Segment(settings.getSoothingDuration(), settings.getSoothingAudioTrack(), LightPattern.SOOTHING, settings.getSoothingBrightness(), settings.getSoothingVolume(), 5),
                new Segment(-1, settings.getNightAudioTrack(), LightPattern.CONSTANT, settings.getNightBrightness(), settings.getNightVolume(), 5),
                new Segment(60, AudioTrack.NO_AUDIO, LightPattern.WAKE_UP, settings.getWakeBrightness(), 75, 5));
    }
}
