package com.sylavio.android.suzy.api;

import com.sylavio.android.suzy.api.protocol.SuzyException;
import com.sylavio.android.suzy.device.control.DeviceNameResponse;
import com.sylavio.android.suzy.protocol.message.key.SecurityKeySetMessage;

import rx.exceptions.Exceptions;
import rx.Single;

public class DeviceApi {

    private final ConnectionManager manager;

    public DeviceApi(ConnectionManager manager) {
        this.manager = manager;
    }

    /**
     * Sends a DeviceNameResponse request and yields the reported name, with the one substitution
     * below. An address that was never connected through ConnectionManager.connectAndBond fails
     * instead of sending.
     */
    public Single<String> getDeviceName(String address) {
        return manager.execute(address, new DeviceNameResponse())
                .map(deviceName -> {
                    // The name "haha" is reported as "Suzy"
                    if ("haha".equalsIgnoreCase(deviceName)) {
                        return "Suzy";
                    }

                    return deviceName;
                });
    }

    /**
     * The key goes out inside a SecurityKeySetMessage. On success this yields the payload key. On
     * failure it throws a SuzyException carrying the response's error code.
     */
    public Single<String> setSecurityKey(String address, String key) {
        return manager.execute(address, new SecurityKeySetMessage(key))
                .map(response -> {
                    if (response.isSuccess()) {
                        return response.getValue().getKey();
                    } else {
                        throw Exceptions.propagate(new SuzyException(response.getError()));
                    }
                });
    }
}
