package com.zaldero.moncasino.models.zaldero;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Image d'un événement affichée au lancement : son adresse, l'événement ouvert au clic et son ordre.
 */
@UseA4S
public class SplashScreenZaldero {

    private String uri;
    private int ID;
    private int order;

    public SplashScreenZaldero(String uri, int ID, int order) {
        this.uri = uri;
        this.ID = ID;
        this.order = order;
    }

    public String getUri() {
        return uri;
    }

    public int getID() {
        return ID;
    }

    public int getOrder() {
        return order;
    }
}
