/*
 * Reads and writes Suzy device records and user-device links in the Firebase database through the
 * DatabaseRequests helpers, returning RxJava Singles and Observables. Each device lives under
 * suzy-snoozes/<mac> with a users child of linked user ids, while each user lists linked macs
 * under users/<id>/suzy-snoozes; addSuzy and removeUserFromSuzy update both sides. toMap and
 * advancedSettingsToMap flatten a Suzy into the same key names that toSuzy and toAdvancedSettings
 * read back, so a key renamed on one side must be renamed on the other. Device records that fail
 * to parse are logged and dropped rather than failing a whole result.
 */
package com.sylavio.android.suzy.cloudsync;

import com.sylavio.android.core.backend.ConfigFetcher;
import com.sylavio.android.core.backend.DatabaseRequests;
import com.sylavio.android.core.backend.SnapshotReader;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;

import rx.Observable;
import rx.Single;
import timber.log.Timber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields; each method builds a fresh request chain, so one instance can serve many calls.
 */
public class SuzyRepository {

    /**
     * Runs four writes in sequence, each starting only after the previous one succeeds: link the
     * mac to this user, unlink it from every other user, delete the device's users node, then add
     * this user back, leaving the device with this user alone. A failure stops the chain and
     * leaves the earlier writes in place.
     */
    public Single<Void> addSuzy(String userId, Suzy suzy) {
        String macAddress = suzy.getMacAddress();
        return DatabaseRequests.setValue("users/" + userId + "/suzy-snoozes/" + macAddress, true, false)
                .flatMap(o -> clearOtherUsers(userId, macAddress))
                .flatMap(o -> DatabaseRequests.removeValue(suzyPath(macAddress) + "/users", false))
                .flatMap(o -> DatabaseRequests.setValue(suzyPath(macAddress) + "/users/" + userId, true, false));
    }

    /**
     * Removes the mac from the list of every user on the device except userId, compared ignoring
     * case: with users u1 and U2 and userId "u2", only users/u1/suzy-snoozes/<mac> is deleted.
     */
    private Single<Void> clearOtherUsers(String userId, String macAddress) {
        return DatabaseRequests.readOnce(suzyPath(macAddress) + "/users")
                .flatMap(snapshot -> {
                    List<Single<Void>> removals = new ArrayList<>();
                    // A missing users node yields no removals.
                    if (snapshot.exists()) {
                        for (DataSnapshot user : snapshot.getChildren()) {
                            String existingUserId = user.getKey();
                            if (!existingUserId.equalsIgnoreCase(userId)) {
                                removals.add(DatabaseRequests.removeValue("users/" + existingUserId + "/suzy-snoozes/" + macAddress, false));
                            }
                        }
                    }
                    // The removals run concurrently; toList waits for all of them and emits even
                    // for an empty list, so toSingle always gets one item and the result is null.
                    // Any failed removal fails the whole Single.
                    return Observable.from(removals)
                            .flatMapSingle(removal -> removal)
                            .toList()
                            .map(results -> (Void) null)
                            .toSingle();
                });
    }

    /**
     * Writes the flattened record at the device path keyed by getMacAddress; the users child is
     * not among the keys toMap produces.
     */
    public Single<Void> saveSuzy(Suzy suzy) {
        HashMap<String, Object> configMap = toMap(suzy);
        return DatabaseRequests.setValueMap(pathFor(suzy), configMap, false);
    }

