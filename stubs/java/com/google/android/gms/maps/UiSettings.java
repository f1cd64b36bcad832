/*
 * Stand-in for Google Maps' UiSettings (the map's own controls).
 */
package com.google.android.gms.maps;

public final class UiSettings {

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
