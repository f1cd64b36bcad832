/*
 * Reacts to beacon broadcasts from the ad4screen SDK by posting local notifications. For each
 * beacon in the payload bundle it reads the transition and identity fields, and on an entry
 * (transition 1) it walks the notification list held by the MainLogic singleton, posting every
 * notification that lists a beacon with the same UUID (case-insensitive), major and minor.
 * sendNotification builds the tap intent, carrying the notification's texts, first image URL and
 * list index to ResultActivityNotification.
 */
package com.zaldero.moncasino;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.activities.ResultActivityNotification;
import com.zaldero.moncasino.models.logic.MainLogic;
import com.zaldero.moncasino.models.zaldero.BeaconZaldero;
import com.zaldero.moncasino.models.zaldero.notification.NotificationZaldero;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

@UseA4S
public class BeaconReceiver extends BroadcastReceiver {

    private final static String TAG = BeaconReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.v(TAG, "onReceive");
        Bundle beacons = intent.getExtras().getBundle("com.ad4screen.sdk.extra.BEACON_PAYLOAD");
        // Each key maps to one triggered beacon's own bundle, so one broadcast can report several
        // beacons.
        Set<String> triggeredBeacons = beacons.keySet();
        Iterator<String> i = triggeredBeacons.iterator();
        while(i.hasNext())
        {
            String key = i.next();
            Bundle beaconDetails = beacons.getBundle(key);
            int entering = beaconDetails.getInt("transition");

            String uuid = beaconDetails.getString("uuid");
            int major = beaconDetails.getInt("maj");//major
            int minor = beaconDetails.getInt("min");//minor
            // Distance and accuracy are read but play no part in the matching below.
            Double distanceInMeter = beaconDetails.getDouble("dist");//distance in meters
            String accuracy = beaconDetails.getString("acc");

            // 1 means the device entered the beacon's range
            if(entering == 1)
            {
                // The notifications of this beacon, in the list MainActivity loaded, are posted.
                ArrayList<NotificationZaldero> notifications = MainLogic.getInstance().getNotificationList();
                // The null check sits in the loop condition, so a null list simply posts nothing.
                for (int numListe = 0; notifications != null && numListe < notifications.size(); numListe++)
                {
                    for (BeaconZaldero beacon : notifications.get(numListe).getBeaconArrayList())
                    {
                        // The inner loop does not stop at a match, so a notification tied to two
                        // matching beacons is posted twice, with the same ID, the second replacing
                        // the first.
                        if (beacon.getUuid().equalsIgnoreCase(uuid) && beacon.getMajor() == major && beacon.getMinor() == minor)
                        {
                            sendNotification(context, notifications.get(numListe), numListe);
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts the notification; its tap opens ResultActivityNotification on it.
     */
    private void sendNotification(Context context, NotificationZaldero notification, int numListe)
    {
        Intent notifIntent = new Intent(context, ResultActivityNotification.class);
        notifIntent.putExtra("label", notification.getLabel());
        notifIntent.putExtra("shortdescription", notification.getShortdescription());
        notifIntent.putExtra("htmldescription", notification.getHtmldescription());
        // numListe is the notification's position in the MainLogic list at the time of posting.
        notifIntent.putExtra("numListe", numListe);
        if (notification.getNotificationimages() != null && !notification.getNotificationimages().isEmpty())
        {
            // Only the first value of the images map is used; which one that is depends on the
            // map's iteration order.
            notifIntent.putExtra("imageUrl", notification.getNotificationimages().values().iterator().next().getUrl());
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1000, notifIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(notification.getLabel())
                .setContentText(notification.getShortdescription())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getID serves as the notification ID, so a notification posted again replaces its earlier
        // copy instead of stacking.
        manager.notify(notification.getID(), builder.build());
    }
}
