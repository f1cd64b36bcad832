/*
 * Stand-in for Google Maps' Marker: a marker on the stand-in GoogleMap.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    private final String mTitle;
    private final String mSnippet;

    public Marker(MarkerOptions options) {
        mTitle = options.getTitle();
        mSnippet = options.getSnippet();
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
