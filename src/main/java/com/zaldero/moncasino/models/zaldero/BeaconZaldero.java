/*
 * Holds one beacon identity, the uuid with its major and minor numbers, set once by the
 * constructor and only read afterwards through the getters.
 */
package com.zaldero.moncasino.models.zaldero;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Beacon (uuid/major/minor) rattaché à une notification.
 */
@UseA4S
public class BeaconZaldero {

    private String uuid;
    private int major;
    private int minor;

    public BeaconZaldero(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }
}
