/*
 * Stand-in for Google Play services' ConnectionResult (the outcome of connecting to the on-device
 * Play services host, which the stand-ins always reach).
 */
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;
}
