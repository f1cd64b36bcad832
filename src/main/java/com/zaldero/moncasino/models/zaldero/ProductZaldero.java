/*
 * Plain holder for a product's id, label, short description and HTML description, filled by the
 * constructor and changed through setters. Offer keeps lists of these objects.
 */
package com.zaldero.moncasino.models.zaldero;

import com.a4s.sdk.plugins.annotations.UseA4S;

@UseA4S
public class ProductZaldero {

    private int ID;
    private String label;
    private String shortdescription;
    private String htmldescription;

    /**
     * Stores every argument as given, with no checks; null texts stay null.
     */
    public ProductZaldero( int ID,  String label,  String shortdescription,  String htmldescription) {

        this.ID = ID;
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
