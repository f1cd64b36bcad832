/*
 * Stand-in for the A4S SDK's beacon service. The beacon plugin only checks that this service is
 * declared in the manifest; nothing binds to it here.
 */
package com.ad4screen.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class A4SBeaconService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
