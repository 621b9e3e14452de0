/*
 * Replacement for the BLE client library, which no registry serves: only the members this app
 * calls, written from its callers. Its radio is the stand-in controller (StandInController).
 */
package com.inuker.bluetooth.library;

public class Constants {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;
}