    /**
     * Hat state is stored inverted under hat-down (hat up gives false), and toSuzy inverts it
     * back. The settings key is present only when advanced settings exist, which is what toSuzy's
     * hasChild check relies on.
     */
    private HashMap<String, Object> toMap(Suzy config) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("version", config.getVersion());
        result.put("host-name", config.getHostName());
        result.put("mac-address", config.getMacAddress());
        result.put("hat-down", !config.isHatUp());
        result.put("soothing", config.isSoothing());
        result.put("firmware-version", config.getFirmwareVersion());
        result.put("hardware-version", config.getHardwareVersion());
        result.put("bluetooth-version", config.getBluetoothVersion());
        result.put("serial-number", config.getSerialNumber());
        result.put("device-color", config.getColor());
        result.put("name", config.getName());
        result.put("wake-up-time", config.getWakeUpTime());
        result.put("volume", config.getVolume());
        result.put("brightness", config.getBrightness());
        result.put("auto-soothing", config.getAutoSoothe());
        if (config.getAdvancedSettings() != null) {
            result.put("settings", advancedSettingsToMap(config.getAdvancedSettings()));
        }
        result.put("encryption-key", config.getEncryptionKey());
        result.put("manual-soothing", config.getManualSoothing());
        result.put("tls-encryption-key", config.getTlsEncryptionKey());
        result.put("communication-certificate", config.getCommunicationCertificate());
        return result;
    }

    /**
     * Produces 20 entries: version, idle fade, and six prefixed keys for each of the night,
     * soothing and wake segments. Audio track and light pattern are stored as numeric codes, which
     * toAdvancedSettings turns back through LOOKUP.fromCode.
     */
    private HashMap<String, Object> advancedSettingsToMap(AdvancedSettings advanced) {
        HashMap<String, Object> result = new HashMap<>();
        result.put("version", advanced.getVersion());
        result.put("idle-fade-duration", advanced.getIdleFade());
        result.put("nighttime-audio-track", advanced.getNight().getAudioTrack().getCode());
        result.put("nighttime-brightness", advanced.getNight().getBrightness());
        result.put("nighttime-fade-duration", advanced.getNight().getFade());
        result.put("nighttime-light-pattern", advanced.getNight().getLightPattern().getCode());
        result.put("nighttime-segment-duration", advanced.getNight().getDuration());
        result.put("nighttime-volume", advanced.getNight().getVolume());
        result.put("soothing-audio-track", advanced.getSoothing().getAudioTrack().getCode());
        result.put("soothing-brightness", advanced.getSoothing().getBrightness());
        result.put("soothing-fade-duration", advanced.getSoothing().getFade());
        result.put("soothing-light-pattern", advanced.getSoothing().getLightPattern().getCode());
        result.put("soothing-segment-duration", advanced.getSoothing().getDuration());
        result.put("soothing-volume", advanced.getSoothing().getVolume());
        result.put("wakeup-audio-track", advanced.getWake().getAudioTrack().getCode());
        result.put("wakeup-brightness", advanced.getWake().getBrightness());
        result.put("wakeup-fade-duration", advanced.getWake().getFade());
        result.put("wakeup-light-pattern", advanced.getWake().getLightPattern().getCode());
        result.put("wakeup-segment-duration", advanced.getWake().getDuration());
        result.put("wakeup-volume", advanced.getWake().getVolume());
        return result;
    }

    /**
     * The user's node maps each mac to a flag and only the keys are used, so a mac stored with
     * false still loads. A missing node returns an empty list without reading any device record.
     */
    public Single<List<Suzy>> getSuzies(String userId) {
        return DatabaseRequests.readOnce("users/" + userId + "/suzy-snoozes")
                .flatMap(snapshot -> {
                    if (snapshot.getValue() != null) {
                        HashMap<String, Boolean> suzies = (HashMap<String, Boolean>) snapshot.getValue();
                        return loadSuzies(new ArrayList<>(suzies.keySet()));
                    }
                    return Single.just(new ArrayList<>());
                });
    }

    /**
     * goOffline runs as soon as this method is called, before any subscription, and goOnline runs
     * only when the returned Single is unsubscribed, so the read in getSuzies happens while the
     * database client is offline.
     */
    public Single<List<Suzy>> fetchSuzies(String userId) {
        FirebaseDatabase.getInstance().goOffline();
        return getSuzies(userId)
                .doOnUnsubscribe(() -> FirebaseDatabase.getInstance().goOnline());
    }

    /**
     * Unlike getSuzies, emits a new mac list on every change to the user's node, and an empty list
     * when the node is absent.
     */
    public Observable<List<String>> getSuzyIds(String userId) {
        return DatabaseRequests.observe("users/" + userId + "/suzy-snoozes/")
                .map(dataSnapshot -> {
                    if (dataSnapshot.getValue() == null) {
                        return new ArrayList<>();
                    }
                    HashMap<String, Boolean> suzies = (HashMap<String, Boolean>) dataSnapshot.getValue();
                    return new ArrayList<>(suzies.keySet());
                });
    }

    /**
     * Reads all devices concurrently, so results come in completion order rather than the order of
     * macs. Records toSuzy cannot parse are dropped, so the list may be shorter than macs; one
     * failed read fails the whole Single.
     */
    private Single<List<Suzy>> loadSuzies(List<String> macs) {
        return  Observable.from(macs)
                .flatMapSingle(mac -> DatabaseRequests.readOnce(suzyPath(mac)))
                .map(this::toSuzy)
                .filter(s -> s != null)
                .toList()
                .toSingle();
    }

    private String pathFor(Suzy suzy) {
        return suzyPath(suzy.getMacAddress());
    }

    private String suzyPath(String macAddress) {
        return "suzy-snoozes/" + macAddress;
    }

    /**
     * Takes the mac from the snapshot key, not the stored mac-address field. A missing version
     * becomes 1, wake-up-time 0, both soothing flags false, and tls-encryption-key gets its
     * default; other fields use the plain getters. Any Throwable is logged and turns into null,
     * which both callers here filter out.
     */
    private Suzy toSuzy(DataSnapshot snapshot) {
        try {
            DeviceConfigBuilder builder = new DeviceConfigBuilder()
                    .setMacAddress(snapshot.getKey())
                    .setVersion(SnapshotReader.getIntOrDefault(snapshot, "version", 1))
                    .setHostName(SnapshotReader.getString(snapshot, "host-name"))
                    .setHostName(SnapshotReader.getString(snapshot, "host-name"))
                    .setFirmwareVersion(SnapshotReader.getString(snapshot, "firmware-version"))
                    .setHardwareVersion(SnapshotReader.getString(snapshot, "hardware-version"))
                    .setBluetoothVersion(SnapshotReader.getString(snapshot, "bluetooth-version"))
                    .setSerialNumber(SnapshotReader.getInt(snapshot, "serial-number"))
                    .setColor(SnapshotReader.getInt(snapshot, "device-color"))
                    .setName(SnapshotReader.getString(snapshot, "name"))
                    .setVolume(SnapshotReader.getInt(snapshot, "volume"))
                    .setBrightness(SnapshotReader.getInt(snapshot, "brightness"))
                    .setWakeUpTime(SnapshotReader.getIntOrDefault(snapshot, "wake-up-time", 0))
                    .setAutoSoothe(SnapshotReader.getBooleanOrDefault(snapshot, "auto-soothing", false))
                    .setHatUp(!SnapshotReader.getBoolean(snapshot, "hat-down"))
                    .setSoothing(SnapshotReader.getBoolean(snapshot, "soothing"))
                    .setTlsEncryptionKey(SnapshotReader.getStringOrDefault(snapshot, "tls-encryption-key", ""))
                    .setEncryptionKey(SnapshotReader.getString(snapshot, "encryption-key"))
                    .setManualSoothing(SnapshotReader.getBooleanOrDefault(snapshot, "manual-soothing", false))
                    .setCommunicationCertificate(SnapshotReader.getString(snapshot, "communication-certificate"));
            // toAdvancedSettings returns null when the settings child fails to parse, and that
            // value is what reaches the builder.
            if (snapshot.hasChild("settings")) {
                builder.setAdvancedSettings(toAdvancedSettings(snapshot.child("settings")));
            }
            return builder.getConfig();
        } catch (Throwable t) {
            Timber.e(t, "Error creating Suzy from DataSnapshot: " + snapshot.getKey());
        }
        return null;
    }

    /**
     * Builds the segments in the order soothing, night, wake that the AdvancedSettings constructor
     * takes, each from duration, audio code, light code, brightness, volume and fade. Any
     * Throwable is logged with the raw settings value and yields null.
     */
    private AdvancedSettings toAdvancedSettings(DataSnapshot snapshot) {
        try {
            return new AdvancedSettings(
                    SnapshotReader.getInt(snapshot, "version"),
                    SnapshotReader.getInt(snapshot, "idle-fade-duration"),
                    new Segment(
                            SnapshotReader.getInt(snapshot, "soothing-segment-duration"),
                            AudioTrack.LOOKUP.fromCode(SnapshotReader.getInt(snapshot, "soothing-audio-track")),
                            LightPattern.LOOKUP.fromCode(SnapshotReader.getInt(snapshot, "soothing-light-pattern")),
                            SnapshotReader.getInt(snapshot, "soothing-brightness"),
                            SnapshotReader.getInt(snapshot, "soothing-volume"),
                            SnapshotReader.getInt(snapshot, "soothing-fade-duration")
                    ),
                    new Segment(
                            SnapshotReader.getInt(snapshot, "nighttime-segment-duration"),
                            AudioTrack.LOOKUP.fromCode(SnapshotReader.getInt(snapshot, "nighttime-audio-track")),
                            LightPattern.LOOKUP.fromCode(SnapshotReader.getInt(snapshot, "nighttime-light-pattern")),
                            SnapshotReader.getInt(snapshot, "nighttime-brightness"),
                            SnapshotReader.getInt(snapshot, "nighttime-volume"),
                            SnapshotReader.getInt(snapshot, "nighttime-fade-duration")
                    ),
                    new Segment(
                            SnapshotReader.getInt(snapshot, "wakeup-segment-duration"),
                            AudioTrack.LOOKUP.fromCode(SnapshotReader.getInt(snapshot, "wakeup-audio-track")),
                            LightPattern.LOOKUP.fromCode(SnapshotReader.getInt(snapshot, "wakeup-light-pattern")),
                            SnapshotReader.getInt(snapshot, "wakeup-brightness"),
                            SnapshotReader.getInt(snapshot, "wakeup-volume"),
                            SnapshotReader.getInt(snapshot, "wakeup-fade-duration")
                    )
            );
        } catch (Throwable t) {
            Timber.e(t, "Error creating AdvancedSettings from DataSnapshot: " + snapshot.getValue());
            return null;
        }
    }

    /**
     * Emits the device again on every change to its node; a snapshot that fails to parse produces
     * no emission rather than an error.
     */
    public Observable<Suzy> getSuzy(String macAddress) {
        return DatabaseRequests.observe(suzyPath(macAddress))
                .map(this::toSuzy)
                .filter(s -> s != null);
    }

    /**
     * Removes the device-side link first, then the user-side one; if the first removal fails, the
     * second never runs.
     */
    public Single<Void> removeUserFromSuzy(String userId, String macAddress) {
        return DatabaseRequests.removeValue(suzyPath(macAddress) + "/users/" + userId, false)
                .flatMap(o -> DatabaseRequests.removeValue("users/" + userId + "/suzy-snoozes/" + macAddress, false));
    }

    /**
     * Calls the remote generateSuzyKey function with the mac as suzyID. A response with success
     * false becomes an IOException, wrapped by Exceptions.propagate so it can be thrown from map
     * and reach the Single as its error; otherwise the key field is returned.
     */
    public Single<String> generateKey(String macAddress) {
        Map<String, Object> data = new HashMap<>();
        data.put("suzyID", macAddress);
        return ConfigFetcher.Companion.fetch("generateSuzyKey", data)
                .map(response -> {
                    Boolean success = (Boolean) response.get("success");
                    if (!success) {
                        throw rx.exceptions.Exceptions.propagate(new IOException("Failed to generate key"));
                    } else {
                        return (String) response.get("key");
                    }
                });
    }

    /**
     * Reads the configuration entry once and returns its value as text.
     */
    public Single<String> getEventApiUrl() {
        return DatabaseRequests.readOnce("/configuration/event-api")
                .map(dataSnapshot -> dataSnapshot.getValue().toString());
    }
}
