package com.sylavio.android.suzy.api;

import com.sylavio.android.suzy.api.protocol.Message;

import rx.exceptions.Exceptions;
import rx.Observable;
import rx.Single;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConnectionManager extends BaseSuzyClient {

    /**
     * Holds one SuzyBleClient per address. A failed connection removes its entry on the BLE
     * thread, so the map is synchronized.
     */
    private Map<String, SuzyBleClient> connections = Collections.synchronizedMap(new HashMap<>());

    private final com.polidea.rxandroidble.RxBleClient client;

    public ConnectionManager(com.polidea.rxandroidble.RxBleClient client) {
        this.client = client;
    }

    /**
     * Creates a client only when none exists for the address, so repeated calls reuse the same
     * client for connect and bond.
     */
    public Observable<Void> connectAndBond(String address) {

        if (!connections.containsKey(address)) {
            connections.put(address, new SuzyBleClient(client, address));
        }

        // connect and bind
        return connections
                .get(address)
                .connect()
                .doOnNext(ignore -> connections.get(address).bond())
                .doOnError(throwable -> connections.remove(address));
    }

    public void disconnect(String address) {
        if (connections.containsKey(address)) {
            // The entry is removed first, then the returned client is disconnected. Unknown
            // addresses are ignored.
            connections.remove(address).disconnect();
        }
    }

    /**
     * An address with no client from connectAndBond yields an IllegalArgumentException and sends nothing.
     */
    public <T> Single<T> execute(String address, final Message<T> message) {
        if (!connections.containsKey(address)) {
            return Single.error(new IllegalArgumentException("Suzy not connected: " + address));
        }

        // The same sequence is used for sending and for parsing, so the reply is checked against
        // the request it belongs to.
        final int sequence = nextSequence();

        // Execute command
        return connections
                .get(address)
                .sendCommand(sequence, message)
                // Decode response
                .map(bytes -> {
                    // A lambda cannot throw checked exceptions, so every Throwable from parsing is
                    // rethrown through Exceptions.propagate.
                    try {
                        return parseResponse(message, sequence, bytes);
                    } catch (Throwable throwable) {
                        throw Exceptions.propagate(throwable);
                    }
                });
    }

    /**
     * Yields the connected client's readFirmwareRevision result. The not-connected rule is the same as
     * in execute.
     */
    public Single<String> readBluetoothVersion(String address) {
        if (!connections.containsKey(address)) {
            return Single.error(new IllegalArgumentException("Suzy not connected: " + address));
        }

        return connections
                .get(address)
                .readFirmwareRevision();
    }
}
