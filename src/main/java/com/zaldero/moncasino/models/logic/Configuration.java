package com.zaldero.moncasino.models.logic;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Réglages fixes de l'application.
 */
@UseA4S
public class Configuration {

    /**
     * Clé développeur Google pour le lecteur YouTube. Valeur de remplacement : aucune clé réelle.
     */
    public static final String API_GOOGLE_KEY = "GOOGLE_API_KEY_PLACEHOLDER";
}
