/*
 * Stand-in for the A4S marketing SDK core (push, inbox, in-app tracking). Nothing serves it here:
 * one instance per application keeps in memory the push lock the app hands to it and holds the
 * inbox, so that tests can read them back.
 */
package com.ad4screen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;

public class A4S {

    public interface Callback<T> {
        void onResult(T result);

        void onError(int error, String errorMessage);
    }

    private static A4S sInstance;

    private final Context mContext;
    private final Inbox mInbox = new Inbox();
    private boolean mPushNotificationLocked;

    private A4S(Context context) {
        mContext = context;
    }

    /**
     * One instance per application, so a new application (a new test) starts from a clean state.
     */
    public static synchronized A4S get(Context context) {
        Context application = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new A4S(application);
        }
        return sInstance;
    }

    public synchronized void setPushNotificationLocked(boolean locked) {
        mPushNotificationLocked = locked;
    }

    public synchronized boolean isPushNotificationLocked() {
        return mPushNotificationLocked;
    }

    // The real SDK reads campaign data from the intent and tracks the visible activity; no
    // campaign runs here, so these lifecycle calls only have to be accepted.
    public void setIntent(Intent intent) {
    }

    public void startActivity(Activity activity) {
    }

    public void stopActivity(Activity activity) {
    }

    /**
     * Answers at once with the inbox this stand-in holds (empty unless a test added messages).
     */
    public void getInbox(Callback<Inbox> callback) {
        callback.onResult(mInbox);
    }

    // No device info or geolocation is kept: nothing reads them back here.
    public void updateDeviceInfo(Bundle deviceInfo) {
    }

    public void updateGeolocation(Location location) {
    }
}
