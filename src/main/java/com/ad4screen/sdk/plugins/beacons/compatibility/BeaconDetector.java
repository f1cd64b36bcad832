package com.ad4screen.sdk.plugins.beacons.compatibility;

import android.bluetooth.BluetoothAdapter;

import java.util.ArrayList;

/**
 * A Bluetooth LE scan for beacons: startLeScan begins collecting, stopLeScan ends the scan and
 * hands the beacons found to the detector's callback.
 */
public interface BeaconDetector
{
    /**
     * @param uuids UUIDs to keep; null or empty keeps every beacon
     */
    void startLeScan(BluetoothAdapter bluetoothAdapter, ArrayList<String> uuids);

    void stopLeScan(BluetoothAdapter bluetoothAdapter);
}
