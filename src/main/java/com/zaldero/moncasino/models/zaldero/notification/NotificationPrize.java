package com.zaldero.moncasino.models.zaldero.notification;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Lot d'une notification : son type (EVENT...) et l'identifiant de l'objet de ce type.
 */
@UseA4S
public class NotificationPrize {

    private String type;
    private int idtype;

    public NotificationPrize(String type, int idtype) {
        this.type = type;
        this.idtype = idtype;
    }

    public String getType() {
        return type;
    }

    public int getIdtype() {
        return idtype;
    }
}
