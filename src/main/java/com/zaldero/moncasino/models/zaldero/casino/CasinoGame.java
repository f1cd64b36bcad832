/*
 * Holds one game offered by a casino: label, short and HTML descriptions, a count, opening times
 * and an establishment description, each stored by the constructor and replaceable through its
 * setter.
 */
package com.zaldero.moncasino.models.zaldero.casino;

import com.a4s.sdk.plugins.annotations.UseA4S;

@UseA4S
public class CasinoGame
{
    /**
     * Casino stores this same object in its games list through addCasinoGame, so setter changes
     * show through getCasinoGames; Casino has no setter for that list.
     */
    private int     ID;
    private String  label;
    private String  shortdescription;
    private String  htmldescription;
    /**
     * Stored as given; no range is checked, and 0 or a negative value is kept.
     */
    private int     count;
    /**
     * Separate from Casino's own openingtimes, so each game keeps its own string.
     */
    private String  openingtimes;

    private String  establishmentdescription;

    /********************************************************************************
     * Constructeur
     ********************************************************************************/

    public CasinoGame(int ID, String label, String shortdescription, String htmldescription, int count, String openingtimes, String establishmentdescription) {
        // All seven values are stored without checks, so null strings reach the getters unchanged.
        this.ID = ID;
        this.label = label;
        this.shortdescription = shortdescription;
        this.htmldescription = htmldescription;
        this.count = count;
        this.openingtimes = openingtimes;
        this.establishmentdescription = establishmentdescription;
    }

    /********************************************************************************
     * Getters Setters
     ********************************************************************************/

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public void setShortdescription(String shortdescription) {
        this.shortdescription = shortdescription;
    }

    public String getHtmldescription() {
        return htmldescription;
    }

    public void setHtmldescription(String htmldescription) {
        this.htmldescription = htmldescription;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getOpeningtimes() {
        return openingtimes;
    }

    public void setOpeningtimes(String openingtimes) {
        this.openingtimes = openingtimes;
    }

    public String getEstablishmentdescription() {
        return establishmentdescription;
    }

    public void setEstablishmentdescription(String establishmentdescription) {
        this.establishmentdescription = establishmentdescription;
    }
}
