package com.zaldero.moncasino.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.zaldero.moncasino.api.ApiCaller;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.CasinoServer;

/**
 * What the device and the backend give the app at its start: the API server replacement in-process (the
 * app pointed at it through ApiCaller's base-address setting), the location permission and a last known
 * network position; the outside apps the app shares to (a Twitter client and the Facebook app); and it
 * plays sounds; the media store's file scan.
 */
public final class Device {

    /** The device's position: the centre of Toulouse. */
    public static final double LATITUDE = 43.6045;
    public static final double LONGITUDE = 1.4440;

    private Device() {
    }

    public static void prepare() throws java.io.IOException {
        int port = CasinoServer.start(0);
        System.setProperty(ApiCaller.API_URL_PROPERTY, "http://127.0.0.1:" + port + "/api/");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(LATITUDE);
        location.setLongitude(LONGITUDE);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        installShareApps(app);
        Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
        // the device plays any sound (a short one)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /**
     * A Twitter client that takes ACTION_SEND, and the Facebook app: its share activity and the provider
     * of the protocol versions it speaks. The Facebook SDK trusts its app by signature, or on an emulator
     * ("generic" brand) for a debuggable app: this device is such an emulator.
     */
    private static void installShareApps(Application app) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.android.composer.ComposerActivity");
        packages.addActivityIfNotPresent(twitter);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            send.addDataType("*/*");
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalStateException(e);
        }
        packages.addIntentFilterForActivity(twitter, send);
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.PlatformActivity");
        packages.addActivityIfNotPresent(facebook);
        IntentFilter platform = new IntentFilter("com.facebook.platform.PLATFORM_ACTIVITY");
        platform.addCategory(Intent.CATEGORY_DEFAULT);
        packages.addIntentFilterForActivity(facebook, platform);
        Robolectric.setupContentProvider(FacebookVersions.class, "com.facebook.katana.provider.PlatformProvider");
        ShadowBuild.setBrand("generic");
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /** A provider of the device's or another app's: it answers only what the app asks of it here. */
    public abstract static class Provider extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The Facebook app's list of the native protocol versions it speaks. */
    public static class FacebookVersions extends Provider {

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor versions = new MatrixCursor(new String[]{"version"});
            for (int version : new int[]{20121101, 20130502, 20130618, 20131107, 20140204, 20140324, 20140701, 20141001}) {
                versions.addRow(new Object[]{version});
            }
            return versions;
        }
    }

    public static void stop() {
        CasinoServer.stop();
    }
}
