/*
 * Replacement for the BLE client library, which no registry serves: only the members this app
 * calls, written from its callers. Its radio is the stand-in controller (StandInController):
 * a scan finds it, and every answer comes later on the main looper, never inside the call.
 */
package com.inuker.bluetooth.library;

import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchResponse;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.Arrays;
import java.util.UUID;

public class BluetoothClient {

    private static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static boolean reaches(StandInController device, String mac, UUID service, UUID character) {
        return device.connected && StandInController.ADDRESS.equals(mac)
                && StandInController.SERVICE.equals(service) && StandInController.CHARACTER.equals(character);
    }

    /**
     * Reports only the controller held by StandInController, then stops; there is no radio scan,
     * no SearchRequest as the library takes, and onSearchStarted is never called.
     */
    public void search(SearchResponse response) {
        StandInController device = StandInController.get();
        later(() -> {
            response.onDeviceFounded(new SearchResult(device.getName(), StandInController.ADDRESS, StandInController.RSSI));
            response.onSearchStopped();
        });
    }

    public void connect(String mac, BleConnectResponse response) {
        StandInController device = StandInController.get();
        later(() -> {
            device.connected = StandInController.ADDRESS.equals(mac);
            response.onResponse(device.connected ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
        });
    }

    public void disconnect(String mac) {
        StandInController device = StandInController.get();
        device.connected = false;
        device.notify = null;
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        StandInController device = StandInController.get();
        later(() -> {
            boolean ok = reaches(device, mac, service, character);
            if (ok) device.notify = response;
            response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED);
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        StandInController device = StandInController.get();
        boolean ok = reaches(device, mac, service, character);
        // The write result is posted before any reply. The stub then cuts
        // StandInController.answer's reply into 20-byte notifications, and each reaches whatever
        // notify listener is registered when it runs.
        later(() -> response.onResponse(ok ? Constants.REQUEST_SUCCESS : Constants.REQUEST_FAILED));
        byte[] reply = ok ? device.answer(value) : null;
        if (reply == null) return;
        for (int i = 0; i < reply.length; i += 20) {
            byte[] part = Arrays.copyOfRange(reply, i, Math.min(reply.length, i + 20));
            later(() -> {
                if (device.notify != null) device.notify.onNotify(service, character, part);
            });
        }
    }
}
