/*
 * Plain holder for one notification row: the constructor fills every field except dateCreate,
 * which stays null until setDateCreate is called, and afterwards only the read flag and that date
 * can change.
 */
package com.zaldero.moncasino.models.controls;

import com.a4s.sdk.plugins.annotations.UseA4S;

import java.util.Date;

/**
 * Row model for one notification of the customer. datecreate is the text shown in the list;
 * dateCreate keeps the date it was formatted from.
 */
@UseA4S
public class NotificationListViewItem {
    private String ID;
    private int valid;
    private String label;
    private String shortdescription;
    private String htmldescription;
    /**
     * Boxed, so it holds whatever the caller passed, null included; code reading getIsread as a
     * boolean has to deal with null.
     */
    private Boolean isread;
    private String datecreate;
    private int status;
    /**
     * Not set by the constructor; it stays null until setDateCreate is called.
     */
    private Date dateCreate;

    public NotificationListViewItem(String ID, int valid, String label, String shortdescription, String htmldescription, Boolean isread, String datecreate, int status) {
        this.ID = ID;
        this.valid = valid;
        this.label = label;
        this.shortdescription = shortdescription;
        this.htmldescription = htmldescription;
        this.isread = isread;
        this.datecreate = datecreate;
        this.status = status;
    }

    public String getID() {
        return ID;
    }

    public String getLabel() {
        return label;
    }

    public String getShortdescription() {
        return shortdescription;
    }

    public String getHtmldescription() {
        return htmldescription;
    }

    public Boolean getIsread() {
        return isread;
    }

    /**
     * Changes only this object; nothing here sends the new flag anywhere.
     */
    public void setIsread(Boolean isread) {
        this.isread = isread;
    }

    public String getDatecreate() {
        return datecreate;
    }

    public int getStatus() {
        return status;
    }

    public void setDateCreate(Date dateCreate) {
        this.dateCreate = dateCreate;
    }
}
