package com.zaldero.moncasino.models.zaldero.customer;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.Utils;
import com.zaldero.moncasino.models.logic.MainLogic;

import java.util.Date;

/**
 * Avatar state of a client: whether one exists, its stored path, and when it last changed.
 */
@UseA4S
public class CustomerAvatar {

    private Boolean exist;
    private String url;
    private Date datetime;

    /**
     * Constructor
     *
     * @param exist : Si l'avatar existe.
     */
    public CustomerAvatar(Boolean exist, String url, String datetime) {
        this.exist = exist;
        this.url = url;
        // The pattern expects a literal T between date and time and a numeric zone offset such as
        // +0100.
        this.datetime = Utils.parseDate(datetime,"yyyy-MM-dd'T'HH:mm:ssZ",false);
    }

    /**
     * Retourne si l'avatar existe.
     *
     * @return Si l'avatar existe.
     */
    public Boolean getExist() {
        return exist;
    }

    /**
     * Sauvegarde si l'avatar existe.
     *
     * @param exist : true = existe, false sinon
     */
    public void setExist(Boolean exist) {
        this.exist = exist;
    }


    /**
     * Retourne le lien de l'avatar.
     *
     * @return link
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sauvegarde le lien de l'avatar.
     *
     * @param link : Link du client
     */
    public void setUrl(String link) {
        this.url = link;
    }

    /**
     * Retourne le lien de l'imgae de profil
     *
     * @return url
     */
    public String getImageUri() {
        String value;
        // Only the exact string "PROD" selects the production host; every other environment uses
        // staging. The "/web/bundles/resources/" prefix is removed from url before it is appended.
        if (MainLogic.getInstance().getEnvironment().equals("PROD")) {
            value = "http://media.example/" + url.replace("/web/bundles/resources/","");
        } else{
            value = "http://media-staging.example/"+ url.replace("/web/bundles/resources/","");
        }

        return value;
    }

    /**
     * Retourne la date de modification de l'avatar.
     *
     * @return datetime
     */
    public Date getDatetime() {
        return datetime;
    }

    /**
     * Sauvegarde la date de modification de l'avatar.
     *
     * @param datetime : Datetiem du client
     */
    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }






}
