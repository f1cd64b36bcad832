package com.zaldero.moncasino.models.zaldero.customer;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Result of a password recovery request: whether the mail was sent.
 */
@UseA4S
public class CustomerPassword {
    private Boolean issent;

    /**
     * Constructor
     *
     * @param issent : Si le mail est envoyé.
     */
    public CustomerPassword(Boolean issent) {
        this.issent = issent;
    }
}
