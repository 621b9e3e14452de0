/*
 * Replacement for the BLE client library, which no registry serves: only the members this app
 * calls, written from its callers. Its radio is the stand-in controller (StandInController).
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleConnectResponse {
    void onResponse(int code);
}
