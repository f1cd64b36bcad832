package com.zaldero.moncasino.start;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Robolectric's WebView shadow keeps only the last address the WebView was asked to load, so two loads, or the
 * same script loaded again, show as one. This shadow also keeps each address in order until the runner's web
 * engine (AppDriver) takes it, as a WebView loads each.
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
