package com.zaldero.moncasino.models.controls;

import android.graphics.drawable.Drawable;

import com.a4s.sdk.plugins.annotations.UseA4S;

/**
 * Ligne de la liste des établissements d'une offre : le nom du casino et son logo.
 */
@UseA4S
public class OfferLogoCasino {

    private String text;
    private Drawable icon;

    public OfferLogoCasino(String text, Drawable icon) {
        this.text = text;
        this.icon = icon;
    }

    public String getText() {
        return text;
    }

    public Drawable getIcon() {
        return icon;
    }
}
