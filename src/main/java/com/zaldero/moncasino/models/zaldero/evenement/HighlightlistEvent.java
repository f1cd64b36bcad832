/*
 * Describes one highlight list that events can belong to, with its id, code, label, type id,
 * national flag and display order. The constructor leaves both dates null; they are filled later
 * from strings through their setters, which hand the text to Utils.parseDate.
 */
package com.zaldero.moncasino.models.zaldero.evenement;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.Utils;

import java.util.Date;

@UseA4S
public class HighlightlistEvent {
    private int ID;
    private String code ;
    private String label;
    private int IDType;
    private Boolean national;
    private int order;

    private Date datebegin;
    private Date dateend;


    public HighlightlistEvent( int ID, String code, String label, int IDType, Boolean national,int order) {
        this.ID = ID;
        this.code=code;
        this.label = label;
        this.IDType = IDType;
        this.national=national;
        this.order=order;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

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

    public int getIDType() {
        return IDType;
    }

    public void setIDType(int IDType) {
        this.IDType = IDType;
    }

    public Boolean getNational() {
        return national;
    }

    public void setNational(Boolean national) {
        this.national = national;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Date getDatebegin() {
        return datebegin;
    }

    /**
     * An empty string leaves the current value in place, which is null at first. A null argument
     * is not caught here, since "".equals(null) is false, so it goes straight to Utils.parseDate.
     */
    public void setDatebegin(String datebegin) {
        if ( !"".equals(datebegin) ) {
            this.datebegin = Utils.parseDate(datebegin, "", false);
        }
    }

    public Date getDateend() {
        return dateend;
    }

    /**
     * Same rule as the start date: empty text keeps the existing end date.
     */
    public void setDateend(String dateend) {
        if ( !"".equals(dateend) ) {
            this.dateend = Utils.parseDate(dateend, "", false);
        }
    }
}
