package com.zaldero.moncasino.models.zaldero.youtube;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Vignette d'une vidéo YouTube (adresse de l'image carrée "sqDefault").
 */
@UseA4S
public class YoutubeZalderoThumbnail {

    private String sqDefault;

    public YoutubeZalderoThumbnail(String sqDefault) {
        this.sqDefault = sqDefault;
    }

    public String getSqDefault() {
        return sqDefault;
    }
}
