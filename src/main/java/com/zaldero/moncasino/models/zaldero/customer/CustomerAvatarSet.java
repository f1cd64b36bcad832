package com.zaldero.moncasino.models.zaldero.customer;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.models.logic.MainLogic;

/**
 * Result of an avatar upload: whether the photo was sent and the path it was given.
 */
@UseA4S
public class CustomerAvatarSet {
    private Boolean issent;
    private String url;

    /**
     * Constructor
     *
     * @param issent : Si la photo est envoyée.
     */
    public CustomerAvatarSet(Boolean issent, String url) {
        this.issent = issent;
        this.url = url;
    }

    /**
     * Retourne si la photo est envoyée.
     *
     * @return Si la photo est envoyée.
     */
    public Boolean getIssent() {
        return issent;
    }

    /**
     * Sauvegarde la validation de l'envoi de la photo.
     *
     * @param issent : true = envoi, false sinon
     */
    public void setIssent(Boolean issent) {
        this.issent = issent;
    }


    /**
     * Retourne l'image du client.
     *
     * @return Le lien de l'image du client.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sauvegarde l'image du client.
     *
     * @param url : Le lien de l'image du client.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Retourne le lien de l'imgae de profil
     *
     * @return url
     */
    public String getImageUri() {
        String value;
        // Only the exact string "PROD" selects the production host. url is appended unchanged,
        // without the prefix removal that CustomerAvatar applies.
        if (MainLogic.getInstance().getEnvironment().equals("PROD")) {
            value = "http://avatars.example/" + url;
        } else{
            value = "http://avatars-staging.example" + url ;
        }

        return value ;
    }
}
