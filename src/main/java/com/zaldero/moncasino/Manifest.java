/*
 * Permission name constants for this app's package: the GCM receive permission and the ad4screen
 * send and database read and write permissions, as strings code can refer to.
 */
package com.zaldero.moncasino;

public final class Manifest
{
    public static final class permission
    {
        public static final String C2D_MESSAGE="com.zaldero.moncasino.permission.C2D_MESSAGE";
        public static final String A4S_SEND="com.zaldero.moncasino.permission.A4S_SEND";
        public static final String A4S_WRITE_DATABASE="com.zaldero.moncasino.provider.A4S_WRITE_DATABASE";
        public static final String A4S_READ_DATABASE="com.zaldero.moncasino.provider.A4S_READ_DATABASE";
    }
}
