/*
 * Stand-in for the A4S SDK's internal logger: writes to the Android log under the tag "A4S".
 */
package com.ad4screen.sdk;

public final class Log {

    private Log() {
    }

    public static void internal(String message) {
        android.util.Log.v("A4S", message);
    }
}
