package com.zaldero.moncasino.models.zaldero.evenement;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Image d'un événement : son code (CAROUSELHOMEM...) et son adresse.
 */
@UseA4S
public class EvenementImage {

    private String code;
    private String url;

    public EvenementImage(String code, String url) {
        this.code = code;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
