package com.zaldero.moncasino.models.zaldero.customer;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Result of an e-mail validation request: whether the mail was sent.
 */
@UseA4S
public class CustomerEmail {
    private Boolean issent;

    /**
     * Constructor
     *
     * @param issent : Si le mail est envoyé.
     */
    public CustomerEmail(Boolean issent) {
        this.issent = issent;
    }
}
