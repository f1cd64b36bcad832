/*
 * Stand-in for Google Play services' LocationRequest (the quality asked of the fused provider).
 */
package com.google.android.gms.location;

public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    public LocationRequest setPriority(int priority) {
        return this;
    }
}
