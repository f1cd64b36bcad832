package com.zaldero.moncasino.start;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;

/**
 * The device's media store, for its one call made here: when an app that targets an SDK below 30 hands the
 * camera a file: address, the platform has the file scanned (Intent.migrateExtraStreamToClipData) and gives
 * the camera the scanned address. This scan keeps the file's address, where the camera then writes.
 */
public class MediaScan extends Device.Provider {

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // "scan_file" with the file's path
        Bundle out = new Bundle();
        out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
        return out;
    }
}
