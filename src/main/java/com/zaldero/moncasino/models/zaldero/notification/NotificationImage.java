package com.zaldero.moncasino.models.zaldero.notification;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Image d'une notification : son code et son adresse.
 */
@UseA4S
public class NotificationImage {

    private String code;
    private String url;

    public NotificationImage(String code, String url) {
        this.code = code;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
