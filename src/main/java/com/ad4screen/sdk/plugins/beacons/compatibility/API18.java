/*
 * Runs a Bluetooth LE scan through the older BluetoothAdapter.startLeScan API and gathers each
 * beacon it can decode into one list, which is handed to a callback when the scan stops.
 * startLeScan resets the UUID filter and empties the list, the scan callback appends new matching
 * beacons, and stopLeScan delivers the list, so calls must come in start-then-stop order for one
 * scan's results to be reported. The class also offers a plain one-shot AlarmManager.set wrapper.
 */
package com.ad4screen.sdk.plugins.beacons.compatibility;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;

import com.ad4screen.sdk.A4S;
import com.ad4screen.sdk.Log;
import com.ad4screen.sdk.plugins.beacons.common.Utils;
import com.ad4screen.sdk.plugins.beacons.model.SimpleBeacon;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class API18
{

    /**
     * API 18 implementation of {@link android.app.AlarmManager#set(int, long, PendingIntent)}
     *
     * @param type alarm type
     * @param triggerAtMillis time at which the alarm goes off
     * @param operation action to perform when the alarm goes off
     */
    public static void setAlarm(Context context, int type, long triggerAtMillis, PendingIntent operation)
    {
        // One-shot alarm; setting it again with an equal PendingIntent replaces the earlier alarm.
        final AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(type, triggerAtMillis, operation);
    }

    public static class BeaconDetectorAPI18 implements BeaconDetector
    {

        /**
         * UUID filter for the current scan; null or empty accepts every decoded beacon.
         */
        private List<String> mUuids;
        /**
         * Beacons found since the last startLeScan; this same list object, not a copy, is what the
         * callback receives.
         */
        private List<SimpleBeacon> mBeacons = new ArrayList<>();
        private A4S.Callback<List<SimpleBeacon>> mCallback;

        public BeaconDetectorAPI18(final A4S.Callback<List<SimpleBeacon>> callback)
        {
            this.mCallback = callback;
        }

        private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback()
        {
            @Override
            public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord)
            {
                // Advertisements that do not decode come back as null and are ignored.
                final SimpleBeacon beacon = Utils.beaconFromLeScan(device, rssi, scanRecord);

                if (beacon != null)
                {
                    // The duplicate check runs first, using SimpleBeacon.equals, so a beacon seen
                    // repeatedly during one scan is stored and logged once.
                    for (SimpleBeacon sBeacon : BeaconDetectorAPI18.this.mBeacons)
                    {
                        if (beacon.equals(sBeacon))
                        {
                            return;
                        }
                    }

                    // Example: with uuids [A], a beacon with UUID B returns here; with uuids null
                    // or empty it passes through.
                    if ((BeaconDetectorAPI18.this.mUuids != null) && !BeaconDetectorAPI18.this.mUuids.isEmpty()
                        && !BeaconDetectorAPI18.this.mUuids.contains(beacon.getUuid()))
                    {
                        return;
                    }
                    Log.internal("A4SBeaconService|Beacon found with UUID : " + beacon.getUuid() + " (major : " + beacon.getMajor() + ", minor : " + beacon.getMinor() + ")");
                    BeaconDetectorAPI18.this.mBeacons.add(beacon);
                }
            }
        };

        @Override
        public void startLeScan(final BluetoothAdapter bluetoothAdapter, final ArrayList<String> uuids)
        {
            this.mUuids = uuids;
            // Clearing at start rather than at stop keeps the delivered list intact until the next
            // scan begins.
            this.mBeacons.clear();
            if (Utils.isBluetoothAvailable(bluetoothAdapter))
            {
                bluetoothAdapter.startLeScan(this.mLeScanCallback);
            }
        }

        @Override
        public void stopLeScan(final BluetoothAdapter bluetoothAdapter)
        {
            // Either way the callback gets the list, so a caller waiting for results is answered
            // even when Bluetooth is off; the list then holds whatever was found before.
            if (!Utils.isBluetoothAvailable(bluetoothAdapter))
            {
                if (this.mCallback != null)
                {
                    this.mCallback.onResult(this.mBeacons);
                }
            }
            else
            {
                bluetoothAdapter.stopLeScan(this.mLeScanCallback);
                if (this.mCallback != null)
                {
                    this.mCallback.onResult(this.mBeacons);
                }
            }
        }
    }

}
