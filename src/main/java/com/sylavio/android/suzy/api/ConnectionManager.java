package com.sylavio.android.suzy.api;

import com.sylavio.android.suzy.api.protocol.Message;

import i.b.b_2;
import i.e_2;
import i.i_2;

import java.util.HashMap;
import java.util.Map;

public class ConnectionManager extends BaseSuzyClient {

    /**
     * Holds one SuzyBleClient per address. This is a plain HashMap with no locking.
     */
    private Map<String, SuzyBleClient> connections = new HashMap<>();

    private final com.c.a.ac client;

    public ConnectionManager(com.c.a.ac client) {
        this.client = client;
    }

    /**
     * Creates a client only when none exists for the address, so repeated calls reuse the same
     * client for connect and bond.
     */
    public e_2<Void> log(String address) {

        if (!connections.containsKey(address)) {
            connections.put(address, new SuzyBleClient(client, address));
        }

        // connect and bind
        return connections
                .get(address)
                .connect()
                .b(ignore -> connections.get(address).bond())
                .a(throwable -> connections.remove(address));
    }

    public void disconnect(String address) {
        if (connections.containsKey(address)) {
            // The entry is removed first, then the returned client is disconnected. Unknown
            // addresses are ignored.
            connections.remove(address).disconnect();
        }
    }

    /**
     * An address with no client from log yields an IllegalArgumentException and sends nothing.
     */
    public <T> i_2<T> execute(String address, final Message<T> message) {
        if (!connections.containsKey(address)) {
            return i_2.a(new IllegalArgumentException("Suzy not connected: " + address));
        }

        // The same sequence is used for sending and for parsing, so the reply is checked against
        // the request it belongs to.
        final int sequence = nextSequence();

        // Execute command
        return connections
                .get(address)
                .sendCommand(sequence, message)
                // Decode response
                .c(bytes -> {
                    // A lambda cannot throw checked exceptions, so every Throwable from parsing is
                    // rethrown through b_2.a.
                    try {
                        return parseResponse(message, sequence, bytes);
                    } catch (Throwable throwable) {
                        throw b_2.a(throwable);
                    }
                });
    }

    /**
     * Yields the connected client's readDeviceName result. The not-connected rule is the same as
     * in execute.
     */
    public i_2<String> getAddress(String address) {
        if (!connections.containsKey(address)) {
            return i_2.a(new IllegalArgumentException("Suzy not connected: " + address));
        }

        return connections
                .get(address)
                .readDeviceName();
    }
}
