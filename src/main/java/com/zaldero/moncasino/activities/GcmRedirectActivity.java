package com.zaldero.moncasino.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.ad4screen.sdk.A4S;

/**
 * Target of a push notification tap (GcmIntentService). Opens MainActivity with the idevent and
 * idoffer of the push, then closes itself. GcmIntentService uses "0" for "no id": those values are
 * not forwarded, since MainActivity.afficheNotification treats any non-empty id as one to open.
 */
@UseA4S
public class GcmRedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intentMain = new Intent(this, MainActivity.class);
        // An already open MainActivity is recreated with this intent, so that its onResume reads
        // the new extras.
        intentMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        String idevent = getIntent().getStringExtra("idevent");
        if (idevent != null && !idevent.isEmpty() && !idevent.equals("0"))
            intentMain.putExtra("idevent", idevent);

        String idoffer = getIntent().getStringExtra("idoffer");
        if (idoffer != null && !idoffer.isEmpty() && !idoffer.equals("0"))
            intentMain.putExtra("idoffer", idoffer);

        startActivity(intentMain);
        finish();
    }

    //----------------------------------------------------------------------
    // A4S Methods
    //----------------------------------------------------------------------
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        A4S.get(this).setIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        A4S.get(this).stopActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        A4S.get(this).startActivity(this);
    }
}
