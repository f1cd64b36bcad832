package com.zaldero.moncasino.models.zaldero.customer;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Pays du client : code ISO alpha-2 (aussi la région des numéros de téléphone) et libellé affiché.
 */
@UseA4S
public class CustomerCountry {
    private String code2;
    private String label;

    /**
     * Constructor
     *
     * @param code2 : Code ISO alpha-2 du pays.
     * @param label : Nom du pays.
     */
    public CustomerCountry(String code2, String label) {
        this.code2 = code2;
        this.label = label;
    }

    public String getCode2() {
        return code2;
    }

    public String getLabel() {
        return label;
    }
}
