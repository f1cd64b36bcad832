/*
 * Holds one casino activity (id, code, label, short description and HTML description) that Casino
 * collects through addActivity.
 */
package com.zaldero.moncasino.models.zaldero.casino;

import com.a4s.sdk.plugins.annotations.UseA4S;

@UseA4S
public class CasinoActivity
{
    /**
     * ID and code both have setters, so they can change after the activity has been added to a
     * Casino, whose list holds this same object.
     */
    private int     ID;
    private String  code;
    private String  label;
    private String  shortdescription;
    /**
     * Stored as given; nothing here parses or escapes the HTML.
     */
    private String  htmldescription;

    /********************************************************************************
     * Constructeur
     ********************************************************************************/

    public CasinoActivity(int ID, String code, String label, String shortdescription, String htmldescription)
    {
        // All five values are stored without checks, so null strings pass through to the getters.
        this.ID = ID;
        this.code = code;
        this.label = label;
        this.shortdescription = shortdescription;
        this.htmldescription = htmldescription;
    }

    /********************************************************************************
     * Getters Setters
     ********************************************************************************/

    public int getID()
    {
        return ID;
    }

    public void setID(int ID)
    {
        this.ID = ID;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String label)
    {
        this.label = label;
    }

    public String getShortdescription()
    {
        return shortdescription;
    }

    public void setShortdescription(String shortdescription)
    {
        this.shortdescription = shortdescription;
    }

    public String getHtmldescription()
    {
        return htmldescription;
    }

    public void setHtmldescription(String htmldescription)
    {
        this.htmldescription = htmldescription;
    }

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }
}
