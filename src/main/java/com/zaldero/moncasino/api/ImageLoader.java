package com.zaldero.moncasino.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import com.a4s.sdk.plugins.annotations.UseA4S;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Télécharge une image en tâche de fond et l'affiche dans une ImageView. getIsLoaded passe à
 * true une fois l'image posée dans la vue.
 */
@UseA4S
public class ImageLoader {

    private final String TAG = ImageLoader.class.getSimpleName();
    private Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean isLoaded = false;

    public ImageLoader(Context context) {
    }

    /**
     * Downloads url on a worker thread, then sets the bitmap into imageView on the UI thread. On
     * failure the view keeps what it shows and getIsLoaded stays false.
     */
    public void DisplayImage(final String url, final ImageView imageView) {
        isLoaded = false;
        Thread thread = new Thread() {
            @Override
            public void run() {
                final Bitmap bitmap = getBitmap(url);
                if (bitmap != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                            isLoaded = true;
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private Bitmap getBitmap(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            InputStream is = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (IOException e) {
            Log.v(TAG, "DisplayImage " + url + " : " + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public boolean getIsLoaded() {
        return isLoaded;
    }
}
