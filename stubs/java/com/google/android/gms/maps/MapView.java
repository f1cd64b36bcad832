/*
 * Stand-in for Google Maps' MapView, usable in a layout XML. Nothing is drawn: getMapAsync calls
 * back on the main thread with the view's stand-in GoogleMap. The lifecycle calls the host forwards
 * have nothing to drive, except that onDestroy drops a callback still pending.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GoogleMap mMap = new GoogleMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(mMap);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void onLowMemory() {
    }
}
