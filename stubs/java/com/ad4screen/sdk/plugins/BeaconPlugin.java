/*
 * Stand-in for the A4S SDK's beacon plugin contract, implemented by the project's
 * com.ad4screen.sdk.plugins.beacons.Beacon.
 */
package com.ad4screen.sdk.plugins;

import android.content.Context;

public interface BeaconPlugin {

    int getPluginVersion();

    boolean isBeaconServiceDeclared(Context context);
}
