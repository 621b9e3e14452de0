/*
 * Replacement for the BLE client library, which no registry serves: only the members this app
 * calls, written from its callers. Its radio is the stand-in controller (StandInController).
 */
package com.inuker.bluetooth.library.search;

public interface SearchResponse {
    void onDeviceFounded(SearchResult device);

    void onSearchStopped();
}
