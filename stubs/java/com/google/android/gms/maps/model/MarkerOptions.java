/*
 * Stand-in for Google Maps' MarkerOptions (what GoogleMap.addMarker builds a marker from).
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private String mTitle;
    private String mSnippet;

    /**
     * The position is ignored in this stub, while Google Maps keeps it for the marker.
     */
    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        mSnippet = snippet;
        return this;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }
}
