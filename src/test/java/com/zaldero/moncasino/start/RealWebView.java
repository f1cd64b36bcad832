package com.zaldero.moncasino.start;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView shadow keeps only the last address asked for, so two loads, or one script twice, show
 * as one. This one also queues each address for the runner's web engine (AppDriver), as a WebView loads each.
 */
@Implements(WebView.class)
public class RealWebView extends ShadowWebView {

    final List<String> asked = new ArrayList<>();

    @Implementation
    @Override
    protected void loadUrl(String url) {
        super.loadUrl(url);
        asked.add(url);
    }
}
