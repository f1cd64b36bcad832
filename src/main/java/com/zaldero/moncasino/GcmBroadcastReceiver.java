package com.zaldero.moncasino;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Reçoit les messages GCM et les confie à GcmIntentService en gardant le téléphone éveillé ;
 * GcmIntentService libère le verrou par completeWakefulIntent.
 */
@UseA4S
public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class.getName());
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
