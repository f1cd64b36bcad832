package com.zaldero.moncasino.models.zaldero.casino;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Contact d'un établissement : sa fonction, son nom, son téléphone et son e-mail.
 */
@UseA4S
public class CasinoContact {

    private String function;
    private String name;
    private String phone;
    private String email;

    public CasinoContact(String function, String name, String phone, String email) {
        this.function = function;
        this.name = name;
        this.phone = phone;
        this.email = email;
    }
}
