/*
 * Holds one video of the YouTube video list: its title, upload date, view count and square
 * thumbnail, all set once by the constructor and only read back afterwards.
 */
package com.zaldero.moncasino.models.zaldero.youtube;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.Utils;

import java.util.Date;

/**
 * Vidéo YouTube de la liste des vidéos : titre, date de mise en ligne, nombre de vues et vignette.
 */
@UseA4S
public class YoutubeZaldero {

    private String title;
    private Date uploaded;
    private long viewCount;
    private YoutubeZalderoThumbnail youtubeZalderoThumbnail;

    public YoutubeZaldero(String title, String uploaded, long viewCount, YoutubeZalderoThumbnail youtubeZalderoThumbnail) {
        this.title = title;
        // The upload date arrives as text and is turned into a Date here by Utils.parseDate, so
        // getUploaded returns whatever that parse produced.
        this.uploaded = Utils.parseDate(uploaded, "", false);
        this.viewCount = viewCount;
        this.youtubeZalderoThumbnail = youtubeZalderoThumbnail;
    }

    public String getTitle() {
        return title;
    }

    public Date getUploaded() {
        return uploaded;
    }

    public long getViewCount() {
        return viewCount;
    }

    public YoutubeZalderoThumbnail getYoutubeZalderoThumbnail() {
        return youtubeZalderoThumbnail;
    }
}
