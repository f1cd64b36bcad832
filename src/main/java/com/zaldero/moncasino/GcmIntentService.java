/*
 * Handles Google Cloud Messaging intents on an IntentService worker thread and turns plain
 * messages into a status-bar notification. onHandleIntent sorts the intent by GCM message type,
 * only logging send errors and deleted-message notices, and passes real messages to
 * sendNotification. That method reads title, message, vibrate and sound flags plus an optional
 * JSON parameters string that may name an event or offer ID, and these IDs travel in the tap
 * intent to GcmRedirectActivity.
 */
package com.zaldero.moncasino;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.zaldero.moncasino.activities.GcmRedirectActivity;

import org.json.JSONException;
import org.json.JSONObject;

@UseA4S
public class GcmIntentService extends IntentService
{
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;
    public static final String TAG = GcmIntentService.class.getSimpleName();
    public GcmIntentService() {
        // The IntentService name labels its worker thread.
        super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        String messageType = gcm.getMessageType(intent);

        // An intent with no extras is only logged; no notification is shown.
        if (!extras.isEmpty() )
        {
            Log.v(TAG, "extras.toString():" + extras.toString());
            Log.v(TAG, "messageType:"+messageType);
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
            {
                Log.v(TAG, "Send error: " + extras.toString());
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
            {
                Log.v(TAG, "Deleted messages on server: " +extras.toString());
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                sendNotification(extras);
            }
        }
        else
        {
            Log.v(TAG, "extras.isEmpty()");
        }
        // Called on every path, including empty extras and unrecognised types, to complete the
        // wakeful hand-off from GcmBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle extras)
    {
        // Defaults apply when a key is absent: empty texts, both flags off and both IDs "0".
        String title = "";
        String message = "";
        String svibrate = "0";
        String ssound = "0";
        String idevent = "0";
        String idoffer = "0";
        if(extras.containsKey("title"))
        {
            title = extras.getString("title");
        }
        if(extras.containsKey("message"))
        {
            message = extras.getString("message");
        }
        if(extras.containsKey("vibrate"))
        {
            svibrate = extras.getString("vibrate","0");
        }
        if(extras.containsKey("sound"))
        {
            ssound = extras.getString("sound","0");
        }
        // Example: parameters [{"type":"OFFER","id":"7"}] loses its brackets, parses, and sets
        // idoffer to "7" while idevent stays "0"; a missing type or id, or text that does not
        // parse as an object, throws JSONException and both stay "0".
        if(extras.containsKey("parameters"))
        {
            String parameters = extras.getString("parameters");
            // Strip the array brackets so the payload parses as a single JSON object
            parameters = parameters.replace("[", "");
            parameters = parameters.replace("]","");

            JSONObject jsonObj;
            try
            {
                jsonObj = new JSONObject(parameters);
                Log.v(TAG,"jsonObj.toString():" + jsonObj.toString());

                String type = jsonObj.getString("type");
                if(type.equals("EVENT"))
                {
                    idevent = jsonObj.getString("id");
                }
                if(type.equals("OFFER"))
                {
                    idoffer = jsonObj.getString("id");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(this, GcmRedirectActivity.class);
        intent.putExtra("idevent",idevent);
        intent.putExtra("idoffer",idoffer);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, replacing its extras
        // with this message's IDs.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(title)
                        .setAutoCancel(true)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentText(message);

        // Only the exact string "1" turns sound or vibration on.
        if(ssound.equals("1"))
        {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mBuilder.setSound(soundUri);
        }

        mBuilder.setContentIntent(contentIntent);
        // The fixed NOTIFICATION_ID makes each new push replace the previous notification rather
        // than add another.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

        // Vibration runs after the notification is posted, for 750 ms, and only if the device has
        // a vibrator.
        if(svibrate.equals("1"))
        {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            if (v.hasVibrator()) {

                v.vibrate(750);
            }
        }
    }
}
