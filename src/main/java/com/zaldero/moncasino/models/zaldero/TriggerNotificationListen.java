/*
 * Holds one notification for a customer: ids, status and validity codes, read state, titles and
 * descriptions, and three dates. The constructor turns the three date strings into Date values
 * through Utils.parseDate; the date setters then take Date objects directly, so no later parsing
 * happens. Beyond that, every getter and setter reads or writes its field without checks.
 */
package com.zaldero.moncasino.models.zaldero;

import com.a4s.sdk.plugins.annotations.UseA4S;
import com.zaldero.moncasino.api.Utils;

import java.util.Date;

@UseA4S
public class TriggerNotificationListen {



    private int ID;
    /**
     * Spelled IDcutomer in the field, getter and setter alike, so callers must use this name.
     */
    private int IDcutomer;
    private int status;
    private Date datecreate;
    private Date datemodify;
    private Date datevalidity;
    /**
     * Read state is a String while isnew is a Boolean; the class does not convert between them.
     */
    private String isread;
    private Boolean isnew;
    private int IDnotification;
    private int valid;
    private String label;
    private String shortdescription;
    private String htmldescription;




    public TriggerNotificationListen(int ID, int IDcutomer, int status, String datecreate, String datemodify, String datevalidity, String isread, Boolean isnew, int IDnotification, int valid, String label, String shortdescription, String htmldescription) {
        this.ID = ID;
        this.IDcutomer =IDcutomer;
        this.status = status;
        // All three date strings are parsed with the same extra arguments, so they follow one
        // parsing rule.
        this.datecreate =  Utils.parseDate(datecreate,"",false);
        this.datemodify = Utils.parseDate(datemodify,"",false);
        this.datevalidity =Utils.parseDate(datevalidity,"",false);
        this.isread = isread;
        // isnew is boxed and stays null if the caller passes null; getIsnew then returns null,
        // which unboxing to boolean would reject with NullPointerException.
        this.isnew = isnew;
        this.IDnotification = IDnotification;
        this.valid = valid;
        this.label = label;
        this.shortdescription = shortdescription;
        this.htmldescription = htmldescription;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getIDcutomer() {
        return IDcutomer;
    }

    public void setIDcutomer(int IDcutomer) {
        this.IDcutomer = IDcutomer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Date getDatecreate() {
        return datecreate;
    }

    /**
     * Takes a Date, not a string, so values set here skip Utils.parseDate.
     */
    public void setDatecreate(Date datecreate) {
        this.datecreate = datecreate;
    }

    public Date getDatemodify() {
        return datemodify;
    }

    public void setDatemodify(Date datemodify) {
        this.datemodify = datemodify;
    }

    public Date getDatevalidity() {
        return datevalidity;
    }

    public void setDatevalidity(Date datevalidity) {
        this.datevalidity = datevalidity;
    }

    public String getIsread() {
        return isread;
    }

    public void setIsread(String isread) {
        this.isread = isread;
    }

    public Boolean getIsnew() {
        return isnew;
    }

    public void setIsnew(Boolean isnew) {
        this.isnew = isnew;
    }

    public int getIDnotification() {
        return IDnotification;
    }

    public void setIDnotification(int IDnotification) {
        this.IDnotification = IDnotification;
    }

    public int getValid() {
        return valid;
    }

    /**
     * valid and status are plain ints stored as given; their meaning comes from the caller.
     */
    public void setValid(int valid) {
        this.valid = valid;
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
}
