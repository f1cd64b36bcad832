package com.zaldero.moncasino.start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.provider.MediaStore;

import com.zaldero.moncasino.api.ApiCaller;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubs.server.CasinoServer;

/**
 * What the device and the backend give the app at its start: the API server replacement in-process (the
 * app pointed at it through ApiCaller's base-address setting), the location permission, a last known
 * network position and the media store's file scan.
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
        Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
    }

    public static void stop() {
        CasinoServer.stop();
    }
}
