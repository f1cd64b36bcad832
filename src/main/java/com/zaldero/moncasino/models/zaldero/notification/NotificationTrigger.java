package com.zaldero.moncasino.models.zaldero.notification;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Déclencheur d'une notification : son type et sa valeur.
 */
@UseA4S
public class NotificationTrigger {

    private String type;
    private String value;

    public NotificationTrigger(String type, String value) {
        this.type = type;
        this.value = value;
    }
}
