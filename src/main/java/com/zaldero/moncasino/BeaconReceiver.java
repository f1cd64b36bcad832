package com.zaldero.moncasino;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.activities.MainActivity;

import java.util.Iterator;
import java.util.Set;

@UseA4S
public class BeaconReceiver extends BroadcastReceiver {

    private final static String TAG = BeaconReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "onReceive");
        Intent notifIntent = new Intent(context, MainActivity.class);
        // Request code 1000 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1000, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The payload bundle holds one nested bundle of beacon details per key.
        Bundle beacons = intent.getExtras().getBundle("com.ad4screen.sdk.extra.BEACON_PAYLOAD");
        Set<String> triggeredBeacons = beacons.keySet();
        Iterator<String> i = triggeredBeacons.iterator();
        while(i.hasNext())
        {
            String key = i.next();
            Bundle beaconDetails = beacons.getBundle(key);
            // getInt yields 0 when the key is absent, which does not count as entering.
            int entering = beaconDetails.getInt("transition");
            // 1 means the device entered the beacon's range
            if(entering == 1)
            {

            }

            String uuid = beaconDetails.getString("uuid");
            int major = beaconDetails.getInt("maj");//major
            int minor = beaconDetails.getInt("min");//minor
            // getDouble returns 0.0 when the key is missing, so 0 can also mean no distance was
            // sent.
            Double distanceInMeter = beaconDetails.getDouble("dist");//distance in meters
            String accuracy = beaconDetails.getString("acc");
        }
    }
}
