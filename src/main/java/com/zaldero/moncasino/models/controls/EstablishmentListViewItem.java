package com.zaldero.moncasino.models.controls;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Row model for one establishment of the list and the map. name is the casino name, so a marker
 * title can be looked up with Casino.getCasinoByName. distance is in km and may be null.
 */
@UseA4S
public class EstablishmentListViewItem {
    private String id;
    private String name;
    private String address;
    private String zipcode;
    private String ville;
    private Float distance;
    private double latitude;
    private double longitude;

    public EstablishmentListViewItem(String id, String name, String address, String zipcode, String ville, Float distance, double latitude, double longitude) {
        this.id = id;
        this.name = name;
        this.address = address;
        this.zipcode = zipcode;
        this.ville = ville;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getZipcode() {
        return zipcode;
    }

    public String getVille() {
        return ville;
    }

    public Float getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
