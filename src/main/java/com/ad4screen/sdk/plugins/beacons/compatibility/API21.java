/*
 * Performs the same collect-and-report beacon scan as the API 18 detector but through the Lollipop
 * BluetoothLeScanner. startLeScan sets the UUID filter and empties the list, the ScanCallback adds
 * each new matching beacon, and stopLeScan flushes, stops and passes the list to the callback.
 */
package com.ad4screen.sdk.plugins.beacons.compatibility;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Build;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Log;
import com.ad4screen.sdk.plugins.beacons.common.Utils;
import com.ad4screen.sdk.plugins.beacons.model.SimpleBeacon;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class API21
{

    public static class BeaconDetectorAPI21 implements BeaconDetector
    {

        /**
         * Null or empty means no UUID filter.
         */
        private ArrayList<String> mUuids;
        private List<SimpleBeacon> mBeacons = new ArrayList<>();
        private A4S.Callback<List<SimpleBeacon>> mCallback;

        public BeaconDetectorAPI21(final A4S.Callback<List<SimpleBeacon>> callback)
        {
            this.mCallback = callback;
        }

        private final ScanCallback mScanCallback = new ScanCallback()
        {
            @Override
            public void onScanResult(int callbackType, ScanResult result)
            {
                // Each ScanResult is reduced to device, RSSI and raw record bytes so decoding is
                // shared with the API 18 path; a null decode is dropped.
                final SimpleBeacon beacon = Utils.beaconFromLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());

                if (beacon != null)
                {
                    // Already stored beacons are skipped before the UUID test, so each appears
                    // once per scan.
                    for (SimpleBeacon sBeacon : BeaconDetectorAPI21.this.mBeacons)
                    {
                        if (beacon.equals(sBeacon))
                        {
                            return;
                        }
                    }

                    if ((BeaconDetectorAPI21.this.mUuids != null) && !BeaconDetectorAPI21.this.mUuids.isEmpty()
                        && !BeaconDetectorAPI21.this.mUuids.contains(beacon.getUuid()))
                    {
                        return;
                    }
                    Log.internal("A4SBeaconService|Beacon found with UUID : " + beacon.getUuid() + " (major : " + beacon.getMajor() + ", minor : " + beacon.getMinor() + ")");
                    BeaconDetectorAPI21.this.mBeacons.add(beacon);
                }
            }
        };

        @Override
        public void startLeScan(final BluetoothAdapter bluetoothAdapter, final ArrayList<String> uuids)
        {
            this.mUuids = uuids;
            this.mBeacons.clear();
            if (Utils.isBluetoothAvailable(bluetoothAdapter))
            {
                // getBluetoothLeScanner returns null while Bluetooth is off, so the scan starts
                // only when a scanner exists.
                if (bluetoothAdapter.getBluetoothLeScanner() != null)
                {
                    bluetoothAdapter.getBluetoothLeScanner().startScan(this.mScanCallback);
                }
            }
        }

        @Override
        public void stopLeScan(final BluetoothAdapter bluetoothAdapter)
        {
            // Without a scanner there is nothing to stop, yet the callback still receives whatever
            // was collected.
            if (!Utils.isBluetoothAvailable(bluetoothAdapter) || (bluetoothAdapter.getBluetoothLeScanner() == null))
            {
                if (this.mCallback != null)
                {
                    this.mCallback.onResult(this.mBeacons);
                }
            }
            else
            {
                // Flushing before stopScan lets results batched by the controller reach
                // mScanCallback and the list before it is reported.
                bluetoothAdapter.getBluetoothLeScanner().flushPendingScanResults(this.mScanCallback);
                bluetoothAdapter.getBluetoothLeScanner().stopScan(this.mScanCallback);
                if (this.mCallback != null)
                {
                    this.mCallback.onResult(this.mBeacons);
                }
            }
        }
    }

}
