package com.zaldero.moncasino.models.zaldero.maingagnante;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.logic.MainLogic;

/**
 * Une carte du tirage : son code et le chemin de son image.
 */
@UseA4S
public class MGCard {

    private String code;
    private String url;

    public MGCard(String code, String url) {
        this.code = code;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Retourne le lien de l'image de la carte
     *
     * @return url
     */
    public String getImageUri() {
        String value;
        if (MainLogic.getInstance().getEnvironment().equals("PROD")) {
            value = "http://media.example/" + url.replace("/web/bundles/resources/","");
        } else{
            value = "http://media-staging.example/"+ url.replace("/web/bundles/resources/","");
        }

        return value;
    }
}
