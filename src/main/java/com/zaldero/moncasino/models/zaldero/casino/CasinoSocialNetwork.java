package com.zaldero.moncasino.models.zaldero.casino;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Réseau social d'un établissement : son type (FACEBOOK, TWITTER...) et son adresse.
 */
@UseA4S
public class CasinoSocialNetwork {

    private String type;
    private String url;

    public CasinoSocialNetwork(String type, String url) {
        this.type = type;
        this.url = url;
    }
}
