/*
 * Replacement for the BLE client library, which no registry serves: only the members this app
 * calls, written from its callers. Its radio is the stand-in controller (StandInController).
 */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
